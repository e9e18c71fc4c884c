/*
 * Deletes a popup notice through the repository and shows the result in Compose state: the busy
 * flag, a refreshed list, a message and the pending delete target.
 */
package com.rensaren.jmssenior.ui.admin

import com.rensaren.jmssenior.data.repository.PopupManagementRepository
import com.rensaren.jmssenior.data.repository.PopupNoticeItem

suspend fun removeNotice(
    repository: PopupManagementRepository,
    notice: PopupNoticeItem,
    isSaving: androidx.compose.runtime.MutableState<Boolean>,
    errorMessage: androidx.compose.runtime.MutableState<String?>,
    notices: androidx.compose.runtime.MutableState<List<PopupNoticeItem>>,
    infoMessage: androidx.compose.runtime.MutableState<String?>,
    showDeleteNotice: androidx.compose.runtime.MutableState<PopupNoticeItem?>
) {
    isSaving.value = true
    errorMessage.value = null
    try {
        repository.deleteNotice(notice.id)
        notices.value = repository.getNotices()
        infoMessage.value = "Notice deleted."
        // This is cleared only on success, so a failed delete keeps the confirmation target while
        // the error shows.
        showDeleteNotice.value = null
    } catch (exception: Exception) {
        errorMessage.value = exception.localizedMessage ?: "Unable to delete notice."
    } finally {
        // This runs after both success and failure, so the busy flag is always reset.
        isSaving.value = false
    }
}
