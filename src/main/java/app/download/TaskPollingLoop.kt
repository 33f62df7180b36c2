/*
 * Polls the first pending or running task and merges its logs, quota and state into the UI state.
 * It stops when no such task remains, the engine is not ready, the user is logged out, the scope
 * is cancelled or an AUTH error occurs. taskTimeBase acts as a log cursor: it is passed to getTask
 * and advanced to the last log id received.
 */
package app.download

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive

suspend fun DownloadViewModel.taskPollingLoop(scope: CoroutineScope) {
    val loopStarted = System.currentTimeMillis()
    var iteration = 0
    while (scope.isActive && engineReady && uiState.value.loggedIn) {
        val task = uiState.value.tasks.firstOrNull { it.state == "PENDING" || it.state == "RUNNING" } ?: break
        val loopTaskId = task.id
        
        // beginTask runs only when the loop moves to a task that is not the active one.
        if (this.activeTaskId != loopTaskId) {
            beginTask(task)
        }

        // Poll quickly at first, then back off the longer the loop runs
        val sinceStart = System.currentTimeMillis() - loopStarted
        // The first request goes out without any wait. Later waits are 1000 ms before 12 s, 2000
        // ms before 30 s, and 3500 ms after that, so at 20 s the wait is 2000 ms.
        val pollDelay = if (iteration == 0) 1500L else if (sinceStart < 12_000L) 1000L else if (sinceStart < 30_000L) 2000L else 3500L
        if (iteration > 0) delay(pollDelay)
        iteration++

        val result = apiClient.getTask(loopTaskId, taskTimeBase, 5)
        val ok = result.ok
        val code = result.code
        val data = result.data
        if (ok && data != null) {
            if (data.quota != null) {
                uiState.update { it.copy(quota = data.quota) }
            }
            if (data.logs.isNotEmpty()) {
                // add returns false for an id already held, so duplicates within one batch are
                // dropped too.
                val existingIds = taskLogs.map { it.id }.toHashSet()
                data.logs.forEach { entry ->
                    // Entries without an id are always kept
                    if (entry.id == 0L || existingIds.add(entry.id)) {
                        taskLogs.add(entry)
                    }
                }
                // The cursor moves only when logs arrived.
                taskTimeBase = data.lastLogId
            }
            
            val merged = data.task
            if (merged != null) {
                cacheTaskLinks(merged)
                // The task is replaced by id, so the next pass sees its new state and moves on if
                // it is no longer pending or running.
                uiState.update { s ->
                    s.copy(tasks = s.tasks.map { t -> if (t.id == merged.id) merged else t })
                }
                updateProgress(merged, taskLogs)
                
                // These banners do not stop the loop.
                when (merged.state) {
                    "DONE" -> showBanner("文件已准备就绪，点击「高速满速下载」即可开始", ErrorType.OK)
                    "FAILED" -> showBanner(if (merged.err.isNullOrBlank()) "处理失败，次数已自动退还" else merged.err, ErrorType.ERR)
                }
            }
        } else {
            if (code == "AUTH") {
                expireSession()
                break
            }
            // Any other failure waits 3 s in addition to the next pass's poll delay.
            delay(3000)
        }
    }
    // Cleared on every exit from the loop, including the break paths.
    refreshJob = null
}
