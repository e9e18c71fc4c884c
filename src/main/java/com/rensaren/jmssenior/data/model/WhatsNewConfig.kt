/*
 * Holds the on/off switch, version and text for a what's-new announcement.
 */
package com.rensaren.jmssenior.data.model

/**
 * Every field has a default, so a bare constructor call gives a disabled config with versionCode 0
 * and empty lists.
 */
data class WhatsNewConfig(
    val enabled: Boolean = false,
    val versionCode: Long = 0,
    val title: String = "What's New in JMS SENIOR?",
    val message: String = "We've made some improvements to make your learning experience better.",
    val features: List<String> = emptyList(),
    val improvements: List<String> = emptyList()
)
