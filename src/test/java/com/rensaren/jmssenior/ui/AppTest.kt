/*
 * Base for the Robolectric UI tests that drive MainActivity through Compose. Before each test,
 * Firebase is started and the network is set online. The test itself calls launch, and afterwards
 * the running activity is closed. The helpers find nodes by visible text or content description,
 * and wait up to five seconds for text to appear. They then click or type into those nodes,
 * waiting for Compose to go idle after each click so the next lookup sees the new screen.
 */
package com.rensaren.jmssenior.ui

import android.content.Context
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.rensaren.jmssenior.MainActivity
import com.rensaren.jmssenior.setOnline
import com.rensaren.jmssenior.startFirebase
import org.junit.After
import org.junit.Before
import org.junit.Rule

/** A job test: the host's part, then MainActivity driven through its screens. */
abstract class AppTest {
    /**
     * An empty rule hosts no activity of its own, so every node lookup needs launch to have run
     * first.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    protected lateinit var context: Context
    /**
     * Null until launch, so close does nothing for a test that never launched.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun host() {
        context = startFirebase()
        setOnline(true)
    }

    @After
    fun close() {
        scenario?.close()
    }

    /** Starts MainActivity; a second call closes the running one first (the app started again). */
    protected fun launch() {
        scenario?.close()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.waitForIdle()
    }

    /**
     * Throws after five seconds without a node whose text equals [text], or contains it when
     * [substring] is true.
     */
    protected fun waitFor(text: String, substring: Boolean = false) =
        compose.waitUntil(5_000) {
            compose.onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty()
        }

    /**
     * Checks once and does not wait, so it only sees what is already composed.
     */
    protected fun shows(text: String, substring: Boolean = false) =
        compose.onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty()

    /** Clicks the first clickable node showing [text], scrolled into view where it scrolls. */
    protected fun tap(text: String) {
        waitFor(text)
        val node = compose.onAllNodes(hasText(text) and hasClickAction()).onFirst()
        // performScrollTo fails on a node with no scrollable ancestor; that failure is dropped and
        // the click still goes ahead.
        runCatching { node.performScrollTo() }
        node.performClick()
        compose.waitForIdle()
    }

    protected fun tapIcon(description: String) {
        compose.onNodeWithContentDescription(description).performClick()
        compose.waitForIdle()
    }

    protected fun type(label: String, value: String) {
        compose.onNodeWithText(label).performTextInput(value)
    }

    protected fun retype(label: String, value: String) {
        compose.onNodeWithText(label).performTextReplacement(value)
    }
}
