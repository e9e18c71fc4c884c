/*
 * Rejects one payment request, shows the repository's message as a long toast and, on success,
 * reloads the payment list into the shared loading, error and list states.
 */
package com.rensaren.jmssenior.navigation

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.rensaren.jmssenior.data.repository.AdminAuthRepository
import com.rensaren.jmssenior.data.repository.PaymentRequestItem
import kotlinx.coroutines.CoroutineScope

internal suspend fun rejectPaymentRequestTask(
    adminAuthRepository: AdminAuthRepository,
    requestId: String,
    context: Context,
    isProcessing: MutableState<Boolean>,
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    requests: MutableState<List<PaymentRequestItem>>
) {
    // Raised before the repository call so the processing state covers the whole rejection and any
    // refresh that follows.
    isProcessing.value = true
    val result = adminAuthRepository.rejectPaymentRequest(requestId)
    // The toast shows the second value of the result pair even when rejection fails, and the first
    // value decides the refresh.
    Toast.makeText(context, result.second, Toast.LENGTH_LONG).show()
    // Refresh the list only when the request was rejected
    if (result.first) {
        loadPaymentRequests(
            scope = scope,
            adminAuthRepository = adminAuthRepository,
            paymentsLoading = isLoading,
            paymentsError = errorMessage,
            paymentRequests = requests
        )
    }
    isProcessing.value = false
}
