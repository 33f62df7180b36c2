/*
 * Ticks the log panel's elapsed time, counted from taskStartMs, until the panel goes inactive or
 * the scope is cancelled.
 */
package app.download

import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive

/** Updates the log panel's elapsed seconds once a second while the panel is active. */
internal suspend fun RefreshStatusLoop(host: DownloadViewModel, scope: CoroutineScope) {
    while (scope.isActive) {
        delay(1_000L)
        if (!host.uiState.value.logPanel.isActive) break
        // Clamped to at least 1, so a start 400 ms ago shows 1 second instead of 0.
        val elapsedSec = max(1, ((System.currentTimeMillis() - host.taskStartMs) / 1000).toInt())
        host.uiState.update { s ->
            s.copy(logPanel = s.logPanel.copy(elapsedSec = elapsedSec))
        }
    }
}
