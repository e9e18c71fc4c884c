/*
 * Holds the composable pieces of a developer profile screen as stored lambdas: a title and back
 * icon for a top bar, a scrolling page body, content for the hero, vision and closing cards, and
 * text blocks for the intro, skills and journey sections. screenContent takes the inner padding it
 * is given and stacks seven section composables in a fixed order, followed by a centred footer
 * line. The hero and closing lambdas pass locationChip and madeWithText to a Surface as its
 * content. Those references are read only when the outer lambda runs, so their order of
 * declaration inside the object does not matter.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Lightbulb
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Each property is created once, when the object is first used, so every caller receives the same
 * lambda instance rather than a new one on each composition.
 */
internal object AboutDeveloperScreenLambdas {

    internal val aboutDeveloperTitle: @Composable () -> Unit = @Composable {
        Text("About Developer", color = Color.White, fontWeight = FontWeight.Bold)
    }

    /**
     * "Back" is the text accessibility services announce for this icon.
     */
    internal val backIcon: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            tint = Color.White
        )
    }

    /**
     * Modifier order matters here. The given padding comes before verticalScroll, so it stays
     * fixed outside the scrolling area. The 18 dp padding comes after it, so it belongs to the
     * scrolled content and moves with it.
     */
    internal val screenContent:
            @Composable (PaddingValues) -> Unit = @Composable { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 18.dp, vertical = 18.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The sections are emitted top to bottom in this order, and spacedBy puts 16 dp
            // between each pair of neighbours; reordering these calls reorders the page.
            DeveloperHeroCard()
            DeveloperIntroCard()
            DeveloperVisionCard()
            DeveloperSkillsSection()
            DeveloperProjectsSection()
            DeveloperJourneyCard()
            DeveloperClosingCard()
            // fillMaxWidth lets TextAlign.Center centre the footer across the column, which
            // otherwise aligns children to the start. Its 2 dp top padding adds to the 16 dp gap,
            // leaving 18 dp below the last card.
            Text(
                text = "Designed with curiosity • Built with dedication",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 2.dp, bottom = 18.dp),
                color = DeveloperMuted,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }
    }

    /**
     * The ColumnScope receiver lets this lambda fill a Column-scoped content slot; the body does
     * not use the scope and sets its own full width. Background comes before padding, so the
     * three-stop gradient also covers the 22 by 28 dp padded area.
     */
    internal val heroCardContent: @Composable ColumnScope.() -> Unit = @Composable {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Brush.linearGradient(
                        listOf(
                            DeveloperNavy,
                            DeveloperBlue,
                            Color(0xFF28558A)
                        )
                    )
                )
                .padding(horizontal = 22.dp, vertical = 28.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Centres the monogram, name, role line, chip and tagline horizontally inside the
            // gradient box.
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // clip comes before background, so the translucent fill is cut to a 104 dp circle;
                // border then draws a 2 dp ring on the same circle shape.
                Box(
                    modifier = Modifier
                        .size(104.dp)
                        .clip(CircleShape)
                        .background(Color.White.copy(alpha = 0.10f))
                        .border(2.dp, DeveloperGold, CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    // The Box's centre alignment places the monogram text in the middle of the
                    // circle.
                    Text(
                        text = "RV",
                        color = DeveloperGold,
                        fontSize = 38.sp,
                        fontWeight = FontWeight.ExtraBold
                    )
                }

                Spacer(Modifier.height(16.dp))
                Text(
                    text = "Rohan Verma",
                    color = Color.White,
                    fontSize = 29.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                Spacer(Modifier.height(5.dp))
                Text(
                    text = "App Developer & Creator of JMS SENIOR",
                    color = DeveloperGold,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
                Spacer(Modifier.height(14.dp))
                // RoundedCornerShape(50) is a percentage, so the corners round to half the chip's
                // height and the chip stays a pill whatever the text length.
                Surface(
                    shape = RoundedCornerShape(50),
                    color = Color.White.copy(alpha = 0.12f),
                    content = locationChip
                )

                Spacer(Modifier.height(17.dp))
                // A line height of 21 sp keeps the spacing even if the tagline wraps onto a second
                // centred line.
                Text(
                    text = "Turning ideas into useful digital experiences.",
                    color = Color.White.copy(alpha = 0.88f),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 21.sp
                )
            }
        }
    }

    /**
     * The row's own 13 by 8 dp padding sets the chip's inner spacing, since the Surface that hosts
     * it adds none.
     */
    internal val locationChip: @Composable () -> Unit = @Composable {
        Row(
            modifier = Modifier.padding(horizontal = 13.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null content description marks the pin as decorative, so only the text is read
            // out.
            Icon(
                imageVector = Icons.Filled.LocationOn,
                contentDescription = null,
                modifier = Modifier.size(15.dp),
                tint = DeveloperGold
            )
            Spacer(Modifier.width(5.dp))
            Text(
                text = "Bihar, India",
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }

    /**
     * Emits two Texts and a Spacer without a layout of its own, so the caller's container decides
     * how they are arranged.
     */
    internal val introText: @Composable () -> Unit = @Composable {
        Text(
            text = "I'm an aspiring software and app developer who enjoys learning technology and building practical digital products. I believe a good app should not only look attractive, but should also solve a real problem and make everyday tasks easier.",
            color = DeveloperMuted,
            fontSize = 14.sp,
            lineHeight = 22.sp
        )
        Spacer(Modifier.height(10.dp))
        Text(
            text = "JMS SENIOR is one of my efforts to make structured practice and test preparation more accessible for Class 12 Science students.",
            color = DeveloperText,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 22.sp
        )
    }

    /**
     * Top alignment keeps the icon tile level with the heading when the body text wraps onto
     * several lines.
     */
    internal val visionCardContent: @Composable ColumnScope.() -> Unit = @Composable {
        Row(modifier = Modifier.padding(18.dp), verticalAlignment = Alignment.Top) {
            // A 42 dp tile clipped to 14 dp corners, with a light fill behind a darker icon tint.
            Box(
                modifier = Modifier
                    .size(42.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(Color(0xFFFFE8B0)),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Filled.Lightbulb,
                    contentDescription = null,
                    tint = Color(0xFF9A6500)
                )
            }
            Spacer(Modifier.width(13.dp))
            Column {
                Text("My Approach", color = DeveloperText, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(5.dp))
                Text(
                    text = "Learn continuously. Build thoughtfully. Improve with feedback. My goal is to create technology that is simple to use, genuinely helpful, and accessible to more people.",
                    color = Color(0xFF75613A),
                    fontSize = 13.sp,
                    lineHeight = 20.sp
                )
            }
        }
    }

    /**
     * Each Pair is destructured into a title and a body, which are passed to SkillRow in list
     * order.
     */
    internal val skillsContent: @Composable () -> Unit = @Composable {
        val skills = listOf(
            "Android Development" to "Kotlin • Jetpack Compose",
            "Web Development" to "HTML • CSS • JavaScript • React • Vite",
            "Backend & Database" to "Node.js • Express • Firebase • MongoDB",
            "Exploring" to "AI / ML and modern app experiences"
        )
        skills.forEachIndexed { index, (title, body) ->
            SkillRow(title, body)
            // Spacers go only between rows. With four entries, indexes 0 to 2 get 13 dp below them
            // and index 3 gets none, 39 dp in total. An empty list emits nothing.
            if (index != skills.lastIndex) Spacer(Modifier.height(13.dp))
        }
    }

    /**
     * Like introText, emits a muted paragraph and then a medium-weight one as loose siblings for
     * the caller's container to arrange.
     */
    internal val journeyText: @Composable () -> Unit = @Composable {
        Text(
            text = "Every project teaches me something new — from designing a clean interface and writing app logic to connecting databases, testing features and solving real development challenges.",
            color = DeveloperMuted,
            fontSize = 14.sp,
            lineHeight = 22.sp
        )
        Spacer(Modifier.height(10.dp))
        Text(
            text = "I'm still learning, experimenting and improving. This is not the finish line; it's the beginning of a longer journey in technology.",
            color = DeveloperText,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 22.sp
        )
    }

    /**
     * The padding sits on this inner Column, so the text stays 22 dp from the edges of whatever
     * container hosts the lambda, and every child is centred.
     */
    internal val closingCardContent: @Composable ColumnScope.() -> Unit = @Composable {
        Column(
            modifier = Modifier.padding(22.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Thank You for Being Here!",
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = "Your support and feedback help make JMS SENIOR better. Keep learning, keep practising and keep moving forward.",
                color = Color.White.copy(alpha = 0.82f),
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
            Spacer(Modifier.height(15.dp))
            // Uses the same 50 percent corner shape as the location chip, giving a gold pill that
            // wraps madeWithText.
            Surface(
                shape = RoundedCornerShape(50),
                color = DeveloperGold,
                content = madeWithText
            )
        }
    }

    /**
     * The padding is on the Text itself, so the pill's size is the text plus 17 by 9 dp, with navy
     * text on the gold Surface.
     */
    internal val madeWithText: @Composable () -> Unit = @Composable {
        Text(
            text = "Made with ♥ by Rohan Verma",
            modifier = Modifier.padding(horizontal = 17.dp, vertical = 9.dp),
            color = DeveloperNavy,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }

}
