/*
 * Holds app update settings as an immutable value. Every field has a default, starting disabled
 * with both version codes at 0, so Kotlin also generates a no-argument constructor.
 */
package com.rensaren.jmssenior.data.model

import com.google.firebase.Timestamp

data class AppUpdateConfig(
    val enabled: Boolean = false,
    val latestVersionCode: Int = 0,
    val minimumVersionCode: Int = 0,
    val title: String = "App Update Available",
    val message: String = "A new version of JMS SENIOR is available.",
    val updateUrl: String = "",
    val forceUpdate: Boolean = false,
    val updatedAt: Timestamp? = null
)
