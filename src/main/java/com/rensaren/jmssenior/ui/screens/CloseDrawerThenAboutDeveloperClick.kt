/*
 * Closes the drawer fully, then runs the callback; cancellation skips the callback.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.material3.DrawerState

suspend fun closeDrawerThenAboutDeveloperClick(drawerState: DrawerState, onAboutDeveloperClick: () -> Unit) {
    drawerState.close()
    onAboutDeveloperClick()
}
