/*
 * Builds the admin dashboard and the shared pieces the other admin screens draw with: a color
 * palette, a navy top bar, a white list card and a list body that switches between loading, error,
 * empty and content states. The dashboard holds no state. It receives four counts, an optional
 * error text and five callbacks and only renders them, so every number and every navigation step
 * comes from its caller. AdminListBody takes a LazyListScope lambda: callers add their rows with
 * items, and the body decides whether that lambda runs at all.
 */
package com.rensaren.jmssenior.ui.admin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Shared palette, internal so that every admin screen in this module draws with the same navy,
 * gold, background, green and red.
 */
internal val AdminNavy = Color(0xFF101D35)
internal val AdminGold = Color(0xFFFFC857)
internal val AdminBg = Color(0xFFF3F5FA)
internal val AdminGreen = Color(0xFF159B62)
internal val AdminRed = Color(0xFFD94343)

@Composable
fun AdminDashboardScreen(
    totalStudents: Int,
    activePremium: Int,
    pendingPayments: Int,
    expiredPremium: Int,
    countError: String?,
    onStudentsClick: () -> Unit,
    onPaymentsClick: () -> Unit,
    onPremiumClick: () -> Unit,
    onPopupClick: () -> Unit,
    onLogout: () -> Unit
) {
    // The whole dashboard scrolls as one column, so on a short screen the buttons below the stat
    // grid stay reachable.
    Column(Modifier.fillMaxSize().background(AdminBg).verticalScroll(rememberScrollState())) {
        // The dashboard passes Logout as its top-bar action, replacing the Back label that the
        // list screens get by default.
        AdminTopBar("ADMINISTRATOR PANEL", "Dashboard", actionText = "Logout", onAction = onLogout)
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Each card gets weight(1f), so the two cards in a row split the width left after
                // the 10dp gap evenly, however many digits their counts have.
                AdminStatCard("Total Students", totalStudents, AdminNavy, Modifier.weight(1f))
                AdminStatCard("Active Premium", activePremium, AdminGreen, Modifier.weight(1f))
            }
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                AdminStatCard("Expired Premium", expiredPremium, AdminRed, Modifier.weight(1f))
                AdminStatCard("Pending Payments", pendingPayments, AdminNavy, Modifier.weight(1f))
            }
            // The counts keep their last values when loading fails; the error is shown beside them.
            if (countError != null) Text(countError, color = AdminRed, fontSize = 12.sp)
            // Label and callback pairs are destructured in forEach. The list order is the
            // on-screen order, so reordering the pairs moves the buttons without touching their
            // callbacks.
            listOf(
                "Payment Requests" to onPaymentsClick,
                "Students" to onStudentsClick,
                "Premium Management" to onPremiumClick,
                "Popup Management" to onPopupClick
            ).forEach { (label, onClick) ->
                Button(
                    onClick = onClick,
                    modifier = Modifier.fillMaxWidth().height(52.dp),
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = AdminNavy)
                ) { Text(label, color = Color.White, fontWeight = FontWeight.Bold) }
            }
        }
    }
}

@Composable
private fun AdminStatCard(title: String, count: Int, color: Color, modifier: Modifier) {
    // The caller's modifier goes on the Surface, which is how the weight from the enclosing Row
    // reaches the card.
    Surface(modifier = modifier, shape = RoundedCornerShape(13.dp), color = Color.White, shadowElevation = 2.dp) {
        Column(Modifier.padding(12.dp)) {
            // The count is printed as a plain integer with no grouping or abbreviation, so 12345
            // shows as 12345.
            Text(count.toString(), color = color, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold)
            Text(title, color = Color.Gray, fontSize = 11.sp)
        }
    }
}

/** Navy header shared by the admin list screens: a section label, a title and one action. */
@Composable
internal fun AdminTopBar(section: String, title: String, actionText: String = "Back", onAction: () -> Unit) {
    Surface(modifier = Modifier.fillMaxWidth(), color = AdminNavy) {
        Row(Modifier.padding(horizontal = 18.dp, vertical = 15.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(section, color = AdminGold, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                Text(title, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold)
            }
            // The bar has a single action. Screens pass onBack or onLogout here, and the label
            // defaults to Back.
            TextButton(onClick = onAction) { Text(actionText, color = Color.White) }
        }
    }
}

/** White rounded card used for every list item on the admin screens. */
@Composable
internal fun AdminCard(content: @Composable ColumnScope.() -> Unit) {
    // Cards fill the list width and pad their content by 15dp. The content lambda runs in
    // ColumnScope, so callers can stack Text lines directly.
    Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = Color.White, shadowElevation = 2.dp) {
        Column(Modifier.padding(15.dp), content = content)
    }
}

/** Loading, then error (with retry), then the empty text, then the list. */
@Composable
internal fun AdminListBody(
    isLoading: Boolean,
    error: String?,
    isEmpty: Boolean,
    emptyText: String,
    onRetry: (() -> Unit)? = null,
    content: LazyListScope.() -> Unit
) {
    // The branches are checked in order, so loading wins over an error and an error wins over
    // emptiness. With isLoading true and a non-null error, only the spinner shows, and the content
    // lambda runs only when all three checks fail.
    when {
        isLoading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = AdminNavy)
        }
        error != null -> Column(
            Modifier.fillMaxSize().padding(20.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(error, color = AdminRed, fontWeight = FontWeight.Bold)
            // Without onRetry the error shows with no button. StudentManagementScreen relies on
            // this because it passes no retry.
            if (onRetry != null) Button(onClick = onRetry) { Text("Retry") }
        }
        // isEmpty is supplied by the caller, not worked out from the content lambda, so it must
        // agree with the items that lambda would add.
        isEmpty -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text(emptyText, color = Color.Gray) }
        else -> LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = content
        )
    }
}
