/*
 * Routes download requests into one lazily created SegmentDownloader, and requests the foreground
 * service before starting, resuming or relinking work. Start and relink both give the engine a
 * completion callback from relinkDownloadTask. That callback moves the finished temp file from
 * private storage into shared Downloads, records the new location on the engine, then calls the
 * caller's onPublished with an updated snapshot. Export tries MediaStore on API 29 and above, then
 * a direct copy into external storage, and finally keeps the private file. Opening a saved file
 * uses the stored content URI, or builds a FileProvider URI from the stored path.
 */
package com.calretra.dl.download

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.calretra.dl.data.DownloadSnapshot
import com.calretra.dl.data.TargetParser
import java.io.File
import java.io.FileInputStream

/**
 * Orchestration facade for downloads. Wraps the in-process [SegmentDownloader]
 * engine so the UI layer never talks to it directly.
 *
 * Also coordinates:
 *  - On task completion, copies the temp file into MediaStore
 *    (Downloads/CalreTra/...) so it appears in the system file manager.
 *  - relink / markRelinking / markRelinkFailed forward re-link state to the engine.
 */
object DownloadHub {

    /**
     * Volatile so that the unlocked first read in ensureEngine sees an engine that another thread
     * assigned inside the lock.
     */
    @Volatile private var engine: SegmentDownloader? = null

    /**
     * Double-checked locking: the fast path returns an existing engine without locking, and the
     * second check inside synchronized stops two racing threads from each creating one. The root
     * is always derived from the application context's filesDir, so any Context works for the
     * first call.
     */
    fun ensureEngine(context: Context): SegmentDownloader {
        return engine ?: synchronized(this) {
            engine ?: run {
                val root = File(context.applicationContext.filesDir, "downloads")
                SegmentDownloader(root).also { engine = it }
            }
        }
    }

    /**
     * Creates the engine on first use; every later call reads the same engine's snapshots.
     */
    fun snapshots(context: Context) = ensureEngine(context).snapshots

    /**
     * Starts a download on the engine and keeps the foreground service running.
     * When the task completes, the file is exported to the public Downloads
     * directory and [onPublished] receives the updated snapshot and location.
     */
    fun startDownload(
        context: Context,
        taskId: String,
        url: String,
        fileName: String,
        fileId: String,
        backupUrl: String = "",
        sha256: String = "",
        stage1: ((String) -> Unit)? = null,
        stage2: ((String) -> Unit)? = null,
        onPublished: (DownloadSnapshot, savedUri: String, savedPath: String) -> Unit,
    ) {
        val appContext = context.applicationContext
        val engine = ensureEngine(appContext)
        // Requested before the engine starts. Failures to start the service are swallowed in
        // ensureForegroundService, so the download starts either way.
        ensureForegroundService(appContext)
        engine.start(
            taskId = taskId, primaryUrl = url, fileName = fileName,
            fileId = fileId, backupUrl = backupUrl, sha256 = sha256,
            stage1 = stage1, stage2 = stage2,
            notify = relinkDownloadTask(
                appContext,
                engine,
                taskId,
                onPublished, 0
            ),
        )
    }

    /**
     * pause and cancel do not request the service; resume does, because it restarts transfer work.
     */
    fun pause(context: Context, taskId: String) = ensureEngine(context).pause(taskId)
    fun resume(context: Context, taskId: String) {
        val appContext = context.applicationContext
        ensureForegroundService(appContext)
        ensureEngine(context).resume(taskId)
    }
    fun cancel(context: Context, taskId: String) = ensureEngine(context).cancel(taskId)

    /**
     * Re-links an existing task to the supplied newUrl/fileName/fileId/backupUrl/sha256.
     *
     * Returns immediately. The UI tracks the result via [snapshots].
     */
    fun relinkDownload(
        context: Context,
        taskId: String,
        newUrl: String,
        fileName: String,
        fileId: String,
        backupUrl: String = "",
        sha256: String = "",
        stage1: ((String) -> Unit)? = null,
        stage2: ((String) -> Unit)? = null,
        onPublished: (DownloadSnapshot, savedUri: String, savedPath: String) -> Unit,
    ) {
        val appContext = context.applicationContext
        val engine = ensureEngine(appContext)
        ensureForegroundService(appContext)
        // Gets a fresh completion callback for the same taskId, so a relinked task is exported and
        // published exactly like a newly started one.
        engine.relink(
            taskId = taskId, newUrl = newUrl, fileName = fileName,
            fileId = fileId, backupUrl = backupUrl, sha256 = sha256,
            stage1 = stage1, stage2 = stage2,
            notify = relinkDownloadTask(
                appContext,
                engine,
                taskId,
                onPublished
            ),
        )
    }

