// In-memory stand-in for the firebase-firestore SDK (not served by the registry here), for local
// runs and Robolectric tests: read results. Snapshots keep the data as it was when read.
package com.google.firebase.firestore

import com.google.firebase.Timestamp

class DocumentSnapshot internal constructor(val id: String, private val fields: Map<String, Any?>?) {

    fun exists(): Boolean = fields != null

    /** A fresh copy of the fields, or null when the document does not exist. */
    @Suppress("UNCHECKED_CAST")
    val data: Map<String, Any>?
        get() = copyOf(fields) as Map<String, Any>?

    operator fun get(field: String): Any? = copyOf(fields?.get(field))

    // As in the real SDK, a field of another type throws instead of reading as null.
    fun getString(field: String): String? = typed(field)

    fun getBoolean(field: String): Boolean? = typed(field)

    fun getLong(field: String): Long? = typed<Number>(field)?.toLong()

    fun getTimestamp(field: String): Timestamp? = typed(field)

    /**
     * Only top-level keys are read here and by get(). The real SDK takes a dotted name like "a.b"
     * as a nested path.
     */
    private inline fun <reified T : Any> typed(field: String): T? = when (val value = fields?.get(field)) {
        null -> null
        is T -> value
        else -> throw RuntimeException("Field '$field' is not a ${T::class.javaObjectType.name}")
    }
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>)
