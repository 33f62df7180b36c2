/*
 * The in-process download engine behind DownloadHub. Each task fetches one file over several
 * ranged connections, each writing at its own offset into a private temp file under root; it goes
 * on from the backup URL when the primary fails, checks the sha256 when one is given, and hands
 * the finished file to notify once. Pause, resume and relink keep the bytes already written.
 * Every task's current DownloadSnapshot is published in snapshots.
 */
package com.calretra.dl.download

import com.calretra.dl.data.DownloadSnapshot
import com.calretra.dl.data.DownloadStatus
import com.calretra.dl.data.TargetParser
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.ceil

/**
 * Downloads files for DownloadHub. Calls return at once; the work runs on the engine's own
 * threads, and so does notify.
 *
 * The stage callbacks get the task id: stage1 every minute while the task runs (the lease
 * heartbeat), stage2 once when its links are refused as expired (the caller answers with relink).
 */
class SegmentDownloader(private val root: File) {

    /** One range of the file: [pos] is the next offset to fetch, up to [end] inclusive. */
    private class Part(val start: Long, val end: Long) {
        @Volatile var pos = start
    }

    /** A task's record: the public calls change it under its lock, its one live job the transfer fields. */
    private class Task(var snap: DownloadSnapshot) {
        var url = ""
        var backupUrl = ""
        var sha256 = ""
        var stage1: ((String) -> Unit)? = null
        var stage2: ((String) -> Unit)? = null
        var notify: (DownloadSnapshot, File) -> Any? = { _, _ -> }
        var job: Job? = null
        /** Null until a size probe plans the ranges; cleared for a fresh transfer. */
        var parts: List<Part>? = null
        var total = 0L
        var ranged = true
        /** Transfer seconds of earlier runs, and the start of the current run (0 when none runs). */
        var baseSec = 0.0
        var since = 0L
        val received = AtomicLong()
        val conns = AtomicInteger()

        fun elapsed() = baseSec + if (since == 0L) 0.0 else (System.nanoTime() - since) / 1e9
        fun stop() { baseSec = elapsed(); since = 0L }
    }

    /** A response that refuses the link; 401, 403, 404 and 410 mean that it has expired. */
    private class Refused(val code: Int) : IOException("HTTP $code")

