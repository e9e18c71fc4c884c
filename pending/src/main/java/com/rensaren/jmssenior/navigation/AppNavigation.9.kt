package com.rensaren.jmssenior.navigation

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
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.rensaren.jmssenior.ui.screens.ChapterScreen

// Content of the chapter route: reads the chapter picked on the subject screen,
// checks access to it and opens the test configuration for it.
@Composable
fun AnimatedContentScope.ChapterRoute(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry
) {
    val subjectName = backStackEntry.arguments?.getString("subjectName").orEmpty()
    // The subject screen leaves the selected chapter in its own saved state.
    val (chapterHindi, chapterEnglish, chapterIndex) = remember(backStackEntry) {
        // Throws if no subject entry is on the back stack, so this route must be opened from the
        // subject screen.
        val savedStateHandle = navController.getBackStackEntry("subject/{subjectName}").savedStateHandle
        // Missing names become empty strings and a missing index becomes -1.
        Triple(
            savedStateHandle.get<String>("chapterHindi").orEmpty(),
            savedStateHandle.get<String>("chapterEnglish").orEmpty(),
            savedStateHandle.get<Int>("chapterIndex") ?: -1
        )
    }

    // Keyed on subject and chapter so a new pair starts unchecked again.
    var accessChecked by remember(subjectName, chapterEnglish) { mutableStateOf(false) }
    var hasAccess by remember(subjectName, chapterEnglish) { mutableStateOf(false) }

    LaunchedEffect(subjectName, chapterEnglish) {
        // Access here only means both names are non-empty; otherwise the route pops itself.
        hasAccess = subjectName.isNotEmpty() && chapterEnglish.isNotEmpty()
        accessChecked = true
        if (!hasAccess) {
            navController.popBackStack()
        }
    }

    // After a failed check neither branch draws, so nothing shows while popping.
    if (accessChecked && hasAccess) {
        ChapterScreen(
            subjectName,
            chapterHindi,
            chapterEnglish,
            { navController.popBackStack() },
            {
                // Set before navigate, while the current entry is still this chapter entry.
                navController.currentBackStackEntry?.savedStateHandle?.set("configSubject", subjectName)
                navController.currentBackStackEntry?.savedStateHandle?.set("configChapter", chapterEnglish)
                navController.currentBackStackEntry?.savedStateHandle?.set("configChapterIndex", chapterIndex)
                // Uri.encode keeps each name one path segment, e.g. "A/B" becomes "A%2FB".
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
