/*
 * Fetches an update configuration once, checks it against the installed app through
 * AppVersionChecker, and shows a PremiumPopupDialog only when an update or a forced update
 * applies. The remembered state starts with defaults. The effect sets every value before it sets
 * shouldShowPopup, so the dialog never shows partial data. A forced update hides "Later" and turns
 * off every way to dismiss the popup. The primary button checks the configured link before opening
 * it with an ACTION_VIEW intent.
 */
package com.rensaren.jmssenior.ui.components

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import com.rensaren.jmssenior.data.repository.AppUpdateRepository
import com.rensaren.jmssenior.data.repository.AppVersionChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun AppUpdatePopupHandler() {
    val context = LocalContext.current

    var shouldShowPopup by remember {
        mutableStateOf(false)
    }

    var forceUpdateRequired by remember {
        mutableStateOf(false)
    }

    var popupTitle by remember {
        mutableStateOf("App Update Available")
    }

    var popupMessage by remember {
        mutableStateOf("A new version of JMS SENIOR is available.")
    }

    var updateUrl by remember {
        mutableStateOf("")
    }

    var versionBadge by remember {
        mutableStateOf<String?>(null)
    }

    // Keyed on Unit, so the fetch runs once per entry into composition rather than on each
    // recomposition.
    LaunchedEffect(Unit) {
        try {
            // The repository call runs on the IO dispatcher. A null config ends the effect quietly
            // and the popup stays hidden.
            val updateConfig = withContext(Dispatchers.IO) {
                val repository = AppUpdateRepository()
                repository.getAppUpdateConfig()
            } ?: return@LaunchedEffect

            if (!updateConfig.enabled) return@LaunchedEffect

            val check = AppVersionChecker.check(
                context = context,
                latestVersionCode = updateConfig.latestVersionCode,
                minimumVersionCode = updateConfig.minimumVersionCode,
                forceUpdate = updateConfig.forceUpdate
            )

            // Either flag from the check is enough to show the popup.
            if (check.updateAvailable || check.forceUpdateRequired) {
                popupTitle = updateConfig.title
                popupMessage = updateConfig.message
                updateUrl = updateConfig.updateUrl
                forceUpdateRequired = check.forceUpdateRequired
                versionBadge = "VERSION ${check.latestVersionCode} AVAILABLE"
                shouldShowPopup = true
            }
        } catch (e: Exception) {
            // Any failure while fetching or checking leaves the popup hidden and shows no error.
            shouldShowPopup = false
        }
    }

    // Nothing is drawn until the effect has set shouldShowPopup.
    if (!shouldShowPopup) return

    PremiumPopupDialog(
        type = PremiumPopupType.APP_UPDATE,
        title = popupTitle,
        message = popupMessage,
        primaryButtonText = "Update Now",
        onPrimaryClick = {
            // Only open well-formed http(s) links with a host
            val updateUri = runCatching { Uri.parse(updateUrl) }.getOrNull()
            val isSafeUrl = updateUri != null && (updateUri.scheme == "https" || updateUri.scheme == "http")
            val host = updateUri?.host

            if (!isSafeUrl || host.isNullOrBlank()) {
                Toast.makeText(context, "Update link is not configured correctly.", Toast.LENGTH_LONG).show()
                return@PremiumPopupDialog
            }

            runCatching {
                val intent = Intent(Intent.ACTION_VIEW, updateUri)
                // LocalContext need not be an Activity, and starting an activity from a
                // non-Activity context needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }.onFailure {
                Toast.makeText(context, "Unable to open the update page.", Toast.LENGTH_LONG).show()
            }
        },
        secondaryButtonText = if (forceUpdateRequired) null else "Later",
        onSecondaryClick = {
            if (!forceUpdateRequired) {
                // Keeps a forced update on screen even if this callback fires.
                shouldShowPopup = false
            }
        },
        badgeText = versionBadge,
        footerText = "Official JMS SENIOR update",
        onDismissRequest = {
            if (!forceUpdateRequired) {
                // Back press and outside taps close only a non-forced popup, matching the two
                // dismiss flags below.
                shouldShowPopup = false
            }
        },
        dismissOnBackPress = !forceUpdateRequired,
        dismissOnClickOutside = !forceUpdateRequired
    )
}
