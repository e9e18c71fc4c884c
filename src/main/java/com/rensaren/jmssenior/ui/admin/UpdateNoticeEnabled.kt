/*
 * Writes one notice's enabled flag with a server timestamp, then replaces the whole notice list
 * with a fresh read. It must run inside a coroutine and works entirely through the passed holders.
 * isSaving disables the screen's switches and save buttons until finally resets it, even after a
 * failure.
 */
package com.rensaren.jmssenior.ui.admin

import androidx.compose.runtime.MutableState
import com.google.firebase.firestore.FieldValue
import com.rensaren.jmssenior.data.repository.PopupManagementRepository
import com.rensaren.jmssenior.data.repository.PopupNoticeItem

/**
 * Saves the notice's enabled flag, then reloads every notice so the list reflects stored data.
 */
internal suspend fun updateNoticeEnabled(
    repository: PopupManagementRepository,
    notice: PopupNoticeItem,
    enabled: Boolean,
    isSaving: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    notices: MutableState<List<PopupNoticeItem>>,
    infoMessage: MutableState<String?>
) {
    isSaving.value = true
    // An earlier error is cleared before the write, so a success is never shown beside an old
    // failure.
    errorMessage.value = null
    try {
        // updatedAt is set by the Firestore server clock, not the device.
        repository.saveNotice(
            notice.id,
            mapOf(
                "enabled" to enabled,
                "updatedAt" to FieldValue.serverTimestamp()
            )
        )
        // If this reload fails after the save succeeded, the error is shown even though the flag
        // was stored.
        notices.value = repository.getNotices()
        infoMessage.value = "Notice status updated."
    } catch (e: Exception) {
        errorMessage.value = e.localizedMessage ?: "Unable to update notice."
    } finally {
        isSaving.value = false
    }
}
