/*
 * Shows an admin screen that lists students' premium subscriptions, with summary counts, a text
 * search, status filter chips and a confirmed deactivate action. The caller owns the data: it
 * passes in the list, a loading flag and an error message, and it receives back, refresh and
 * deactivate requests through callbacks. The screen itself holds only three pieces of state: the
 * search text, the chosen filter and the student waiting for confirmation. On each recomposition
 * it reads the clock once and classifies every item as active or expired from its status and
 * expiry date. It then filters the list and counts the totals from that one reading. Tapping
 * Deactivate on an active card stores that item, which opens a dialog; confirming sends its uid to
 * the caller and clears the selection.
 */
package com.rensaren.jmssenior.ui.admin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.firebase.Timestamp
import com.rensaren.jmssenior.data.repository.PremiumSubscriptionItem
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Shared palette: navy for the header and default text, gold for the header label, green and red
 * for active and expired states.
 */
private val PremiumNavy = Color(0xFF101D35)

private val PremiumGold = Color(0xFFFFC857)

private val PremiumBg = Color(0xFFF3F5FA)

private val PremiumGreen = Color(0xFF159B62)

private val PremiumRed = Color(0xFFD94343)

/**
 * Stateless with respect to data: after a deactivation the card keeps its status until the caller
 * supplies an updated subscriptions list.
 */
