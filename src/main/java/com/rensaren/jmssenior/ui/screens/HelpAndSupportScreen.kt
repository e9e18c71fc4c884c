/*
 * Builds a scrollable help screen in Jetpack Compose: a top bar with a back button, a hero banner,
 * four FAQ category cards, two contact cards, a notice and a footer. HelpAndSupportScreen builds
 * the two intent-launching lambdas once per Context and passes them to ContactSupportCard, which
 * hands each one to a ContactOptionCard as its whole-card click handler. Each HelpCategoryCard
 * owns its own expansion state, so opening a question in one category leaves the other categories
 * untouched. The colour constants are shared by these composables, and the only mutable state is
 * each category card's remembered open question.
 */
package com.rensaren.jmssenior.ui.screens

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowForwardIos
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.HelpOutline
import androidx.compose.material.icons.filled.Payment
import androidx.compose.material.icons.filled.QuestionAnswer
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.School
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Palette for this screen. The internal colours can be read from other files in the same module,
 * while the private ones are limited to this file.
 */
internal val HelpNavy = Color(0xFF101D3A)
internal val HelpBlue = Color(0xFF244A7D)
internal val HelpGold = Color(0xFFFFC857)
private val HelpBackground = Color(0xFFF4F7FC)
internal val HelpText = Color(0xFF17243B)
private val HelpMuted = Color(0xFF66748A)

