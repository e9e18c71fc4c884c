/*
 * Immutable value pairing a student's uid with a name; equality compares both fields.
 */
package com.rensaren.jmssenior.ui.admin

data class StudentItem(
    val uid: String,
    val name: String
)
