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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.ManageAccounts
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * TermsBackground has the same value as the PlanRow fill, so plan rows match the page colour while
 * sitting inside white cards.
 */
private val TermsNavy = Color(0xFF101D3A)
private val TermsBlue = Color(0xFF244A7D)
private val TermsGold = Color(0xFFFFC857)
private val TermsBackground = Color(0xFFF4F7FC)
private val TermsText = Color(0xFF17243B)
private val TermsMuted = Color(0xFF66748A)

@Composable
fun TermsAndConditionsScreen(onBack: () -> Unit = {}) {
    // The content column applies the Scaffold padding before verticalScroll so the scroll area
    // starts below the top bar, and applies the 18dp padding after it so that padding scrolls with
    // the cards instead of staying fixed at the edges.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = "Terms and Conditions",
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.ExtraBold
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(
                            imageVector = Icons.Default.ArrowBack,
                            contentDescription = "Back",
                            tint = Color.White
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = TermsNavy, titleContentColor = Color.White)
            )
        },
        containerColor = TermsBackground
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(15.dp)
        ) {
            TermsHeroCard()
            // All plans, prices, limits and dates in these sections are fixed display text. This
            // screen does not check or apply any of them, so each change is made by hand here.
            TermsSection(number = "01", title = "Purpose", icon = Icons.Default.AccountBalanceWallet) {
                TermsParagraph("JMS Senior connects families with separate installment agents. The app may proceed only after trading, business, and family costs are fully covered from collected installments.")
            }
            TermsSection(number = "02", title = "Installment Plans", icon = Icons.Default.Payments) {
                TermsParagraph("Only 5 Year, 3 Year, and 1 Year plans are available. Card payment is allowed only for 5 Year and 3 Year plans. All installment amounts must be paid to the installment agent.")
                // Prices are plain strings, not numbers. Each must be typed already formatted with
                // its currency prefix.
                PlanRow("5 Year Plan", "Rs. 10,000")
                PlanRow("3 Year Plan", "Rs. 5,000")
                PlanRow("1 Year Plan", "Rs. 5,000")
            }
            TermsSection(number = "03", title = "Payment Rules", icon = Icons.Default.Person) {
                TermsBullet("Agent price can be updated once every 3 months.")
                TermsBullet("Member can increase own price with a maximum of 1000 LKR.")
                TermsBullet("Open Price mode allows member price changes only between the 10th and 20th.")
                TermsBullet("No payments permitted after the 15th of every month.")
            }
            TermsSection(number = "04", title = "Account & Role Access", icon = Icons.Default.ManageAccounts) {
                TermsParagraph("Accounts can be created only by the agent after a request from a family member. One family member connects to one installment plan. Admin approvals are required for ban, fraud, or mature withdrawal with undelivered products.")
            }
            TermsSection(number = "05", title = "Agent Management", icon = Icons.Default.PersonAdd) {
                TermsParagraph("Agent accounts can be added, banned, or removed by the owner through the app.")
            }
            TermsNoticeCard()
            // This adds to the 15dp spacedBy gap and the 18dp column padding, so there is 15 + 12
            // + 18 = 45dp below the notice card at the end of the scroll.
            Spacer(modifier = Modifier.height(12.dp))
        }
    }
}

@Composable
private fun TermsHeroCard() {
    // Navy fill with gold and white text sets the hero card apart from the white section cards
    // below it.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(26.dp),
        colors = CardDefaults.cardColors(containerColor = TermsNavy),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        Column(modifier = Modifier.padding(17.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .size(58.dp)
                        .background(TermsGold, CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Text("JMS", color = TermsNavy, fontWeight = FontWeight.ExtraBold, fontSize = 17.sp)
                }
                Column(modifier = Modifier.padding(start = 13.dp)) {
                    Text("TERMS CENTER", color = TermsGold, fontSize = 9.sp, fontWeight = FontWeight.Bold)
                    Text("JMS Senior App Terms", color = Color.White, fontWeight = FontWeight.ExtraBold, fontSize = 19.sp)
                    Text("Updated for agent, family, and family member workflows.", color = Color(0xFFD9E7FF), fontSize = 10.sp)
                }
            }
        }
    }
}

@Composable
private fun TermsSection(number: String, title: String, icon: ImageVector, content: @Composable () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(21.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        Column(modifier = Modifier.padding(17.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .size(39.dp)
                        .background(Color(0xFFEAF0FA), RoundedCornerShape(12.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    // The icon is decorative because the section title next to it carries the
                    // meaning, so screen readers skip it.
                    Icon(imageVector = icon, contentDescription = null, tint = TermsBlue, modifier = Modifier.size(21.dp))
                }
                // weight(1f) gives the title column all the row width left after the 39dp icon box
                // and 11dp start padding, so long titles wrap inside the card.
                Column(modifier = Modifier.weight(1f).padding(start = 11.dp)) {
                    // The number is shown exactly as passed, so callers pass two-digit strings
                    // such as "01" to keep the labels the same width.
                    Text("SECTION $number", color = Color(0xFF9A6A12), fontSize = 9.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
                    Text(title, color = TermsText, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                }
            }
            Spacer(modifier = Modifier.height(13.dp))
            content()
        }
    }
}

@Composable
private fun TermsParagraph(text: String) {
    Text(text = text, color = TermsMuted, fontSize = 13.sp, lineHeight = 20.sp)
}

@Composable
private fun TermsBullet(text: String) {
    Row(modifier = Modifier.padding(bottom = 8.dp), verticalAlignment = Alignment.Top) {
        // A 6dp dot with 7dp top padding sits near the middle of the first 19sp text line: (19 -
        // 6) / 2 = 6.5, rounded to 7. If the text line height changes, change this padding with
        // it. RoundedCornerShape(50) is a percentage, so the square becomes a circle.
        Box(modifier = Modifier.padding(top = 7.dp).size(6.dp).background(TermsGold, RoundedCornerShape(50)))
        Text(text = text, modifier = Modifier.padding(start = 9.dp), color = TermsMuted, fontSize = 13.sp, lineHeight = 19.sp)
    }
}

@Composable
private fun PlanRow(duration: String, price: String) {
    // The bottom padding comes before background, so the 7dp gap between rows stays untinted. The
    // padding after background is inside the tinted box.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 7.dp)
            .background(Color(0xFFF4F7FC), RoundedCornerShape(12.dp))
            .padding(horizontal = 13.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(duration, color = TermsText, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        Text(price, color = TermsBlue, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold)
    }
}

@Composable
private fun TermsNoticeCard() {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFFFF8E8))
    ) {
        Row(modifier = Modifier.padding(18.dp), verticalAlignment = Alignment.Top) {
            // Decorative. The notice text beside the icon is what screen readers announce.
            Icon(imageVector = Icons.Default.Info, contentDescription = null, tint = TermsGold)
            Text(
                text = "Important: collect installments only from authorized family members and keep the rate-limit rules visible inside the app.",
                modifier = Modifier.padding(start = 11.dp),
                color = TermsNavy,
                fontSize = 10.sp,
                lineHeight = 16.sp
            )
        }
    }
}
