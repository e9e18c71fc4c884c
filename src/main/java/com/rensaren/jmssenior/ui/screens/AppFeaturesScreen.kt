/*
 * Draws a static, scrollable guide to the app's features: a fixed header with a back button, then
 * hero, subject, practice, test, progress, pricing, activation and getting-started sections, a
 * note and a footer. AppFeaturesScreen lays out every section from top to bottom and hands
 * repeated layouts to small helper composables, each of which only draws the strings it is given.
 * The only state held here is the scroll position, and the only behaviour is calling onBack when
 * the back square is tapped. The colour values at the end of the file are shared by the screen and
 * its helpers.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Builds the whole screen from literal strings, with no data source or view model. onBack defaults
 * to a no-op, so a caller that passes nothing gets a back button that does nothing when tapped.
 */
@Composable
fun AppFeaturesScreen(onBack: () -> Unit = {}) {
    // The header row sits in this outer column but outside the scrolling column below, so it stays
    // at the top while the content scrolls beneath it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(FeaturesBg)
    ) {
        // ── Header ────────────────────────────────────────────
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(FeaturesNavy)
                .padding(horizontal = 18.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The tap target is the full 42dp square, because clickable comes after size. The
            // semantics description gives screen readers a spoken label, since the visible arrow
            // glyph alone may not be read as "Back".
            Surface(
                modifier = Modifier
                    .size(42.dp)
                    .clickable { onBack() }
                    .semantics { contentDescription = "Back" },
                shape = RoundedCornerShape(12.dp),
                color = Color.White.copy(alpha = 0.12f)
            ) {
                // Surface forces its fixed 42dp size onto this Box, so centre alignment places the
                // arrow in the middle of the square.
                Box(contentAlignment = Alignment.Center) {
                    Text(
                        text = "←",
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // Sets the 14dp gap between the back square and the two title lines.
            Spacer(modifier = Modifier.width(14.dp))

            Column {
                Text(
                    text = "APP FEATURES",
                    color = FeaturesGold,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.ExtraBold,
                    letterSpacing = 1.sp
                )

                Text(
                    text = "Explore everything inside JMS SENIOR",
                    color = Color.White.copy(alpha = 0.75f),
                    fontSize = 11.sp
                )
            }
        }

        // The padding comes after verticalScroll, so the 16dp inset belongs to the scrolled
        // content and moves with it. rememberScrollState is saveable, so the scroll position
        // survives recomposition and configuration changes.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
        ) {
            // ── Hero card ────────────────────────────────────
            Surface(
                shape = RoundedCornerShape(24.dp),
                color = FeaturesNavy,
                shadowElevation = 5.dp
            ) {
                // The 20dp inner padding sits inside the rounded navy card, so the text never
                // touches its curved edges.
                Column(modifier = Modifier.padding(20.dp)) {
                    Text(
                        text = "FEATURE DIRECTORY",
                        color = FeaturesGold,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.ExtraBold,
                        letterSpacing = 1.4.sp
                    )

                    Spacer(modifier = Modifier.height(7.dp))

                    Text(
                        text = "Everything a student needs to prepare with confidence",
                        color = Color.White,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.ExtraBold,
                        lineHeight = 29.sp
                    )

                    Spacer(modifier = Modifier.height(7.dp))

                    Text(
                        text = "Understand the app at a glance: subjects, chapter-wise practice, premium mock tests, exam hall analytics, and student support.",
                        color = Color.White.copy(alpha = 0.88f),
                        fontSize = 12.sp,
                        lineHeight = 18.sp
                    )

                    Spacer(modifier = Modifier.height(16.dp))

                    // Row does not wrap its children, so the five tags are split by hand into a
                    // row of three and a row of two. A longer label or an extra tag widens its
                    // row, and the row can run past the card.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        HeroTag("📚 4 Subjects")
                        HeroTag("🧪 Chapter Tests")
                        HeroTag("🏆 Mock Tests")
                    }

                    Spacer(modifier = Modifier.height(6.dp))

                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        HeroTag("📈 Analytics")
                        HeroTag("🔐 Free Samples")
                    }
                }
            }

            // Sections are separated by 24dp spacers, and each heading is followed by 12dp or
            // 14dp. Keep that rhythm when adding a section.
            Spacer(modifier = Modifier.height(24.dp))

            // ── Subjects ─────────────────────────────────────
            SectionHeading(
                eyebrow = "LEARN BY SUBJECT",
                title = "All four Science subjects",
                subtitle = "Choose the subject you want to prepare and explore its chapters."
            )

            Spacer(modifier = Modifier.height(14.dp))

            // With two weight(1f) cards, each takes half the width left after the 10dp gap. For
            // example, a 328dp content width gives each card (328 - 10) / 2 = 159dp. Heights
            // follow each card's own content, so the two cards in a row may differ in height.
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // The second text is passed as the card's muted subtitle. Only the English title
                // is set in bold.
                SubjectFeatureCard(
                    modifier = Modifier.weight(1f),
                    emoji = "⚡",
                    title = "Physics",
                    subtitle = "भौतिक विज्ञान"
                )

                SubjectFeatureCard(
                    modifier = Modifier.weight(1f),
                    emoji = "🧪",
                    title = "Chemistry",
                    subtitle = "रसायन विज्ञान"
                )
            }

            Spacer(modifier = Modifier.height(10.dp))

            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                SubjectFeatureCard(
                    modifier = Modifier.weight(1f),
                    emoji = "📐",
                    title = "Mathematics",
                    subtitle = "गणित"
                )

                SubjectFeatureCard(
                    modifier = Modifier.weight(1f),
                    emoji = "🧬",
                    title = "Biology",
                    subtitle = "जीव विज्ञान"
                )
            }

            Spacer(modifier = Modifier.height(24.dp))

            // ── Chapter preparation ──────────────────────────
            SectionHeading(
                eyebrow = "PRACTICE YOUR WAY",
                title = "Chapter-wise preparation",
                subtitle = "Focus on one chapter at a time and build your preparation step by step."
            )

            Spacer(modifier = Modifier.height(12.dp))

            // Each FeatureDetailCard carries its own 9dp bottom gap, so consecutive cards need no
            // spacers between them.
            FeatureDetailCard(
                emoji = "📖",
                title = "Chapter-wise access",
                description = "Open a subject, select a chapter and start preparing chapter by chapter."
            )

            // Three literal strings say Chapter 1 is free: this description, the gold pricing note
            // and step 03 of getting started. Nothing links them, so all three have to be edited
            // together.
            FeatureDetailCard(
                emoji = "🆓",
                title = "Free sample practice",
                description = "Chapter 1 of Physics, Chemistry, Mathematics and Biology is available for free. You can try these chapters before choosing a Premium plan."
            )

            // Premium requirements are also stated in the mock-test card, the pricing card text
            // and step 05. All of them are independent strings.
            FeatureDetailCard(
                emoji = "🔐",
                title = "Premium chapter tests",
                description = "Other chapter tests are locked for free accounts. Premium access is required to unlock them."
            )

            Spacer(modifier = Modifier.height(24.dp))

            // ── Tests ────────────────────────────────────────
            SectionHeading(
                eyebrow = "TEST YOUR PREPARATION",
                title = "Practice & mock tests",
                subtitle = "Move from chapter-level practice to full-syllabus exam practice."
            )

            Spacer(modifier = Modifier.height(12.dp))

            FeatureDetailCard(
                emoji = "📝",
                title = "Chapter tests",
                description = "Attempt tests for individual chapters after selecting your subject and chapter."
            )

            FeatureDetailCard(
                emoji = "🏆",
                title = "Full Syllabus Mock Test",
                description = "Attempt a complete-syllabus mock test by choosing PCM or PCB. Premium access is required."
            )

            FeatureDetailCard(
                emoji = "⚙️",
                title = "Mock test setup",
                description = "Choose the available test configuration, such as the question count and duration, before starting the mock test."
            )

            Spacer(modifier = Modifier.height(24.dp))

            // ── Progress and review ──────────────────────────
            SectionHeading(
                eyebrow = "UNDERSTAND YOUR PROGRESS",
                title = "Review and improve",
                subtitle = "Use your previous attempts to identify what needs more attention."
            )

            Spacer(modifier = Modifier.height(12.dp))

            FeatureDetailCard(
                emoji = "📋",
                title = "My Test Results",
                description = "Review your saved test attempts and check your marks and performance."
            )

            FeatureDetailCard(
                emoji = "❌",
                title = "Wrong Questions",
                description = "Find questions you answered incorrectly and use them for focused revision."
            )

            FeatureDetailCard(
                emoji = "📈",
                title = "Performance Analytics",
                description = "Track your progress and view subject-wise performance to understand where you can improve."
            )

            Spacer(modifier = Modifier.height(24.dp))

            // ── Pricing ──────────────────────────────────────
            SectionHeading(
                eyebrow = "UNLOCK MORE PRACTICE",
                title = "Simple Premium plans",
                subtitle = "Choose a validity period that suits your preparation."
            )

            Spacer(modifier = Modifier.height(12.dp))

            // The pricing card has no shadowElevation, unlike the hero card, so it sits flat
            // against the screen background.
            Surface(
                shape = RoundedCornerShape(20.dp),
                color = FeaturesNavy
            ) {
                Column(modifier = Modifier.padding(20.dp)) {
                    Text(
                        text = "Premium unlocks all locked chapter tests and all full-syllabus mock tests for the selected validity period.",
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 18.sp
                    )

                    Spacer(modifier = Modifier.height(14.dp))

                    // Prices and durations are display strings only. Nothing in this file derives,
                    // formats or checks them, so currency symbols and thousands separators are
                    // typed by hand.
                    PlanRow("1 Month", "₹349")
                    PlanRow("3 Months", "₹599")
                    PlanRow("6 Months", "₹899")
                    PlanRow("12 Months", "₹1,499")

                    Spacer(modifier = Modifier.height(13.dp))

                    Text(
                        text = "Free access remains available for Chapter 1 of each subject.",
                        color = FeaturesGold,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 16.sp
                    )

                    Spacer(modifier = Modifier.height(9.dp))

                    Text(
                        text = "After payment, the admin will review and activate your account.",
                        color = Color.White.copy(alpha = 0.77f),
                        fontSize = 11.sp,
                        lineHeight = 16.sp
                    )

                    // No spacer separates the text above from this step. The 8dp gap comes from
                    // the top padding inside ActivationStep.
                    ActivationStep(
                        number = "1",
                        description = "You make the payment"
                    )

                    ActivationStep(
                        number = "2",
                        description = "Take a screenshot of the payment"
                    )

                    ActivationStep(
                        number = "3",
                        description = "WhatsApp the screenshot to admin"
                    )

                    // Step numbers are literal strings, not positions, so reordering or inserting
                    // steps means renumbering each call by hand.
                    ActivationStep(
                        number = "4",
                        description = "Admin activates your account by validity period"
                    )
                }
            }

            Spacer(modifier = Modifier.height(24.dp))

            // ── Getting started ──────────────────────────────
            SectionHeading(
                eyebrow = "GETTING STARTED",
                title = "How to use JMS SENIOR",
                subtitle = "A simple path to begin your preparation."
            )

            Spacer(modifier = Modifier.height(12.dp))

            // The numbers are two-digit strings, so the badges come out the same width and the
            // titles line up in one column. A three-character number would widen only its own
            // badge.
            GettingStartedStep(
                number = "01",
                title = "Create your account",
                description = "Register and verify your email to access the student area."
            )

            GettingStartedStep(
                number = "02",
                title = "Choose a subject",
                description = "Select Physics, Chemistry, Mathematics or Biology."
            )

            GettingStartedStep(
                number = "03",
                title = "Select a chapter",
                description = "Start with the free Chapter 1 sample in each subject."
            )

            GettingStartedStep(
                number = "04",
                title = "Practise and review",
                description = "Attempt tests, check results and revise wrong questions."
            )

            GettingStartedStep(
                number = "05",
                title = "Upgrade when ready",
                description = "Choose a Premium plan to unlock the remaining tests and full-syllabus mocks."
            )

            Spacer(modifier = Modifier.height(24.dp))

            // ── Note ─────────────────────────────────────────
            Surface(
                shape = RoundedCornerShape(16.dp),
                color = Color(0xFFFFF4D8)
            ) {
                // The padding sits on the Text inside the Surface, so the cream background reaches
                // 14dp beyond the text on every side.
                Text(
                    text = "No advanced subtopics are assumed. This guide covers the core features of the app in simple, student-friendly language.",
                    modifier = Modifier.padding(14.dp),
                    color = FeaturesText,
                    fontSize = 11.sp,
                    lineHeight = 17.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }

            Spacer(modifier = Modifier.height(22.dp))

            // fillMaxWidth is what lets TextAlign.Center take effect. Without it, the Text would
            // wrap to its own width and sit at the start edge.
            Text(
                text = "JMS SENIOR",
                modifier = Modifier.fillMaxWidth(),
                color = FeaturesNavy,
                fontSize = 17.sp,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(4.dp))

            Text(
                text = "Prepare • Practice • Perform",
                modifier = Modifier.fillMaxWidth(),
                color = FeaturesMuted,
                fontSize = 11.sp,
                textAlign = TextAlign.Center
            )

            // Leaves 20dp of empty space after the tagline, so the footer does not end flush with
            // the bottom edge when scrolled fully down.
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}

