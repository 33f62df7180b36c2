/*
 * Exercises DownloadViewModel, built from the Robolectric Application, end to end against
 * StubServer, whose base URL goes into the calretra.baseUrl system property before each model is
 * built. Tests log in with KEY, submit file ids and wait through await, which pumps the main
 * looper while the server and the download engine run on their own threads. downloadDone checks
 * that a finished download's snapshot agrees with its saved metadata and that the server received
 * exactly one ack. tearDown cancels every model's scope, stops the server and clears the property.
 */
package app.download

import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.calretra.dl.data.ApiClient
import com.calretra.dl.data.AppPrefs
import com.calretra.dl.data.DownloadStatus
import com.calretra.dl.download.DownloadHub
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/** The view model built from the Application, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class DownloadViewModelTest {
    /**
     * Stays null until serve runs; newVm starts a server with default data when none exists, so a
     * test that needs custom settings must call serve first.
     */
    private var server: StubServer? = null
    private val models = ArrayList<DownloadViewModel>()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // Cancels each model's coroutines so their collectors do not keep running into the next
        // test.
        models.forEach { it.viewModelScope.cancel() }
        server?.stop()
        System.clearProperty("calretra.baseUrl")
    }

    private fun serve(data: JSONObject = StubServer.defaultData()): StubServer =
        StubServer.start(0, data).also { server = it }

    private fun newVm(): DownloadViewModel {
        // The property is set before the model is built, so the model points at this test's
        // server.
        System.setProperty("calretra.baseUrl", (server ?: serve()).baseUrl())
        return DownloadViewModel(app).also { models += it }
    }

    /** Runs the main looper (and its clock) until [done] holds; the server and engine use real threads. */
    private fun await(what: String, done: () -> Boolean) {
        // Each wait gets 30 seconds of real time; check then throws with the label of what was
        // awaited.
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // Moves the main looper's clock 100 ms ahead and runs what falls due, so main-thread
            // delays advance; the sleep gives the real threads time to work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    private fun DownloadViewModel.spawn(block: suspend () -> Unit) = viewModelScope.launch { block() }

    private fun loggedIn(): DownloadViewModel = newVm().apply {
        // Login starts only after the start-up session check has settled.
        await("session check") { !uiState.value.checkingSession }
        viewModelScope.launch(block = LoginAction(this, KEY, null))
        await("login") { uiState.value.loggedIn }
        // The first page that login asks for lands before the test submits anything.
        val settled = System.currentTimeMillis() + 500
        await("first page") { System.currentTimeMillis() > settled }
    }

    /** Submits [fileId] as typed input and waits until the server has it ready. */
    private fun DownloadViewModel.submitReady(fileId: String): Long {
        setInputText(fileId)
        submitLink()
        // Matches only when the newest task (the first in the list) has this file id and is DONE,
        // which is also why the id is read from the first entry.
        await("task $fileId done") { uiState.value.tasks.firstOrNull()?.let { it.fileId == fileId && it.state == "DONE" } == true }
        return uiState.value.tasks.first().id
    }

    private fun DownloadViewModel.downloadDone(id: Long) {
        await("download $id saved") { uiState.value.doneMeta.containsKey(id.toString()) }
        await("ack of $id") { server!!.ackCount(id) == 1 }
        val s = uiState.value
        assertEquals(DownloadStatus.DONE, s.downloads[id.toString()]?.status)
        // The saved metadata must carry the same size and URI as the engine's final snapshot.
        assertEquals(s.downloads[id.toString()]!!.totalBytes, s.doneMeta[id.toString()]!!.sizeBytes)
        assertEquals(s.downloads[id.toString()]!!.savedUri, s.doneMeta[id.toString()]!!.savedUri)
    }

    @Test
    fun startRestoresTheSessionFromTheCookieThenFromTheRememberedKey() {
        loggedIn().submitReady(SMALL)
        // A second model started while the cookie from the first login is still saved must restore
        // the session and list the one submitted task on page 1.
        val byCookie = newVm()
        await("cookie session") { byCookie.uiState.value.loggedIn && byCookie.uiState.value.tasks.size == 1 }
        assertEquals(1, byCookie.uiState.value.page)

        // With the cookie cleared, only the remembered key is left for a third model to log in
        // with.
        AppPrefs(app).cookiePv2u = ""
        val byKey = newVm()
        await("remembered key") { byKey.uiState.value.loggedIn && byKey.uiState.value.tasks.size == 1 }
        assertFalse(byKey.uiState.value.checkingSession)
        assertEquals(SMALL, byKey.uiState.value.tasks.first().fileId)
    }

    @Test
    fun aDirectTaskDownloadsThroughItsVipUrl() {
        val vm = loggedIn()
        val id = vm.submitReady(DIRECT)
        assertTrue(vm.uiState.value.tasks.first().vipUrl!!.isNotBlank())
        vm.fetchDirectLink(vm.uiState.value.tasks.first())
        vm.downloadDone(id)
        // The server must have served at least one byte range for this file.
        assertTrue(server!!.servedRanges(DIRECT).isNotEmpty())
    }

    @Test
    fun aLinkThatExpiresMidDownloadIsRenewedThroughTheTicket() {
        val data = StubServer.defaultData()
        // Links live 2 seconds, and the throttle keeps the transfer slow enough to pause partway
        // through.
        data.getJSONObject("settings").put("urlLifetimeSec", 2).put("throttleBytesPerSec", 256 * 1024)
        serve(data)
        val vm = loggedIn()
        val id = vm.submitReady(BIG)
        vm.fetchDirectLink(vm.uiState.value.tasks.first())
        await("bytes arriving") { (vm.uiState.value.downloads[id.toString()]?.doneBytes ?: 0L) > 0L }
        DownloadHub.pause(app, id.toString())
        val paused = vm.uiState.value.downloads[id.toString()]!!
        // The pause must land before the last byte.
        assertTrue(paused.doneBytes < paused.totalBytes)
        Thread.sleep(2500) // the links handed out with the ticket have expired now
        // Resuming goes on from the kept bytes with links that have expired, so the download can
        // only finish if they are renewed.
        DownloadHub.resume(app, id.toString())
        vm.downloadDone(id)
    }

    @Test
    fun rememberKeyOffForgetsTheSavedKey() {
        val vm = newVm()
        await("session check") { !vm.uiState.value.checkingSession }
        vm.prefs.savedKey = "OLD-KEY"
        // Turns remembering off directly in the state before logging in; the old saved key must
        // then be cleared.
        vm.uiState.value = vm.uiState.value.copy(rememberKey = false)
        vm.spawn { performLogin(vm, KEY) }
        await("login") { vm.uiState.value.loggedIn }
        assertEquals("", vm.prefs.savedKey)
    }

    @Test
    fun anAuthAnswerEndsTheSession() {
        val vm = loggedIn()
        // The server forgets the session: another client logs the same cookie out.
        runBlocking { ApiClient(prefs = AppPrefs(app), baseUrlOverride = server!!.baseUrl()).logout() }
        vm.setInputText(SMALL)
        vm.submitLink()
        await("logged out") { !vm.uiState.value.loggedIn }
        assertEquals("会话已失效，请重新登录", vm.uiState.value.loginMsg)
        assertEquals(ErrorType.ERR, vm.uiState.value.loginMsgKind)
    }

    private companion object {
        /**
         * Login key and file ids that the server's default data must know.
         */
        const val KEY = "TEST-DAY-PASS-01"
        const val SMALL = "Tx9aB4"
        const val BIG = "Vd3kPq8Lm2"
        const val DIRECT = "Dr7Kc2Nw"
    }
}
