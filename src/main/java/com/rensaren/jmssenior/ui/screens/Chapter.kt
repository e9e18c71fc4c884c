/*
 * Pairs one chapter's English and Hindi strings; data class equality compares both.
 */
package com.rensaren.jmssenior.ui.screens

data class Chapter(val english: String, val hindi: String)
