package com.rensaren.jmssenior.navigation

import android.content.Context
import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import com.rensaren.jmssenior.data.repository.QuestionRepository
import com.rensaren.jmssenior.ui.screens.TestConfigScreen

// Test configuration destination: checks access first, then shows the config screen
// and navigates to the test route with the chosen settings.
@Composable
fun TestConfigDestination(
    navController: NavHostController,
    context: Context,
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    val subjectName = backStackEntry.arguments?.getString("subjectName") ?: ""
    val chapterName = backStackEntry.arguments?.getString("chapterName") ?: ""
    // A missing index becomes -1 and is still passed unchanged into the test route.
    val chapterIndex = backStackEntry.arguments?.getInt("chapterIndex") ?: -1

    val prevEntry = navController.previousBackStackEntry

    // Access check for the test config
    var accessChecked by remember(subjectName, chapterName) { mutableStateOf(false) }
    // Both flags are keyed on the names, so opening another subject or chapter resets them to
    // false and shows the spinner until the new check reports back.
    var hasAccess by remember(subjectName, chapterName) { mutableStateOf(false) }

    LaunchedEffect(subjectName, chapterName) {
        checkTestAccess(chapterName, navController) { allowed ->
            hasAccess = allowed
            accessChecked = true
        }
    }

    // A completed check that denies access falls through both branches and renders nothing.
    if (accessChecked && hasAccess) {
        // The question list is loaded during composition, so this lookup runs again on every
        // recomposition.
        val totalAvailableQuestions = QuestionRepository.getQuestions(context, subjectName, chapterName).size

        // Subject and chapter names are Uri-encoded so a slash or space in a name cannot split or
        // break its path segment; the index, count, flag and timer go into the route unencoded.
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
            CircularProgressIndicator()
        }
    }
    // Checked without access: nothing is shown here.
}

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

private fun randomOrderArg(builder: NavArgumentBuilder) {
    builder.type = NavType.BoolType
}

private fun durationArg(builder: NavArgumentBuilder) {
    builder.type = NavType.IntType
}
