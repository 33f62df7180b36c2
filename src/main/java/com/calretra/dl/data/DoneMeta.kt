package com.calretra.dl.data

/** 已完成任务的元数据 */
data class DoneMeta(
    val sizeBytes: Long = 0, val method: String = "native", val methodLabel: String = "满速引擎",
    val avgMbps: Double = 0.0, val elapsedSec: Double = 0.0,
    val savedUri: String = "", val savedPath: String = "", val doneAt: Long = 0L
)
