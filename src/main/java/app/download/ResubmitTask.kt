/*
 * Resubmits the link taskKey with a forced refresh, then either shows a cached task as ready or
 * registers a new task and starts polling. Any quota in the reply replaces the UI quota first.
 */
package app.download

import com.calretra.dl.data.TaskItem
import kotlinx.coroutines.flow.update

/**
 * Re-submits a link with a forced refresh and updates the tasks from the response.
 */
internal suspend fun ResubmitTask(host: DownloadViewModel, taskKey: String) {
    val r = host.apiClient.submit(taskKey, relink = true, deliveryMode = "r2_app")
    val d = r.data
    if (r.ok && d != null) {
        d.quota?.let { q -> host.uiState.update { s -> s.copy(quota = q) } }
        // A cached hit needs no polling: its links are stored and the old entry is replaced with
        // an empty progress list.
        if (d.cached && d.task != null) {
            val t = d.task.copy(fastCached = true)
            host.cacheTaskLinks(t)
            host.insertTask(t)
            host.updateProgress(t, emptyList())
            host.showBanner("文件已就绪，可直接点击高速满速下载", ErrorType.OK)
        } else {
            val t = d.task
            // A taskId of zero or less does nothing and shows no banner; when the reply has no
            // task, a PENDING placeholder is built from the id.
            if (d.taskId > 0) {
                val tt = t ?: TaskItem(id = d.taskId, seq = d.taskNo, state = "PENDING", fileId = taskKey, deliveryMode = "r2_app")
                // The start time is keyed by the id's string form, so 42 is stored under "42".
                host.taskStartTimes[d.taskId.toString()] = System.currentTimeMillis()
                host.cacheTaskLinks(tt)
                host.insertTask(tt)
                host.beginTask(tt)
                host.startPolling()
                host.showBanner("已重新提交，正在高速准备文件…", ErrorType.OK)
            }
        }
        return
    }
    if (r.code == "AUTH") host.expireSession()
    host.showBanner(r.message.ifBlank { "重新获取失败" }, ErrorType.ERR)
}
