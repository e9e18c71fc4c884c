/*
 * Walks a signed-in student through the study screens: chapter tests and their scoring, and the
 * premium lock. It also covers test history, analytics, wrong-question practice, the profile, the
 * drawer's information screens and the intents its links fire. History and wrong questions live in
 * local repositories that take a Context. Tests seed them directly before launch, then read them
 * back to check what the screens deleted or saved. Premium state is written to Firestore mid-test,
 * to show that the screens read it again when a chapter's test starts.
 */
package com.rensaren.jmssenior.ui

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.rensaren.jmssenior.createStudent
import com.rensaren.jmssenior.daysFromNow
import com.rensaren.jmssenior.data.model.Question
import com.rensaren.jmssenior.data.model.TestHistory
import com.rensaren.jmssenior.data.model.WrongQuestion
import com.rensaren.jmssenior.data.model.WrongQuestionOption
import com.rensaren.jmssenior.data.repository.QuestionRepository
import com.rensaren.jmssenior.data.repository.TestHistoryRepository
import com.rensaren.jmssenior.data.repository.WrongQuestionRepository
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StudyJobsTest : AppTest() {

    /**
     * Creates and signs in a student, launches, and waits for the home tagline. It returns the uid
     * so a test can write premium for that account.
     */
    private fun openHome(): String {
        val uid = createStudent("asha@example.com")
        launch()
        waitFor(HOME)
        return uid
    }

    /** The "‹" glyph of the study screens' headers. */
    private fun back() = tap("‹")

    /**
     * Waits up to five seconds for [text] to leave the screen.
     */
    private fun gone(text: String, substring: Boolean = false) =
        compose.waitUntil(5_000) { !shows(text, substring) }

    /**
     * Returns the top edge in root coordinates, where a smaller value is higher on screen; fails
     * unless exactly one node shows [text].
     */
    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    /**
     * A value node sharing a parent with its label, as in the stat tiles, e.g. "72%" beside
     * "Average".
     */
    private fun beside(value: String, label: String): SemanticsMatcher = hasText(value) and hasAnySibling(hasText(label))

    private fun exists(matcher: SemanticsMatcher) = compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()

    /**
     * The chapter doubles as the id, which the history test reads back. The counts come from the
     * percentage over 20 questions, e.g. 70 gives 14 right and 6 wrong.
     */
    private fun saved(chapter: String, subject: String, percentage: Int, at: Long) =
        TestHistory(chapter, subject, chapter, at, percentage / 5, 20, percentage, percentage / 5, 20 - percentage / 5, 0, 15)

    /**
     * Option B is the right answer and A the wrong one, as the practice steps show; an option is
     * shown as its two texts joined by " / ".
     */
    private fun wrong(id: String, subject: String, text: String, at: Long) = WrongQuestion(
        id, subject, "Chapter $id", "$text (hi)", text,
        listOf(WrongQuestionOption("A", "क $id", "one $id"), WrongQuestionOption("B", "ख $id", "two $id")),
        "B", "A", "व्याख्या", "Because two", at
    )

    /** A free chapter's test, all questions in order, the first answered wrong; back home. */
    private fun takeChapterTest(subject: String, chapter: String): Question {
        // The chapter's questions from the local bank; the scoring below assumes exactly five.
        val questions = QuestionRepository.getQuestions(context, subject, chapter)
        assertEquals(5, questions.size)
        tap(subject)
        tap(chapter)
        tap("Start Test")
        // A chapter with fewer than 20 questions starts on all of them.
        waitFor("All Questions")
        // The All Questions chip carries the check mark, so it is the selected count.
        assertTrue(exists(hasText("All Questions") and hasText("✓")))
        tap("Sequential")
        tap("Configure Test")

        waitFor("Question 1/5", substring = true)
        var missed = questions.first()
        for (i in questions.indices) {
            // Finds the question on screen by its English text rather than relying on the order.
            val shown = questions.first { shows(it.questionEnglish) }
            // Only the first question gets a wrong option, so the result is 4 of 5, which is 80%.
            val key = if (i == 0) shown.options.first { it.key != shown.correctOption }.key else shown.correctOption
            if (i == 0) missed = shown
            tap(shown.options.first { it.key == key }.textEnglish)
            // The last question has Submit instead of Next.
            if (i < questions.lastIndex) tap("Next")
        }
        tap("Submit")
        waitFor("Score: 4/5")
        assertTrue(shows("80%") && shows("Correct: 4") && shows("Wrong: 1") && shows("Skipped: 0"))

        // Goes from the result screen back through three headers to home.
        tap("Back")
        back()
        back()
        back()
        return missed
    }

    @Test
    fun freeChapterTestIsScoredSavedAndItsWrongAnswerKept() {
        openHome()
        val missed = takeChapterTest("Physics", "Electric Charges and Fields")
        tap("Test History")
        waitFor("Score: 4/5 • 80%")
        assertTrue(shows("Electric Charges and Fields"))
        back()

        // Another chapter missed on the same question number keeps its own entry.
        val missedToo = takeChapterTest("Chemistry", "Solutions")
        // Both chapters' first questions share an id, yet two entries are kept, one per chapter.
        assertEquals(missed.id, missedToo.id)
        tap("Wrong Questions")
        waitFor(missed.questionEnglish)
        assertTrue(shows(missedToo.questionEnglish) && shows("Correct: ${missed.correctOption}"))
        assertEquals(2, WrongQuestionRepository.getAllWrongQuestions(context).size)
    }

    @Test
    fun lockedChapterWithoutPremiumOpensPremiumPlans() {
        openHome()
        tap("Physics")
        waitFor("🔓 Chapter 1 Free • 🔒 Other Chapters Locked")
        tap("Electrostatic Potential and Capacitance")
        waitFor("Choose Plan")
        assertFalse(shows("Start Test"))
    }

    @Test
    fun premiumLapsedOnTheSubjectScreenLeadsToPlansAndBackToTheChapter() {
        val uid = openHome()
        // Premium is written after launch, and the subject screen reads it when opened.
        setDocument("premiumSubscriptions", uid, mapOf("status" to "active", "expiryDate" to daysFromNow(30)))
        tap("Physics")
        waitFor("👑 Premium Active • All Chapters Unlocked")
        // Premium lapses while the subject screen is open; starting the test checks premium again
        // and shows Go Premium.
        setDocument("premiumSubscriptions", uid, mapOf("status" to "active", "expiryDate" to daysFromNow(-1)))
        tap("Electrostatic Potential and Capacitance")
        tap("Start Test")
        waitFor("Go Premium")
        tap("← Back")
        // ← Back returns to the chapter, not to home.
        waitFor("Start Test")
        assertFalse(shows("Go Premium"))
    }

    @Test
    fun historyListsNewestFirstDeletesOneAndClearsAll() {
        // Saved oldest first, with times 1000, 2000 and 3000; the list shows the newest at the
        // top.
        TestHistoryRepository.saveTest(context, saved("Atoms", "Physics", 50, 1_000))
        TestHistoryRepository.saveTest(context, saved("Nuclei", "Physics", 70, 2_000))
        TestHistoryRepository.saveTest(context, saved("Wave Optics", "Physics", 90, 3_000))
        openHome()
        tap("Test History")
        waitFor("Atoms")
        assertTrue(top("Wave Optics") < top("Nuclei") && top("Nuclei") < top("Atoms"))

        // Delete icons follow the list order, so index 1 is the middle entry, Nuclei.
        compose.onAllNodesWithContentDescription("Delete")[1].performClick()
        gone("Nuclei")
        assertTrue(shows("Wave Optics") && shows("Atoms"))
        // The repository keeps the same newest-first order after the delete.
        assertEquals(listOf("Wave Optics", "Atoms"), TestHistoryRepository.getAllTests(context).map { it.id })

        tap("Clear All")
        tap("Clear")
        waitFor("No test history yet")
        assertTrue(TestHistoryRepository.getAllTests(context).isEmpty())
    }

    @Test
    fun analyticsSumsUpTheSavedTests() {
        // The average of 60 and 85 is 72.5, shown as 72%; the best score is 85, and each subject
        // shows its single score.
        TestHistoryRepository.saveTest(context, saved("Atoms", "Physics", 60, 1_000))
        TestHistoryRepository.saveTest(context, saved("Solutions", "Chemistry", 85, 2_000))
        openHome()
        tap("Analytics")
        waitFor("Overall Performance")
        assertTrue(exists(beside("2", "Total Tests")))
        assertTrue(exists(beside("72%", "Average")))
        assertTrue(exists(beside("85%", "Best Score")))
        assertTrue(exists(beside("60%", "Physics")) && exists(beside("85%", "Chemistry")))
    }

    @Test
    fun wrongQuestionsFilterDeleteAndPractice() {
        // Newest first puts c3, p2, p1 on screen in that order.
        WrongQuestionRepository.saveWrongQuestion(context, wrong("p1", "Physics", "First physics slip", 1_000))
        WrongQuestionRepository.saveWrongQuestion(context, wrong("p2", "Physics", "Second physics slip", 2_000))
        WrongQuestionRepository.saveWrongQuestion(context, wrong("c3", "Chemistry", "A chemistry slip", 3_000))
        openHome()
        tap("Wrong Questions")
        waitFor("A chemistry slip")
        assertTrue(shows("Second physics slip") && exists(beside("3", "Total Mistakes")))

        tap("Chemistry")
        gone("Second physics slip")
        assertTrue(shows("A chemistry slip"))
        tap("All")
        waitFor("Second physics slip")

        // Index 0 is the newest entry, c3.
        compose.onAllNodesWithContentDescription("Delete")[0].performClick()
        gone("A chemistry slip")
        assertEquals(listOf("p2", "p1"), WrongQuestionRepository.getAllWrongQuestions(context).map { it.questionId })

        // Practice starts on the newest entry, p2, where answering A is wrong; then p1, answered
        // with B, is right.
        tap("Start Practice")
        waitFor("Second physics slip")
        tap("क p2 / one p2")
        waitFor("Wrong!")
        tap("Next")
        waitFor("First physics slip")
        tap("ख p1 / two p1")
        waitFor("Correct!")
        tap("Next")
        waitFor("Second physics slip")
        // A right answer takes p1 out of the store, so practice cycles back to p2 alone.
        assertFalse(shows("First physics slip"))
        assertEquals(listOf("p2"), WrongQuestionRepository.getAllWrongQuestions(context).map { it.questionId })
    }

    @Test
    fun mockTestWithoutPremiumLeadsToPremiumPlans() {
        openHome()
        tap("Mock Test")
        tap("PCM")
        // Here the lock button, not a plan, opens the plans screen.
        tap("🔒 Unlock Premium Access")
        waitFor("Choose Plan")
    }

    @Test
    fun profileShowsPremiumSavesTheNameAndSignsOut() {
        val uid = openHome()
        // Premium in Firestore makes the profile show Premium: Active.
        setDocument("premiumSubscriptions", uid, mapOf("status" to "active", "expiryDate" to daysFromNow(30)))
        tap("Profile")
        waitFor("Premium: Active")
        assertTrue(shows("asha@example.com"))

        type("Full Name", "Asha Verma")
        tap("Save Name")
        waitFor("Student profile saved successfully.")
        val saved = runBlocking {
            // Read straight from Firestore, to prove the name was stored under the uid.
            FirebaseFirestore.getInstance().collection("studentProfiles").document(uid).get().await().getString("name")
        }
        assertEquals("Asha Verma", saved)

        tap("Sign Out")
        waitFor("Forgot Password?")
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun infoScreensOpenFromTheDrawerAndBackToHome() {
        openHome()
        listOf(
            "App Features" to "APP FEATURES",
            "About Developer" to "Meet the Developer",
            "Terms & Conditions" to "Terms of Use",
            "Privacy Policy" to "Your Privacy Matters",
            "Help & Support" to "App information guide"
        ).forEach { (item, anchor) ->
            tapIcon("Menu")
            tap(item)
            waitFor(anchor, substring = true)
            // The developer screen must also carry an image with that content description.
            if (item == "About Developer") compose.onNodeWithContentDescription("Alex Morgan").assertExists()
            // The Back icon on each information screen returns to home.
            tapIcon("Back")
            gone(anchor, substring = true)
            assertTrue(shows(HOME))
        }
    }

    @Test
    fun shareWebsiteMoreAppsAndSupportContactsFireTheirIntents() {
        openHome()
        val started = shadowOf(context as Application)
        // nextStartedActivity removes what it returns, so each call checks the intent of the tap
        // just before it; a null intent fails on the action check.
        fun fired(action: String, uri: String) {
            val intent = started.nextStartedActivity
            assertEquals(action, intent?.action)
            assertEquals(uri, intent?.data?.toString())
        }
        listOf(
            "Share App" to "https://publisher.example/app.html",
            "Official Website" to "https://publisher.example",
            "More Apps" to "https://publisher.example/apps.html"
        ).forEach { (item, uri) ->
            tapIcon("Menu")
            tap(item)
            fired(Intent.ACTION_VIEW, uri)
        }
        tapIcon("Menu")
        tap("Help & Support")
        tap("Email Us")
        // Email goes out as a SENDTO intent with a mailto uri.
        fired(Intent.ACTION_SENDTO, "mailto:support@helpdesk.example")
        tap("Instagram")
        fired(Intent.ACTION_VIEW, "https://www.instagram.com/sample_handle")

        // A device without an email app: a message instead of a crash.
        started.checkActivities(true)
        tap("Email Us")
        assertEquals("No email app found.", ShadowToast.getTextOfLatestToast())
    }

    private companion object {
        /**
         * The home tagline, taken as the sign that home is showing.
         */
        const val HOME = "Prepare • Practice • Perform"
    }
}
