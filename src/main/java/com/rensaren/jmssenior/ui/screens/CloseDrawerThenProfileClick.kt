/*
 * Sequential steps: the drawer close completes before the profile callback starts.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.material3.DrawerState

suspend fun closeDrawerThenProfileClick(drawerState: DrawerState, onProfileClick: () -> Unit) {
    drawerState.close()
    onProfileClick()
}
