/*
 * Holds one page of tasks with its paging counts; quota is null when absent.
 */
package com.calretra.dl.data

data class TasksPageResponse(
    val items: List<TaskItem>,
    val page: Int,
    val pages: Int,
    val total: Int,
    val quota: QuotaInfo? = null,
)
