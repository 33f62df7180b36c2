/*
 * Holds a snapshot of a task's progress; every field defaults to zero or empty, so a partial
 * record still builds.
 */
package com.calretra.dl.data

data class TaskProgress(
    val stage: String = "",
    val pct: Int = 0,
    val doneBytes: Long = 0,
    val totalBytes: Long = 0,
    val speedBps: Long = 0,
    val etaSec: Long = 0,
    val elapsedSec: Int = 0,
    val fileName: String = "",
    val message: String = "",
    val updatedAt: String = "",
)
