/*
 * Fills the screen with an offline notice and a single Retry button. The screen does no
 * connectivity check itself; each tap simply calls onRetry, and the caller decides what happens
 * next.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rensaren.jmssenior.ui.theme.MutedText
import com.rensaren.jmssenior.ui.theme.Navy

/** Opaque full-screen overlay; the Surface also keeps touches from the screen underneath. */
@Composable
fun NoInternetScreen(onRetry: () -> Unit) {
    Surface(modifier = Modifier.fillMaxSize(), color = Color(0xFFF4F6FA)) {
        // Arrangement.Center with fillMaxSize centres the emoji, the texts and the button as one
        // block vertically. The 32dp padding keeps wrapped text away from the screen edges.
        Column(
            modifier = Modifier.fillMaxSize().padding(32.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("📡", fontSize = 54.sp)
            Spacer(Modifier.height(18.dp))
            Text("No Internet Connection", color = Navy, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold)
            Spacer(Modifier.height(8.dp))
            // horizontalAlignment centres only the block, so TextAlign.Center is what keeps the
            // wrapped lines of this hint centred.
            Text(
                "Please check your Wi-Fi or mobile data and try again.",
                color = MutedText,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(24.dp))
            // Nothing here disables the button between taps, so every tap calls onRetry again.
            Button(
                onClick = onRetry,
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Navy, contentColor = Color.White)
            ) {
                Text("Retry", fontWeight = FontWeight.Bold)
            }
        }
    }
}
