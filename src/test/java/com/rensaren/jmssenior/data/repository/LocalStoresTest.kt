/*
 * Exercises the two on-device stores, TestHistoryRepository and WrongQuestionRepository, both
 * reached through the application Context. History lists the newest saved test first and is
 * asserted empty before the first save. Wrong questions are upserted by question id and listed by
 * savedAt, newest first. Their subject and chapter filters ignore case. Each test ends by clearing
 * its store and checking that it is empty.
 */
package com.rensaren.jmssenior.data.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.rensaren.jmssenior.data.model.TestHistory
import com.rensaren.jmssenior.data.model.WrongQuestion
import com.rensaren.jmssenior.data.model.WrongQuestionOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalStoresTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * The later arguments are all derived from score, so equal arguments build equal entries. For
     * score 7 they are 7, 10, 70, 7 and 3.
     */
    private fun history(id: String, score: Int) =
        TestHistory(id, "Physics", "Atoms", 1_700_000_000_000L + score, score, 10, score * 10, score, 10 - score, 0, 15)

    /**
     * There are two options with A as the correct one. selected defaults to B, so every saved
     * question is a wrong answer.
     */
    private fun wrong(id: String, subject: String, savedAt: Long, selected: String = "B") = WrongQuestion(
        id, subject, "Atoms", "प्रश्न", "Question $id", listOf(WrongQuestionOption("A", "क", "Right"), WrongQuestionOption("B", "ख", "Wrong")),
        "A", selected, "व्याख्या", "Because", savedAt
    )

    @Test
    fun testHistoryKeepsTheNewestFirst() {
        assertTrue(TestHistoryRepository.getAllTests(context).isEmpty())
        TestHistoryRepository.saveTest(context, history("t1", 4))
        TestHistoryRepository.saveTest(context, history("t2", 7))
        TestHistoryRepository.saveTest(context, history("t3", 9))
        // Saved in the order t1, t2, t3, and read back newest first.
        assertEquals(listOf("t3", "t2", "t1"), TestHistoryRepository.getAllTests(context).map { it.id })
        // A loaded entry equals the one that was saved, so every field survives the round trip.
        assertEquals(history("t2", 7), TestHistoryRepository.getAllTests(context)[1])

        TestHistoryRepository.deleteTest(context, "t2")
        assertEquals(listOf("t3", "t1"), TestHistoryRepository.getAllTests(context).map { it.id })
        TestHistoryRepository.clearAllHistory(context)
        assertTrue(TestHistoryRepository.getAllTests(context).isEmpty())
    }

    @Test
    fun wrongQuestionsAreUpsertedAndSortedBySaveTime() {
        WrongQuestionRepository.saveWrongQuestion(context, wrong("q1", "Physics", 100))
        WrongQuestionRepository.saveWrongQuestion(context, wrong("q2", "Chemistry", 300))
        WrongQuestionRepository.saveWrongQuestion(context, wrong("q3", "Physics", 200))
        // The order follows savedAt descending (300, 200, 100), not the order of saving.
        assertEquals(listOf("q2", "q3", "q1"), WrongQuestionRepository.getAllWrongQuestions(context).map { it.questionId })

        // Same id again replaces the saved one.
        WrongQuestionRepository.saveWrongQuestion(context, wrong("q1", "Physics", 400, selected = "C"))
        val all = WrongQuestionRepository.getAllWrongQuestions(context)
        // q1 now has savedAt 400, so it moves to the front, and the list still holds three
        // entries, not four.
        assertEquals(listOf("q1", "q2", "q3"), all.map { it.questionId })
        assertEquals("C", all[0].selectedOption)
        assertEquals(wrong("q1", "Physics", 400, "C"), all[0])
        // Subject matching ignores case: physics finds q1 and q3 in save-time order. The chapter
        // filter with PHYSICS and atoms finds the same two.
        assertEquals(listOf("q1", "q3"), WrongQuestionRepository.getWrongQuestionsBySubject(context, "physics").map { it.questionId })
        assertEquals(2, WrongQuestionRepository.getWrongQuestionsByChapter(context, "PHYSICS", "atoms").size)

        // Deleting by question id removes only that entry and keeps the remaining order.
        WrongQuestionRepository.deleteWrongQuestion(context, "q3")
        assertEquals(listOf("q1", "q2"), WrongQuestionRepository.getAllWrongQuestions(context).map { it.questionId })
        WrongQuestionRepository.clearAllWrongQuestions(context)
        assertTrue(WrongQuestionRepository.getAllWrongQuestions(context).isEmpty())
    }
}
