/*
 * Creates or updates a popup notice from editor input, then refetches the list and closes the
 * editor. Whether a notice is selected decides the mode: it supplies the document id, skips
 * createdAt and picks the success message. For that reason selectedNotice is read before it is
 * cleared at the end. On failure the editor stays open and the selection is kept, with an error
 * shown.
 */
package com.rensaren.jmssenior.ui.admin

import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldValue
import com.rensaren.jmssenior.data.repository.PopupManagementRepository
import com.rensaren.jmssenior.data.repository.PopupNoticeItem
import java.util.Date
import java.util.UUID

suspend fun submitNotice(
    title: String,
    message: String,
    enabled: Boolean,
    priority: Int,
    startMillis: Long?,
    endMillis: Long?,
    repository: PopupManagementRepository,
    isSaving: androidx.compose.runtime.MutableState<Boolean>,
    errorMessage: androidx.compose.runtime.MutableState<String?>,
    infoMessage: androidx.compose.runtime.MutableState<String?>,
    selectedNotice: androidx.compose.runtime.MutableState<PopupNoticeItem?>,
    notices: androidx.compose.runtime.MutableState<List<PopupNoticeItem>>,
    showNoticeEditor: androidx.compose.runtime.MutableState<Boolean>
) {
    isSaving.value = true
    errorMessage.value = null
    infoMessage.value = null
    try {
        // A new notice gets an id of notice_ followed by a random UUID, so separate creates
        // practically never share an id.
        val noticeId = selectedNotice.value?.id ?: "notice_${UUID.randomUUID()}"
        val payload = buildMap {
            put("title", title.trim())
            put("message", message.trim())
            put("enabled", enabled)
            put("priority", priority)
            // A null millis value stores an explicit null for that bound. Any other value is epoch
            // milliseconds wrapped as a Firestore Timestamp.
            put("startAt", startMillis?.let { Timestamp(Date(it)) })
            put("endAt", endMillis?.let { Timestamp(Date(it)) })
            put("updatedAt", FieldValue.serverTimestamp())
            if (selectedNotice.value == null) {
                put("createdAt", FieldValue.serverTimestamp())
            }
        }
        repository.saveNotice(noticeId, payload)
        notices.value = repository.getNotices()
        showNoticeEditor.value = false
        infoMessage.value = if (selectedNotice.value == null) "Notice created successfully." else "Notice updated successfully."
        selectedNotice.value = null
    } catch (exception: Exception) {
        errorMessage.value = exception.localizedMessage ?: "Unable to save notice."
    } finally {
        isSaving.value = false
    }
}
