/*
 * A plain, non-suspending wrapper that starts premium subscription loading from code with no
 * coroutine of its own.
 */
package com.rensaren.jmssenior.navigation

import androidx.compose.runtime.MutableState
import com.rensaren.jmssenior.data.repository.AdminAuthRepository
import com.rensaren.jmssenior.data.repository.PremiumSubscriptionItem
import kotlinx.coroutines.CoroutineScope

// Launcher helper for premium subscription loading.
fun triggerPremiumSubscriptionsLoad(
    scope: CoroutineScope,
    repository: AdminAuthRepository,
    isLoadingState: MutableState<Boolean>,
    errorMessageState: MutableState<String?>,
    subscriptionsState: MutableState<List<PremiumSubscriptionItem>>
) {
    // Because this function is not suspend, loadPremiumSubscriptions must also be non-suspending.
    // All five arguments are passed through unchanged.
    loadPremiumSubscriptions(
        scope,
        repository,
        isLoadingState,
        errorMessageState,
        subscriptionsState
    )
}
