// In-memory stand-in for the firebase-firestore SDK (not served by the registry here), for local
// runs and Robolectric tests. Only the members the app calls exist. Documents belong to the
// Firebase project (FirebaseOptions.projectId), so every FirebaseApp of one project sees the same
// data. Every Task is already complete when returned.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import java.util.IdentityHashMap

class FirebaseFirestore private constructor(app: FirebaseApp) {

    private val projectId: String =
        requireNotNull(app.options.projectId) { "FirebaseOptions.getProjectId() cannot be null" }

    internal val store: DocumentStore
        get() = synchronized(stores) { stores.getOrPut(projectId) { DocumentStore() } }

    fun collection(collectionPath: String): CollectionReference {
        require(collectionPath.isNotEmpty()) { "Provided collection path must not be empty." }
        return CollectionReference(this, checkPath(collectionPath, document = false))
    }

    /**
     * Runs [updateFunction] while holding the project's store, so transactions never contend.
     * Its writes are applied together only if it returns normally; otherwise nothing is written
     * and the Task fails with the exception it threw.
     */
    fun <TResult> runTransaction(updateFunction: Transaction.Function<TResult>): Task<TResult> = taskOf {
        // The real SDK runs the function on a background thread and may run it several times when
        // documents change under it. Here it runs exactly once, on the calling thread, before the
        // Task is returned.
        val projectStore = store
        synchronized(projectStore) {
            val transaction = Transaction(this, Timestamp.now())
            updateFunction.apply(transaction).also { projectStore.commit(transaction.writes) }
        }
    }

    internal fun fullPath(path: String) = "projects/$projectId/databases/(default)/documents/$path"

    companion object {
        private val instances = IdentityHashMap<FirebaseApp, FirebaseFirestore>()
        private val stores = HashMap<String, DocumentStore>()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = getInstance(FirebaseApp.getInstance())

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseFirestore =
            synchronized(instances) { instances.getOrPut(app) { FirebaseFirestore(app) } }

        /**
         * Test hook, not in the real SDK: a fresh server. Forgets the documents and the auth
         * accounts of every project and signs every FirebaseAuth out (without calling listeners).
         * Needed because FirebaseApp instances, and so this data, outlive a test in one JVM.
         * Existing FirebaseFirestore/FirebaseAuth instances stay usable.
         */
        @JvmStatic
        fun resetAllProjectsForTests() {
            synchronized(stores) { stores.clear() }
            FirebaseAuth.forgetAllAccounts()
        }
    }
}

/**
 * The real exception also carries a Code, readable through getCode(). This one has only the
 * message, so the status appears only in its text.
 */
class FirebaseFirestoreException internal constructor(message: String) : FirebaseException(message)

class FieldValue private constructor() {
    companion object {
        private val SERVER_TIMESTAMP = FieldValue()

        /** Replaced by Timestamp.now() when the write is made. */
        @JvmStatic
        fun serverTimestamp(): FieldValue = SERVER_TIMESTAMP
    }
}

class SetOptions private constructor(internal val merge: Boolean) {
    companion object {
        /** set() then overwrites only the given top-level fields and keeps the others. */
        @JvmStatic
        fun merge(): SetOptions = SetOptions(true)
    }
}

/** One project's documents, keyed by full document path. Stored maps are never mutated. */
internal class DocumentStore {
    private val docs = java.util.TreeMap<String, Map<String, Any?>>()

    @Synchronized
    fun read(path: String): Map<String, Any?>? = docs[path]

    /** The documents directly in [collectionPath], ordered by id. */
    @Synchronized
    fun list(collectionPath: String): List<Pair<String, Map<String, Any?>>> {
        val prefix = "$collectionPath/"
        return docs.tailMap(prefix).entries
            .takeWhile { it.key.startsWith(prefix) }
            .filter { it.key.indexOf('/', prefix.length) < 0 }
            .map { it.key.substring(prefix.length) to it.value }
    }

    /** Applies all [writes] or, if one fails, none. */
    @Synchronized
    fun commit(writes: List<Write>) {
        val staged = LinkedHashMap<String, Map<String, Any?>?>()
        for (write in writes) {
            val path = write.ref.path
            staged[path] = write.applyTo(if (path in staged) staged[path] else docs[path])
        }
        staged.forEach { (path, data) -> if (data == null) docs.remove(path) else docs[path] = data }
    }
}

internal class Write(val ref: DocumentReference, private val mode: Mode, private val fields: Map<String, Any?>?) {
    enum class Mode { SET, MERGE, UPDATE, DELETE }

