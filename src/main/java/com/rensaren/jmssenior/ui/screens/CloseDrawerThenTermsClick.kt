/*
 * Closes the drawer, then invokes the terms callback exactly once.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.material3.DrawerState

suspend fun closeDrawerThenTermsClick(drawerState: DrawerState, onTermsClick: () -> Unit) {
    drawerState.close()
    onTermsClick()
}
