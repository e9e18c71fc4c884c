/*
 * Draws a scrollable plan-picker screen: a back button, a navy banner, three plan cards, a
 * benefits panel and a footnote. The screen keeps no state of its own. The back button calls
 * onNavigateUp directly, and each card's button calls onPlanSelected with a fixed month count and
 * rupee price, so navigation and purchase handling belong to the caller. PremiumPlanCard draws one
 * card and switches its whole colour scheme on the popular flag. The three private colours below
 * are shared by both composables.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Navy is the dark fill for the banner, benefits panel and popular card, and the text and button
 * colour on plain cards; gold is the accent on navy; the pale background fills the whole screen.
 */
private val PremiumNavy = Color(0xFF101D35)
private val PremiumGold = Color(0xFFFFC857)
private val PremiumBg = Color(0xFFF5F7FB)

/**
 * Both callbacks default to no-ops, so the screen can be called with no arguments, as the preview
 * does; onPlanSelected receives the months (1, 2 or 3) and the price in whole rupees (99, 149 or
 * 199).
 */
@Composable
fun PremiumPlansScreen(
    onNavigateUp: () -> Unit = {},
    onPlanSelected: (validityMonths: Int, priceInRupees: Int) -> Unit = { _, _ -> }
) {
    // The background is applied before the scroll, so it fills the viewport; the padding comes
    // after verticalScroll, so the 20dp inset scrolls along with the content instead of staying
    // fixed at the edges.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(PremiumBg)
            .verticalScroll(rememberScrollState())
            .padding(20.dp)
    ) {
        TextButton(onClick = onNavigateUp) {
            Text("← Back", color = PremiumNavy, fontWeight = FontWeight.Bold)
        }

        Spacer(modifier = Modifier.height(15.dp))

        // Header banner
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(22.dp),
            color = PremiumNavy,
            shadowElevation = 6.dp
        ) {
            Column(modifier = Modifier.padding(20.dp)) {
                Text(
                    text = "Go Premium",
                    color = PremiumGold,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = "Choose the plan that suits you",
                    color = Color.White.copy(alpha = 0.8f),
                    fontSize = 14.sp
                )
            }
        }

        Spacer(modifier = Modifier.height(25.dp))

        // Each card's label strings and its onPlanSelected arguments are separate literals, so
        // changing a price or duration means editing both; here "₹99" and 30 days pair with (1,
        // 99).
        PremiumPlanCard(
            duration = "1 Month",
            days = "30 Days Access",
            price = "₹99",
            popular = false,
            onClick = { onPlanSelected(1, 99) }
        )

        Spacer(modifier = Modifier.height(15.dp))

        // This is the only card with popular = true, so it alone gets the navy fill, the gold
        // price and the "MOST POPULAR" badge.
        PremiumPlanCard(
            duration = "2 Months",
            days = "60 Days Access",
            price = "₹149",
            popular = true,
            onClick = { onPlanSelected(2, 149) }
        )

        Spacer(modifier = Modifier.height(15.dp))

        PremiumPlanCard(
            duration = "3 Months",
            days = "90 Days Access",
            price = "₹199",
            popular = false,
            onClick = { onPlanSelected(3, 199) }
        )

        Spacer(modifier = Modifier.height(25.dp))

        // Plan benefits
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(14.dp),
            color = PremiumNavy
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(
                    text = "What you get",
                    color = PremiumGold,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = "Full access to all premium content",
                    color = Color.White,
                    fontSize = 13.sp
                )
            }
        }

        Spacer(modifier = Modifier.height(18.dp))

        // This text is static; nothing in this screen checks subject coverage or computes the
        // expiry it describes.
        Text(
            text = "One plan unlocks both PCM & PCB. Access expires automatically after the selected validity.",
            modifier = Modifier.fillMaxWidth(),
            color = Color.Gray,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp
        )
    }
}

/**
 * Shows the duration, days and price strings exactly as passed, with no formatting. With popular =
 * true the card has a navy surface, white title, gold price and a gold button with navy text; with
 * false it has a white surface, navy title, gray days line, navy price and a navy button with
 * white text.
 */
@Composable
private fun PremiumPlanCard(
    duration: String,
    days: String,
    price: String,
    popular: Boolean,
    onClick: () -> Unit
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        color = if (popular) PremiumNavy else Color.White,
        shadowElevation = 4.dp
    ) {
        Column(modifier = Modifier.padding(18.dp)) {
            // SpaceBetween pins the duration/days column to the left edge and the price to the
            // right edge, and CenterVertically lines the price up with the middle of that two-line
            // column.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    Text(
                        text = duration,
                        color = if (popular) Color.White else PremiumNavy,
                        fontSize = 19.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = days,
                        color = if (popular) Color.White.copy(alpha = 0.75f) else Color.Gray,
                        fontSize = 12.sp
                    )
                }
                Text(
                    text = price,
                    color = if (popular) PremiumGold else PremiumNavy,
                    fontSize = 27.sp,
                    fontWeight = FontWeight.ExtraBold
                )
            }

            // The badge and its 8dp spacer are added only when popular, so the popular card is
            // taller than the other two by that spacer plus the badge line.
            if (popular) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = "⭐ MOST POPULAR",
                    color = PremiumGold,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.ExtraBold
                )
            }

            Spacer(modifier = Modifier.height(15.dp))
            // The Surface itself has no click handler, so tapping elsewhere on the card does
            // nothing; only this button fires onClick.
            Button(
                onClick = onClick,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (popular) PremiumGold else PremiumNavy,
                    contentColor = if (popular) PremiumNavy else Color.White
                )
            ) {
                Text("Choose Plan", fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * The preview uses the default callbacks, so tapping Back or any plan button does nothing here.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun PremiumPlansScreenPreview() {
    PremiumPlansScreen()
}
