/*
 * Data-layer tests: ApiClient with AppPrefs from a Robolectric context, against the stand-in
 * server on a free loopback port. One test per job (login, submit to DONE, ticket to a ranged
 * file GET), then the rules those rest on: key errors, session loss and keeping, pages, ticket
 * expiry, download acks and the done-record cap.
 */
package com.calretra.dl.data

import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/**
 * Checks ApiClient against a fresh stub server on a free port, with AppPrefs holding the session
 * cookie and CSRF token between calls. api() starts the server and binds a client to it, and
 * loggedIn adds a login that must succeed. followToDone polls one task and gathers its logs until
 * the task reaches DONE, and doneTask submits the small file and waits for that. Every test except
 * the last one runs inside runBlocking, and tearDown stops the server only when a test started
 * one.
 */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private val countKey = "TEST-COUNT-0005"
    private val dayKey = "TEST-DAY-PASS-01"
    private val smallFile = "Tx9aB4"
    /**
     * Null until api() runs, so the done-record test, which starts no server, tears down cleanly.
     */
    private var server: StubServer? = null
    private lateinit var prefs: AppPrefs

    @Before fun setUp() { prefs = AppPrefs(RuntimeEnvironment.getApplication()) }

    @After fun tearDown() { server?.stop() }

    private fun api(ticketLifetimeSec: Int = 900): ApiClient {
        val data = StubServer.defaultData()
        // 40 ms stages keep polling short; ticketLifetimeSec sets how long issued tickets stay
        // valid.
        data.getJSONObject("settings").put("stepMs", 40).put("ticketLifetimeSec", ticketLifetimeSec)
        val s = StubServer.start(0, data).also { server = it }
        return ApiClient(prefs = prefs, baseUrlOverride = s.baseUrl())
    }

    private suspend fun loggedIn(key: String, ticketLifetimeSec: Int = 900) =
        api(ticketLifetimeSec).also { assertTrue(it.login(key).ok) }

    /**
     * Each call asks only for logs after the last log id seen, so the list holds each log once and
     * in order, and the loop returns at the first DONE answer.
     */
    private suspend fun followToDone(api: ApiClient, id: Long): Pair<TaskItem, List<LogItem>> {
        val logs = ArrayList<LogItem>()
        var after = 0L
        while (true) {
            val r = api.getTask(id, after, 5).data!!
            logs += r.logs
            after = r.lastLogId
            if (r.task!!.state == "DONE") return r.task!! to logs
        }
    }

    private suspend fun doneTask(api: ApiClient) = followToDone(api, api.submit(smallFile).data!!.taskId).first

    @Test fun loginWithGoodKeyKeepsCookieAndCsrf() = runBlocking {
        val r = api().login(countKey)
        // A count key starts with a quota of 5 remaining.
        assertEquals(true to 5, r.ok to r.data!!.quota.remaining)
        assertTrue(prefs.cookiePv2u.isNotEmpty())
        assertEquals(r.data!!.csrfToken, prefs.csrfToken)
        // A new client built on the same prefs is still logged in, so the session lives in
        // AppPrefs, not in the client.
        val later = ApiClient(prefs = prefs, baseUrlOverride = server!!.baseUrl())
        assertTrue(later.session().data!!.loggedIn)
    }

    @Test fun submittedBareIdReachesDoneWithLogsAndDelivery() = runBlocking {
        val api = loggedIn(countKey)
        val sub = api.submit(smallFile).data!!
        // Submitting takes one use: 5 becomes 4.
        assertEquals("PENDING" to 4, sub.task!!.state to sub.quota!!.remaining)
        val (task, logs) = followToDone(api, sub.taskId)
        assertEquals(listOf("submit", "dispatch", "share", "captcha", "generate", "done"), logs.map { it.stage })
        val d = task.directDelivery!!
        assertTrue(task.isReadyToDownload && d.ticket.isNotEmpty())
        assertTrue(d.expiresAtMs!! > System.currentTimeMillis())
    }

    @Test fun exchangedTicketGivesRangedFileBytes() = runBlocking {
        val api = loggedIn(countKey)
        // A done task's id is turned into a ticket, and the ticket is exchanged for the file URL,
        // size and hash.
        val x = api.exchangeTicket(api.issueTicket(doneTask(api).id).data!!).data!!
        val http = OkHttpClient()
        val whole = http.newCall(Request.Builder().url(x.primaryUrl).build()).execute().use { it.body!!.bytes() }
        assertEquals(x.expectedSize, whole.size.toLong())
        val sha = MessageDigest.getInstance("SHA-256").digest(whole).joinToString("") { "%02x".format(it) }
        assertEquals(x.sha256, sha)
        // HTTP ranges are inclusive, so bytes 1000-1999 is 1000 bytes, matching copyOfRange(1000,
        // 2000) with its exclusive end.
        val ranged = Request.Builder().url(x.primaryUrl).header("Range", "bytes=1000-1999").build()
        http.newCall(ranged).execute().use {
            assertEquals("bytes 1000-1999/${whole.size}", it.header("Content-Range"))
            assertArrayEquals(whole.copyOfRange(1000, 2000), it.body!!.bytes())
        }
    }

    @Test fun wrongOrEmptyKeyFailsWithServerMessage() = runBlocking {
        val api = api()
        val bad = api.login("NOT-A-KEY")
        assertEquals("BAD_KEY" to "密钥无效，请检查后重试", bad.code to bad.message)
        // A blank key is refused with a prompt instead of the server's bad-key answer, and no
        // cookie is saved.
        assertEquals("请输入密钥", api.login("  ").message)
        assertEquals("", prefs.cookiePv2u)
    }

    @Test fun logoutAndAuthAnswerClearSavedSession() = runBlocking {
        val api = loggedIn(dayKey)
        val cookie = prefs.cookiePv2u
        api.logout()
        assertEquals("" to "", prefs.cookiePv2u to prefs.csrfToken)
        // The server dropped the session too: its old cookie now draws AUTH, which clears it again.
        prefs.cookiePv2u = cookie
        prefs.csrfToken = "stale"
        // Makes the client read the cookie and token again after they were changed in prefs.
        api.syncFromPrefs()
        val r = api.getTasks(1)
        assertEquals("AUTH" to 401, r.code to r.httpStatus)
        assertEquals("" to "", prefs.cookiePv2u to prefs.csrfToken)
    }

    @Test fun badTicket401KeepsSession() = runBlocking {
        val api = loggedIn(dayKey)
        // A bad ticket also gets 401, but with the BAD_TICKET code, and that does not clear the
        // session the way AUTH does.
        val r = api.exchangeTicket("tk_unknown")
        assertEquals("BAD_TICKET" to 401, r.code to r.httpStatus)
        assertTrue(prefs.cookiePv2u.isNotEmpty() && api.session().data!!.loggedIn)
    }

    @Test fun tasksComeInPagesOfTwentyNewestFirst() = runBlocking {
        val api = loggedIn(dayKey)
        repeat(21) { api.submit(smallFile, relink = true) }
        val p1 = api.getTasks(1).data!!
        val p2 = api.getTasks(2).data!!
        assertEquals(listOf(20, 2, 21), listOf(p1.items.size, p1.pages, p1.total))
        // Ids are consecutive and newest first, so page 2 holds the id 20 below page 1's first:
        // with ids 1001 to 1021, that is 1021 - 20 = 1001.
        assertEquals(p1.items.first().id - 20, p2.items.single().id)
    }

    @Test fun expiredTicketGivesR2Expired() = runBlocking {
        // A lifetime of 0 makes the ticket expired as soon as the task is done, which the exchange
        // answers with 410.
        val api = loggedIn(countKey, ticketLifetimeSec = 0)
        val r = api.exchangeTicket(doneTask(api).directDelivery!!.ticket)
        assertEquals("R2_EXPIRED" to 410, r.code to r.httpStatus)
    }

    @Test fun taskDownloadedCounts404And410AsDone() = runBlocking {
        val api = loggedIn(countKey, ticketLifetimeSec = 0)
        val task = doneTask(api)
        // An id the server does not know still reports true, and so does the expired ticket; only
        // the real task's ack is counted.
        assertTrue(api.notifyTaskDownloaded(taskId = 999_999))
        assertTrue(api.notifyTaskDownloaded(ticket = task.directDelivery!!.ticket))
        assertEquals(1, server!!.ackCount(task.id))
    }

    @Test fun doneRecordsKeepThe120Newest() {
        (0L..120L).shuffled().forEach { prefs.saveDoneMeta("t$it", DoneMeta(doneAt = it)) }
        val kept = prefs.loadDoneMeta()
        assertEquals(120, kept.size)
        assertFalse("t0" in kept)
    }
}
