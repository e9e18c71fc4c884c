/*
 * Immutable summary of one test attempt's score, answer counts and duration.
 */
package com.rensaren.jmssenior.data.model

/**
 * Score, percentage and the counts are stored as given, and nothing here derives or checks them
 * against each other.
 */
data class TestHistory(
    val id: String,
    val subjectName: String,
    val chapterName: String,
    val dateTime: Long,
    val score: Int,
    val totalQuestions: Int,
    val percentage: Int,
    val correctAnswers: Int,
    val wrongAnswers: Int,
    val skippedAnswers: Int,
    val durationMinutes: Int
)
