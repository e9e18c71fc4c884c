/*
 * Checks that PremiumAccessRepository reports premium only for a signed-in user whose
 * premiumSubscriptions document, keyed by uid, has status active and an expiryDate in the future.
 * The same document is overwritten in turn to break one condition at a time.
 */
package com.rensaren.jmssenior.data.repository

import com.google.firebase.auth.FirebaseAuth
import com.rensaren.jmssenior.createStudent
import com.rensaren.jmssenior.daysFromNow
import com.rensaren.jmssenior.setDocument
import com.rensaren.jmssenior.startFirebase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PremiumAccessRepositoryTest {
    @Test
    fun onlyAnActiveUnexpiredSubscriptionGrantsPremium() = runBlocking {
        startFirebase()
        val repository = PremiumAccessRepository()
        // Neither a signed-out state nor a signed-in student without a subscription document
        // counts as premium.
        assertFalse(repository.isPremiumActive())

        val uid = createStudent("asha@example.com")
        assertFalse(repository.isPremiumActive())

        setDocument("premiumSubscriptions", uid, mapOf("status" to "active", "expiryDate" to daysFromNow(30)))
        assertTrue(repository.isPremiumActive())

        setDocument("premiumSubscriptions", uid, mapOf("status" to "active", "expiryDate" to daysFromNow(-1)))
        assertFalse(repository.isPremiumActive())

        setDocument("premiumSubscriptions", uid, mapOf("status" to "inactive", "expiryDate" to daysFromNow(30)))
        assertFalse(repository.isPremiumActive())

        // A missing expiryDate means no premium, even when the status is active.
        setDocument("premiumSubscriptions", uid, mapOf("status" to "active"))
        assertFalse(repository.isPremiumActive())

        // After sign-out even a valid subscription grants nothing, because there is no signed-in
        // user.
        FirebaseAuth.getInstance().signOut()
        setDocument("premiumSubscriptions", uid, mapOf("status" to "active", "expiryDate" to daysFromNow(30)))
        assertFalse(repository.isPremiumActive())
    }
}
