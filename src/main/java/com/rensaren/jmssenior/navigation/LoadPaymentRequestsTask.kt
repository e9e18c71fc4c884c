/*
 * Forwards to loadPaymentRequests, passing the scope, repository and the loading, error and list
 * states through under renamed parameters.
 */
package com.rensaren.jmssenior.navigation

import androidx.compose.runtime.MutableState
import com.rensaren.jmssenior.data.repository.AdminAuthRepository
import com.rensaren.jmssenior.data.repository.PaymentRequestItem
import kotlinx.coroutines.CoroutineScope

/**
 * Returns Unit, so callers see the load only through the three states they pass in.
 */
private fun loadPaymentRequestsTask(
    scope: CoroutineScope,
    adminAuthRepository: AdminAuthRepository,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    requests: MutableState<List<PaymentRequestItem>>
) {
    loadPaymentRequests(
        scope = scope,
        adminAuthRepository = adminAuthRepository,
        paymentsLoading = isLoading,
        paymentsError = errorMessage,
        paymentRequests = requests
    )
}
