/*
 * Drives the premium and admin flows over Firebase: a student pays and files a payment request,
 * and an admin signs in from the drawer. The admin then approves or rejects the request, manages
 * premium, lists students and edits the startup popups. Fixtures are written to Firestore through
 * setDocument and PaymentRepository before launch. Results are checked on screen and by reading
 * the stored documents back with blocking awaits. Admin work runs in a separately named
 * FirebaseApp, so logging the admin out leaves the student signed in, and the same test can then
 * check whether a chapter opens or stays locked.
 */
package com.rensaren.jmssenior.ui

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextReplacement
import com.google.firebase.FirebaseApp
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.rensaren.jmssenior.createAdmin
import com.rensaren.jmssenior.createStudent
import com.rensaren.jmssenior.daysFromNow
import com.rensaren.jmssenior.data.repository.PaymentRepository
import com.rensaren.jmssenior.setDocument
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PremiumAdminJobsTest : AppTest() {

    /**
     * The account that createAdmin registers and that signIn uses to reach the dashboard.
     */
    private val admin = "admin@example.com"
    /**
     * A chapter beyond the free first one: premium decides whether its test starts or the plans
     * screen opens instead.
     */
    private val lockedChapter = "Electrostatic Potential and Capacitance"

    /** A verified student, signed in, with the profile the profile screen saves. */
    private fun student(): String {
        val uid = createStudent("asha@example.com")
        // The profile is keyed by uid; the payment request's studentName and the students list
        // both show the name stored here.
        setDocument("studentProfiles", uid, mapOf("uid" to uid, "name" to "Asha Verma"))
        return uid
    }

    /** What the student's submit does on the payment screen (the payment test walks it). */
    private fun pendingRequest() = runBlocking {
        // Runs with the student from student() signed in, so the request carries that uid, which
        // approval later uses as the subscription document id. The first value is true when the
        // request was stored, and the two months reappear as planMonths 2 after approval.
        assertTrue(PaymentRepository().submitPaymentRequest(2, 149, "UTR2024000111").first)
    }

    /**
     * Status is always active whatever the expiry, so the dashboard separates active from expired
     * by date: with an expiry two days back, this subscription counts under Expired Premium, not
     * Active Premium.
     */
    private fun subscription(uid: String, name: String, expiry: Timestamp) = setDocument(
        "premiumSubscriptions", uid, mapOf(
            "uid" to uid, "studentName" to name, "email" to "$uid@example.com", "planMonths" to 1,
            "durationDays" to 30, "amount" to 99, "status" to "active",
            "startDate" to daysFromNow(-1), "expiryDate" to expiry
        )
    )

    /**
     * Reads Firestore directly, blocking the test thread, to check what the screens wrote.
     */
    private fun docs(collection: String) =
        runBlocking { FirebaseFirestore.getInstance().collection(collection).get().await().documents }

    private fun doc(collection: String, id: String): DocumentSnapshot =
        runBlocking { FirebaseFirestore.getInstance().collection(collection).document(id).get().await() }

    /**
     * Polls the latest toast Robolectric recorded until its text equals [text], for up to five
     * seconds.
     */
    private fun toast(text: String) = compose.waitUntil(5_000) { ShadowToast.getTextOfLatestToast() == text }

    /**
     * Matches a dashboard tile whose number shares a parent with its label, e.g. the node "2"
     * beside "Total Students".
     */
    private fun waitCount(label: String, count: Int) = compose.waitUntil(5_000) {
        compose.onAllNodes(hasText("$count") and hasAnySibling(hasText(label))).fetchSemanticsNodes().isNotEmpty()
    }

    private fun signIn(email: String, password: String) {
        // On the admin login screen the first text field is the email and the second the password.
        // Replacing the text clears a previous attempt, so signIn can run twice in a row.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextReplacement(email)
        fields[1].performTextReplacement(password)
        // The label, with its two spaces and arrow, must match exactly, since tap compares whole
        // text.
        tap("LOGIN TO DASHBOARD  →")
    }

    /** Home -> drawer -> Admin Login -> the admin's dashboard. */
    private fun openDashboard() {
        // Home shows first because student() left the student signed in.
        waitFor("Physics")
        tapIcon("Menu")
        tap("Admin Login")
        signIn(admin, "admin123")
        waitFor("Pending Payments")
    }

    @Test
    fun studentPaysForAPlanAndSubmitsTheTransactionId() {
        val uid = student()
        launch()
        tap("Premium Plans")
        tap("Choose Plan")
        waitFor("1 Month Premium")

        tap("Pay with UPI")
        // nextStartedActivity returns and removes the latest started intent, so each check below
        // sees only the intent fired by its own tap.
        val chooser = shadowOf(context as Application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the UPI view intent; its am query parameter carries the amount, 99 for
        // the one-month plan.
        val upi = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, upi.action)
        assertEquals("upi", upi.data!!.scheme)
        assertEquals("99", upi.data!!.getQueryParameter("am"))
        tap("Share on WhatsApp")
        val whatsApp = shadowOf(context as Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, whatsApp.action)
        assertEquals("wa.me", whatsApp.data!!.host)
        assertTrue(whatsApp.data!!.getQueryParameter("text")!!.contains("Amount: ₹99"))

        // A five-digit id is refused with a toast before anything reaches Firestore.
        type("Transaction ID / UTR", "12345")
        tap("Submit")
        toast("Enter a valid Transaction ID / UTR.")
        assertTrue(docs("paymentRequests").isEmpty())

        // The payment screen has a single text field; replacing its text drops the refused 12345
        // instead of appending to it.
        compose.onNode(hasSetTextAction()).performTextReplacement("UTR987654321")
        tap("Submit")
        toast("Payment request submitted successfully!")
        // single() also proves that the refused attempt wrote nothing.
        val request = docs("paymentRequests").single()
        assertEquals("pending", request.getString("status"))
        assertEquals(uid, request.getString("uid"))
        assertEquals("Asha Verma", request.getString("studentName"))
        assertEquals("UTR987654321", request.getString("utr"))
        assertEquals(1L, request.getLong("months"))
        assertEquals(99L, request.getLong("amount"))
    }

    @Test
    fun adminApprovesAndTheLockedChapterAndMockTestOpen() {
        createAdmin(admin)
        val uid = student()
        pendingRequest()
        setDocument("studentProfiles", "uid-ravi", mapOf("uid" to "uid-ravi", "name" to "Ravi Kumar"))
        // With this lapsed subscription, the dashboard starts at 2 students, 0 active, 1 expired
        // and 1 pending.
        subscription("uid-ravi", "Ravi Kumar", daysFromNow(-2))
        launch()
        approveThenOpenTheLockedChapter(uid)
        // A fresh start after the admin part; the student is still signed in, so the mock test
        // opens from home.
        launch()
        tap("Mock Test")
        tap("PCM")
        tap("Start Mock Test  →")
        waitFor("PCM Mock Test")
        assertTrue(shows("Next") && shows("Submit"))
        assertFalse(shows("Choose Plan"))
    }

    private fun approveThenOpenTheLockedChapter(uid: String) {
        waitFor("Physics")
        tapIcon("Menu")
        tap("Admin Login")
        signIn("asha@example.com", "secret123")
        // A student account without admin rights is turned away on the admin login screen.
        waitFor("Unauthorized admin.")
        signIn(admin, "admin123")
        waitFor("Pending Payments")
        waitCount("Total Students", 2)
        waitCount("Active Premium", 0)
        waitCount("Expired Premium", 1)
        waitCount("Pending Payments", 1)

        tap("Payment Requests")
        waitFor("UTR: UTR2024000111")
        tap("Approve")
        toast("Payment approved and Premium activated successfully.")
        waitFor("APPROVED")
        assertEquals("approved", docs("paymentRequests").single().getString("status"))
        val premium = doc("premiumSubscriptions", uid)
        assertEquals("active", premium.getString("status"))
        assertEquals(2L, premium.getLong("planMonths"))
        // A two-month plan counted from approval puts the expiry past 59 days from now.
        assertTrue(premium.getTimestamp("expiryDate")!! > daysFromNow(59))

        tap("Back")
        // Approval moves the counts to 1 active and 0 pending.
        waitCount("Active Premium", 1)
        waitCount("Pending Payments", 0)
        tap("Logout")
        waitFor("Physics")
        // The admin signs in through the named admin FirebaseApp, so logout empties only that
        // instance, and the default instance keeps the student.
        assertNull(FirebaseAuth.getInstance(FirebaseApp.getInstance("JMS_ADMIN_APP")).currentUser)
        assertEquals(uid, FirebaseAuth.getInstance().currentUser?.uid)

        // The student, premium now: a locked chapter's test opens.
        tap("Physics")
        // The banner text, emoji included, must match in full.
        waitFor("👑 Premium Active • All Chapters Unlocked")
        tap(lockedChapter)
        tap("Start Test")
        tap("Configure Test")
        waitFor("Next")
        // Next and Submit, with no Choose Plan, mean the question screen opened instead of the
        // plans screen.
        assertTrue(shows("Submit"))
        assertFalse(shows("Choose Plan"))
    }

    @Test
    fun adminRejectsAPaymentRequest() {
        createAdmin(admin)
        val uid = student()
        pendingRequest()
        launch()
        openDashboard()
        tap("Payment Requests")
        tap("Reject")
        toast("Payment request rejected successfully.")
        waitFor("REJECTED")
        assertFalse(shows("Approve"))
        assertEquals("rejected", docs("paymentRequests").single().getString("status"))
        // Rejection writes no subscription for the student.
        assertFalse(doc("premiumSubscriptions", uid).exists())
    }

    @Test
    fun studentsListShowsTheProfiles() {
        createAdmin(admin)
        val uid = student()
        setDocument("studentProfiles", "uid-ravi", mapOf("uid" to "uid-ravi", "name" to "Ravi Kumar"))
        launch()
        openDashboard()
        tap("Students")
        // The count in the title comes from the two profiles written above; the uid is shown
        // alongside each name.
        waitFor("Students (2)")
        assertTrue(shows("Asha Verma") && shows(uid) && shows("Ravi Kumar"))
    }

    @Test
    fun deactivatedPremiumLocksTheChapterAgain() {
        createAdmin(admin)
        val uid = student()
        subscription(uid, "Asha Verma", daysFromNow(30))
        launch()
        openDashboard()
        tap("Premium Management")
        waitFor("ACTIVE")
        tap("Deactivate Premium")
        // The first tap opens a confirmation, and this tap confirms it.
        tap("Deactivate")
        toast("Premium deactivated successfully.")
        waitFor("INACTIVE")
        assertEquals("inactive", doc("premiumSubscriptions", uid).getString("status"))

        // Written after the list loaded, this subscription stays absent until Refresh reads the
        // collection again.
        subscription("uid-ravi", "Ravi Kumar", daysFromNow(60))
        assertFalse(shows("Ravi Kumar"))
        tap("Refresh")
        waitFor("Ravi Kumar")

        tap("Back")
        // Only the admin is logged out; the student, no longer premium, finds the chapter locked.
        tap("Logout")
        tap("Physics")
        waitFor("🔓 Chapter 1 Free • 🔒 Other Chapters Locked")
        tap(lockedChapter)
        waitFor("Choose Plan")
    }

    // A 320dp-wide phone: on a wider screen Robolectric's ViewRootImpl measures a wrap-content
    // dialog twice (320dp preferred width, then wider), the notice dialog's text fields write
    // layout state on each pass, and Compose never gets idle.
    @Test
    @Config(qualifiers = "w320dp-h914dp")
    fun noticeCreatedInPopupManagementShowsAtTheNextStartAndAConfigToggles() {
        createAdmin(admin)
        student()
        launch()
        // Creates the notice and enables What's New; the next launch then shows the notice at
        // start.
        createNoticeAndToggleWhatsNew()
        launch()
        waitFor("Board exam dates")
        // The popup shows the priority in capitals, while the management list shows it as Priority
        // 2.
        assertTrue(shows("Physics on 5 March") && shows("PRIORITY 2"))
        tap("Got It")
        assertFalse(shows("Board exam dates"))
    }

    @Test
    @Config(qualifiers = "w320dp-h914dp")
    fun instagramLimitSetInPopupManagementAllowsThatManyStarts() {
        createAdmin(admin)
        student()
        launch()
        openDashboard()
        tap("Popup Management")
        tapIcon("Edit Instagram")
        type("title", "Follow our page")
        type("message", "Daily study tips")
        // The field is labelled with the config key it saves into, which the Firestore check below
        // reads.
        type("maxShowsPerDay", "2")
        tap("Save")
        waitFor("Instagram details saved.")
        // Enabling is a separate toggle from saving the details.
        tapIcon("Enable Instagram")
        waitFor("Instagram setting updated.")
        assertEquals(2L, doc("appConfig", "instagram").getLong("maxShowsPerDay"))

        // The Instagram popup alone, first in the queue: one showing on each of two starts.
        repeat(2) {
            launch()
            waitFor("Follow our page")
            tap("Maybe Later")
        }
        launch()
        waitFor("Physics")
        assertFalse(shows("Follow our page"))
    }

    private fun createNoticeAndToggleWhatsNew() {
        openDashboard()
        tap("Popup Management")
        waitFor("No notices yet.")
        tap("New Notice")
        waitFor("Create Notice")
        type("Title", "Board exam dates")
        type("Message", "Physics on 5 March")
        // Priority is replaced rather than typed into, so the value the field already holds does
        // not get joined to the 2.
        retype("Priority", "2")
        tap("Save")
        waitFor("Notice created successfully.")
        assertTrue(shows("Priority 2"))

        tapIcon("Enable What's New")
        waitFor("What's New setting updated.")
        // getBoolean returns null for a missing field, so comparing with true also fails when the
        // field was never written.
        assertEquals(true, doc("appConfig", "whatsNew").getBoolean("enabled"))
    }

    @Test
    fun popupPreviewOpensEachPopupType() {
        createAdmin(admin)
        student()
        launch()
        openDashboard()
        tap("Popup Management")
        tap("Preview Popups")
        waitFor("Popup UI Preview")
        // Each entry holds the preview button, the title its popup shows, and the label that
        // closes it.
        listOf(
            Triple("1. App Update Popup", "A New Version Is Available", "Later"),
            Triple("2. What's New Popup", "What's New in JMS SENIOR?", "Maybe Later"),
            Triple("3. Notice Popup", "Important Announcement", "Close"),
            Triple("4. Maintenance Popup", "We’ll Be Back Soon", "Check Again"),
            Triple("5. Instagram Follow Popup", "Stay Connected With Us", "Maybe Later")
        ).forEach { (button, title, close) ->
            tap(button)
            waitFor(title)
            tap(close)
            assertFalse(shows(title))
        }
        tap("Back")
        // Back returns to Popup Management, where the Preview Popups button is shown.
        waitFor("Preview Popups")
    }
}
