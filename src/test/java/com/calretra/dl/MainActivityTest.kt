/*
 * The app's jobs through its screen: MainActivity built by Robolectric as its host builds it,
 * against the stand-in server, driven through the ComposeView hooks (dump, click, setText) and
 * Android (clipboard, shared intents, started activities, toasts, a second start).
 */
package com.calretra.dl

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.calretra.dl.data.ApiClient
import com.calretra.dl.data.AppPrefs
import com.calretra.dl.data.ThemePref
import com.calretra.dl.download.DownloadHub
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import platform.ComposeView
import stubserver.StubServer
import java.time.Duration

/**
 * Drives MainActivity end to end: each test starts the stub server with quick task stages, builds
 * the activity through Robolectric, then reads and works the screen only through the ComposeView
 * hooks and the Android shadows. serve must run before launch, since launch reads the base URL
 * property that serve sets. Helpers that wait run the main looper in steps of 100 ms of looper
 * time, while the server and download engine keep working on real threads. Each activity a test
 * starts is kept, so tearDown can cancel its view model scope and tests can read the newest one's
 * state.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * One application object serves every activity that a single test starts, so preferences
     * written by a first launch are read by a second launch.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by serve; every test calls serve before anything else, and tearDown stops it.
     */
    private lateinit var server: StubServer
    /**
     * Filled by launch in start order, so started.last() is always the newest activity.
     */
    private val started = ArrayList<ActivityController<MainActivity>>()

    /** A fresh process: the view model factory, engine and FileProvider roots of an earlier test's application go. */
    @Before
    fun freshProcess() {
        // Clearing the cached factory makes the next view model request build a fresh factory
        // bound to this test's application.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        DownloadHub::class.java.getDeclaredField("engine").apply { isAccessible = true }.set(null, null)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        // Puts the public folders, Download among them, under the shadow external storage root, so
        // saved files land where a device would put them.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
    }

    @After
    fun tearDown() {
        // Stops the coroutines of each activity's view model, so polling from this test cannot run
        // on into the next one.
        started.forEach { it.get().viewModel.viewModelScope.cancel() }
        server.stop()
        // Clears the property so a later test only sees the URL that its own serve call sets.
        System.clearProperty("calretra.baseUrl")
    }

    /** Starts the server with short task stages, after [tweak] of its settings and data. */
    private fun serve(tweak: JSONObject.(JSONObject) -> Unit = {}) {
        val data = StubServer.defaultData()
        // 60 ms per stage takes a submitted task to ready within a few waits.
        data.getJSONObject("settings").put("stepMs", 60)
        // The receiver is the whole data object and the argument is its settings. So serve {
        // it.put(...) } changes a setting, while serve { getJSONArray("keys")... } edits the key
        // list.
        data.tweak(data.getJSONObject("settings"))
        // Port 0 lets the system pick a free port.
        server = StubServer.start(0, data)
        System.setProperty("calretra.baseUrl", server.baseUrl())
    }

    /** Starts MainActivity as the host does and waits until the session check is over. */
    private fun launch(intent: Intent? = null): ComposeView {
        // setup() runs create, start and resume, as a host does.
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { started += it }
        // The activity's content view has one child, the ComposeView. Returning only once that
        // node shows keeps every test from seeing the loading screen.
        return (controller.get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView).apply { waitFor("外观") }
    }

    /** Runs the main looper (and its clock) until [done] holds for the screen tree; the server and engine use real threads. */
    private fun ComposeView.waitUntil(what: String, done: (String) -> Boolean): String {
        // The deadline is wall-clock time, because the work being waited on runs on real threads
        // rather than on the looper clock.
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            // Moving the looper clock forward fires delayed posts and timers on the main thread,
            // which idle() alone would leave queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val tree = dump()
            if (done(tree)) return tree
            // Throws IllegalStateException with the last screen tree, so a failure shows what was
            // on screen.
            check(System.currentTimeMillis() < end) { "timed out waiting for $what in\n$tree" }
            // Gives the server and engine threads real time between passes.
            Thread.sleep(10)
        }
    }

    /** Waits until a node's text starts with [text] (or, if [gone], none does). */
    private fun ComposeView.waitFor(text: String, gone: Boolean = false) =
        waitUntil(if (gone) "no $text" else text) { ("\"" + text in it) != gone }

    private fun ComposeView.tap(text: String) {
        // Runs only what the click posts right away; work on the clock waits for the next
        // waitUntil.
        click(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun ComposeView.type(find: String, value: String) {
        // Finds the field by the text given in find, such as a label or a hint, then runs the main
        // looper once.
        setText(find, value)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun ComposeView.logIn(key: String = DAY_KEY) {
        type("密钥", key)
        tap("登录")
        // Login is over once the activation message appears.
        waitFor("您的密钥已激活")
        // The first page that login asks for lands before a test submits: its answer would empty the list again.
        val settled = System.currentTimeMillis() + 300
        // The predicate ignores the tree, so this spins about 300 ms of real time while still
        // running the looper.
        waitUntil("the first page") { System.currentTimeMillis() > settled }
    }

    /**
     * Sets a plain-text clip with an empty label on the shadow clipboard that the paste button
     * reads.
     */
    private fun clip(text: String) =
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("", text))

    /** The newest activity started with [action]. */
    private fun startedIntent(action: String): Intent = generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == action }

    /** Logs in, submits [fileId] as typed input and waits until its task is ready. */
    private fun readyTask(fileId: String = SMALL): ComposeView = launch().apply {
        logIn()
        type(INPUT_HINT, fileId)
        tap("立即获取")
        // Returns once the task row reaches the ready state, so download buttons are on screen.
        waitFor("已就绪")
    }

    @Test
    fun loginWithAGoodKeyShowsTheMainScreenWithTheQuota() {
        serve()
        val view = launch()
        view.logIn()
        val tree = view.waitFor("24h不限量")
        // The expected masked key keeps the first four and last two characters of DAY_KEY:
        // "TEST-DAY-PASS-01" becomes "TEST****01".
        assertTrue(tree, "\"TEST****01\"" in tree && "\"已用 0\"" in tree && "\"我的任务\"" in tree)
        assertFalse(tree, "\"登录\"" in tree)
    }

    @Test
    fun aDismissedNoticeStaysDismissedOnTheNextStart() {
        serve()
        launch().apply { waitFor("欢迎使用") }.tap("×")
        // A second launch in the same application shows the saved dismissal, so the notice text is
        // absent.
        assertFalse("\"欢迎使用\"" in launch().dump())
    }

    @Test
    fun theChosenThemeIsKeptOnTheNextStart() {
        serve()
        launch().tap("浅色")
        launch()
        // Reads the theme from the second activity's view model, not from the screen tree.
        assertEquals(ThemePref.LIGHT, started.last().get().viewModel.uiState.value.themePref)
    }

    @Test
    fun textSharedBeforeLoginIsInTheInputAfterLogin() {
        serve()
        // The surrounding spaces and newline check that the shared text is trimmed before it fills
        // the input.
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "  $SMALL \n")
        val tree = launch(send).apply { logIn() }.waitFor(SMALL)
        assertTrue(tree, "TextField \"$SMALL\"" in tree)
    }

    @Test
    fun aFileIdPastedFromTheClipboardIsSubmittedAndItsTaskGetsReady() {
        serve()
        val view = launch().apply { logIn() }
        clip(SMALL)
        view.tap("粘贴")
        // A second tap before the first answer, on the same frame, submits nothing more.
        view.click("立即获取")
        view.tap("立即获取")
        val tree = view.waitFor("已就绪")
        assertTrue(tree, "\"notes.txt" in tree && "\"文件已准备就绪\"" in tree && "TextField \"\"" in tree)
        // A separate client using the same AppPrefs shares the saved session, and the server's
        // total shows how many tasks were created.
        assertEquals(1, runBlocking { ApiClient(prefs = AppPrefs(app), baseUrlOverride = server.baseUrl()).getTasks(1) }.data!!.total)
    }

    @Test
    fun theHighSpeedDownloadEndsDoneOpensTheFileAndItsRecordIsRemoved() {
        serve()
        val view = readyTask()
        view.tap("高速满速下载")
        view.waitFor("本地下载 · 已完成 · 100%")
        view.waitFor("已保存到本机")
        view.tap("打开文件")
        val chooser = startedIntent(Intent.ACTION_CHOOSER)
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString!!.startsWith("content://"))
        view.tap("删除记录")
        view.waitFor("已保存到本机", gone = true)
        // The server counts acks by task id, so the wait ends when the delete has told it about
        // the download.
        view.waitUntil("the ack of the first task (the server numbers tasks from 1001)") { server.ackCount(1001) == 1 }
        // The other methods show again, and no button offers to hide them, since nothing can.
        view.tap("其他下载方式")
        val tree = view.waitFor("浏览器下载")
        assertFalse(tree, "其他下载方式" in tree || "收起其他方式" in tree)
    }

    @Test
    fun aDownloadPausesResumesAndCancels() {
        // 64 KiB/s keeps the BIG file downloading long enough to pause, resume and cancel.
        serve { it.put("throttleBytesPerSec", 64 * 1024) }
        val view = readyTask(BIG)
        view.tap("高速满速下载")
        view.waitFor("暂停")
        view.tap("暂停")
        view.waitFor("本地下载 · 已暂停")
        view.tap("继续")
        view.waitFor("暂停")
        view.tap("取消")
        view.waitFor("本地下载 · 已取消")
    }

    @Test
    fun oneClickResumeBringsATaskWhoseLinkExpiredBackToReady() {
        // A 3-second link lifetime lets the ready task reach its expired state while the test
        // waits.
        serve { it.put("ticketLifetimeSec", 3) }
        val view = readyTask()
        view.waitFor("已过期")
        view.tap("一键续传")
        // The task that comes back ready is expected to carry the label #2.
        assertTrue(view.waitFor("已就绪").contains("\"#2\""))
    }

    @Test
    fun pagesGoForwardAndBackAndTheHistoryExpands() {
        serve()
        // 21 tasks of this key, made before this start: the app opens on page 1 of 2.
        runBlocking {
            val api = ApiClient(prefs = AppPrefs(app), baseUrlOverride = server.baseUrl())
            api.login(DAY_KEY)
            repeat(21) { api.submit(SMALL, relink = true) }
        }
        val view = launch()
        // With pages of twenty, 21 tasks take two pages.
        view.waitFor("第 1 / 2 页 · 共 21 条")
        view.tap("下一页")
        view.waitFor("第 2 / 2 页")
        view.tap("上一页")
        view.waitFor("第 1 / 2 页")
        view.tap("历史任务（19 条）")
        val tree = view.waitFor("收起 ▴")
        // Expanding the history must show the entries from #2 through #20.
        assertTrue(tree, "\"#2\"" in tree && "\"#20\"" in tree)
    }

    @Test
    fun theBrowserFallbackOpensTheBrowserOnceConfirmed() {
        serve()
        val view = readyTask()
        view.tap("浏览器下载")
        view.tap("已知悉，继续下载")
        view.waitFor("已交由系统浏览器备用下载")
        val intent = startedIntent(Intent.ACTION_VIEW)
        // The browser gets the server's signed file route for the file, with its query string.
        assertTrue(intent.dataString, intent.dataString!!.startsWith(server.baseUrl() + "/files/$SMALL?"))
    }

    @Test
    fun feedbackIsSentFromTheAppearancePanel() {
        serve()
        val view = launch().apply { logIn() }
        view.tap("外观 / 反馈")
        view.type("意见反馈", "下载很快")
        view.tap("发送反馈")
        // FB-0001 is the number the fresh server gives its first feedback.
        view.waitFor("已收到反馈（编号 FB-0001）")
    }

    @Test
    fun switchKeyReturnsToLogin() {
        serve()
        val view = launch().apply { logIn() }
        view.tap("切换密钥")
        view.waitFor("记住密钥")
        // Switching keys clears the saved key in preferences as well as going back to login.
        assertEquals("", AppPrefs(app).savedKey)
    }

    @Test
    fun systemMessagesAndQuotaWarningsShow() {
        // Sets the quota of the first key entry to 1. The checks below expect one of one left for
        // COUNT_KEY before a submit, and none after it.
        serve { getJSONArray("keys").getJSONObject(0).put("quota", 1) }
        val view = launch().apply { logIn(COUNT_KEY) }
        val tree = view.waitFor("您的密钥已激活，祝使用愉快。")
        assertTrue(tree, "\"系统消息\"" in tree && "\"剩 1/1 次\"" in tree && "注意" !in tree)
        view.type(INPUT_HINT, SMALL)
        view.tap("立即获取")
        view.waitFor("注意：次数已用完")
        view.waitFor("剩 0/1 次")
    }

    @Test
    fun loginRefusesAnEmptyKeyAndAWrongKey() {
        serve()
        val view = launch()
        view.tap("登录")
        view.waitFor("请输入密钥")
        view.type("密钥", "TEST-NO-SUCH-KEY")
        view.tap("登录")
        view.waitFor("密钥无效，请检查后重试")
        assertFalse("切换密钥" in view.dump())
    }

    @Test
    fun anEmptyClipboardAURLEmptyInputAndEmptyFeedbackAreRefused() {
        serve()
        val view = launch().apply { logIn() }
        view.tap("粘贴")
        // The empty-clipboard refusal is a toast, not a screen node, so it is read through
        // ShadowToast.
        view.waitUntil("the toast") { ShadowToast.getTextOfLatestToast() == "剪贴板为空" }
        view.tap("立即获取")
        view.waitFor("请输入 116 盘分享链接或文件 ID")
        // The full share-link form; the test expects paste to refuse it and keep it in the input.
        clip("https://www.116pan.xyz/f/$SMALL")
        view.tap("粘贴")
        view.waitFor("无法识别的链接或文件 ID")
        view.tap("立即获取")
        // An accepted link would be in flight now ("提交中…") or already taken out of the input.
        val tree = view.dump()
        // The input still holds the refused link and the submit button shows its idle text, so
        // nothing was submitted.
        assertTrue(tree, "TextField \"https://www.116pan.xyz/f/$SMALL\"" in tree && "\"立即获取\"" in tree)
        view.tap("外观 / 反馈")
        view.tap("发送反馈")
        view.waitFor("请填写反馈内容")
    }

    /**
     * INPUT_HINT finds the task input by its hint; SMALL and BIG are file ids the default server
     * data serves.
     */
    private companion object {
        const val DAY_KEY = "TEST-DAY-PASS-01"
        const val COUNT_KEY = "TEST-COUNT-0005"
        const val SMALL = "Tx9aB4"
        const val BIG = "Vd3kPq8Lm2"
        const val INPUT_HINT = "https://www.116pan.xyz/f/xxxx 或文件短码"
    }
}
