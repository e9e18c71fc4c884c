/*
 * Holds settings for an Instagram follow prompt. Every field has a default, starting disabled with
 * showAfterDays set to 7, so Kotlin also generates a no-argument constructor.
 */
package com.rensaren.jmssenior.data.model

data class InstagramPopupConfig(
    val enabled: Boolean = false,
    val title: String = "Stay Connected With Us",
    val message: String = "Follow JMS SENIOR on Instagram for announcements, study updates and important information.",
    val instagramUrl: String = "https://www.instagram.com/example_account/",
    val buttonText: String = "Follow on Instagram",
    val showAfterDays: Int = 7
)
