/*
 * Drives the callback-style AuthRepository. Every call reports through onResult, and outcome idles
 * the main looper so the callback can run, then takes and clears the stored pair. Registration
 * leaves an unverified account that is signed out. Login is refused until the verification mail is
 * opened. A password reset needs a registered, well-formed email.
 */
package com.rensaren.jmssenior.data.repository

import com.google.firebase.auth.FirebaseAuth
import com.rensaren.jmssenior.idleMain
import com.rensaren.jmssenior.startFirebase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthRepositoryTest {
    private lateinit var repository: AuthRepository
    private var result: Pair<Boolean, String>? = null
    /**
     * One callback is shared by every call. result holds only the latest reported outcome until
     * outcome reads it.
     */
    private val onResult: (Boolean, String) -> Unit = { ok, message -> result = ok to message }

    @Before
    fun setUp() {
        startFirebase()
        repository = AuthRepository()
    }

    /**
     * Throws if no callback arrived after idling. Resetting result stops a stale outcome from
     * passing the next assertion.
     */
    private fun outcome(): Pair<Boolean, String> {
        idleMain()
        return result!!.also { result = null }
    }

    @Test
    fun registerLeavesAnUnverifiedSignedOutAccount() {
        repository.register("Asha Verma", "asha@example.com", "secret123", onResult)
        assertEquals(true to "Account created! Please verify your email.", outcome())
        assertNull(repository.getCurrentUser())

        // A repeated email, a malformed email and a five-character password are each refused, and
        // none of them signs anyone in.
        repository.register("Asha", "asha@example.com", "secret123", onResult)
        assertFalse(outcome().first)
        repository.register("Bad", "not-an-email", "secret123", onResult)
        assertFalse(outcome().first)
        repository.register("Short", "short@example.com", "12345", onResult)
        assertFalse(outcome().first)
        assertNull(repository.getCurrentUser())
    }

    @Test
    fun loginIsRefusedUntilTheEmailIsVerified() {
        repository.register("Asha Verma", "asha@example.com", "secret123", onResult)
        outcome()

        repository.login("asha@example.com", "secret123", onResult)
        assertEquals(false to "Please verify your email before login.", outcome())
        assertNull(repository.getCurrentUser())

        // Opening the mail reports true for the registered address. From then on, only the
        // password decides the login.
        assertTrue(FirebaseAuth.openVerificationMail("asha@example.com"))
        repository.login("asha@example.com", "wrong-one", onResult)
        assertFalse(outcome().first)
        repository.login("asha@example.com", "secret123", onResult)
        assertEquals(true to "Login successful.", outcome())
        assertEquals("asha@example.com", repository.getCurrentUser()?.email)

        repository.logout()
        assertNull(repository.getCurrentUser())
    }

    @Test
    fun resetPasswordNeedsAKnownEmail() {
        repository.register("Asha Verma", "asha@example.com", "secret123", onResult)
        outcome()
        repository.resetPassword("asha@example.com", onResult)
        assertEquals(true to "Password reset link sent to your email.", outcome())
        repository.resetPassword("nobody@example.com", onResult)
        assertFalse(outcome().first)
        // A malformed address is refused as well, not just an unknown one.
        repository.resetPassword("broken", onResult)
        assertFalse(outcome().first)
    }
}
