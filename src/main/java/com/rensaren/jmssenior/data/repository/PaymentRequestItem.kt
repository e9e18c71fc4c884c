/*
 * Immutable value for one payment request: payer uid, name and email, months, durationDays,
 * amount, utr, status and a nullable creation Timestamp.
 */
package com.rensaren.jmssenior.data.repository

import com.google.firebase.Timestamp

data class PaymentRequestItem(
    val id: String,
    val uid: String,
    val studentName: String,
    val email: String,
    val months: Int,
    val durationDays: Int,
    val amount: Int,
    val utr: String,
    val status: String,
    val createdAt: Timestamp?
)