/**
 * Internal, so other files in the module may call it, and any change to its look reaches them too.
 * The size of the pill comes entirely from the text plus its padding.
 */
@Composable
internal fun HeroTag(text: String) {
    // Translucent white over the navy hero card makes the pill a lighter tint of the card colour,
    // not an opaque patch.
    Surface(
        shape = RoundedCornerShape(10.dp),
        color = Color.White.copy(alpha = 0.1f)
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 9.dp),
            color = Color.White,
            fontSize = 10.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * Stacks eyebrow, title and subtitle with 5dp between each. The title has no lineHeight, so if it
 * wraps it uses the default line spacing.
 */
@Composable
private fun SectionHeading(
    eyebrow: String,
    title: String,
    subtitle: String
) {
    Column {
        Text(
            text = eyebrow,
            color = Color(0xFFB17A13),
            fontSize = 10.sp,
            fontWeight = FontWeight.ExtraBold,
            letterSpacing = 1.3.sp
        )

        Spacer(modifier = Modifier.height(5.dp))

        Text(
            text = title,
            color = FeaturesText,
            fontSize = 21.sp,
            fontWeight = FontWeight.ExtraBold
        )

        Spacer(modifier = Modifier.height(5.dp))

        Text(
            text = subtitle,
            color = FeaturesMuted,
            fontSize = 12.sp,
            lineHeight = 18.sp
        )
    }
}

/**
 * The modifier parameter exists so the caller can apply a weight from its Row scope. Weight can
 * only be set by a Row's child, so this card cannot size itself.
 */
@Composable
private fun SubjectFeatureCard(
    modifier: Modifier = Modifier,
    emoji: String,
    title: String,
    subtitle: String
) {
    // The caller's modifier goes on the Surface, so the weight sets the width of the whole white
    // card, shadow and rounded shape included.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(17.dp),
        color = Color.White,
        shadowElevation = 2.dp
    ) {
        Column(modifier = Modifier.padding(15.dp)) {
            Text(
                text = emoji,
                fontSize = 27.sp
            )

            Spacer(modifier = Modifier.height(10.dp))

            Text(
                text = title,
                color = FeaturesText,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )

            Text(
                text = subtitle,
                color = FeaturesMuted,
                fontSize = 10.sp
            )
        }
    }
}

