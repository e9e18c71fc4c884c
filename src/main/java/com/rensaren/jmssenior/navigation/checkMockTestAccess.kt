/*
 * Gates the mock test behind active premium, with no free-chapter exception, then records the
 * result and sends refused users to premium plans.
 */
package com.rensaren.jmssenior.navigation

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

import com.rensaren.jmssenior.data.repository.PremiumAccessRepository

internal suspend fun checkMockTestAccess(
    navController: NavHostController,
    hasPremiumAccess: MutableState<Boolean>,
    accessChecked: MutableState<Boolean>
) {
    val hasAccess = PremiumAccessRepository().isPremiumActive()
    hasPremiumAccess.value = hasAccess
    accessChecked.value = true
    if (!hasAccess) {
        navController.navigate("premium_plans") {
            // Removing mock_test from the back stack keeps Back from returning to the locked
            // screen.
            popUpTo("mock_test") { inclusive = true }
            launchSingleTop = true
        }
    }
}
