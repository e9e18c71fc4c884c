/*
 * Asks the admin repository to deactivate one user's premium and shows the repository's message as
 * a toast. On success it reloads the subscription list into the caller's states. The scope and
 * states are handed to loadPremiumSubscriptions unchanged.
 */
package com.rensaren.jmssenior.navigation

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.rensaren.jmssenior.data.repository.AdminAuthRepository
import com.rensaren.jmssenior.data.repository.PremiumSubscriptionItem
import kotlinx.coroutines.CoroutineScope

// Deactivates a premium subscription and reloads the list on success.
suspend fun deactivatePremiumAndReload(
    repository: AdminAuthRepository,
    uid: String,
    context: Context,
    scope: CoroutineScope,
    isLoadingState: MutableState<Boolean>,
    errorMessageState: MutableState<String?>,
    subscriptionsState: MutableState<List<PremiumSubscriptionItem>>
) {
    val result = repository.deactivatePremium(uid)
    // The toast appears on success and on failure, because its text comes from the second element
    // of the result pair.
    Toast.makeText(context, result.second, Toast.LENGTH_LONG).show()
    // The first element of the pair decides whether the list is reloaded.
    if (result.first) {
        loadPremiumSubscriptions(
            scope,
            repository,
            isLoadingState,
            errorMessageState,
            subscriptionsState
        )
    }
}
