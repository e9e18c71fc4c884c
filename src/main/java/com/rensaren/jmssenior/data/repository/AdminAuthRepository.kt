/*
 * Admin-side Firestore and Auth access, run through a separately named FirebaseApp so the admin's
 * sign-in is held apart from any user signed in on the default app. login must succeed first: it
 * signs out again unless the caller has an active admin document, and the review and deactivation
 * methods read the signed-in uid to stamp who acted. The read methods fetch the studentProfiles,
 * premiumSubscriptions and paymentRequests collections and map or count their documents
 * client-side. Approving and rejecting payment requests run in Firestore transactions that first
 * check the request is still pending.
 */
package com.rensaren.jmssenior.data.repository

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.rensaren.jmssenior.ui.admin.StudentItem
import java.util.Date
import kotlinx.coroutines.tasks.await

class AdminAuthRepository(context: Context) {

    /**
     * Reuses the named app if it already exists, because initializing a second app with the same
     * name throws. A new app copies the default app's options, so both point at the same Firebase
     * project.
     */
    private val adminApp: FirebaseApp = FirebaseApp.getApps(context)
        .firstOrNull { it.name == ADMIN_APP_NAME }
        ?: FirebaseApp.initializeApp(
            context,
            FirebaseApp.getInstance().options,
            ADMIN_APP_NAME
        )

    private val adminAuth: FirebaseAuth =
        FirebaseAuth.getInstance(adminApp)

    private val adminFirestore: FirebaseFirestore =
        FirebaseFirestore.getInstance(adminApp)

    /**
     * Returns success with a message, or failure with a reason; every failure path signs out so no
     * non-admin session is left on the admin instance.
     */
    suspend fun login(
        email: String,
        password: String
    ): Pair<Boolean, String> {

        return try {
            adminAuth
                .signInWithEmailAndPassword(
                    email,
                    password
                )
                .await()

            // After a successful sign-in currentUser is normally set; a null uid is still treated
            // as a failed login.
            val uid = adminAuth.currentUser?.uid

            if (uid == null) {
                adminAuth.signOut()
                return Pair(false, "Admin account not found.")
            }

            val adminDoc = adminFirestore
                .collection("admin")
                .document(uid)
                .get()
                .await()

            // All three checks must pass; a missing active or role field reads as null and so
            // fails the check.
            val isAdmin =
                adminDoc.exists() &&
                    adminDoc.getBoolean("active") == true &&
                    adminDoc.getString("role") == "admin"

            if (isAdmin) {
                Pair(true, "Admin login successful.")
            } else {
                adminAuth.signOut()
                Pair(false, "Unauthorized admin.")
            }
        } catch (e: Exception) {
            // Network, credential and Firestore errors all land here; the exception message is
            // returned when present.
            adminAuth.signOut()
            Pair(false, e.message ?: "Admin login failed.")
        }
    }

    /**
     * Counts by downloading every student profile document rather than using a server-side count.
     */
    suspend fun getTotalStudents(): Int {
        val snapshot = adminFirestore
            .collection("studentProfiles")
            .get()
            .await()

        return snapshot.documents.size
    }

    suspend fun getAllPremiumSubscriptions(): List<PremiumSubscriptionItem> {
        val snapshot = adminFirestore
            .collection("premiumSubscriptions")
            .get()
            .await()

        // Missing numeric fields become 0 and a missing uid falls back to the document id. Sorted
        // newest expiry first; documents without an expiry sort as time 0 and end up last.
        return snapshot.documents.map { doc ->
            PremiumSubscriptionItem(
                doc.getString("uid") ?: doc.id,
                doc.getString("studentName") ?: "Unknown Student",
                doc.getString("email") ?: "",
                doc.getLong("planMonths")?.toInt() ?: 0,
                doc.getLong("durationDays")?.toInt() ?: 0,
                doc.getLong("amount")?.toInt() ?: 0,
                doc.getString("status") ?: "unknown",
                doc.getTimestamp("startDate"),
                doc.getTimestamp("expiryDate")
            )
        }.sortedByDescending { it.expiryDate?.toDate()?.time ?: 0L }
    }

    /**
     * The document id is the student uid, matching how approvePaymentRequest keys subscriptions.
     * Firestore update fails on a missing document, which returns the failure pair. With no admin
     * session, deactivatedBy is stored as an empty string.
     */
    suspend fun deactivatePremium(
        uid: String
    ): Pair<Boolean, String> {
        return try {
            adminFirestore
                .collection("premiumSubscriptions")
                .document(uid)
                .update(
                    "status", "inactive",
                    "deactivatedBy", adminAuth.currentUser?.uid ?: "",
                    "deactivatedAt", FieldValue.serverTimestamp()
                )
                .await()

            Pair(true, "Premium deactivated successfully.")
        } catch (e: Exception) {
            Pair(
                false,
                e.localizedMessage
                    ?: "Unable to deactivate premium."
            )
        }
    }

