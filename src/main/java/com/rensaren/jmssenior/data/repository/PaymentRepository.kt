/*
 * Checks a premium payment request from the signed-in student and stores it in Firestore as a
 * pending record. The checks run in this order: login, email present, email verified, plan price,
 * UTR length, then profile name. The first failure is returned as a false pair with a message, and
 * nothing is written. Only after every check passes does it add a document to paymentRequests, and
 * any thrown exception also becomes a false pair.
 */
package com.rensaren.jmssenior.data.repository

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await

class PaymentRepository {

    private val auth = FirebaseAuth.getInstance()
    private val firestore = FirebaseFirestore.getInstance()

    suspend fun submitPaymentRequest(
        months: Int,
        amount: Int,
        utr: String
    ): Pair<Boolean, String> {
        // The try covers the Firestore awaits, whose failures surface as exceptions.
        return try {
            val user = auth.currentUser
                ?: return Pair(false, "Please login first.")

            val uid = user.uid
            val email = user.email ?: return Pair(false, "Student email not found.")

            if (!user.isEmailVerified) {
                return Pair(false, "Please verify your email first.")
            }

            // Fixed price table: 1 month costs 99, 2 months 149, 3 months 199. Any other month
            // count is rejected before any Firestore call.
            val expectedAmount = when (months) {
                1 -> 99
                2 -> 149
                3 -> 199
                else -> return Pair(false, "Invalid premium plan.")
            }

            // The submitted amount must match exactly, so months = 2 with amount 99 fails.
            if (amount != expectedAmount) {
                return Pair(false, "Invalid payment amount.")
            }

            // Each month counts as 30 days, so 3 months gives 90.
            val durationDays = months * 30

            val cleanUtr = utr.trim()
            // Length is measured after trimming and must be 6 to 40 inclusive, so " 123456 "
            // passes as 6 characters.
            if (cleanUtr.length !in 6..40) {
                return Pair(false, "Enter a valid Transaction ID / UTR.")
            }

            // The profile is looked up by the user's uid.
            val profileDoc = firestore.collection("studentProfiles")
                .document(uid)
                .get()
                .await()

            if (!profileDoc.exists()) {
                return Pair(false, "Student profile not found. Please update your profile.")
            }

            val studentName = profileDoc.getString("name")?.trim().orEmpty()

            if (studentName.isBlank()) {
                return Pair(false, "Student name not found.")
            }

            // Status starts as "pending". createdAt is filled in by the server when the write
            // lands, not from the device clock.
            val paymentData = hashMapOf<String, Any>(
                "uid" to uid,
                "studentName" to studentName,
                "email" to email,
                "months" to months,
                "durationDays" to durationDays,
                "amount" to amount,
                "utr" to cleanUtr,
                "status" to "pending",
                "createdAt" to FieldValue.serverTimestamp()
            )

            firestore.collection("paymentRequests")
                .add(paymentData)
                .await()

            Pair(true, "Payment request submitted successfully!")
        } catch (e: Exception) {
            // Falls back to a generic message when the exception has no localized message.
            Pair(false, e.localizedMessage ?: "Unable to submit payment request.")
        }
    }
}
