/*
 * Wraps each kind of popup's config in one sealed type, so a when over a PopupItem can list every
 * variant and needs no else branch.
 */
package com.rensaren.jmssenior.ui.components

import com.rensaren.jmssenior.data.model.AppUpdateConfig
import com.rensaren.jmssenior.data.model.InstagramPopupConfig
import com.rensaren.jmssenior.data.model.MaintenanceConfig
import com.rensaren.jmssenior.data.model.NoticeConfig
import com.rensaren.jmssenior.data.model.WhatsNewConfig

/**
 * 팝업 아이템.
 */
internal sealed class PopupItem {
    /**
     * This is the only variant with fields beyond its config: a force flag and a Long latest
     * version.
     */
    data class AppUpdate(
        val config: AppUpdateConfig,
        val force: Boolean,
        val latestVersion: Long,
    ) : PopupItem()

    data class Maintenance(val config: MaintenanceConfig) : PopupItem()

    data class Notice(val config: NoticeConfig) : PopupItem()

    data class WhatsNew(val config: WhatsNewConfig) : PopupItem()

    data class Instagram(val config: InstagramPopupConfig) : PopupItem()
}
