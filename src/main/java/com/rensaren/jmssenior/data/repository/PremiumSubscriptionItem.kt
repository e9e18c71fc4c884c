package com.rensaren.jmssenior.data.repository

import com.google.firebase.Timestamp

/**
 * 유료 공부방 이용권 정보입니다.
 * 
 * @property uid 사용자 고유 ID (문서 ID)
 * @property studentName 신청 자료상 이름
 * @property email 이메일
 * @property planMonths 구독 개월 수
 * @property durationDays 허용 일수
 * @property amount 결제 금액
 * @property status 상태 (active: 사용 가능)
 */
data class PremiumSubscriptionItem(
    val uid: String,
    val studentName: String,
    val email: String,
    val planMonths: Int,
    val durationDays: Int,
    val amount: Int,
    val status: String,
    val startDate: Timestamp?,
    val expiryDate: Timestamp?
)
