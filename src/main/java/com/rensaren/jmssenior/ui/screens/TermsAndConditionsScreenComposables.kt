/*
 * Holds the terms and conditions screen's content as composable lambda values: top-bar title and
 * back icon, eight section bodies, the scrolling screen body, and the hero and notice card
 * interiors. screenContent lays out the hero card, intro text, numbered TermsSection calls, notice
 * card and footer in one spaced column. The section bodies are built from TermsParagraph,
 * TermsBullet and TermsPlanRow. heroCardContent and noticeCardContent are ColumnScope extension
 * lambdas, so they can only be called inside a Column-scoped slot such as a Card's content. The
 * privacy screen reuses TermsSection and TermsBullet, so changes to them show up on both screens.
 */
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
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Gavel
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Payment
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.School
import androidx.compose.material.icons.filled.Security
import androidx.compose.material.icons.filled.VerifiedUser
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
import androidx.compose.foundation.layout.ColumnScope

// Shared composable content blocks of the terms and conditions screen.
internal object TermsAndConditionsScreenComposables {
    /**
     * The text is white, so whatever hosts it needs a dark background to stay readable.
     */
    internal val topBarTitle: @Composable () -> Unit = {
        Text(
            text = "Terms & Conditions",
            color = Color.White,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * The "Back" description is what screen readers announce for this icon-only control.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            tint = Color.White
        )
    }

    /**
     * Each section body is held as a val, so the same lambda instance is passed to TermsSection on
     * every recomposition.
     */
    internal val aboutAppSection: @Composable () -> Unit = {
        TermsParagraph("JMS SENIOR is an educational practice platform designed for Class 12 Science students. It provides subject-wise learning and test-practice features for Physics, Chemistry, Mathematics and Biology.")
    }

    /**
     * This body is bullets only, with no lead paragraph, so the card starts directly with the
     * first rule.
     */
    internal val accountSection: @Composable () -> Unit = {
        TermsBullet("You are responsible for providing correct account information.")
        TermsBullet("Keep your login credentials private and do not share your account with others.")
        TermsBullet("You are responsible for activity carried out through your account.")
        TermsBullet("If you notice suspicious or unauthorised access, contact the app support team.")
    }

    /**
     * These bullets only state the free and Premium access rules. Nothing here checks or enforces
     * which chapters are locked.
     */
    internal val accessSection: @Composable () -> Unit = {
        TermsBullet("Free access is limited to Chapter 1 tests in Physics, Chemistry, Mathematics and Biology.")
        TermsBullet("Other chapter tests and PCM/PCB full-syllabus mock tests require an active Premium plan.")
        TermsBullet("Premium access is enabled only after the payment request has been reviewed and approved by the admin.")
        TermsBullet("The app may show locked content until the required access is activated.")
    }

    /**
     * This is display text only. Nothing here computes prices, validity or expiry, so it has to be
     * edited by hand whenever plans change.
     */
    internal val plansSection: @Composable () -> Unit = {
        TermsPlanRow("30 Days", "₹99")
        TermsPlanRow("60 Days", "₹149")
        TermsPlanRow("90 Days", "₹199")
        Spacer(Modifier.height(8.dp))
        TermsParagraph("The selected plan's validity begins on the date the admin approves and activates the payment request. The expiry date is calculated according to the selected plan duration.")
        TermsBullet("A new approved plan replaces the currently active plan.")
        TermsBullet("Unused days from an earlier plan are not carried forward.")
        TermsBullet("After the plan expires, premium-only content becomes locked and the account returns to the available free-access level.")
    }

    /**
     * This body puts five bullets first and closes with one paragraph. It shares its name with the
     * privacy object's paymentsSection, which is fine because each object keeps its own members.
     */
    internal val paymentsSection: @Composable () -> Unit = {
        TermsBullet("Follow the payment instructions shown inside the app.")
        TermsBullet("Enter the correct transaction reference/UTR and selected plan when submitting a payment request.")
        TermsBullet("Submitting a payment request does not activate Premium immediately.")
        TermsBullet("Premium access is granted only after the admin verifies and approves the payment.")
        TermsBullet("Do not submit false, incomplete or altered payment details.")
        TermsParagraph("If your payment is completed but your request remains pending, use the support option shown in the app and share the correct transaction details for review.")
    }

