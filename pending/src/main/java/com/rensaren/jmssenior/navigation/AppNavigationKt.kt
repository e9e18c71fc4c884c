package com.rensaren.jmssenior.navigation

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.navigation.NavHostController
import androidx.navigation.navArgument
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.google.firebase.auth.FirebaseAuth
import com.rensaren.jmssenior.data.repository.AdminAuthRepository
import com.rensaren.jmssenior.data.repository.PaymentRepository
import com.rensaren.jmssenior.ui.screens.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Hosts every screen route. The admin screens repeat one gate: they check isCurrentUserAdmin, show
 * a spinner while it is pending, render on true and redirect to admin_login on false.
 */
@Composable
fun AppNavigation(
    navController: NavHostController,
    authViewModel: AuthViewModel,
    navDirection: String? = null
) {
    val context = androidx.compose.ui.platform.LocalContext.current
    // remember keeps one repository instance across recompositions, and every admin destination
    // shares it.
    val adminAuthRepository = remember { AdminAuthRepository(context) }
    val paymentRepository = remember { PaymentRepository(context) }
    // The graph opens on test_history, not on login or home.
    val startDestination = "test_history"
    // This scope belongs to AppNavigation, not to one destination. Coroutines launched from it
    // keep running after the screen that started them leaves the back stack, and are cancelled
    // only when AppNavigation leaves composition.
    val scope = rememberCoroutineScope()

    NavHost(navController = navController, startDestination = startDestination) {
        composable("login") { backStackEntry ->
            LoginScreen(
                onGoogleSignInClick = { },
                onRegisterClick = {
                    navController.navigate("register")
                },
                onForgotPasswordClick = {
                    navController.navigate("forgot_password")
                },
                onNavigateToAdmin = {
                    navController.navigate("home") {
                        // Removing login from the stack keeps Back on home from returning to the
                        // login form. launchSingleTop avoids a second home if one is already on
                        // top.
                        popUpTo("login") { inclusive = true }
                        launchSingleTop = true
                    }
                }
            )
        }

        composable("register") { backStackEntry ->
            RegisterScreen(
                onLoginClick = { navController.popBackStack() }
            )
        }

        composable("forgot_password") { backStackEntry ->
            ForgotPasswordScreen(
                onBackTapped = { navController.popBackStack() },
                onGoToLogin = { navController.popBackStack() }
            )
        }

        composable("admin_login") {
            // Shadows the outer context; both come from LocalContext.
            val context = androidx.compose.ui.platform.LocalContext.current
            AdminLogin(
                onAdminLogin = { email, password ->
                    scope.launch {
                        // The Result has two negative outcomes. Success(false) means the
                        // credentials were rejected, while a failure means the check itself did
                        // not complete; each gets its own message.
                        val result = adminAuthRepository.authenticateAdmin(email, password)
                        result.fold(
                            onSuccess = { success ->
                                if (success) {
                                    navController.navigate("admin_dashboard") {
                                        popUpTo("admin_login") { inclusive = true }
                                        launchSingleTop = true
                                    }
                                } else {
                                    Toast.makeText(context, "Invalid admin credentials", Toast.LENGTH_SHORT).show()
                                }
                            },
                            onFailure = {
                                Toast.makeText(context, "Admin login failed", Toast.LENGTH_SHORT).show()
                            }
                        )
                    }
                },
                onBackToMain = {
                    navController.navigate("login") {
                        popUpTo("admin_login") { inclusive = true }
                        launchSingleTop = true
                    }
                }
            )
        }

        composable("admin_dashboard") {
            val context = androidx.compose.ui.platform.LocalContext.current
            // Three states: null while the check is pending, then true or false. Starting at null
            // shows the spinner instead of redirecting before the answer arrives.
            var isAuthorized by remember { mutableStateOf<Boolean?>(null) }

            // Runs once each time this destination enters composition, so the admin check is
            // repeated when the screen is shown again rather than carried over from an earlier
            // visit.
            LaunchedEffect(Unit) {
                val result = adminAuthRepository.isCurrentUserAdmin()
                // A failed lookup is treated exactly like a non-admin, so errors lead to the
                // redirect rather than to the dashboard.
                result.fold(
                    onSuccess = { isAdmin -> isAuthorized = isAdmin },
                    onFailure = { isAuthorized = false }
                )
            }

            when (isAuthorized) {
                true -> AdminDashboard(
                    onNavigateToPopupManagement = { navController.navigate("popup_management") },
                    onNavigateToPaymentRequests = { navController.navigate("payment_requests") },
                    onNavigateToStudentManagement = { navController.navigate("student_management") },
                    onNavigateToPremiumManagement = { navController.navigate("premium_management") },
                    onLogout = {
                        FirebaseAuth.getInstance().signOut()
                        navController.navigate("login") {
                            popUpTo("admin_dashboard") { inclusive = true }
                            launchSingleTop = true
                        }
                    }
                )
                // The redirect sits in a LaunchedEffect so the toast and the navigation happen
                // once, not on every recomposition while the state stays false.
                false -> LaunchedEffect(Unit) {
                    Toast.makeText(context, "Admin access required", Toast.LENGTH_SHORT).show()
                    // Popping admin_dashboard inclusively removes the refused screen, so Back from
                    // admin_login does not return to it and repeat the check.
                    navController.navigate("admin_login") {
                        popUpTo("admin_dashboard") { inclusive = true }
                        launchSingleTop = true
                    }
                }
                // Shown until the admin check returns.
                null -> androidx.compose.material3.CircularProgressIndicator()
            }
        }

        composable("popup_management") {
            PopupManagementScreen(
                onBack = {
                    navController.popBackStack()
                }
            )
        }

        composable("student_management") {
            val context = androidx.compose.ui.platform.LocalContext.current
            var isAuthorized by remember { mutableStateOf<Boolean?>(null) }

            LaunchedEffect(Unit) {
                val result = adminAuthRepository.isCurrentUserAdmin()
                result.fold(
                    onSuccess = { isAdmin -> isAuthorized = isAdmin },
                    onFailure = { isAuthorized = false }
                )
            }

            when (isAuthorized) {
                true -> StudentManagementScreen(
                    onBack = {
                        navController.navigate("admin_dashboard") {
                            // Back navigates to admin_dashboard instead of popping. Removing
                            // student_management first leaves the dashboard on top when that is
                            // where the user came from, and launchSingleTop then reuses it rather
                            // than stacking a second copy.
                            popUpTo("student_management") { inclusive = true }
                            launchSingleTop = true
                        }
                    }
                )
                false -> {
                    LaunchedEffect(Unit) {
                        Toast.makeText(context, "Admin access required", Toast.LENGTH_SHORT).show()
                        navController.navigate("admin_login") {
                            popUpTo("student_management") { inclusive = true }
                            launchSingleTop = true
                        }
                    }
                }
                null -> {
                    // Loading state
                    androidx.compose.material3.CircularProgressIndicator()
                }
            }
        }

        composable("premium_management") {
            // Unlike admin_dashboard, this gate's toasts use the context captured at the top of
            // AppNavigation.
            var isAuthorized by remember { mutableStateOf<Boolean?>(null) }

            LaunchedEffect(Unit) {
                val result = adminAuthRepository.isCurrentUserAdmin()
                result.fold(
                    onSuccess = { isAdmin -> isAuthorized = isAdmin },
                    onFailure = { isAuthorized = false }
                )
            }

            when (isAuthorized) {
                true -> {
                    // Both branches show PremiumFileUploadScreen and differ only in what Back and
                    // a successful upload do. showForm lives inside the authorized branch, so it
                    // starts at false whenever this destination is composed afresh.
                    var showForm by remember { mutableStateOf(false) }

                    if (showForm) {
                        PremiumFileUploadScreen(
                            onBackTapped = { showForm = false },
                            onUploadSuccess = { file ->
                                showForm = false
                                scope.launch {
                                    Toast.makeText(context, "File uploaded successfully!", Toast.LENGTH_LONG).show()
                                }
                            }
                        )
                    } else {
                        // Main premium management dashboard
                        PremiumFileUploadScreen(
                            onBackTapped = { navController.popBackStack() },
                            onUploadSuccess = { file ->
                                // Navigate back to main dashboard with success
                                scope.launch {
                                    // The toast is launched on the AppNavigation scope before
                                    // navigating, so leaving premium_management does not cancel
                                    // it.
                                    Toast.makeText(context, "File uploaded successfully!", Toast.LENGTH_LONG).show()
                                }
                                navController.navigate("admin_dashboard") {
                                    popUpTo("premium_management") { inclusive = true }
                                    launchSingleTop = true
                                }
                            }
                        )
                    }
                }
                false -> {
                    LaunchedEffect(Unit) {
                        Toast.makeText(context, "Admin access required", Toast.LENGTH_SHORT).show()
                        navController.navigate("admin_login") {
                            popUpTo("premium_management") { inclusive = true }
                            launchSingleTop = true
                        }
                    }
                }
                null -> {
                    // Loading state
                    androidx.compose.material3.CircularProgressIndicator()
                }
            }
        }

        composable("payment_requests") {
            var isAuthorized by remember { mutableStateOf<Boolean?>(null) }

            LaunchedEffect(Unit) {
                val result = adminAuthRepository.isCurrentUserAdmin()
                result.fold(
                    onSuccess = { isAdmin -> isAuthorized = isAdmin },
                    onFailure = { isAuthorized = false }
                )
            }

            when (isAuthorized) {
                true -> PaymentRequestsScreen(
                    onBack = {
                        navController.navigate("admin_dashboard") {
                            popUpTo("payment_requests") { inclusive = true }
                            launchSingleTop = true
                        }
                    }
                )
                false -> {
                    LaunchedEffect(Unit) {
                        Toast.makeText(context, "Admin access required", Toast.LENGTH_SHORT).show()
                        navController.navigate("admin_login") {
                            popUpTo("payment_requests") { inclusive = true }
                            launchSingleTop = true
                        }
                    }
                }
                null -> {
                    // Loading state
                    androidx.compose.material3.CircularProgressIndicator()
                }
            }
        }

        composable("mock_stream") { backStackEntry ->
            MockStreamScreen(
                onBackTapped = { navController.popBackStack() },
                onStreamSelect = { stream ->
                    // Mock test configuration is handled by the MockStreamScreen itself
                }
            )
        }

        composable("mock_config") { backStackEntry ->
            MockConfigScreen(
                onBackTapped = { navController.popBackStack() },
                stream = "",
                onStartMockTest = { stream, subjects, questionCount, duration ->
                    // Navigate to mock test screen
                    val subjectsJson = subjects.joinToString(",")
                    navController.navigate("mock_test/$stream/$subjectsJson/$questionCount/$duration")
                }
            )
        }

        composable("mock_test") { backStackEntry ->
            MockTestScreen(
                onBackTapped = { navController.popBackStack() },
                stream = "",
                subjects = emptyList(),
                questionCount = 0,
                durationMinutes = 0,
                onStartMockTest = { }
            )
        }

        composable("home") { backStackEntry ->
            HomeScreen(
                isGuest = false,
                onNavigateToPaper = { paper ->
                    navController.currentBackStackEntry?.savedStateHandle?.set("selectedPaper", paper)
                    navController.navigate("subject")
                },
                onNavigateToMockExam = {
                    navController.navigate("mock_stream")
                },
                onNavigateToWrongQuestions = {
                    navController.navigate("wrong_questions")
                },
                onNavigateToResultAnalytics = {
                    navController.navigate("analytics")
                },
                onNavigateToTestHistory = {
                    navController.navigate("test_history")
                },
                onNavigateToProfile = {
                    navController.navigate("profile")
                },
                onNavigateToLogin = {
                    navController.navigate("login") {
                        popUpTo("home") { inclusive = true }
                        launchSingleTop = true
                    }
                },
                onNavigateToPremiumPlans = {
                    navController.navigate("premium_plans")
                }
            )
        }

        composable("app_features") { backStackEntry ->
            AppFeaturesScreen(
                onBackTapped = { navController.popBackStack() }
            )
        }

        composable("about_developer") { backStackEntry ->
            AboutDeveloperScreen(
                onBackTapped = { navController.popBackStack() }
            )
        }

        composable("terms_conditions") { backStackEntry ->
            TermsConditionsScreen(
                onBackTapped = { navController.popBackStack() }
            )
        }

        composable("privacy_policy") { backStackEntry ->
            PrivacyPolicyScreen(
                onBackTapped = { navController.popBackStack() }
            )
        }

        composable("help_support") { backStackEntry ->
            HelpSupportScreen(
                onBackTapped = { navController.popBackStack() }
            )
        }

        composable("premium_plans") { backStackEntry ->
            PremiumPlansScreen(
                onBackTapped = { navController.popBackStack() },
                onGuestUserTapped = {
                    // Navigate back to login for guest users
                    navController.navigate("login") {
                        popUpTo("premium_plans") { inclusive = true }
                        launchSingleTop = true
                    }
                },
                onPaymentRequested = { months, price ->
                    // Navigate to payment screen with details
                    navController.navigate("payment/${months}/${price}")
                }
            )
        }

        composable(
            "payment/{months}/{price}",
            arguments = listOf(
                navArgument("months") { type = androidx.navigation.NavType.IntType },
                navArgument("price") { type = androidx.navigation.NavType.IntType }
            )
        ) { backStackEntry ->
            val months = backStackEntry.arguments?.getInt("months") ?: 1
            // These fallbacks apply only when the entry has no arguments bundle. Price arrives as
            // an Int and is widened to Float. For example, months 3 and price 499 give id "3",
            // title "3 Month Premium Plan" and price 499.0.
            val price = backStackEntry.arguments?.getInt("price") ?: 999

            // Create PlanDetails for payment screen
            val planDetails = PlanDetails(
                id = months.toString(),
                durationMonths = months,
                price = price.toFloat(),
                title = "$months Month Premium Plan",
                subtitle = "Premium Access",
                savings = ""
            )

            // A successful payment returns to the previous entry; a failed one leaves the user on
            // this screen.
            PaymentScreen(
                planDetails = planDetails,
                onBackTapped = { navController.popBackStack() },
                onPaymentSuccess = {
                    navController.popBackStack()
                },
                onPaymentFailed = {
                    // Stay on payment screen
                }
            )
        }

        composable("profile") { backStackEntry ->
            ProfileScreen(
                onBackTapped = { navController.popBackStack() },
                onNavigateToLogin = {
                    navController.navigate("login") {
                        // Pops everything down to and including home when home is on the back
                        // stack, so Back from login cannot reach the screens above it.
                        popUpTo("home") { inclusive = true }
                        launchSingleTop = true
                    }
                },
                onNavigateToAppFeatures = { navController.navigate("app_features") },
                onNavigateToAboutDeveloper = { navController.navigate("about_developer") },
                onNavigateToTermsConditions = { navController.navigate("terms_conditions") },
                onNavigateToPrivacyPolicy = { navController.navigate("privacy_policy") },
                onNavigateToHelpSupport = { navController.navigate("help_support") },
                onNavigateToPremiumPlans = { navController.navigate("premium_plans") }
            )
        }

        // Values handed to the next screen are written to the current entry's savedStateHandle
        // before navigate(). The target reads them back through previousBackStackEntry, so the
        // write has to come first.
        composable("test_history") { backStackEntry ->
            TestHistoryScreen(
                onBack = { navController.popBackStack() },
                onNavigateToWrongQuestions = { navController.navigate("wrong_questions") },
                onNavigateToResultAnalytics = { result ->
                    // Store result data and navigate to detailed analytics
                    navController.currentBackStackEntry?.savedStateHandle?.set("analyticsData", result)
                    navController.navigate("analytics")
                },
                onNavigateToLogin = {
                    navController.navigate("login") {
                        popUpTo("home") { inclusive = true }
                        launchSingleTop = true
                    }
                },
                onNavigateToProfile = {
                    navController.navigate("profile")
                }
            )
        }

        composable("analytics") { backStackEntry ->
            // Check if we have real analytics data to display
            val savedAnalyticsData = navController.previousBackStackEntry?.savedStateHandle?.get<TestResultSummary>("analyticsData")

            // The summary is read from the entry below this one, so it is present only when that
            // screen stored "analyticsData" just before navigating. Callers that navigate here
            // without storing it, such as home and wrong_questions, get the placeholder screen.
            if (savedAnalyticsData != null) {
                AnalyticsScreen(
                    analyticsData = savedAnalyticsData,
                    onBack = { navController.popBackStack() },
                    onNavigateToWrongQuestions = { navController.navigate("wrong_questions") },
                    onNavigateToChapterDetail = { chapterName ->
                    },
                    onNavigateToTestHistory = {
                        navController.navigate("test_history") {
                            // With inclusive = false, analytics stays below the new test_history
                            // entry, so Back from history returns here.
                            popUpTo("analytics") { inclusive = false }
                            launchSingleTop = true
                        }
                    }
                )
            } else {
                // Show placeholder if no data available
                AnalyticsScreen(
                    onBack = { navController.popBackStack() },
                    onNavigateToWrongQuestions = { navController.navigate("wrong_questions") },
                    onNavigateToChapterDetail = { chapterName ->
                    },
                    onNavigateToTestHistory = {
                        navController.navigate("test_history") {
                            popUpTo("analytics") { inclusive = false }
                            launchSingleTop = true
                        }
                    }
                )
            }
        }

        composable("wrong_questions") { backStackEntry ->
            WrongQuestionScreen(
                onBack = { navController.popBackStack() },
                onNavigateToTestHistory = { navController.navigate("test_history") },
                onNavigateToResultAnalytics = { navController.navigate("analytics") },
                onNavigateToWrongQuestionsPractice = { questions ->
                    // Store wrong questions for practice and navigate to practice screen
                    navController.currentBackStackEntry?.savedStateHandle?.set("wrongQuestionsForPractice", questions)
                    navController.navigate("wrong_questions_practice")
                }
            )
        }

        composable("wrong_questions_practice") { backStackEntry ->
            // Get wrong questions data from previous screen
            val wrongQuestions = navController.previousBackStackEntry?.savedStateHandle?.get<List<com.rensaren.jmssenior.data.model.WrongQuestion>>("wrongQuestionsForPractice")

            // An empty list is handled like a missing one: with nothing to practise, the screen
            // leaves.
            if (wrongQuestions != null && wrongQuestions.isNotEmpty()) {
                WrongQuestionsPracticeScreen(
                    wrongQuestions = wrongQuestions,
                    onBack = { navController.popBackStack() },
                    onCompleteTest = { results ->
                        navController.popBackStack()
                    }
                )
            } else {
                // If no wrong questions data, navigate back
                LaunchedEffect(Unit) {
                    // Inside LaunchedEffect so the pop happens once, after composition, rather
                    // than during it.
                    navController.popBackStack()
                }
            }
        }

        composable(
            "subject/{subjectName}",
            arguments = listOf(navArgument("subjectName") { type = androidx.navigation.NavType.StringType })
        ) { backStackEntry ->
            val subjectName = backStackEntry.arguments?.getString("subjectName")
            SubjectScreen(
                onBackTapped = { navController.popBackStack() },
                onSubjectClick = { subject ->
                    navController.currentBackStackEntry?.savedStateHandle?.set("selectedSubject", subject)
                    navController.navigate("chapter/$subject")
                },
                onNavigateToTestHistory = {
                    navController.navigate("test_history") {
                        // The popUpTo route is built from the received argument. A null
                        // subjectName becomes the text "null" in the route.
                        popUpTo("subject/$subjectName") { inclusive = false }
                        launchSingleTop = true
                    }
                }
            )
        }

        composable(
            "chapter/{subjectName}",
            arguments = listOf(navArgument("subjectName") { type = androidx.navigation.NavType.StringType })
        ) { backStackEntry ->
            val subjectName = backStackEntry.arguments?.getString("subjectName")
            // Pass the selected paper to determine which information to show
            val selectedPaper = navController.previousBackStackEntry?.savedStateHandle?.get<String>("selectedPaper")

            ChapterScreen(
                subjectName = subjectName,
                selectedPaper = selectedPaper,
                onBackTapped = { navController.popBackStack() },
                onChapterSelect = { chapterIndex ->
                    navController.currentBackStackEntry?.savedStateHandle?.set("selectedChapter", chapterIndex)
                    navController.navigate("test_config/$subjectName/$subjectName/$chapterIndex")
                },
                onNavigateToTestHistory = {
                    navController.navigate("test_history") {
                        popUpTo("chapter/$subjectName") { inclusive = false }
                        launchSingleTop = true
                    }
                }
            )
        }

        composable(
            "test_config/{subjectName}/{chapterName}/{chapterIndex}",
            arguments = listOf(
                navArgument("subjectName") { type = androidx.navigation.NavType.StringType },
                navArgument("chapterName") { type = androidx.navigation.NavType.StringType },
                navArgument("chapterIndex") { type = androidx.navigation.NavType.IntType }
            )
        ) { backStackEntry ->
            val subjectName = backStackEntry.arguments?.getString("subjectName")
            val chapterName = backStackEntry.arguments?.getString("chapterName")
            val chapterIndex = backStackEntry.arguments?.getInt("chapterIndex") ?: 0

            // Get selected paper for randomly assigned subjects
            val selectedPaper = navController.previousBackStackEntry?.savedStateHandle?.get<String>("selectedPaper")

            // If this is a randomly assigned subject, fetch chapters from Firestore
            LaunchedEffect(subjectName, selectedPaper) {
                // A null subject name is checked as an empty string. The fetch runs in a new IO
                // scope that is not tied to the composition, so leaving the screen does not cancel
                // it, and any exception is caught and dropped.
                if (isRandomlyAssignedSubject(subjectName ?: "", selectedPaper)) {
                    CoroutineScope(Dispatchers.IO).launch {
                        try {
                            // Uses the context captured at the top of AppNavigation, not one read
                            // inside this destination.
                            val chapterService = TestHistoryService(context)

                            val result = chapterService.fetchActualChaptersFromFirestore(subjectName ?: "")

                            if (result != null) {
                                val actualChapters = result.actualChapters
                                val availableChapters = result.availableChapters
                                val actualTotal = result.actualChapters
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }

            // The test route encodes the arrangement as a Boolean segment. RANDOM with 20
            // questions and 15 minutes gives "test/<subject>/<chapter>/<index>/20/true/15", and
            // the segment order must match the pattern of the "test" destination.
            TestConfigScreen(
                subjectName = subjectName,
                chapterName = chapterName,
                chapterIndex = chapterIndex,
                selectedPaper = selectedPaper,
                onBackTapped = { navController.popBackStack() },
                onStartTest = { config ->
                    // Navigate to test with the configuration
                    navController.navigate("test/${config.subjectName}/${config.chapterName}/${config.chapterIndex}/${config.questionCount}/${config.arrangementType == QuestionArrangementType.RANDOM}/${config.testDurationMinutes}")
                },
                onNavigateToTestHistory = {
                    navController.navigate("test_history") {
                        popUpTo("test_config/$subjectName/$chapterName/$chapterIndex") { inclusive = false }
                        launchSingleTop = true
                    }
                }
            )
        }

        composable(
            "test/{subjectName}/{chapterName}/{chapterIndex}/{questionCount}/{randomOrder}/{durationMinutes}",
            arguments = listOf(
                navArgument("subjectName") { type = androidx.navigation.NavType.StringType },
                navArgument("chapterName") { type = androidx.navigation.NavType.StringType },
                navArgument("chapterIndex") { type = androidx.navigation.NavType.IntType },
                navArgument("questionCount") { type = androidx.navigation.NavType.IntType },
                navArgument("randomOrder") { type = androidx.navigation.NavType.BoolType },
                navArgument("durationMinutes") { type = androidx.navigation.NavType.IntType }
            )
        ) { backStackEntry ->
            val subjectName = backStackEntry.arguments?.getString("subjectName")
            val chapterName = backStackEntry.arguments?.getString("chapterName")
            val chapterIndex = backStackEntry.arguments?.getInt("chapterIndex") ?: 0
            // The defaults of 20 questions, random order and 15 minutes apply only when the
            // arguments bundle is absent.
            val questionCount = backStackEntry.arguments?.getInt("questionCount") ?: 20
            val randomOrder = backStackEntry.arguments?.getBoolean("randomOrder") ?: true
            val durationMinutes = backStackEntry.arguments?.getInt("durationMinutes") ?: 15

            TestScreen(
                subjectName = subjectName,
                chapterName = chapterName,
                chapterIndex = chapterIndex,
                questionCount = questionCount,
                isRandomOrder = randomOrder,
                durationMinutes = durationMinutes,
                onBackTapped = { navController.popBackStack() },
                onNavigateToTestHistory = {
                    navController.navigate("test_history") {
                        // Returns toward the subject entry for this test's subject, keeping that
                        // entry below test_history.
                        popUpTo("subject/$subjectName") { inclusive = false }
                        launchSingleTop = true
                    }
                },
                onNavigateToResultAnalytics = { result ->
                    // Store result data and navigate to analytics
                    navController.currentBackStackEntry?.savedStateHandle?.set("analyticsData", result)
                    navController.navigate("analytics")
                }
            )
        }
    }
}
