package com.rensaren.jmssenior.navigation

import android.widget.Toast
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.rensaren.jmssenior.data.repository.AdminAuthRepository
import com.rensaren.jmssenior.ui.admin.AdminDashboardScreen
import com.rensaren.jmssenior.ui.admin.AdminLoginScreen
import com.rensaren.jmssenior.ui.screens.ForgotPasswordScreen
import com.rensaren.jmssenior.ui.screens.RegisterScreen
import kotlinx.coroutines.launch

/**
 * Routes with a {placeholder} are templates. The with* helpers fill the placeholder with the value
 * as given, so a value containing '/' would not match the one-segment template.
 */
sealed class Screen(val route: String) {
    // Auth
    object Language : Screen("language")
    object Login : Screen("login")
    object AdminLogin : Screen("admin_login")
    object Register : Screen("register")
    object ForgotPassword : Screen("forgot_password")
    object Visual : Screen("visual")
    object Blind : Screen("blind")

    // Student flow
    object StudentDashboard : Screen("student/dashboard")
    object Lesson : Screen("student/lesson/{lessonId}") {
        fun withLessonId(id: String): String = "student/lesson/$id"
    }
    object Activity : Screen("student/activity/{activityId}") {
        fun withActivityId(id: String): String = "student/activity/$id"
    }
    object Quiz : Screen("student/quiz/{quizId}") {
        fun withQuizId(id: String): String = "student/quiz/$id"
    }
    object Voice : Screen("student/voice/{category}") {
        fun withCategory(category: String): String = "student/voice/$category"
    }
    object Care : Screen("care")
    object Settings : Screen("settings")
    object StudentProfile : Screen("student/profile")

    // Admin flow
    object AdminDashboard : Screen("admin/dashboard")
    object AdminStudents : Screen("admin/students")
    object AdminPayments : Screen("admin/payments")
    object AdminLessons : Screen("admin/lessons")
    object AdminSettings : Screen("admin/settings")
    object AdminLessonEdit : Screen("admin/lessons/edit/{lessonId}") {
        fun withLessonId(id: String): String = "admin/lessons/edit/$id"
    }
}

