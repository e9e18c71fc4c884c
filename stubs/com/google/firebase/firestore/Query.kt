// In-memory stand-in for the firebase-firestore SDK (not served by the registry here), for local
// runs and Robolectric tests: queries and references.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.firebase.Timestamp

/**
 * whereEqualTo keeps documents whose field equals the value; orderBy sorts by the field and, as
 * the real service does, leaves out documents without it. Ties, and unordered results, go by
 * document id (in the direction of the last orderBy).
 */
open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val collectionPath: String,
    private val filters: List<Pair<String, Any?>> = emptyList(),
    private val orders: List<Pair<String, Direction>> = emptyList()
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun whereEqualTo(field: String, value: Any?): Query =
        Query(firestore, collectionPath, filters + (field to toStored(value, Timestamp.now())), orders)

    fun orderBy(field: String, direction: Direction = Direction.ASCENDING): Query =
        Query(firestore, collectionPath, filters, orders + (field to direction))

    /**
     * No index is needed here. The real service fails a query that combines whereEqualTo on one
     * field with orderBy on another unless a composite index exists.
     */
    fun get(): Task<QuerySnapshot> = taskOf {
        val lastDescending = orders.lastOrNull()?.second == Direction.DESCENDING
        val order = Comparator<Pair<String, Map<String, Any?>>> { a, b ->
            for ((field, direction) in orders) {
                val c = compareValuesFs(a.second[field], b.second[field])
                if (c != 0) return@Comparator if (direction == Direction.DESCENDING) -c else c
            }
            a.first.compareTo(b.first).let { if (lastDescending) -it else it }
        }
        QuerySnapshot(
            firestore.store.list(collectionPath)
                .filter { (_, data) -> filters.all { (f, v) -> f in data && valuesEqual(data[f], v) } }
                .filter { (_, data) -> orders.all { (f, _) -> f in data } }
                .sortedWith(order)
                .map { (id, data) -> DocumentSnapshot(id, data) }
        )
    }
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) :
    Query(firestore, path) {

    fun document(documentPath: String): DocumentReference {
        require(documentPath.isNotEmpty()) { "Provided document path must not be empty." }
        return DocumentReference(firestore, checkPath("$collectionPath/$documentPath", document = true))
    }

    /** Stores [data] under a new random 20-character id. */
    fun add(data: Any): Task<DocumentReference> = taskOf {
        document((1..20).map { ID_CHARS.random() }.joinToString("")).also { ref ->
            firestore.store.commit(listOf(Write(ref, Write.Mode.SET, toDocument(data, Timestamp.now()))))
        }
    }

    private companion object {
        val ID_CHARS = ('a'..'z') + ('A'..'Z') + ('0'..'9')
    }
}

/** Field names in writes are top-level names (no dotted paths). */
class DocumentReference internal constructor(internal val firestore: FirebaseFirestore, internal val path: String) {

    val id: String
        get() = path.substringAfterLast('/')

    /** A missing document gives a snapshot with exists() == false and null data. */
    fun get(): Task<DocumentSnapshot> = taskOf { DocumentSnapshot(id, firestore.store.read(path)) }

    /** Replaces the whole document. */
    fun set(data: Any): Task<Void> = write(Write.Mode.SET, data)

    fun set(data: Any, options: SetOptions): Task<Void> =
        write(if (options.merge) Write.Mode.MERGE else Write.Mode.SET, data)

    /** Fails with "NOT_FOUND: No document to update: ..." when the document does not exist. */
    fun update(data: Map<String, Any?>): Task<Void> = write(Write.Mode.UPDATE, data)

    fun update(field: String, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> {
        require(moreFieldsAndValues.size % 2 == 0) {
            "Missing value in call to update(). There must be an even number of arguments that alternate between field names and values"
        }
        val fields = linkedMapOf(field to value)
        for (i in moreFieldsAndValues.indices step 2) {
            val name = moreFieldsAndValues[i]
            require(name is String) { "Expected field name at argument position ${i + 3} of update(), but got $name." }
            fields[name] = moreFieldsAndValues[i + 1]
        }
        return update(fields)
    }

    fun delete(): Task<Void> = taskOf { firestore.store.commit(listOf(Write(this, Write.Mode.DELETE, null))); null }

    private fun write(mode: Write.Mode, data: Any): Task<Void> = taskOf {
        firestore.store.commit(listOf(Write(this, mode, toDocument(data, Timestamp.now()))))
        null
    }
}
