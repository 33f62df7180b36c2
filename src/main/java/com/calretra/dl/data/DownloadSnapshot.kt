/*
 * Holds one download task's state at a moment: byte counts, percentage, speeds, connection count,
 * timing, error text, saved location and relink progress.
 */
package com.calretra.dl.data

/**
 * Only taskId, fileId and fileName lack defaults, so a new instance starts QUEUED with zero
 * counters and empty strings.
 */
data class DownloadSnapshot(
    val taskId: String,
    val fileId: String,
    val fileName: String,
    val status: DownloadStatus = DownloadStatus.QUEUED,
    val doneBytes: Long = 0,
    val totalBytes: Long = 0,
    val pct: Float = 0f,
    val speedMbps: Double = 0.0,
    val avgMbps: Double = 0.0,
    val activeConns: Int = 0,
    val elapsedSec: Double = 0.0,
    val etaSec: Long = 0,
    val error: String = "",
    /** 任务已失效。 */
    val expired: Boolean = false,
    /** 最终保存的文件 URI。 */
    val savedUri: String = "",
    /** 最终保存的文件路径。 */
    val savedPath: String = "",
    /** relink 阶段。 */
    val relinkStage: String = "",
    val relinkPct: Int = 0,
    val relinkElapsedSec: Int = 0,
)
