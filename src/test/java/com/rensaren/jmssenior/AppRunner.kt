/*
 * Launches the real MainActivity under Robolectric and prints what its first screen shows, so the
 * app can be inspected from the command line. Firebase and the network are set up before the
 * launch. main runs the class through JUnitCore and turns the outcome into the process exit code.
 * screenTexts is top-level, so other code in the package can reuse it.
 */
package com.rensaren.jmssenior

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import kotlin.system.exitProcess
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts MainActivity under Robolectric outside the test run (surefire skips this class: its name
 * does not end in Test) and prints the texts of the first screen:
 *   mvn -B -q test-compile exec:exec@run-app
 * Only the host's part is done here: the default FirebaseApp, as FirebaseInitProvider makes it,
 * and a connected network.
 */
@RunWith(RobolectricTestRunner::class)
class AppRunner {
    /**
     * An empty compose rule sets no content of its own. It finds the Compose hierarchy of whatever
     * activity the scenario launches.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        // Both steps run before the launch, so the activity starts in the state the host would
        // give it.
        startFirebase()
        setOnline(true)
        ActivityScenario.launch(MainActivity::class.java).use {
            // Lets recomposition and queued main-thread work settle, so the printed texts belong
            // to the settled first screen.
            compose.waitForIdle()
            println("MainActivity shows:")
            screenTexts(compose).forEach { println("  $it") }
        }
    }
}

/**
 * Reads every node of the unmerged tree, so texts inside merged elements are listed separately.
 * Each node gives its Text values as they are and its content descriptions in square brackets; an
 * icon described as Back prints as [Back].
 */
fun screenTexts(compose: androidx.compose.ui.test.junit4.ComposeTestRule): List<String> =
    compose.onAllNodes(SemanticsMatcher("any node") { true }, useUnmergedTree = true)
        .fetchSemanticsNodes()
        .flatMap { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "[$it]" }
        }

fun main() {
    val result = JUnitCore.runClasses(AppRunner::class.java)
    // Prints the stack trace of each failure, then exits with 1 on any failure and 0 on a clean
    // run.
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
