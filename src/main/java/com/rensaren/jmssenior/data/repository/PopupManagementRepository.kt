/*
 * Reads and writes popup data in Firestore through the Firebase app named "JMS_ADMIN_APP" rather
 * than the default app. Config documents in appConfig are limited to four fixed ids, which are
 * checked before each read or write. Notices live in a separate collection, keyed by
 * caller-supplied ids. Each method suspends on its Firestore task with await, so it must run
 * inside a coroutine.
 */
package com.rensaren.jmssenior.data.repository

import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.tasks.await

class PopupManagementRepository {
    companion object {
        /**
         * Any other id makes getConfig and saveConfig throw IllegalArgumentException before
         * Firestore is touched.
         */
        private val ALLOWED_CONFIG_IDS = setOf("appUpdate", "whatsNew", "maintenance", "instagram")
    }

    /**
     * Lazy, so FirebaseApp.getInstance runs on first use and throws if no app with that name
     * exists by then.
     */
    private val adminFirestore by lazy {
        FirebaseFirestore.getInstance(FirebaseApp.getInstance("JMS_ADMIN_APP"))
    }

    private val appConfigCollection: CollectionReference
        get() = adminFirestore.collection("appConfig")

    suspend fun getConfig(documentId: String): Map<String, Any> {
        require(documentId in ALLOWED_CONFIG_IDS) {
            "Unsupported popup configuration: $documentId"
        }
        // A document that does not exist has null data, which is returned as an empty map.
        return appConfigCollection.document(documentId).get().await().data.orEmpty()
    }

    suspend fun saveConfig(documentId: String, values: Map<String, Any?>) {
        require(documentId in ALLOWED_CONFIG_IDS) {
            "Unsupported popup configuration: $documentId"
        }
        // Merge writes only the given keys, keeps the other fields and creates the document if it
        // is absent.
        appConfigCollection.document(documentId).set(values, SetOptions.merge()).await()
    }

    suspend fun getNotices(): List<PopupNoticeItem> {
        val snapshot = adminFirestore.collection("notices")
            .orderBy("updatedAt", Query.Direction.DESCENDING)
            .get()
            .await()

        // Missing fields get defaults: empty text, disabled and priority 1. A stored Long priority
        // such as 5 becomes Int 5.
        return snapshot.documents.map { doc ->
            PopupNoticeItem(
                id = doc.id,
                title = doc.getString("title").orEmpty(),
                message = doc.getString("message").orEmpty(),
                enabled = doc.getBoolean("enabled") ?: false,
                priority = doc.getLong("priority")?.toInt() ?: 1,
                startAt = doc.getTimestamp("startAt"),
                endAt = doc.getTimestamp("endAt"),
                createdAt = doc.getTimestamp("createdAt"),
                updatedAt = doc.getTimestamp("updatedAt")
            )
        }
    }

    suspend fun saveNotice(noticeId: String, values: Map<String, Any?>) {
        require(noticeId.isNotBlank()) { "Notice ID cannot be empty." }
        adminFirestore.collection("notices").document(noticeId).set(values, SetOptions.merge()).await()
    }

    suspend fun deleteNotice(noticeId: String) {
        require(noticeId.isNotBlank()) { "Notice ID cannot be empty." }
        adminFirestore.collection("notices").document(noticeId).delete().await()
    }
}
