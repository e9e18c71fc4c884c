/*
 * Bundles four Compose colours with an icon string and an eyebrow string as one immutable value.
 */
package com.rensaren.jmssenior.ui.components

import androidx.compose.ui.graphics.Color

internal data class PopupPalette(
    val accent: Color,
    val soft: Color,
    val dark: Color,
    val light: Color,
    val icon: String,
    val eyebrow: String,
)
