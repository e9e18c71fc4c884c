/*
 * Submits a payment request and reports it through toasts: a short one before the call, then a
 * long one carrying the repository's message.
 */
package com.rensaren.jmssenior.navigation

import android.content.Context
import android.widget.Toast

import com.rensaren.jmssenior.data.repository.PaymentRepository

internal suspend fun submitPaymentAndNotify(
    context: Context,
    paymentRepository: PaymentRepository,
    months: Int,
    price: Int,
    transactionId: String
) {
    Toast.makeText(context, "Submitting payment request...", Toast.LENGTH_SHORT).show()
    // The success flag is ignored; only the message reaches the user.
    val (_, msg) = paymentRepository.submitPaymentRequest(months, price, transactionId)
    Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
}
