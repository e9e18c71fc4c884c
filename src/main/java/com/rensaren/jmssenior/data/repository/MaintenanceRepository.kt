/*
 * Fetches the appConfig/maintenance document and maps it into a MaintenanceConfig, returning null
 * when the document does not exist. Firestore errors are thrown from await.
 */
package com.rensaren.jmssenior.data.repository

import com.google.firebase.firestore.FirebaseFirestore
import com.rensaren.jmssenior.data.model.MaintenanceConfig
import kotlinx.coroutines.tasks.await

class MaintenanceRepository(
    private val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()
) {

    suspend fun getMaintenanceConfig(): MaintenanceConfig? {
        val snapshot = firestore.collection("appConfig").document("maintenance").get().await()
        if (!snapshot.exists()) return null

        // Unlike the popup config, only absent (null) fields take defaults here, so an empty title
        // or message is passed through as is. expectedEndTime stays null when unset.
        return MaintenanceConfig(
            enabled = snapshot.getBoolean("enabled") ?: false,
            title = snapshot.getString("title") ?: "We'll Be Back Soon",
            message = snapshot.getString("message") ?: "JMS SENIOR is temporarily unavailable due to scheduled maintenance.",
            expectedEndTime = snapshot.getTimestamp("expectedEndTime")
        )
    }
}
