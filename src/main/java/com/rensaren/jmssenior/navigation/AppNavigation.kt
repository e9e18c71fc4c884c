/*
 * Builds the app's whole navigation graph in Compose: one NavHost whose routes wrap each screen
 * and pass navigation, repository and coroutine-scope callbacks into it. Data moves between
 * screens in two ways. Some values go in route arguments, such as subject, chapter and test
 * settings or payment months and price. Others are written to the current entry's savedStateHandle
 * just before navigating and read back by the next screen through previousBackStackEntry or
 * getBackStackEntry. Admin routes keep list, loading and error values in remembered MutableState
 * objects that loader helpers fill from coroutines on the scope shared by the host. Test, chapter
 * and mock routes run an access check first and show their screen only once it has finished and
 * granted access.
 */
package com.rensaren.jmssenior.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.google.firebase.auth.FirebaseAuth
import com.rensaren.jmssenior.data.repository.AdminAuthRepository
import com.rensaren.jmssenior.data.repository.PaymentRepository
import com.rensaren.jmssenior.data.repository.PaymentRequestItem
import com.rensaren.jmssenior.data.repository.PremiumSubscriptionItem
import com.rensaren.jmssenior.data.repository.QuestionRepository
import com.rensaren.jmssenior.ui.admin.AdminDashboardScreen
import com.rensaren.jmssenior.ui.admin.AdminLoginScreen
import com.rensaren.jmssenior.ui.admin.PaymentRequestsScreen
import com.rensaren.jmssenior.ui.admin.PopupManagementScreen
import com.rensaren.jmssenior.ui.admin.PremiumManagementScreen
import com.rensaren.jmssenior.ui.admin.StudentItem
import com.rensaren.jmssenior.ui.admin.StudentManagementScreen
import com.rensaren.jmssenior.ui.components.PopupManager
import com.rensaren.jmssenior.ui.screens.AboutDeveloperScreen
import com.rensaren.jmssenior.ui.screens.ChapterScreen
import com.rensaren.jmssenior.ui.screens.ForgotPasswordScreen
import com.rensaren.jmssenior.ui.screens.HelpAndSupportScreen
import com.rensaren.jmssenior.ui.screens.HomeScreen
import com.rensaren.jmssenior.ui.screens.LoginScreen
import com.rensaren.jmssenior.ui.screens.MockStreamScreen
import com.rensaren.jmssenior.ui.screens.MockTestConfigScreen
import com.rensaren.jmssenior.ui.screens.PaymentInstructionsScreen
import com.rensaren.jmssenior.ui.screens.PremiumPlansScreen
import com.rensaren.jmssenior.ui.screens.PrivacyPolicyScreen
import com.rensaren.jmssenior.ui.screens.ProfileScreen
import com.rensaren.jmssenior.ui.screens.RegisterScreen
import com.rensaren.jmssenior.ui.screens.SubjectScreen
import com.rensaren.jmssenior.ui.screens.TermsAndConditionsScreen
import com.rensaren.jmssenior.ui.screens.TestConfigScreen
import com.rensaren.jmssenior.ui.screens.TestScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returns true only when the trimmed name matches one of four fixed chapter titles, ignoring case;
 * for example "  solutions " matches, while "Solution" or an empty string does not.
 */
internal fun isFreeChapterOne(chapterName: String): Boolean {
    // Trimming first means leading or trailing spaces in a stored chapter name do not stop a
    // match.
    val name = chapterName.trim()
    return name.equals("Electric Charges and Fields", ignoreCase = true) ||
            name.equals("Solutions", ignoreCase = true) ||
            name.equals("Relations and Functions", ignoreCase = true) ||
            name.equals("Sexual Reproduction in Flowering Plants", ignoreCase = true)
}

/**
 * Root composable: creates the controller, chooses the start route once, shows PopupManager above
 * the host, and hands NavHost a remembered graph builder.
 */