/**
 * FAQ and support screen with expandable static answers and contact options.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HelpAndSupportScreen(onNavigateUp: () -> Unit = {}) {
    // Read from the composition so the intents below start from the hosting Android context. It
    // also keys the remembered lambdas.
    val context = LocalContext.current

    // Keying remember on context returns the same lambda instance on every recomposition until the
    // context changes, so ContactOptionCard receives a stable onClick. The outer braces are
    // remember's calculation block and the inner braces are the lambda that is stored.
    val openSupportEmail = remember(context) {
        {
            // ACTION_SENDTO with a mailto URI offers only apps that handle that scheme. It opens a
            // compose window addressed to the support inbox, and no subject or body extras are
            // set.
            val intent = Intent(
                Intent.ACTION_SENDTO,
                Uri.parse("mailto:support@helpdesk.example")
            )
            // A device without an email app has no activity for this intent.
            try {
                context.startActivity(intent)
            } catch (_: ActivityNotFoundException) {
                // Shows a short message instead of letting the exception escape the click handler.
                Toast.makeText(context, "No email app found.", Toast.LENGTH_SHORT).show()
            }
        }
    }
    // Built the same way as the email lambda: it is remembered per context and launched as
    // ACTION_VIEW on an https link, so the system chooses a browser or any app registered for that
    // link.
    val openInstagram = remember(context) {
        {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/sample_handle"))
            context.startActivity(intent)
        }
    }

    // Scaffold supplies innerPadding equal to the space the top bar takes. The body applies that
    // padding first so its content starts below the bar.
    Scaffold(
        containerColor = HelpBackground,
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        // Two-line title. The titleContentColor set below tints this heading
                        // white, while the subtitle overrides it with white at 78 percent alpha.
                        Text(
                            text = "Help & Support",
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = "App information guide",
                            color = Color.White.copy(alpha = 0.78f),
                            fontSize = 10.sp
                        )
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onNavigateUp) {
                        // With the default empty onNavigateUp, tapping back does nothing, so the
                        // caller must pass a handler to leave the screen.
                        Icon(
                            imageVector = Icons.Filled.ArrowBack,
                            contentDescription = "Back",
                            tint = Color.White
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = HelpNavy,
                    titleContentColor = Color.White
                )
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 18.dp, vertical = 18.dp),
            verticalArrangement = Arrangement.spacedBy(15.dp)
        ) {
            // In the body column, innerPadding is applied outside verticalScroll so the scroll
            // viewport stays clear of the top bar. The 18 dp padding comes after verticalScroll
            // and therefore scrolls with the content. spacedBy(15.dp) places a 15 dp gap between
            // each pair of children, starting below this card.
            HelpHeroCard()

            Text(
                text = "Find quick answers to common questions about your account, tests and Premium access.",
                modifier = Modifier.padding(horizontal = 3.dp),
                color = HelpMuted,
                fontSize = 13.sp,
                lineHeight = 20.sp
            )

            // Each category receives its questions as question-to-answer pairs. The question
            // string is also the key that decides which answer is shown, so two identical
            // questions in one card would expand together.
            HelpCategoryCard(
                title = "Account & Login",
                icon = Icons.Filled.AccountCircle,
                questions = listOf(
                    "I cannot log in. What should I do?" to
                        "Check that you are using the registered email address and correct password. Also check your internet connection. If email verification is required, open the verification email and complete that step before trying again.",
                    "I forgot my password." to
                        "Use the password-reset option on the login screen, if available, and follow the instructions sent to your registered email address. Never share your password or verification code with anyone.",
                    "Can I share my account?" to
                        "Your account is intended for your personal use. Keep your login details private and do not share them with other people."
                )
            )

            HelpCategoryCard(
                title = "Tests & Results",
                icon = Icons.Filled.QuestionAnswer,
                questions = listOf(
                    "Why are some chapter tests locked?" to
                        "Free access includes Chapter 1 tests in Physics, Chemistry, Mathematics and Biology. Other chapter tests require an active Premium plan.",
                    "Why can't I open a full-syllabus mock test?" to
                        "PCM and PCB full-syllabus mock tests are Premium features. Your Premium plan must be active and within its validity period.",
                    "Where can I check my previous attempts?" to
                        "Open Test History to review recorded attempts. Performance Analytics and Wrong Questions provide additional practice insights where available."
                )
            )

            // These answers are static text only. The screen shows them and checks no plan or
            // payment state.
            HelpCategoryCard(
                title = "Payment & Premium",
                icon = Icons.Filled.Payment,
                questions = listOf(
                    "I have paid. Why is Premium still locked?" to
                        "Submitting a payment request does not activate Premium instantly. The admin must first review and approve your request. Check the payment request status in the app.",
                    "What details should I enter in a payment request?" to
                        "Select the correct plan and enter the transaction reference/UTR exactly as shown by your payment app. Do not enter your UPI PIN, OTP or banking password.",
                    "When does my Premium validity start?" to
                        "Your plan validity starts from the date the admin approves and activates your payment request, not simply when you submit the request.",
                    "What happens when I buy another plan?" to
                        "A newly approved plan replaces the currently active plan. Remaining days from the previous plan are not carried forward.",
                    "What happens after Premium expires?" to
                        "Premium-only tests become locked again and your account returns to the free-access level."
                )
            )

            HelpCategoryCard(
                title = "App & Technical Issues",
                icon = Icons.Filled.Refresh,
                questions = listOf(
                    "The app is not loading properly." to
                        "Check your internet connection, close and reopen the app, and try again. If the issue continues, contact support and describe what happened.",
                    "My test or result is not showing." to
                        "Allow the app a moment to sync, check your connection and reopen the relevant section. If the issue remains, share the test name and approximate time with support.",
                    "I found an incorrect question or answer." to
                        "Please report the subject, chapter, question and the correction you believe is needed so it can be reviewed."
                )
            )

            // Hands the remembered lambdas down, and ContactSupportCard passes each one straight
            // to an option card.
            ContactSupportCard(
                onEmailClick = openSupportEmail,
                onInstagramClick = openInstagram
            )

            // Notice card on a pale yellow background. Its icon has no content description because
            // the text beside it carries the message.
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(containerColor = Color(0xFFFFF8E8))
            ) {
                Row(
                    modifier = Modifier.padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Filled.Visibility,
                        contentDescription = null,
                        tint = HelpGold,
                        modifier = Modifier.size(22.dp)
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    Text(
                        text = "This is the official JMS Senior support guide. Always verify payment details carefully and do not send passwords, OTPs or sensitive banking information through email or a public channel.",
                        color = HelpText,
                        fontSize = 12.sp,
                        lineHeight = 19.sp
                    )
                }
            }

            // The embedded newline splits the footer into two centred lines. Its 18 dp bottom
            // padding adds to the column's own bottom padding at the end of the scroll.
            Text(
                text = "JMS SENIOR • CLASS 12 SCIENCE\nMade with ♥ by Sam Rivera",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 2.dp, bottom = 18.dp),
                color = HelpMuted,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
        }
    }
}

/**
 * Static banner at the top of the screen. It takes no parameters and holds no state.
 */
