/*
 * Loads every student into a Compose list state and exposes loading and error flags for the
 * screen.
 */
package com.rensaren.jmssenior.navigation

import androidx.compose.runtime.MutableState
import com.rensaren.jmssenior.data.repository.AdminAuthRepository
import com.rensaren.jmssenior.ui.admin.StudentItem

// Loads the full student list.
suspend fun loadStudents(
    repository: AdminAuthRepository,
    isLoadingState: MutableState<Boolean>,
    errorMessageState: MutableState<String?>,
    studentsState: MutableState<List<StudentItem>>
) {
    isLoadingState.value = true
    // Any error from an earlier attempt is cleared before the new fetch.
    errorMessageState.value = null

    try {
        val loadedStudents = repository.getAllStudents()
        studentsState.value = loadedStudents
    } catch (e: Exception) {
        // When loading fails, the student list keeps its previous contents.
        errorMessageState.value = e.localizedMessage ?: "Failed to load students."
    }

    // This line runs after the catch, so the loading flag is reset whether the fetch succeeds or
    // throws an Exception.
    isLoadingState.value = false
}
