/*
 * If the coroutine is cancelled while closing, the callback never runs.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.material3.DrawerState

suspend fun closeDrawerThenPrivacyClick(drawerState: DrawerState, onPrivacyClick: () -> Unit) {
    drawerState.close()
    onPrivacyClick()
}
