package com.rensaren.jmssenior.ui

import com.google.firebase.auth.FirebaseAuth
import com.rensaren.jmssenior.createStudent
import com.rensaren.jmssenior.setDocument
import com.rensaren.jmssenior.setOnline
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartJobsTest : AppTest() {

    @Test
    fun offlineOverlayCoversTheAppUntilRetryFindsANetwork() {
        setOnline(false)
        launch()
        waitFor("No Internet Connection")
        tap("Retry")
        assertTrue(shows("No Internet Connection"))

        // The network is back before any callback tells the app: only the retry re-checks.
        System.setProperty("robolectric.notifyCapabilityChanges", "false")
        try {
            setOnline(true)
        } finally {
            System.clearProperty("robolectric.notifyCapabilityChanges")
        }
        assertTrue(shows("No Internet Connection"))
        tap("Retry")
        assertFalse(shows("No Internet Connection"))
        assertTrue(shows("Forgot Password?"))
    }

    @Test
    fun registerThenVerifyThenLoginOpensHome() {
        launch()
        tap("Create an account")
        type("Full Name", "Asha Verma")
        type("Email", "asha@example.com")
        type("Password", "secret123")
        tap("Register")
        waitFor("Account created! Please verify your email.")
        assertNull(FirebaseAuth.getInstance().currentUser)

        assertTrue(FirebaseAuth.openVerificationMail("asha@example.com"))
        tap("Back to Login")
        type("Email", "asha@example.com")
        type("Password", "secret123")
        tap("Login")
        waitFor("Chemistry")
        assertTrue(shows("Physics") && shows("Mathematics") && shows("Biology"))
    }

    @Test
    fun registerShowsTheServiceError() {
        launch()
        tap("Create an account")
        type("Full Name", "Asha Verma")
        type("Email", "asha@example.com")
        type("Password", "123")
        tap("Register")
        waitFor("Password should be at least 6 characters", substring = true)
    }

    @Test
    fun loginIsRefusedWhileTheEmailIsUnverified() {
        createStudent("raw@example.com", verified = false)
        FirebaseAuth.getInstance().signOut()
        launch()
        type("Email", "raw@example.com")
        type("Password", "secret123")
        tap("Login")
        waitFor("Please verify your email before login.")
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun forgotPasswordShowsSuccessAndFailure() {
        createStudent("asha@example.com")
        FirebaseAuth.getInstance().signOut()
        launch()
        tap("Forgot Password?")
        type("Email", "asha@example.com")
        tap("Send Reset Link")
        waitFor("Password reset link sent to your email.")

        retype("Email", "nobody@example.com")
        tap("Send Reset Link")
        waitFor("There is no user record", substring = true)
    }

    @Test
    fun aNoticeDocumentShowsAsAStartupPopup() {
        setDocument("notices", "exam", mapOf("title" to "Board exam dates", "message" to "Physics on 5 March", "enabled" to true))
        launch()
        waitFor("Board exam dates")
        assertTrue(shows("Physics on 5 March"))
    }

    @Test
    fun logoutAsksThenSignsOutToLogin() {
        createStudent("asha@example.com")
        launch()
        waitFor("Physics")
        tapIcon("Menu")
        tap("Logout")
        waitFor("Are you sure you want to logout from JMS SENIOR?")
        tap("Yes, Logout")
        waitFor("Forgot Password?")
        assertNull(FirebaseAuth.getInstance().currentUser)
    }
}
