/*
 * Waits for the drawer to finish closing before invoking the share callback.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.material3.DrawerState

suspend fun closeDrawerThenAppShareClick(drawerState: DrawerState, onAppShareClick: () -> Unit) {
    drawerState.close()
    onAppShareClick()
}
