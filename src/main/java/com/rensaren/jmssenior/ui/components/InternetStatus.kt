/*
 * Exposes internet availability to composables, reading true without a provider.
 */
package com.rensaren.jmssenior.ui.components

import androidx.compose.runtime.staticCompositionLocalOf

val LocalInternetAvailable = staticCompositionLocalOf<Boolean> {
    true
}
