/*
 * A wrong answer saved for review, with Hindi and English text, every option, the correct and
 * chosen keys, and a save time.
 */
package com.rensaren.jmssenior.data.model

data class WrongQuestion(

    val questionId: String,

    val subjectName: String,

    val chapterName: String,

    val questionHindi: String,

    val questionEnglish: String,

    val options: List<WrongQuestionOption>,

    val correctOption: String,

    val selectedOption: String,

    val explanationHindi: String,

    val explanationEnglish: String,

    val savedAt: Long

)
