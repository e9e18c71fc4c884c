package com.rensaren.jmssenior.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.google.firebase.auth.FirebaseAuth
import com.rensaren.jmssenior.data.model.PaymentRequest
import com.rensaren.jmssenior.data.repository.PaymentRepository
import com.rensaren.jmssenior.ui.screens.AboutDeveloperScreen
import com.rensaren.jmssenior.ui.screens.HelpAndSupportScreen
import com.rensaren.jmssenior.ui.screens.PaymentInstructionsScreen
import com.rensaren.jmssenior.ui.screens.PremiumPlansScreen
import com.rensaren.jmssenior.ui.screens.PrivacyPolicyScreen
import com.rensaren.jmssenior.ui.screens.ProfileScreen
import com.rensaren.jmssenior.ui.screens.TermsAndConditionsScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun AnimatedContentScope.aboutDeveloperDestination(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    AboutDeveloperScreen(
        onNavigateUp = { navController.popBackStack() }
    )
}

@Composable
fun AnimatedContentScope.termsDestination(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    TermsAndConditionsScreen(
        onNavigateUp = { navController.popBackStack() }
    )
}

@Composable
fun AnimatedContentScope.privacyPolicyDestination(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    PrivacyPolicyScreen(
        onNavigateUp = { navController.popBackStack() }
    )
}

@Composable
fun AnimatedContentScope.helpAndSupportDestination(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    HelpAndSupportScreen(
        onNavigateUp = { navController.popBackStack() }
    )
}

/**
 * The route "payment/$months/$price" must keep this order and stay integer-only to match
 * paymentArguments. For example, 3 months at 249 gives "payment/3/249".
 */
@Composable
fun AnimatedContentScope.premiumPlansDestination(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    PremiumPlansScreen(
        onNavigateUp = { navController.popBackStack() },
        onPlanSelected = { months, price ->
            navController.navigate("payment/$months/$price")
        }
    )
}

// Both arguments of the payment route are integers.
val paymentArguments = listOf(
    navArgument("months") { type = NavType.IntType },
    navArgument("price") { type = NavType.IntType }
)

@Composable
fun AnimatedContentScope.paymentInstructionsDestination(
    navController: NavHostController,
    context: Context,
    scope: CoroutineScope,
    paymentRepository: PaymentRepository,
    backStackEntry: NavBackStackEntry
) {
    // The fallbacks of 1 month and 99 apply only when the entry has no arguments bundle at all. A
    // bundle that lacks the key makes getInt return 0 instead.
    val months = backStackEntry.arguments?.getInt("months") ?: 1
    val price = backStackEntry.arguments?.getInt("price") ?: 99

    // Price is passed in whole rupees as the UPI "am" value. The payee name and note are
    // URI-encoded because they contain spaces. The WhatsApp message gives validity as months × 30
    // days, so a 3-month plan shows 90 days.
    PaymentInstructionsScreen(
        months = months,
        price = price,
        onNavigateUp = { navController.popBackStack() },
        onPayWithUpi = {
            val upiId = "payee@okexample"
            val name = "Payee Name"
            val uri = Uri.parse("upi://pay?pa=$upiId&pn=${Uri.encode(name)}&am=$price&cu=INR&tn=${Uri.encode("JMS SENIOR Premium - $months Month Plan")}")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            val chooser = Intent.createChooser(intent, "Pay with UPI")
            context.startActivity(chooser)
        },
        onShareWhatsApp = {
            // Prefilled message with the subscription details
            val prefilledMessage = """
                Hello JMS SENIOR Admin!
                
                I have completed my Premium Test Series payment.
                
                Plan: $months Month(s)
                Amount: ₹$price
                Validity: ${months * 30} Days
                
                UPI ID: payee@okexample
                
                Transaction ID / UTR: [Please enter your Transaction ID here]
                
                Please verify my payment and activate my Premium access.
                
                Thank you.
            """.trimIndent()
            
            val adminPhone = "910000000000"
            val url = "https://wa.me/$adminPhone?text=${Uri.encode(prefilledMessage)}"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
        },
        onSubmitTransactionId = { txnId ->
            scope.launch {
                // The request is still built when no user is signed in, with the userId left
                // empty.
                val currentUserId = FirebaseAuth.getInstance().currentUser?.uid ?: ""
                val reqOf = PaymentRequest(
                    userId = currentUserId,
                    planMonths = months,
                    planPrice = price,
                    upiId = "payee@okexample",
                    transactionId = txnId,
                    status = "pending"
                )
                // submitPaymentRequest returns a Result, so success and failure each show their
                // own long Toast instead of throwing into the coroutine.
                val writeResult = paymentRepository.submitPaymentRequest(reqOf)
                writeResult.onSuccess { _ ->
                    android.widget.Toast.makeText(context, "Request added successfully. Verification in progress.", android.widget.Toast.LENGTH_LONG).show()
                }.onFailure { err ->
                    android.widget.Toast.makeText(context, "Submission error: ${err.message}", android.widget.Toast.LENGTH_LONG).show()
                }
            }
        }
    )
}

@Composable
fun AnimatedContentScope.profileDestination(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    // Signing out navigates to "login" with popUpTo(0) inclusive, which clears the whole back
    // stack, so Back cannot return to screens from the signed-in session.
    ProfileScreen(
        onNavigateUp = { navController.popBackStack() },
        onSignOut = {
            FirebaseAuth.getInstance().signOut()
            navController.navigate("login") { popUpTo(0) { inclusive = true } }
        }
    )
}
