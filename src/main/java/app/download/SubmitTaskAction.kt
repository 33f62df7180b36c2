/*
 * Submits a download URL and turns the server's answer into task state. On failure it shows a
 * banner and ends the session on an AUTH code. On a cached hit it records an already finished
 * task. Otherwise it registers a new task and starts polling, with every result going through the
 * view model's shared UI state and helpers.
 */
package app.download

import com.calretra.dl.data.TaskItem
import kotlinx.coroutines.flow.update

internal suspend fun submitUrl(viewModel: DownloadViewModel, url: String, group: String) {
    val state = viewModel.uiState
    state.update { it.copy(submitBusy = true, suspectFixShort = null) }

    val result = viewModel.apiClient.submit(url, relink = false, "r2_app")
    state.update { it.copy(submitBusy = false) }

    // A failed call and a success without data both stop here, so data is non-null below.
    if (!result.ok || result.data == null) {
        if (result.code == "AUTH") viewModel.expireSession()
        viewModel.showBanner(result.message.ifBlank { "提交失败，请重试" }, ErrorType.ERR)
        return
    }

    val resp = result.data
    val quota = resp.quota
    if (quota != null) {
        state.update { it.copy(quota = quota) }
    }
    state.update { it.copy(targetInput = "") }

    // The server already had the file: the task is ready without queueing
    if (resp.cached && resp.task != null) {
        val doneTask = resp.task.copy(fastCached = true)
        viewModel.cacheTaskLinks(doneTask)
        viewModel.insertTask(doneTask)
        viewModel.updateProgress(doneTask, emptyList())
        viewModel.cancelJobs()
        viewModel.showBanner("极速直出！文件已就绪，点击「高速满速下载」即可开始", ErrorType.OK)
        return
    }

    val taskId = resp.taskId
    // A non-positive id leaves nothing to track, so the user is sent to page 1 instead.
    if (taskId <= 0) {
        viewModel.showBanner("已提交，请稍候刷新", ErrorType.OK)
        viewModel.goToPage(1)
        return
    }

    val task = resp.task ?: TaskItem(id = taskId, seq = resp.taskNo, state = "PENDING", fileId = group, fileName = group, deliveryMode = "r2_app")
    viewModel.taskStartTimes[taskId.toString()] = System.currentTimeMillis()

    viewModel.cacheTaskLinks(task)
    viewModel.insertTask(task)
    viewModel.beginTask(task)

    // Queue position 3 shows two orders ahead, and a position of 1 or less adds no text.
    val queueMsg = if (resp.queuePos > 1) "，前方排队 ${resp.queuePos - 1} 单" else ""
    val taskLabel = if (resp.taskNo > 0) resp.taskNo.toString() else taskId.toString()

    viewModel.showBanner("任务 #$taskLabel 已提交，正在高速准备文件$queueMsg", ErrorType.OK)
    viewModel.startPolling()
}
