/*
 * Keeps the state of the download screen: submitting share links, listing tasks, tracking one
 * task's progress, and running downloads. All of this lives in one immutable UiState behind a
 * StateFlow, and every action replaces it with copy. Network calls go through ApiClient inside
 * viewModelScope. Their results fill per-task caches (URLs, tickets, hashes, start times) that
 * later calls such as fetchDirectLink and elapsedSeconds read. Three loops repeat: a clock tick, a
 * poll of the first pending or running task that runs only while logged in, and the log panel's
 * one-second elapsed-time tick. Finished downloads are acknowledged to the server, and
 * their metadata is saved in AppPrefs and also copied into the state.
 */
package app.download

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.calretra.dl.data.ApiClient
import com.calretra.dl.data.AppPrefs
import com.calretra.dl.data.DoneMeta
import com.calretra.dl.data.DownloadSnapshot
import com.calretra.dl.data.LogItem
import com.calretra.dl.data.StartedMeta
import com.calretra.dl.data.TargetParser
import com.calretra.dl.data.TaskItem
import com.calretra.dl.data.ThemePref
import com.calretra.dl.download.DownloadHub
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.roundToInt

class DownloadViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The application context is kept rather than a screen context, so DownloadHub and AppPrefs
     * can hold it for the whole life of the view model.
     */
    @JvmField val context: Context = application.applicationContext
    @JvmField val prefs = AppPrefs(context)
    internal val apiClient = ApiClient(prefs = prefs, baseUrlOverride = System.getProperty("calretra.baseUrl"))

    /**
     * UiState is built by position, so this argument order must match its constructor. The saved
     * key is filled in only when remember-key is on. Done and started metadata are reloaded from
     * prefs, so earlier results survive a restart.
     */
    @JvmField val uiState = MutableStateFlow(
        MainUiState(
            true,
            false,
            prefs.themePref,
            prefs.siteOption,
            if (prefs.rememberKey) prefs.savedKey else "",
            prefs.rememberKey,
            false,
            "",
            ErrorType.NONE,
            null,
            null,
            "",
            false,
            "",
            ErrorType.NONE,
            null,
            BatchProgress(),
            emptyList(),
            1,
            1,
            0,
            false,
            emptySet(),
            prefs.loadDoneMeta(),
            prefs.loadStartedMeta(),
            emptyMap(),
            emptySet(),
            emptyMap(),
            System.currentTimeMillis(),
            LogPanelState(),
            emptyMap(),
            emptyList(),
            "",
            false,
            "",
            ErrorType.NONE,
            ""
        )
    )
    /**
     * This is a read-only view for the UI; only this class changes the state, and it always does
     * so through update.
     */
    @JvmField val uiEvents: StateFlow<MainUiState> = uiState.asStateFlow()

    // 任务 ID → vipUrl
    internal val vipUrls = ConcurrentHashMap<String, String>()
    // 任务 ID → 交付 ticket
    internal val deliveryTickets = ConcurrentHashMap<String, String>()
    // 任务 ID → SHA-256
    internal val canonicalHashes = ConcurrentHashMap<String, String>()
    // 任务 ID → 开始处理时间（毫秒）
    internal val taskStartTimes = ConcurrentHashMap<String, Long>()
    private val pendingTickets = ConcurrentHashMap<String, Any>()
    // 正在恢复高速通道的任务 ID
    private val recoveringIds: ConcurrentHashMap.KeySetView<String, Boolean> =
        ConcurrentHashMap.newKeySet()
    internal var taskLogs = ArrayList<LogItem>()
    internal var engineReady = true
    private var pollJob: Job? = null
    internal var refreshJob: Job? = null
    private var taskJob: Job? = null
    private var elapsedJob: Job? = null
    /**
     * This is the id of the task the single-task poll follows. Replacing it makes an older loop
     * exit at its next check.
     */
    internal var activeTaskId: Long? = null
    /**
     * This is when the current single-task poll began; updateProgress measures elapsed seconds
     * from it. Zero means no task has been tracked yet.
     */
    internal var taskStartMs = 0L
    internal var taskTimeBase = 0L
    @JvmField var pendingUrl: String? = null

    init {
        // The download engine is started before the session check, so it is ready whatever the
        // check returns.
        DownloadHub.ensureEngine(context)
        // 校验会话
        viewModelScope.launch {
            restoreSession(this@DownloadViewModel)
            // The list refresh starts only for a logged-in session.
            startPolling()
        }
        // The screen follows every download the engine runs.
        viewModelScope.launch { DownloadHub.snapshots(context).collect { m -> uiState.update { it.copy(downloads = m) } } }
        pollJob?.cancel()
        // 每秒刷新当前时间，供界面计算已用时长
        pollJob = viewModelScope.launch { PollTaskStatus(this@DownloadViewModel, this) }
    }

    fun setTheme(pref: ThemePref) {
        prefs.themePref = pref
        uiState.update { it.copy(themePref = pref) }
    }

    internal fun expireSession() {
        // Only the list refresh and the task poll stop here; the clock tick keeps running while
        // the screen goes back to login.
        cancelJobs()
        uiState.update {
            it.copy(loggedIn = false, loginMsg = "会话已失效，请重新登录", loginMsgKind = ErrorType.ERR)
        }
    }

    internal fun refreshNotices() {
        viewModelScope.launch { loadPublicNotice() }
        viewModelScope.launch { loadMessages(this@DownloadViewModel) }
    }

    suspend fun loadPublicNotice() {
        // A notice is shown only when the request succeeds, a notice is flagged showOnLogin, and
        // its title|body key differs from the dismissed one. Editing either the title or the body
        // makes a new key, so the notice shows again.
        val result = apiClient.getPublicNotices()
        if (!result.ok) return
        val notices = result.data.orEmpty()
        if (notices.isEmpty()) return
        val notice = notices.firstOrNull { it.showOnLogin } ?: return
        val key = "${notice.title}|${notice.body}"
        if (prefs.dismissedNoticeKey == key) return
        uiState.update { it.copy(loginBanner = notice) }
    }

    // 轮询任务列表
    internal fun startPolling() {
        // This guard stops a second refresh loop from starting. The loop re-checks the engine and
        // login after each delay, so logging out ends it before another fetch.
        if (refreshJob?.isActive == true || !engineReady || !uiState.value.loggedIn) return
        refreshJob = viewModelScope.launch { taskPollingLoop(this) }
    }

    fun cancelJobs() {
        // pollJob is left alone here, so the clock keeps ticking after a session ends.
        refreshJob?.cancel(); refreshJob = null
        taskJob?.cancel(); taskJob = null
    }

    internal fun cacheTaskLinks(task: TaskItem) {
        // Only non-blank values are written, so a later response without a URL or ticket keeps the
        // earlier cached one.
        val fileId = task.id.toString()
        if (!task.vipUrl.isNullOrBlank()) {
            vipUrls[fileId] = task.vipUrl
        }
        val ticket = task.directDelivery?.ticket.orEmpty()
        if (ticket.isNotBlank()) {
            deliveryTickets[fileId] = ticket
        }
        if (task.canonicalSha256.isNotBlank()) {
            canonicalHashes[fileId] = task.canonicalSha256
        }
        // The start time is recorded once per task. It comes from createdAt when that parses,
        // otherwise from now, and later polls never reset it.
        if ((task.state == "PENDING" || task.state == "RUNNING") && !taskStartTimes.containsKey(fileId)) {
            taskStartTimes[fileId] = TargetParser.parseLocalIsoMs(task.createdAt) ?: System.currentTimeMillis()
        }
    }

    // 把任务放到列表最前，新任务时总数加一
    internal fun insertTask(item: TaskItem) {
        // If the id was not in the list, the filter removes nothing, the sizes match, and total
        // grows by one. pages is the ceiling of total/20 with a minimum of 1: total 41 gives
        // (41+19)/20 = 3, and total 0 gives 1. Re-inserting an existing task only moves it to the
        // front.
        uiState.update {
            val others = it.tasks.filter { t -> t.id != item.id }
            var total = it.total
            if (others.size == it.tasks.size) total++
            it.copy(
                tasks = listOf(item) + others,
                pages = maxOf(1, (total + 19) / 20),
                total = total
            )
        }
    }

    fun goToPage(p: Int) {
        viewModelScope.launch {
            // The page numbers come from the response rather than the requested p. Each item's
            // links are cached before the list is replaced.
            val page = apiClient.getTasks(p).data ?: return@launch
            val items = page.items
            items.forEach { cacheTaskLinks(it) }
            uiState.update {
                it.copy(
                    tasks = items,
                    page = page.page,
                    pages = page.pages,
                    total = page.total
                )
            }
        }
    }

    fun shiftPage(delta: Int) {
        // The move is checked against the current state. On page 1 of 3, a delta of -1 gives 0 and
        // is ignored, and so is +3 (gives 4).
        val np = (uiState.value.page + delta)
        if (np < 1 || np > uiState.value.pages) return
        goToPage(np)
    }

    fun markReopened(taskId: String) {
        uiState.update { it.copy(reopenedIds = it.reopenedIds + taskId) }
    }

    fun showBanner(msg: String?, level: ErrorType) {
        // Text goes through cleanErrText before it is shown, and a null message is passed on as
        // is.
        uiState.update { it.copy(subMsg = TargetParser.cleanErrText(msg), subMsgKind = level) }
    }

    fun setNotice(msg: String) {
        uiState.update { it.copy(toastText = msg) }
    }

    // 提交分享链接
    fun submitLink() {
        val s = uiState.value
        // Input is rejected while a batch runs or a submit is flagged. parseTargetsMulti must
        // count exactly one line before parseTarget validates it.
        if (s.batch.running || s.submitBusy) return

        // 识别 + 校对
        val raw = s.targetInput
        val multi = TargetParser.parseTargetsMulti(raw)
        if (multi.totalLines == 0) {
            showBanner("请输入 116 盘分享链接或文件 ID", ErrorType.ERR)
            return
        }
        if (multi.totalLines > 1) {
            showBanner("请每次提交 1 条分享链接（单条极速处理，暂不支持批量提交）", ErrorType.ERR)
            return
        }
        val parsed = TargetParser.parseTarget(raw)
        if (!parsed.ok) {
            val msg = parsed.message + if (parsed.hint.isNotBlank()) "（${parsed.hint}）" else ""
            // On a parse failure, the hint is added in parentheses and suspectShort is offered as
            // suspectFixShort.
            uiState.update { it.copy(subMsg = msg, subMsgKind = ErrorType.ERR, suspectFixShort = parsed.suspectShort) }
            return
        }
        val short = parsed.short
        // When the parser had to clean the input, a canonical URL is rebuilt from the short code.
        // Otherwise the trimmed raw text is sent.
        val normUrl = if (parsed.cleaned) {
            "https://www.116pan.xyz/f/$short"
        } else {
            raw.trim()
        }
        viewModelScope.launch { submitUrl(this@DownloadViewModel, normUrl, short) }
    }

    // 输入框文本变化
    fun setInputText(v: String) {
        uiState.update { it.copy(targetInput = v, suspectFixShort = null) }
    }

    // 粘贴：取第一条非空行
    fun pasteInput(text: String) {
        // Takes the first line that has non-space content, trimmed. A paste that is all blank
        // leaves the input unchanged.
        val line = text.lines().asSequence().map { it.trim() }.firstOrNull { it.isNotEmpty() } ?: ""
        if (line.isEmpty()) return
        uiState.update { it.copy(targetInput = line, suspectFixShort = null) }
    }

    fun addMessage(id: String, msg: String?, level: ErrorType) {
        uiState.update {
            val entry = TargetParser.cleanErrText(msg) to level
            // Each task id holds one message, and a new one replaces the old.
            val m = if (it.cardNotes.isEmpty()) mapOf(id to entry)
            else it.cardNotes.toMutableMap().apply { put(id, entry) }
            it.copy(cardNotes = m)
        }
    }

    fun markStarted(taskId: String, engine: String, fileId: String, fileName: String) {
        val meta = StartedMeta(engine, fileId, fileName, false, System.currentTimeMillis())
        // The record is saved to prefs before the state is updated, so it outlives this view model
        // even if the screen closes during the download.
        prefs.saveStartedMeta(taskId, meta)
        uiState.update {
            val m = if (it.startedMeta.isEmpty()) mapOf(taskId to meta)
            else it.startedMeta.toMutableMap().apply { put(taskId, meta) }
            it.copy(startedMeta = m)
        }
    }

    fun saveResult(id: String, snapshot: DownloadSnapshot, savedUri: String, savedPath: String, ticket: String) {
        // An empty ticket falls back to the cached one. The ack is sent if there is a ticket or a
        // positive numeric id, and runCatching swallows its failure so saving the result still
        // goes ahead.
        val deliveryTicket = if (ticket.isBlank()) deliveryTickets[id].orEmpty() else ticket
        val numericId = id.toLongOrNull() ?: 0L
        if (deliveryTicket.isNotBlank() || numericId > 0L) {
            viewModelScope.launch {
                runCatching { apiClient.notifyTaskDownloaded(deliveryTicket, numericId) }
            }
        }
        // size prefers totalBytes and falls back to doneBytes when the total is unknown (0).
        val meta = DoneMeta(
            sizeBytes = if (snapshot.totalBytes > 0L) snapshot.totalBytes else snapshot.doneBytes,
            method = "native",
            methodLabel = "CalreTra 专用引擎",
            avgMbps = snapshot.avgMbps,
            elapsedSec = snapshot.elapsedSec,
            savedUri = savedUri,
            savedPath = savedPath,
            doneAt = System.currentTimeMillis()
        )
        prefs.saveDoneMeta(id, meta)
        // The id is taken out of reopenedIds and showMethodsIds, so a finished task leaves both
        // sets.
        uiState.update {
            val m = if (it.doneMeta.isEmpty()) mapOf(id to meta)
            else it.doneMeta.toMutableMap().apply { put(id, meta) }
            it.copy(
                reopenedIds = it.reopenedIds - id,
                doneMeta = m,
                showMethodsIds = it.showMethodsIds - id
            )
        }
        addMessage(id, "已保存到 Download/CalreTra ✓", ErrorType.OK)
    }

    // 删除已完成记录：prefs 与界面状态中都去掉该任务
    fun removeDoneMeta(taskId: String) {
        prefs.removeDoneMeta(taskId)
        uiState.update { it.copy(doneMeta = it.doneMeta - taskId) }
    }

    fun getDownloadUrl(task: TaskItem): String {
        // The cached URL is preferred, since it outlives a task object that later arrives without
        // one.
        return vipUrls[task.id.toString()] ?: task.vipUrl.orEmpty()
    }

    fun fetchDirectLink(task: TaskItem) {
        val id = task.id.toString()
        val delivery = task.directDelivery
        // This path is for tasks with no directDelivery and a mode other than r2_app. Those tasks
        // need a URL, from the cache or the task, and start at once.
        if (delivery == null && task.deliveryMode != "r2_app") {
            val url = getDownloadUrl(task)
            if (url.isBlank()) {
                addMessage(id, "高速通道已过期，请点击「一键续传」或「重新获取」", ErrorType.ERR)
                return
            }
            val fileName = if (task.fileName.isBlank()) "download.bin" else task.fileName
            markStarted(id, "native", task.fileId, fileName)
            uiState.update { it.copy(showMethodsIds = it.showMethodsIds - id) }
            addMessage(id, "已启动多线程满速下载，进度与速度实时同步中", ErrorType.OK)
            DownloadHub.startDownload(context, id, url, fileName, task.fileId,
                onPublished = SnapshotCallback(this, id, 0) as (DownloadSnapshot, String, String) -> Unit)
            return
        }
        // A delivery that exists but is not ready is refused. A ready delivery, or r2_app mode
        // without one, falls through to the coroutine path below.
        if (delivery != null && !delivery.ready) {
            addMessage(id, "高速通道已过期，请点击「重新获取」或「一键续传」", ErrorType.ERR)
            return
        }
        viewModelScope.launch { highSpeedConnectAction(id, delivery, task) }
    }

    // 恢复高速通道：一个协程刷新进度提示，另一个执行恢复
    fun restoreTask(taskId: String, fileId: String, fileName: String) {
        if (fileId.isBlank()) {
            addMessage(taskId, "缺少分享 ID，请重新粘贴分享链接", ErrorType.ERR)
            return
        }
        // add returns false if the id is already recovering, so a second tap does nothing. The
        // finally block releases the id on success, on failure, or on an exception.
        if (!recoveringIds.add(taskId)) return
        val startedAt = System.currentTimeMillis()
        val name = if (fileName.isBlank()) "download.bin" else fileName
        var progress = 10
        var stageText = "正在恢复高速通道…"
        var attempts = 0
        // The ticker rewrites the task's message every second with the stage text, the percent and
        // the elapsed seconds. It reads the progress variables that the second coroutine changes.
        val ticker = viewModelScope.launch {
            while (isActive) {
                val sec = (System.currentTimeMillis() - startedAt) / 1000L
                addMessage(taskId, "$stageText $progress% · ${sec}s", ErrorType.NONE)
                delay(1000)
            }
        }
        viewModelScope.launch {
            try {
                attempts++
                progress = 50
                ResubmitTask(this@DownloadViewModel, fileId)
                progress = 100
            } finally {
                // Stopping the ticker here leaves its last progress text as the task's message; a
                // failed submit shows its error in the banner.
                ticker.cancel()
                recoveringIds.remove(taskId)
            }
        }
    }

    fun cancelTask(taskId: String) {
        // The id is added back to showMethodsIds, undoing the removal made when the download
        // started.
        DownloadHub.cancel(context, taskId)
        uiState.update { it.copy(showMethodsIds = it.showMethodsIds + taskId) }
    }

    fun elapsedSeconds(taskId: String, now: Long): Int {
        // Returns 0 when no start time is cached. Otherwise it returns at least 1, so a start 2500
        // ms ago gives 2 and a start 300 ms ago gives 1.
        val startedAt = taskStartTimes[taskId] ?: return 0
        return maxOf(1, ((now - startedAt) / 1000L).toInt())
    }

    fun startDownload(fileId: String) {
        if (fileId.isBlank()) {
            showBanner("该任务缺少分享 ID，请重新粘贴分享链接", ErrorType.ERR)
            return
        }
        // The bare fileId is resubmitted with a forced refresh; the input is left as it is.
        viewModelScope.launch { ResubmitTask(this@DownloadViewModel, fileId) }
    }

    // 单任务进度轮询
    internal fun beginTask(item: TaskItem) {
        // Only one task is followed at a time: setting activeTaskId makes a loop of an earlier
        // task exit at its next check, the first progress is shown at once from the submitted item
        // with no logs, and the panel's elapsed-time tick restarts for this task.
        activeTaskId = item.id
        taskStartMs = System.currentTimeMillis()
        taskTimeBase = 0L
        taskLogs = ArrayList()
        updateProgress(item, emptyList())
        elapsedJob?.cancel()
        elapsedJob = viewModelScope.launch { RefreshStatusLoop(this@DownloadViewModel, this) }
    }

    private fun startTaskPolling(item: TaskItem) {
        beginTask(item)
        taskJob?.cancel()
        taskJob = viewModelScope.launch {
            while (isActive && activeTaskId == item.id) {
                delay(3000)
                // A null response skips that round and is retried after the next delay. The loop
                // ends on DONE or FAILED.
                val resp = apiClient.getTask(item.id).data ?: continue
                val cur = resp.task ?: continue
                cacheTaskLinks(cur)
                updateProgress(cur, resp.logs)
                if (cur.state == "DONE" || cur.state == "FAILED") break
            }
        }
    }

    fun updateProgress(task: TaskItem, logs: List<LogItem>) {
        val curLog = logs.lastOrNull()
        val lastMsg = curLog?.message.orEmpty()

        // short is the seconds since this poll began, at least 1. It is 0 before any poll has
        // started.
        val short = if (taskStartMs > 0L) {
            ((System.currentTimeMillis() - taskStartMs) / 1000L).toInt().coerceAtLeast(1)
        } else 0

        val status = when (task.state) {
            "RUNNING" -> {
                val lastIdx = maxOf(1, TargetParser.stageIndex(curLog?.stage))
                // The stage index is at least 1, and the percent is (index+1)*100 divided by the
                // number of steps, rounded and capped at 90, so only DONE reaches 100. With six
                // steps, index 2 gives 50 and index 5 gives 100, which is then held to 90.
                val pct = minOf(90, ((lastIdx + 1) * 100.0 / TargetParser.LOG_STEPS.size).roundToInt())
                val stageTxt = when (curLog?.stage) {
                    "generate" -> "正在生成高速直链…"
                    "captcha" -> "正在完成安全校验…"
                    else -> "正在极速处理中…"
                }
                LogPanelState(task.seq, "RUNNING", lastIdx, pct, if (lastMsg.isNotBlank()) lastMsg else stageTxt, short, true, false, false, false)
            }
            "DONE" -> LogPanelState(task.seq, "DONE", 5, 100,
                if (task.fastCached) "极速直出，已就绪可下载" else (lastMsg.ifBlank { "直链已就绪，可直接下载" }),
                if (task.fastCached) 0 else short, false, true, false, task.fastCached)
            "FAILED" -> {
                // For FAILED, the task's err text is used first, then the last log message, then a
                // generic text.
                val stageIdx = maxOf(1, TargetParser.stageIndex(curLog?.stage))
                val err = task.err.ifBlank { lastMsg.ifBlank { "处理失败" } }
                LogPanelState(task.seq, "FAILED", stageIdx, 100, err, short, false, false, true, false)
            }
            else -> LogPanelState(task.seq, "PENDING", 0, 10,
                lastMsg.ifBlank { "任务已提交，排队等待处理…" }, short, true, false, false, false)
        }

        uiState.update { it.copy(logPanel = status) }

        // 终态时停止单任务轮询
        if (!status.isActive) {
            // Only RUNNING and PENDING set indeterminate, so a final status cancels the poll from
            // here as well as through the loop's own break.
            taskJob?.cancel()
        }
    }

    fun openDownloadedFile(savedUri: String, savedPath: String, fileName: String) {
        val opened = DownloadHub.openDownloadedFile(context, savedUri, savedPath, fileName)
        // A hint is shown only when DownloadHub reports it could not open the file.
        if (!opened) setNotice("文件已保存在 Download/CalreTra，可在系统文件管理中查看")
    }

    override fun onCleared() {
        // This stops all three loops. Downloads already handed to DownloadHub are not cancelled
        // here.
        cancelJobs()
        pollJob?.cancel()
    }
}
