/*
 * Builds the home screen: a modal drawer of app-wide links wrapped around a scrolling body, plus a
 * logout confirmation dialog. The body has a navy header, a subject grid, a quick-action grid and
 * a premium banner. Every destination is a caller-supplied callback. The screen owns only the
 * drawer state, a coroutine scope and the dialog flag. Drawer entries launch their helpers in that
 * scope. onLogoutClick is called only from the dialog's confirm button, so logging out always
 * needs that second tap.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rensaren.jmssenior.ui.theme.Gold
import com.rensaren.jmssenior.ui.theme.Navy
import com.rensaren.jmssenior.ui.theme.TextDark
import kotlinx.coroutines.launch

/**
 * The light page colour behind the scrolling body, private to this file.
 */
private val HomeBg = Color(0xFFF4F6FA)

/**
 * The screen never navigates on its own; it only calls the matching callback. onProfileClick is
 * wired to three places: the drawer, the header icon and the quick-action grid.
 */
@Composable
fun HomeScreen(
    onSubjectClick: (String) -> Unit,
    onHistoryClick: () -> Unit,
    onAnalyticsClick: () -> Unit,
    onWrongQuestionsClick: () -> Unit,
    onProfileClick: () -> Unit,
    onMockClick: () -> Unit,
    onUpgradeClick: () -> Unit,
    onAdminClick: () -> Unit,
    onAppFeaturesClick: () -> Unit,
    onAboutDeveloperClick: () -> Unit,
    onTermsClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    onHelpClick: () -> Unit,
    onShareApp: () -> Unit,
    onVisitWebsite: () -> Unit,
    onMoreApps: () -> Unit,
    onLogoutClick: () -> Unit
) {
    // The drawer starts closed. rememberDrawerState is saveable, so the open or closed value also
    // survives configuration changes.
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    // Opening and closing the drawer are suspend animations, so click handlers launch them here.
    // This scope's coroutines are cancelled when the screen leaves the composition.
    val scope = rememberCoroutineScope()
    // Held with plain remember, so the flag resets to false if the activity is recreated.
    val showLogoutDialog = remember { mutableStateOf(false) }

    // Each drawer entry runs its close-then-act helper in the screen's scope.
    fun launchAction(action: suspend () -> Unit): () -> Unit = { scope.launch { action() } }
    // Each Triple is icon, label and handler, destructured in that order below, and list order is
    // drawer order. Admin Login calls closeDrawer and then onAdminClick in sequence within the
    // same coroutine, so the callback runs only after closeDrawer returns.
    val drawerItems = listOf(
        Triple("👤", "My Profile", launchAction { closeDrawerThenProfileClick(drawerState, onProfileClick) }),
        Triple("✨", "App Features", launchAction { closeDrawerThenFeaturesClick(drawerState, onAppFeaturesClick) }),
        Triple("👨‍💻", "About Developer", launchAction { closeDrawerThenAboutDeveloperClick(drawerState, onAboutDeveloperClick) }),
        Triple("📜", "Terms & Conditions", launchAction { closeDrawerThenTermsClick(drawerState, onTermsClick) }),
        Triple("🔒", "Privacy Policy", launchAction { closeDrawerThenPrivacyClick(drawerState, onPrivacyClick) }),
        Triple("💬", "Help & Support", launchAction { closeDrawerThenHelpSupport(drawerState, onHelpClick) }),
        Triple("📤", "Share App", launchAction { closeDrawerThenAppShareClick(drawerState, onShareApp) }),
        Triple("🌐", "Official Website", launchAction { closeDrawerThenOfficialSiteClick(drawerState, onVisitWebsite) }),
        Triple("📱", "More Apps", launchAction { closeDrawerThenMoreAppsClick(drawerState, onMoreApps) }),
        Triple("🛡", "Admin Login", launchAction { closeDrawer(drawerState); onAdminClick() }),
        Triple("🚪", "Logout", launchAction { closeDrawerThenShowLogoutDialog(drawerState, showLogoutDialog) })
    )

    // The drawer slides over the body when drawerState is open. Swiping or tapping the scrim also
    // changes drawerState.
    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            ModalDrawerSheet {
                // The drawer column scrolls, so all eleven entries stay reachable on short screens
                // or in landscape.
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    Column(Modifier.fillMaxWidth().background(Navy).padding(20.dp)) {
                        Text("JMS SENIOR", color = Gold, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold)
                        Text("Class 12th Science", color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp)
                    }
                    Spacer(Modifier.height(8.dp))
                    // selected is always false, so no entry is highlighted and every entry acts as
                    // a plain action.
                    drawerItems.forEach { (icon, label, action) ->
                        NavigationDrawerItem(
                            icon = { Text(icon, fontSize = 18.sp) },
                            label = { Text(label, color = TextDark, fontWeight = FontWeight.SemiBold) },
                            selected = false,
                            onClick = action,
                            modifier = Modifier.padding(horizontal = 12.dp)
                        )
                    }
                }
            }
        }
    ) {
        // The whole body, header included, scrolls as one Column. The grids are plain Rows, not
        // lazy lists, so every card is composed at once.
        Column(Modifier.fillMaxSize().background(HomeBg).verticalScroll(rememberScrollState())) {
            // clip comes before background, so the navy fill itself takes the 28dp rounded bottom
            // corners. In the reverse order the fill would paint square corners.
            Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(bottomStart = 28.dp, bottomEnd = 28.dp)).background(Navy)) {
                Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The semantics label makes screen readers announce "Menu" for this button.
                    IconButton(
                        onClick = { scope.launch { openDrawer(drawerState) } },
                        modifier = Modifier.semantics { contentDescription = "Menu" }
                    ) { HomeScreenComposables.menuIcon() }
                    // weight(1f) gives the title the space left between the two icon buttons,
                    // which pushes the profile button to the right edge.
                    Text("JMS SENIOR", color = Gold, fontSize = 18.sp, fontWeight = FontWeight.ExtraBold, modifier = Modifier.weight(1f))
                    IconButton(
                        onClick = onProfileClick,
                        modifier = Modifier.semantics { contentDescription = "Open Profile" }
                    ) { HomeScreenComposables.userIcon() }
                }
                HomeScreenComposables.headerRow()
            }

            HomeSectionTitle("Subjects")
            val subjects = listOf("⚛️" to "Physics", "🧪" to "Chemistry", "📐" to "Mathematics", "🧬" to "Biology")
            // Each pair becomes a Triple whose lambda captures the name. For example, tapping
            // Physics calls onSubjectClick("Physics") with the same text the card shows.
            HomeCardGrid(subjects.map { (icon, name) -> Triple(icon, name) { onSubjectClick(name) } })

            HomeSectionTitle("Quick Actions")
            // Six actions fill three rows of two. Premium Plans and the banner card below both
            // call onUpgradeClick.
            HomeCardGrid(
                listOf(
                    Triple("📝", "Mock Test", onMockClick),
                    Triple("🕘", "Test History", onHistoryClick),
                    Triple("📊", "Analytics", onAnalyticsClick),
                    Triple("❌", "Wrong Questions", onWrongQuestionsClick),
                    Triple("👑", "Premium Plans", onUpgradeClick),
                    Triple("👤", "Profile", onProfileClick)
                )
            )

            Card(
                onClick = onUpgradeClick,
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                shape = RoundedCornerShape(22.dp),
                colors = CardDefaults.cardColors(containerColor = Navy)
            ) { HomeScreenComposables.planBanner() }
        }
    }

    // The dialog is composed after the drawer, but AlertDialog opens in its own window, so it
    // shows above both the drawer and the body.
    if (showLogoutDialog.value) {
        // A tap outside, the back action and Cancel only clear the flag. The confirm button clears
        // the flag first and then calls onLogoutClick.
        AlertDialog(
            onDismissRequest = { showLogoutDialog.value = false },
            title = HomeScreenComposables.confirmLogoutTitle,
            text = HomeScreenComposables.logoutMessage,
            confirmButton = {
                Button(
                    onClick = { showLogoutDialog.value = false; onLogoutClick() },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFD94343)),
                    content = HomeScreenComposables.yesLogoutButtonText
                )
            },
            dismissButton = {
                TextButton(onClick = { showLogoutDialog.value = false }, content = HomeScreenComposables.cancelButtonText)
            },
            containerColor = Color.White,
            shape = RoundedCornerShape(22.dp)
        )
    }
}

