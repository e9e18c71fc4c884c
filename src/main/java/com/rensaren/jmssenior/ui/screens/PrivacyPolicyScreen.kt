package com.rensaren.jmssenior.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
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

// Same palette as the terms screen; the policy text and cards' content stand in
// ComposableSingletonsPrivacyPolicyScreen.
internal val PrivacyNavy = Color(0xFF101D3A)
internal val PrivacyBlue = Color(0xFF244A7D)
internal val PrivacyGold = Color(0xFFFFC857)
private val PrivacyBackground = Color(0xFFF4F7FC)
internal val PrivacyText = Color(0xFF17243B)
internal val PrivacyMuted = Color(0xFF66748A)

@Composable
fun PrivacyPolicyScreen(onNavigateUp: () -> Unit = {}) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = ComposableSingletonsPrivacyPolicyScreen.`lambda$41459563`,
                navigationIcon = { IconButton(onClick = onNavigateUp, content = ComposableSingletonsPrivacyPolicyScreen.`lambda$_1213495285`) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = PrivacyNavy, titleContentColor = Color.White)
            )
        },
        containerColor = PrivacyBackground,
        content = ComposableSingletonsPrivacyPolicyScreen.`lambda$824210300`
    )
}

@Composable
internal fun PrivacyHeroCard() {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(26.dp),
        colors = CardDefaults.cardColors(containerColor = PrivacyNavy),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
        content = ComposableSingletonsPrivacyPolicyScreen.`lambda$_1631211871`
    )
}

@Composable
internal fun PrivacySection(number: String, title: String, icon: ImageVector, content: @Composable () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(21.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        Column(modifier = Modifier.padding(17.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier.size(39.dp).background(Color(0xFFEAF0FA), RoundedCornerShape(12.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(imageVector = icon, contentDescription = null, tint = PrivacyBlue, modifier = Modifier.size(21.dp))
                }
                Column(modifier = Modifier.weight(1f).padding(start = 11.dp)) {
                    Text("SECTION $number", color = Color(0xFF9A6A12), fontSize = 9.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
                    Text(title, color = PrivacyText, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                }
            }
            Spacer(modifier = Modifier.height(13.dp))
            content()
        }
    }
}

@Composable
internal fun PrivacyParagraph(text: String) {
    Text(text = text, modifier = Modifier.padding(bottom = 6.dp), color = PrivacyMuted, fontSize = 13.sp, lineHeight = 20.sp)
}

@Composable
internal fun PrivacyBullet(text: String) {
    Row(modifier = Modifier.padding(bottom = 8.dp), verticalAlignment = Alignment.Top) {
        Box(modifier = Modifier.padding(top = 7.dp).size(6.dp).background(PrivacyGold, RoundedCornerShape(50)))
        Text(text = text, modifier = Modifier.padding(start = 9.dp), color = PrivacyMuted, fontSize = 13.sp, lineHeight = 19.sp)
    }
}

@Composable
internal fun PrivacyNoticeCard() {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFFFF8E8)),
        content = ComposableSingletonsPrivacyPolicyScreen.`lambda$2023148927`
    )
}
