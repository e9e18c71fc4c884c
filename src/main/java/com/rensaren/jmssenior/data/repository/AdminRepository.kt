/*
 * Decides admin status from the user's document in the admin collection: true only if it exists
 * and its active field is exactly true.
 */
package com.rensaren.jmssenior.data.repository

import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await

class AdminRepository {

    private val firestore =
        FirebaseFirestore.getInstance()

    suspend fun isAdmin(
        uid: String
    ): Boolean {

        return try {

            val snapshot =
                firestore
                    .collection("admin")
                    .document(uid)
                    .get()
                    .await()

            snapshot.exists() &&
                    snapshot.getBoolean(
                        "active"
                    ) == true

        } catch (e: Exception) {

            // Any exception from the read yields false instead of propagating.
            false
        }
    }
}
