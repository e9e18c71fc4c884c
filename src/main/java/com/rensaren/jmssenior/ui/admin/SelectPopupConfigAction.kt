/*
 * A no-argument function object that, when invoked, stores its option as the selected config.
 */
package com.rensaren.jmssenior.ui.admin

import androidx.compose.runtime.MutableState

internal class SelectPopupConfigAction(
    private val option: PopupConfigUi,
    private val selectedConfig: MutableState<PopupConfigUi?>
) : () -> Unit {
    override fun invoke() {
        selectedConfig.value = option
    }
}
