/*
 * Fetches the appConfig/whatsNew document from Firestore and maps it to a WhatsNewConfig,
 * suspending until the read finishes; a missing document gives null and each missing field falls
 * back to a default.
 */
package com.rensaren.jmssenior.data.repository

import com.google.firebase.firestore.FirebaseFirestore
import com.rensaren.jmssenior.data.model.WhatsNewConfig
import kotlinx.coroutines.tasks.await

class WhatsNewRepository(
    private val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()
) {
    suspend fun getWhatsNewConfig(): WhatsNewConfig? {
        val docRef = firestore.collection("appConfig").document("whatsNew")
        // await resumes with the snapshot or throws the task's exception, so a failed read reaches
        // the caller instead of returning null.
        val snapshot = docRef.get().await()
        if (!snapshot.exists()) return null

        return WhatsNewConfig(
            enabled = snapshot.getBoolean("enabled") ?: false,
            versionCode = snapshot.getLong("versionCode") ?: 0,
            title = snapshot.getString("title") ?: "What's New in JMS SENIOR?",
            message = snapshot.getString("message") ?: "We've made some improvements to make your learning experience better.",
            features = snapshot.get("features") as? List<String> ?: emptyList(),
            improvements = snapshot.get("improvements") as? List<String> ?: emptyList()
        )
    }
}
