/*
 * Checks AdminAuthRepository against a fresh Firebase project in each test. Login must succeed
 * only for an account whose admin document is active and has the role admin. Payment requests can
 * be approved or rejected once, and only while an admin is logged in. Each test creates its admin
 * with createAdmin and logs in through the repository. It then seeds paymentRequests,
 * studentProfiles and premiumSubscriptions with setDocument and reads the results straight back
 * from Firestore.
 */
package com.rensaren.jmssenior.data.repository

import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.rensaren.jmssenior.createAdmin
import com.rensaren.jmssenior.daysFromNow
import com.rensaren.jmssenior.setDocument
import com.rensaren.jmssenior.startFirebase
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdminAuthRepositoryTest {
    private lateinit var repository: AdminAuthRepository

    @Before
    fun setUp() {
        // The repository takes the Context that startFirebase returns, so it is only built once
        // the default app exists.
        repository = AdminAuthRepository(startFirebase())
    }

    /**
     * Seeds a payment request for student1. months, durationDays and amount are chosen per test to
     * match a plan or break one. A null status is stored as a null field.
     */
    private fun request(id: String, months: Long, days: Long, amount: Long, status: String? = "pending") =
        setDocument(
            "paymentRequests", id,
            mapOf("uid" to "student1", "studentName" to "Asha", "email" to "asha@example.com", "months" to months,
                "durationDays" to days, "amount" to amount, "utr" to "UTR123456", "status" to status,
                "createdAt" to Timestamp.now())
        )

    /**
     * Reads a document directly, bypassing the repository, so the assertions see exactly what was
     * stored.
     */
    private fun document(collection: String, id: String) = runBlocking {
        FirebaseFirestore.getInstance().collection(collection).document(id).get().await()
    }

    @Test
    fun loginNeedsAnActiveAdminDocument() = runBlocking {
        // Three of these accounts each fail one condition: no active or role field, active set to
        // false, and a role other than admin.
        createAdmin("none@example.com", fields = mapOf("note" to "no role"))
        createAdmin("inactive@example.com", fields = mapOf("active" to false, "role" to "admin"))
        createAdmin("editor@example.com", fields = mapOf("active" to true, "role" to "editor"))
        createAdmin("boss@example.com")

        for (email in listOf("none@example.com", "inactive@example.com", "editor@example.com")) {
            assertEquals(false to "Unauthorized admin.", repository.login(email, "admin123"))
            assertNull(repository.getCurrentAdminUid())
        }
        // Only the flag is asserted for the wrong password; the message is not pinned.
        assertFalse(repository.login("boss@example.com", "wrong-password").first)
        assertEquals(true to "Admin login successful.", repository.login("boss@example.com", "admin123"))
        // The admin's session is its own: the student side stays signed out.
        assertTrue(repository.getCurrentAdminUid() != null)
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun approveCreatesTheSubscriptionOnce() = runBlocking {
        createAdmin("boss@example.com")
        // Approving without a prior login is refused with this message.
        assertEquals(false to "Admin session not found.", repository.approvePaymentRequest("r1"))
        repository.login("boss@example.com", "admin123")
        request("r1", months = 3, days = 90, amount = 199)
        // Two months at 60 days and 99 matches no plan, while three months at 90 days and 199
        // does.
        request("bad", months = 2, days = 60, amount = 99)

        // An invalid plan is refused, and no subscription is written for student1.
        assertEquals(false to "Invalid premium plan details.", repository.approvePaymentRequest("bad"))
        assertFalse(document("premiumSubscriptions", "student1").exists())
        assertEquals(false to "Payment request not found.", repository.approvePaymentRequest("missing"))

        assertTrue(repository.approvePaymentRequest("r1").first)
        val subscription = document("premiumSubscriptions", "student1")
        assertEquals("active", subscription.getString("status"))
        assertEquals(3L, subscription.getLong("planMonths"))
        val start = subscription.getTimestamp("startDate")!!.toDate().time
        val expiry = subscription.getTimestamp("expiryDate")!!.toDate().time
        // The expiry is exactly durationDays after the start: 90 days is 7,776,000,000 ms.
        assertEquals(90L * 24 * 60 * 60 * 1000, expiry - start)
        assertEquals("approved", document("paymentRequests", "r1").getString("status"))

        // Once the status is no longer pending, a second approval is refused, so the subscription
        // is only ever written once.
        assertEquals(
            false to "This payment request has already been reviewed.",
            repository.approvePaymentRequest("r1")
        )
    }

    @Test
    fun rejectOnlyPendingRequests() = runBlocking {
        createAdmin("boss@example.com")
        repository.login("boss@example.com", "admin123")
        request("r1", months = 1, days = 30, amount = 99)
        // A request whose status is null is not treated as pending, so it cannot be rejected.
        request("noStatus", months = 1, days = 30, amount = 99, status = null)

        assertEquals(true to "Payment request rejected successfully.", repository.rejectPaymentRequest("r1"))
        assertEquals("rejected", document("paymentRequests", "r1").getString("status"))
        assertFalse(document("premiumSubscriptions", "student1").exists())
        assertEquals(
            false to "This payment request has already been reviewed.",
            repository.rejectPaymentRequest("r1")
        )
        assertFalse(repository.rejectPaymentRequest("noStatus").first)
    }

    @Test
    fun dashboardCountsAndDeactivation() = runBlocking {
        createAdmin("boss@example.com")
        repository.login("boss@example.com", "admin123")
        setDocument("studentProfiles", "a", mapOf("uid" to "a", "name" to "A"))
        setDocument("studentProfiles", "b", mapOf("uid" to "b", "name" to "B"))
        // a is active with an expiry 10 days ahead, b is active but expired a day ago, and c is
        // inactive with an expiry 5 days ahead.
        setDocument("premiumSubscriptions", "a", mapOf("uid" to "a", "status" to "active", "expiryDate" to daysFromNow(10)))
        setDocument("premiumSubscriptions", "b", mapOf("uid" to "b", "status" to "active", "expiryDate" to daysFromNow(-1)))
        setDocument("premiumSubscriptions", "c", mapOf("uid" to "c", "status" to "inactive", "expiryDate" to daysFromNow(5)))
        request("r1", months = 1, days = 30, amount = 99)
        request("r2", months = 1, days = 30, amount = 99, status = "approved")

        // Two profiles in total. Only a is active and unexpired. b counts as expired even though
        // its status is still active. c counts as neither. Only r1 is pending.
        assertEquals(2, repository.getTotalStudents())
        assertEquals(1, repository.getActivePremiumCount())
        assertEquals(1, repository.getExpiredPremiumCount())
        assertEquals(1, repository.getPendingPaymentCount())
        // The order a, c, b follows the expiry date from latest to earliest: 10, 5 and -1 days
        // from now.
        assertEquals(listOf("a", "c", "b"), repository.getAllPremiumSubscriptions().map { it.uid })

        // Deactivating a leaves no active subscription. Deactivating an unknown uid fails and
        // creates no document for it.
        assertTrue(repository.deactivatePremium("a").first)
        assertEquals(0, repository.getActivePremiumCount())
        assertFalse(repository.deactivatePremium("nobody").first)
        assertFalse(document("premiumSubscriptions", "nobody").exists())
    }
}
