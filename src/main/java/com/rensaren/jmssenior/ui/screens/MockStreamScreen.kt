/*
 * Shows two stream cards, PCM and PCB, under the shared study header and reports the tapped stream
 * to the caller. Each entry is a Triple of code, subtitle and icon. The code string is both the
 * large card title and the exact value passed to onStreamSelect, so tapping the first card calls
 * onStreamSelect("PCM"). The back action goes to StudyHeader through onBack.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Picks the mock test stream: PCM or PCB. */
@Composable
fun MockStreamScreen(onBack: () -> Unit, onStreamSelect: (String) -> Unit) {
    Column(Modifier.fillMaxSize().background(StudyBg)) {
        StudyHeader(title = "Mock Test", onBack = onBack)
        // spacedBy(14.dp) puts a 14dp gap between every child, headings and cards alike, so no
        // Spacers are needed between them.
        Column(Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
            Text("Choose Your Stream", color = StudyNavy, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Text("Full syllabus mock test • अपनी स्ट्रीम चुनें", color = Color.Gray, fontSize = 12.sp)
            // Each Triple here becomes one card in list order, so another stream only needs
            // another entry.
            listOf(
                Triple("PCM", "Physics • Chemistry • Mathematics", "⚡"),
                Triple("PCB", "Physics • Chemistry • Biology", "🧬")
            ).forEach { (stream, subtitle, icon) ->
                Card(
                    onClick = { onStreamSelect(stream) },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(18.dp),
                    colors = CardDefaults.cardColors(containerColor = StudyNavy)
                ) {
                    Row(Modifier.padding(20.dp), verticalAlignment = Alignment.CenterVertically) {
                        // weight(1f) gives the text column all the width left after the spacer and
                        // icon, so a long subtitle wraps instead of pushing the icon off the card.
                        Column(Modifier.weight(1f)) {
                            Text(stream, color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.ExtraBold)
                            Text(subtitle, color = StudyGold, fontSize = 12.sp)
                        }
                        Spacer(Modifier.width(12.dp))
                        Text(icon, fontSize = 32.sp)
                    }
                }
            }
        }
    }
}
