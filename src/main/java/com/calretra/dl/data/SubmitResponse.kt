/*
 * Describes a submission outcome: cached flag, task id and number, queue position, optional task,
 * quota and suspectShort.
 */
package com.calretra.dl.data

data class SubmitResponse(
    val cached: Boolean = false,
    val taskId: Long = 0,
    val taskNo: Int = 0,
    val queuePos: Int = 0,
    val task: TaskItem? = null,
    val quota: QuotaInfo? = null,
    val suspectShort: String? = null,
)
