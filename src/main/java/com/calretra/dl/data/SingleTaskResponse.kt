/*
 * Pairs an optional task and task list with logs, lastLogId, waitedMs and optional quota.
 */
package com.calretra.dl.data

data class SingleTaskResponse(
    val task: TaskItem?,
    val tasks: List<TaskItem> = emptyList(),
    val logs: List<LogItem>,
    val lastLogId: Long,
    val waitedMs: Long,
    val quota: QuotaInfo? = null,
)
