package com.rensaren.jmssenior.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.google.firebase.auth.FirebaseAuth
import com.rensaren.jmssenior.ui.screens.QuizScreen

@Composable
fun AppNavigation() {
    val navController = rememberNavController()
    val initialRoute = "MAIN"
    val authRepository = androidx.compose.runtime.remember { com.rensaren.jmssenior.data.repository.AuthRepository() }
    // 인증 상태 관리 (null-safe)
    val isAuthenticated = androidx.compose.runtime.remember { mutableStateOf<Boolean?>(null) }
    // getInstance can throw when Firebase is not initialized. In that case the value stays null
    // and the fallback branch below reads the repository instead.
    val firebaseAuth = remember { try { FirebaseAuth.getInstance() } catch (e: Exception) { null } }
    // 초기 인증 상태 확인 및 실시간 감지 (null-safe)
    if (firebaseAuth != null) DisposableEffect(Unit) {
        val initialValue = authRepository.isLoggedIn.value
        // Seeds the state before the listener's first callback. A null repository value counts as
        // logged out.
        isAuthenticated.value = initialValue ?: false
        val authStateListener = FirebaseAuth.AuthStateListener { auth ->
            val user = auth.currentUser
            // Anonymous users count as not authenticated.
            isAuthenticated.value = user != null && !user.isAnonymous
            val currentRoute = navController.currentBackStackEntry?.destination?.route
            if (user?.isAnonymous == true && currentRoute == AppRoutes.MAIN) {
                // An anonymous user on MAIN goes to LOGIN. The whole graph is popped so Back
                // cannot return to MAIN, and launchSingleTop keeps repeated callbacks from
                // stacking LOGIN.
                navController.navigate(AppRoutes.LOGIN) {
                    popUpTo(navController.graph.id) { inclusive = true }
                    launchSingleTop = true
                }
            }
        }
        firebaseAuth.addAuthStateListener(authStateListener)
        // Removing the listener on dispose stops auth callbacks from navigating after this
        // composable has left composition.
        onDispose {
            firebaseAuth.removeAuthStateListener(authStateListener)
        }
    } else {
        // Without FirebaseAuth there is no live listener, so this is a one-time read where null
        // also counts as false.
        androidx.compose.runtime.LaunchedEffect(Unit) {
            isAuthenticated.value = authRepository.isLoggedIn.value == true
        }
    }
    NavHost(
        navController = navController,
        startDestination = initialRoute
    ) {

        // 🆕 앱 재접속 테스트 스크린
        composable(AppRoutes.APP_REENTRY_TEST) {
            com.rensaren.jmssenior.ui.screens.AppReentryTestScreen(
                onNavigateBack = {
                    navController.popBackStack()
                },
                onNavigateToMain = {
                    navController.navigate(AppRoutes.MAIN) {
                        // Drops the reentry test screen so Back from MAIN does not return to it.
                        popUpTo(AppRoutes.APP_REENTRY_TEST) { inclusive = true }
                    }
                }
            )
        }

        // 시험 화면
        composable(
            route = "${AppRoutes.TEST}/{subjectName}/{chapterName}/{questionCount}/{randomOrder}/{durationMinutes}",
            arguments = listOf(
                navArgument("subjectName") { type = NavType.StringType },
                navArgument("chapterName") { type = NavType.StringType },
                navArgument("questionCount") { type = NavType.IntType },
                navArgument("randomOrder") { type = NavType.BoolType },
                navArgument("durationMinutes") { type = NavType.IntType }
            )
        ) { backStackEntry ->
            val subjectName = backStackEntry.arguments?.getString("subjectName") ?: ""
            val chapterName = backStackEntry.arguments?.getString("chapterName") ?: ""
            backStackEntry.arguments?.getInt("chapterIndex")
            // These defaults apply only when the arguments bundle itself is null: 20 questions,
            // random order, 15 minutes.
            val questionCount = backStackEntry.arguments?.getInt("questionCount") ?: 20
            val randomOrder = backStackEntry.arguments?.getBoolean("randomOrder") ?: true
            val durationMinutes = backStackEntry.arguments?.getInt("durationMinutes") ?: 15

            // [접근 권한 관리] 챕터 접근 권한 확인이 끝난 뒤에만 시험 화면 표시
            var accessChecked by remember(subjectName, chapterName) { mutableStateOf(false) }
            var hasAccess by remember(subjectName, chapterName) { mutableStateOf(false) }

            LaunchedEffect(subjectName, chapterName) {
                hasAccess = checkChapterAccess(chapterName)
                // Set only after hasAccess, so the content below never sees checked with a stale
                // access value.
                accessChecked = true
                if (!hasAccess) {
                    navController.popBackStack()
                }
            }

            // When access is denied, neither branch renders and the screen stays empty while it
            // pops.
            if (accessChecked && hasAccess) {
                com.rensaren.jmssenior.ui.screens.TestScreen(
                    subjectName = subjectName,
                    chapterName = chapterName,
                    questionCount = questionCount,
                    randomOrder = randomOrder,
                    durationMinutes = durationMinutes,
                    onNavigateBack = {
                        navController.popBackStack()
                    }
                )
            } else if (!accessChecked) {
                // 권한 확인 중 로딩 표시
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            }
        }

        // 퀴즈 화면 - 레거시 지원 (ComputerBasicScreen에서 사용)
        composable("${AppRoutes.QUIZ}/{chapter}") { backStackEntry ->
            // [접근 권한 관리] 과목 화면에서 체크되므로 여기서는 검증 생략

            QuizScreen(
                title = "컴퓨터일반",
                onNavigateBack = {
                    navController.popBackStack()
                }
            )
        }
    }
    
    // 오늘의 공부는 MainTabScreen(BottomNavBar 포함)으로 통합 — 별도 오버레이 없음
}
