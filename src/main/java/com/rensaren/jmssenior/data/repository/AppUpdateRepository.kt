/*
 * Loads the one app update document from Firestore and maps it to an AppUpdateConfig.
 * suspendCancellableCoroutine turns the task callback into a suspend call. A missing document
 * gives null and a failed read throws. Each absent field falls back to a default, so a partly
 * filled document still builds a complete config.
 */
package com.rensaren.jmssenior.data.repository

import com.google.firebase.firestore.FirebaseFirestore
import com.rensaren.jmssenior.data.model.AppUpdateConfig
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class AppUpdateRepository(

    private val firestore: FirebaseFirestore =
        FirebaseFirestore.getInstance()

) {

    suspend fun getAppUpdateConfig():
            AppUpdateConfig? {

        return suspendCancellableCoroutine { continuation ->

            firestore
                .collection("appConfig")
                .document("appUpdate")
                .get()
                .addOnCompleteListener { task ->

                    if (!continuation.isActive) {
                        // If the caller's coroutine was cancelled before the read finished, the
                        // late result is dropped instead of resuming a dead continuation.
                        return@addOnCompleteListener
                    }

                    if (task.isSuccessful) {

                        val snapshot =
                            task.result

                        if (snapshot == null ||
                            !snapshot.exists()
                        ) {

                            // A missing document means no update config is published, so callers
                            // get null rather than a config built only from defaults.
                            continuation.resume(null)
                            return@addOnCompleteListener
                        }

                        // Version codes come back as longs and are narrowed with toInt. Missing
                        // values default as follows: booleans to false, version codes to 0,
                        // updateUrl to empty, title and message to fallback text, and updatedAt to
                        // null.
                        val config =
                            AppUpdateConfig(

                                enabled =
                                    snapshot.getBoolean("enabled") ?: false,

                                latestVersionCode =
                                    (
                                            snapshot.getLong("latestVersionCode")
                                                ?: 0L
                                            ).toInt(),

                                minimumVersionCode =
                                    (
                                            snapshot.getLong("minimumVersionCode")
                                                ?: 0L
                                            ).toInt(),

                                title =
                                    snapshot.getString("title")
                                        ?: "App Update Available",

                                message =
                                    snapshot.getString("message")
                                        ?: "A new version of JMS SENIOR is available.",

                                updateUrl =
                                    snapshot.getString("updateUrl")
                                        ?: "",

                                forceUpdate =
                                    snapshot.getBoolean("forceUpdate")
                                        ?: false,

                                updatedAt =
                                    snapshot.getTimestamp("updatedAt")
                            )

                        continuation.resume(config)

                    } else {

                        // A failed task with no attached exception still fails the call, through a
                        // generic IllegalStateException.
                        continuation.resumeWithException(
                            task.exception
                                ?: IllegalStateException(
                                    "Unable to load app update configuration."
                                )
                        )
                    }
                }
        }
    }
}
