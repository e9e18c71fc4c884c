/*
 * Draws one static, scrollable "about the developer" page with Jetpack Compose Material 3.
 * AboutDeveloperScreen puts a Scaffold with a back-only top bar around a lazy column of seven
 * section composables. Each section shows hard-coded text in the shared palette declared below.
 * InfoCard, SectionHeading, ProjectCard and SkillRow give the sections a common card or heading
 * layout, so changing a helper restyles every section that calls it. No state is read or kept, and
 * the only outward effect is the onNavigateUp callback fired by the back arrow.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Android
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.Code
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Lightbulb
import androidx.compose.material.icons.filled.School
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Workspaces
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rensaren.jmssenior.R

/**
 * Palette shared by every card on this screen. Changing a value here recolors all the
 * places that use it.
 */
internal val DeveloperNavy = Color(0xFF101D3A)
/**
 * Tint for the icons inside the pale tiles drawn by InfoCard and ProjectCard.
 */
internal val DeveloperBlue = Color(0xFF1D3F73)
/**
 * Accent used three ways: as badge text, at 20% alpha as the badge fill behind that text, and as
 * the tint of the lightbulb and star icons.
 */
internal val DeveloperGold = Color(0xFFFFC857)
/**
 * Used only as the Scaffold container color, so it shows in the 17dp gaps between cards and around
 * the list's content padding.
 */
private val DeveloperBg = Color(0xFFF4F7FC)
/**
 * Main text color for titles and body paragraphs on the white and cream cards; the navy cards use
 * white instead.
 */
internal val DeveloperText = Color(0xFF17243B)
/**
 * Secondary text color for subtitles, skill details, project descriptions and the projects
 * footnote.
 */
internal val DeveloperMuted = Color(0xFF66748A)

/**
 * The default no-op onNavigateUp means the back arrow does nothing when a caller omits the
 * callback. The Scaffold's inner padding is applied to the Column, so the list starts below the
 * top bar instead of under it.
 */
@Composable
fun AboutDeveloperScreen(onNavigateUp: () -> Unit = {}) {
    // title is an empty lambda, so the bar shows only the back arrow on navy, and the white
    // titleContentColor has no text to color.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = onNavigateUp) {
                        // The white tint is set on the icon itself, because the bar colors given
                        // here cover only the container and the title.
                        Icon(
                            Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Back",
                            tint = Color.White
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = DeveloperNavy,
                    titleContentColor = Color.White
                )
            )
        },
        containerColor = DeveloperBg
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
        ) {
            // Each section is its own lazy item, so only sections near the viewport are composed.
            // spacedBy(17dp) puts a gap between items but not before the first or after the last;
            // the 10dp top and 26dp bottom content padding supply those edges.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 26.dp),
                verticalArrangement = Arrangement.spacedBy(17.dp)
            ) {
                // No keys are given, so items are identified by position. Reordering these calls
                // changes both the on-screen order and which item's state slot each section
                // reuses.
                item {
                    DeveloperHeroCard()
                }
                item {
                    DeveloperIntroCard()
                }
                item {
                    DeveloperVisionCard()
                }
                // The skills and projects sections each count as a single lazy item, so every card
                // inside one is composed together, not card by card.
                item {
                    DeveloperSkillsSection()
                }
                item {
                    DeveloperProjectsSection()
                }
                item {
                    DeveloperJourneyCard()
                }
                item {
                    DeveloperClosingCard()
                }
            }
        }
    }
}

/**
 * Centered navy banner with a 5dp elevation, which lifts it above the white cards that use 1dp.
 */
