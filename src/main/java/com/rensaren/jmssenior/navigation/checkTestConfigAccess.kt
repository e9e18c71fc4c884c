/*
 * Gates the test configuration screen: access holds when isFreeChapterOne accepts the chapter or
 * premium is active, otherwise premium plans opens.
 */
package com.rensaren.jmssenior.navigation

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

import com.rensaren.jmssenior.data.repository.PremiumAccessRepository

internal suspend fun checkTestConfigAccess(
    chapterName: String,
    navController: NavHostController,
    hasPremiumAccess: MutableState<Boolean>,
    accessChecked: MutableState<Boolean>
) {
    val chapter = chapterName
    val hasAccess = isFreeChapterOne(chapter) || PremiumAccessRepository().isPremiumActive()
    hasPremiumAccess.value = hasAccess
    accessChecked.value = true
    if (!hasAccess) {
        navController.navigate("premium_plans") {
            // The route template, placeholders included, names the destination to pop, so Back
            // skips the locked screen.
            popUpTo("test_config/{subjectName}/{chapterName}/{chapterIndex}") { inclusive = true }
            launchSingleTop = true
        }
    }
}
