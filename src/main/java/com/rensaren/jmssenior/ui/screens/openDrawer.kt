/*
 * Opens the drawer and suspends until done, so it must run in a coroutine.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.material3.DrawerState

internal suspend fun openDrawer(drawerState: DrawerState) {
    drawerState.open()
}
