package com.calretra.dl.data

/** 单个任务的下发指令，所有字段都带默认值。 */
data class DeliveryItem(
    val channel: String = "",
    val ready: Boolean = false,                // 是否可立刻下载
    val browserFallbackEligible: Boolean = false,
    val requireEngine: Boolean = true,
    val r2ObjectId: String = "",
    val ticket: String = "",
    val expiresAt: String = "",
    val expiresAtMs: Long? = null,
    val url: String = "",                      // 直链
    val code: String = ""
)