@Composable
fun AppNavigation() {
    val navController = rememberNavController()

    // Reading the entry as state makes this composable recompose on every route change, so
    // isAdminLoginScreen always follows the route on top.
    val currentBackStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = currentBackStackEntry?.destination?.route
    // Compared with the bare route string, so only the exact admin_login pattern counts; routes
    // with arguments keep their {placeholder} pattern here, not filled-in values.
    val isAdminLoginScreen = currentRoute == "admin_login"

    val context = LocalContext.current

    // Remembered so one repository instance serves every admin route for as long as this
    // composable stays in composition.
    val adminAuthRepository = remember { AdminAuthRepository(context) }
    // This scope belongs to AppNavigation, not to any single route, so work launched on it keeps
    // running after the user leaves the screen that started it.
    val scope = rememberCoroutineScope()
    val paymentRepository = remember { PaymentRepository() }

    // Signed-in users with a verified e-mail start at home, everyone else at login. The start is
    // chosen once, so a later sign-in or sign-out doesn't make NavHost rebuild its graph and reset
    // the back stack.
    val currentUser = FirebaseAuth.getInstance().currentUser
    // currentUser is read on each recomposition, but only its value on the first pass affects the
    // route.
    val startDestination = remember { if (currentUser != null && currentUser.isEmailVerified) "home" else "login" }

    // launchSingleTop stops repeated taps from stacking several admin_login entries on top of each
    // other.
    val onAdminLoginClick = remember(navController) {
        { navController.navigate("admin_login") { launchSingleTop = true } }
    }

    // PopupManager gets the current-route flag and the admin-login callback; it is composed next
    // to NavHost, not inside any one route.
    PopupManager(
        isAdminLoginScreen = isAdminLoginScreen,
        onAdminLoginClick = onAdminLoginClick
    )

    // NavHost builds its graph again when the builder lambda changes, so keying this remember on
    // the lambda's inputs keeps a single graph across recompositions.
    val navGraphBuilder: NavGraphBuilder.() -> Unit = remember(
        navController,
        scope,
        adminAuthRepository,
        context,
        paymentRepository
    ) {
        {
            // Passing the receiver through as builder lets the route list live in a plain function
            // instead of inside this lambda.
            appNavigationGraph(
                navController = navController,
                scope = scope,
                adminAuthRepository = adminAuthRepository,
                context = context,
                paymentRepository = paymentRepository,
                builder = this
            )
        }
    }

    NavHost(
        navController = navController,
        startDestination = startDestination,
        builder = navGraphBuilder
    )
}

/**
 * Hosts every screen route, registered on the NavHost's builder. The screens' content lives in the
 * route functions below.
 */
