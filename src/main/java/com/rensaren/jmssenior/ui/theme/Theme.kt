/*
 * Builds one light Material 3 colour scheme from the shared colour values and offers a composable
 * that wraps its content in MaterialTheme with that scheme. Screens get the colours either through
 * MaterialTheme or by importing the top-level values directly.
 */
package com.rensaren.jmssenior.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// The app's palette, shared by the home, sign-in and offline screens.
val Navy = Color(0xFF101D35)
val Gold = Color(0xFFFFC857)
val TextDark = Color(0xFF18243A)
val MutedText = Color(0xFF687386)

/**
 * There is only this light scheme, so the theme does not follow the system dark mode. Any role not
 * set here keeps its lightColorScheme default.
 */
private val AppColorScheme = lightColorScheme(
    primary = Navy,
    onPrimary = Color.White,
    secondary = Gold,
    onSecondary = Navy,
    background = Color(0xFFF4F6FA),
    onBackground = TextDark,
    surface = Color.White,
    onSurface = TextDark
)

/** The app's light navy/gold Material theme. */
@Composable
fun JMSSENIORTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = AppColorScheme, content = content)
}
