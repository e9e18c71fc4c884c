/*
 * Builds the privacy policy screen as a Scaffold whose title, back icon and scrolling body all
 * come from PrivacyPolicyScreenComposables. It also defines the palette and the card, paragraph
 * and bullet helpers that the body calls back into. Section cards and bullets are handed to the
 * terms screen's TermsSection and TermsBullet, so both screens render them the same way.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Same palette as the terms screen; the policy text and cards' content are in
// PrivacyPolicyScreenComposables.
internal val PrivacyNavy = Color(0xFF101D3A)
internal val PrivacyBlue = Color(0xFF244A7D)
internal val PrivacyGold = Color(0xFFFFC857)
/**
 * This one is private because only this file's Scaffold uses it. The other colours are internal so
 * the content lambdas in PrivacyPolicyScreenComposables can reach them.
 */
private val PrivacyBackground = Color(0xFFF4F7FC)
internal val PrivacyText = Color(0xFF17243B)
internal val PrivacyMuted = Color(0xFF66748A)

/**
 * onNavigateUp defaults to a no-op, so the back arrow does nothing unless a caller passes a
 * handler. The Scaffold hands its bar insets to screenContent as PaddingValues.
 */
@Composable
fun PrivacyPolicyScreen(onNavigateUp: () -> Unit = {}) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = PrivacyPolicyScreenComposables.topBarTitle,
                navigationIcon = { IconButton(onClick = onNavigateUp, content = PrivacyPolicyScreenComposables.backIcon) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = PrivacyNavy, titleContentColor = Color.White)
            )
        },
        containerColor = PrivacyBackground,
        content = PrivacyPolicyScreenComposables.screenContent
    )
}

/**
 * Only the card shell is set here. The gradient, icon, title and badge come from heroCardContent,
 * which runs in the card's ColumnScope.
 */
@Composable
internal fun PrivacyHeroCard() {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(26.dp),
        colors = CardDefaults.cardColors(containerColor = PrivacyNavy),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
        content = PrivacyPolicyScreenComposables.heroCardContent
    )
}

/** The terms screen's section card: both screens share one palette. */
@Composable
internal fun PrivacySection(number: String, title: String, icon: ImageVector, content: @Composable () -> Unit) =
    TermsSection(number, title, icon, content)

/**
 * The 6.dp bottom padding is the gap between consecutive paragraphs inside one section body.
 */
@Composable
internal fun PrivacyParagraph(text: String) {
    Text(text = text, modifier = Modifier.padding(bottom = 6.dp), color = PrivacyMuted, fontSize = 13.sp, lineHeight = 20.sp)
}

/**
 * This delegates to TermsBullet, so a change there changes the bullets on both screens.
 */
@Composable
internal fun PrivacyBullet(text: String) = TermsBullet(text)

/**
 * Unlike the hero card it sets no elevation, so the Card default applies.
 */
@Composable
internal fun PrivacyNoticeCard() {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFFFF8E8)),
        content = PrivacyPolicyScreenComposables.noticeCardContent
    )
}
