package com.rensaren.jmssenior.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.rensaren.jmssenior.ui.screens.MockStreamScreen
import com.rensaren.jmssenior.ui.screens.MockTestConfigScreen
import com.rensaren.jmssenior.ui.screens.TestScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun NavHostController.popBack() {
    popBackStack()
}

private fun loadPaymentRequestsAction(
    scope: CoroutineScope,
    adminAuthRepository: com.rensaren.jmssenior.data.repository.AdminAuthRepository,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    requests: MutableState<List<com.rensaren.jmssenior.data.repository.PaymentRequestData>>
) {
    loadPaymentRequests(scope, adminAuthRepository, isLoading, errorMessage, requests)
}

private fun approveRequest(
    scope: CoroutineScope,
    processing: MutableState<Boolean>,
    adminAuthRepository: com.rensaren.jmssenior.data.repository.AdminAuthRepository,
    context: Context,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    requests: MutableState<List<com.rensaren.jmssenior.data.repository.PaymentRequestData>>,
    requestId: String
) {
    // Ignore taps while another request is being processed
    if (processing.isProcessing()) return
    scope.launch {
        // Both outcomes clear the processing flag so later taps are accepted again. Only success
        // reloads the list, so it reflects the approved request.
        adminAuthRepository.approvePaymentRequest(requestId, context).fold(
            onSuccess = { message ->
                processing.value = false
                loadPaymentRequestsAction(scope, adminAuthRepository, isLoading, errorMessage, requests)
            },
            onFailure = { error ->
                processing.value = false
                errorMessage.value = error.message
            }
        )
    }
}

private fun rejectRequest(
    scope: CoroutineScope,
    processing: MutableState<Boolean>,
    adminAuthRepository: com.rensaren.jmssenior.data.repository.AdminAuthRepository,
    context: Context,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    requests: MutableState<List<com.rensaren.jmssenior.data.repository.PaymentRequestData>>,
    requestId: String
) {
    // Ignore taps while another request is being processed
    if (processing.isProcessing()) return
    scope.launch {
        adminAuthRepository.rejectPaymentRequest(requestId, context).fold(
            onSuccess = { message ->
                processing.value = false
                loadPaymentRequestsAction(scope, adminAuthRepository, isLoading, errorMessage, requests)
            },
            onFailure = {
                processing.value = false
            }
        )
    }
}

@Composable
fun mockStreamRoute(
    navController: NavHostController,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    MockStreamScreen(
        onBack = { navController.popBackFromMockStream() },
        onStreamSelect = { stream ->
            navController.setMockStreamAndNavigate(stream)
        }
    )
}

private fun NavHostController.popBackFromMockStream() {
    popBackStack()
}

private fun NavHostController.setMockStreamAndNavigate(stream: String) {
    // The value goes on the current entry before navigating, so the next destination finds it
    // through previousBackStackEntry.
    currentBackStackEntry?.savedStateHandle?.set("mockStream", stream)
    navigate("mock_config")
}

@Composable
fun mockTestConfigRoute(
    navController: NavHostController,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    // The stream was stored on the stream picker's entry before it navigated here, so it is read
    // from the previous entry. It falls back to "PCM" when nothing was stored.
    val stream = navController.previousBackStackEntry?.savedStateHandle?.get<String>("mockStream") ?: "PCM"
    MockTestConfigScreen(
        stream = stream,
        onBack = { navController.popBackFromMockConfig() },
        onStart = { questionCount, duration ->
            navController.saveMockConfigAndNavigate(stream, questionCount, duration)
        },
        onBuyPremium = { navController.navigatePremiumPlans() }
    )
}

private fun NavHostController.popBackFromMockConfig() {
    popBackStack()
}

private fun NavHostController.navigatePremiumPlans() {
    navigate("premium_plans")
}

/**
 * The test route reads these from its previous entry, which is this config entry, so the stream is
 * stored again here rather than read from the stream screen's entry.
 */
private fun NavHostController.saveMockConfigAndNavigate(stream: String, questionCount: Int, duration: Int) {
    currentBackStackEntry?.savedStateHandle?.set("mockStream", stream)
    currentBackStackEntry?.savedStateHandle?.set("mockQuestionCount", questionCount)
    currentBackStackEntry?.savedStateHandle?.set("mockDurationMinutes", duration)
    navigate("mock_test")
}

@Composable
fun testRoute(
    navController: NavHostController,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    // Both flags start false, so the spinner shows first. remember keeps the result across
    // recompositions.
    val accessChecked = remember { mutableStateOf(false) }
    val hasPremiumAccess = remember { mutableStateOf(false) }

    // Keyed on Unit, so the check runs once while this route stays in composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        navController.checkPremiumAccess(hasPremiumAccess, accessChecked)
    }

    // If the check has finished but access was not granted, neither branch runs and this route
    // draws nothing.
    if (accessChecked.isAccessChecked() && hasPremiumAccess.hasPremiumAccess()) {
        val prev = navController.previousBackStackEntry
        val stream = prev?.savedStateHandle?.get<String>("mockStream") ?: "PCM"
        // If no config was saved, the test defaults to 60 questions and 60 minutes.
        val questionCount = prev?.savedStateHandle?.get<Int>("mockQuestionCount") ?: 60
        val duration = prev?.savedStateHandle?.get<Int>("mockDurationMinutes") ?: 60
        
        TestScreen(
            chapterName = "$stream Mock Test",
            exerciseName = "Full Syllabus",
            questionCount = questionCount,
            isNumerical = true,
            timeMinutes = duration,
            stream = stream,
            onBack = { navController.popBackFromTest() }
        )
    } else if (!accessChecked.isAccessChecked()) {
        // Show a spinner until the premium access check has finished
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
    }
}

private fun MutableState<Boolean>.isAccessChecked() =
    value

private fun MutableState<Boolean>.setAccessChecked(checked: Boolean) {
    value = checked
}
