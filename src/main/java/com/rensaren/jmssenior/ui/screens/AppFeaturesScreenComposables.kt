/*
 * Holds the fixed content of the app features screen as composable lambdas in one object: a
 * back-arrow glyph, the hero card with its badge and tags, the premium plans card and a note about
 * Premium access. Callers pass these properties as content slots, and heroCardContent itself hands
 * heroBadgeText to a Surface. All texts, prices and steps are literals, drawn with the package's
 * FeaturesGold, FeaturesText and FeaturesMuted colors and its HeroTag, PlanRow and ActivationStep
 * composables. As a Kotlin object it is created on first access, and every property is built at
 * that moment.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Each property holds one content lambda that is built once and reused, so no new lambda is
 * allocated on every recomposition. None of these lambdas capture values from the code that calls
 * them.
 */
internal object AppFeaturesScreenComposables {
    /**
     * The arrow is a text glyph centered in a Box, so it stays centered within whatever bounds the
     * caller gives it.
     */
    internal val backArrowContent: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            Text("‹", color = Color.White, fontSize = 32.sp)
        }
    }

    /**
     * The padding sits on the Text, so the pill Surface that hosts this lambda wraps it with 12dp
     * at the sides and 8dp above and below.
     */
    internal val heroBadgeText: @Composable () -> Unit = {
        Text(
            "🎓  YOUR BOARD EXAM COMPANION",
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            color = FeaturesGold,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.6.sp
        )
    }

    internal val heroCardContent: @Composable () -> Unit = {
        Column(modifier = Modifier.fillMaxWidth().padding(22.dp)) {
            // The pill's content is the singleton declared just above. It is read when
            // this lambda runs, not when the object is built, so the order of the
            // declarations here does not matter.
            Surface(
                shape = RoundedCornerShape(50.dp),
                color = FeaturesGold.copy(alpha = 0.15f),
                content = heroBadgeText
            )
            Spacer(Modifier.height(18.dp))
            // The explicit line breaks fix the headline at three lines, and a 32sp line height
            // over a 25sp font keeps those lines from crowding.
            Text(
                "Prepare smarter.\nPractice better.\nPerform with confidence.",
                color = Color.White,
                fontSize = 25.sp,
                fontWeight = FontWeight.ExtraBold,
                lineHeight = 32.sp
            )
            Spacer(Modifier.height(12.dp))
            // The body copy is white at 78% alpha so that it reads as secondary to the headline.
            Text(
                "JMS SENIOR is designed for Class 12 Science students who want to practise chapter-wise, attempt mock tests and understand their performance in one place.",
                color = Color.White.copy(alpha = 0.78f),
                fontSize = 13.sp,
                lineHeight = 20.sp
            )
            Spacer(Modifier.height(20.dp))
            // Tags sit two per row with 8dp between them. This matches the 8dp Spacer
            // between the two rows, so the four tags form an even grid.
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Top alignment keeps the two tags in a row level at their tops even if one wraps
                // to more lines than the other.
                HeroTag("📚  4 Subjects")
                HeroTag("📝  Practice Tests")
            }
            Spacer(Modifier.height(8.dp))
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                HeroTag("📊  Progress Tracking")
                HeroTag("🏆  Mock Tests")
            }
        }
    }

    internal val premiumPlansContent: @Composable () -> Unit = {
        Column(modifier = Modifier.padding(18.dp)) {
            // A capitalised label with 1sp letter spacing, in the same gold as the activation
            // heading further down this card.
            Text(
                "PREMIUM TEST SERIES",
                color = FeaturesGold,
                fontSize = 12.sp,
                fontWeight = FontWeight.ExtraBold,
                letterSpacing = 1.sp
            )
            Spacer(Modifier.height(8.dp))
            Text(
                "Unlock your complete practice journey.",
                color = Color.White,
                fontSize = 19.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(8.dp))
            Text(
                "Premium access unlocks the remaining chapter tests and full-syllabus mock tests while your subscription is active.",
                color = Color.White.copy(alpha = 0.78f),
                fontSize = 12.sp,
                lineHeight = 19.sp
            )
            Spacer(Modifier.height(16.dp))
            // Durations and prices are display-only literals. Neither is derived from the
            // other; for example, ₹149 for 60 days is not computed from ₹99 for 30 days.
            // Each row has to be edited on its own.
            PlanRow(
                "30 Days",
                "₹99"
            )
            PlanRow(
                "60 Days",
                "₹149"
            )
            PlanRow(
                "90 Days",
                "₹199"
            )
            // The 12dp here and the 7dp below separate the plan rows from the activation heading,
            // and that heading from its steps.
            Spacer(Modifier.height(12.dp))
            Text(
                "How activation works",
                color = FeaturesGold,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(7.dp))
            // Step numbers are passed as literal strings and are not counted. Inserting or
            // removing a step means renumbering the later steps by hand.
            ActivationStep(
                "1",
                "Select a Premium plan."
            )
            ActivationStep(
                "2",
                "Complete the payment and submit your transaction reference."
            )
            ActivationStep(
                "3",
                "The admin verifies your payment request."
            )
            ActivationStep(
                "4",
                "After approval, your selected plan is activated."
            )
        }
    }

    /**
     * An icon and a text column side by side. Top alignment keeps the emoji level with the heading
     * instead of centering it on the whole paragraph.
     */
    internal val premiumNoteContent: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            Text(
                "ℹ️",
                fontSize = 20.sp
            )
            // The gap is a fixed 10dp, and the text column gets the remaining width, so the long
            // note wraps under its heading.
            Spacer(Modifier.width(10.dp))
            Column {
                Text(
                    "A quick note about Premium access",
                    color = FeaturesText,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(5.dp))
                // This text describes approval and expiry but only displays them. Nothing
                // in this object checks payment, approval or plan duration.
                Text(
                    "Premium features become available only after the payment request is approved by the admin. Access remains valid for the selected plan duration. After expiry, the account returns to free access.",
                    color = FeaturesMuted,
                    fontSize = 12.sp,
                    lineHeight = 18.sp
                )
            }
        }
    }
}
