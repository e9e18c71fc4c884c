/*
 * Shows a "what's new" dialog built from a remote config. When enabled, the launched effect loads
 * the config off the main thread and copies its text into remembered state. It turns the feature
 * and improvement lists into prefixed bullet lines, then sets showPopup so the body renders
 * PremiumPopupDialog.
 */
package com.rensaren.jmssenior.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import com.rensaren.jmssenior.data.repository.WhatsNewRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun WhatsNewPopupHandler(
    enabled: Boolean = true
) {
    var showPopup     by remember       { mutableStateOf(false) }
    var title         by remember { mutableStateOf("What's New in JMS SENIOR?") }
    var message       by remember { mutableStateOf("We've made some improvements to make your learning experience better.") }
    var versionCode   by remember { mutableStateOf(0L) }
    var bulletPoints  by remember { mutableStateOf<List<String>>(emptyList()) }

    // Keyed on enabled, so toggling it cancels any running load and starts again; turning it off
    // hides the popup at once.
    LaunchedEffect(enabled) {
        if (!enabled) { showPopup = false; return@LaunchedEffect }

        try {
            // A null config ends the effect and leaves showPopup unchanged.
            val config = withContext(Dispatchers.IO) {
                WhatsNewRepository().getWhatsNewConfig()
            } ?: return@LaunchedEffect

            if (!config.enabled) { showPopup = false; return@LaunchedEffect }

            title        = config.title
            message      = config.message
            versionCode  = config.versionCode
            // Blank entries are dropped: features ["A", " "] and improvements ["B"] give ["New:
            // A", "Improved: B"].
            bulletPoints = buildList {
                config.features.filter    { it.isNotBlank() }.forEach { add("New: $it") }
                config.improvements.filter{ it.isNotBlank() }.forEach { add("Improved: $it") }
            }

            showPopup = true

        } catch (_: Exception) {
            // A failure while loading or mapping hides the popup instead of crashing composition.
            showPopup = false
        }
    }

    if (showPopup) {
        // A versionCode of 0 or less shows only the app name; 12 gives "JMS SENIOR  •  VERSION
        // 12".
        val versionLabel = if (versionCode > 0) "JMS SENIOR  •  VERSION $versionCode" else "JMS SENIOR"

        // Both buttons and the dismiss request only clear showPopup.
        PremiumPopupDialog(
            type             = PremiumPopupType.WHATS_NEW,
            title            = title,
            message          = message,
            primaryButtonText = "Explore Now",
            onPrimaryClick   = { showPopup = false },
            secondaryButtonText = "Maybe Later",
            onSecondaryClick = { showPopup = false },
            highlights       = bulletPoints,
            badgeText        = versionLabel,
            onDismissRequest = { showPopup = false },
            dismissOnBackPress = true
        )
    }
}
