/*
 * Sends the finished task's delivery ticket and id to the backend's task-downloaded call.
 */
package app.download

/**
 * Reports a finished download to the backend. The result is ignored.
 */
internal suspend fun TaskDownloadedNotifier(
    host: DownloadViewModel,
    ticket: String,
    taskId: Long,
) {
    host.apiClient.notifyTaskDownloaded(ticket, taskId)
}