@Composable
private fun HomeSectionTitle(text: String) {
    // The 20dp top padding separates sections. The 4dp bottom padding plus the grid's 5dp row
    // padding sets the gap down to the first cards.
    Text(text, color = TextDark, fontSize = 17.sp, fontWeight = FontWeight.ExtraBold, modifier = Modifier.padding(start = 18.dp, top = 20.dp, bottom = 4.dp))
}

/** Two cards per row, each an icon above its label. */
@Composable
private fun HomeCardGrid(items: List<Triple<String, String, () -> Unit>>) {
    Column(Modifier.padding(horizontal = 12.dp)) {
        // chunked(2) splits items into rows of two, and an odd count leaves one item in the last
        // chunk. For example, five items give rows of 2, 2 and 1. Because each card has
        // weight(1f), a lone card fills the whole row.
        items.chunked(2).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp)) {
                // weight(1f) splits the row evenly after the 10dp gap, so both cards in a pair get
                // the same width whatever their labels.
                row.forEach { (icon, label, onClick) ->
                    Card(
                        onClick = onClick,
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(18.dp),
                        colors = CardDefaults.cardColors(containerColor = Color.White),
                        elevation = CardDefaults.cardElevation(defaultElevation = 3.dp)
                    ) {
                        Box(Modifier.fillMaxWidth().padding(vertical = 18.dp), contentAlignment = Alignment.Center) {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Text(icon, fontSize = 28.sp)
                                Spacer(Modifier.height(6.dp))
                                Text(label, color = Navy, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                            }
                        }
                    }
                }
            }
        }
    }
}