@Composable
internal fun DeveloperHeroCard() {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(28.dp),
        colors = CardDefaults.cardColors(containerColor = DeveloperNavy),
        elevation = CardDefaults.cardElevation(defaultElevation = 5.dp)
    ) {
        Column(
            modifier = Modifier.padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The heading begins with an emoji sequence, so its rendered width depends on the
            // device's emoji font.
            Text(
                text = "👨‍💻 Meet the Developer",
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(4.dp))
            // White at 0.78 alpha gives a dimmer subtitle over the navy card; the same alpha is
            // reused for the closing card's last line.
            Text(
                text = "The person behind JMS products",
                color = Color.White.copy(alpha = 0.78f),
                fontSize = 13.sp,
                textAlign = TextAlign.Center
            )

            Spacer(Modifier.height(24.dp))
            // painterResource loads the bundled drawable. ContentScale.Crop scales the image to
            // fill the 132dp square and trims whatever overflows. clip then rounds it with the
            // same 28dp radius as the card.
            Image(
                painter = painterResource(R.drawable.developer_photo),
                contentDescription = "Alex Morgan",
                modifier = Modifier
                    .size(132.dp)
                    .clip(RoundedCornerShape(28.dp)),
                contentScale = ContentScale.Crop
            )

            Spacer(Modifier.height(18.dp))
            Text(
                text = "Alex Morgan",
                color = Color.White,
                fontSize = 26.sp,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(6.dp))
            // The pill is a Surface with gold at 20% alpha behind fully opaque gold text. The
            // pill's size comes from the 14dp by 7dp padding on the Text inside it.
            Surface(
                shape = RoundedCornerShape(14.dp),
                color = DeveloperGold.copy(alpha = 0.20f)
            ) {
                Text(
                    text = "Developer • Creator • JMS SENIOR",
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 7.dp),
                    color = DeveloperGold,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(Modifier.height(10.dp))
            // At 13sp with a 20sp line height, this centered paragraph wraps over several lines
            // within the card's 24dp inner padding.
            Text(
                text = "Building useful digital experiences for students through JMS SENIOR, JMS Study and productivity applications.",
                color = Color.White.copy(alpha = 0.84f),
                fontSize = 13.sp,
                lineHeight = 20.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Fills InfoCard's content slot with three paragraphs under a school icon header. The slot places
 * them after the header's 14dp spacer.
 */
@Composable
internal fun DeveloperIntroCard() {
    InfoCard(title = "Hello, I'm Alex!", icon = Icons.Filled.School) {
        Text(
            text = "I'm a student app developer and technology enthusiast creating practical learning applications. My journey began with Class 12 Science preparation and grew into building tools that help students study, organize, revise and perform better.",
            color = DeveloperText,
            fontSize = 13.sp,
            lineHeight = 20.sp
        )
        // InfoCard's Column adds no spacing between children, so the 12dp spacers here are the
        // only gaps between paragraphs.
        Spacer(Modifier.height(12.dp))
        Text(
            text = "Instead of building apps only for presentation, I focus on solving real user problems through clarity, simplicity and practical functionality.",
            color = DeveloperText,
            fontSize = 13.sp,
            lineHeight = 20.sp
        )
        Spacer(Modifier.height(12.dp))
        Text(
            text = "JMS SENIOR is the product that introduced me to mobile app development and shaped my understanding of user experience, learning systems and real-world problem solving.",
            color = DeveloperText,
            fontSize = 13.sp,
            lineHeight = 20.sp
        )
    }
}

/**
 * Builds its own Card instead of using InfoCard, giving a cream background, default elevation, a
 * bare gold icon with no tile, and a smaller 15sp title.
 */
@Composable
internal fun DeveloperVisionCard() {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(22.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFFFF8E8))
    ) {
        Column(modifier = Modifier.padding(17.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A null contentDescription marks the icon as decorative, so accessibility
                // services read only the title text beside it.
                Icon(Icons.Filled.Lightbulb, contentDescription = null, tint = DeveloperGold)
                Spacer(Modifier.width(9.dp))
                Text(
                    text = "Building a Long-Term Product Ecosystem",
                    color = DeveloperText,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(Modifier.height(12.dp))
            Text(
                text = "After launching JMS SENIOR, I plan to grow JMS WORLD into a wider collection of educational, study and productivity softwares designed for students and learners.",
                color = DeveloperText,
                fontSize = 13.sp,
                lineHeight = 20.sp
            )
            Spacer(Modifier.height(12.dp))
            Text(
                text = "Future plans include expanding JMS Study, improving user experiences, adding new academic tools and exploring intelligent learning workflows.",
                color = DeveloperText,
                fontSize = 13.sp,
                lineHeight = 20.sp
            )
        }
    }
}

/**
 * The Column's spacedBy(11dp) separates the heading from the card; spacing between skill rows
 * inside the card is handled separately below.
 */
@Composable
internal fun DeveloperSkillsSection() {
    Column(verticalArrangement = Arrangement.spacedBy(11.dp)) {
        SectionHeading(
            title = "Technologies I Work With",
            subtitle = "Tools and technologies explored while building projects"
        )

        InfoCard(title = "Development Skills", icon = Icons.Filled.Code) {
            // Each Pair holds a category title and a comma-separated detail string. The list is
            // rebuilt on every recomposition of this card.
            val rows = listOf(
                "Programming Languages" to "Kotlin, Java",
                "Mobile Development" to "Android Development, Jetpack Compose",
                "Web Development" to "HTML, CSS, JavaScript, PHP",
                "Backend & Data" to "PHP API Integration, MySQL, Supabase",
                "Authentication" to "Firebase Authentication",
                "Development Tools" to "Android Studio, GitHub, Git, XAMPP, Hostinger",
                "Engineering Practices" to "Problem Solving, Project Organization, App Debugging, UI/UX Improvement, Feature Planning"
            )
            // The Pair is destructured into title and detail. A spacer is added only when index
            // differs from lastIndex. For example, seven rows have lastIndex 6, so rows 0 to 5 get
            // a spacer and row 6 does not: six gaps in total. An empty list draws nothing.
            rows.forEachIndexed { index, (title, detail) ->
                SkillRow(title, detail)
                if (index != rows.lastIndex) {
                    Spacer(Modifier.height(10.dp))
                }
            }
        }
    }
}

/**
 * Stacks a heading, six project cards and a footnote with 11dp between each. The order of the
 * calls is the order shown on screen.
 */
@Composable
internal fun DeveloperProjectsSection() {
    Column(verticalArrangement = Arrangement.spacedBy(11.dp)) {
        SectionHeading(
            title = "Projects I've Built",
            subtitle = "A growing collection of apps, tools and practical experiments"
        )
        ProjectCard(
            icon = Icons.Filled.School,
            title = "JMS SENIOR",
            category = "Education • Android App",
            description = "A Class 12 Science learning and test-practice app with Physics, Chemistry, Mathematics and Biology; chapter tests, full-syllabus mock tests, test history, wrong-question practice, performance analytics and premium access management."
        )
        ProjectCard(
            icon = Icons.Filled.Apps,
            title = "JMS Study",
            category = "Education • App & Website",
            description = "A study platform focused on Class 9 and 10, bringing chapter-wise notes, important questions, previous-year papers and test-series resources together."
        )
        ProjectCard(
            icon = Icons.Filled.Workspaces,
            title = "Stylish Khata",
            category = "Productivity • Personal Ledger",
            description = "A personal ledger concept designed to help users manage accounts, track money to receive or pay, review transactions and share payment reminders."
        )
        ProjectCard(
            icon = Icons.Filled.Language,
            title = "Nearby",
            category = "Local Discovery • Web Platform",
            description = "A location-based discovery platform concept for finding rental rooms, restaurants, shops and nearby service providers in one place."
        )
        ProjectCard(
            icon = Icons.Filled.Android,
            title = "Student All Rounder",
            category = "Productivity • Android App",
            description = "A student productivity app with study tools such as Pomodoro, study timer, stopwatch, countdown, daily goals, subject tracking, to-do lists and homework management."
        )
        ProjectCard(
            icon = Icons.Filled.Lightbulb,
            title = "Automatic LPG Gas Detection System",
            category = "IoT • Academic Project",
            description = "An IoT-based safety project using a gas sensor and microcontroller to detect LPG leakage and trigger alerts through connected components."
        )
        // The 3dp horizontal padding matches SectionHeading's 3dp start padding, so the footnote's
        // left edge lines up with the heading text.
        Text(
            text = "Projects evolve over time. Features and implementations may be improved as I continue learning and testing.",
            modifier = Modifier.padding(horizontal = 3.dp),
            color = DeveloperMuted,
            fontSize = 12.sp,
            lineHeight = 18.sp
        )
    }
}

/**
 * Another InfoCard use, with two paragraphs separated by a 12dp spacer.
 */
@Composable
internal fun DeveloperJourneyCard() {
    InfoCard(title = "The Journey Continues", icon = Icons.Filled.Star) {
        Text(
            text = "Learning continues every day through building, testing and improving projects. I believe student applications can combine practical value, thoughtful design and real-world usefulness.",
            color = DeveloperText,
            fontSize = 13.sp,
            lineHeight = 20.sp
        )
        Spacer(Modifier.height(12.dp))
        Text(
            text = "The goal is to create tools that students actually use to learn, improve and make daily academic work easier.",
            color = DeveloperText,
            fontSize = 13.sp,
            lineHeight = 20.sp
        )
    }
}

/**
 * Reuses the hero card's navy background but sets no elevation, so it uses the Card default and
 * not the hero's 5dp.
 */
@Composable
internal fun DeveloperClosingCard() {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = DeveloperNavy)
    ) {
        Column(
            modifier = Modifier.padding(vertical = 24.dp, horizontal = 18.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // At 28dp this star is larger than the 24dp default Material icon size used by the
            // un-sized icons elsewhere.
            Icon(
                Icons.Filled.Star,
                contentDescription = null,
                tint = DeveloperGold,
                modifier = Modifier.size(28.dp)
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = "Students First. Useful Products. Continuous Learning.",
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 20.sp,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(7.dp))
            Text(
                text = "Thank you for exploring my journey.",
                color = Color.White.copy(alpha = 0.78f),
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Shared card used by the intro and journey sections: an icon tile and title row, a 14dp gap, then
 * the caller's content. That content is placed in the same Column, so its children stack
 * vertically and the caller must add any spacing between them.
 */
@Composable
private fun InfoCard(
    title: String,
    icon: ImageVector,
    content: @Composable () -> Unit
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(22.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        Column(modifier = Modifier.padding(18.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // clip comes before background, so the pale fill is drawn inside the 12dp rounded
                // shape. Reversing the two modifiers would paint a square fill under the rounded
                // clip.
                Box(
                    modifier = Modifier
                        .size(38.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color(0xFFEAF0FA)),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(icon, contentDescription = null, tint = DeveloperBlue)
                }
                Spacer(Modifier.width(11.dp))
                Text(
                    text = title,
                    color = DeveloperText,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(Modifier.height(14.dp))
            // Content is the last child, so the space below it is only the Column's 18dp padding.
            content()
        }
    }
}

/**
 * A plain heading, not a card, placed above a section's cards. The 3dp start and top padding
 * nudges the text inward from the card edges.
 */
@Composable
private fun SectionHeading(title: String, subtitle: String) {
    Column(modifier = Modifier.padding(start = 3.dp, top = 3.dp)) {
        Text(
            text = title,
            color = DeveloperText,
            fontSize = 19.sp,
            fontWeight = FontWeight.ExtraBold
        )
        Spacer(Modifier.height(3.dp))
        Text(
            text = subtitle,
            color = DeveloperMuted,
            fontSize = 12.sp,
            lineHeight = 17.sp
        )
    }
}

/**
 * Title over detail with a 3dp gap. It is internal, unlike the other helpers, so it can be called
 * from outside this file within the module.
 */
@Composable
internal fun SkillRow(title: String, detail: String) {
    Column {
        Text(
            text = title,
            color = DeveloperText,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(3.dp))
        Text(
            text = detail,
            color = DeveloperMuted,
            fontSize = 13.sp,
            lineHeight = 19.sp
        )
    }
}

/**
 * Card with a fixed-size icon tile on the left and a text column on the right holding title,
 * category and description.
 */
@Composable
private fun ProjectCard(
    icon: ImageVector,
    title: String,
    category: String,
    description: String
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        // Top alignment keeps the icon tile level with the title when the description wraps to
        // many lines; centering would let it drift down beside long text.
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier
                    .size(43.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(Color(0xFFEAF0FA)),
                contentAlignment = Alignment.Center
            ) {
                // The 22dp icon sits centered in the 43dp tile, leaving about 10.5dp of tile on
                // each side.
                Icon(
                    icon,
                    contentDescription = null,
                    tint = DeveloperBlue,
                    modifier = Modifier.size(22.dp)
                )
            }
            Spacer(Modifier.width(13.dp))
            // weight(1f) gives the text column whatever width is left after the 43dp tile and 13dp
            // spacer, so long text wraps inside the card. For example, on a 360dp-wide screen the
            // card is 328dp wide, the row inside its 16dp padding is 296dp, and the text gets 296
            // − 56 = 240dp.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    color = DeveloperText,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(3.dp))
                // The category color is a literal outside the shared palette, so editing the
                // palette leaves it unchanged.
                Text(
                    text = category,
                    color = Color(0xFF9A6A12),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(Modifier.height(7.dp))
                Text(
                    text = description,
                    color = DeveloperMuted,
                    fontSize = 12.sp,
                    lineHeight = 19.sp
                )
            }
        }
    }
}
