/*
 * Holds one notice. No field has a default, so all seven must be given, though startAt and endAt
 * may be null.
 */
package com.rensaren.jmssenior.data.model

import com.google.firebase.Timestamp

data class NoticeConfig(
    val id: String,
    val title: String,
    val message: String,
    val enabled: Boolean,
    val priority: Long,
    val startAt: Timestamp?,
    val endAt: Timestamp?
)
