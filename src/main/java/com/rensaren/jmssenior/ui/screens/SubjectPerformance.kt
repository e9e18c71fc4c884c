/*
 * Summarizes one subject's results as a test count, average and best score.
 */
package com.rensaren.jmssenior.ui.screens

internal data class SubjectPerformance(
    val subject: String,
    val totalTests: Int,
    val average: Int,
    val best: Int
)