@Composable
fun PremiumManagementScreen(
    subscriptions: List<PremiumSubscriptionItem>,
    isLoading: Boolean,
    errorMessage: String?,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onDeactivatePremium: (String) -> Unit
) {
    // Held with remember, not rememberSaveable, so the query, filter and pending selection reset
    // on a configuration change.
    var searchQuery by remember { mutableStateOf("") }

    // Holds one of the four chip labels, which the when below matches by exact string, so renaming
    // a chip label means renaming its branch too.
    var selectedFilter by remember { mutableStateOf("All") }

    // A non-null value is what shows the confirmation dialog; the whole item is kept so the dialog
    // can show the student's name as well as pass the uid.
    var selectedStudent by remember {
        mutableStateOf<PremiumSubscriptionItem?>(null)
    }

    // Read once per recomposition so the filter and both counts judge expiry against the same
    // instant; the view does not reclassify as time passes until something recomposes it.
    val now = Timestamp.now()

    // An empty query matches every item because contains("") is true; otherwise a case-insensitive
    // substring of name, email or uid is enough, e.g. "ann" matches a name "Joanna".
    val filteredSubscriptions =
        subscriptions.filter { item ->

            val searchMatch =
                item.studentName.contains(
                    searchQuery,
                    ignoreCase = true
                ) ||
                        item.email.contains(
                            searchQuery,
                            ignoreCase = true
                        ) ||
                        item.uid.contains(
                            searchQuery,
                            ignoreCase = true
                        )

            // Requires the status to be exactly "active" (case-sensitive) and an expiry strictly
            // after now, so a null expiry is never active.
            val active =
                item.status == "active" &&
                        item.expiryDate != null &&
                        item.expiryDate!! > now

            // Expired is decided by the expiry date alone, whatever the status
            val expired =
                item.expiryDate != null &&
                        item.expiryDate!! <= now

            // "Inactive" looks only at status, so an item with status "inactive" and a past expiry
            // shows under both Expired and Inactive; "All" and any unknown label let everything
            // through.
            val filterMatch = when (selectedFilter) {
                "Active" -> active
                "Expired" -> expired
                "Inactive" -> item.status == "inactive"
                else -> true
            }

            // An item is kept only if it passes both the search and the chip.
            searchMatch && filterMatch
        }

    // Both counts run over the full list rather than the filtered one, so the summary cards ignore
    // the search text and the chip.
    val activeCount = subscriptions.count {
        it.status == "active" &&
                it.expiryDate != null &&
                it.expiryDate!! > now
    }

    // An item with status "active" but a past expiry counts here; one with a null expiry counts in
    // neither, so Total can exceed Active plus Expired.
    val expiredCount = subscriptions.count {
        it.expiryDate != null &&
                it.expiryDate!! <= now
    }

    // Every way out of the dialog (tap outside, Cancel, Deactivate) sets selectedStudent back to
    // null, which removes it on the next recomposition.
    if (selectedStudent != null) {
        AlertDialog(
            onDismissRequest = { selectedStudent = null },
            title = {
                Text(
                    "Deactivate Premium",
                    fontWeight = FontWeight.ExtraBold
                )
            },
            text = {
                Text(
                    "Are you sure you want to deactivate premium for ${selectedStudent?.studentName}?"
                )
            },
            confirmButton = {
                Button(
                    onClick = {
                        selectedStudent?.let {
                            // Only the uid is passed on, and the selection is cleared straight
                            // after, so the dialog closes without waiting for the caller's result.
                            onDeactivatePremium(it.uid)
                        }
                        selectedStudent = null
                    },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = PremiumRed
                    )
                ) {
                    Text("Deactivate")
                }
            },
            dismissButton = {
                TextButton(
                    onClick = { selectedStudent = null }
                ) {
                    Text("Cancel")
                }
            }
        )
    }

    // Stacked top to bottom: navy header, summary cards, search field, filter chips, then one
    // content region chosen by the when below.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(PremiumBg)
    ) {

        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = PremiumNavy
        ) {

            Column(
                modifier = Modifier.padding(
                    horizontal = 18.dp,
                    vertical = 15.dp
                )
            ) {

                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    TextButton(
                        onClick = onBack
                    ) {
                        Text("Back", color = Color.White)
                    }

                    Column(
                        modifier = Modifier.weight(1f)
                    ) {

                        Text(
                            "PREMIUM MANAGEMENT",
                            color = PremiumGold,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold
                        )

                        Text(
                            "Subscriptions",
                            color = Color.White,
                            fontSize = 22.sp,
                            fontWeight = FontWeight.ExtraBold
                        )
                    }

                    TextButton(
                        onClick = onRefresh
                    ) {
                        Text("Refresh", color = Color.White)
                    }
                }

                Text(
                    "View and manage student premium subscriptions.",
                    color = Color.White.copy(alpha = 0.75f),
                    fontSize = 12.sp
                )
            }
        }

        // Equal weights split the row into three equal-width cards.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(14.dp),
            horizontalArrangement = Arrangement.spacedBy(9.dp),
            verticalAlignment = Alignment.Top
        ) {

            PremiumSummaryCard(
                title = "Total",
                count = subscriptions.size,
                modifier = Modifier.weight(1f)
            )

            PremiumSummaryCard(
                title = "Active",
                count = activeCount,
                modifier = Modifier.weight(1f),
                color = PremiumGreen
            )

            PremiumSummaryCard(
                title = "Expired",
                count = expiredCount,
                modifier = Modifier.weight(1f),
                color = PremiumRed
            )
        }

        // Each keystroke updates searchQuery, and the recomposition it triggers reruns the filter
        // above.
        OutlinedTextField(
            value = searchQuery,
            onValueChange = {
                searchQuery = it
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp),
            placeholder = {
                Text("Search by name, email or UID")
            },
            singleLine = true,
            shape = RoundedCornerShape(13.dp)
        )

        Spacer(
            modifier = Modifier.height(12.dp)
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.Top
        ) {

            // These labels must match the strings tested in the filter's when branch.
            listOf(
                "All",
                "Active",
                "Expired",
                "Inactive"
            ).forEach { filter ->

                FilterChip(
                    selected = selectedFilter == filter,
                    onClick = {
                        selectedFilter = filter
                    },
                    label = {
                        Text(
                            filter,
                            fontSize = 11.sp
                        )
                    }
                )
            }
        }

        Spacer(
            modifier = Modifier.height(8.dp)
        )

        // Branch order sets priority: the spinner wins while loading even if an error is set, the
        // error beats the empty state, and the list shows only when none apply.
        when {

            isLoading -> {

                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        color = PremiumNavy
                    )
                }
            }

            errorMessage != null -> {

                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(20.dp),
                    contentAlignment = Alignment.Center
                ) {

                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        Text(
                            "Unable to load subscriptions",
                            color = PremiumRed,
                            fontWeight = FontWeight.Bold
                        )

                        Spacer(
                            modifier = Modifier.height(10.dp)
                        )

                        Text(errorMessage)

                        Button(
                            onClick = onRefresh
                        ) {
                            Text("Retry")
                        }
                    }
                }
            }

            // Covers both an empty input list and a search or chip that excludes every item, with
            // the same message.
            filteredSubscriptions.isEmpty() -> {

                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        "No subscriptions found.",
                        color = Color.Gray
                    )
                }
            }

            else -> {

                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(
                        horizontal = 14.dp,
                        vertical = 10.dp
                    ),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {

                    // Keys must be unique within a LazyColumn, so each uid may appear only once in
                    // the list; keying by uid also keeps item identity stable as filtering changes
                    // positions.
                    items(
                        items = filteredSubscriptions,
                        key = { it.uid }
                    ) { subscription ->

                        PremiumSubscriptionCard(
                            item = subscription,
                            onDeactivateClick = {
                                selectedStudent = subscription
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws a count in large coloured text above a grey title; the colour defaults to navy, as used by
 * the Total card.
 */
@Composable
private fun PremiumSummaryCard(
    title: String,
    count: Int,
    modifier: Modifier = Modifier,
    color: Color = PremiumNavy
) {

    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(13.dp),
        color = Color.White,
        shadowElevation = 2.dp
    ) {

        Column(
            modifier = Modifier.padding(12.dp)
        ) {

            Text(
                count.toString(),
                color = color,
                fontSize = 22.sp,
                fontWeight = FontWeight.ExtraBold
            )

            Text(
                title,
                color = Color.Gray,
                fontSize = 11.sp
            )
        }
    }
}

/**
 * Reads the clock again on its own, so near an expiry instant a card's badge can disagree briefly
 * with how the parent's filter and counts classified the same item.
 */
@Composable
private fun PremiumSubscriptionCard(
    item: PremiumSubscriptionItem,
    onDeactivateClick: () -> Unit
) {

    val now = Timestamp.now()

    val active =
        item.status == "active" &&
                item.expiryDate != null &&
                item.expiryDate!! > now

    val expired =
        item.expiryDate != null &&
                item.expiryDate!! <= now

    // The date-based states take precedence over the stored status: status "active" with a past
    // expiry shows EXPIRED, and any other status, e.g. "pending" with no expiry, is shown
    // uppercased as stored.
    val statusText = when {
        active -> "ACTIVE"
        expired -> "EXPIRED"
        item.status == "inactive" -> "INACTIVE"
        else -> item.status.uppercase()
    }

    // Only the active and expired states get a colour; "inactive" and every other status share
    // grey.
    val statusColor = when {
        active -> PremiumGreen
        expired -> PremiumRed
        else -> Color.Gray
    }

    // Built on each composition from the device locale, so the abbreviated month name follows the
    // device language; output is day, short month, four-digit year.
    val formatter =
        SimpleDateFormat(
            "dd MMM yyyy",
            Locale.getDefault()
        )

    // The Firebase Timestamp is turned into a java.util.Date before formatting; a missing date
    // shows "Not available" instead.
    val startDate =
        item.startDate
            ?.toDate()
            ?.let(formatter::format)
            ?: "Not available"

    val expiryDate =
        item.expiryDate
            ?.toDate()
            ?.let(formatter::format)
            ?: "Not available"

    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = Color.White,
        shadowElevation = 2.dp
    ) {

        Column(
            modifier = Modifier.padding(15.dp)
        ) {

            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {

                Column(
                    modifier = Modifier.weight(1f)
                ) {

                    Text(
                        item.studentName,
                        color = PremiumNavy,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )

                    Text(
                        item.email,
                        color = Color.Gray,
                        fontSize = 11.sp
                    )
                }

                Surface(
                    shape = RoundedCornerShape(20.dp),
                    color = statusColor.copy(alpha = 0.12f)
                ) {

                    Text(
                        statusText,
                        modifier = Modifier.padding(
                            horizontal = 10.dp,
                            vertical = 6.dp
                        ),
                        color = statusColor,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.ExtraBold
                    )
                }
            }

            HorizontalDivider(
                modifier = Modifier.padding(vertical = 13.dp)
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement =
                    Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {

                // The plan length and the validity days are shown as stored; neither is derived
                // from the other here.
                PremiumInfo(
                    "PLAN",
                    "${item.planMonths} Month(s)"
                )

                PremiumInfo(
                    "VALIDITY",
                    "${item.durationDays} Days"
                )

                // The amount is printed with its default string form after a rupee sign, with no
                // grouping or decimal formatting.
                PremiumInfo(
                    "AMOUNT",
                    "₹${item.amount}"
                )
            }

            Spacer(
                modifier = Modifier.height(13.dp)
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement =
                    Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {

                PremiumInfo(
                    "START DATE",
                    startDate
                )

                PremiumInfo(
                    "EXPIRY DATE",
                    expiryDate
                )
            }

            // Only active subscriptions get the button, so the confirmation dialog can only be
            // opened for an active item.
            if (active) {

                Spacer(
                    modifier = Modifier.height(14.dp)
                )

                OutlinedButton(
                    onClick = onDeactivateClick,
                    modifier = Modifier.fillMaxWidth(),
                    colors =
                        ButtonDefaults.outlinedButtonColors(
                            contentColor =
                                PremiumRed
                        )
                ) {
                    Text("Deactivate Premium")
                }
            }
        }
    }
}

/**
 * Draws a small grey label above a bold navy value; used for each plan, validity, amount and date
 * field on a card.
 */
@Composable
private fun PremiumInfo(
    label: String,
    value: String
) {

    Column {

        Text(
            label,
            color = Color.Gray,
            fontSize = 9.sp,
            fontWeight = FontWeight.Bold
        )

        Spacer(
            modifier = Modifier.height(4.dp)
        )

        Text(
            value,
            color = PremiumNavy,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
