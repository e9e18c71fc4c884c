/*
 * Reads the appConfig/instagram Firestore document and maps it into an InstagramPopupConfig,
 * suspending until the fetch completes. Fetch errors are thrown from await to the caller. When the
 * document exists, every text field falls back to a built-in default if it is missing or blank, so
 * callers always get a fully populated config.
 */
package com.rensaren.jmssenior.data.repository

import com.google.firebase.firestore.FirebaseFirestore
import com.rensaren.jmssenior.data.model.InstagramPopupConfig
import kotlinx.coroutines.tasks.await

class InstagramPopupRepository(
    private val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()
) {

    suspend fun getInstagramPopupConfig(): InstagramPopupConfig? {
        val snapshot = firestore
            .collection("appConfig")
            .document("instagram")
            .get()
            .await()

        // Returning null separates "no document" from a document whose enabled field is false or
        // absent, which yields a disabled config.
        if (!snapshot.exists()) return null

        return InstagramPopupConfig(
            enabled = snapshot.getBoolean("enabled") ?: false,
            title = snapshot.getString("title")
                ?.takeIf { it.isNotBlank() }
                ?: "Stay Connected With Us",
            message = snapshot.getString("message")
                ?.takeIf { it.isNotBlank() }
                ?: "Follow JMS SENIOR on Instagram for announcements, study updates and important information.",
            instagramUrl = snapshot.getString("instagramUrl")
                ?.takeIf { it.isNotBlank() }
                ?: "https://www.instagram.com/example_account/",
            buttonText = snapshot.getString("buttonText")
                ?.takeIf { it.isNotBlank() }
                ?: "Follow on Instagram",
            showAfterDays = (snapshot.getLong("showAfterDays") ?: 7L)
                .toInt()
                .coerceAtLeast(1)
        )
    }
}
