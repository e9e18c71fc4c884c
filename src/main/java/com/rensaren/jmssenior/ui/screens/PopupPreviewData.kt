/*
 * Holds one premium popup's type and text for preview; secondary and footer may be null.
 */
package com.rensaren.jmssenior.ui.screens

import com.rensaren.jmssenior.ui.components.PremiumPopupType

internal data class PopupPreviewData(
    val type: PremiumPopupType,
    val title: String,
    val message: String,
    val primary: String,
    val secondary: String?,
    val highlights: List<String>,
    val footer: String?
)
