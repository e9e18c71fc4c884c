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
import com.rensaren.jmssenior.data.repository.PaymentRequestItem
import com.rensaren.jmssenior.data.repository.PremiumSubscriptionItem
import com.rensaren.jmssenior.ui.admin.PaymentRequestsScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun loadPremiumSubscriptions(
    scope: CoroutineScope,
    adminAuthRepository: AdminAuthRepository,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    subscriptions: MutableState<List<PremiumSubscriptionItem>>
) {
    scope.launch {
        setSubscriptionsLoading(isLoading, true)
        // The old error is cleared before fetching so a retry does not show a stale message next
        // to the spinner.
        setSubscriptionsError(errorMessage, null)
        try {
            val loaded = adminAuthRepository.getAllPremiumSubscriptions()
            // On failure this is skipped, so the previously loaded subscriptions stay visible
            // under the error.
            setSubscriptions(subscriptions, loaded)
        } catch (e: Exception) {
            setSubscriptionsError(
                errorMessage,
                e.localizedMessage ?: "Failed to load premium subscriptions."
            )
        }
        // Placed after try/catch so loading is cleared whether the fetch succeeded or failed.
        setSubscriptionsLoading(isLoading, false)
    }
}

private fun navigateBack(navController: NavHostController) {
    navController.popBackStack()
}

private fun loadSubscriptionsAction(
    scope: CoroutineScope,
    adminAuthRepository: AdminAuthRepository,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    subscriptions: MutableState<List<PremiumSubscriptionItem>>
) = loadPremiumSubscriptions(scope, adminAuthRepository, isLoading, errorMessage, subscriptions)

private fun onUserSelected(
    uid: String,
    scope: CoroutineScope,
    adminAuthRepository: AdminAuthRepository,
    context: Context,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    subscriptions: MutableState<List<PremiumSubscriptionItem>>
) {
    // The same scope is passed on to the handler, so any work it launches outlives this coroutine.
    scope.launch {
        handleSubscriptionUserAction(
            subscriptionUserUid = uid,
            adminAuthRepository = adminAuthRepository,
            context = context,
            scope = scope,
            isLoading = isLoading,
            errorMessage = errorMessage,
            subscriptions = subscriptions
        )
    }
}

// Payment requests destination: holds its own list, loading, error and processing state.
@Composable
private fun AnimatedContentScope.paymentRequestsDestination(
    scope: CoroutineScope,
    adminAuthRepository: AdminAuthRepository,
    navController: NavHostController,
    context: Context,
    backStackEntry: NavBackStackEntry
) {
    // Plain remember, so this state is rebuilt and refetched whenever the destination re-enters
    // composition.
    val paymentRequests = remember { mutableStateOf(emptyList<PaymentRequestItem>()) }
    // Starts true because the first fetch only begins after the first composition. The screen
    // shows loading instead of an empty list in the meantime.
    val paymentsLoading = remember { mutableStateOf(true) }
    val paymentsError = remember { mutableStateOf<String?>(null) }
    val isProcessing = remember { mutableStateOf(false) }

    // Runs once per entry into composition. The fetch is launched in the outer scope, not the
    // effect's own, so leaving the screen does not cancel a request already in flight.
    LaunchedEffect(Unit) {
        loadPaymentRequests(
            scope,
            adminAuthRepository,
            paymentsLoading,
            paymentsError,
            paymentRequests
        )
    }

    PaymentRequestsScreen(
        requests = getPaymentRequests(paymentRequests),
        isLoading = getPaymentsLoading(paymentsLoading),
        error = getPaymentsError(paymentsError),
        onBack = { navigateBackFromPayments(navController) },
        onRetry = {
            loadPaymentRequestsAction(
                scope,
                adminAuthRepository,
                paymentsLoading,
                paymentsError,
                paymentRequests
            )
        },
        onApprove = { requestId ->
            onPaymentAction(
                scope,
                isProcessing,
                adminAuthRepository,
                context,
                paymentsLoading,
                paymentsError,
                paymentRequests,
                requestId
            )
        },
        onReject = { requestId ->
            onPaymentDecision(
                scope,
                isProcessing,
                adminAuthRepository,
                context,
                paymentsLoading,
                paymentsError,
                paymentRequests,
                requestId
            )
        }
    )
}

private fun setPaymentRequests(
    paymentRequests: MutableState<List<PaymentRequestItem>>,
    value: List<PaymentRequestItem>
) {
    paymentRequests.value = value
}

private fun getPaymentRequests(paymentRequests: MutableState<List<PaymentRequestItem>>): List<PaymentRequestItem> =
    paymentRequests.value

private fun getPaymentsLoading(paymentsLoading: MutableState<Boolean>): Boolean =
    paymentsLoading.value

private fun setPaymentsLoading(paymentsLoading: MutableState<Boolean>, value: Boolean) {
    paymentsLoading.value = value
}

private fun getPaymentsError(paymentsError: MutableState<String?>): String? =
    paymentsError.value

private fun setPaymentsError(paymentsError: MutableState<String?>, value: String?) {
    paymentsError.value = value
}

private fun getProcessing(isProcessing: MutableState<Boolean>): Boolean =
    isProcessing.value

private fun setProcessing(isProcessing: MutableState<Boolean>, value: Boolean) {
    isProcessing.value = value
}

private fun loadPaymentRequests(
    scope: CoroutineScope,
    adminAuthRepository: AdminAuthRepository,
    paymentsLoading: MutableState<Boolean>,
    paymentsError: MutableState<String?>,
    paymentRequests: MutableState<List<PaymentRequestItem>>
) {
    scope.launch {
        setPaymentsLoading(paymentsLoading, true)
        setPaymentsError(paymentsError, null)
        try {
            // If this throws, the earlier list is kept and only the error is set.
            val requests = adminAuthRepository.getAllPaymentRequests()
            setPaymentRequests(paymentRequests, requests)
        } catch (e: Exception) {
            setPaymentsError(
                paymentsError,
                e.localizedMessage ?: "Failed to load payment requests."
            )
        }
        // Cleared after try/catch so a failed fetch does not leave the spinner running.
        setPaymentsLoading(paymentsLoading, false)
    }
}
