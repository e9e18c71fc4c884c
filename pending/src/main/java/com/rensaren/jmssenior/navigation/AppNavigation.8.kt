package com.rensaren.jmssenior.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.google.firebase.auth.FirebaseAuth
import com.rensaren.jmssenior.ui.screens.SubjectScreen

sealed class Screen(val route: String) {
    object Onboarding  : Screen("onboarding")
    object Login       : Screen("login")
    object EmailAuth   : Screen("email_auth")
    object Home        : Screen("home")
    object PdfList     : Screen("pdf_list")
    object PdfDownload : Screen("pdf_download")
    object Topper      : Screen("topper")
    object TestHistory : Screen("test_history")
    object Analytics   : Screen("analytics")
    object Profile     : Screen("profile")
    object PremiumPlans: Screen("premium_plans")
    object WrongQuestions: Screen("wrong_questions")
    /**
     * The placeholder name must match the navArgument key "subjectName".
     */
    object Subject     : Screen("subject/{subjectName}") {
        /**
         * The name fills a single path segment, so it must not contain "/".
         */
        fun createRoute(name: String) = "subject/$name"
    }
    object Chapter     : Screen("chapter/{subjectName}") {
        fun createRoute(name: String) = "chapter/$name"
    }
}

// ── Single top helper ─────────────────────────────────────────────────────────
// Clears the whole back stack and opens the destination as single top.
private fun NavOptionsBuilder.singleTopOptions() {
    popUpTo(0) { inclusive = true }
    launchSingleTop = true
}

@Composable
fun AppNavigation(
    onGoogleSignInClick: () -> Unit = {},
    onEmailAuthComplete: (isNewUser: Boolean) -> Unit = { _ -> }
) {
    val navController = rememberNavController()

    val startDestination = remember {
        // Read once per composition via remember, so a later sign-in or sign-out does not change
        // the start destination. If FirebaseAuth cannot be reached, the user is treated as signed
        // out and starts at onboarding.
        val isLoggedIn = try { FirebaseAuth.getInstance().currentUser != null } catch (_: Exception) { false }
        if (isLoggedIn) Screen.Home.route else Screen.Onboarding.route
    }

    NavHost(
        navController    = navController,
        startDestination = startDestination
    ) {

        composable(Screen.TestHistory.route) {
            com.rensaren.jmssenior.ui.screens.TestHistoryScreen(onBack = { navController.popBackStack() })
        }

        composable(Screen.Analytics.route) {
            com.rensaren.jmssenior.ui.screens.AnalyticsScreen(onBack = { navController.popBackStack() })
        }

        composable(Screen.WrongQuestions.route) {
            com.rensaren.jmssenior.ui.screens.WrongQuestionsScreen(
                onBack = { navController.popBackStack() },
                onStartPractice = { navController.navigate("wrong_questions_practice") }
            )
        }

        composable("wrong_questions_practice") {
            com.rensaren.jmssenior.ui.screens.WrongQuestionsPracticeScreen(
                onBack = {
                    navController.navigate("wrong_questions") {
                        // Popping the existing wrong_questions entry inclusively removes it and
                        // the practice screen above it, so the back stack holds a single, freshly
                        // built list.
                        popUpTo("wrong_questions") { inclusive = true }
                    }
                }
            )
        }

        composable(
            route     = Screen.Subject.route,
            arguments = listOf(navArgument("subjectName") { type = NavType.StringType })
        ) { backStackEntry ->
            val subjectName = backStackEntry.arguments?.getString("subjectName") ?: ""
            SubjectScreen(
                subjectName         = subjectName,
                onBack              = { navController.popBackStack() },
                onChapterClick      = { chapter, globalIdx ->
                    navController.currentBackStackEntry?.savedStateHandle?.set("chapterHindi",   chapter.hindi)
                    navController.currentBackStackEntry?.savedStateHandle?.set("chapterEnglish", chapter.english)
                    navController.currentBackStackEntry?.savedStateHandle?.set("chapterIndex",  globalIdx)
                    navController.navigate("chapter/$subjectName")
                },
                onGoToPremium       = { navController.navigate("premium_plans") }
            )
        }
    }
}
