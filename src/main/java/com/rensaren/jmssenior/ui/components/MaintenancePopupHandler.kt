/*
 * Shows a blocking maintenance popup while a remote maintenance flag is on, unless the user signed
 * in to the named admin Firebase app is an active admin. The suspend lambda refreshStatus fetches
 * the config on the IO dispatcher and updates Compose state. It then looks up the user's admin
 * document and decides showPopup. It runs once when the composable enters composition and again on
 * every auth-state change of the admin app, so signing in as an admin hides the popup.
 */
package com.rensaren.jmssenior.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.rensaren.jmssenior.data.model.MaintenanceConfig
import com.rensaren.jmssenior.data.repository.MaintenanceRepository
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

@Composable
fun MaintenancePopupHandler(
    isAdminLoginScreen: Boolean,
    onAdminLoginClick: () -> Unit
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    // Starts true so nothing is shown until the first refresh finishes.
    var isLoading by remember { mutableStateOf(true) }
    var maintenanceEnabled by remember { mutableStateOf(false) }
    var isAuthorizedAdmin by remember { mutableStateOf(false) }
    var popupTitle by remember { mutableStateOf("We'll Be Back Soon") }
    var popupMessage by remember { mutableStateOf("JMS SENIOR is temporarily unavailable due to scheduled maintenance.") }
    var expectedEndText by remember { mutableStateOf<String?>(null) }
    var showPopup by remember { mutableStateOf(false) }

    // Needs a FirebaseApp registered under this name before composition, since getInstance with a
    // name throws when no such app exists.
    val adminApp = remember {
        FirebaseApp.getInstance("JMS_ADMIN_APP")
    }

    val adminAuth = remember(adminApp) {
        FirebaseAuth.getInstance(adminApp)
    }

    val adminDb = remember(adminApp) {
        FirebaseFirestore.getInstance(adminApp)
    }

    // Loads the maintenance config and checks whether the signed-in admin is exempt from the popup.
    val refreshStatus: suspend (FirebaseAuth) -> Unit = { auth ->
        isLoading = true
        try {
            val config: MaintenanceConfig? =
                withContext(Dispatchers.IO) {
                    MaintenanceRepository().getMaintenanceConfig()
                }

            // A null config, or an enabled flag that is null or false, both count as off.
            maintenanceEnabled = config?.enabled == true

            config?.let { cfg ->
                popupTitle = cfg.title
                popupMessage = cfg.message
                // Formats with 12-hour hours and an AM/PM marker in the device locale, and stays
                // null when no end time is set.
                expectedEndText = cfg.expectedEndTime
                    ?.toDate()
                    ?.let { date ->
                        SimpleDateFormat(
                            "dd MMM yyyy, hh:mm a",
                            Locale.getDefault()
                        ).format(date)
                    }
            } ?: run {
                // With no config, the title and message keep their last values, but the popup
                // stays hidden because maintenance is off.
                expectedEndText = null
            }

            // A signed-out user yields an empty uid, which skips the Firestore read below.
            val uid = auth.currentUser?.uid.orEmpty()

            isAuthorizedAdmin = if (uid.isBlank()) {
                false
            } else {
                withContext(Dispatchers.IO) {
                    val adminDoc = adminDb
                        .collection("admin")
                        .document(uid)
                        .get()
                        .await()

                    // All three checks must pass, so a missing document, an inactive admin or any
                    // other role leaves the user blocked.
                    adminDoc.exists() &&
                        adminDoc.getBoolean("active") == true &&
                        adminDoc.getString("role") == "admin"
                }
            }

            // For example, enabled plus a non-admin shows the popup, enabled plus an admin hides
            // it, and disabled always hides it.
            showPopup = maintenanceEnabled && !isAuthorizedAdmin

        } catch (_: Exception) {
            // Any failure in the config read or admin lookup hides the popup instead of blocking
            // the app.
            isAuthorizedAdmin = false
            showPopup = false
        } finally {
            isLoading = false
        }
    }

    LaunchedEffect(Unit) {
        refreshStatus(adminAuth)
    }

    // Firebase also calls the listener right after registration, so refreshStatus can run twice at
    // startup.
    DisposableEffect(adminAuth) {
        val listener = FirebaseAuth.AuthStateListener {
            coroutineScope.launch {
                refreshStatus(adminAuth)
            }
        }

        adminAuth.addAuthStateListener(listener)

        // Unregisters when the key changes or the composable leaves, so the listener stops
        // touching stale state.
        onDispose {
            adminAuth.removeAuthStateListener(listener)
        }
    }

    // Hidden on the admin login screen so the user can reach sign-in through Admin Login.
    if (!isLoading && showPopup && !isAdminLoginScreen) {
        // The empty dismiss handler and both false flags make the dialog impossible to close,
        // leaving Admin Login as its only action.
        PremiumPopupDialog(
            type = PremiumPopupType.MAINTENANCE,
            title = popupTitle,
            message = popupMessage,
            primaryButtonText = "Admin Login",
            onPrimaryClick = { onAdminLoginClick() },
            highlights = listOf(
                "Your account and study progress remain safe",
                "Please try again after maintenance is complete",
                "⚠ WARNING: Unauthorized admin login attempts may result in account blocking.",
            ),
            badgeText = expectedEndText?.let {
                "EXPECTED SERVICE RESUME  •  $it"
            } ?: "JMS SENIOR  •  SCHEDULED MAINTENANCE",
            onDismissRequest = {},
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    }
}
