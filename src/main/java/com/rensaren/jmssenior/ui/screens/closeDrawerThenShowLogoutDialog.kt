/*
 * Waits for the drawer to finish closing, then sets the shared flag that shows the logout dialog.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.MutableState

internal suspend fun closeDrawerThenShowLogoutDialog(
    drawerState: DrawerState,
    showLogoutDialog: MutableState<Boolean>
) {
    drawerState.close()
    showLogoutDialog.value = true
}
