/*
 * Checks what PaymentRepository.submitPaymentRequest tests before it stores a payment request for
 * the signed-in student. The refusals are asserted in the order they are reported, followed by the
 * pending document a valid request writes. requests reads the whole paymentRequests collection, so
 * a test can prove that every refusal stored nothing.
 */
package com.rensaren.jmssenior.data.repository

import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.rensaren.jmssenior.createStudent
import com.rensaren.jmssenior.setDocument
import com.rensaren.jmssenior.startFirebase
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaymentRepositoryTest {
    @Before
    fun setUp() {
        startFirebase()
    }

    private fun requests() = runBlocking {
        FirebaseFirestore.getInstance().collection("paymentRequests").get().await().documents
    }

    @Test
    fun refusalsStoreNothing() = runBlocking {
        val repository = PaymentRepository()
        // With nobody signed in, the sign-in check is reported first.
        assertEquals(false to "Please login first.", repository.submitPaymentRequest(1, 99, "UTR123456"))

        createStudent("raw@example.com", verified = false)
        assertEquals(false to "Please verify your email first.", repository.submitPaymentRequest(1, 99, "UTR123456"))
        // Signing out before the next createStudent stops the unverified account from staying the
        // current user.
        FirebaseAuth.getInstance().signOut()

        val uid = createStudent("asha@example.com")
        // Four months matches no plan. Two months at 99 is a known plan at the wrong price.
        assertEquals(false to "Invalid premium plan.", repository.submitPaymentRequest(4, 249, "UTR123456"))
        assertEquals(false to "Invalid payment amount.", repository.submitPaymentRequest(2, 99, "UTR123456"))
        // The UTR is trimmed before it is checked: 12345 is too short and 41 characters is too
        // long, while 123456 is accepted further down.
        assertEquals(false to "Enter a valid Transaction ID / UTR.", repository.submitPaymentRequest(1, 99, "  12345  "))
        assertEquals(false to "Enter a valid Transaction ID / UTR.", repository.submitPaymentRequest(1, 99, "x".repeat(41)))
        // A valid plan and UTR still need a studentProfiles document for the uid, and the name in
        // it must not be blank.
        assertEquals(
            false to "Student profile not found. Please update your profile.",
            repository.submitPaymentRequest(1, 99, "UTR123456")
        )
        setDocument("studentProfiles", uid, mapOf("uid" to uid, "name" to "   "))
        assertEquals(false to "Student name not found.", repository.submitPaymentRequest(1, 99, "UTR123456"))
        // None of the refusals above left a document behind.
        assertTrue(requests().isEmpty())
    }

    @Test
    fun aValidRequestIsStoredAsPending() = runBlocking {
        val uid = createStudent("asha@example.com")
        // The stored name and UTR come out trimmed, as Asha and 123456.
        setDocument("studentProfiles", uid, mapOf("uid" to uid, "name" to " Asha "))

        assertEquals(
            true to "Payment request submitted successfully!",
            PaymentRepository().submitPaymentRequest(3, 199, "  123456  ")
        )
        val request = requests().single()
        assertEquals(uid, request.getString("uid"))
        assertEquals("Asha", request.getString("studentName"))
        assertEquals("asha@example.com", request.getString("email"))
        assertEquals(3L, request.getLong("months"))
        // durationDays comes from the plan, so 3 months becomes 90 days. The email comes from the
        // signed-in account.
        assertEquals(90L, request.getLong("durationDays"))
        assertEquals(199L, request.getLong("amount"))
        assertEquals("123456", request.getString("utr"))
        assertEquals("pending", request.getString("status"))
        assertTrue(request.getTimestamp("createdAt")!! <= Timestamp.now())
    }
}
