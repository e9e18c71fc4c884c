/*
 * Decides whether a chapter may be opened and writes the decision into two Compose states. If
 * access is denied, it navigates to the premium plans screen. Chapters that isFreeChapterOne
 * accepts skip the check; every other chapter asks a new PremiumAccessRepository instance whether
 * premium is active.
 */
package com.rensaren.jmssenior.navigation

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.rensaren.jmssenior.data.repository.PremiumAccessRepository

// Chapter one is always free; every other chapter needs an active premium subscription.
suspend fun checkChapterAccess(
    chapterName: String,
    navController: NavHostController,
    hasAccessState: MutableState<Boolean>,
    accessCheckedState: MutableState<Boolean>
) {
    val hasAccess = if (isFreeChapterOne(chapterName)) {
        true
    } else {
        PremiumAccessRepository().isPremiumActive()
    }

    hasAccessState.value = hasAccess
    // The checked flag is set only after the access value, so anything that waits on it reads the
    // final decision.
    accessCheckedState.value = true

    if (!hasAccessState.value) {
        navController.navigate("premium_plans") {
            // This removes the test destination, including itself, from the back stack, so going
            // back from the plans screen skips the blocked test.
            popUpTo("test/{subjectName}/{chapterName}/{chapterIndex}/{questionCount}/{randomOrder}/{durationMinutes}") { inclusive = true }
            launchSingleTop = true
        }
    }
}
