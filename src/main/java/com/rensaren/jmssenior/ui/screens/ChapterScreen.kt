/*
 * Renders the screen shown before a chapter test. It has a navy header with a back arrow and the
 * subject name, a scrolling body, and a fixed footer with the start button. The scrolling body
 * holds a chapter card, three overview tiles and four bilingual instruction rows. ChapterScreen
 * only displays the strings it is given and passes the two taps to the caller's callbacks, so the
 * caller decides where navigation goes. OverviewCard and InstructionRow are private helpers that
 * share the file's three color constants. The only remembered value is the body's scroll position.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.foundation.background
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
import androidx.compose.material3.HorizontalDivider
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
 * These colors are used by all three composables below, so changing one recolors the header, card,
 * tiles, badges and button together.
 */
private val DetailNavy = Color(0xFF101D35)
private val DetailGold = Color(0xFFFFC857)
private val DetailBg = Color(0xFFF4F6FA)

/**
 * The screen keeps no state of its own beyond scrolling. onBack fires only from the arrow glyph,
 * and onStartTest fires only from the footer button.
 */
@Composable
fun ChapterScreen(
    subjectName: String,
    chapterHindi: String,
    chapterEnglish: String,
    onBack: () -> Unit,
    onStartTest: () -> Unit,
) {
    // The children are, in order, the header, the weighted body and the footer. The header and
    // footer keep their natural heights and stay on screen, while only the middle part scrolls.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(DetailBg)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(DetailNavy)
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The clickable modifier has no padding around it, so the tap area is just the bounds
            // of the 34sp glyph.
            Text(
                text = "‹",
                color = Color.White,
                fontSize = 34.sp,
                modifier = Modifier.clickable(onClick = onBack)
            )
            Spacer(Modifier.width(16.dp))
            Column {
                Text(
                    text = "JMS SENIOR",
                    color = DetailGold,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.5.sp
                )
                Text(
                    text = subjectName,
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }

        // weight(1f) makes the Column measure the header and footer first and give this body only
        // the height that is left. Without it, the scrolling column could take all remaining
        // height and squeeze the footer out.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 18.dp)
        ) {
            Spacer(Modifier.height(22.dp))

            Surface(
                modifier = Modifier.fillMaxWidth(),
                color = DetailNavy,
                shape = RoundedCornerShape(23.dp),
                shadowElevation = 5.dp
            ) {
                Column(modifier = Modifier.padding(22.dp)) {
                    Surface(
                        color = DetailGold.copy(alpha = .15f),
                        shape = RoundedCornerShape(8.dp)
                    ) {
                        // The leading and trailing spaces in the string add width on top of the
                        // 8dp padding. subjectName appears here as well as in the header.
                        Text(
                            text = "  🧪  BSEB Class 12 • $subjectName  ",
                            color = DetailGold,
                            fontSize = 11.sp,
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp)
                        )
                    }

                    Spacer(Modifier.height(22.dp))

                    // Long chapter titles wrap onto more lines. A 32sp line height on 23sp text
                    // gives about 1.39× spacing, and the English line below uses 21/14 = 1.5×.
                    Text(
                        text = chapterHindi,
                        color = Color.White,
                        fontSize = 23.sp,
                        fontWeight = FontWeight.ExtraBold,
                        lineHeight = 32.sp
                    )
                    Spacer(Modifier.height(9.dp))
                    Text(
                        text = chapterEnglish,
                        color = Color.White.copy(alpha = .7f),
                        fontSize = 14.sp,
                        lineHeight = 21.sp
                    )

                    Spacer(Modifier.height(22.dp))
                    // The white divider at 15% alpha shows only faintly against the navy card.
                    HorizontalDivider(color = Color.White.copy(alpha = .15f))
                    Spacer(Modifier.height(17.dp))

                    Text(
                        text = "Learn • Practice • Improve",
                        color = DetailGold,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }

            Spacer(Modifier.height(23.dp))
            Text("Test Overview", color = DetailNavy, fontSize = 19.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(13.dp))

            // Each tile has weight 1f, so the three share the row width equally after the two 10dp
            // gaps. For example, a 340dp row gives (340 − 20) / 3 ≈ 106.7dp per tile.
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The tile texts are fixed here and do not depend on the chapter or subject passed
                // in.
                OverviewCard("📝", "MCQ", "Question Type", Modifier.weight(1f))
                OverviewCard("⏱", "Timed", "Test Mode", Modifier.weight(1f))
                OverviewCard("🎯", "Practice", "Test Goal", Modifier.weight(1f))
            }

            Spacer(Modifier.height(24.dp))
            Text("Test Instructions", color = DetailNavy, fontSize = 19.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(12.dp))

            // The step numbers are plain strings, so the on-screen order comes only from the order
            // of these calls. Adding a step means adding a call and writing its number by hand.
            InstructionRow("01", "प्रत्येक प्रश्न में चार विकल्प होंगे।", "Each question will have four options.")
            InstructionRow("02", "प्रत्येक प्रश्न का केवल एक सही उत्तर होगा।", "Only one option will be correct.")
            InstructionRow("03", "सभी प्रश्न हल करने के बाद टेस्ट जमा करें।", "Submit the test after answering.")
            InstructionRow("04", "टेस्ट के बाद स्कोर और सही उत्तर देखें।", "Review your score and correct answers.")

            Spacer(Modifier.height(25.dp))
        }

        // The footer is outside the weighted scrolling body, so Start Test stays visible however
        // long the content gets. The 12dp shadow separates it from the scrolled content.
        Surface(color = Color.White, shadowElevation = 12.dp) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 18.dp, vertical = 12.dp)
            ) {
                Button(
                    onClick = onStartTest,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    shape = RoundedCornerShape(15.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = DetailNavy)
                ) {
                    Text("Start Test", fontWeight = FontWeight.SemiBold)
                }
                Spacer(Modifier.height(5.dp))
                // align(CenterHorizontally) works here because it is inside a Column scope. It
                // centers only this caption, while the full-width button ignores it.
                Text(
                    text = "JMS SENIOR • BSEB CLASS 12 SCIENCE",
                    color = Color.Gray,
                    fontSize = 9.sp,
                    letterSpacing = 1.sp,
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )
            }
        }
    }
}

