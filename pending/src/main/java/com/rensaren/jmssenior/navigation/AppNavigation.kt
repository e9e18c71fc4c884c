package com.rensaren.jmssenior.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.google.firebase.auth.FirebaseAuth
import com.rensaren.jmssenior.data.repository.AdminAuthRepository
import com.rensaren.jmssenior.data.repository.PaymentRepository
import com.rensaren.jmssenior.ui.components.PopupManager

/**
 * Leading and trailing spaces are trimmed and case is ignored, so " solutions " matches. Any other
 * name, including an empty one, returns false.
 */
private fun isFreeChapterOne(chapterName: String): Boolean {
    val name = chapterName.trim()
    return name.equals("Electric Charges and Fields", ignoreCase = true) ||
            name.equals("Solutions", ignoreCase = true) ||
            name.equals("Relations and Functions", ignoreCase = true) ||
            name.equals("Sexual Reproduction in Flowering Plants", ignoreCase = true)
}

@Composable
fun AppNavigation() {
    val navController = rememberNavController()

    val currentBackStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = currentBackStackEntry?.destination?.route
    // True only for the "admin_login" route, not "login". It is false while there is no back stack
    // entry yet, because currentRoute is null then.
    val isLoginScreen = currentRoute == "admin_login"

    val context = LocalContext.current
    FirebaseAuth.getInstance()

    val adminAuthRepository = remember { AdminAuthRepository(context) }
    val scope = rememberCoroutineScope()
    val paymentRepository = remember { PaymentRepository() }

    // Signed-in users with a verified e-mail start at home, everyone else at login
    val currentUser = FirebaseAuth.getInstance().currentUser
    val startDestination = if (currentUser != null && currentUser.isEmailVerified) "home" else "login"

    val onJmsLogoClick = remember(navController) {
        { navController.navigate("admin_login") { launchSingleTop = true } }
    }

    PopupManager(
        isLoginScreen = isLoginScreen,
        onLogoClick = onJmsLogoClick
    )

    // Remembered so NavHost gets the same builder lambda across recompositions, and a new one only
    // when one of these keys changes.
    val navGraphBuilder: NavGraphBuilder.() -> Unit = remember(
        navController,
        scope,
        adminAuthRepository,
        context,
        paymentRepository
    ) {
        {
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
