/*
 * Asks the backend for a browser link for the task and opens it in the system browser, posting
 * progress and failure messages under taskKey. An AUTH error code also expires the session before
 * the error message is shown.
 */
package app.download

import android.content.Intent
import android.net.Uri
import com.calretra.dl.data.TargetParser
import com.calretra.dl.data.TaskItem
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Browser-fallback download: asks the backend for a browser link and hands it to the
 * system browser.
 */
internal suspend fun BrowserFallbackDownload(host: DownloadViewModel, taskKey: String, task: TaskItem) {
    host.addMessage(taskKey, "正在准备浏览器备用链接…", ErrorType.INFO)
    val r = host.apiClient.browserDownload(task.id)
    val data = r.data
    if (r.ok && data != null) {
        // The primary URL wins; the fallback URL is used only when the primary is blank, and both
        // blank ends with an error.
        val url = data.url.ifBlank { data.fallbackUrl }
        if (url.isBlank()) {
            host.addMessage(taskKey, "备用通道暂不可用，请改用高速满速下载", ErrorType.ERR)
            return
        }
        val saveName = data.saveName.ifBlank { task.fileName }
        // The task is marked started before the browser launch, so that record stays even if
        // startActivity throws below.
        host.markStarted(taskKey, "browser", task.fileId, saveName)
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            host.context.startActivity(intent)
            // A size of zero or less adds no suffix to the message.
            val size = if (data.sizeBytes > 0) "（${TargetParser.fmtBytes(data.sizeBytes)}）" else ""
            host.addMessage(taskKey, "已交由系统浏览器备用下载$size", ErrorType.OK)
        } catch (e: Exception) {
            host.addMessage(taskKey, "无法唤起系统浏览器，请改用「高速满速下载」", ErrorType.ERR)
        }
        return
    }
    if (r.code == "AUTH") host.expireSession()
    host.addMessage(taskKey, r.message.ifBlank { "无法启用浏览器备用下载，请使用上方高速满速下载" }, ErrorType.ERR)
}

/** The block the browser download action launches in the view model's scope: it runs the function above. */
class BrowserFallbackDownload(
    private val viewModel: DownloadViewModel,
    private val taskKey: String,
    private val task: TaskItem,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = BrowserFallbackDownload(viewModel, taskKey, task)
}
