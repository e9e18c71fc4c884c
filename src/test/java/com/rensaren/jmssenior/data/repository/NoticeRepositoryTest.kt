/*
 * Checks how NoticeRepository picks the single notice to show. Candidates are enabled notices with
 * a non-blank message whose window contains the given time. Among them the lowest priority wins
 * and ties go by id. A notice without a priority is still shown when it is the only one.
 */
package com.rensaren.jmssenior.data.repository

import com.rensaren.jmssenior.daysFromNow
import com.rensaren.jmssenior.setDocument
import com.rensaren.jmssenior.startFirebase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NoticeRepositoryTest {
    /**
     * Every notice starts enabled and with text. The extra pairs override or add fields, such as
     * enabled false or startAt.
     */
    private fun notice(id: String, priority: Long? = null, vararg extra: Pair<String, Any?>) =
        setDocument("notices", id, mapOf("title" to "T $id", "message" to "M $id", "enabled" to true, "priority" to priority) + extra)

    @Test
    fun theLowestPriorityNoticeInsideItsWindowWins() = runBlocking {
        startFirebase()
        val repository = NoticeRepository()
        // An empty collection gives null.
        assertNull(repository.getCurrentNotice())

        notice("unranked")
        assertEquals("unranked", repository.getCurrentNotice()?.id)

        notice("b", 2)
        notice("a", 2)
        // Equal priorities go by id.
        assertEquals("a", repository.getCurrentNotice()?.id)

        // Each of these priority-0 notices would beat a, but each fails one rule: disabled, blank
        // message, not started yet, or already ended.
        notice("off", 0, "enabled" to false)
        notice("blank", 0, "message" to "  ")
        notice("later", 0, "startAt" to daysFromNow(1))
        notice("over", 0, "endAt" to daysFromNow(-1))
        assertEquals("a", repository.getCurrentNotice()?.id)

        // The same now is passed to getCurrentNotice, so a start exactly equal to it counts as
        // inside the window.
        val now = daysFromNow(0)
        notice("now", 1, "startAt" to now, "endAt" to daysFromNow(1))
        val current = repository.getCurrentNotice(now)!!
        assertEquals("now", current.id)
        assertEquals("T now", current.title)
        // The end is exclusive.
        notice("ends", 0, "endAt" to now)
        assertEquals("now", repository.getCurrentNotice(now)?.id)
    }
}
