/*
 * Waits for the drawer's close to finish, since close suspends, then calls the help-support
 * callback.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.material3.DrawerState

internal suspend fun closeDrawerThenHelpSupport(
    drawerState: DrawerState,
    onHelpSupportClick: () -> Unit
) {
    drawerState.close()
    onHelpSupportClick()
}
