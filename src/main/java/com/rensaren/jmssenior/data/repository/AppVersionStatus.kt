/*
 * Result of one version check, with all codes widened to Long.
 */
package com.rensaren.jmssenior.data.repository

data class AppVersionStatus(

    val installedVersionCode: Long,

    val latestVersionCode: Long,

    val minimumVersionCode: Long,

    val updateAvailable: Boolean,

    val forceUpdateRequired: Boolean
)
