/*
 * Writes a minimal profile document keyed by student UID into studentProfiles and reports the
 * result through a callback. A blank uid or name calls onResult immediately, before any Firestore
 * work.
 */
package com.rensaren.jmssenior.data.repository

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions

class LeaderboardRepository {

    private val firestore = FirebaseFirestore.getInstance()

    fun saveStudentProfile(
        uid: String,
        name: String,
        onResult: (Boolean, String) -> Unit
    ) {
        if (uid.isBlank()) {
            onResult(false, "Student UID not found.")
            return
        }

        if (name.isBlank()) {
            onResult(false, "Student name not found.")
            return
        }

        val data = hashMapOf(
            "uid" to uid,
            "name" to name
        )

        // The document id is the uid, so repeated saves update one document. The merge option
        // overwrites only uid and name and keeps any other fields already stored.
        firestore
            .collection("studentProfiles")
            .document(uid)
            .set(data, SetOptions.merge())
            .addOnSuccessListener {
                onResult(true, "Student profile saved successfully.")
            }
            .addOnFailureListener { exception ->
                onResult(
                    false,
                    exception.localizedMessage ?: "Unable to save student profile."
                )
            }
    }
}
