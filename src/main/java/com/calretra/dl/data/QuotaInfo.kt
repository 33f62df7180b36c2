/*
 * Quota state for a key; defaults describe a usable count-type key with zero quota, 24 day hours
 * and no problems.
 */
package com.calretra.dl.data

data class QuotaInfo(
    val keyType: String = "count",
    val keyCode: String = "已登录",
    val quota: Int = 0,
    val used: Int = 0,
    val remaining: Int? = null,
    val unlimited: Boolean = false,
    val expiresAt: String? = null,
    val dayHours: Int = 24,
    val problems: List<String> = emptyList(),
    val usable: Boolean = true,
)
