/*
 * Covers what a student meets at startup and around login: the offline overlay, registration with
 * email verification, refused and forgotten logins, logout, and the startup popups read from
 * Firestore. Each test seeds Firestore or accounts through the shared helpers before launch. It
 * then reads the result off the screen and, for sign-in, from FirebaseAuth's current user. The
 * popup tests expect a fixed order of notice, app update, What's New and Instagram. Maintenance
 * holds the other popups back until the admin login screen opens.
 */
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
        // Offline from the first start, so the overlay covers the app at once.
        setOnline(false)
        launch()
        waitFor("No Internet Connection")
        tap("Retry")
        // Retrying while still offline leaves the overlay in place.
        assertTrue(shows("No Internet Connection"))

        // The network is back before any callback tells the app: only the retry re-checks.
        System.setProperty("robolectric.notifyCapabilityChanges", "false")
        try {
            setOnline(true)
        } finally {
            // Cleared in finally, so later network changes in this JVM are announced again even if
            // setOnline throws.
            System.clearProperty("robolectric.notifyCapabilityChanges")
        }
        assertTrue(shows("No Internet Connection"))
        tap("Retry")
        assertFalse(shows("No Internet Connection"))
        // Forgot Password? marks the login screen, since no student is signed in.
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
        // Registration leaves nobody signed in until the email is verified.
        assertNull(FirebaseAuth.getInstance().currentUser)

        // Must report true; the login below succeeds only after this step, unlike in
        // loginIsRefusedWhileTheEmailIsUnverified.
        assertTrue(FirebaseAuth.openVerificationMail("asha@example.com"))
        tap("Back to Login")
        type("Email", "asha@example.com")
        type("Password", "secret123")
        tap("Login")
        waitFor("Chemistry")
        // The four subject names mark the home screen.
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
        // A substring match, since the service's message holds more text around this phrase.
        waitFor("Password should be at least 6 characters", substring = true)
    }

    @Test
    fun loginIsRefusedWhileTheEmailIsUnverified() {
        createStudent("raw@example.com", verified = false)
        // createStudent leaves the account signed in; signing out makes the app open on login.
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

        // Replaced rather than typed, so the unknown address does not get joined to the earlier
        // one.
        retype("Email", "nobody@example.com")
        tap("Send Reset Link")
        // A failure shows the service's own message, matched here in part.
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
    fun popupsComeInOrderAndInstagramKeepsItsDailyLimit() {
        setDocument("notices", "exam", mapOf("title" to "Board exam dates", "message" to "Physics on 5 March", "enabled" to true))
        setDocument("appConfig", "appUpdate", mapOf("enabled" to true, "title" to "Version 2 is out", "message" to "Update for new tests",
            "latestVersionCode" to 2, "minimumVersionCode" to 1, "forceUpdate" to false, "updateUrl" to "https://example.com/app"))
        setDocument("appConfig", "whatsNew", mapOf("enabled" to true, "title" to "Fresh mock tests", "message" to "Now with PCB", "versionCode" to 2))
        // A daily limit of one, so the second start below skips this popup.
        setDocument("appConfig", "instagram", mapOf("enabled" to true, "title" to "Follow our page", "message" to "Daily study tips", "maxShowsPerDay" to 1))

        launch()
        // Popups come one at a time in this order, and each closes with its own button before the
        // next appears.
        for ((title, close) in listOf("Board exam dates" to "Got It", "Version 2 is out" to "Later", "Fresh mock tests" to "Maybe Later",
                "Follow our page" to "Maybe Later")) {
            waitFor(title)
            tap(close)
            assertFalse(shows(title))
        }

        // Started again the same day: everything but the Instagram popup, which had its one showing.
        launch()
        for ((title, close) in listOf("Board exam dates" to "Got It", "Version 2 is out" to "Later", "Fresh mock tests" to "Maybe Later")) {
            waitFor(title)
            tap(close)
        }
        // Waits for idle first, so an Instagram popup that was still on its way would be on screen
        // for the check.
        compose.waitForIdle()
        assertFalse(shows("Follow our page"))
        assertTrue(shows("Forgot Password?"))
    }

    @Test
    fun maintenanceBlocksTheAppAndItsLogoLeadsToAdminLogin() {
        setDocument("appConfig", "maintenance", mapOf("enabled" to true, "title" to "Upgrading the servers", "message" to "Back at noon"))
        setDocument("notices", "exam", mapOf("title" to "Board exam dates", "message" to "Physics on 5 March", "enabled" to true))
        launch()
        waitFor("Upgrading the servers")
        // Maintenance holds back the notice while it shows.
        assertFalse(shows("Board exam dates"))
        tap("Admin Login")
        // Enter your email marks the admin login screen.
        waitFor("Enter your email")
        // On the admin login screen maintenance steps aside; the rest queue as usual.
        waitFor("Board exam dates")
        assertFalse(shows("Upgrading the servers"))
    }

    @Test
    fun logoutAsksThenSignsOutToLogin() {
        // Signed in, so the app opens on home with the drawer menu.
        createStudent("asha@example.com")
        launch()
        waitFor("Physics")
        tapIcon("Menu")
        tap("Logout")
        // Logout asks first, and nothing is signed out until Yes, Logout is tapped.
        waitFor("Are you sure you want to logout from JMS SENIOR?")
        tap("Yes, Logout")
        waitFor("Forgot Password?")
        assertNull(FirebaseAuth.getInstance().currentUser)
    }
}
