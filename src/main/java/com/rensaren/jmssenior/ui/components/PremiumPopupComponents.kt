/*
 * Shows a branded modal popup card in one of five styles, with each PremiumPopupType mapped by
 * paletteFor to its own colours, glyph and top label. PremiumPopupDialog resolves the palette once
 * per type and plays a spring entrance when it first enters composition. It then stacks, top to
 * bottom: a gradient header (label, glyph, optional badge, title), the message, an optional
 * highlight list, an optional footer, a primary button, an optional secondary button and a fixed
 * tagline. SurfaceBadge draws the pill badge inside the header. Whether the dialog is shown is up
 * to the caller; the only state held here is the entrance flag.
 */
package com.rensaren.jmssenior.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Used as an expression with no else branch, so the compiler requires a branch for every
 * PremiumPopupType value; adding an enum value breaks the build until it gets a palette here.
 * Within a palette, dark and light form the header gradient, accent colours the primary button and
 * the check marks, and soft fills the check-mark circles.
 */
private fun paletteFor(type: PremiumPopupType): PopupPalette = when (type) {
    PremiumPopupType.APP_UPDATE -> PopupPalette(
        accent = Color(0xFF3478F6),
        soft = Color(0xFFEAF1FF),
        dark = Color(0xFF101F3C),
        light = Color(0xFF244F91),
        icon = "↑",
        eyebrow = "JMS SENIOR  •  APP UPDATE"
    )

    PremiumPopupType.WHATS_NEW -> PopupPalette(
        accent = Color(0xFF8055C7),
        soft = Color(0xFFF2ECFF),
        dark = Color(0xFF28204F),
        light = Color(0xFF58418C),
        icon = "✦",
        eyebrow = "JMS SENIOR  •  WHAT'S NEW"
    )

    PremiumPopupType.NOTICE -> PopupPalette(
        accent = Color(0xFFD18A22),
        soft = Color(0xFFFFF4E3),
        dark = Color(0xFF4B3216),
        light = Color(0xFF8A5A20),
        icon = "!",
        eyebrow = "JMS SENIOR  •  ANNOUNCEMENT"
    )

    PremiumPopupType.MAINTENANCE -> PopupPalette(
        accent = Color(0xFF3676A8),
        soft = Color(0xFFEAF4FA),
        dark = Color(0xFF142D43),
        light = Color(0xFF285A76),
        icon = "⚙",
        eyebrow = "JMS SENIOR  •  SYSTEM NOTICE"
    )

    PremiumPopupType.INSTAGRAM -> PopupPalette(
        accent = Color(0xFFC34F83),
        soft = Color(0xFFFFEDF4),
        dark = Color(0xFF48213E),
        light = Color(0xFF873E70),
        icon = "♡",
        eyebrow = "JMS SENIOR  •  STAY CONNECTED"
    )
}

/**
 * The modifier applies to the card, not to the dialog window. onDismissRequest defaults to
 * onSecondaryClick, so a back press or outside tap runs the secondary action even when no
 * secondary button is shown. If neither is supplied, dismissal runs an empty lambda. The dialog
 * then stays on screen until the caller stops composing it.
 */
