/*
 * Gates a subject's chapter screen behind premium access. It publishes the result to two Compose
 * states and sends refused users to the premium plans screen.
 */
package com.rensaren.jmssenior.navigation

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

import com.rensaren.jmssenior.data.repository.PremiumAccessRepository

private suspend fun checkChapterAccessForSubject(
    chapterEnglish: String,
    navController: NavHostController,
    hasAccess: MutableState<Boolean>,
    accessChecked: MutableState<Boolean>,
    subject: String
) {
    val chapter = chapterEnglish
    // isFreeChapterOne is checked first, so the premium lookup runs only when it returns false.
    val hasAccessResult = isFreeChapterOne(chapter) || PremiumAccessRepository().isPremiumActive()
    hasAccess.value = hasAccessResult
    accessChecked.value = true
    if (!hasAccessResult) {
        navController.navigate("premium_plans") {
            popUpTo("chapter/$subject") { inclusive = true }
            launchSingleTop = true
        }
    }
}
