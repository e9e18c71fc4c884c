/*
 * Immutable value for one notice built by getNotices, which fills in defaults for missing text,
 * enabled and priority fields.
 */
package com.rensaren.jmssenior.data.repository

import com.google.firebase.Timestamp

data class PopupNoticeItem(
    val id: String,
    val title: String,
    val message: String,
    val enabled: Boolean,
    val priority: Int,
    val startAt: Timestamp?,
    val endAt: Timestamp?,
    val createdAt: Timestamp?,
    val updatedAt: Timestamp?
)
