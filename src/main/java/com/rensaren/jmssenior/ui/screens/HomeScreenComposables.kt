/*
 * Holds fixed pieces of home-screen UI as composable lambda values inside one object, so callers
 * can pass them straight into slot parameters without declaring separate functions. They cover
 * header icons, a header row with titles and a badge, a premium-plan banner, and the texts for a
 * logout confirmation. None of them takes parameters or holds state, so each one draws the same
 * content every time it is called. The only link between them is that the banner calls the
 * explore-plans label inside its gold chip. Colours come from the app theme values, plus a few
 * fixed colours and alpha copies of white.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rensaren.jmssenior.ui.theme.Gold
import com.rensaren.jmssenior.ui.theme.MutedText
import com.rensaren.jmssenior.ui.theme.Navy
import com.rensaren.jmssenior.ui.theme.TextDark

/**
 * Each member is a val holding a lambda rather than a function, so the same instance can be handed
 * to any parameter whose type matches its signature.
 */
internal object HomeScreenComposables {
    /**
     * Draws a text glyph in white, so it only shows up against a dark background.
     */
    val menuIcon: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            Text("☰", color = Color.White, fontSize = 23.sp)
        }
    }

    val userIcon: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            Text("👤", fontSize = 21.sp)
        }
    }

    /**
     * Puts the three-line title on the left and a 58dp badge on the right.
     */
    val headerRow: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 15.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column all the width the badge leaves over, so long titles
            // wrap rather than push the badge off the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    "CBSE & BSEB BOARD EXAM",
                    color = Gold,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.ExtraBold,
                    letterSpacing = 1.2.sp
                )
                Spacer(Modifier.height(5.dp))
                Text(
                    "Class 12th Science",
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(3.dp))
                Text(
                    "Prepare • Practice • Perform",
                    color = Color.White.copy(alpha = 0.72f),
                    fontSize = 11.sp
                )
            }

            // Clips before painting the background, so the 10% white fill takes the rounded 18dp
            // shape instead of a square.
            Box(
                modifier = Modifier
                    .size(58.dp)
                    .clip(RoundedCornerShape(18.dp))
                    .background(Color.White.copy(alpha = 0.10f)),
                contentAlignment = Alignment.Center
            ) {
                Text("🎓", fontSize = 34.sp)
            }
        }
    }

    /**
     * Its padding sets the size of the gold chip in the banner, because the Surface around it adds
     * no padding of its own.
     */
    val explorePlansLabel: @Composable () -> Unit = {
        Text(
            "EXPLORE PLANS  →",
            modifier = Modifier.padding(horizontal = 13.dp, vertical = 10.dp),
            color = Navy,
            fontSize = 10.sp,
            fontWeight = FontWeight.ExtraBold
        )
    }

    /**
     * The gradient runs from the theme's Navy through two fixed colours, and the 18dp padding
     * applies inside that background.
     */
    val planBanner: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .background(
                    Brush.linearGradient(
                        listOf(Navy, Color(0xFF203D66), Color(0xFF294A75))
                    )
                )
                .padding(18.dp)
        ) {
            // The top row holds the crown tile, the title text and a chevron, all centred on one
            // vertical line.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .size(48.dp)
                        .clip(RoundedCornerShape(15.dp))
                        .background(Gold.copy(alpha = 0.16f)),
                    contentAlignment = Alignment.Center
                ) {
                    Text("👑", fontSize = 27.sp)
                }

                Spacer(Modifier.width(12.dp))

                // Weighted so the title and description fill the space between the 48dp tile and
                // the chevron.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        "PREMIUM TEST SERIES",
                        color = Gold,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.ExtraBold,
                        letterSpacing = 0.4.sp
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        "Unlock Physics, Chemistry, Maths & Biology Tests",
                        color = Color.White.copy(alpha = 0.82f),
                        fontSize = 11.sp,
                        lineHeight = 16.sp
                    )
                }

                Text(
                    "›",
                    color = Gold,
                    fontSize = 30.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            // The divider gets 16dp of space above it and 13dp below, which separates the title
            // row from the price row.
            Spacer(Modifier.height(16.dp))
            HorizontalDivider(color = Color.White.copy(alpha = 0.16f))
            Spacer(Modifier.height(13.dp))

            // SpaceBetween together with fillMaxWidth pushes the price column to the left edge and
            // the gold chip to the right edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Column {
                    Text(
                        "Plans starting at",
                        color = Color.White.copy(alpha = 0.68f),
                        fontSize = 10.sp
                    )
                    Text(
                        "₹99",
                        color = Color.White,
                        fontSize = 21.sp,
                        fontWeight = FontWeight.ExtraBold
                    )
                }

                // The Surface supplies the gold rounded background, and explorePlansLabel supplies
                // the text and padding inside it.
                Surface(
                    shape = RoundedCornerShape(10.dp),
                    color = Gold
                ) {
                    explorePlansLabel()
                }
            }
        }
    }

    /**
     * The RowScope receiver lets this be passed where a RowScope content lambda is expected, such
     * as a Material 3 Button's content slot.
     */
    val yesLogoutButtonText: @Composable RowScope.() -> Unit = {
        Text("Yes, Logout", fontWeight = FontWeight.Bold)
    }

    /**
     * Sets Navy explicitly, so its colour does not come from the content colour of the surrounding
     * container.
     */
    val cancelButtonText: @Composable RowScope.() -> Unit = {
        Text("Cancel", color = Navy, fontWeight = FontWeight.SemiBold)
    }

    /**
     * The title and message take no receiver, so they fit plain composable slots such as a
     * dialog's title and text.
     */
    val confirmLogoutTitle: @Composable () -> Unit = {
        Text("Confirm Logout", color = TextDark, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold)
    }

    val logoutMessage: @Composable () -> Unit = {
        Text("Are you sure you want to logout from JMS SENIOR?", color = MutedText, fontSize = 14.sp, lineHeight = 21.sp)
    }
}
