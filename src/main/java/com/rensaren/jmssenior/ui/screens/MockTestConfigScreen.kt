/*
 * Shows a mock-test setup screen for one stream, lets the user pick a question count and a
 * duration, then either starts the test or sends the user to buy premium. Two remembered integers
 * hold the chosen options, and one effect runs a premium check once and sets two flags: loading
 * and active. Those flags decide the premium banner text, the bottom button's label, colour,
 * enabled state and which callback it calls, so onStart only runs after a successful active check.
 * The private helpers below draw the section headings, the option chips and the fixed detail rows.
 * Only the exact string "PCM" gets the blue styling and labels; any other stream value is styled
 * and labelled as Biology.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rensaren.jmssenior.data.repository.PremiumAccessRepository

/**
 * Screen background colour; ConfigMuted is the secondary text colour that the helper composables
 * below also use.
 */
private val ConfigBackground = Color(0xFF080F20)
private val ConfigMuted = Color(0xFF9AA9C2)

/**
 * onStart gets (question count, duration in minutes) taken from the chips, for example (90, 120);
 * onBuyPremium is called instead when the premium check comes back inactive, and onBack only from
 * the header arrow.
 */
@Composable
fun MockTestConfigScreen(
    stream: String, // "PCM" or "PCB"
    onBack: () -> Unit,
    onStart: (Int, Int) -> Unit,
    onBuyPremium: () -> Unit
) {
    // Both start at 60, which is one of the offered values, so one chip in each row is highlighted
    // at first; remember keeps the choice across recompositions only while this screen stays in
    // composition.
    var selectedQuestions by remember { mutableIntStateOf(60) }
    var selectedDuration by remember { mutableIntStateOf(60) }

    // Loading starts true so the first frame already shows the checking text and a disabled
    // button; active starts false until the check returns.
    var isPremiumActive by remember { mutableStateOf(false) }
    var isPremiumLoading by remember { mutableStateOf(true) }

    // Keyed on Unit, so the check runs once each time the screen enters composition and is not
    // repeated when stream or the selections change.
    LaunchedEffect(Unit) {
        isPremiumLoading = true

        // A new repository instance is created each time this effect runs, and its check is called
        // inside the effect's coroutine.
        val premiumRepository = PremiumAccessRepository()
        isPremiumActive = premiumRepository.isPremiumActive()

        // Loading is cleared only after isPremiumActive has its result, so the first frame that is
        // not loading already shows the final premium state.
        isPremiumLoading = false
    }

    // The same accent is passed to the chips, the stream label and the enabled start button, so
    // one stream check here styles them all.
    val accentColor = if (stream == "PCM") Color(0xFF8EB8FF) else Color(0xFF72E5CD)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ConfigBackground)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 18.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onBack) {
                Text(
                    text = "←",
                    color = Color.White,
                    fontSize = 24.sp
                )
            }

            Spacer(modifier = Modifier.width(8.dp))

            Column {
                Text(
                    text = "MOCK TEST",
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold
                )

                Text(
                    text = "TEST CONFIGURATION",
                    color = ConfigMuted,
                    fontSize = 10.sp,
                    letterSpacing = 1.5.sp
                )
            }
        }

        // weight(1f) gives this scrolling column the height left over by the header and the bottom
        // bar, so the start button stays fixed at the bottom while the content scrolls.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 22.dp)
        ) {
            Spacer(modifier = Modifier.height(12.dp))

            Text(
                text = "Customize Your Test",
                color = Color.White,
                fontSize = 27.sp,
                fontWeight = FontWeight.ExtraBold
            )

            Spacer(modifier = Modifier.height(7.dp))

            Text(
                text = "Set your preferences before starting the exam.",
                color = ConfigMuted,
                fontSize = 13.sp
            )

            Spacer(modifier = Modifier.height(25.dp))

            // The card's gradient follows the same PCM-or-else rule as accentColor, so any non-PCM
            // stream gets the teal pair.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        brush = Brush.linearGradient(
                            colors = if (stream == "PCM") {
                                listOf(
                                    Color(0xFF173D83),
                                    Color(0xFF392D79)
                                )
                            } else {
                                listOf(
                                    Color(0xFF075B59),
                                    Color(0xFF123E58)
                                )
                            }
                        ),
                        shape = RoundedCornerShape(18.dp)
                    )
                    .padding(18.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = "SELECTED STREAM",
                            color = accentColor,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 1.5.sp
                        )

                        Spacer(modifier = Modifier.height(5.dp))

                        Text(
                            text = stream,
                            color = Color.White,
                            fontSize = 30.sp,
                            fontWeight = FontWeight.ExtraBold
                        )

                        Text(
                            text = if (stream == "PCM") {
                                "Physics • Chemistry • Mathematics"
                            } else {
                                "Physics • Chemistry • Biology"
                            },
                            color = Color.White.copy(alpha = 0.85f),
                            fontSize = 11.sp
                        )
                    }

                    Text(
                        text = if (stream == "PCM") "⚡" else "🧬",
                        fontSize = 36.sp
                    )
                }
            }

            Spacer(modifier = Modifier.height(25.dp))

            ConfigSectionTitle(
                title = "Number of Questions",
                subtitle = "Choose how many questions you want to attempt."
            )

            Spacer(modifier = Modifier.height(14.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Each chip is selected by equality with selectedQuestions; because the four
                // values differ, at most one chip is highlighted, and tapping one replaces the
                // earlier choice.
                listOf(30, 60, 90, 120).forEach { number ->
                    SelectionOption(
                        text = "$number",
                        selected = selectedQuestions == number,
                        accent = accentColor,
                        modifier = Modifier.weight(1f)
                    ) {
                        selectedQuestions = number
                    }
                }
            }

            Spacer(modifier = Modifier.height(26.dp))

            ConfigSectionTitle(
                title = "Test Duration",
                subtitle = "Select your examination time."
            )

            Spacer(modifier = Modifier.height(14.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // These values are minutes, as the "m" suffix shows, and are passed unchanged to
                // onStart.
                listOf(30, 60, 90, 120).forEach { duration ->
                    SelectionOption(
                        text = "${duration}m",
                        selected = selectedDuration == duration,
                        accent = accentColor,
                        modifier = Modifier.weight(1f)
                    ) {
                        // Sets minutes directly; choosing "90m" makes selectedDuration 90, which
                        // is the second argument to onStart.
                        selectedDuration = duration
                    }
                }
            }

            Spacer(modifier = Modifier.height(26.dp))

            ConfigSectionTitle(
                title = "Test Details",
                subtitle = "Your examination preferences."
            )

            Spacer(modifier = Modifier.height(14.dp))

            // These rows are fixed text and are not passed to onStart.
            ConfigDetailRow("🔀", "Question Order", "Random")
            Spacer(modifier = Modifier.height(10.dp))
            ConfigDetailRow("🌐", "Question Language", "Hindi + English")
            Spacer(modifier = Modifier.height(10.dp))
            ConfigDetailRow("📚", "Test Coverage", "Full Syllabus")

            Spacer(modifier = Modifier.height(22.dp))

            // The background depends only on isPremiumActive, so while loading (active still
            // false) the banner has the locked colour but shows the checking text.
            Surface(
                shape = RoundedCornerShape(14.dp),
                color = if (isPremiumActive) Color(0xFF123C35) else Color(0xFF392D22)
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(15.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = if (isPremiumActive) "👑" else "🔒",
                        fontSize = 22.sp
                    )

                    Spacer(modifier = Modifier.width(12.dp))

                    Column {
                        Text(
                            text = when {
                                // Loading is tested first in each of these when blocks, so the
                                // default false active flag never shows "Premium Required" before
                                // the check ends.
                                isPremiumLoading -> "Checking Premium Access..."
                                isPremiumActive -> "Premium Access Active"
                                else -> "Premium Required"
                            },
                            color = Color.White,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold
                        )

                        Text(
                            text = when {
                                isPremiumLoading -> "Please wait"
                                isPremiumActive -> "You can attempt all full syllabus mock tests."
                                else -> "Unlock PCM and PCB full syllabus mock tests."
                            },
                            color = ConfigMuted,
                            fontSize = 11.sp
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(20.dp))
        }

        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = Color(0xFF101B30)
        ) {
            Column(
                modifier = Modifier.padding(
                    horizontal = 22.dp,
                    vertical = 17.dp
                )
            ) {
                // One button serves two purposes: it starts the test when premium is active and
                // opens the premium flow otherwise, and its label and colour follow the same
                // flags.
                Button(
                    onClick = {
                        when {
                            // A no-op that matches enabled = false below, so a tap during the
                            // check neither starts the test nor opens the purchase flow.
                            isPremiumLoading -> Unit

                            isPremiumActive -> {
                                // Passes the current chip values, for example 30 questions and 60
                                // minutes gives onStart(30, 60).
                                onStart(
                                    selectedQuestions,
                                    selectedDuration
                                )
                            }

                            else -> {
                                // Non-premium users are sent to the premium flow instead of the
                                // test, so onStart is reached only when isPremiumActive is
                                // true.
                                onBuyPremium()
                            }
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    enabled = !isPremiumLoading,
                    shape = RoundedCornerShape(16.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (isPremiumActive) {
                            // Premium users see the stream accent; everyone else sees the fixed
                            // yellow, and the grey disabled colour below is used while loading.
                            accentColor
                        } else {
                            Color(0xFFFFC857)
                        },
                        contentColor = Color(0xFF081020),
                        disabledContainerColor = Color.Gray
                    )
                ) {
                    Text(
                        text = when {
                            isPremiumLoading -> "Checking Access..."
                            isPremiumActive -> "Start Mock Test  →"
                            else -> "🔒 Unlock Premium Access"
                        },
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }

                // The plan hint appears only once the check has finished and found no premium, and
                // it is hidden both while loading and for premium users.
                if (!isPremiumLoading && !isPremiumActive) {
                    Spacer(modifier = Modifier.height(8.dp))

                    Text(
                        text = "Premium plans available for 30 / 60 / 90 days",
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        color = ConfigMuted,
                        fontSize = 10.sp
                    )
                }
            }
        }
    }
}

/**
 * Draws a bold white title with a smaller muted subtitle 4 dp below it, used for each settings
 * section.
 */
@Composable
private fun ConfigSectionTitle(
    title: String,
    subtitle: String
) {
    Column {
        Text(
            text = title,
            color = Color.White,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.height(4.dp))

        Text(
            text = subtitle,
            color = ConfigMuted,
            fontSize = 11.sp
        )
    }
}

/**
 * Draws a clickable 48 dp chip: when selected, the accent colour at 17% alpha fills it and the
 * accent also colours its border and text, otherwise it uses the fixed dark fill, grey border and
 * white text.
 */
@Composable
private fun SelectionOption(
    text: String,
    selected: Boolean,
    accent: Color,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The caller's modifier comes first in the chain, so the Modifier.weight(1f) it passes makes
    // all four chips in a row share the width equally before the height, shape and click are
    // added.
    Box(
        modifier = modifier
            .height(48.dp)
            .background(
                color = if (selected) {
                    accent.copy(alpha = 0.17f)
                } else {
                    Color(0xFF121D32)
                },
                shape = RoundedCornerShape(12.dp)
            )
            .border(
                width = 1.dp,
                color = if (selected) {
                    accent
                } else {
                    Color(0xFF26344C)
                },
                shape = RoundedCornerShape(12.dp)
            )
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = if (selected) accent else Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Draws one read-only row of icon, title and value on a rounded dark background; it takes no
 * callback, so the shown values cannot be changed here.
 */
@Composable
private fun ConfigDetailRow(
    icon: String,
    title: String,
    value: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = Color(0xFF121D32),
                shape = RoundedCornerShape(13.dp)
            )
            .padding(horizontal = 14.dp, vertical = 13.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = icon,
            fontSize = 19.sp
        )

        Spacer(modifier = Modifier.width(12.dp))

        // weight(1f) lets the title take the free space, which pushes the value to the row's right
        // edge whatever its length.
        Text(
            text = title,
            color = Color.White,
            fontSize = 13.sp,
            modifier = Modifier.weight(1f)
        )

        Text(
            text = value,
            color = ConfigMuted,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
