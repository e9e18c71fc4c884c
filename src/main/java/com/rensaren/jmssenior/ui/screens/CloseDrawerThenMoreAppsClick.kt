/*
 * Closes the drawer first so the callback starts from a closed drawer.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.material3.DrawerState

suspend fun closeDrawerThenMoreAppsClick(drawerState: DrawerState, onMoreAppsClick: () -> Unit) {
    drawerState.close()
    onMoreAppsClick()
}