fun appNavigationGraph(
    navController: NavHostController,
    scope: CoroutineScope,
    adminAuthRepository: AdminAuthRepository,
    context: Context,
    paymentRepository: PaymentRepository,
    builder: NavGraphBuilder
) {
    // Each composable call records one route pattern; argument placeholders in a pattern must
    // match the names in its arguments list.
    builder.apply {
        composable("login") { backStackEntry ->
            LoginScreen(
                onRegisterClick = {
                    navController.navigate("register")
                },
                onForgotPasswordClick = {
                    navController.navigate("forgot_password")
                },
                onLoginSuccess = {
                    navController.navigate("home") {
                        // Removing login itself means Back from home leaves the app instead of
                        // showing the login form again.
                        popUpTo("login") { inclusive = true }
                        // Keeps a second home entry from being pushed if the success callback
                        // fires twice.
                        launchSingleTop = true
                    }
                }
            )
        }

        // Going back to login is a plain pop, so register must have been pushed on top of login.
        composable("register") { backStackEntry ->
            RegisterScreen(
                onLoginClick = { navController.popBackStack() }
            )
        }

        // Both callbacks pop, so they only return to login when forgot_password was opened from
        // there.
        composable("forgot_password") { backStackEntry ->
            ForgotPasswordScreen(
                onBackTapped = { navController.popBackStack() },
                onGoToLogin = { navController.popBackStack() }
            )
        }

        // The admin login state lives in this route and is lost when the route leaves composition.
        composable("admin_login") {
            // loginAdmin receives these two states and is the only code here that changes them;
            // the screen only reads their values.
            val isLoading = remember { mutableStateOf(false) }
            val errorMessage = remember { mutableStateOf<String?>(null) }

            AdminLoginScreen(
                onLogin = { email, password ->
                    scope.launch {
                        // Runs on the host scope, so the login call goes on even if this screen is
                        // left before it finishes.
                        loginAdmin(adminAuthRepository, email, password, navController, isLoading, errorMessage)
                    }
                },
                isLoading = isLoading.value,
                errorMessage = errorMessage.value,
                onBack = { navController.popBackStack() }
            )
        }

        // Admin dashboard: four counters plus an error message, all filled by loadDashboardStats.
        composable("admin_dashboard") {
            // The counters are plain remembered state, so they start at zero whenever this
            // destination is composed afresh and show zero until the loader writes them.
            val totalStudents = remember { mutableIntStateOf(0) }
            val activePremium = remember { mutableIntStateOf(0) }
            val expiredPremium = remember { mutableIntStateOf(0) }
            val pendingPayments = remember { mutableIntStateOf(0) }
            val countError = remember { mutableStateOf<String?>(null) }

            // Load the dashboard counters once when the screen is first shown
            LaunchedEffect(Unit) {
                loadDashboardStats(adminAuthRepository, totalStudents, activePremium, expiredPremium, pendingPayments, countError)
            }

            // Each tile callback pushes one admin route onto the stack; logout clears the stack
            // through logoutAndGoHome.
            AdminDashboardScreen(
                totalStudents = totalStudents.intValue,
                activePremium = activePremium.intValue,
                pendingPayments = pendingPayments.intValue,
                expiredPremium = expiredPremium.intValue,
                countError = countError.value,
                onStudentsClick = { navigateToStudentManagement(navController) },
                onPaymentsClick = { navigateToPaymentRequests(navController) },
                onPremiumClick = { navigateToPremiumManagement(navController) },
                onPopupClick = { navigateToPopupManagement(navController) },
                onLogout = { logoutAndGoHome(adminAuthRepository, navController) }
            )
        }

        // Admin sub-routes hand their content to route helpers below, which own each screen's
        // state.
        composable("popup_management") { backStackEntry ->
            popupManagementRoute(navController, backStackEntry)
        }

        composable("student_management") { backStackEntry ->
            studentManagementRoute(adminAuthRepository, navController, backStackEntry)
        }

        composable("premium_management") { backStackEntry ->
            premiumManagementRoute(scope, adminAuthRepository, navController, context, backStackEntry)
        }

        composable("payment_requests") { backStackEntry ->
            paymentRequestsDestination(scope, adminAuthRepository, navController, context, backStackEntry)
        }

        // Mock flow: mock_stream, then mock_config, then mock_test, each handing values on through
        // savedStateHandle, not through route arguments.
        composable("mock_stream") { backStackEntry ->
            mockStreamRoute(navController, this, backStackEntry)
        }

        composable("mock_config") { backStackEntry ->
            mockTestConfigRoute(navController, this, backStackEntry)
        }

        composable("mock_test") { backStackEntry ->
            mockTestRoute(navController, this, backStackEntry)
        }

        composable("home") { backStackEntry ->
            homeRouteContent(navController, context, backStackEntry)
        }

        composable("app_features") { backStackEntry ->
            appFeaturesRouteContent(navController, backStackEntry)
        }

        composable("about_developer") { backStackEntry ->
            aboutDeveloperDestination(navController, backStackEntry)
        }

        composable("terms_conditions") { backStackEntry ->
            termsDestination(navController, backStackEntry)
        }

        composable("privacy_policy") { backStackEntry ->
            privacyPolicyDestination(navController, backStackEntry)
        }

        composable("help_support") { backStackEntry ->
            helpAndSupportDestination(navController, backStackEntry)
        }

        composable("premium_plans") { backStackEntry ->
            premiumPlansDestination(navController, backStackEntry)
        }

        // Months and price travel as integer path segments; paymentArguments declares both as
        // IntType.
        composable(
            "payment/{months}/{price}",
            arguments = paymentArguments
        ) { backStackEntry ->
            paymentInstructionsDestination(navController, context, scope, paymentRepository, backStackEntry)
        }

        composable("profile") { backStackEntry ->
            profileDestination(navController, backStackEntry)
        }

        // History, analytics and wrong-question screens take only navigation callbacks from this
        // graph.
        composable("test_history") { backStackEntry ->
            com.rensaren.jmssenior.ui.screens.TestHistoryScreen(onBack = { navController.popBackStack() })
        }

        composable("analytics") { backStackEntry ->
            com.rensaren.jmssenior.ui.screens.AnalyticsScreen(onBack = { navController.popBackStack() })
        }

        composable("wrong_questions") { backStackEntry ->
            com.rensaren.jmssenior.ui.screens.WrongQuestionsScreen(
                onBack = { navController.popBackStack() },
                onStartPractice = { navController.navigate("wrong_questions_practice") }
            )
        }

        // Practice is only reached from wrong_questions, so this route expects that entry under it
        // on the stack.
        composable("wrong_questions_practice") { backStackEntry ->
            com.rensaren.jmssenior.ui.screens.WrongQuestionsPracticeScreen(
                onBack = {
                    navController.navigate("wrong_questions") {
                        // Pops wrong_questions and the practice entry above it, then pushes a new
                        // wrong_questions. For example, home, wrong_questions, practice becomes
                        // home, wrong_questions, with the list screen composed afresh.
                        popUpTo("wrong_questions") { inclusive = true }
                    }
                }
            )
        }

        composable(
            Screen.SUBJECT,
            arguments = listOf(navArgument("subjectName") { type = androidx.navigation.NavType.StringType })
        ) { backStackEntry ->
            val subjectName = backStackEntry.arguments?.getString("subjectName") ?: ""
            // A chapter tap stores the chapter's Hindi name, English name and overall index on
            // this subject entry before navigating; ChapterRoute reads them back from this entry
            // by its route pattern.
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

        // Only the subject name is in this route; the chapter itself comes from the subject
        // entry's saved state.
        composable(
            "chapter/{subjectName}",
            arguments = listOf(navArgument("subjectName") { type = androidx.navigation.NavType.StringType })
        ) { backStackEntry ->
            ChapterRoute(navController, backStackEntry)
        }

        // Names are URL-encoded by ChapterRoute before navigating, and chapterIndex must be an
        // integer for the IntType argument to parse.
        composable(
            "test_config/{subjectName}/{chapterName}/{chapterIndex}",
            arguments = listOf(
                navArgument("subjectName") { type = androidx.navigation.NavType.StringType },
                navArgument("chapterName") { type = androidx.navigation.NavType.StringType },
                navArgument("chapterIndex") { type = androidx.navigation.NavType.IntType }
            )
        ) { backStackEntry ->
            TestConfigDestination(navController, context, this, backStackEntry)
        }

        // Six path arguments carry the chosen test settings; TestConfigDestination builds this
        // route from its own arguments and the values picked on the config screen.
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
            // The fallbacks of 20 questions, random order and 15 minutes apply only when the
            // arguments bundle itself is null.
            val chapterName = backStackEntry.arguments?.getString("chapterName")
            val questionCount = backStackEntry.arguments?.getInt("questionCount") ?: 20
            val randomOrder = backStackEntry.arguments?.getBoolean("randomOrder") ?: true
            val durationMinutes = backStackEntry.arguments?.getInt("durationMinutes") ?: 15
            // Both flags start false, so nothing is drawn until checkChapterAccess has set them.
            val hasAccess = remember { mutableStateOf(false) }
            val accessChecked = remember { mutableStateOf(false) }

            // Chapter one is free; any other chapter goes to premium_plans without an active
            // subscription.
            LaunchedEffect(chapterName) {
                // Keyed on chapterName, so a different chapter in this entry runs the check again;
                // a null name is checked as an empty string.
                checkChapterAccess(chapterName.orEmpty(), navController, hasAccess, accessChecked)
            }

            // If the check ends without access, this route draws nothing and shows no spinner.
            if (accessChecked.value && hasAccess.value) {
                TestScreen(
                    subjectName = subjectName.orEmpty(),
                    chapterName = chapterName.orEmpty(),
                    questionCount = questionCount,
                    isRandomOrder = randomOrder,
                    timeMinutes = durationMinutes,
                    onBack = { navController.popBackStack() }
                )
            }
        }
    }
}

