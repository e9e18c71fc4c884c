/*
 * Builds a queue of startup popups from remote configuration and shows them one at a time. An
 * effect keyed on the admin-login flag, an admin auth revision and connectivity reads maintenance,
 * update, notice, what's-new and Instagram settings. Each read is wrapped so that a failure only
 * drops its own popup. The effect then publishes an ordered list. The composable draws only the
 * item at currentIndex, and each dismissal moves the index forward. SharedPreferences keeps a
 * per-day counter that a second effect increments, and that counter limits how often the Instagram
 * popup is added.
 */
package com.rensaren.jmssenior.ui.components

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.rensaren.jmssenior.data.repository.AppUpdateRepository
import com.rensaren.jmssenior.data.repository.AppVersionChecker
import com.rensaren.jmssenior.data.repository.InstagramPopupRepository
import com.rensaren.jmssenior.data.repository.MaintenanceRepository
import com.rensaren.jmssenior.data.repository.NoticeRepository
import com.rensaren.jmssenior.data.repository.WhatsNewRepository
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.tasks.await
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun PopupManager(
    isAdminLoginScreen: Boolean,
    onAdminLoginClick: () -> Unit
) {
    val context = LocalContext.current
    // When this is false, the loading effect returns early and nothing is drawn. Because it is an
    // effect key, loading runs again when connectivity returns.
    val isInternetAvailable = LocalInternetAvailable.current

    // Remembered so the preferences object is fetched once. It holds the shown date and count for
    // the Instagram daily limit.
    val preferences = remember {
        context.getSharedPreferences("jms_senior_popup_preferences", Context.MODE_PRIVATE)
    }

    // Used only as an effect key. Its value carries no meaning; only a change matters.
    var adminAuthRevision by remember { mutableIntStateOf(0) }

    // Bumps the revision on admin sign-in changes so the popups are reloaded
    DisposableEffect(Unit) {
        // getInstance throws when no app with this name is initialised. In that case adminAuth
        // stays null and no listener is registered.
        val adminApp = runCatching {
            FirebaseApp.getInstance("JMS_ADMIN_APP")
        }.getOrNull()

        val adminAuth = adminApp?.let {
            FirebaseAuth.getInstance(it)
        }

        // Firebase calls this listener once when it is added; that call is skipped, since the
        // first load already reads the admin session. Later sign-ins and sign-outs reload.
        var registrationCall = true
        val listener = FirebaseAuth.AuthStateListener {
            if (registrationCall) registrationCall = false else adminAuthRevision += 1
        }

        adminAuth?.addAuthStateListener(listener)

        // Removing the listener on dispose stops it from changing the state of a composable that
        // has left composition.
        onDispose {
            adminAuth?.removeAuthStateListener(listener)
        }
    }

    // popupItems and currentIndex together form the queue. The list is never edited after it is
    // published; only the index moves.
    var popupItems by remember {
        mutableStateOf<List<PopupItem>>(emptyList())
    }

    var currentIndex by remember {
        mutableIntStateOf(0)
    }

    LaunchedEffect(
        isAdminLoginScreen,
        adminAuthRevision,
        isInternetAvailable
    ) {
        if (!isInternetAvailable) {
            return@LaunchedEffect
        }

        // Resetting first hides any stale popup while the fetches run, and makes a rebuilt list
        // start at its first item.
        currentIndex = 0
        popupItems = emptyList()

        val items = mutableListOf<PopupItem>()

        // A session counts only if a user is signed in to the admin app and its admin document has
        // active == true and role "admin". Any exception, such as a missing app or a failed read,
        // yields false.
        val activeAdminSessionExists = try {
            val adminApp = FirebaseApp.getInstance("JMS_ADMIN_APP")

            val adminUser = FirebaseAuth
                .getInstance(adminApp)
                .currentUser

            if (adminUser != null) {
                val adminDocument = FirebaseFirestore
                    .getInstance(adminApp)
                    .collection("admin")
                    .document(adminUser.uid)
                    .get()
                    .await()

                adminDocument.exists() &&
                        adminDocument.getBoolean("active") == true &&
                        adminDocument.getString("role") == "admin"
            } else {
                false
            }
        } catch (_: Exception) {
            false
        }

        // A failed repository call becomes null, so only the maintenance popup is skipped.
        val maintenance = runCatching {
            MaintenanceRepository().getMaintenanceConfig()
        }.getOrNull()

        val isMaintenanceActive =
            maintenance?.enabled == true

        // Maintenance is withheld on the admin login screen and for an active admin session, so
        // admins can get past it.
        if (
            maintenance != null &&
            isMaintenanceActive &&
            !isAdminLoginScreen &&
            !activeAdminSessionExists
        ) {
            items.add(
                PopupItem.Maintenance(maintenance)
            )
        }

        val appUpdate = runCatching {
            AppUpdateRepository().getAppUpdateConfig()
        }.getOrNull()

        if (appUpdate?.enabled == true) {
            val versionStatus = runCatching {
                AppVersionChecker.check(
                    context = context,
                    latestVersionCode = appUpdate.latestVersionCode,
                    minimumVersionCode = appUpdate.minimumVersionCode,
                    forceUpdate = appUpdate.forceUpdate
                )
            }.getOrNull()

            // Either flag shows the popup. force only decides whether it can be dismissed.
            val shouldShowUpdate =
                versionStatus?.forceUpdateRequired == true ||
                        versionStatus?.updateAvailable == true

            if (shouldShowUpdate) {
                items.add(
                    PopupItem.AppUpdate(
                        config = appUpdate,
                        force = versionStatus?.forceUpdateRequired == true,
                        latestVersion = versionStatus?.latestVersionCode ?: 0L
                    )
                )
            }
        }

        val notice = runCatching {
            NoticeRepository().getCurrentNotice()
        }.getOrNull()

        if (notice != null) {
            items.add(
                PopupItem.Notice(notice)
            )
        }

        // Splitting updates by force lets forced updates come before notices and optional updates
        // after them.
        val force = items.filterIsInstance<PopupItem.AppUpdate>().filter { it.force }
        val normal = items.filterIsInstance<PopupItem.AppUpdate>().filter { !it.force }

        val whatsNew = runCatching {
            WhatsNewRepository().getWhatsNewConfig()
        }.getOrNull()

        // Order: maintenance, forced updates, notices, optional updates, what's new, Instagram
        val ordered = mutableListOf<PopupItem>()
        ordered.addAll(items.filterIsInstance<PopupItem.Maintenance>())
        ordered.addAll(force)
        ordered.addAll(items.filterIsInstance<PopupItem.Notice>())
        ordered.addAll(normal)

        // What's new needs enabled set and both title and message non-blank.
        if (whatsNew?.enabled == true &&
            whatsNew.title.isNotBlank() &&
            whatsNew.message.isNotBlank()) {
            ordered.add(PopupItem.WhatsNew(whatsNew))
        }

        val instagramConfig = runCatching {
            InstagramPopupRepository().getInstagramPopupConfig()
        }.getOrNull()

        // A disabled, missing or blank Instagram config publishes the list without it and skips
        // the Firestore read below.
        if (instagramConfig?.enabled != true ||
            instagramConfig.title.isBlank() ||
            instagramConfig.message.isBlank()) {
            // The catches above also swallow the cancellation of a load that a newer one
            // replaced; ensureActive() stops such a load before it publishes its stale list.
            ensureActive()
            popupItems = ordered
            return@LaunchedEffect
        }

        // Read from the default Firebase app, not the admin one. The value is clamped to 0..20,
        // and a missing field or failed read gives 1. Example: 50 becomes 20, and -3 becomes 0,
        // which never adds the popup.
        val maxShowsPerDay = runCatching {
            FirebaseFirestore.getInstance()
                .collection("appConfig")
                .document("instagram")
                .get()
                .await()
                .getLong("maxShowsPerDay")
                ?.coerceIn(0L, 20L) ?: 1L
        }.getOrDefault(1L)

        // The date is in local time. A stored date other than today resets the count. Example:
        // stored yesterday with 3 gives shownToday 0.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        val shownToday = if (preferences.getString("instagram_shown_date", "") == today) {
            preferences.getInt("instagram_shown_count", 0)
        } else {
            0
        }

        // Example: with a max of 2, shownToday 1 adds the popup and shownToday 2 does not.
        if (maxShowsPerDay > 0L && shownToday < maxShowsPerDay) {
            ordered.add(PopupItem.Instagram(instagramConfig))
        }

        ensureActive()
        popupItems = ordered
    }

    // getOrNull gives null for an empty list or once the index passes the last item, which selects
    // the null branch.
    val currentPopup = popupItems.getOrNull(currentIndex)

    // Keyed on currentPopup, so the count is written when the Instagram popup becomes current
    // rather than on each recomposition. It rereads preferences instead of using shownToday, so a
    // date change after loading starts again at 1. Example: stored today with 1 writes 2.
    LaunchedEffect(currentPopup) {
        if (currentPopup is PopupItem.Instagram) {
            val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
            val currentCount = if (preferences.getString("instagram_shown_date", "") == today) {
                preferences.getInt("instagram_shown_count", 0)
            } else {
                0
            }
            preferences.edit()
                .putString("instagram_shown_date", today)
                .putInt("instagram_shown_count", currentCount + 1)
                .apply()
        }
    }

    // This return comes after both effects, so they stay in composition while offline. The list
    // and index are kept for when the connection returns.
    if (!isInternetAvailable) {
        return
    }

    // Advancing past the last item leaves currentPopup null, which ends the queue.
    fun dismissCurrent() {
        currentIndex += 1
    }

    when (currentPopup) {
        is PopupItem.Maintenance -> {
            // When expectedEndTime is present, it is formatted in the device locale. When it is
            // absent, the footer falls back to the thank-you text.
            val endText = currentPopup.config.expectedEndTime?.toDate()?.let { d ->
                SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(d)
            }

            // Nothing here advances currentIndex. Back, outside taps and onDismissRequest do
            // nothing, so later popups wait until the list is rebuilt, for example after an admin
            // sign-in bumps the revision.
            PremiumPopupDialog(
                type = PremiumPopupType.MAINTENANCE,
                title = currentPopup.config.title,
                message = currentPopup.config.message,
                highlights = listOf(
                    "Please try again after the maintenance is completed.",
                    "Your account and learning progress remain safe.",
                    "⚠ WARNING: Unauthorized admin login attempts may result in account blocking."
                ),
                footerText = endText?.let { "Expected completion: $it" }
                    ?: "Thank you for your patience.",
                primaryButtonText = "Admin Login",
                onPrimaryClick = onAdminLoginClick,
                onDismissRequest = {},
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        }

        is PopupItem.AppUpdate -> {
            // A forced update has no secondary button and cannot be dismissed, so the user can
            // only open the link.
            PremiumPopupDialog(
                type = PremiumPopupType.APP_UPDATE,
                title = currentPopup.config.title,
                message = currentPopup.config.message,
                badgeText = "VERSION ${currentPopup.latestVersion} AVAILABLE",
                primaryButtonText = "Update Now",
                secondaryButtonText = if (currentPopup.force) null else "Later",
                dismissOnBackPress = !currentPopup.force,
                dismissOnClickOutside = !currentPopup.force,
                onPrimaryClick = {
                    val updateUri = runCatching {
                        Uri.parse(currentPopup.config.updateUrl)
                    }.getOrNull()

                    val isValidUpdateUrl = updateUri != null &&
                            (updateUri.scheme == "https" || updateUri.scheme == "http") &&
                            !updateUri.host.isNullOrBlank()

                    if (isValidUpdateUrl) {
                        // startActivity throws when no app can handle the intent. The toast
                        // reports this, and the popup stays.
                        try {
                            context.startActivity(
                                Intent(Intent.ACTION_VIEW, updateUri)
                            )

                            // A forced popup stays after the link opens, so it is still shown when
                            // the user returns.
                            if (!currentPopup.force) {
                                dismissCurrent()
                            }
                        } catch (_: Exception) {
                            Toast.makeText(
                                context,
                                "Unable to open the update link.",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    } else {
                        Toast.makeText(
                            context,
                            "Update link is invalid. Please contact support.",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                },
                onSecondaryClick = { dismissCurrent() },
                onDismissRequest = {
                    if (!currentPopup.force) {
                        dismissCurrent()
                    }
                }
            )
        }

        is PopupItem.Notice -> {
            // Every action on a notice advances to the next popup.
            PremiumPopupDialog(
                type = PremiumPopupType.NOTICE,
                title = currentPopup.config.title,
                message = currentPopup.config.message,
                badgeText = "PRIORITY ${currentPopup.config.priority}",
                primaryButtonText = "Got It",
                secondaryButtonText = "Close",
                onPrimaryClick = { dismissCurrent() },
                onSecondaryClick = { dismissCurrent() },
                onDismissRequest = { dismissCurrent() }
            )
        }

        is PopupItem.WhatsNew -> {
            // Features come before improvements, each with its own prefix. Example: features
            // ["Quiz"] and improvements ["Speed"] give ["New: Quiz", "Improved: Speed"]. No
            // onDismissRequest is passed here.
            PremiumPopupDialog(
                type = PremiumPopupType.WHATS_NEW,
                title = currentPopup.config.title,
                message = currentPopup.config.message,
                highlights = currentPopup.config.features.map { "New: $it" } +
                        currentPopup.config.improvements.map { "Improved: $it" },
                badgeText = "VERSION ${currentPopup.config.versionCode}",
                primaryButtonText = "Explore Now",
                secondaryButtonText = "Maybe Later",
                onPrimaryClick = { dismissCurrent() },
                onSecondaryClick = { dismissCurrent() }
            )
        }

        is PopupItem.Instagram -> {
            // A blank buttonText falls back to the default label.
            PremiumPopupDialog(
                type = PremiumPopupType.INSTAGRAM,
                title = currentPopup.config.title,
                message = currentPopup.config.message,
                highlights = listOf(
                    "@example_study_page",
                    "Study updates, announcements and important information."
                ),
                badgeText = "FOLLOW OUR OFFICIAL PAGE",
                primaryButtonText = currentPopup.config.buttonText.ifBlank { "Follow on Instagram" },
                secondaryButtonText = "Maybe Later",
                onPrimaryClick = {
                    val instagramUri = runCatching { Uri.parse(currentPopup.config.instagramUrl) }.getOrNull()

                    if (instagramUri != null && listOf("https", "http").contains(instagramUri.scheme) && !instagramUri.host.isNullOrBlank()) {
                        // A failed launch shows a short toast. The popup is dismissed afterwards
                        // anyway, just as it is for an invalid link.
                        try {
                            context.startActivity(Intent(Intent.ACTION_VIEW, instagramUri))
                        } catch (e: Exception) {
                            Toast.makeText(context, "Unable to open Instagram.", Toast.LENGTH_SHORT).show()
                        }
                    }

                    dismissCurrent()
                },
                onSecondaryClick = { dismissCurrent() },
                onDismissRequest = { dismissCurrent() }
            )
        }

        // Covers loading, an empty list and a finished queue, none of which draws anything.
        null -> Unit
    }
}