@Composable
private fun FeatureDetailCard(
    emoji: String,
    title: String,
    description: String
) {
    // The 9dp bottom padding is part of the Surface modifier, applied before the Surface draws its
    // shape. It therefore becomes empty space below the white card, not space inside it.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 9.dp),
        shape = RoundedCornerShape(16.dp),
        color = Color.White,
        shadowElevation = 1.dp
    ) {
        // Top alignment keeps the icon tile level with the title when a long description wraps
        // over several lines. Centre alignment would drift the icon down as the text grows.
        Row(
            modifier = Modifier.padding(15.dp),
            verticalAlignment = Alignment.Top
        ) {
            Surface(
                shape = RoundedCornerShape(12.dp),
                color = Color(0xFFFFF4D8)
            ) {
                // The explicit 43dp size fixes the tile as a square no matter how wide the emoji
                // glyph is, so every card's text column starts at the same offset.
                Box(
                    modifier = Modifier.size(43.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = emoji,
                        fontSize = 21.sp
                    )
                }
            }

            Spacer(modifier = Modifier.width(13.dp))

            // weight(1f) gives the text column exactly the width left after the 43dp tile and 13dp
            // spacer, so long descriptions wrap inside the card.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    color = FeaturesText,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )

                Spacer(modifier = Modifier.height(4.dp))

                Text(
                    text = description,
                    color = FeaturesMuted,
                    fontSize = 12.sp,
                    lineHeight = 18.sp
                )
            }
        }
    }
}

