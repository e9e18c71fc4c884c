/*
 * Immutable record of one quiz question, with Hindi and English text, answer choices and
 * explanations.
 */
package com.rensaren.jmssenior.data.model

/**
 * Nothing here ties correctOption to an option key, and difficulty defaults to "Medium".
 */
data class Question(
    val id: String,
    val subject: String,
    val chapter: String,
    val questionHindi: String,
    val questionEnglish: String,
    val options: List<QuestionOption>,
    val correctOption: String,
    val explanationHindi: String,
    val explanationEnglish: String,
    val difficulty: String = "Medium"
)
