/*
 * Shows the chosen premium plan's length and price and walks the user through paying by UPI,
 * sharing on WhatsApp and entering the transaction reference. Each step goes to a caller callback.
 * The only state owned here is the typed transaction id, which Submit passes to
 * onSubmitTransactionId. The numbered steps match the order of the buttons below them, but each
 * button can be tapped at any time and in any order.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * These colours are private to this file. PayNavy fills the plan card and the UPI button, and
 * PayGold marks the price and the Submit button.
 */
private val PayNavy = Color(0xFF101D35)
private val PayGold = Color(0xFFFFC857)

/** Plan summary, UPI / WhatsApp actions and the transaction id the admin verifies. */
@Composable
fun PaymentInstructionsScreen(
    months: Int,
    price: Int,
    onNavigateUp: () -> Unit,
    onPayWithUpi: () -> Unit,
    onShareWhatsApp: () -> Unit,
    onSubmitTransactionId: (String) -> Unit
) {
    // Held with plain remember, so the typed id is lost if the activity is recreated.
    var transactionId by remember { mutableStateOf("") }
    Column(
        modifier = Modifier.fillMaxSize().background(Color(0xFFF5F7FB))
            .verticalScroll(rememberScrollState()).padding(20.dp)
    ) {
        TextButton(onClick = onNavigateUp) { Text("← Back", color = PayNavy, fontWeight = FontWeight.Bold) }
        Spacer(Modifier.height(15.dp))
        Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(22.dp), color = PayNavy, shadowElevation = 6.dp) {
            Column(Modifier.padding(20.dp)) {
                Text("$months Month Premium", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Text("₹$price", color = PayGold, fontSize = 30.sp, fontWeight = FontWeight.ExtraBold)
                // Access days are derived as months * 30, so months = 3 shows "90 Days Access".
                // The price line prints the Int as given, so 499 becomes "₹499".
                Text("${months * 30} Days Access", color = Color.White.copy(alpha = 0.8f), fontSize = 13.sp)
            }
        }
        Spacer(Modifier.height(20.dp))
        Text("1. Pay the amount with any UPI app.\n2. Share the payment on WhatsApp.\n3. Submit the Transaction ID / UTR below for verification.",
            color = Color.Gray, fontSize = 13.sp, lineHeight = 20.sp)
        Spacer(Modifier.height(16.dp))
        Button(onClick = onPayWithUpi, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(containerColor = PayNavy)) { Text("Pay with UPI", fontWeight = FontWeight.Bold) }
        Spacer(Modifier.height(10.dp))
        OutlinedButton(onClick = onShareWhatsApp, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp)) {
            Text("Share on WhatsApp", color = PayNavy, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.height(20.dp))
        // singleLine keeps the id on one row. No keyboard type or length limit is set, so any
        // characters can be entered.
        OutlinedTextField(
            value = transactionId,
            onValueChange = { transactionId = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Transaction ID / UTR") },
            singleLine = true,
            shape = RoundedCornerShape(13.dp)
        )
        Spacer(Modifier.height(12.dp))
        // The value is passed exactly as typed, untrimmed and possibly empty, because no check
        // happens on this screen.
        Button(onClick = { onSubmitTransactionId(transactionId) }, modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp), colors = ButtonDefaults.buttonColors(containerColor = PayGold, contentColor = PayNavy)
        ) { Text("Submit", fontWeight = FontWeight.Bold) }
    }
}
