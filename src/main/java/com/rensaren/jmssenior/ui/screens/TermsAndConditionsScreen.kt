/*
 * Builds a Jetpack Compose terms-and-conditions screen: a navy top bar with a back button over a
 * pale page. The page body, the hero card body and the notice card body are lambdas taken from
 * TermsAndConditionsScreenComposables and passed straight into the Scaffold and Card slots. The
 * internal helpers give that content its pieces: numbered white section cards with an icon tile,
 * muted paragraphs, gold-dotted bullets and two-column plan rows. The colour values at the top are
 * shared by all of them, so changing one restyles every piece that uses it.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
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
 * TermsPlanRow is filled with TermsBackground, so plan rows match the page colour while sitting
 * inside white cards.
 */
internal val TermsNavy = Color(0xFF101D3A)
internal val TermsBlue = Color(0xFF244A7D)
internal val TermsGold = Color(0xFFFFC857)
/**
 * Private, unlike the other colours, so only this file can use it; it serves as both the Scaffold
 * background and the plan row fill.
 */
private val TermsBackground = Color(0xFFF4F7FC)
internal val TermsText = Color(0xFF17243B)
internal val TermsMuted = Color(0xFF66748A)

@Composable
fun TermsAndConditionsScreen(onNavigateUp: () -> Unit = {}) {
    // Scaffold hands its inner PaddingValues to screenContent, which has to apply them or the top
    // of the body would sit under the top bar.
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
                    IconButton(onClick = onNavigateUp) {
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
        containerColor = TermsBackground,
        content = TermsAndConditionsScreenComposables.screenContent
    )
}

@Composable
internal fun TermsHeroCard() {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(26.dp),
        colors = CardDefaults.cardColors(containerColor = TermsNavy),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
        content = TermsAndConditionsScreenComposables.heroCardContent
    )
}

@Composable
internal fun TermsSection(number: String, title: String, icon: ImageVector, content: @Composable () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(21.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        Column(modifier = Modifier.padding(17.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The 39dp tile with a centred 21dp icon leaves a 9dp margin on each side, since
                // (39 − 21) / 2 = 9.
                Box(
                    modifier = Modifier
                        .size(39.dp)
                        .background(Color(0xFFEAF0FA), RoundedCornerShape(12.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    // A null contentDescription makes screen readers skip the icon, leaving the
                    // title text to carry the meaning.
                    Icon(imageVector = icon, contentDescription = null, tint = TermsBlue, modifier = Modifier.size(21.dp))
                }
                // weight(1f) gives this column all the row width left after the tile, so a long
                // title wraps instead of pushing past the card edge.
                Column(modifier = Modifier.weight(1f).padding(start = 11.dp)) {
                    // number is inserted as given, so "3" shows as "SECTION 3".
                    Text("SECTION $number", color = Color(0xFF9A6A12), fontSize = 9.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
                    Text(title, color = TermsText, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                }
            }
            Spacer(modifier = Modifier.height(13.dp))
            // The caller's content sits below the spacer inside the same padded Column, so it gets
            // the card's 17dp inset and its children stack vertically.
            content()
        }
    }
}

@Composable
internal fun TermsParagraph(text: String) {
    Text(text = text, color = TermsMuted, fontSize = 13.sp, lineHeight = 20.sp)
}

@Composable
internal fun TermsBullet(text: String) {
    Row(modifier = Modifier.padding(bottom = 8.dp), verticalAlignment = Alignment.Top) {
        // RoundedCornerShape(50) is 50 percent, which makes the 6dp box a circle; at default font
        // scale the 7dp top padding puts it near the middle of the 19sp first line, about (19 − 6)
        // / 2.
        Box(modifier = Modifier.padding(top = 7.dp).size(6.dp).background(TermsGold, RoundedCornerShape(50)))
        Text(text = text, modifier = Modifier.padding(start = 9.dp), color = TermsMuted, fontSize = 13.sp, lineHeight = 19.sp)
    }
}

@Composable
internal fun TermsPlanRow(duration: String, price: String) {
    // Modifier order matters: the bottom padding comes before the background, so the 7dp gap
    // between rows stays untinted, and the padding after the background insets the text inside the
    // tinted area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 7.dp)
            .background(TermsBackground, RoundedCornerShape(12.dp))
            .padding(horizontal = 13.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(duration, color = TermsText, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        Text(price, color = TermsBlue, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold)
    }
}

@Composable
internal fun TermsNoticeCard() {
    // No elevation is given here, so this card keeps the Card default, unlike the hero and section
    // cards.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFFFF8E8)),
        content = TermsAndConditionsScreenComposables.noticeCardContent
    )
}