/**
 * Internal and stateless. It emits a Row and a divider as two separate children of the caller's
 * layout.
 */
@Composable
internal fun PlanRow(
    duration: String,
    price: String
) {
    // SpaceBetween pushes the duration to the start and the price to the end, whatever their
    // lengths. The 5dp vertical padding spaces each row from the dividers.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = duration,
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium
        )

        Text(
            text = price,
            color = FeaturesGold,
            fontSize = 15.sp,
            fontWeight = FontWeight.ExtraBold
        )
    }

    // The divider is a sibling of the Row, not inside it, so PlanRow only stacks correctly inside
    // a Column. Every call draws one, so the last plan is also followed by a line.
    HorizontalDivider(color = Color.White.copy(alpha = 0.13f))
}

/**
 * Internal, drawn on the navy pricing card. The white-alpha description text assumes a dark
 * background behind it.
 */
@Composable
internal fun ActivationStep(
    number: String,
    description: String
) {
    // The top padding spaces each step from whatever comes before it, including the first step
    // from the paragraph above.
    Row(
        modifier = Modifier.padding(top = 8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // A 50dp corner radius is larger than half the pill's height, so the short sides become
        // fully round. One-character numbers give a near-circular badge.
        Surface(
            shape = RoundedCornerShape(50.dp),
            color = FeaturesGold
        ) {
            Text(
                text = number,
                modifier = Modifier.padding(horizontal = 7.dp, vertical = 4.dp),
                color = FeaturesNavy,
                fontSize = 10.sp,
                fontWeight = FontWeight.ExtraBold
            )
        }

        Spacer(modifier = Modifier.width(9.dp))

        // This Text has no weight. It measures after the pill and spacer and takes the width left
        // over, so long descriptions wrap beside the badge.
        Text(
            text = description,
            color = Color.White.copy(alpha = 0.85f),
            fontSize = 11.sp,
            lineHeight = 16.sp
        )
    }
}

/**
 * Private, used only by the getting-started section. Gold numbers sit on navy badges, the reverse
 * of ActivationStep's navy-on-gold pills.
 */
@Composable
private fun GettingStartedStep(
    number: String,
    title: String,
    description: String
) {
    // The 10dp bottom padding spaces consecutive steps, so the calls need no spacers between them.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 10.dp),
        verticalAlignment = Alignment.Top
    ) {
        Surface(
            shape = RoundedCornerShape(11.dp),
            color = FeaturesNavy
        ) {
            Text(
                text = number,
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 9.dp),
                color = FeaturesGold,
                fontSize = 11.sp,
                fontWeight = FontWeight.ExtraBold
            )
        }

        Spacer(modifier = Modifier.width(12.dp))

        // weight(1f) gives the title and description the width left after the badge and the 12dp
        // gap, so they wrap beside the badge and do not push it aside.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                color = FeaturesText,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )

            Spacer(modifier = Modifier.height(3.dp))

            Text(
                text = description,
                color = FeaturesMuted,
                fontSize = 11.sp,
                lineHeight = 17.sp
            )
        }
    }
}

/**
 * These colours are shared by every composable below. The cream 0xFFFFF4D8 and the
 * eyebrow colour 0xFFB17A13 are written inline instead, so changing this palette leaves them as
 * they are.
 */
private val FeaturesNavy = Color(0xFF101D35)
/**
 * Gold is used for text and pills that sit on the navy background: the header title, hero eyebrow,
 * prices, the free-access note and the step badges.
 */
internal val FeaturesGold = Color(0xFFFFC857)
/**
 * Used only for the screen's outer background, behind the white cards.
 */
private val FeaturesBg = Color(0xFFF4F6FA)
/**
 * The main dark text colour for headings and card titles on light surfaces, including the cream
 * note.
 */
internal val FeaturesText = Color(0xFF18243A)
/**
 * The secondary text colour for subtitles, descriptions and the footer tagline on light surfaces.
 */
internal val FeaturesMuted = Color(0xFF687386)
