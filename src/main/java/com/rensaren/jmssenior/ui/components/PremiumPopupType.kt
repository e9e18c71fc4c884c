package com.rensaren.jmssenior.ui.components

/** 팝업 타입 */
enum class PremiumPopupType { APP_UPDATE, WHATS_NEW, NOTICE, MAINTENANCE, INSTAGRAM }
