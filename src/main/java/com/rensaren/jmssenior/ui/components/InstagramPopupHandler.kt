/*
 * Loads a popup configuration off the main thread and decides whether to show an Instagram follow
 * dialog. The dialog appears only when the configuration exists and is enabled, and only after the
 * configured number of days since it was last shown. The last-shown time is kept in shared
 * preferences. Both the loading effect and the dialog's buttons write to the showPopup state, and
 * the dialog renders only while that state is true.
 */
package com.rensaren.jmssenior.ui.components

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.rensaren.jmssenior.data.model.InstagramPopupConfig
import com.rensaren.jmssenior.data.repository.InstagramPopupRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The preference file stores the epoch-millis time of the last display under this key; a missing
 * value reads as 0, which means never shown.
 */
private const val INSTAGRAM_PREFS = "jms_senior_popup_preferences"
private const val INSTAGRAM_LAST_SHOWN_KEY = "instagram_last_shown_at"

@Composable
fun InstagramPopupHandler() {
    val context = LocalContext.current

    val config = remember {
        mutableStateOf<InstagramPopupConfig?>(null)
    }

    val showPopup = remember {
        mutableStateOf(false)
    }

    // Keyed on Unit, so the load and check run once while this composable stays in composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        try {
            val loadedConfig = withContext(Dispatchers.IO) {
                InstagramPopupRepository().getInstagramPopupConfig()
            }

            // The config is stored even when it is disabled, but showPopup stays false, so nothing
            // renders.
            config.value = loadedConfig

            if (loadedConfig == null || !loadedConfig.enabled) {
                return@LaunchedEffect
            }

            val sharedPreferences = context.getSharedPreferences(
                INSTAGRAM_PREFS,
                Context.MODE_PRIVATE
            )

            val lastShownAt = sharedPreferences.getLong(
                INSTAGRAM_LAST_SHOWN_KEY,
                0L
            )

            // With showAfterDays = 3 this is 3 × 86,400,000 = 259,200,000 ms; the Long literals
            // keep the product in Long.
            val showAfterMillis =
                loadedConfig.showAfterDays * 24L * 60L * 60L * 1000L
            val currentTime = System.currentTimeMillis()

            // A zero timestamp shows the popup at once, and showAfterDays = 0 makes every check
            // pass.
            val enoughDaysPassed = lastShownAt == 0L ||
                    currentTime - lastShownAt >= showAfterMillis

            if (!enoughDaysPassed) {
                return@LaunchedEffect
            }

            // The time is saved before display, so a dismissed popup still waits out the full
            // interval.
            sharedPreferences.edit()
                .putLong(INSTAGRAM_LAST_SHOWN_KEY, currentTime)
                .apply()

            showPopup.value = true
        } catch (_: Exception) {
            showPopup.value = false
        }
    }

    val currentConfig = config.value

    if (showPopup.value && currentConfig != null) {

        val highlights = listOf(
            "@example_study_page",
            "Study updates, announcements and important information"
        )

        PremiumPopupDialog(
            type = PremiumPopupType.INSTAGRAM,
            title = currentConfig.title,
            message = currentConfig.message,
            primaryButtonText = currentConfig.buttonText,
            onPrimaryClick = {
                showPopup.value = false

                try {
                    // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the viewer;
                    // exceptions such as having no handler app are swallowed.
                    val instagramIntent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(currentConfig.instagramUrl)
                    )
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                    context.startActivity(instagramIntent)
                } catch (_: Exception) {
                }
            },
            secondaryButtonText = "Maybe Later",
            onSecondaryClick = {
                showPopup.value = false
            },
            highlights = highlights,
            onDismissRequest = {
                showPopup.value = false
            },
            dismissOnClickOutside = true,
            badgeText = "FOLLOW OUR OFFICIAL PAGE"
        )
    }
}
