/*
 * Saves one popup configuration's fields through the repository with a server-side update time
 * added. It then closes the editor and calls loadConfigurations with the shared loading, error,
 * enabled-state and notice holders. Both messages are cleared before the write so stale text is
 * not left behind. On failure the editor stays selected, and the error names the option's title.
 */
package com.rensaren.jmssenior.ui.admin

import com.google.firebase.firestore.FieldValue
import com.rensaren.jmssenior.data.repository.PopupManagementRepository
import com.rensaren.jmssenior.data.repository.PopupNoticeItem
import kotlinx.coroutines.CoroutineScope

suspend fun submitConfig(
    repository: PopupManagementRepository,
    option: PopupConfigUi,
    fields: Map<String, Any?>,
    isSaving: androidx.compose.runtime.MutableState<Boolean>,
    errorMessage: androidx.compose.runtime.MutableState<String?>,
    infoMessage: androidx.compose.runtime.MutableState<String?>,
    selectedConfig: androidx.compose.runtime.MutableState<PopupConfigUi?>,
    scope: CoroutineScope,
    isLoading: androidx.compose.runtime.MutableState<Boolean>,
    enabledStates: androidx.compose.runtime.MutableState<Map<String, Boolean>>,
    notices: androidx.compose.runtime.MutableState<List<PopupNoticeItem>>
) {
    isSaving.value = true
    errorMessage.value = null
    infoMessage.value = null
    try {
        repository.saveConfig(
            option.id,
            fields + ("updatedAt" to FieldValue.serverTimestamp())
        )
        // The editor closes only after the write succeeds.
        selectedConfig.value = null
        infoMessage.value = "${option.title} details saved."
        loadConfigurations(scope, repository, isLoading, errorMessage, enabledStates, notices)
    } catch (exception: Exception) {
        errorMessage.value = exception.localizedMessage ?: "Unable to save ${option.title} details."
    } finally {
        isSaving.value = false
    }
}