/**
 * The caller's modifier comes first and the fixed 105dp height is added after it. This lets the
 * Row's weight set the width while every tile keeps the same height. Content is centered
 * vertically and horizontally inside the 10dp padding.
 */
@Composable
private fun OverviewCard(emoji: String, value: String, label: String, modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier.height(105.dp),
        color = Color.White,
        shape = RoundedCornerShape(15.dp),
        shadowElevation = 2.dp
    ) {
        Column(
            modifier = Modifier.padding(10.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(emoji, fontSize = 20.sp)
            Spacer(Modifier.height(5.dp))
            Text(value, color = DetailNavy, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            Text(label, color = Color.Gray, fontSize = 9.sp)
        }
    }
}

/**
 * The row is top-aligned, so when the Hindi text wraps to several lines the numbered badge stays
 * beside the first line. The gray English line always sits under the Hindi one, 3dp below.
 */
@Composable
private fun InstructionRow(number: String, hindi: String, english: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The badge is sized by its text plus padding, so two-character numbers like "01" give
        // badges of roughly equal width.
        Surface(
            color = DetailGold.copy(alpha = .2f),
            shape = RoundedCornerShape(8.dp)
        ) {
            Text(
                text = number,
                color = DetailNavy,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(horizontal = 9.dp, vertical = 8.dp)
            )
        }
        Spacer(Modifier.width(12.dp))
        Column {
            Text(hindi, color = DetailNavy, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(3.dp))
            Text(english, color = Color.Gray, fontSize = 11.sp)
        }
    }
}
