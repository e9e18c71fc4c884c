/*
 * Shows the saved test results as a scrollable list of cards and lets the user delete one result
 * or wipe them all. The list lives in local Compose state that is loaded from
 * TestHistoryRepository when the screen enters composition. Each repository write is followed by
 * an update of that state, so the screen redraws without being re-entered. Clearing goes through a
 * confirmation flag that shows an AlertDialog drawn after the main column.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rensaren.jmssenior.data.repository.TestHistoryRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Saved tests, newest first (the repository's order), with delete per test and clear all. */
@Composable
fun TestHistoryScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // Loaded once per entry into composition, because remember has no keys. Changes made to the
    // repository elsewhere while this screen is shown are not picked up until the state is
    // reassigned below.
    var tests by remember { mutableStateOf(TestHistoryRepository.getAllTests(context)) }
    var confirmClear by remember { mutableStateOf(false) }
    // Remembered so the formatter is built only once. hh is the 12-hour clock, a adds the AM/PM
    // marker, and month names follow the device's default locale.
    val dateFormat = remember { SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()) }

    Column(Modifier.fillMaxSize().background(StudyBg)) {
        StudyHeader(title = "Test History", onBack = onBack) {
            // The button only raises the dialog flag, and nothing is deleted until the dialog's
            // Clear is pressed. It is hidden when there is nothing to clear.
            if (tests.isNotEmpty()) TextButton(onClick = { confirmClear = true }) { Text("Clear All", color = StudyGold) }
        }
        if (tests.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("No test history yet", color = StudyNavy, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            }
        } else {
            LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Keying rows by id keeps each card tied to its test when a row above it is
                // deleted. Compose requires these keys to be unique, so two saved tests with the
                // same id would fail here.
                items(tests, key = { it.id }) { test ->
                    StudyCard {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Column(Modifier.weight(1f)) {
                                Text(test.subjectName, color = Color(0xFF52688E), fontSize = 11.sp, fontWeight = FontWeight.Bold)
                                Text(test.chapterName, color = StudyNavy, fontWeight = FontWeight.Bold)
                                Text("Score: ${test.score}/${test.totalQuestions} • ${test.percentage}%", color = StudyGreen, fontSize = 13.sp)
                                // dateTime is read as epoch milliseconds, which is the value
                                // TestScreen stores from System.currentTimeMillis.
                                Text(dateFormat.format(Date(test.dateTime)), color = Color.Gray, fontSize = 11.sp)
                            }
                            // After deleting, the list is re-read from the repository instead of
                            // filtered locally, so the screen shows exactly what remains stored.
                            // When the list becomes empty, the header button and the list give way
                            // to the empty message.
                            IconButton(onClick = {
                                TestHistoryRepository.deleteTest(context, test.id)
                                tests = TestHistoryRepository.getAllTests(context)
                            }) { Icon(Icons.Default.Delete, contentDescription = "Delete", tint = StudyRed) }
                        }
                    }
                }
            }
        }
    }

    // Composed after the column so the dialog sits over the list. Tapping outside the dialog or
    // pressing Cancel only lowers the flag.
    if (confirmClear) {
        // Confirm clears storage and then sets the list to empty directly rather than re-reading
        // it, before closing the dialog.
        AlertDialog(
            onDismissRequest = { confirmClear = false },
            confirmButton = {
                TextButton(onClick = {
                    TestHistoryRepository.clearAllHistory(context)
                    tests = emptyList()
                    confirmClear = false
                }) { Text("Clear", color = StudyRed) }
            },
            dismissButton = { TextButton(onClick = { confirmClear = false }) { Text("Cancel") } },
            title = { Text("Clear All History?") },
            text = { Text("All saved test results will be deleted.") }
        )
    }
}
