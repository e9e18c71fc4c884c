/*
 * Reads every document in the notices collection, turns each into a NoticeConfig and returns the
 * single notice that is enabled, has a non-blank title and message, and is active at the given
 * time, or null when none qualifies.
 */
package com.rensaren.jmssenior.data.repository

import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.rensaren.jmssenior.data.model.NoticeConfig
import kotlinx.coroutines.tasks.await

class NoticeRepository(
    private val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()
) {
    suspend fun getCurrentNotice(now: Timestamp = Timestamp.now()): NoticeConfig? {
        // The whole collection is fetched and filtered in memory. A missing priority becomes
        // Long.MAX_VALUE, so such notices sort after any notice with a set priority. The start
        // time counts as active and the end time does not, so a notice whose endAt equals now is
        // dropped. Equal priorities fall back to ascending document id, so with priorities 1 and 1
        // and ids "b" and "a", "a" wins.
        return firestore.collection("notices")
            .get()
            .await()
            .documents
            .map { document ->
                NoticeConfig(
                    id = document.id,
                    title = document.getString("title")?.trim().orEmpty(),
                    message = document.getString("message")?.trim().orEmpty(),
                    enabled = document.getBoolean("enabled") ?: false,
                    priority = document.getLong("priority") ?: Long.MAX_VALUE,
                    startAt = document.getTimestamp("startAt"),
                    endAt = document.getTimestamp("endAt")
                )
            }
            .filter { notice ->
                notice.enabled &&
                    notice.title.isNotBlank() &&
                    notice.message.isNotBlank() &&
                    (notice.startAt == null || notice.startAt <= now) &&
                    (notice.endAt == null || notice.endAt > now)
            }
            .sortedWith(compareBy<NoticeConfig> { it.priority }.thenBy { it.id })
            .firstOrNull()
    }
}