@Composable
fun PremiumPopupDialog(
    type: PremiumPopupType,
    title: String,
    message: String,
    primaryButtonText: String,
    onPrimaryClick: () -> Unit,
    modifier: Modifier = Modifier,
    secondaryButtonText: String? = null,
    onSecondaryClick: () -> Unit = {},
    highlights: List<String> = emptyList(),
    footerText: String? = null,
    onDismissRequest: () -> Unit = onSecondaryClick,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    badgeText: String? = null
) {
    // Keyed on type, so the palette is rebuilt only when the popup kind changes, not on every
    // recomposition.
    val palette = remember(type) { paletteFor(type) }
    // The entrance drives both scale and alpha below. Its target moves from 0f to 1f after the
    // first composition, so the card grows to a scale of 1.0 and fades in until it is opaque.
    var entered by remember { mutableStateOf(false) }
    // Keyed on Unit, so this runs once each time the dialog enters composition. Changing the
    // title, message or type afterwards does not replay the entrance.
    LaunchedEffect(Unit) { entered = true }
    // A damping ratio below 1 lets the value overshoot 1f slightly before settling, so the card
    // grows a little past full size and springs back.
    val enter by animateFloatAsState(
        targetValue = if (entered) 1f else 0f,
        animationSpec = spring(dampingRatio = 0.78f, stiffness = 380f),
        label = "popupEntrance"
    )

    // usePlatformDefaultWidth = false drops the platform's dialog width, so the width comes only
    // from the card's fillMaxWidth and widthIn below.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside,
            usePlatformDefaultWidth = false
        )
    ) {
        // Width example: in a 360dp window, 0.92 of the width gives 331.2dp. In a 600dp window it
        // gives 552dp, which widthIn caps at 430dp.
        Card(
            modifier = modifier
                .fillMaxWidth(0.92f)
                .widthIn(max = 430.dp)
                .graphicsLayer {
                    // Scale runs from 0.94 at enter 0 through 0.97 at enter 0.5 to 1.0 at enter 1.
                    // The card therefore grows only the last 6 percent while its alpha follows
                    // enter from fully transparent.
                    scaleX = 0.94f + enter * 0.06f
                    scaleY = 0.94f + enter * 0.06f
                    alpha = enter
                },
            shape = RoundedCornerShape(30.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            elevation = CardDefaults.cardElevation(defaultElevation = 18.dp),
            border = BorderStroke(1.dp, Color(0xFFE8EDF5))
        ) {
            Column(
                modifier = Modifier.padding(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // clip comes before background so the gradient is cut to the rounded corners.
                // Swapping the two would paint square corners under the clip.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(23.dp))
                        .background(Brush.linearGradient(listOf(palette.dark, palette.light)))
                        .padding(horizontal = 20.dp, vertical = 22.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = palette.eyebrow,
                            color = Color.White.copy(alpha = 0.72f),
                            fontSize = 9.sp,
                            fontWeight = FontWeight.ExtraBold,
                            letterSpacing = 1.35.sp,
                            textAlign = TextAlign.Center
                        )
                        Spacer(Modifier.height(17.dp))
                        // Two nested circles each filled with 12 percent white. Where they
                        // overlap, the fills stack, so the inner 60dp disc looks brighter than the
                        // 8dp ring of the 76dp outer circle around it.
                        Box(
                            modifier = Modifier
                                .size(76.dp)
                                .clip(CircleShape)
                                .background(Color.White.copy(alpha = 0.12f)),
                            contentAlignment = Alignment.Center
                        ) {
                            Box(
                                modifier = Modifier
                                    .size(60.dp)
                                    .clip(CircleShape)
                                    .background(Color.White.copy(alpha = 0.12f)),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = palette.icon,
                                    color = Color.White,
                                    fontSize = 34.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                        // isNullOrBlank also smart-casts badgeText to String, which lets it pass
                        // to SurfaceBadge. A blank string is skipped together with its spacer, so
                        // no empty pill or extra gap appears.
                        if (!badgeText.isNullOrBlank()) {
                            Spacer(Modifier.height(14.dp))
                            SurfaceBadge(text = badgeText, background = Color.White.copy(alpha = 0.15f))
                        }
                        Spacer(Modifier.height(14.dp))
                        Text(
                            text = title,
                            color = Color.White,
                            fontSize = 21.sp,
                            fontWeight = FontWeight.ExtraBold,
                            textAlign = TextAlign.Center,
                            lineHeight = 27.sp
                        )
                    }
                }

                Spacer(Modifier.height(18.dp))

                Text(
                    text = message,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp),
                    color = Color(0xFF657188),
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 21.sp
                )

                // An empty list drops both the spacer and the grey panel, so the message runs
                // straight on to the footer or buttons.
                if (highlights.isNotEmpty()) {
                    Spacer(Modifier.height(17.dp))
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(18.dp))
                            .background(Color(0xFFF6F8FC))
                            .padding(horizontal = 15.dp, vertical = 13.dp),
                        verticalArrangement = Arrangement.spacedBy(11.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        highlights.forEach { item ->
                            // Items mentioning "WARNING" get a highlighted row and a "!" marker
                            val warning = item.contains("WARNING", ignoreCase = true)
                            // Plain rows get zero padding and a transparent fill, so their marker
                            // lines up with the panel's 15dp inner edge. Warning rows add 10dp by
                            // 9dp padding inside a pink rounded fill, which shifts their content
                            // inward.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(if (warning) Color(0xFFFFE4E6) else Color.Transparent)
                                    .padding(horizontal = if (warning) 10.dp else 0.dp, vertical = if (warning) 9.dp else 0.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The marker circle is a fixed 23dp, so the text column starts at
                                // the same offset in every row of the same kind, whatever glyph is
                                // drawn.
                                Box(
                                    modifier = Modifier
                                        .size(23.dp)
                                        .clip(CircleShape)
                                        .background(if (warning) Color(0xFFFECACA) else palette.soft),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = if (warning) "!" else "✓",
                                        color = if (warning) Color(0xFFB91C1C) else palette.accent,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.ExtraBold
                                    )
                                }
                                Spacer(Modifier.width(10.dp))
                                Text(
                                    text = item,
                                    color = if (warning) Color(0xFFB91C1C) else Color(0xFF354156),
                                    fontSize = 12.sp,
                                    lineHeight = 17.sp,
                                    fontWeight = if (warning) FontWeight.Bold else FontWeight.Medium
                                )
                            }
                        }
                    }
                }

                // Like the badge, a null or blank footer removes both the spacer and the text.
                if (!footerText.isNullOrBlank()) {
                    Spacer(Modifier.height(14.dp))
                    Text(
                        text = footerText,
                        modifier = Modifier.fillMaxWidth(),
                        color = Color(0xFF344054),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 15.sp,
                        textAlign = TextAlign.Center
                    )
                }

                Spacer(Modifier.height(19.dp))

                // The primary button is always present and takes the palette accent. Its label is
                // followed by a fixed arrow glyph, so primaryButtonText should not add its own.
                Button(
                    onClick = onPrimaryClick,
                    modifier = Modifier.fillMaxWidth().height(53.dp),
                    shape = RoundedCornerShape(17.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = palette.accent, contentColor = Color.White),
                    elevation = ButtonDefaults.buttonElevation(defaultElevation = 3.dp, pressedElevation = 1.dp)
                ) {
                    Text(primaryButtonText, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.width(9.dp))
                    Text("→", fontSize = 19.sp, fontWeight = FontWeight.Bold)
                }

                // The button is shown only for a non-blank label. onSecondaryClick may still run
                // through the dismiss default when the button is hidden.
                if (!secondaryButtonText.isNullOrBlank()) {
                    Spacer(Modifier.height(9.dp))

                    OutlinedButton(
                        onClick = onSecondaryClick,
                        modifier = Modifier.fillMaxWidth().height(49.dp),
                        shape = RoundedCornerShape(16.dp),
                        colors = ButtonDefaults.outlinedButtonColors(
                            contentColor = Color(0xFF596579)
                        ),
                        border = BorderStroke(
                            width = 1.dp,
                            color = Color(0xFFE2E7F0)
                        )
                    ) {
                        Text(
                            text = secondaryButtonText,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }

                // This tagline and its spacing are the same for every popup type and are not
                // controlled by any parameter.
                Spacer(Modifier.height(7.dp))
                Text(
                    text = "PREPARE  •  PRACTICE  •  PERFORM",
                    color = Color(0xFFA0A8B6),
                    fontSize = 8.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.1.sp
                )
            }
        }
    }
}

/**
 * RoundedCornerShape(50) is a percentage corner, so the ends are fully round at any text length.
 * The text is uppercased before display, so callers can pass it in any case.
 */
@Composable
private fun SurfaceBadge(text: String, background: Color) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(background)
            .padding(horizontal = 13.dp, vertical = 6.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(text.uppercase(), color = Color.White, fontSize = 9.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = 1.sp)
    }
}
