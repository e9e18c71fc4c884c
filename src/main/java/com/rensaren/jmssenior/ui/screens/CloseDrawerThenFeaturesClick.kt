/*
 * The features callback runs only after the drawer close call returns normally.
 */
package com.rensaren.jmssenior.ui.screens

import androidx.compose.material3.DrawerState

suspend fun closeDrawerThenFeaturesClick(drawerState: DrawerState, onFeaturesClick: () -> Unit) {
    drawerState.close()
    onFeaturesClick()
}