/**
 * Writes the value straight into the state; its parameter type is a non-null String state.
 */
private fun setCountError(countError: MutableState<String>, value: String) {
    countError.value = value
}

/**
 * The four admin navigation helpers each push one fixed route on top of the dashboard, so Back
 * returns to it.
 */
private fun navigateToStudentManagement(navController: NavHostController) {
    navController.navigate("student_management")
}

private fun navigateToPaymentRequests(navController: NavHostController) {
    navController.navigate("payment_requests")
}

private fun navigateToPremiumManagement(navController: NavHostController) {
    navController.navigate("premium_management")
}

private fun navigateToPopupManagement(navController: NavHostController) {
    navController.navigate("popup_management")
}

/**
 * Logs out through the repository first, then navigates, so home is shown after the logout call
 * has returned.
 */
private fun logoutAndGoHome(adminAuthRepository: AdminAuthRepository, navController: NavHostController) {
    adminAuthRepository.logout()
    navController.navigate("home") {
        // popUpTo(0) with inclusive clears the whole back stack, so Back after an admin logout
        // cannot return to any admin screen.
        popUpTo(0) { inclusive = true }
        launchSingleTop = true
    }
}

/**
 * The popup screen gets only a remembered back callback; the entry parameter is not read.
 */
@Composable
private fun AnimatedContentScope.popupManagementRoute(
    navController: NavHostController,
    entry: NavBackStackEntry,
) {
    // Remembered per controller so the screen receives the same lambda across recompositions.
    val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
    PopupManagementScreen(onBack = onBack)
}

/**
 * Holds the student list, loading flag and error for the student screen and starts one load when
 * the route is composed.
 */
