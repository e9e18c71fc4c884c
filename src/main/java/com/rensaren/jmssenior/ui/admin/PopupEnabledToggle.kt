/*
 * Handles a new switch value for one popup config by launching a coroutine that saves the enabled
 * flag, plus a server timestamp, through the repository, then reflects the result in shared
 * Compose state. isSaving brackets the whole save, and exactly one of infoMessage or errorMessage
 * ends up set.
 */
package com.rensaren.jmssenior.ui.admin

import androidx.compose.runtime.MutableState
import com.google.firebase.firestore.FieldValue
import com.rensaren.jmssenior.data.repository.PopupManagementRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PopupEnabledToggle(
    private val scope: CoroutineScope,
    private val repository: PopupManagementRepository,
    private val option: PopupConfigUi,
    private val isSaving: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val infoMessage: MutableState<String?>,
    private val enabledStates: MutableState<Map<String, Boolean>>
) : (Boolean) -> Unit {
    override fun invoke(newValue: Boolean) {
        scope.launch {
            // Old messages are cleared first so a result from an earlier toggle never shows beside
            // this one.
            isSaving.value = true
            errorMessage.value = null
            infoMessage.value = null
            try {
                repository.saveConfig(
                    option.id,
                    mapOf(
                        "enabled" to newValue,
                        "updatedAt" to FieldValue.serverTimestamp()
                    )
                )
                // Runs only if saveConfig returned without throwing; the map is copied and
                // replaced rather than mutated, so the state receives a new value.
                enabledStates.value = enabledStates.value.toMutableMap().apply { this[option.id] = newValue }
                infoMessage.value = "${option.title} setting updated."
            } catch (e: Exception) {
                errorMessage.value = e.localizedMessage ?: "Unable to update ${option.title}."
            } finally {
                // Reset on both success and failure.
                isSaving.value = false
            }
        }
    }
}