@Composable
private fun HelpHeroCard() {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(26.dp),
        colors = CardDefaults.cardColors(containerColor = HelpNavy),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        // The gradient background is applied before the padding, so it fills the whole card
        // including the 19 dp inset. Brush.linearGradient with no offsets runs from the top-left
        // corner to the bottom-right corner, going navy, then blue, then navy again.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Brush.linearGradient(
                        listOf(
                            HelpNavy,
                            HelpBlue,
                            HelpNavy
                        )
                    )
                )
                .padding(19.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 51 dp circle of gold at 16 percent alpha sits behind a 28 dp icon, which leaves
            // (51 − 28) / 2 = 11.5 dp of tint on each side.
            Box(
                modifier = Modifier
                    .size(51.dp)
                    .background(HelpGold.copy(alpha = 0.16f), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Filled.School,
                    contentDescription = null,
                    tint = HelpGold,
                    modifier = Modifier.size(28.dp)
                )
            }

            Spacer(modifier = Modifier.width(13.dp))

            // weight(1f) gives the text column all the width left after the 51 dp badge and the 13
            // dp spacer, so long text wraps instead of pushing past the card.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "HELP CENTER",
                    color = HelpGold,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.ExtraBold,
                    letterSpacing = 1.sp
                )
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = "How can we help you?",
                    color = Color.White,
                    fontSize = 21.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                Spacer(modifier = Modifier.height(5.dp))
                Text(
                    text = "Browse quick answers below, or contact support for direct assistance.",
                    color = Color.White.copy(alpha = 0.80f),
                    fontSize = 12.sp,
                    lineHeight = 18.sp
                )
            }
        }
    }
}

/**
 * Renders one FAQ group as an accordion in which at most one answer is open at a time.
 */