    fun applyTo(old: Map<String, Any?>?): Map<String, Any?>? = when (mode) {
        Mode.SET -> fields
        // Only top-level fields are merged. A nested map in fields replaces the stored one whole,
        // whereas the real merge set merges nested maps field by field.
        Mode.MERGE -> old.orEmpty() + fields!!
        Mode.UPDATE -> (old ?: throw FirebaseFirestoreException(
            "NOT_FOUND: No document to update: ${ref.firestore.fullPath(ref.path)}"
        )) + fields!!
        Mode.DELETE -> null
    }
}

internal inline fun <T> taskOf(block: () -> T?): Task<T> =
    try { Tasks.forResult<T>(block()) } catch (e: Exception) { Tasks.forException(e) }

internal fun checkPath(path: String, document: Boolean): String {
    val segments = path.split('/')
    require(segments.none { it.isEmpty() }) { "Invalid path ($path). Paths must not contain // in them." }
    require((segments.size % 2 == 0) == document) {
        if (document) "Invalid document reference. Document references must have an even number of segments, but $path has ${segments.size}"
        else "Invalid collection reference. Collection references must have an odd number of segments, but $path has ${segments.size}"
    }
    return path
}

/** Top-level write data as stored: see [toStored]. */
@Suppress("UNCHECKED_CAST")
internal fun toDocument(data: Any, now: Timestamp): Map<String, Any?> {
    require(data is Map<*, *>) { "Invalid data. The stand-in only stores Maps, not ${data.javaClass.name}" }
    return toStored(data, now) as Map<String, Any?>
}

/** Copies a value the way Firestore stores it: whole numbers as Long, Float as Double. */
internal fun toStored(value: Any?, now: Timestamp): Any? = when (value) {
    // The real SDK rejects FieldValue.serverTimestamp() inside an array. Here a FieldValue becomes
    // the write time at any depth, lists included.
    null, is String, is Boolean, is Long, is Double, is Timestamp, is DocumentReference -> value
    is Int, is Short, is Byte -> value.toLong()
    is Float -> value.toDouble()
    is java.util.Date -> Timestamp(value)
    is FieldValue -> now
    is Map<*, *> -> value.entries.associateTo(LinkedHashMap<String, Any?>()) { (key, v) ->
        require(key is String) { "Invalid data. Map keys must be strings" }
        key to toStored(v, now)
    }
    is List<*> -> value.map { toStored(it, now) }
    is Array<*> -> value.map { toStored(it, now) }
    else -> throw IllegalArgumentException("Invalid data. Unsupported type: ${value.javaClass.name}")
}

/** A fresh copy of a stored value, so callers never share the stored maps and lists. */
internal fun copyOf(value: Any?): Any? = when (value) {
    is Map<*, *> -> value.entries.associateTo(LinkedHashMap<Any?, Any?>()) { (key, v) -> key to copyOf(v) }
    is List<*> -> value.map(::copyOf)
    else -> value
}

/** Firestore equality: numbers compare numerically (1 == 1.0). */
internal fun valuesEqual(a: Any?, b: Any?): Boolean = when {
    a is Number && b is Number -> compareValuesFs(a, b) == 0
    a is List<*> && b is List<*> -> a.size == b.size && a.indices.all { valuesEqual(a[it], b[it]) }
    a is Map<*, *> && b is Map<*, *> -> a.keys == b.keys && a.all { (k, v) -> valuesEqual(v, b[k]) }
    else -> a == b
}

/** Firestore's order: null < booleans < numbers < timestamps < strings < references < arrays < maps. */
internal fun compareValuesFs(a: Any?, b: Any?): Int {
    fun rank(v: Any?) = when (v) {
        null -> 0; is Boolean -> 1; is Number -> 2; is Timestamp -> 3; is String -> 4
        is DocumentReference -> 5; is List<*> -> 6; else -> 7
    }
    if (rank(a) != rank(b)) return rank(a).compareTo(rank(b))
    // Maps fall in the last rank and always compare equal to each other here, while the real
    // service orders them by their keys and values.
    return when (a) {
        is Boolean -> a.compareTo(b as Boolean)
        is Long -> if (b is Long) a.compareTo(b) else a.toDouble().compareTo((b as Number).toDouble())
        is Number -> a.toDouble().compareTo((b as Number).toDouble())
        is Timestamp -> a.compareTo(b as Timestamp)
        is String -> a.compareTo(b as String)
        is DocumentReference -> a.path.compareTo((b as DocumentReference).path)
        is List<*> -> (b as List<*>).let { bl ->
            a.zip(bl).map { (x, y) -> compareValuesFs(x, y) }.firstOrNull { it != 0 } ?: a.size.compareTo(bl.size)
        }
        else -> 0
    }
}