    /** Marks a task as being re-linked. */
    fun markRelinking(
        context: Context,
        taskId: String,
        fileId: String,
        fileName: String,
        stage: String,
        pct: Int,
        elapsedSec: Int,
    ) {
        ensureEngine(context).markRelinking(taskId, fileId, fileName, stage, pct, elapsedSec)
    }

    /** Marks a re-link attempt as failed. */
    fun markRelinkFailed(context: Context, taskId: String, msg: String) {
        ensureEngine(context).markRelinkFailed(taskId, msg)
    }

    /**
     * Opens a saved download via ACTION_VIEW chooser.
     * Tries savedUri (content://) first; falls back to savedPath (FileProvider).
     * Returns true if the chooser was started.
     */
    fun openDownloadedFile(context: Context, savedUri: String, savedPath: String, fileName: String): Boolean {
        return try {
            // A non-blank savedUri always wins, even when savedPath is set. The path is used only
            // if that file still exists; otherwise the method returns false without launching
            // anything.
            val uri: Uri = if (savedUri.isNotBlank()) {
                Uri.parse(savedUri)
            } else if (savedPath.isNotBlank() && File(savedPath).exists()) {
                // getUriForFile throws IllegalArgumentException if no provider with this authority
                // covers the path; the catch below turns that into false.
                androidx.core.content.FileProvider.getUriForFile(
                    context,
                    "${context.packageName}.fileprovider",
                    File(savedPath)
                )
            } else return false

            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, guessMimeType(fileName))
                // NEW_TASK lets a non-Activity context launch the intent, and the read grant lets
                // the chosen app open the content URI.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            // The chooser, not the inner intent, is what startActivity launches, so it needs
            // NEW_TASK as well.
            val chooser = Intent.createChooser(intent, "打开文件").apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(chooser)
            true
        } catch (_: Exception) {
            // Any failure, such as no activity able to handle the chooser, is reported as false.
            false
        }
    }

    // ── internal helpers ─────────────────────────────────────────────────────

    /** The engine's completion callback: kind 0 for a started task, 1 for a relinked one. */
    private fun relinkDownloadTask(
        appContext: Context,
        engine: SegmentDownloader,
        taskId: String,
        onPublished: (DownloadSnapshot, String, String) -> Unit,
        kind: Int = 1,
    ) = HubCallback(appContext, engine, taskId, onPublished, kind)

    /** What HubCallback runs when a started task completes: the same as for a relinked one. */
    @JvmStatic
    fun startDownloadTask(
        appContext: Context,
        engine: SegmentDownloader,
        taskId: String,
        onPublished: (DownloadSnapshot, String, String) -> Unit,
        snap: DownloadSnapshot,
        temp: File,
    ): Any = relinkDownloadTask(appContext, engine, taskId, onPublished, snap, temp)

    @JvmStatic
    fun relinkDownloadTask(
        appContext: Context,
        engine: SegmentDownloader,
        taskId: String,
        onPublished: (DownloadSnapshot, String, String) -> Unit,
        snap: DownloadSnapshot,
        temp: File,
    ): Any {
        // On completion, export from the app's private dir to the public Downloads dir.
        val (uri, path) = exportToPublicDownloads(appContext, temp, snap.fileName)
        // The engine's record is updated before onPublished runs, so snapshots read from the
        // engine afterwards carry the same uri and path the callback receives.
        engine.updateSavedLocation(taskId, uri, path)
        // All other snapshot fields stay as the engine delivered them; only savedUri and savedPath
        // change.
        val updated = snap.copy(savedUri = uri, savedPath = path)
        return onPublished(updated, uri, path)
    }

    private fun ensureForegroundService(context: Context) {
        try {
            // Exceptions from starting the service, for example under background start limits, are
            // ignored so callers never fail here.
            context.startForegroundService(Intent(context, DownloadService::class.java))
        } catch (_: Exception) {
        }
    }

    /**
     * Exports [tempFile] to the public Downloads/CalreTra/ directory.
     *
     * On API 29+ we use MediaStore. Otherwise, or if that fails, the file is
     * copied into Downloads/CalreTra/ on external storage, falling back to the
     * app's external-files Downloads dir (or the temp file's own dir).
     *
     * Returns Pair(contentUri, path).
     */
    private fun exportToPublicDownloads(
        context: Context,
        tempFile: File,
        fileName: String,
    ): Pair<String, String> {
        // The sanitized name feeds the MediaStore display name, the legacy file name and the MIME
        // lookup.
        val safeName = TargetParser.sanitizeFileName(fileName)
        val mimeType = guessMimeType(safeName)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                val values = ContentValues().apply {
                    put(MediaStore.Downloads.DISPLAY_NAME, safeName)
                    put(MediaStore.Downloads.MIME_TYPE, mimeType)
                    put(MediaStore.Downloads.RELATIVE_PATH,
                        Environment.DIRECTORY_DOWNLOADS + "/CalreTra")
                    // Keeps the new row pending while bytes are written; it is cleared to 0 after
                    // the copy.
                    put(MediaStore.Downloads.IS_PENDING, 1)
                }
                val resolver = context.contentResolver
                val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                if (uri != null) {
                    // Streams the temp file into the MediaStore entry with a 64 KiB buffer. With no
                    // stream the empty entry is removed and the legacy path below keeps the file.
                    val out = resolver.openOutputStream(uri)
                        ?: throw java.io.IOException("no stream").also { resolver.delete(uri, null, null) }
                    out.use { FileInputStream(tempFile).use { it.copyTo(out, 64 * 1024) } }
                    values.clear()
                    values.put(MediaStore.Downloads.IS_PENDING, 0)
                    resolver.update(uri, values, null, null)
                    // Clean up the private temp file
                    runCatching { tempFile.delete() }
                    // The second value is a relative description of the location, not an absolute
                    // filesystem path like the legacy branch returns.
                    return uri.toString() to "Download/CalreTra/$safeName"
                }
            } catch (_: Exception) { /* fall through to legacy path */ }
        }

        // Legacy path (API < 29, MediaStore insert returned null, or the MediaStore export failed)
        return try {
            val dstDir = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "CalreTra",
            )
            // mkdirs returns false when the directory already exists, so the exists() check keeps
            // an existing directory usable.
            val externalOk = dstDir.mkdirs() || dstDir.exists()
            // The fallback order is the public CalreTra folder, then the app's external Downloads
            // dir, then the temp file's own directory.
            val safeDir =
                if (externalOk) dstDir else context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                    ?: tempFile.parentFile!!
            val unique = uniqueFile(safeDir, safeName)
            // uniqueFile picked a name that did not exist, so copyTo's default no-overwrite rule
            // does not reject it. The temp file is deleted only after the copy returns, and the
            // copy's path is returned even if no provider covers it (the URI is then empty).
            tempFile.copyTo(unique)
            val fileUri = runCatching { androidx.core.content.FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                unique,
            ).toString() }.getOrDefault("")
            runCatching { tempFile.delete() }
            fileUri to unique.absolutePath
        } catch (_: Exception) {
            // Keep the private file path rather than losing the download
            runCatching {
                // The URI becomes an empty string if the provider does not cover the private file,
                // but the absolute path is still returned.
                androidx.core.content.FileProvider.getUriForFile(
                    context,
                    "${context.packageName}.fileprovider",
                    tempFile,
                ).toString()
            }.getOrDefault("") to tempFile.absolutePath
        }
    }

    fun guessMimeType(fileName: String): String {
        // The extension is lowercased before lookup, so an upper-case extension still matches. An
        // empty extension, or one the map does not know, gives application/octet-stream.
        val ext = TargetParser.fileExtOf(fileName).lowercase()
        if (ext.isEmpty()) return "application/octet-stream"
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
            ?: "application/octet-stream"
    }

    private fun uniqueFile(dir: File, fileName: String): File {
        val candidate = File(dir, fileName)
        if (!candidate.exists()) return candidate
        // Splits at the first dot, so "a.tar.gz" becomes "a (1).tar.gz". A name starting with a
        // dot (index 0) keeps the whole name as its base, so ".env" becomes ".env (1)".
        val dot = fileName.indexOf('.')
        val name = if (dot > 0) fileName.substring(0, dot) else fileName
        val ext = if (dot > 0) fileName.substring(dot) else ""
        // Tries "name (1)" through "name (999)" in order. If all of those exist, it falls back to
        // name_<currentTimeMillis> plus the extension.
        for (i in 1..999) {
            val next = File(dir, "$name ($i)$ext")
            if (!next.exists()) return next
        }
        return File(dir, "${name}_${System.currentTimeMillis()}$ext")
    }
}