    suspend fun getActivePremiumCount(): Int {
        val now = Timestamp.now()

        val snapshot = adminFirestore
            .collection("premiumSubscriptions")
            .get()
            .await()

        // Active means status "active" and an expiry strictly after now, where now is the device
        // clock, not server time.
        return snapshot.documents.count { doc ->
            val status = doc.getString("status")
            val expiryDate = doc.getTimestamp("expiryDate")

            status == "active" &&
                expiryDate != null &&
                expiryDate > now
        }
    }

    suspend fun getExpiredPremiumCount(): Int {
        val now = Timestamp.now()

        val snapshot = adminFirestore
            .collection("premiumSubscriptions")
            .get()
            .await()

        // Status is ignored here, so a deactivated subscription with a past expiry is counted too;
        // an expiry equal to now counts as expired, never as active.
        return snapshot.documents.count { doc ->
            val expiryDate = doc.getTimestamp("expiryDate")

            expiryDate != null && expiryDate <= now
        }
    }

    /**
     * Filtered on the server, so only pending requests are downloaded.
     */
    suspend fun getPendingPaymentCount(): Int {
        val snapshot = adminFirestore
            .collection("paymentRequests")
            .whereEqualTo("status", "pending")
            .get()
            .await()

        return snapshot.documents.size
    }

    suspend fun getAllStudents(): List<StudentItem> {
        val snapshot = adminFirestore
            .collection("studentProfiles")
            .get()
            .await()

        // The uid falls back to the document id when the field is absent.
        return snapshot.documents.map { doc ->
            StudentItem(
                uid = doc.getString("uid") ?: doc.id,
                name = doc.getString("name") ?: "Unnamed Student"
            )
        }
    }

    /**
     * Ordering by createdAt also drops any request lacking that field from the result.
     */
    suspend fun getAllPaymentRequests(): List<PaymentRequestItem> {
        val snapshot = adminFirestore
            .collection("paymentRequests")
            .orderBy(
                "createdAt",
                Query.Direction.DESCENDING
            )
            .get()
            .await()

        return snapshot.documents.map { doc ->
            PaymentRequestItem(
                id = doc.id,
                uid = doc.getString("uid") ?: "",
                studentName = doc.getString("studentName")
                    ?: "Unknown Student",
                email = doc.getString("email") ?: "",
                months = doc.getLong("months")?.toInt() ?: 0,
                durationDays = doc.getLong("durationDays")?.toInt() ?: 0,
                amount = doc.getLong("amount")?.toInt() ?: 0,
                utr = doc.getString("utr") ?: "",
                status = doc.getString("status") ?: "pending",
                createdAt = doc.getTimestamp("createdAt")
            )
        }
    }

