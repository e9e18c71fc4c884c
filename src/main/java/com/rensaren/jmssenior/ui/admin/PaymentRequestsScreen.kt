/*
 * Renders payment requests as a list of cards inside the shared admin list body, which takes care
 * of loading, error with retry and the empty message. The screen holds no state of its own. The
 * caller owns the list, the flags and the approve and reject actions, which receive only the
 * request id, so any change after a decision must arrive as a new requests list.
 */
package com.rensaren.jmssenior.ui.admin

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rensaren.jmssenior.data.repository.PaymentRequestItem

@Composable
fun PaymentRequestsScreen(
    requests: List<PaymentRequestItem>,
    isLoading: Boolean,
    error: String?,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onApprove: (String) -> Unit,
    onReject: (String) -> Unit
) {
    Column(Modifier.fillMaxSize().background(AdminBg)) {
        AdminTopBar("PAYMENT REQUESTS", "Payments", onAction = onBack)
        AdminListBody(isLoading, error, requests.isEmpty(), "No payment requests.", onRetry) {
            // Keying rows by id keeps each card tied to its own request when the list is reloaded
            // or reordered after a decision.
            items(requests, key = { it.id }) { request ->
                AdminCard {
                    Text(request.studentName, color = AdminNavy, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    Text(request.email, color = Color.Gray, fontSize = 11.sp)
                    // Months and amount are printed as given. For months 3 and amount 199 the line
                    // reads 3 Month(s) • ₹199.
                    Text("${request.months} Month(s) • ₹${request.amount}", color = AdminNavy, fontWeight = FontWeight.Bold)
                    Text("UTR: ${request.utr}", color = AdminNavy, fontSize = 12.sp)
                    // Status is matched exactly and in lower case. Any other value, including
                    // pending or a differently cased word, is drawn grey, while the label below
                    // always shows in upper case.
                    val statusColor = when (request.status) {
                        "approved" -> AdminGreen
                        "rejected" -> AdminRed
                        else -> Color.Gray
                    }
                    Text(request.status.uppercase(), color = statusColor, fontSize = 11.sp, fontWeight = FontWeight.ExtraBold)
                    // Only a pending request can still be decided.
                    if (request.status == "pending") {
                        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                            Button(
                                onClick = { onApprove(request.id) },
                                colors = ButtonDefaults.buttonColors(containerColor = AdminGreen)
                            ) { Text("Approve") }
                            OutlinedButton(onClick = { onReject(request.id) }) { Text("Reject", color = AdminRed) }
                        }
                    }
                }
            }
        }
    }
}
