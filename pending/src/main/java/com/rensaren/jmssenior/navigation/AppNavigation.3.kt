package com.rensaren.jmssenior.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.rensaren.jmssenior.data.repository.AdminAuthRepository
import com.rensaren.jmssenior.data.repository.PremiumSubscriptionItem
import com.rensaren.jmssenior.ui.admin.PopupManagementScreen
import com.rensaren.jmssenior.ui.admin.PremiumManagementScreen
import com.rensaren.jmssenior.ui.admin.StudentItem
import com.rensaren.jmssenior.ui.admin.StudentManagementScreen
import kotlinx.coroutines.CoroutineScope

private fun setCountError(countError: MutableState<String>, s: String) {
    countError.value = s
}

private fun navigateToStudentManagement(navController: NavHostController) {
    navController.navigate("student_management")
}

private fun navigateToPaymentRequests(navController: NavHostController) {
    navController.navigate("payment_requests")
}

private fun navigateToPremiumManagement(navController: NavHostController) {
    navController.navigate("premium_management")
}

private fun navigateToPopupManagement(navController: NavHostController) {
    navController.navigate("popup_management")
}

/**
 * Logout runs before navigating, so home is never shown while the admin session is still active.
 */
private fun logoutAndGoHome(adminAuthRepository: AdminAuthRepository, navController: NavHostController) {
    adminAuthRepository.logout()
    navController.navigate("home") {
        // popUpTo(0) with inclusive clears the whole back stack, so Back from home cannot return
        // to an admin screen after logout; launchSingleTop keeps a second home copy from being
        // pushed.
        popUpTo(0) { inclusive = true }
        launchSingleTop = true
    }
}

@Composable
private fun AnimatedContentScope.popupManagementRoute(
    navController: NavHostController,
    entry: NavBackStackEntry,
) {
    // Keyed on navController, the lambda keeps the same identity across recompositions.
    val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
    PopupManagementScreen(onBack = onBack)
}

@Composable
private fun AnimatedContentScope.studentManagementRoute(
    adminAuthRepository: AdminAuthRepository,
    navController: NavHostController,
    entry: NavBackStackEntry,
) {
    val students = remember { mutableStateOf<List<StudentItem>>(emptyList()) }
    // Starts true so the screen shows loading before the first fetch completes, not an empty list.
    val isLoading = remember { mutableStateOf(true) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    // Keyed on Unit, the load runs once when this entry enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { studentLoadBlockImpl(adminAuthRepository, isLoading, errorMessage, students) }
    val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
    StudentManagementScreen(students = students.value, isLoading = isLoading.value, errorMessage = errorMessage.value, onBack = onBack)
}

@Composable
private fun AnimatedContentScope.premiumManagementRoute(
    coroutineScope: CoroutineScope,
    adminAuthRepository: AdminAuthRepository,
    navController: NavHostController,
    context: Context,
    entry: NavBackStackEntry,
) {
    val subscriptions = remember { mutableStateOf<List<PremiumSubscriptionItem>>(emptyList()) }
    val isLoading = remember { mutableStateOf(true) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(Unit) { premiumLoadBlockImpl(coroutineScope, adminAuthRepository, isLoading, errorMessage, subscriptions) }
    val onBack: () -> Unit = remember(navController) { { backFromPremium(navController) } }
    // The state holders are remembered for this entry and never replaced, so only the captured
    // collaborators are keys.
    val onRefresh: () -> Unit = remember(coroutineScope, adminAuthRepository) {
        { onPremiumAction(coroutineScope, adminAuthRepository, isLoading, errorMessage, subscriptions) }
    }
    val onInputCodeChange: (String) -> Unit = remember(coroutineScope, adminAuthRepository, context) { { code: String -> onPremiumInput(coroutineScope, adminAuthRepository, context, isLoading, errorMessage, subscriptions, code) } }
    PremiumManagementScreen(subscriptions = subscriptions.value, isLoading = isLoading.value, errorMessage = errorMessage.value, onBack = onBack, onRefresh = onRefresh, onInputCodeChange = onInputCodeChange)
}
