/*
 * Starts a high-speed direct download for one task. It first finds a ticket: the delivery's own
 * ticket, then the one cached for the task, and only then a newly issued one. It exchanges the
 * ticket for download addresses and chooses a primary address and an optional distinct CDN
 * fallback, plus a save name and a hash. It records all of this and hands off to DownloadHub.
 * Every failure posts an error message and returns early, and an AUTH code also expires the
 * session.
 */
package app.download

import com.calretra.dl.data.DeliveryItem
import com.calretra.dl.data.TaskItem
import com.calretra.dl.download.DownloadHub
import com.calretra.dl.download.TicketHolder
import kotlinx.coroutines.flow.update

suspend fun DownloadViewModel.highSpeedConnectAction(
    taskId: String,
    delivery: DeliveryItem?,
    task: TaskItem
) {
    addMessage(taskId, "正在建立高速直连通道…", ErrorType.INFO)
    
    // This one holder is passed to all three callbacks given to DownloadHub below.
    @Suppress("NAME_SHADOWING") val st = TicketHolder()
    // Prefer the delivery's own ticket, then the one cached for this task
    st.ticket = (delivery?.ticket?.takeIf { !it.isNullOrBlank() } ?: deliveryTickets[taskId]) ?: ""

    // A new ticket is requested by task id only when neither the delivery nor the cache yielded a
    // non-blank one.
    if (st.ticket.isNullOrBlank()) {
        val issued = apiClient.issueTicket(task.id)
        if (!issued.ok || issued.data.isNullOrBlank()) {
            if (issued.code == "AUTH") expireSession()
            addMessage(taskId, if (issued.message.isNullOrBlank()) "高速通道已过期，请点击「重新获取」" else issued.message, ErrorType.ERR)
            return
        }
        st.ticket = issued.data
    }

    val exchange = apiClient.exchangeTicket(st.ticket!!)
    if (!exchange.ok || exchange.data == null) {
        if (exchange.code == "AUTH") expireSession()
        addMessage(taskId, if (exchange.code == "R2_EXPIRED") "高速通道已过期，请点击「重新获取」" else (if (exchange.message.isNullOrBlank()) "通道建立失败，请重试" else exchange.message), ErrorType.ERR)
        return
    }

    @Suppress("NAME_SHADOWING") val data = exchange.data!!
    // If the primary address is blank the CDN address is used instead, and then no fallback is
    // passed: primary "" and CDN "x" gives primaryUrl "x" and cdn "".
    @Suppress("NAME_SHADOWING") val primaryUrl = if (data.primaryUrl.isNullOrBlank()) data.cdnUrl else data.primaryUrl
    // The CDN address is only a fallback when it differs from a usable primary address
    val cdn = if (data.primaryUrl.isNullOrBlank()) "" else if (data.cdnUrl.isNullOrBlank() || data.cdnUrl == data.primaryUrl) "" else data.cdnUrl!!
    
    // Reached when both addresses are blank.
    if (primaryUrl.isNullOrBlank()) {
        addMessage(taskId, "高速通道暂不可用，请稍后重试", ErrorType.ERR)
        return
    }

    // The name falls back to the task's file name and then to "download.bin".
    @Suppress("NAME_SHADOWING") val saveName = if (data.saveName.isNullOrBlank()) (task.fileName.takeIf { it.isNotBlank() } ?: "download.bin") else data.saveName!!
    // Can still be blank when neither source has a hash, and then it is not cached below.
    @Suppress("NAME_SHADOWING") val sha256 = if (data.sha256.isNullOrBlank()) task.canonicalSha256 else data.sha256!!
    
    // The ticket is cached only after a successful exchange, so later calls for this task reuse
    // it.
    deliveryTickets[taskId] = st.ticket!!
    if (sha256.isNotBlank()) canonicalHashes[taskId] = sha256

    // The task is marked started and shown in the UI before the download engine is called.
    markStarted(taskId, "native", task.fileId, saveName)
    uiState.update { it.copy(showMethodsIds = it.showMethodsIds - taskId) }
    addMessage(taskId, "已启动 Quickdrop 专用引擎多线程满速下载", ErrorType.OK)
    
    DownloadHub.startDownload(
        context, taskId, primaryUrl, saveName, task.fileId, cdn, sha256,
        StateRetryCallback(this, st),
        StateResumeCallback(this, st),
        ProgressCallback(this, taskId, st)
    )
}