    suspend fun approvePaymentRequest(
        requestId: String
    ): Pair<Boolean, String> {
        return try {
            // Without an admin session this returns before any Firestore call; the return exits
            // the whole method, not just the try.
            val adminUid = adminAuth.currentUser?.uid
                ?: return Pair(
                    false,
                    "Admin session not found."
                )

            val paymentRef = adminFirestore
                .collection("paymentRequests")
                .document(requestId)

            // The read, checks and both writes are atomic: if the request changes concurrently
            // Firestore retries, and a second approval then sees a non-pending status and aborts.
            // Exceptions thrown inside surface from await and become the failure message.
            adminFirestore.runTransaction { transaction ->
                val requestDoc = transaction.get(paymentRef)

                if (!requestDoc.exists()) {
                    throw IllegalStateException(
                        "Payment request not found."
                    )
                }

                // A request with no status field is treated as pending and may be approved.
                val currentStatus =
                    requestDoc.getString("status")
                        ?: "pending"

                if (currentStatus != "pending") {
                    throw IllegalStateException(
                        "This payment request has already been reviewed."
                    )
                }

                val uid =
                    requestDoc.getString("uid")
                        ?: throw IllegalStateException(
                            "Student UID missing."
                        )

                val studentName =
                    requestDoc.getString("studentName")
                        ?: "Unknown Student"

                val email =
                    requestDoc.getString("email")
                        ?: ""

                val months =
                    requestDoc.getLong("months")?.toInt()
                        ?: 0

                val durationDays =
                    requestDoc.getLong("durationDays")?.toInt()
                        ?: 0

                val amount =
                    requestDoc.getLong("amount")?.toInt()
                        ?: 0

                val utr =
                    requestDoc.getString("utr")
                        ?: ""

                // Only the known plan combinations are accepted
                val planIsValid =
                    when (months) {
                        // For example months = 2 passes only with durationDays = 60 and amount =
                        // 149; months = 2 with 30 days is rejected.
                        1 -> durationDays == 30 && amount == 99
                        2 -> durationDays == 60 && amount == 149
                        3 -> durationDays == 90 && amount == 199
                        else -> false
                    }

                if (!planIsValid) {
                    throw IllegalStateException(
                        "Invalid premium plan details."
                    )
                }

                // Runs after the plan check, so a request with both a bad plan and a blank UTR
                // reports the plan error.
                if (uid.isBlank() || utr.isBlank()) {
                    throw IllegalStateException(
                        "Invalid student or transaction details."
                    )
                }

                // Start and expiry come from the device clock, while activatedAt is a server
                // timestamp.
                val startDate = Timestamp.now()

                // Computed in Long milliseconds; for 30 days this adds 30 × 86,400,000 =
                // 2,592,000,000 ms, which would overflow an Int.
                val expiryMillis =
                    startDate.toDate().time +
                        (durationDays.toLong() * 24L * 60L * 60L * 1000L)

                val expiryDate =
                    Timestamp(Date(expiryMillis))

                // One subscription document per student: set replaces any earlier one wholesale,
                // dropping fields such as deactivatedBy from a previous deactivation.
                val subscriptionRef = adminFirestore
                    .collection("premiumSubscriptions")
                    .document(uid)

                val subscriptionData = hashMapOf(
                    "uid" to uid,
                    "studentName" to studentName,
                    "email" to email,
                    "planMonths" to months,
                    "durationDays" to durationDays,
                    "amount" to amount,
                    "paymentRequestId" to requestId,
                    "utr" to utr,
                    "status" to "active",
                    "startDate" to startDate,
                    "expiryDate" to expiryDate,
                    "activatedBy" to adminUid,
                    "activatedAt" to FieldValue.serverTimestamp()
                )

                transaction.set(
                    subscriptionRef,
                    subscriptionData
                )

                // Marking the request approved in the same transaction keeps it from activating
                // Premium twice.
                transaction.update(
                    paymentRef,
                    mapOf(
                        "status" to "approved",
                        "reviewedBy" to adminUid,
                        "reviewedAt" to FieldValue.serverTimestamp()
                    )
                )

                // The transaction's result value is not used; only success or failure matters.
                true
            }.await()

            Pair(
                true,
                "Payment approved and Premium activated successfully."
            )
        } catch (e: Exception) {
            Pair(
                false,
                e.localizedMessage
                    ?: "Unable to activate Premium."
            )
        }
    }

    /**
     * Rejection shares the pending-check transaction in updatePaymentStatus.
     */
    suspend fun rejectPaymentRequest(
        requestId: String
    ): Pair<Boolean, String> {
        return updatePaymentStatus(
            requestId = requestId,
            newStatus = "rejected"
        )
    }

    private suspend fun updatePaymentStatus(
        requestId: String,
        newStatus: String
    ): Pair<Boolean, String> {
        return try {
            val adminUid = adminAuth.currentUser?.uid
                ?: return Pair(
                    false,
                    "Admin session not found."
                )

            // Only "rejected" is accepted, so this helper cannot approve a request without the
            // subscription write.
            if (newStatus != "rejected") {
                return Pair(
                    false,
                    "Invalid payment status."
                )
            }

            val paymentRef = adminFirestore
                .collection("paymentRequests")
                .document(requestId)

            adminFirestore.runTransaction { transaction ->
                val requestDoc = transaction.get(paymentRef)

                if (!requestDoc.exists()) {
                    throw IllegalStateException(
                        "Payment request not found."
                    )
                }

                // Unlike approval, a request with no status field counts as already reviewed and
                // is refused.
                if (requestDoc.getString("status") != "pending") {
                    throw IllegalStateException(
                        "This payment request has already been reviewed."
                    )
                }

                // Only the request document changes; no subscription is touched on rejection.
                transaction.update(
                    paymentRef,
                    mapOf(
                        "status" to newStatus,
                        "reviewedBy" to adminUid,
                        "reviewedAt" to FieldValue.serverTimestamp()
                    )
                )

                true
            }.await()

            Pair(
                true,
                "Payment request rejected successfully."
            )
        } catch (e: Exception) {
            Pair(
                false,
                e.localizedMessage
                    ?: "Unable to update payment request."
            )
        }
    }

    /**
     * Signs out only the admin app's Auth instance; a session on the default app is unaffected.
     */
    fun logout() {
        adminAuth.signOut()
    }

    /**
     * Null when no admin is signed in on the admin app.
     */
    fun getCurrentAdminUid(): String? {
        return adminAuth.currentUser?.uid
    }

    companion object {
        /**
         * Name used to find or create the secondary FirebaseApp; it must stay the same across
         * instances for the reuse lookup to find the app.
         */
        private const val ADMIN_APP_NAME =
            "JMS_ADMIN_APP"
    }
}
