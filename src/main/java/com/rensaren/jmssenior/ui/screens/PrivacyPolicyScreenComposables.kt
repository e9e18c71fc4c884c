/*
 * Holds the privacy screen's content as composable lambda values in one object: the top-bar title
 * and back icon, one body per numbered section, the scrolling screen body, and the hero and notice
 * card interiors. PrivacyPolicyScreen passes topBarTitle, backIcon and screenContent to its
 * Scaffold. screenContent then calls that file's card, paragraph and bullet helpers, and the two
 * card helpers take heroCardContent and noticeCardContent back from here. Because each block is a
 * val, the same lambda instance is reused on every recomposition. The only state is the scroll
 * position remembered inside screenContent.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.Gavel
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Payment
import androidx.compose.material.icons.filled.Security
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Shared composable content blocks used by the privacy policy screen.
object PrivacyPolicyScreenComposables {

    // Top bar title.
    internal val topBarTitle: @Composable () -> Unit = {
        Text(
            text = "Privacy Policy",
            color = Color.White,
            fontWeight = FontWeight.Bold
        )
    }

    // Top bar back icon.
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            tint = Color.White
        )
    }

    /**
     * Body of section 01. Paragraphs and bullets appear in exactly the order they are called here.
     */
    internal val informationYouProvideSection: @Composable () -> Unit = {
        PrivacyParagraph("When you create and use an account, the app may handle information such as your name, email address and account identifier so that your account can be created, recognised and managed.")
        PrivacyBullet("Profile details that you enter in the app.")
        PrivacyBullet("Account information needed for sign-in and account management.")
        PrivacyBullet("Information you send to support when you ask for help.")
    }

    /**
     * Body of section 02.
     */
    internal val activitySection: @Composable () -> Unit = {
        PrivacyParagraph("To provide learning features, the app may store or process information associated with your use of tests and study tools.")
        PrivacyBullet("Test attempts, scores and completion details, where the feature records them.")
        PrivacyBullet("Test history, performance information and wrong-question practice data.")
        PrivacyBullet("App preferences or information needed to operate a requested feature.")
    }

    /**
     * Body of section 03. The last bullet is a warning to the user, so it stays with this payment
     * section.
     */
    internal val paymentsSection: @Composable () -> Unit = {
        PrivacyParagraph("Premium access is requested through the payment flow shown in the app. The app may handle the selected plan, payment request status and the transaction reference/UTR that you submit so an admin can review the request.")
        PrivacyBullet("The admin reviews the submitted payment details before activating Premium.")
        PrivacyBullet("The app may keep subscription details such as plan duration, activation date and expiry date to manage access.")
        PrivacyBullet("Never share your UPI PIN, bank password, card PIN or payment OTP in the app or with anyone claiming to be support.")
    }

    /**
     * Body of section 04, which has bullets only and no lead paragraph.
     */
    internal val informationUseSection: @Composable () -> Unit = {
        PrivacyBullet("To create and manage your account.")
        PrivacyBullet("To provide subject tests, test history and related learning features.")
        PrivacyBullet("To verify payment requests and manage Premium access.")
        PrivacyBullet("To respond to support requests and troubleshoot app issues.")
        PrivacyBullet("To maintain app security and prevent misuse.")
    }

    /**
     * Body of section 05.
     */
    internal val storageSection: @Composable () -> Unit = {
        PrivacyParagraph("JMS SENIOR uses Firebase services for app functions such as authentication and cloud data storage. Information handled by these services may be processed and stored on the infrastructure operated by the service provider, subject to its own terms and privacy practices.")
        PrivacyParagraph("Access to app data should be limited to what is needed to operate the service and administer student accounts. No online service can guarantee that data transmission or storage is completely risk-free.")
    }

    /**
     * Body of section 06.
     */
    internal val sharingSection: @Composable () -> Unit = {
        PrivacyParagraph("Personal information is not intended to be sold. Information may be available to authorised app administrators when needed to manage accounts, review payment requests, provide support or maintain the service.")
        PrivacyParagraph("Information may also be processed by service providers that help operate the app, or disclosed where required by applicable law. Do not submit information that is not needed for the feature you are using.")
    }

    /**
     * Body of section 07. The closing paragraph follows the bullets, unlike the sections that open
     * with a paragraph.
     */
    internal val securitySection: @Composable () -> Unit = {
        PrivacyBullet("Use a strong password and keep your sign-in details private.")
        PrivacyBullet("Do not share your account with other people.")
        PrivacyBullet("Sign out when using a device that is shared with others.")
        PrivacyBullet("Contact support if you believe your account has been accessed without permission.")
        PrivacyParagraph("Reasonable measures are used to protect app data, but no method of electronic storage or internet transmission is completely secure.")
    }

    /**
     * Body of section 08.
     */
    internal val retentionSection: @Composable () -> Unit = {
        PrivacyParagraph("Information may be retained for as long as needed to provide the app, maintain account and subscription records, resolve support issues, meet legal obligations or protect the service.")
        PrivacyParagraph("If you want to ask about access, correction or deletion of your account information, contact the app team through the Help & Support option. Some records may need to be retained where required for legitimate operational or legal reasons.")
    }

    /**
     * Body of section 09.
     */
    internal val childrensPrivacySection: @Composable () -> Unit = {
        PrivacyParagraph("JMS SENIOR is an educational app for Class 12 students. If you are under the age required to provide consent under applicable law, please use the app with the involvement of a parent or legal guardian.")
    }

    /**
     * Body of section 10.
     */
    internal val policyUpdatesSection: @Composable () -> Unit = {
        PrivacyParagraph("This Privacy Policy may be updated when app features, data practices or legal requirements change. The updated policy will be displayed in the app. Please review it periodically.")
    }

    // Scaffold body with all policy sections.
    internal val screenContent: @Composable (PaddingValues) -> Unit = { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 18.dp, vertical = 18.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // The body's modifier order matters: innerPadding comes before verticalScroll so the
            // scroll viewport stays inside the scaffold's bars, while the 18.dp padding comes
            // after it so it belongs to the scrolled content and moves with it. spacedBy(14.dp)
            // puts a fixed 14.dp gap between every child below, so children add no top or bottom
            // spacing of their own.
            PrivacyHeroCard()
            // The 3.dp horizontal padding adds to the column's 18.dp, so this text starts 21.dp
            // from the screen edge and sits slightly inside the cards.
            Text(
                text = "Your privacy matters. This page explains, in simple language, what information may be handled when you use JMS SENIOR and how it is used to provide the app's services.",
                modifier = Modifier.padding(horizontal = 3.dp),
                color = PrivacyMuted,
                fontSize = 13.sp,
                lineHeight = 20.sp
            )
            // Section numbers are literal strings, not derived from position. Inserting or
            // reordering a section means renumbering every later entry by hand.
            PrivacySection("01", "Information You Provide", Icons.Filled.AccountCircle, informationYouProvideSection)
            // Each section body is passed unchanged through PrivacySection into TermsSection's
            // content slot. activitySection opens with one paragraph and then three bullets.
            PrivacySection("02", "Test & App Activity", Icons.Filled.Info, activitySection)
            // The last bullet of paymentsSection warns against sharing PINs or OTPs. If that
            // warning were moved out of this body, it would no longer sit under the Payment icon
            // and title.
            PrivacySection("03", "Payments & Premium Requests", Icons.Filled.Payment, paymentsSection)
            // informationUseSection has no lead paragraph, so this card's body starts directly
            // with its five bullets.
            PrivacySection("04", "How Information Is Used", Icons.Filled.Storage, informationUseSection)
            // storageSection has two paragraphs and no bullets. Its text names Firebase, which
            // ProfileScreen in this package uses for sign-in and Firestore reads.
            PrivacySection("05", "Storage & Service Providers", Icons.Filled.Cloud, storageSection)
            // sharingSection is also paragraphs only, two of them, each ending with its own 6.dp
            // bottom padding from PrivacyParagraph.
            PrivacySection("06", "Sharing of Information", Icons.Filled.Share, sharingSection)
            // Lock marks the security section. Its body lists four bullets before its one
            // paragraph.
            PrivacySection("07", "Security & Your Responsibilities", Icons.Filled.Lock, securitySection)
            // The retention text points users to a Help & Support option. Nothing on this screen
            // links to it or acts on it.
            PrivacySection("08", "Data Retention & Deletion", Icons.Filled.DeleteOutline, retentionSection)
            // Icons.Filled.Security is also the icon in the hero tile and the notice card. Icons
            // here are decoration and do not identify a section uniquely.
            PrivacySection("09", "Children's Privacy", Icons.Filled.Security, childrensPrivacySection)
            // This is the last numbered section. A new section 11 would go after this line and
            // before PrivacyNoticeCard, so the notice stays the final card above the footer.
            PrivacySection("10", "Policy Updates", Icons.Filled.Gavel, policyUpdatesSection)
            // The notice card comes after all ten sections so it is the last card before the
            // footer.
            PrivacyNoticeCard()
            // The newline puts the app name and the tagline on two centred lines. The 18.dp bottom
            // padding adds to the column's own 18.dp, leaving 36.dp of space below the footer when
            // the page is scrolled to the end.
            Text(
                text = "JMS SENIOR\nLearn \u2022 Practise \u2022 Perform",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp, bottom = 18.dp),
                color = PrivacyMuted,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 21.sp
            )
        }
    }

    // Badge text inside the hero card.
    internal val heroBadgeText: @Composable () -> Unit = {
        Text(
            text = "PRIVACY \u2022 TRANSPARENCY \u2022 TRUST",
            modifier = Modifier.padding(horizontal = 13.dp, vertical = 7.dp),
            color = PrivacyNavy,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
    }

    // Hero card content.
    internal val heroCardContent: @Composable ColumnScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Brush.linearGradient(
                        listOf(PrivacyNavy, PrivacyBlue, Color(0xFF315C91))
                    )
                )
                .padding(horizontal = 22.dp, vertical = 25.dp)
        ) {
            // Centres the icon tile, title, subtitle and badge across the full width of the
            // gradient area.
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The 58.dp tile holds a 30.dp icon centred inside it, leaving a 14.dp margin on
                // each side. The 0.16 alpha turns the gold into a faint tint so the icon stays
                // readable against it.
                Box(
                    modifier = Modifier
                        .size(58.dp)
                        .background(PrivacyGold.copy(alpha = 0.16f), RoundedCornerShape(18.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    // A null contentDescription leaves this icon out of what accessibility
                    // services announce, so the title below carries the meaning.
                    Icon(
                        Icons.Filled.Security,
                        contentDescription = null,
                        modifier = Modifier.size(30.dp),
                        tint = PrivacyGold
                    )
                }
                // Fixed spacers set the vertical rhythm inside the hero card, because this inner
                // Column has no spacedBy.
                Spacer(Modifier.height(13.dp))
                // Unlike the terms hero title, this one sets TextAlign.Center. If it wraps on a
                // narrow screen, every line stays centred and not just the text box.
                Text(
                    text = "Your Privacy Matters",
                    color = Color.White,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Center
                )
                // The 6.dp gap is tighter than the 13.dp above the title and the 14.dp below the
                // subtitle, so title and subtitle read as one group between the icon tile and the
                // badge.
                Spacer(Modifier.height(6.dp))
                // The 0.84 alpha dims the subtitle slightly relative to the full-white title above
                // it.
                Text(
                    text = "Understand how your information is used in JMS SENIOR.",
                    color = Color.White.copy(alpha = 0.84f),
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 19.sp
                )
                // The 14.dp gap separates the subtitle from the gold badge pill, the last element
                // in the hero column.
                Spacer(Modifier.height(14.dp))
                // RoundedCornerShape(50) is a 50 percent corner radius, which gives a pill
                // whatever the badge's width. Its size comes only from the badge text's padding.
                Surface(
                    shape = RoundedCornerShape(50),
                    color = PrivacyGold,
                    content = heroBadgeText
                )
            }
        }
    }

    // Notice card content.
    internal val noticeCardContent: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier.padding(17.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Top alignment keeps the icon level with the title line when the body text wraps onto
            // several lines.
            Icon(
                Icons.Filled.Security,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = Color(0xFF9A6A12)
            )
            // The start padding is the only gap between the icon and the text column.
            Column(modifier = Modifier.padding(start = 11.dp)) {
                // The title uses PrivacyText at 14sp bold, while the body below drops to 12sp in
                // its own colour, so the heading stands out inside the notice card.
                Text(
                    text = "Please remember",
                    color = PrivacyText,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                // This 4.dp spacer is the only vertical gap between the notice title and its body,
                // because this inner Column has no spacedBy.
                Spacer(Modifier.height(4.dp))
                // The body colour is a literal here rather than a palette entry, so changing the
                // palette does not affect it. The 19sp lineHeight spaces the lines when the long
                // text wraps.
                Text(
                    text = "This policy describes the app's intended data practices. Before publishing the app, review it against the exact Firebase configuration, analytics/SDKs, data collected and applicable legal requirements. Add a verified support contact and public policy URL where required.",
                    color = Color(0xFF75613A),
                    fontSize = 12.sp,
                    lineHeight = 19.sp
                )
            }
        }
    }
}