@Composable
private fun AnimatedContentScope.studentManagementRoute(
    adminAuthRepository: AdminAuthRepository,
    navController: NavHostController,
    entry: NavBackStackEntry,
) {
    val students = remember { mutableStateOf<List<StudentItem>>(emptyList()) }
    // Loading starts true so the screen shows its loading state before the first result arrives.
    val isLoading = remember { mutableStateOf(true) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    // loadStudents gets all three states; this route only passes their current values to the
    // screen.
    LaunchedEffect(Unit) { loadStudents(adminAuthRepository, isLoading, errorMessage, students) }
    val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
    StudentManagementScreen(students = students.value, isLoading = isLoading.value, errorMessage = errorMessage.value, onBack = onBack)
}

/**
 * Premium management route: list, loading and error state, with refresh and deactivate callbacks
 * that write into the same three states.
 */
@Composable
private fun AnimatedContentScope.premiumManagementRoute(
    coroutineScope: CoroutineScope,
    adminAuthRepository: AdminAuthRepository,
    navController: NavHostController,
    context: Context,
    entry: NavBackStackEntry,
) {
    val subscriptions = remember { mutableStateOf<List<PremiumSubscriptionItem>>(emptyList()) }
    val isLoading = remember { mutableStateOf(true) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    // The effect only starts the load; the work runs on the host scope, so leaving this screen
    // does not cancel it.
    LaunchedEffect(Unit) { loadPremiumSubscriptions(coroutineScope, adminAuthRepository, isLoading, errorMessage, subscriptions) }
    val onBack: () -> Unit = remember(navController) { { navigateBack(navController) } }
    // Refresh runs the same loader as the first load, so it also clears the error and toggles the
    // loading flag.
    val onRefresh: () -> Unit = remember(coroutineScope, adminAuthRepository) {
        { loadPremiumSubscriptions(coroutineScope, adminAuthRepository, isLoading, errorMessage, subscriptions) }
    }
    // Deactivation gets the same three states, so its follow-up work can update this screen's list
    // and flags.
    val onDeactivatePremium: (String) -> Unit = remember(coroutineScope, adminAuthRepository, context) { { uid: String -> deactivatePremium(uid, coroutineScope, adminAuthRepository, context, isLoading, errorMessage, subscriptions) } }
    PremiumManagementScreen(subscriptions = subscriptions.value, isLoading = isLoading.value, errorMessage = errorMessage.value, onBack = onBack, onRefresh = onRefresh, onDeactivatePremium = onDeactivatePremium)
}

/**
 * Loads every premium subscription into the given states on the given scope. The steps are:
 * loading on, error cleared, fetch, then list replaced on success or message set on failure, and
 * loading off in both cases.
 */
internal fun loadPremiumSubscriptions(
    scope: CoroutineScope,
    adminAuthRepository: AdminAuthRepository,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    subscriptions: MutableState<List<PremiumSubscriptionItem>>
) {
    scope.launch {
        setSubscriptionsLoading(isLoading, true)
        // Clearing the error before fetching keeps an old message from showing next to a fresh
        // result.
        setSubscriptionsError(errorMessage, null)
        try {
            val loaded = adminAuthRepository.getAllPremiumSubscriptions()
            // The list is replaced only on success; after a failure the previous list stays on
            // screen beside the error.
            setSubscriptions(subscriptions, loaded)
        } catch (e: Exception) {
            // Falls back to a fixed message when the exception has no localized message.
            setSubscriptionsError(
                errorMessage,
                e.localizedMessage ?: "Failed to load premium subscriptions."
            )
        }
        // Sits after the try and catch, so loading is switched off after both success and a caught
        // failure.
        setSubscriptionsLoading(isLoading, false)
    }
}

/**
 * These three setters each write one value into one state object, with no other effect.
 */
private fun setSubscriptionsLoading(isLoading: MutableState<Boolean>, value: Boolean) {
    isLoading.value = value
}

private fun setSubscriptionsError(errorMessage: MutableState<String?>, value: String?) {
    errorMessage.value = value
}

private fun setSubscriptions(
    subscriptions: MutableState<List<PremiumSubscriptionItem>>,
    value: List<PremiumSubscriptionItem>
) {
    subscriptions.value = value
}

/**
 * Shared back helper for admin routes; it pops one entry.
 */
private fun navigateBack(navController: NavHostController) {
    navController.popBackStack()
}

/**
 * Starts the same load as loadPremiumSubscriptions with the same arguments.
 */
private fun loadSubscriptionsAction(
    scope: CoroutineScope,
    adminAuthRepository: AdminAuthRepository,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    subscriptions: MutableState<List<PremiumSubscriptionItem>>
) = loadPremiumSubscriptions(scope, adminAuthRepository, isLoading, errorMessage, subscriptions)

/**
 * Launches the deactivation on the given scope and returns at once; deactivatePremiumAndReload
 * does the work and gets the scope and all three states.
 */
private fun deactivatePremium(
    uid: String,
    scope: CoroutineScope,
    adminAuthRepository: AdminAuthRepository,
    context: Context,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    subscriptions: MutableState<List<PremiumSubscriptionItem>>
) {
    scope.launch {
        deactivatePremiumAndReload(
            uid = uid,
            repository = adminAuthRepository,
            context = context,
            scope = scope,
            isLoadingState = isLoading,
            errorMessageState = errorMessage,
            subscriptionsState = subscriptions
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
    // The four states live for as long as this route is composed; isProcessing is shared by
    // approve and reject so that only one runs at a time.
    val paymentRequests = remember { mutableStateOf(emptyList<PaymentRequestItem>()) }
    val paymentsLoading = remember { mutableStateOf(true) }
    val paymentsError = remember { mutableStateOf<String?>(null) }
    val isProcessing = remember { mutableStateOf(false) }

    // As with premium management, the effect only starts the load on the host scope and does not
    // wait for it.
    LaunchedEffect(Unit) {
        loadPaymentRequests(
            scope,
            adminAuthRepository,
            paymentsLoading,
            paymentsError,
            paymentRequests
        )
    }

    // Retry reuses the loader; approve and reject pass the same loading, error and list states so
    // their tasks can refresh this list.
    PaymentRequestsScreen(
        requests = getPaymentRequests(paymentRequests),
        isLoading = getPaymentsLoading(paymentsLoading),
        error = getPaymentsError(paymentsError),
        onBack = { navigateBack(navController) },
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
            approveRequest(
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
            rejectRequest(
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

/**
 * The payment-state getters and setters below each read or write one value of one state object.
 */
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

/**
 * Loads all payment requests into the states. The steps are: loading on, error cleared, fetch,
 * then list replaced on success or message set on failure, and loading off either way. A failed
 * load keeps the earlier list.
 */
internal fun loadPaymentRequests(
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
            val requests = adminAuthRepository.getAllPaymentRequests()
            setPaymentRequests(paymentRequests, requests)
        } catch (e: Exception) {
            // Uses a fixed fallback message when the exception has none.
            setPaymentsError(
                paymentsError,
                e.localizedMessage ?: "Failed to load payment requests."
            )
        }
        // Reached after both success and a caught failure, so the spinner never stays on after a
        // caught error.
        setPaymentsLoading(paymentsLoading, false)
    }
}

/**
 * Pops one entry from the stack.
 */
private fun NavHostController.popBack() {
    popBackStack()
}

/**
 * Starts the same load as loadPaymentRequests with the same arguments.
 */
private fun loadPaymentRequestsAction(
    scope: CoroutineScope,
    adminAuthRepository: com.rensaren.jmssenior.data.repository.AdminAuthRepository,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    requests: MutableState<List<com.rensaren.jmssenior.data.repository.PaymentRequestItem>>
) {
    loadPaymentRequests(scope, adminAuthRepository, isLoading, errorMessage, requests)
}

/**
 * The guard and the launch both run on the caller's thread, so a tap that arrives while processing
 * is true returns before any coroutine starts.
 */
private fun approveRequest(
    scope: CoroutineScope,
    processing: MutableState<Boolean>,
    adminAuthRepository: com.rensaren.jmssenior.data.repository.AdminAuthRepository,
    context: Context,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    requests: MutableState<List<com.rensaren.jmssenior.data.repository.PaymentRequestItem>>,
    requestId: String
) {
    // Ignore taps while another request is being processed
    if (processing.isProcessing()) return
    scope.launch {
        // The task clears the processing flag so later taps are accepted again. Only success
        // reloads the list, so it reflects the approved request.
        approvePaymentRequestTask(adminAuthRepository, requestId, context, processing, scope, isLoading, errorMessage, requests)
    }
}

/**
 * Same guard and hand-off as approveRequest, sharing the same processing flag, so an approve and a
 * reject cannot run side by side.
 */
private fun rejectRequest(
    scope: CoroutineScope,
    processing: MutableState<Boolean>,
    adminAuthRepository: com.rensaren.jmssenior.data.repository.AdminAuthRepository,
    context: Context,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    requests: MutableState<List<com.rensaren.jmssenior.data.repository.PaymentRequestItem>>,
    requestId: String
) {
    // Ignore taps while another request is being processed
    if (processing.isProcessing()) return
    scope.launch {
        // rejectPaymentRequestTask receives the processing flag and the list states, as the
        // approve task does.
        rejectPaymentRequestTask(adminAuthRepository, requestId, context, processing, scope, isLoading, errorMessage, requests)
    }
}

/**
 * First step of the mock flow: the chosen stream is stored on this entry and read by mock_config
 * as its previous entry.
 */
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

/**
 * The value must be written before navigate, while this entry is still current; after navigate,
 * currentBackStackEntry is already mock_config.
 */
private fun NavHostController.setMockStreamAndNavigate(stream: String) {
    currentBackStackEntry?.savedStateHandle?.set("mockStream", stream)
    navigate("mock_config")
}

/**
 * Reads the stream from the mock_stream entry below; "PCM" is used if that entry or its key is
 * missing.
 */
@Composable
fun mockTestConfigRoute(
    navController: NavHostController,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    // Read on each recomposition, so it reflects whatever is in the previous entry's saved state
    // at that moment.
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
 * The stream is stored again on this config entry, because mock_test reads its previous entry,
 * which is mock_config and not mock_stream.
 */
private fun NavHostController.saveMockConfigAndNavigate(stream: String, questionCount: Int, duration: Int) {
    currentBackStackEntry?.savedStateHandle?.set("mockStream", stream)
    currentBackStackEntry?.savedStateHandle?.set("mockQuestionCount", questionCount)
    currentBackStackEntry?.savedStateHandle?.set("mockDurationMinutes", duration)
    navigate("mock_test")
}

/**
 * Final mock step: runs a premium access check, then starts a numerical test from the settings
 * stored on mock_config.
 */
@Composable
fun mockTestRoute(
    navController: NavHostController,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    // Both flags start false and are set by checkMockTestAccess, which also gets the controller.
    val accessChecked = remember { mutableStateOf(false) }
    val hasPremiumAccess = remember { mutableStateOf(false) }

    LaunchedEffect(Unit) {
        checkMockTestAccess(navController, hasPremiumAccess, accessChecked)
    }

    // These extension reads all return the state's value, so the two calls differ only in which
    // state object they are given.
    if (accessChecked.isAccessChecked() && hasPremiumAccess.hasPremiumAccess()) {
        val prev = navController.previousBackStackEntry
        val stream = prev?.savedStateHandle?.get<String>("mockStream") ?: "PCM"
        // Fallbacks when the config entry has no stored value: 60 questions and 60 minutes.
        val questionCount = prev?.savedStateHandle?.get<Int>("mockQuestionCount") ?: 60
        val duration = prev?.savedStateHandle?.get<Int>("mockDurationMinutes") ?: 60
        
        // The chapter label is built from the stream; for example "PCB" gives "PCB Mock Test",
        // with exerciseName fixed to "Full Syllabus".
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

/**
 * These Boolean-state helpers all return or set value; none of them checks which flag it is given.
 */
private fun MutableState<Boolean>.isAccessChecked() =
    value

private fun MutableState<Boolean>.setAccessChecked(checked: Boolean) {
    value = checked
}

private fun MutableState<Boolean>.hasPremiumAccess() =
    value

private fun MutableState<Boolean>.isProcessing() =
    value

/**
 * Pops the test entry, returning to mock_config.
 */
private fun NavHostController.popBackFromTest() {
    popBackStack()
}

// Content builders for the home and app-features routes.
@Composable
private fun AnimatedContentScope.homeRouteContent(
    navController: NavHostController,
    context: Context,
    @Suppress("UNUSED_PARAMETER") backStackEntry: NavBackStackEntry
) {
    // Home wires each menu item to a route push; link items start ACTION_VIEW intents from the
    // current context, and logout signs out of Firebase before navigating.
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
            val websiteIntent = android.content.Intent(
                android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("https://publisher.example")
            )
            context.startActivity(websiteIntent)
        },
        onMoreApps = {
            val moreAppsIntent = android.content.Intent(
                android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("https://publisher.example/apps.html")
            )
            context.startActivity(moreAppsIntent)
        },
        onLogoutClick = {
            com.google.firebase.auth.FirebaseAuth.getInstance().signOut()
            // Clear the whole back stack so the user cannot navigate back after signing out
            navController.navigate("login") {
                // popUpTo(0) with inclusive removes every entry, including home, so login becomes
                // the only screen.
                popUpTo(0) { inclusive = true }
                // Stops a second login entry from being pushed if logout fires twice.
                launchSingleTop = true
            }
        }
    )
}

/**
 * Feature list screen; its only callback pops back.
 */
@Composable
private fun AnimatedContentScope.appFeaturesRouteContent(
    navController: NavHostController,
    @Suppress("UNUSED_PARAMETER") backStackEntry: NavBackStackEntry
) {
    com.rensaren.jmssenior.ui.screens.AppFeaturesScreen(
        onBack = { navController.popBackStack() }
    )
}

/**
 * The four static info destinations each show one screen whose up action pops one entry.
 */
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
 * Plan choice builds the payment route from two integers; for example 3 months at 249 gives
 * "payment/3/249".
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

/**
 * Shows payment steps for the chosen plan, with three actions: start a UPI payment, send a
 * prefilled chat message, or submit a transaction ID through the repository.
 */
@Composable
fun AnimatedContentScope.paymentInstructionsDestination(
    navController: NavHostController,
    context: Context,
    scope: CoroutineScope,
    paymentRepository: PaymentRepository,
    backStackEntry: NavBackStackEntry
) {
    // Defaults of 1 month and 99 apply only when the arguments bundle is null.
    val months = backStackEntry.arguments?.getInt("months") ?: 1
    val price = backStackEntry.arguments?.getInt("price") ?: 99

    // price goes into the UPI amount field as a whole number, and the note and payee name are
    // URL-encoded so spaces and symbols survive in the query string.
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
                // Runs on the host scope, so submission goes on even if the user leaves the screen
                // straight after tapping.
                submitPaymentAndNotify(context, paymentRepository, months, price, txnId)
            }
        }
    )
}

/**
 * Sign-out clears the whole stack before showing login, so Back cannot reach signed-in screens.
 */
@Composable
fun AnimatedContentScope.profileDestination(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    ProfileScreen(
        onNavigateUp = { navController.popBackStack() },
        onSignOut = {
            FirebaseAuth.getInstance().signOut()
            navController.navigate("login") { popUpTo(0) { inclusive = true } }
        }
    )
}

// Content of the chapter route: reads the chapter picked on the subject screen,
// checks access to it and opens the test configuration for it.
@Composable
fun AnimatedContentScope.ChapterRoute(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry
) {
    // The subject name is the only route argument; the chapter fields come from the subject
    // entry's saved state.
    val subjectName = backStackEntry.arguments?.getString("subjectName").orEmpty()
    // The subject screen leaves the selected chapter in its own saved state.
    val (chapterHindi, chapterEnglish, chapterIndex) = remember(backStackEntry) {
        // getBackStackEntry throws when no entry with this route is on the stack, so this route
        // needs the subject screen beneath it.
        val savedStateHandle = navController.getBackStackEntry("subject/{subjectName}").savedStateHandle
        // Missing values become empty strings and an index of -1, and the access check below
        // treats an empty English name as no access.
        Triple(
            savedStateHandle.get<String>("chapterHindi").orEmpty(),
            savedStateHandle.get<String>("chapterEnglish").orEmpty(),
            savedStateHandle.get<Int>("chapterIndex") ?: -1
        )
    }

    // Keyed on subject and chapter, so new values reset both flags and the check runs again.
    var accessChecked by remember(subjectName, chapterEnglish) { mutableStateOf(false) }
    var hasAccess by remember(subjectName, chapterEnglish) { mutableStateOf(false) }

    LaunchedEffect(subjectName, chapterEnglish) {
        // The check here is only that both names are present; for example a chapter stored without
        // an English name gives false and pops back to the subject screen.
        hasAccess = subjectName.isNotEmpty() && chapterEnglish.isNotEmpty()
        accessChecked = true
        if (!hasAccess) {
            // The pop happens inside the effect, after accessChecked is set, so no spinner is left
            // showing during the pop.
            navController.popBackStack()
        }
    }

    if (accessChecked && hasAccess) {
        ChapterScreen(
            subjectName,
            chapterHindi,
            chapterEnglish,
            { navController.popBackStack() },
            {
                // The chosen subject, chapter and index are stored on this chapter entry before
                // the test_config route is pushed.
                navController.currentBackStackEntry?.savedStateHandle?.set("configSubject", subjectName)
                navController.currentBackStackEntry?.savedStateHandle?.set("configChapter", chapterEnglish)
                navController.currentBackStackEntry?.savedStateHandle?.set("configChapterIndex", chapterIndex)
                // Names are URL-encoded so a space or slash stays inside one path segment; the
                // index is added as a plain integer.
                navController.navigate(
                    "test_config/" + Uri.encode(subjectName) + "/" + Uri.encode(chapterEnglish) + "/" + chapterIndex
                )
            }
        )
    } else if (!accessChecked) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
    }
}

// Test configuration destination: checks access first, then shows the config screen
// and navigates to the test route with the chosen settings.
@Composable
fun TestConfigDestination(
    navController: NavHostController,
    context: Context,
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    // Names fall back to empty strings and the index to -1 only when the arguments bundle is null.
    val subjectName = backStackEntry.arguments?.getString("subjectName") ?: ""
    val chapterName = backStackEntry.arguments?.getString("chapterName") ?: ""
    val chapterIndex = backStackEntry.arguments?.getInt("chapterIndex") ?: -1

    // Access check for the test config
    val accessCheckedState = remember(subjectName, chapterName) { mutableStateOf(false) }
    // The delegated vars read the same state objects that checkTestConfigAccess receives, so its
    // writes trigger recomposition here.
    var accessChecked by accessCheckedState
    val hasAccessState = remember(subjectName, chapterName) { mutableStateOf(false) }
    var hasAccess by hasAccessState

    LaunchedEffect(subjectName, chapterName) {
        // Gets the chapter name only; the subject is part of the effect key but is not passed to
        // the check.
        checkTestConfigAccess(chapterName, navController, hasAccessState, accessCheckedState)
    }

    if (accessChecked && hasAccess) {
        // Runs on each recomposition while access is granted; the size of the returned list is
        // passed as totalQuestions.
        val totalAvailableQuestions = QuestionRepository.getQuestions(context, subjectName, chapterName).size

        // Both callbacks are remembered with their inputs as keys, so the screen gets the same
        // lambdas until those values change.
        TestConfigScreen(
            subjectName = subjectName,
            chapterName = chapterName,
            totalQuestions = totalAvailableQuestions,
            onBack = remember(navController) { { navController.popBackStack() } },
            onStartTest = remember(navController, subjectName, chapterName, chapterIndex) {
                { qCount, isRandom, timer ->
                    navController.navigate("test/${Uri.encode(subjectName)}/${Uri.encode(chapterName)}/$chapterIndex/$qCount/$isRandom/$timer")
                }
            }
        )
    } else if (!accessChecked) {
        // Show progress while checking
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // Shown until the check ends; after a check without access neither branch runs.
            CircularProgressIndicator()
        }
    }
    // Checked without access: nothing is shown here.
}

/**
 * Each argument helper sets one NavType on the builder it is given, matching the types declared
 * inline on the test routes.
 */
private fun subjectNameArg(builder: NavArgumentBuilder) {
    builder.type = NavType.StringType
}

private fun chapterNameArg(builder: NavArgumentBuilder) {
    builder.type = NavType.StringType
}

private fun chapterIndexArg(builder: NavArgumentBuilder) {
    builder.type = NavType.IntType
}

private fun questionCountArg(builder: NavArgumentBuilder) {
    builder.type = NavType.IntType
}

/**
 * randomOrder is the only boolean argument; the path segment must read true or false for BoolType
 * to parse it.
 */
private fun randomOrderArg(builder: NavArgumentBuilder) {
    builder.type = NavType.BoolType
}

/**
 * Duration in minutes is parsed as an integer, like the question count.
 */
private fun durationArg(builder: NavArgumentBuilder) {
    builder.type = NavType.IntType
}
