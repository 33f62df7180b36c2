/*
 * Ticks the UI clock held in nowMs until the scope is cancelled.
 */
package app.download

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive

/**
 * Stamps the current time into the state every second while a task is pending or
 * running, otherwise every 15 seconds.
 */
internal suspend fun PollTaskStatus(host: DownloadViewModel, scope: CoroutineScope) {
    while (scope.isActive) {
        val activeInTasks = host.uiState.value.tasks.any {
            it.state == "PENDING" || it.state == "RUNNING"
        }
        // The interval is chosen before the wait, so a task that becomes active during a 15-second
        // wait is seen only after that wait ends.
        val intervalMs = if (activeInTasks) 1_000L else
            15_000L
        delay(intervalMs)

        host.uiState.update { it.copy(nowTickMs = System.currentTimeMillis()) }
    }
}
