/*
 * Holds the fixed parts of the Help & Support screen as composable lambda values rather than
 * functions, so callers can pass them straight into slot parameters such as a title, an icon or a
 * card's content. safetyNoticeContent and heroCardContent are ColumnScope extensions and must be
 * run from a Column-based slot. heroCardContent paints a three-colour Brush.linearGradient, which
 * by default runs diagonally from top-left to bottom-right. The background is applied before the
 * padding, so the gradient also fills the padded area. It reuses heroBadgeText as the content of
 * its pill Surface. The pieces share only the colour values they read and need no call order.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Security
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Shared composable lambdas used by the Help & Support screen.
 */
internal object HelpAndSupportScreenComposables {
  // Top bar title.
  internal val topBarTitle: @Composable () -> Unit = {
    Text(
      text = "Help & Support",
      color = Color.White,
      fontWeight = FontWeight.Bold,
    )
  }

  // Top bar back icon.
  internal val backIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.AutoMirrored.Filled.ArrowBack,
      contentDescription = "Back",
      tint = Color.White,
    )
  }

  // Safety notice card content.
  internal val safetyNoticeContent: @Composable ColumnScope.() -> Unit = {
    Row(
      modifier = Modifier.padding(17.dp),
      verticalAlignment = Alignment.Top,
    ) {
      // A null contentDescription marks the icon as decorative, so screen readers skip it and read
      // only the "Stay Safe" text beside it.
      Icon(
        imageVector = Icons.Filled.Security,
        contentDescription = null,
        modifier = Modifier.size(22.dp),
        tint = Color(0xFF9A6A12),
      )
      // Row uses Alignment.Top, so the icon lines up with the title instead of centring on the
      // whole wrapped body text. The 11dp start padding keeps the text clear of the 22dp icon.
      Column(
        modifier = Modifier.padding(start = 11.dp),
      ) {
        // Bold 14sp in HelpText sets the title apart from the smaller 12sp body below, which uses
        // its own fixed colour.
        Text(
          text = "Stay Safe",
          color = HelpText,
          fontSize = 14.sp,
          fontWeight = FontWeight.Bold,
        )
        // This Column sets no arrangement, so this 4dp Spacer is the only gap between the title
        // and the body.
        Spacer(modifier = Modifier.height(4.dp))
        // At 12sp, the 19sp line height adds leading between the wrapped lines of this multi-line
        // warning. No maxLines is set, so the card grows as tall as the text needs.
        Text(
          text = "ACME LEARNING support will never need your UPI PIN, bank password, card PIN or payment OTP. Do not share these details with anyone.",
          color = Color(0xFF75613A),
          fontSize = 12.sp,
          lineHeight = 19.sp,
        )
      }
    }
  }

  // Label shown inside the header pill.
  internal val heroBadgeText: @Composable () -> Unit = {
    Text(
      text = "HELP \u2022 GUIDANCE \u2022 SUPPORT",
      modifier = Modifier.padding(horizontal = 13.dp, vertical = 7.dp),
      color = HelpNavy,
      fontSize = 10.sp,
      fontWeight = FontWeight.Bold,
    )
  }

  // Header card content.
  internal val heroCardContent: @Composable ColumnScope.() -> Unit = {
    Box(
      modifier = Modifier
      .fillMaxWidth()
      .background(brush = Brush.linearGradient(
          listOf(
            HelpNavy,
            HelpBlue,
            Color(0xFF315C91),
          )))
      .padding(horizontal = 22.dp, vertical = 25.dp),
    ) {
      // CenterHorizontally only centres each child as a block. The Text calls below also set
      // TextAlign.Center so that wrapped lines are centred too.
      Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
      ) {
        // This is a 58dp gold tile at 16% alpha with 18dp corners. The 31dp icon sits centred
        // inside it.
        Box(
          modifier = Modifier
            .size(58.dp)
            .background(HelpGold.copy(
                alpha = 0.16f), RoundedCornerShape(18.dp)),
          contentAlignment = Alignment.Center,
        ) {
          // As with the shield icon above, the null description keeps this icon silent for screen
          // readers, and the heading below carries the meaning.
          Icon(
            imageVector = Icons.Filled.SupportAgent,
            contentDescription = null,
            modifier = Modifier.size(31.dp),
            tint = HelpGold,
          )
        }
        // Arrangement.Top adds no gaps, so these spacers alone set the vertical rhythm: 13dp from
        // tile to title, 6dp from title to subtitle and 14dp from subtitle to pill.
        Spacer(modifier = Modifier.height(13.dp))
        // At 24sp ExtraBold white, this is the dominant line on the gradient, and it wraps when
        // the screen is too narrow for one line.
        Text(
          text = "We're Here to Help",
          color = Color.White,
          fontSize = 24.sp,
          fontWeight = FontWeight.ExtraBold,
          textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(6.dp))
        // At 0.84 alpha the subtitle reads as secondary to the white title on the gradient.
        Text(
          text = "A little guidance can make your learning journey smoother.",
          color = Color.White.copy(alpha = 0.84f),
          fontSize = 13.sp,
          lineHeight = 19.sp,
          textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(14.dp))
        // RoundedCornerShape(50) is a percentage, so each corner takes half of the shorter side
        // and the pill gets fully round ends whatever the label's length. The label itself is the
        // shared header-pill lambda.
        Surface(
          shape = RoundedCornerShape(50),
          color = HelpGold,
          content = heroBadgeText,
        )
      }
    }
  }
}
