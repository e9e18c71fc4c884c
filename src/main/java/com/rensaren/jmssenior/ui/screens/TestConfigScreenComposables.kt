/*
 * Defines two composable content lambdas for a test configuration screen: a fixed, non-interactive
 * language row and the label of a start button. Both are values rather than functions, so a caller
 * can pass them straight into a container's content slot.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Language row: flag, language labels and a check mark pushed to the end
internal val flagRowContent: @Composable () -> Unit = {
    Row(
        modifier = Modifier.padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        content = {
            Text(text = "🇮🇳", fontSize = 23.sp)
            Spacer(modifier = Modifier.width(12.dp))
            Column {
                // The column's two texts stack vertically, so this bold title sits above the gray
                // subtitle. The weighted Spacer after the column pushes the check mark to the
                // row's end.
                Text(text = "Hindi + English", color = ConfigNavy, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                Text(text = "Both languages will be displayed", color = Color.Gray, fontSize = 11.sp)
            }

            Spacer(modifier = Modifier.weight(1f))
            Text(text = "✓", color = Color(0xFF159B69), fontSize = 22.sp, fontWeight = FontWeight.Bold)
        }
    )
}

/**
 * The RowScope receiver matches the content slot type of a Material3 Button.
 */
internal val startButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = "Start Test  →", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
}
