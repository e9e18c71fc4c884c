/*
 * One answer choice, with a key and Hindi and English text.
 */
package com.rensaren.jmssenior.data.model

data class QuestionOption(
    val key: String,
    val textHindi: String,
    val textEnglish: String
)
