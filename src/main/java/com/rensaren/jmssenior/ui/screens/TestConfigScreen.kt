/*
 * Shows the settings for a chapter test and passes the chosen question count, order and duration
 * to onStartTest. TestConfigScreen holds the three choices in remembered state. The private card
 * composables keep no state of their own: each receives a selected flag and an onClick lambda that
 * writes back into that state. The language section is display only and affects nothing that is
 * passed on. The layout is a fixed header, a scrolling middle section and a fixed bottom button.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Only ConfigNavy is internal, so other files in the module can use it; the other colours are
 * private to this file.
 */
internal val ConfigNavy = Color(0xFF101D35)
private val ConfigGold = Color(0xFFFFC857)
private val ConfigBg = Color(0xFFF4F6FA)
private val ConfigBlue = Color(0xFF2457A6)

/**
 * The caller supplies the chapter labels and question total, and receives the result through two
 * callbacks. Nothing is loaded or saved here: onBack and onStartTest decide what happens next.
 */
@Composable
fun TestConfigScreen(
    subjectName: String,
    chapterName: String,
    totalQuestions: Int,
    onBack: () -> Unit,
    onStartTest: (questionCount: Int, shuffleQuestions: Boolean, durationMinutes: Int) -> Unit
) {
    // This state is remembered without a key, so it keeps its value across recompositions even if
    // totalQuestions changes. A chapter with fewer than 20 questions starts on all of them.
    var selectedQuestionCount by remember {
        mutableIntStateOf(minOf(20, totalQuestions))
    }
    // Shuffled order is selected at first. Duration starts at 15, which matches the first duration
    // tile.
    var randomOrder by remember { mutableStateOf(true) }
    var selectedDuration by remember { mutableIntStateOf(15) }

    // distinct drops the repeat when totalQuestions equals 20, 30 or 50, and the filter drops
    // fixed sizes larger than the chapter. For 35 questions, [20, 30, 50, 35] becomes [20, 30,
    // 35]. For 30 it becomes [20, 30], with 30 shown as "All Questions". For 12 it is just [12].
    // For 0 it is [0], a single "All Questions" card. The starting value minOf(20, totalQuestions)
    // is always one of these entries, so some card is always selected.
    val questionOptions = listOf(20, 30, 50, totalQuestions)
        .distinct()
        .filter { it <= totalQuestions }

    // The middle column's weight(1f) gives it whatever height the header and bottom bar leave
    // over. This keeps the start button pinned at the bottom while the options scroll.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ConfigBg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(ConfigNavy)
                .padding(horizontal = 18.dp, vertical = 17.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The back arrow is a plain clickable Text. It only calls onBack and does not reset
            // the remembered choices.
            Text(
                text = "‹",
                color = Color.White,
                fontSize = 32.sp,
                modifier = Modifier.clickable { onBack() }
            )

            Spacer(modifier = Modifier.width(15.dp))

            Column {
                Text(
                    text = "JMS SENIOR",
                    color = ConfigGold,
                    fontWeight = FontWeight.Bold,
                    fontSize = 12.sp
                )

                Text(
                    text = "Test Configuration",
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    fontSize = 18.sp
                )
            }
        }

        // weight comes before verticalScroll so the scroll area has a bounded height. The padding
        // is applied after the scroll, so it scrolls together with the content.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(18.dp)
        ) {
            Spacer(modifier = Modifier.height(8.dp))

            Text(
                text = chapterName,
                color = ConfigNavy,
                fontWeight = FontWeight.Bold,
                fontSize = 20.sp
            )

            Text(
                text = "$subjectName • Available Questions: $totalQuestions",
                color = Color.Gray,
                fontSize = 12.sp
            )

            Spacer(modifier = Modifier.height(25.dp))

            ConfigSectionTitle(title = "1. Number of Questions")

            Spacer(modifier = Modifier.height(12.dp))

            Column(
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // A card is labelled "All Questions" whenever its count equals totalQuestions,
                // even if that count is also 20, 30 or 50. Selection compares values, so tapping a
                // card stores that card's count.
                questionOptions.forEach { count ->
                    ConfigOptionCard(
                        title = if (count == totalQuestions) {
                            "All Questions"
                        } else {
                            "$count Questions"
                        },
                        subtitle = if (count == totalQuestions) {
                            "Complete chapter practice"
                        } else {
                            "Practice $count MCQs"
                        },
                        selected = selectedQuestionCount == count,
                        onClick = { selectedQuestionCount = count }
                    )
                }
            }

            Spacer(modifier = Modifier.height(25.dp))

            ConfigSectionTitle(title = "2. Question Order")

            Spacer(modifier = Modifier.height(12.dp))

            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Each card sets randomOrder to a fixed value rather than toggling it. Exactly one
                // of the two cards is always selected, and tapping the selected card again changes
                // nothing.
                ConfigChoiceCard(
                    title = "Random",
                    subtitle = "Shuffle questions",
                    selected = randomOrder,
                    modifier = Modifier.weight(1f),
                    onClick = { randomOrder = true }
                )

                ConfigChoiceCard(
                    title = "Sequential",
                    subtitle = "Chapter order",
                    selected = !randomOrder,
                    modifier = Modifier.weight(1f),
                    onClick = { randomOrder = false }
                )
            }

            Spacer(modifier = Modifier.height(25.dp))

            ConfigSectionTitle(title = "3. Test Duration")

            Spacer(modifier = Modifier.height(12.dp))

            Row(
                horizontalArrangement = Arrangement.spacedBy(9.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The four durations are fixed and each tile gets weight(1f), so the row is split
                // equally. A tile is active when its minutes equal selectedDuration.
                listOf(15, 30, 45, 60).forEach { minutes ->
                    val active = selectedDuration == minutes

                    Surface(
                        modifier = Modifier
                            .weight(1f)
                            .clickable { selectedDuration = minutes },
                        shape = RoundedCornerShape(12.dp),
                        color = if (active) ConfigNavy else Color.White,
                        border = if (active) {
                            // The active tile shows no border because its navy fill already sets
                            // it apart. Inactive tiles get a thin grey outline instead.
                            null
                        } else {
                            BorderStroke(1.dp, Color(0xFFE1E5ED))
                        }
                    ) {
                        Column(
                            modifier = Modifier.padding(
                                horizontal = 4.dp,
                                vertical = 15.dp
                            ),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = minutes.toString(),
                                color = if (active) ConfigGold else ConfigNavy,
                                fontWeight = FontWeight.Bold,
                                fontSize = 18.sp
                            )

                            Text(
                                text = "Minutes",
                                color = if (active) Color.White else Color.Gray,
                                fontSize = 9.sp
                            )
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(25.dp))

            ConfigSectionTitle(title = "4. Question Language")

            Spacer(modifier = Modifier.height(12.dp))

            // This panel has no click handlers, including the ⓘ glyph. Nothing chosen here reaches
            // onStartTest.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(13.dp),
                color = Color.White,
                border = null
            ) {
                Row(
                    modifier = Modifier.padding(15.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("🌐", fontSize = 20.sp)

                    Spacer(modifier = Modifier.width(10.dp))

                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = "Both English and Hindi available",
                            color = ConfigNavy,
                            fontWeight = FontWeight.Bold,
                            fontSize = 13.sp
                        )

                        Text(
                            text = "You can switch language during test",
                            color = Color.Gray,
                            fontSize = 10.sp
                        )
                    }

                    Text(
                        text = "ⓘ",
                        color = ConfigBlue,
                        fontSize = 18.sp
                    )
                }
            }
        }

        // This Surface sits outside the scrolling column, so the button stays visible at any
        // scroll position. The shadow separates it from the content above.
        Surface(
            color = Color.White,
            shadowElevation = 10.dp
        ) {
            Button(
                onClick = {
                    onStartTest(
                        selectedQuestionCount,
                        randomOrder,
                        selectedDuration
                    )
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(18.dp)
                    .height(55.dp),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = ConfigNavy
                )
            ) {
                Text(
                    text = "Configure Test",
                    fontWeight = FontWeight.Bold,
                    fontSize = 15.sp
                )
            }
        }
    }
}

