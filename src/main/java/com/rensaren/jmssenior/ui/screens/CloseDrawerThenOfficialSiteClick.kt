/*
 * Suspends on closing the drawer, then invokes the site callback once.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.material3.DrawerState

suspend fun closeDrawerThenOfficialSiteClick(drawerState: DrawerState, onOfficialSiteClick: () -> Unit) {
    drawerState.close()
    onOfficialSiteClick()
}
