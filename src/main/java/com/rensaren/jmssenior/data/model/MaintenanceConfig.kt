/*
 * Holds maintenance-mode settings. They default to disabled with no expected end time, so every
 * field is optional at construction.
 */
package com.rensaren.jmssenior.data.model

import com.google.firebase.Timestamp

data class MaintenanceConfig(
    val enabled: Boolean = false,
    val title: String = "We'll Be Back Soon",
    val message: String = "JMS SENIOR is temporarily unavailable due to scheduled maintenance.",
    val expectedEndTime: Timestamp? = null
)
