/*
 * Checks how AppVersionChecker weighs the installed versionCode against a latest version, a
 * minimum version and a force flag.
 */
package com.rensaren.jmssenior.data.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppVersionCheckerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Reduces each result to the pair (updateAvailable, forceUpdateRequired).
     */
    private fun check(latest: Int, minimum: Int, force: Boolean) =
        AppVersionChecker.check(context, latest, minimum, force).let { it.updateAvailable to it.forceUpdateRequired }

    @Test
    fun theInstalledVersionDecidesUpdateAndForce() {
        // The manifest's versionCode is 1.
        assertEquals(1L, AppVersionChecker.check(context, 1, 1, false).installedVersionCode)
        // With the installed code at 1, an update is available only when latest is above 1. Force
        // applies only to an available update, unless the minimum is above the installed code. In
        // that case the update is forced even when latest is 0.
        assertEquals(false to false, check(latest = 1, minimum = 1, force = true))
        assertEquals(true to false, check(latest = 3, minimum = 1, force = false))
        assertEquals(true to true, check(latest = 3, minimum = 1, force = true))
        assertEquals(true to true, check(latest = 3, minimum = 2, force = false))
        assertEquals(false to true, check(latest = 0, minimum = 2, force = false))
    }
}
