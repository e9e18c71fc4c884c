/*
 * Reports whether the signed-in Firebase user has premium access by reading the Firestore
 * subscription document keyed by their uid.
 */
package com.rensaren.jmssenior.data.repository

import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await

/**
 * 프리미엄 권한은 이곳에서 확인합니다.
 * premiumSubscriptions 문서의 상태가 active이고 만료일이 지나지 않았을 때만 권한을 부여합니다.
 */
class PremiumAccessRepository {
    private val auth: FirebaseAuth = FirebaseAuth.getInstance()
    private val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()

    suspend fun isPremiumActive(): Boolean {
        return try {
            // With no signed-in user there is no document id to look up, so access is denied
            // without any Firestore read.
            val uid = auth.currentUser?.uid ?: return false
            val document = firestore
                .collection("premiumSubscriptions")
                .document(uid)
                .get()
                .await()

            if (!document.exists()) return false

            val status = document.getString("status")
            val expiryDate = document.getTimestamp("expiryDate")

            // An expiry equal to the current time counts as expired, and a missing expiryDate
            // denies access even when the status is active.
            status == "active" && expiryDate != null && expiryDate > Timestamp.now()
        } catch (e: Exception) {
            // Any exception, such as a failed read, means no access instead of being passed to the
            // caller.
            false
        }
    }
}
