/*
 * Shows the loaded students as cards with name and uid, using the shared admin top bar and list
 * body. The caller owns the list and both flags. The title counts students.size, so it reads
 * Students (0) while loading, and no onRetry is passed, so an error shows without a Retry button.
 */
package com.rensaren.jmssenior.ui.admin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
fun StudentManagementScreen(
    students: List<StudentItem>,
    isLoading: Boolean,
    errorMessage: String?,
    onBack: () -> Unit
) {
    Column(Modifier.fillMaxSize().background(AdminBg)) {
        AdminTopBar("STUDENT MANAGEMENT", "Students (${students.size})", onAction = onBack)
        AdminListBody(isLoading, errorMessage, students.isEmpty(), "No students found.") {
            items(students) { student ->
                AdminCard {
                    Text(student.name, color = AdminNavy, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    Text(student.uid, color = Color.Gray, fontSize = 11.sp)
                }
            }
        }
    }
}
