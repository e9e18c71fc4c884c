/*
 * Holds navigation route strings; subjectRoute("Math") yields "subject/Math", which matches
 * SUBJECT.
 */
package com.rensaren.jmssenior.navigation

object Screen {
    const val HOME = "home"
    const val SUBJECT = "subject/{subjectName}"
    fun subjectRoute(subjectName: String) = "subject/$subjectName"
    const val TEST = "test"
}
