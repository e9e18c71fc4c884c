// In-memory stand-in for the firebase-firestore SDK (not served by the registry here), for local
// runs and Robolectric tests: transactions (see FirebaseFirestore.runTransaction).
package com.google.firebase.firestore

import com.google.firebase.Timestamp

/** Reads see the stored data; writes are buffered and applied when the function returns. */
class Transaction internal constructor(private val firestore: FirebaseFirestore, private val now: Timestamp) {

    fun interface Function<TResult> {
        fun apply(transaction: Transaction): TResult
    }

    internal val writes = mutableListOf<Write>()

    fun get(documentRef: DocumentReference): DocumentSnapshot {
        check(writes.isEmpty()) { "Firestore transactions require all reads to be executed before all writes." }
        return DocumentSnapshot(documentRef.id, firestore.store.read(own(documentRef).path))
    }

    fun set(documentRef: DocumentReference, data: Any): Transaction =
        also { writes += Write(own(documentRef), Write.Mode.SET, toDocument(data, now)) }

    fun update(documentRef: DocumentReference, data: Map<String, Any?>): Transaction =
        also { writes += Write(own(documentRef), Write.Mode.UPDATE, toDocument(data, now)) }

    private fun own(ref: DocumentReference) = ref.also {
        require(it.firestore === firestore) { "Provided document reference is from a different Cloud Firestore instance." }
    }
}
