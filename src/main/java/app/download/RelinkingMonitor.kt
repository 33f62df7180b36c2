/*
 * Repeatedly reports a task as relinking to DownloadHub, together with the stage text the holder
 * carries and the stats count. It keeps doing so until the given scope is cancelled.
 */
package app.download

import com.calretra.dl.download.DownloadHub
import com.calretra.dl.download.RelinkStats
import com.calretra.dl.download.TicketHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun DownloadViewModel.relinkingMonitor(
    scope: CoroutineScope,
    startedAt: Long,
    taskId: String,
    fileId: String,
    saveName: String,
    stage: TicketHolder,
    stats: RelinkStats
) {
    // Report the relink state with the elapsed seconds once per second
    while (scope.isActive) {
        // The elapsed seconds are floored at 1, so 400 ms reports 1 and 2500 ms reports 2.
        DownloadHub.markRelinking(
            context, taskId, fileId, saveName, stage.ticket,
            stats.count, ((System.currentTimeMillis() - startedAt) / 1000).toInt().coerceAtLeast(1))
        delay(1000)
    }
}
