/*
 * Shows the current notice in a popup. A LaunchedEffect keyed on enabled fetches the notice off
 * the main thread and copies its fields into remembered state. A PremiumPopupDialog is drawn only
 * while shouldShowPopup is true, and every close action clears that flag.
 */
package com.rensaren.jmssenior.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.rensaren.jmssenior.data.repository.NoticeRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun NoticePopupHandler(enabled: Boolean = true) {
    // This state is kept across recompositions. The title and message stay set after the popup
    // hides, so a failed fetch never clears them.
    var noticeTitle by remember { mutableStateOf("") }
    var noticeMessage by remember { mutableStateOf("") }
    var noticePriority by remember { mutableStateOf<Long?>(null) }
    var shouldShowPopup by remember { mutableStateOf(false) }

    // Loads the current notice on the IO dispatcher; any failure hides the popup.
    LaunchedEffect(enabled) {
        // When enabled changes, the earlier effect run is cancelled and this block runs again.
        // Turning enabled back on fetches again, so a notice the user closed can show up once
        // more.
        if (enabled == false) {
            shouldShowPopup = false
        } else {
            try {
                val activeNotice = withContext(Dispatchers.IO) {
                    // A new repository is built on every run of the effect.
                    NoticeRepository().getCurrentNotice()
                }
                if (activeNotice == null) {
                    shouldShowPopup = false
                } else {
                    noticeTitle = activeNotice.title
                    noticeMessage = activeNotice.message
                    noticePriority = activeNotice.priority
                    shouldShowPopup = true
                }
            } catch (exception: Exception) {
                shouldShowPopup = false
            }
        }
    }

    if (shouldShowPopup) {
        // A null priority gives no badge; priority 3 shows "PRIORITY 3".
        // All three close paths only clear the flag; nothing here records the notice as seen.
        PremiumPopupDialog(
            type = PremiumPopupType.NOTICE,
            title = noticeTitle,
            message = noticeMessage,
            primaryButtonText = "Got It",
            onPrimaryClick = {
                shouldShowPopup = false
            },
            secondaryButtonText = "Close",
            onSecondaryClick = {
                shouldShowPopup = false
            },
            onDismissRequest = {
                shouldShowPopup = false
            },
            dismissOnBackPress = true,
            badgeText = if (noticePriority != null) "PRIORITY $noticePriority" else null
        )
    }
}
