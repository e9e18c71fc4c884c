/*
 * Signs an admin in through the repository, driving loading and error states for the UI, and on
 * success replaces the login screen with the dashboard.
 */
package com.rensaren.jmssenior.navigation

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

import com.rensaren.jmssenior.data.repository.AdminAuthRepository

internal suspend fun loginAdmin(
    adminAuthRepository: AdminAuthRepository,
    email: String,
    password: String,
    navController: NavHostController,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>
) {
    isLoading.value = true
    // Clears an earlier error before retrying.
    errorMessage.value = null
    val (success, error) = adminAuthRepository.login(email, password)
    isLoading.value = false
    if (success) {
        navController.navigate("admin_dashboard") { popUpTo("admin_login") { inclusive = true } }
    } else errorMessage.value = error
}