    /**
     * Four bullets and no paragraph. Each bullet is rendered by TermsBullet, the same helper the
     * privacy screen's bullets use.
     */
    internal val responsibleUseSection: @Composable () -> Unit = {
        TermsBullet("Use the app for personal learning and educational practice.")
        TermsBullet("Do not attempt to bypass access restrictions or interfere with app functionality.")
        TermsBullet("Do not copy, republish, sell or commercially distribute app content without permission.")
        TermsBullet("Do not misuse the app, submit misleading information or attempt to access another user's account.")
    }

    /**
     * Two paragraphs and no bullets. The second one disclaims any guaranteed exam result.
     */
    internal val contentAvailabilitySection: @Composable () -> Unit = {
        TermsParagraph("We aim to keep the app content useful and available, but features, questions, explanations and app functionality may be updated, corrected or temporarily unavailable for maintenance.")
        TermsParagraph("Educational content is provided to support preparation and practice. JMS SENIOR does not guarantee any particular examination result, rank or score.")
    }

    /**
     * This is the single paragraph of the last numbered section, section 08.
     */
    internal val changesSection: @Composable () -> Unit = {
        TermsParagraph("These terms may be updated when app features, services or operating processes change. The latest version displayed in the app will apply to continued use after the update.")
    }

    /**
     * Modifier order matters here. The scaffold's innerPadding is applied before verticalScroll,
     * so content never scrolls under the bars. The 18dp padding comes after it, so it scrolls with
     * the content as an inner margin.
     */
    internal val screenContent: @Composable (PaddingValues) -> Unit = { innerPadding: PaddingValues ->
        Column(
            Modifier.fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 18.dp, vertical = 18.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // The outer column's spacedBy(14.dp) separates every card and text block, so no
            // Spacers are needed between them.
            TermsHeroCard()
            // The 3dp horizontal inset is in addition to the column's 18dp padding.
            Text(
                text = "Please read these terms carefully before using JMS SENIOR. By creating an account or using the app, you agree to follow these conditions.",
                modifier = Modifier.padding(horizontal = 3.dp, vertical = 0.dp),
                color = TermsMuted,
                fontSize = 13.sp,
                lineHeight = 20.sp
            )
            // Section numbers are plain strings in display order. Inserting or removing a section
            // means renumbering the later ones by hand.
            TermsSection(
                "01",
                "About the App",
                Icons.Filled.School,
                aboutAppSection
            )
            // Each call's last argument is a section body val from above, passed as TermsSection's
            // content slot.
            TermsSection(
                "02",
                "Account & Login",
                Icons.Filled.AccountCircle,
                accountSection
            )
            TermsSection(
                "03",
                "Free & Premium Access",
                Icons.Filled.Lock,
                accessSection
            )
            // plansSection's body is the only one that mixes plan rows, a spacer, a paragraph and
            // bullets in one card.
            TermsSection(
                "04",
                "Premium Plans & Validity",
                Icons.Filled.Schedule,
                plansSection
            )
            TermsSection(
                "05",
                "Payments & Approval",
                Icons.Filled.Payment,
                paymentsSection
            )
            TermsSection(
                "06",
                "Responsible Use",
                Icons.Filled.VerifiedUser,
                responsibleUseSection
            )
            // Gavel is also the icon in the hero tile, so two places on this screen use the same
            // icon.
            TermsSection(
                "07",
                "Content & Availability",
                Icons.Filled.Gavel,
                contentAvailabilitySection
            )
            // This is the last numbered section. A new section 09 would go after it and before
            // TermsNoticeCard.
            TermsSection(
                "08",
                "Changes to These Terms",
                Icons.Filled.Security,
                changesSection
            )
            // The notice card comes after all numbered sections and before the closing footer.
            TermsNoticeCard()
            // buildString joins the two appends into one string, so the footer is a single Text
            // with centred lines.
            Text(
                text = buildString {
                    // The newline splits the footer into two centred lines, spaced by the 21sp
                    // lineHeight.
                    append("Thank you for choosing JMS SENIOR.\n")
                    // No newline follows this line, so the footer ends without an empty third
                    // line.
                    append("Learn • Practise • Perform")
                },
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp, bottom = 18.dp),
                color = TermsMuted,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 21.sp
            )
        }
    }

    /**
     * With no size set, the badge Surface wraps this text. The 13dp by 7dp padding alone decides
     * the pill's size.
     */
    internal val heroBadgeText: @Composable () -> Unit = {
        Text(
            text = "JMS SENIOR • CLASS 12 SCIENCE",
            modifier = Modifier.padding(horizontal = 13.dp, vertical = 7.dp),
            color = TermsNavy,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Same layout as the privacy hero, with a different icon, title and badge. Alignment.TopStart
     * places the inner Column at the top start of the padded gradient area.
     */
    internal val heroCardContent: @Composable ColumnScope.() -> Unit = {
        Box(
            Modifier.fillMaxWidth()
                .background(
                    Brush.linearGradient(listOf(TermsNavy, TermsBlue, Color(0xFF315C91)))
                )
                .padding(horizontal = 22.dp, vertical = 25.dp),
            Alignment.TopStart
        ) {
            // This column has no spacedBy, so the explicit Spacers below set the gaps between
            // icon, title, subtitle and badge.
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // Gold at 16% alpha lets the gradient show through, giving a tinted tile behind
                // the full-gold icon.
                Box(
                    Modifier.size(58.dp)
                        .background(
                            TermsGold.copy(alpha = 0.16f),
                            RoundedCornerShape(18.dp)
                        ),
                    Alignment.Center
                ) {
                    // contentDescription is null because the icon is decorative, so accessibility
                    // services skip it and only the title text is read.
                    Icon(
                        imageVector = Icons.Filled.Gavel,
                        contentDescription = null,
                        modifier = Modifier.size(30.dp),
                        tint = TermsGold
                    )
                }
                // 13dp separates the icon tile from the title. Below come 6dp to the subtitle and
                // 14dp to the badge.
                Spacer(Modifier.height(13.dp))
                // The title sets no textAlign, unlike the subtitle. At 25sp it is one size larger
                // than the privacy hero title.
                Text(
                    "Terms of Use",
                    color = Color.White,
                    fontSize = 25.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                // The smallest gap in the hero, which keeps the title and subtitle visually
                // grouped.
                Spacer(Modifier.height(6.dp))
                // TextAlign.Center is needed here because the subtitle can wrap onto several
                // lines. The column's horizontal centering only positions the text box, not its
                // lines.
                Text(
                    "A clear understanding makes a better learning experience.",
                    color = Color.White.copy(alpha = 0.84f),
                    fontSize = 13.sp,
                    lineHeight = 19.sp,
                    textAlign = TextAlign.Center
                )
                // This gap separates the subtitle from the gold badge, the last element in the
                // column.
                Spacer(Modifier.height(14.dp))
                // The Int overload of RoundedCornerShape takes a percentage. 50 rounds each end by
                // half the smaller side, giving a full pill whatever the badge text width is.
                Surface(
                    shape = RoundedCornerShape(50),
                    color = TermsGold,
                    content = heroBadgeText
                )
            }
        }
    }

    /**
     * Arrangement.Start and the inner Alignment.Start are the Row and Column defaults, so writing
     * them out does not change the layout. The 17dp padding surrounds the whole row.
     */
    internal val noticeCardContent: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier.padding(17.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // This icon is also decorative. The reminder title next to it carries the meaning for
            // screen readers.
            Icon(
                imageVector = Icons.Filled.CheckCircle,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = Color(0xFF9A6A12)
            )
            // The start padding keeps the text 11dp from the icon. Alignment.Top on the row keeps
            // the icon level with the first line when the body wraps.
            Column(modifier = Modifier.padding(start = 11.dp), horizontalAlignment = Alignment.Start) {
                // A 14sp bold title above a 12sp body, so the reminder heading stands out in the
                // notice card.
                Text(
                    "A quick reminder",
                    color = TermsText,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                // Because this Column has no spacedBy, this 4dp spacer is the only gap between the
                // reminder title and its body.
                Spacer(Modifier.height(4.dp))
                // The body colour is a literal, not a palette value. The 19sp lineHeight spaces
                // the lines when this long text wraps.
                Text(
                    "Please check your selected plan and payment details carefully before submitting a request. If anything is unclear, contact support through the help option in the app.",
                    color = Color(0xFF75613A),
                    fontSize = 12.sp,
                    lineHeight = 19.sp
                )
            }
        }
    }
}
