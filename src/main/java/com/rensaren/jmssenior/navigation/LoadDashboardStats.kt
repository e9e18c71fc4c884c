/*
 * Fetches four admin dashboard counts one after another into integer Compose states and reports
 * any failure through an error state.
 */
package com.rensaren.jmssenior.navigation

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.rensaren.jmssenior.data.repository.AdminAuthRepository

// Loads the dashboard statistics counts.
suspend fun loadDashboardStats(
    repository: AdminAuthRepository,
    totalStudentsState: MutableIntState,
    activePremiumState: MutableIntState,
    expiredPremiumState: MutableIntState,
    pendingPaymentsState: MutableIntState,
    countErrorState: MutableState<String?>
) {
    // All four calls share one try block. If a later call throws, the counts already written keep
    // their new values and the rest keep their old ones.
    try {
        totalStudentsState.intValue = repository.getTotalStudents()
        activePremiumState.intValue = repository.getActivePremiumCount()
        expiredPremiumState.intValue = repository.getExpiredPremiumCount()
        pendingPaymentsState.intValue = repository.getPendingPaymentCount()
        // The error is cleared only after all four counts load.
        countErrorState.value = null
    } catch (e: Exception) {
        countErrorState.value = e.localizedMessage ?: "Unable to load dashboard statistics"
    }
}