/**
 * Gives the four numbered section headings the same navy, bold, 16sp style.
 */
@Composable
private fun ConfigSectionTitle(title: String) {
    Text(
        text = title,
        color = ConfigNavy,
        fontWeight = FontWeight.Bold,
        fontSize = 16.sp
    )
}

/**
 * A full-width option row with no state of its own. When selected, it uses a light blue fill, a
 * thicker blue border and a trailing checkmark. The clickable is on the Surface, so the whole card
 * is the tap target, not just the text.
 */
@Composable
private fun ConfigOptionCard(
    title: String,
    subtitle: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() },
        shape = RoundedCornerShape(13.dp),
        color = if (selected) Color(0xFFEAF0FC) else Color.White,
        border = BorderStroke(
            width = if (selected) 1.5.dp else 1.dp,
            color = if (selected) ConfigBlue else Color(0xFFE5E8EF)
        )
    ) {
        Row(
            modifier = Modifier.padding(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    color = ConfigNavy,
                    fontWeight = FontWeight.Bold,
                    fontSize = 14.sp
                )

                Text(
                    text = subtitle,
                    color = Color.Gray,
                    fontSize = 11.sp
                )
            }

            // The checkmark is added only when selected. Unselected cards rely on the weighted
            // text column to fill the row.
            if (selected) {
                Text(
                    text = "✓",
                    color = ConfigBlue,
                    fontWeight = FontWeight.Bold,
                    fontSize = 21.sp
                )
            }
        }
    }
}

/**
 * Uses the same selected styling as ConfigOptionCard but has no checkmark. It takes a caller
 * modifier so the parent Row can give both cards weight(1f). The clickable is chained after that
 * modifier, so the tap area matches the weighted width.
 */
@Composable
private fun ConfigChoiceCard(
    title: String,
    subtitle: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Surface(
        modifier = modifier.clickable { onClick() },
        shape = RoundedCornerShape(13.dp),
        color = if (selected) Color(0xFFEAF0FC) else Color.White,
        border = BorderStroke(
            width = if (selected) 1.5.dp else 1.dp,
            color = if (selected) ConfigBlue else Color(0xFFE5E8EF)
        )
    ) {
        Column(modifier = Modifier.padding(13.dp)) {
            Text(
                text = title,
                color = ConfigNavy,
                fontWeight = FontWeight.Bold,
                fontSize = 14.sp
            )

            // A small gap keeps the subtitle visually apart from the title in this stacked layout.
            Spacer(modifier = Modifier.height(4.dp))

            Text(
                text = subtitle,
                color = Color.Gray,
                fontSize = 10.sp
            )
        }
    }
}