    private val tasks = ConcurrentHashMap<String, Task>()
    private val state = MutableStateFlow<Map<String, DownloadSnapshot>>(emptyMap())
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val http = OkHttpClient.Builder()
        .connectTimeout(12, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /** The current snapshot of every task, keyed by task id. */
    val snapshots: StateFlow<Map<String, DownloadSnapshot>> = state.asStateFlow()

    /** Starts a fresh transfer; a task already under way only takes the new callbacks. */
    fun start(
        taskId: String, primaryUrl: String, fileName: String, fileId: String, backupUrl: String,
        sha256: String, stage1: ((String) -> Unit)?, stage2: ((String) -> Unit)?,
        notify: (DownloadSnapshot, File) -> Any?,
    ) {
        val t = tasks.getOrPut(taskId) { Task(DownloadSnapshot(taskId, fileId, fileName)) }
        synchronized(t) {
            t.stage1 = stage1; t.stage2 = stage2; t.notify = notify
            val s = t.snap.status
            if (s == DownloadStatus.RUNNING || s == DownloadStatus.QUEUED && t.job?.isActive == true) return
            t.url = primaryUrl; t.backupUrl = backupUrl; t.sha256 = sha256
            t.parts = null
            put(t) { DownloadSnapshot(taskId, fileId, fileName) }
            launch(t)
        }
    }

    /**
     * Carries a task on from fresh links. The bytes it has are kept when the file keeps its size
     * (and its sha256, where both are known); the relink fields are cleared.
     */
    fun relink(
        taskId: String, newUrl: String, fileName: String, fileId: String, backupUrl: String,
        sha256: String, stage1: ((String) -> Unit)?, stage2: ((String) -> Unit)?,
        notify: (DownloadSnapshot, File) -> Any?,
    ) {
        val t = tasks.getOrPut(taskId) { Task(DownloadSnapshot(taskId, fileId, fileName)) }
        synchronized(t) {
            if (sha256.isNotBlank() && t.sha256.isNotBlank() && !sha256.equals(t.sha256, true)) t.parts = null
            t.url = newUrl; t.backupUrl = backupUrl; t.sha256 = sha256
            t.stage1 = stage1; t.stage2 = stage2; t.notify = notify
            put(t) {
                it.copy(fileId = fileId, fileName = fileName, status = DownloadStatus.QUEUED, error = "",
                    expired = false, relinkStage = "", relinkPct = 0, relinkElapsedSec = 0)
            }
            launch(t)
        }
    }

    /** Stops a queued or running task, keeping its bytes and ranges for resume. */
    fun pause(taskId: String) {
        val t = tasks[taskId] ?: return
        synchronized(t) {
            if (t.snap.status != DownloadStatus.QUEUED && t.snap.status != DownloadStatus.RUNNING) return
            t.job?.cancel()
            put(t) { it.idle(DownloadStatus.PAUSED) }
        }
    }

    /** Goes on with a paused, failed, expired or relinking task from the links it has. */
    fun resume(taskId: String) {
        val t = tasks[taskId] ?: return
        synchronized(t) {
            if (t.snap.status !in WAITING) return
            put(t) { it.copy(status = DownloadStatus.QUEUED, error = "", expired = false) }
            launch(t)
        }
    }

    /** Stops any task not yet done and deletes its temp file; it ends CANCELED once that is gone. */
    fun cancel(taskId: String) {
        val t = tasks[taskId] ?: return
        synchronized(t) {
            if (t.snap.status == DownloadStatus.DONE) return
            t.parts = null
            launch(t) { me ->
                File(root, taskId).deleteRecursively()
                put(t, me) { it.idle(DownloadStatus.CANCELED) }
            }
        }
    }

    /**
     * Shows a task as being relinked (creating its record if the engine has none). A task that
     * runs again or has ended ignores it, as the relink monitor may tick once more after that.
     */
    fun markRelinking(taskId: String, fileId: String, fileName: String, stage: String, pct: Int, elapsedSec: Int) {
        val t = tasks.getOrPut(taskId) { Task(DownloadSnapshot(taskId, fileId, fileName, DownloadStatus.RELINKING)) }
        synchronized(t) {
            if (t.snap.status !in WAITING) return
            put(t) {
                it.idle(DownloadStatus.RELINKING)
                    .copy(relinkStage = stage, relinkPct = pct, relinkElapsedSec = elapsedSec)
            }
        }
    }

    /** Ends a relink that found no fresh links: ERROR with [msg]; the bytes stay for a later relink. */
    fun markRelinkFailed(taskId: String, msg: String) {
        val t = tasks[taskId] ?: return
        synchronized(t) {
            if (t.snap.status !in WAITING) return
            put(t) { it.idle(DownloadStatus.ERROR).copy(error = msg, relinkStage = "", relinkPct = 0, relinkElapsedSec = 0) }
        }
    }

    /** Records where the finished file was published. */
    fun updateSavedLocation(taskId: String, uri: String, path: String) {
        val t = tasks[taskId] ?: return
        put(t) { it.copy(savedUri = uri, savedPath = path) }
    }

    /** Changes a task's snapshot and publishes it; given [job], only while that is the task's live job. */
    private fun put(t: Task, job: Job? = null, change: (DownloadSnapshot) -> DownloadSnapshot): Boolean {
        synchronized(t) {
            if (job != null && (t.job !== job || !job.isActive)) return false
            t.snap = change(t.snap)
            state.update { it + (t.snap.taskId to t.snap) }
            return true
        }
    }

    /** Gives the task a new job, which waits for the old one to stop before [body] runs. */
    private fun launch(t: Task, body: suspend (Job) -> Unit = { run(t, it) }) {
        val prev = t.job
        prev?.cancel()
        val job = scope.launch(start = CoroutineStart.LAZY) {
            prev?.join()
            body(coroutineContext.job)
        }
        t.job = job
        job.start()
    }

    /** One run of a task: probe, ranged fetches, check, then DONE and notify; or the failure. */
    private suspend fun run(t: Task, me: Job) {
        val taskId = t.snap.taskId
        val dir = File(root, taskId)
        val part = File(dir, "download.part")
        try {
            t.since = System.nanoTime()
            put(t, me) { it.copy(status = DownloadStatus.RUNNING) }
            val (total, ranged) = probe(t.url)
            if (t.parts == null || total != t.total || !ranged || !part.exists()) {
                part.delete()
                t.total = total; t.ranged = ranged; t.parts = plan(total, ranged)
                t.baseSec = 0.0; t.received.set(0)
            }
            dir.mkdirs()
            RandomAccessFile(part, "rw").use { raf ->
                if (ranged) raf.setLength(total)
                coroutineScope {
                    val ticker = launch { tick(t, me) }
                    t.parts!!.map { p -> launch { fetchPart(t, p, raf.channel) } }.joinAll()
                    ticker.cancel()
                }
            }
            t.stop()
            if (t.sha256.isNotBlank() && !sha256Of(part).equals(t.sha256, true)) {
                dir.deleteRecursively(); t.parts = null
                put(t, me) { it.idle(DownloadStatus.ERROR).copy(error = "文件校验失败") }
                return
            }
            val file = File(dir, TargetParser.sanitizeFileName(t.snap.fileName))
            part.renameTo(file)
            if (put(t, me) { t.progress(it, 0.0).copy(status = DownloadStatus.DONE, pct = 100f, activeConns = 0, etaSec = 0) }) {
                try { t.notify(t.snap, file) } catch (_: Exception) { }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            t.stop()
            if (!me.isActive) return
            if (t.backupUrl.isNotBlank() && t.backupUrl != t.url) {
                // Goes on from the backup with the same name, file and kept bytes.
                SegmentDownloadCallback(taskId, t.snap.fileName, t.snap.fileId, this).invoke(t.backupUrl)
            } else if (e is Refused && e.code in EXPIRED_CODES) {
                if (put(t, me) { it.idle(DownloadStatus.EXPIRED).copy(expired = true, error = "下载链接已过期") }) {
                    hook(t.stage2, taskId)
                }
            } else {
                put(t, me) { it.idle(DownloadStatus.ERROR).copy(error = "下载失败（${e.message}）") }
            }
        } finally {
            t.stop()
        }
    }

    /** Asks for the first byte: a 206 gives the size and allows ranges; a 200 does not. */
    private suspend fun probe(url: String): Pair<Long, Boolean> = fetch(url, "bytes=0-0") { r ->
        val size = r.header("Content-Range")?.substringAfter('/')?.toLongOrNull()
        if (r.code == 206 && size != null) size to true else r.body!!.contentLength().coerceAtLeast(0) to false
    }

    /** Up to [MAX_CONNS] ranges of at least [PART_BYTES]; one range from 0 when ranges are not served. */
    private fun plan(total: Long, ranged: Boolean): List<Part> {
        if (!ranged || total <= 0) return listOf(Part(0, total - 1))
        val n = ((total + PART_BYTES - 1) / PART_BYTES).coerceIn(1, MAX_CONNS.toLong())
        val size = (total + n - 1) / n
        return (0 until n).map { Part(it * size, minOf(total, (it + 1) * size) - 1) }
    }

    /** Fetches the rest of one range, writing each block at its offset. */
    private suspend fun fetchPart(t: Task, p: Part, ch: FileChannel) {
        if (t.ranged && p.pos > p.end) return
        if (!t.ranged) p.pos = 0
        t.conns.incrementAndGet()
        try {
            fetch(t.url, if (t.ranged) "bytes=${p.pos}-${p.end}" else null) { r ->
                val src = r.body!!.source()
                val buf = ByteArray(64 * 1024)
                while (true) {
                    val n = src.read(buf)
                    if (n < 0) break
                    ch.write(ByteBuffer.wrap(buf, 0, n), p.pos)
                    p.pos += n
                    t.received.addAndGet(n.toLong())
                }
            }
        } finally {
            t.conns.decrementAndGet()
        }
        if (p.pos <= p.end) throw IOException("连接中断")
    }

    /** One GET; a cancelled task closes its connection, which ends a blocked read at once. */
    private suspend fun <T> fetch(url: String, range: String?, read: (Response) -> T): T = coroutineScope {
        val request = Request.Builder().url(url).apply { if (range != null) header("Range", range) }.build()
        val call = http.newCall(request)
        val guard = launch(start = CoroutineStart.UNDISPATCHED) {
            try { awaitCancellation() } finally { call.cancel() }
        }
        try {
            call.execute().use { r -> if (!r.isSuccessful) throw Refused(r.code); read(r) }
        } finally {
            guard.cancel()
        }
    }

    /** Every tick: progress, speed and time into the snapshot; every minute, stage1. */
    private suspend fun tick(t: Task, me: Job) {
        var last = t.done()
        var ticks = 0
        while (true) {
            delay(TICK_MS)
            val done = t.done()
            val bytesPerSec = (done - last) * 1000.0 / TICK_MS
            last = done
            put(t, me) { t.progress(it, bytesPerSec) }
            if (++ticks % (60_000 / TICK_MS) == 0L) hook(t.stage1, t.snap.taskId)
        }
    }

    private fun Task.done() = parts?.sumOf { it.pos - it.start } ?: 0L

    private fun Task.progress(s: DownloadSnapshot, bytesPerSec: Double): DownloadSnapshot {
        val done = done()
        val sec = elapsed()
        return s.copy(
            status = DownloadStatus.RUNNING, doneBytes = done, totalBytes = total,
            pct = if (total > 0) done * 100f / total else 0f,
            speedMbps = bytesPerSec / MIB, avgMbps = if (sec > 0) received.get() / sec / MIB else 0.0,
            activeConns = conns.get(), elapsedSec = sec,
            etaSec = if (bytesPerSec > 0 && total > done) ceil((total - done) / bytesPerSec).toLong() else 0,
        )
    }

    private fun DownloadSnapshot.idle(status: DownloadStatus) =
        copy(status = status, speedMbps = 0.0, activeConns = 0, etaSec = 0)

    private fun hook(stage: ((String) -> Unit)?, taskId: String) {
        try { stage?.invoke(taskId) } catch (_: Exception) { }
    }

    private fun sha256Of(file: File): String {
        val md = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { s ->
            val buf = ByteArray(64 * 1024)
            while (true) { val n = s.read(buf); if (n < 0) break; md.update(buf, 0, n) }
        }
        return md.digest().joinToString("") { "%02x".format(it) }
    }

    companion object {
        private const val MAX_CONNS = 4
        private const val PART_BYTES = 1L shl 20
        private const val MIB = 1048576.0
        private const val TICK_MS = 500L
        private val EXPIRED_CODES = setOf(401, 403, 404, 410)
        /** States a task waits in: resume, markRelinking and markRelinkFailed act only on these. */
        private val WAITING = setOf(
            DownloadStatus.PAUSED, DownloadStatus.RELINKING, DownloadStatus.EXPIRED, DownloadStatus.ERROR,
        )

        /**
         * The body of [SegmentDownloadCallback]: carries the task on from [url] under its name,
         * file id, sha256 and callbacks, keeping its bytes, with no further backup. The engine
         * uses it to go on from the backup URL when the primary fails.
         */
        @JvmStatic
        fun download(taskId: String, fileName: String, fileId: String, engine: SegmentDownloader, url: String): Any? {
            val t = engine.tasks[taskId] ?: return null
            return engine.relink(taskId, url, fileName, fileId, "", t.sha256, t.stage1, t.stage2, t.notify)
        }
    }
}
