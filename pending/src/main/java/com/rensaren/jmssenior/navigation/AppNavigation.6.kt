package com.rensaren.jmssenior.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.rensaren.jmssenior.ui.screens.HomeScreen

// Content builders for the home and app-features routes.
@Composable
private fun AnimatedContentScope.homeRouteContent(
    navController: NavHostController,
    context: Context,
    @Suppress("UNUSED_PARAMETER") backStackEntry: NavBackStackEntry
) {
    // Each home action either pushes a fixed route string, which must match a route registered in
    // the nav graph, or opens a web page through an ACTION_VIEW intent on context. Subject routes
    // are built by Screen.subjectRoute from the tapped name.
    HomeScreen(
        onSubjectClick = { name ->
            navController.navigate(Screen.subjectRoute(name))
        },
        onHistoryClick = {
            navController.navigate("test_history")
        },
        onAnalyticsClick = {
            navController.navigate("analytics")
        },
        onWrongQuestionsClick = {
            navController.navigate("wrong_questions")
        },
        onProfileClick = {
            navController.navigate("profile")
        },
        onMockClick = {
            navController.navigate("mock_stream")
        },
        onUpgradeClick = {
            navController.navigate("premium_plans")
        },
        onAdminClick = {
            navController.navigate("admin_login")
        },
        onAppFeaturesClick = {
            navController.navigate("app_features")
        },
        onAboutDeveloperClick = {
            navController.navigate("about_developer")
        },
        onTermsClick = {
            navController.navigate("terms_conditions")
        },
        onPrivacyClick = {
            navController.navigate("privacy_policy")
        },
        onHelpClick = {
            navController.navigate("help_support")
        },
        onShareApp = {
            val shareIntent = android.content.Intent(
                android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("https://publisher.example/app.html")
            )
            context.startActivity(shareIntent)
        },
        onVisitWebsite = {
            val shareIntent = android.content.Intent(
                android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("https://publisher.example")
            )
            context.startActivity(shareIntent)
        },
        onMoreApps = {
            val shareIntent = android.content.Intent(
                android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("https://publisher.example/apps.html")
            )
            context.startActivity(shareIntent)
        },
        onLogoutClick = {
            com.google.firebase.auth.FirebaseAuth.getInstance().signOut()
            // Clear the whole back stack so the user cannot navigate back after signing out
            navController.navigate("login") {
                // Popping up to 0 inclusively also removes the start destination, so login is left
                // as the only entry and back leaves the app.
                popUpTo(0) { inclusive = true }
                // A repeated logout tap reuses the login entry on top instead of stacking a second
                // copy.
                launchSingleTop = true
            }
        }
    )
}

/**
 * This screen needs no Context because it only navigates back.
 */
@Composable
private fun AnimatedContentScope.appFeaturesRouteContent(
    navController: NavHostController,
    @Suppress("UNUSED_PARAMETER") backStackEntry: NavBackStackEntry
) {
    // Popping returns to whichever screen pushed app_features.
    com.rensaren.jmssenior.ui.screens.AppFeaturesScreen(
        onBack = { navController.popBackStack() }
    )
}
