/*
 * Suspends the caller until the drawer has finished closing, then returns.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.material3.DrawerState

suspend fun closeDrawer(drawerState: DrawerState) {
    drawerState.close()
}
