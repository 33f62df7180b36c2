/*
 * The three callbacks highSpeedConnectAction hands to DownloadHub with a download's ticket holder.
 * The engine calls stage1 (StateRetryCallback) as a heartbeat while the transfer runs and stage2
 * (StateResumeCallback) when its links have expired: fresh links are then fetched through the
 * ticket and the task is relinked to them, or marked failed when none come back. ProgressCallback
 * (DownloadStatusCallback) takes the published file to saveResult with the ticket the holder
 * carries at that moment.
 */
package app.download

import androidx.lifecycle.viewModelScope
import com.calretra.dl.data.DownloadSnapshot
import com.calretra.dl.download.DownloadHub
import com.calretra.dl.download.RelinkStats
import com.calretra.dl.download.TicketHolder
import kotlinx.coroutines.launch

internal class StateRetryCallback(private val vm: DownloadViewModel, private val st: TicketHolder) : (String) -> Unit {
    override fun invoke(taskId: String) {
        vm.viewModelScope.launch { vm.silentKeepaliveWithState(st) }
    }
}

internal class StateResumeCallback(private val vm: DownloadViewModel, private val st: TicketHolder) : (String) -> Unit {
    override fun invoke(taskId: String) {
        vm.viewModelScope.launch {
            val snap = DownloadHub.snapshots(vm.context).value[taskId] ?: return@launch
            // The card shows the relink until the keepalive answers.
            val stage = TicketHolder().apply { ticket = "正在恢复高速通道…" }
            val stats = RelinkStats().apply { count = 10 }
            val monitor = launch {
                vm.relinkingMonitor(this, System.currentTimeMillis(), taskId, snap.fileId, snap.fileName, stage, stats)
            }
            val urls = vm.keepaliveUrlsFetch(st)
            monitor.cancel()
            if (urls == null) {
                DownloadHub.markRelinkFailed(vm.context, taskId, "高速通道已过期，请点击「重新获取」")
                return@launch
            }
            DownloadHub.relinkDownload(
                vm.context, taskId, urls[0], snap.fileName, snap.fileId, urls.getOrElse(1) { "" },
                vm.canonicalHashes[taskId].orEmpty(), StateRetryCallback(vm, st), this@StateResumeCallback,
                ProgressCallback(vm, taskId, st, 1)
            )
        }
    }
}

/** ProgressCallback is DownloadStatusCallback: mode 0 for a started download, 1 for a relinked one. */
@Suppress("UNCHECKED_CAST")
internal fun ProgressCallback(vm: DownloadViewModel, taskId: String, st: TicketHolder, mode: Int = 0) =
    DownloadStatusCallback(vm, taskId, st, mode) as (DownloadSnapshot, String, String) -> Unit
