/*
 * Sends the downloaded file's id and size to the backend's task-downloaded call.
 */
package app.download

/**
 * Reports a finished download to the backend. The result is ignored.
 */
internal suspend fun TaskDownloadedNotifier(
    host: DownloadViewModel,
    fileId: String,
    sizeBytes: Long,
) {
    host.apiClient.notifyTaskDownloaded(fileId, sizeBytes)
}