@Composable
fun AppNavigation() {
    val navController = rememberNavController()
    val context = LocalContext.current
    // May be null when no Activity is found. Exit then does nothing because onExitApp uses a safe
    // call.
    val activity = context.findActivity()

    // App-scoped teacher preference store (local DataStore)
    val teacherPreferencesStore = remember(context) {
        // Built from applicationContext so the store does not hold the Activity. It is remembered
        // per context, so one instance serves every destination.
        TeacherPreferencesStore(context.applicationContext)
    }
    val scope = rememberCoroutineScope()
    val studentRepository = remember { StudentRepository() }
    val lessonRepository = remember { LessonRepository() }
    val scheduleRepository = remember {
        // Gets the same student and lesson repository instances remembered above, so all three
        // share one set.
        LessonScheduleRepository(
            studentRepository = studentRepository,
            lessonRepository = lessonRepository
        )
    }
    val studentAuthRepository = remember { StudentAuthRepository() }
    val adminAuthRepository = remember { AdminAuthRepository() }
    // ── Theme toggle (persisted via DataStore) ────────────────────────────
    val themePrefs = remember(context) { ThemePreferencesStore(context.applicationContext) }
    // Follows the system theme until the DataStore flow emits its first stored value.
    val darkModeEnabled by themePrefs.isDarkModeFlow.collectAsState(
        initial = androidx.compose.foundation.isSystemInDarkTheme()
    )

    // ── Audio settings + voice coach (Vosk EN/BN) ─────────────────────────
    val audioSettings = rememberAudioSettings(context)
    val voiceCoach = rememberVoiceCoachManager(context)

    // The scaffold passes its modifier into the NavHost, so destinations are laid out inside the
    // scaffold's content area.
    AppScaffold(
        navController = navController,
        darkModeEnabled = darkModeEnabled,
        onThemeChange = { enabled ->
            scope.launch { themePrefs.setDarkMode(enabled) }
        },
        audioSettings = audioSettings,
        voiceCoach = voiceCoach
    ) { modifier ->
    NavHost(
        navController = navController,
        startDestination = Screen.Language.route,
        enterTransition = { EnterTransition.None },
        exitTransition = { ExitTransition.None },
        popEnterTransition = { EnterTransition.None },
        popExitTransition = { ExitTransition.None },
        modifier = modifier
    )  {

        // ── Onboarding flow (no bottom nav) ──────────────────────────

        composable(Screen.Language.route) {
            LanguageScreen(
                onContinue = {
                    scope.launch {
                        // Runs in the background. The navigation below does not wait for the clear
                        // to finish.
                        teacherPreferencesStore.clearAllPreferences()
                    }
                    navController.navigate(Screen.Login.route) {
                        // Removes Language from the back stack, so Back on Login goes through
                        // onBack rather than popping to it.
                        popUpTo(Screen.Language.route) { inclusive = true }
                    }
                }
            )
        }

        composable(Screen.Login.route) {
            LoginScreen(
                onBack = {
                    navController.navigate(Screen.Language.route) {
                        // Re-enters Language as a fresh entry and drops Login, leaving Language as
                        // the only entry.
                        popUpTo(Screen.Login.route) { inclusive = true }
                    }
                },
                onLogin = { email, password ->
                    scope.launch {
                        when (val result = studentAuthRepository.login(email, password)) {
                            is com.rensaren.jmssenior.BackendResult.Success -> {
                                // A Success result still fails when the backend flag is false or
                                // no user is returned. Both checks guard the non-null use of user
                                // below.
                                if (result.data.success && result.data.user != null) {
                                    Toast.makeText(context, "Welcome back!", Toast.LENGTH_SHORT).show()
                                    val user = result.data.user
                                    // Save session to local DataStore
                                    teacherPreferencesStore.saveSession(
                                        userId = user.uid,
                                        role = StudentAuthRepository.ROLE_STUDENT,
                                        name = user.name ?: "",
                                        email = user.email,
                                        phone = user.phone,
                                        division = user.className ?: ""
                                    )
                                    navController.navigate(Screen.Care.route) {
                                        popUpTo(Screen.Language.route) { inclusive = true }
                                    }
                                } else {
                                    // The backend's own message is shown when the call succeeded
                                    // but the login was rejected.
                                    Toast.makeText(context, result.data.message, Toast.LENGTH_LONG).show()
                                }
                            }
                            is com.rensaren.jmssenior.BackendResult.Error -> {
                                Toast.makeText(context, result.message, Toast.LENGTH_LONG).show()
                            }
                            is com.rensaren.jmssenior.BackendResult.Loading -> {}
                        }
                    }
                },
                onGoToRegister = { navController.navigate(Screen.Register.route) },
                onForgotPassword = { navController.navigate(Screen.ForgotPassword.route) },
                onExitApp = { activity?.finish() }
            )
        }

        composable(Screen.Register.route) {
            RegisterScreen(
                onBack = { navController.popBackStack() },
                onRegistered = { navController.popBackStack() }
            )
        }

        composable(Screen.ForgotPassword.route) {
            ForgotPasswordScreen(
                onBack = { navController.popBackStack() }
            )
        }

        // ── Admin flow ────────────────────────────────────────────────

        composable(Screen.AdminLogin.route) {
            // This state belongs to the back stack entry, so it resets whenever this destination
            // is re-entered.
            var isLoading by remember { mutableStateOf(false) }
            var errorMessage by remember { mutableStateOf<String?>(null) }

            AdminLoginScreen(
                onLogin = { email, password ->
                    scope.launch {
                        // The spinner is set and the old error is cleared before the request, so a
                        // retry never shows a stale message.
                        isLoading = true
                        errorMessage = null
                        when (val result = adminAuthRepository.login(email, password)) {
                            is com.rensaren.jmssenior.BackendResult.Success -> {
                                navController.navigate(Screen.AdminDashboard.route) {
                                    // Drops the login entry, so Back from the dashboard does not
                                    // return to the login form.
                                    popUpTo(Screen.AdminLogin.route) { inclusive = true }
                                }
                            }
                            is com.rensaren.jmssenior.BackendResult.Error -> {
                                errorMessage = result.message
                            }
                            is com.rensaren.jmssenior.BackendResult.Loading -> {}
                        }
                        // Reached after both Success and Error, so the spinner always stops once
                        // the call returns.
                        isLoading = false
                    }
                },
                isLoading = isLoading,
                errorMessage = errorMessage,
                onBack = { navController.popBackStack() }
            )
        }

        composable(Screen.AdminDashboard.route) {
            // Counters show 0 until the load completes. They also stay 0 if it fails.
            var totalStudents by remember { mutableIntStateOf(0) }
            var activePremium by remember { mutableIntStateOf(0) }
            var expiredPremium by remember { mutableIntStateOf(0) }
            var pendingPayments by remember { mutableIntStateOf(0) }
            var countError by remember { mutableStateOf<String?>(null) }

            // Load the dashboard counters once when the screen is first shown
            LaunchedEffect(Unit) {
                // The Unit key runs this once per entry into composition. It is not repeated on
                // recomposition.
                when (val result = adminAuthRepository.getDashboardCounts()) {
                    is com.rensaren.jmssenior.BackendResult.Success -> {
                        totalStudents = result.data.totalStudents
                        activePremium = result.data.activePremium
                        expiredPremium = result.data.expiredPremium
                        pendingPayments = result.data.pendingPayments
                    }
                    is com.rensaren.jmssenior.BackendResult.Error -> {
                        countError = result.message
                    }
                    is com.rensaren.jmssenior.BackendResult.Loading -> {}
                }
            }

            AdminDashboardScreen(
                totalStudents = totalStudents,
                activePremium = activePremium,
                pendingPayments = pendingPayments,
                expiredPremium = expiredPremium,
                onStudentsClick = { navController.navigate(Screen.AdminStudents.route) },
                onPaymentsClick = { navController.navigate(Screen.AdminPayments.route) },
                onLessonsClick = { navController.navigate(Screen.AdminLessons.route) },
                onSettingsClick = { navController.navigate(Screen.AdminSettings.route) },
                onLogout = {
                    adminAuthRepository.logout()
                    navController.navigate(Screen.AdminLogin.route) {
                        // Removes the dashboard, so Back from the login screen cannot reopen it
                        // after logout.
                        popUpTo(Screen.AdminDashboard.route) { inclusive = true }
                    }
                }
            )
        }
    }
    }
}
