/*
 * Compares the installed app's version code with the remote latest and minimum codes. It reports
 * whether an update is available and whether it must be forced.
 */
package com.rensaren.jmssenior.data.repository

import android.content.Context
import android.os.Build

object AppVersionChecker {

    fun check(
        context: Context,
        latestVersionCode: Int,
        minimumVersionCode: Int,
        forceUpdate: Boolean
    ): AppVersionStatus {

        val packageInfo =
            context.packageManager.getPackageInfo(
                context.packageName,
                0
            )

        // longVersionCode exists only from Android P; older releases expose just the deprecated
        // int versionCode.
        @Suppress("DEPRECATION")
        val installedVersionCode =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                packageInfo.longVersionCode

            } else {

                packageInfo.versionCode.toLong()
            }

        val updateAvailable =
            latestVersionCode.toLong() > installedVersionCode

        val belowMinimumVersion =
            installedVersionCode < minimumVersionCode.toLong()

        // For example, installed 5, latest 7, minimum 3: forced if forceUpdate is true, optional
        // if false. Installed 2 is forced either way.
        val forceRequired =
            belowMinimumVersion ||
                    (forceUpdate && updateAvailable)

        return AppVersionStatus(
            installedVersionCode =
                installedVersionCode,

            latestVersionCode =
                latestVersionCode.toLong(),

            minimumVersionCode =
                minimumVersionCode.toLong(),

            updateAvailable =
                updateAvailable,

            forceUpdateRequired =
                forceRequired
        )
    }
}
