/*
 * The download engine through DownloadHub, against the stub server's signed file route: a start
 * that ends saved under Download/CalreTra and opens, then pause and resume, cancel, a wrong
 * sha256, an expired link answered by relink, a failing primary, and an export whose MediaStore
 * entry gives no stream.
 */
package com.calretra.dl.download

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ProviderInfo
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import com.calretra.dl.data.DownloadSnapshot
import com.calretra.dl.data.DownloadStatus
import com.calretra.dl.data.TargetParser
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import stubserver.StubServer
import java.io.File
import java.net.ServerSocket
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * Runs DownloadHub's engine against the stub server's signed file URLs, with each test starting
 * its own server and its own download id. start wraps the publish callback in a future, which is
 * completed only when a download is saved and published. await follows the hub's snapshot flow
 * until one task's snapshot meets a condition. The tests check the saved bytes, the temp folder
 * under filesDir and the ranges the server logged.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadHubTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    private val big = "Vd3kPq8Lm2"
    private val small = "Tx9aB4"

    /**
     * What the publish callback hands over: the final snapshot, the content URI and the saved file
     * path.
     */
    private data class Published(val snap: DownloadSnapshot, val uri: String, val path: String)

    /**
     * Each test is a fresh process: the engine and FileProvider roots of an earlier test's
     * application are dropped. The public folders lie under the external storage root, as on a device.
     */
    @Before
    fun freshProcess() {
        DownloadHub::class.java.getDeclaredField("engine").apply { isAccessible = true }.set(null, null)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
    }

    @After
    fun stopServer() = server.stop()

    private fun serve(throttleBytesPerSec: Long = 0) {
        val data = StubServer.defaultData()
        // Sets the server's throughput cap; the pause and cancel tests slow the big file with it.
        data.getJSONObject("settings").put("throttleBytesPerSec", throttleBytesPerSec)
        server = StubServer.start(0, data)
    }

    /**
     * The expiry is in Unix seconds, so a negative ttlSec gives a link that has already expired.
     */
    private fun url(id: String, ttlSec: Long = 600) = server.signedFileUrl(id, System.currentTimeMillis() / 1000 + ttlSec)

    private fun start(task: String, url: String, backup: String = "", sha256: String = "",
                      stage2: ((String) -> Unit)? = null): CompletableFuture<Published> {
        val done = CompletableFuture<Published>()
        // Every download is saved as clip.mp4, with "f" plus the task id as its second id; backup
        // and sha256 stay empty unless a test sets them.
        DownloadHub.startDownload(app, task, url, "clip.mp4", "f$task", backup, sha256, null, stage2) { s, u, p ->
            done.complete(Published(s, u, p))
        }
        return done
    }

    private fun await(task: String, until: (DownloadSnapshot) -> Boolean): DownloadSnapshot = runBlocking {
        // Gives up with a timeout exception if the task never meets the condition within 30
        // seconds.
        withTimeout(30_000) { DownloadHub.snapshots(app).first { m -> m[task]?.let(until) == true }[task]!! }
    }

    private fun CompletableFuture<Published>.published() = get(30, TimeUnit.SECONDS)

    /**
     * Where the engine keeps a task's partial files until it publishes or drops them.
     */
    private fun tempDir(task: String) = File(app.filesDir, "downloads/$task")

    @Test
    fun startSavesTheFileUnderDownloadCalreTraOverSeveralConnectionsAndOpensIt() {
        serve()
        // The same signed URL fetched whole gives the bytes and hash to compare against.
        val body = URL(url(big)).readBytes()
        val sha = MessageDigest.getInstance("SHA-256").digest(body).joinToString("") { "%02x".format(it) }
        val (snap, uri, path) = start("1", url(big), sha256 = sha).published()

        assertEquals(DownloadStatus.DONE, snap.status)
        assertEquals(body.size.toLong(), snap.totalBytes)
        val publicDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "CalreTra")
        assertEquals(File(publicDir, TargetParser.sanitizeFileName("clip.mp4")).path, path)
        assertArrayEquals(body, File(path).readBytes())
        // After publishing, no partial files are left in the task's temp folder.
        assertFalse(tempDir("1").listFiles().orEmpty().any { it.isFile })
        assertTrue(uri.startsWith("content://com.calretra.dl.fileprovider/"))
        assertEquals(uri to path, DownloadHub.snapshots(app).value["1"]!!.let { it.savedUri to it.savedPath })
        // More than one ranged request other than the bytes=0-0 probe shows the file was fetched
        // over several connections.
        assertTrue(server.servedRanges(big).count { it.startsWith("bytes=") && it != "bytes=0-0" } > 1)
        // Starting a download also starts DownloadService.
        assertEquals(DownloadService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        assertTrue(DownloadHub.openDownloadedFile(app, uri, path, "clip.mp4"))
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun pauseThenResumeGoesOnFromTheKeptBytes() {
        serve(throttleBytesPerSec = 256 * 1024)
        val done = start("2", url(big))
        await("2") { it.doneBytes > 0 }
        DownloadHub.pause(app, "2")
        val paused = await("2") { it.status == DownloadStatus.PAUSED }
        // Waits 300 ms after the pause so any late bytes would show up before doneBytes is
        // compared.
        Thread.sleep(300)
        val before = server.servedRanges(big).toSet()
        assertEquals(paused.doneBytes, DownloadHub.snapshots(app).value["2"]!!.doneBytes)

        DownloadHub.resume(app, "2")
        val (snap, _, path) = done.published()
        assertEquals(DownloadStatus.DONE, snap.status)
        assertArrayEquals(URL(url(big)).readBytes(), File(path).readBytes())
        // Ranges asked for after the resume are all new, so the engine went on from the bytes it
        // kept instead of fetching them again.
        val resumed = server.servedRanges(big).drop(before.size).filter { it.startsWith("bytes=") && it != "bytes=0-0" }
        assertTrue(resumed.isNotEmpty() && resumed.none { it in before })
    }

    @Test
    fun cancelEndsCanceledWithNoTempFile() {
        serve(throttleBytesPerSec = 256 * 1024)
        start("3", url(big))
        await("3") { it.doneBytes > 0 }
        // The temp folder exists while bytes arrive, so the check after the cancel shows that the
        // cancel removed it.
        assertTrue(tempDir("3").exists())
        DownloadHub.cancel(app, "3")
        await("3") { it.status == DownloadStatus.CANCELED }
        assertFalse(tempDir("3").exists())
    }

    @Test
    fun wrongSha256EndsErrorWithoutPublishing() {
        serve()
        // 64 zeros is a well-formed SHA-256 hex string that will not match the file.
        val done = start("4", url(small), sha256 = "0".repeat(64))
        val snap = await("4") { it.status == DownloadStatus.ERROR || it.status == DownloadStatus.DONE }
        assertEquals(DownloadStatus.ERROR, snap.status)
        // The future never completes, since nothing was published.
        assertFalse(done.isDone)
        assertFalse(tempDir("4").exists())
    }

    @Test
    fun expiredLinkEndsExpiredAndRelinkWithFreshUrlsFinishes() {
        serve()
        val expiredHook = CompletableFuture<String>()
        // The stage2 hook is called with the task id when the link turns out to be expired.
        start("5", url(small, ttlSec = -10), stage2 = { expiredHook.complete(it) })
        val snap = await("5") { it.status == DownloadStatus.EXPIRED || it.status == DownloadStatus.DONE }
        assertEquals(DownloadStatus.EXPIRED, snap.status)
        assertTrue(snap.expired)
        assertEquals("5", expiredHook.get(5, TimeUnit.SECONDS))

        val done = CompletableFuture<Published>()
        // Relink restarts the same task with a fresh URL and publishes through its own callback.
        DownloadHub.relinkDownload(app, "5", url(small), "clip.mp4", "f5") { s, u, p -> done.complete(Published(s, u, p)) }
        val (relinked, _, path) = done.published()
        assertEquals(DownloadStatus.DONE, relinked.status)
        assertArrayEquals(URL(url(small)).readBytes(), File(path).readBytes())
    }

    @Test
    fun failingPrimaryFinishesFromTheBackup() {
        serve()
        // The port is bound and at once closed, so nothing is listening on it when the primary URL
        // is tried.
        val dead = ServerSocket(0).use { "http://127.0.0.1:${it.localPort}/files/$small" }
        val (snap, _, path) = start("6", dead, backup = url(small)).published()
        assertEquals(DownloadStatus.DONE, snap.status)
        assertArrayEquals(URL(url(small)).readBytes(), File(path).readBytes())
    }

    /** A MediaStore whose entries give no stream to write into. */
    class NoStreamMediaStore : ContentProvider() {
        /**
         * Records each delete, so the test can check that the entry made for the export was
         * removed.
         */
        val deleted = mutableListOf<Uri>()
        override fun onCreate() = true
        /**
         * Every insert returns the same entry URI, with 7 appended to the table URI.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri = Uri.withAppendedPath(uri, "7")
        /**
         * Returning no file gives the writer no stream to write into.
         */
        override fun openFile(uri: Uri, mode: String) = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 1.also { deleted += uri }
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 1
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = null
        override fun getType(uri: Uri) = null
    }

    @Test
    fun exportKeepsTheFileWhenMediaStoreGivesNoStream() {
        serve()
        val media = Robolectric.buildContentProvider(NoStreamMediaStore::class.java)
            .create(ProviderInfo().apply { authority = "media" }).get()
        val (_, uri, path) = start("7", url(small)).published()
        assertTrue(uri.startsWith("content://com.calretra.dl.fileprovider/"))
        assertArrayEquals(URL(url(small)).readBytes(), File(path).readBytes())
        // The entry was deleted once, yet a FileProvider URI and the file's bytes were still
        // published.
        assertEquals(1, media.deleted.size)
    }
}