@Composable
private fun HelpCategoryCard(
    title: String,
    icon: ImageVector,
    questions: List<Pair<String, String>>
) {
    // Holds the question text of the open answer, or null when all answers are closed. Because the
    // state lives inside this composable, each category card tracks its own open question.
    // remember keeps the value only while the card stays in composition.
    var expandedQuestion by remember { mutableStateOf<String?>(null) }

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(21.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .size(39.dp)
                        .background(Color(0xFFEAF0FA), RoundedCornerShape(12.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        tint = HelpBlue,
                        modifier = Modifier.size(21.dp)
                    )
                }
                Text(
                    text = title,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 11.dp),
                    color = HelpText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            Spacer(modifier = Modifier.height(10.dp))

            // Example with questions A, B and C: tapping A sets the state to A. Tapping B replaces
            // it with B, which closes A. Tapping B again sets the state to null.
            questions.forEachIndexed { index, item ->
                val isExpanded = expandedQuestion == item.first
                // The lambda captures isExpanded, so it is remembered again whenever that flag or
                // the item changes. A lambda kept from when the item was closed would keep
                // reopening the item instead of closing it.
                val onToggleClick = remember(isExpanded, item) {
                    { expandedQuestion = if (isExpanded) null else item.first }
                }
                Column {
                    // The whole row is the tap target, including the icon and the arrow. clickable
                    // comes before the vertical padding, so the 12 dp above and below the text
                    // also responds to touches.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = onToggleClick)
                            .padding(vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            imageVector = Icons.Filled.HelpOutline,
                            contentDescription = null,
                            tint = HelpGold,
                            modifier = Modifier.size(18.dp)
                        )
                        Text(
                            text = item.first,
                            modifier = Modifier
                                .weight(1f)
                                .padding(horizontal = 9.dp),
                            color = HelpText,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold,
                            lineHeight = 19.sp
                        )
                        // The same arrow icon is drawn in both states. Only its content
                        // description changes, switching between the collapse and expand wording
                        // for accessibility services.
                        Icon(
                            imageVector = Icons.Filled.ArrowForwardIos,
                            contentDescription = if (isExpanded) "Collapse answer" else "Expand answer",
                            tint = HelpMuted,
                            modifier = Modifier.size(12.dp)
                        )
                    }

                    if (isExpanded) {
                        // The 27 dp start inset equals the 18 dp question icon plus the 9 dp start
                        // padding of the question text, so the answer lines up under the question
                        // text.
                        Text(
                            text = item.second,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 27.dp, end = 5.dp, bottom = 12.dp),
                            color = HelpMuted,
                            fontSize = 12.sp,
                            lineHeight = 19.sp
                        )
                    }

                    // Dividers go only between rows. With three questions, indices 0 and 1 get a
                    // line and index 2 does not. With an empty list no rows are drawn and
                    // lastIndex is −1.
                    if (index != questions.lastIndex) {
                        // A full-width box 1 dp tall, filled with light grey, acts as the divider.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(1.dp)
                                .background(Color(0xFFEEF1F6))
                        )
                    }
                }
            }
        }
    }
}

/**
 * Stateless grouping of a section label and two option cards, spaced 10 dp apart. Each option card
 * is wired to one of the callbacks this function receives.
 */
@Composable
private fun ContactSupportCard(
    onEmailClick: () -> Unit,
    onInstagramClick: () -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(
            text = "CONTACT & CONNECT",
            modifier = Modifier.padding(start = 4.dp, top = 2.dp),
            color = HelpMuted,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.sp
        )

        // The value shown here is display text only. What a tap opens is decided by the callback
        // passed in, not by this string.
        ContactOptionCard(
            icon = Icons.Filled.Email,
            title = "Email Us",
            detail = "Help, questions & feedback",
            value = "support@helpdesk.example",
            onClick = onEmailClick
        )
        ContactOptionCard(
            icon = Icons.Filled.CameraAlt,
            title = "Instagram",
            detail = "Connect with the developer",
            value = "@sample_handle",
            onClick = onInstagramClick
        )
    }
}

/**
 * Dark card whose whole surface is clickable and calls onClick. Its circular badge and trailing
 * arrow use the same gold-on-navy style as the hero card.
 */
@Composable
private fun ContactOptionCard(
    icon: ImageVector,
    title: String,
    detail: String,
    value: String,
    onClick: () -> Unit
) {
    // Because clickable is in the card's own modifier, a tap anywhere on the card, including its
    // text and icons, runs onClick.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = HelpNavy)
    ) {
        Row(
            modifier = Modifier.padding(17.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(46.dp)
                    .background(HelpGold.copy(alpha = 0.16f), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    tint = HelpGold,
                    modifier = Modifier.size(23.dp)
                )
            }

            // weight(1f) lets the three text lines take the width left between the 46 dp badge and
            // the 15 dp arrow, with 13 dp of padding on each side.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 13.dp)
            ) {
                Text(
                    text = title,
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(3.dp))
                Text(
                    text = detail,
                    color = Color.White.copy(alpha = 0.78f),
                    fontSize = 11.sp
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = value,
                    color = HelpGold,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }

            // The arrow's content description is built from the title, so a screen reader
            // announces, for example, Open Email Us. The badge icon stays silent because the title
            // already names the option.
            Icon(
                imageVector = Icons.Filled.ArrowForwardIos,
                contentDescription = "Open $title",
                tint = HelpGold,
                modifier = Modifier.size(15.dp)
            )
        }
    }
}
