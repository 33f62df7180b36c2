/*
 * Wraps the service's JSON HTTP API: each public suspend method builds a JSONObject body, calls
 * requestJson (which moves to the IO dispatcher and runs executeOnce), then maps the RawResp into
 * an ApiResult holding a typed response. executeOnce attaches the pv2u cookie and, for POST, the
 * CSRF token, reading both from volatile in-memory copies. Any response's Set-Cookie can replace
 * the cookie. Those copies are seeded from prefs at construction, refreshed by login and session,
 * reloaded by syncFromPrefs, and wiped by logout or any AUTH/401 response. parseTask and
 * parseQuota turn loosely shaped JSON into model objects, filling in defaults for missing or null
 * fields.
 */
package com.calretra.dl.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * 业务 API 的 HTTP 客户端。
 *
 * 1) 每个请求带 Accept: application/json 与 User-Agent / X-Client / X-SF-Engine / X-Device 请求头。
 * 2) pv2u 以 Cookie 头发送；响应 Set-Cookie 中的 pv2u 写回内存并持久化。
 * 3) CSRF 由 login / session 返回并持久化；AUTH 或 401 时清除 cookie+csrf。
 * 4) 响应文本→JSON，错误码 / 提示归一化。
 */
class ApiClient(
    private val okHttp: OkHttpClient = defaultOkHttp(),
    private val prefs: AppPrefs? = null,
    private val baseUrlOverride: String? = null,
    devId: String? = null,
) {
    companion object {
        const val USER_AGENT = "CalreTra-Android/2.5.2"
        const val CLIENT_HEADER = "calretra-android/2.5.2"
        /**
         * Content type of every POST body; executeOnce sends an empty "{}" object under it when no
         * body is given.
         */
        private val JSON_MEDIA = "application/json; charset=utf-8".toMediaType()

        /**
         * Shared default client; its 15 s read timeout matches the value executeOnce treats as "no
         * override", so default calls reuse this instance unchanged.
         */
        fun defaultOkHttp(): OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(12, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()
    }

    /* 会话态内存副本 */
    @Volatile private var memCookie: String = prefs?.cookiePv2u ?: ""
    /**
     * Volatile because requests run on IO threads while clearAuthMemory, syncFromPrefs and the
     * getters may be called from elsewhere; an empty string means no header is sent.
     */
    @Volatile private var memCsrf: String = prefs?.csrfToken ?: ""

    /**
     * The constructor argument wins over prefs.deviceId; an empty result suppresses the X-Device
     * header and is sent as an empty "device" in feedback.
     */
    private val devId: String = devId ?: prefs?.deviceId ?: ""

    /**
     * Resolves the request base: a non-blank override with trailing slashes stripped, otherwise
     * SiteOption.PRIMARY.baseUrl. Paths all begin with "/", so stripping avoids a doubled slash.
     */
    private fun activeBaseUrl(): String {
        val o = baseUrlOverride
        if (!o.isNullOrBlank()) return o.trimEnd('/')
        return SiteOption.PRIMARY.baseUrl
    }

    private fun alternateBaseUrl(): String? = null

    /** 单次请求 + 错误归一；不做备用源切换 */
    private fun executeOnce(
        baseUrl: String,
        method: String,
        path: String,
        body: JSONObject?,
        timeoutSec: Int,
    ): RawResp {
        // Only a read timeout other than 15 s builds a derived client through newBuilder, which
        // keeps okHttp's connection pool and other settings. A timeout of 15 reuses okHttp exactly
        // as configured, whatever its own read timeout is.
        val client = if (timeoutSec != 15) {
            okHttp.newBuilder().readTimeout(timeoutSec.toLong(), TimeUnit.SECONDS).build()
        } else okHttp
        val req = Request.Builder()
            .url(baseUrl + path)
            .apply {
                addHeader("Accept", "application/json")
                addHeader("User-Agent", USER_AGENT)
                addHeader("X-Client", CLIENT_HEADER)
                addHeader("X-SF-Engine", CLIENT_HEADER)
                if (devId.isNotEmpty()) addHeader("X-Device", devId)
                // Only the bare pv2u value is kept in memory, so the name is re-attached here.
                if (memCookie.isNotEmpty()) addHeader("Cookie", "pv2u=$memCookie")
                if (method == "POST") {
                    // CSRF goes only on POST; GET requests never carry it even when one is stored.
                    if (memCsrf.isNotEmpty()) addHeader("X-CSRF-Token", memCsrf)
                    // A null body still produces a JSON body, so POST never goes out without
                    // content.
                    val reqBody = (body ?: JSONObject()).toString().toRequestBody(JSON_MEDIA)
                    method("POST", reqBody)
                } else {
                    method("GET", null)
                }
            }
            .build()

        return try {
            client.newCall(req).execute().use { resp ->
                extractPv2uCookie(resp.headers("Set-Cookie"))
                val text = resp.body?.string().orEmpty()
                val json = try {
                    // A blank body or text that is not a JSON object (HTML error page, array,
                    // truncated text) yields null instead of throwing, and falls through to the
                    // failure branch.
                    if (text.isNotBlank()) JSONObject(text) else null
                } catch (e: Exception) { null }

                val code = json?.optString("code", "") ?: ""
                // A missing "ok" field defers to the HTTP status. For example, HTTP 200 with
                // {"ok":false} is treated as a failure, and HTTP 500 without an "ok" field is too.
                val okFlag = json?.optBoolean("ok", resp.isSuccessful) ?: resp.isSuccessful
                // A 401 carrying code BAD_TICKET is treated as a ticket problem and keeps the
                // session; any other 401, or code AUTH at any status, drops both the memory copies
                // and the prefs session.
                if (code == "AUTH" || (resp.code == 401 && code != "BAD_TICKET")) {
                    // AUTH 或 401（BAD_TICKET 除外）：清除认证
                    clearAuthMemory()
                    prefs?.clearSession(false)
                }
                // Success needs all three: the ok flag, a 2xx status and a parsed object. A 204 or
                // an empty 200 body therefore fails, with message "请求失败（HTTP 204）" or the 200
                // equivalent.
                if (okFlag && resp.isSuccessful && json != null) {
                    RawResp(true, resp.code, json)
                } else {
                    val message = json?.optString("message", "")
                        ?.takeIf { it.isNotBlank() }
                        ?: "请求失败（HTTP ${resp.code}）"
                    val hint = json?.optString("hint", "") ?: ""
                    // A 401 without a server code is reported as "AUTH", so callers see a single
                    // code for lost sessions; other codes pass through, and message and hint go
                    // through TargetParser.cleanErrText.
                    RawResp(
                        false, resp.code, json,
                        code = if (resp.code == 401 && code.isEmpty()) "AUTH" else code,
                        message = TargetParser.cleanErrText(message),
                        hint = TargetParser.cleanErrText(hint),
                    )
                }
            }
        } catch (e: IOException) {
            // Only IOException (timeouts, DNS, refused connection) lands here. Status 0 is the
            // marker requestJson uses to tell network failure from an HTTP error.
            RawResp(false, 0, null, code = "NETWORK", message = "网络连接失败，请检查网络后重试")
        }
    }

    /** 从 Set-Cookie 头中取出 pv2u 并保存 */
    private fun extractPv2uCookie(setCookies: List<String>) {
        for (header in setCookies) {
            // Only the name=value part before the first ';' matters. For example, "pv2u=abc;
            // Path=/; HttpOnly" yields "abc".
            val first = header.substringBefore(';').trim()
            if (first.startsWith("pv2u=")) {
                // An empty value such as "pv2u=; Max-Age=0" is stored as empty, which stops the
                // Cookie header. When several headers match, the last one wins.
                val value = first.substring(5).trim()
                memCookie = value
                prefs?.cookiePv2u = value
            }
        }
    }

    /** 在 IO 线程执行请求；允许切源时，网络错误或 5xx 改走备用域名 */
    private suspend fun requestJson(
        method: String,
        path: String,
        body: JSONObject? = null,
        allowFailover: Boolean = false,
        readTimeoutSec: Int = 15,
    ): RawResp = withContext(Dispatchers.IO) {
        // Every attempt starts from the primary or override base, never from a previously used
        // alternate.
        val base = activeBaseUrl()
        var resp = executeOnce(base, method, path, body, readTimeoutSec)
        if (!resp.ok && allowFailover) {
            // Client errors (1–499 after a failure) are returned as-is. Only network failures
            // (status 0) and 5xx responses go on to a second attempt.
            if (resp.status != 0 && resp.status < 500) return@withContext resp
            // If no alternate base is available, the first response is returned unchanged.
            val alt = alternateBaseUrl() ?: return@withContext resp
            resp = executeOnce(alt, method, path, body, readTimeoutSec)
        }
        // Without allowFailover, any failure is returned from the single attempt.
        resp
    }

    /** 原始响应 */
    data class RawResp(
        val ok: Boolean,
        val status: Int,
        val json: JSONObject?,
        val code: String = "",
        val message: String = "",
        val hint: String = "",
    )

    /**
     * A null object yields a default QuotaInfo. login relies on this, while session and the list
     * calls pass null through instead of calling here.
     */
    private fun parseQuota(obj: JSONObject?): QuotaInfo {
        if (obj == null) return QuotaInfo()
        /**
         * Blank entries are skipped and the rest are cleaned for display; a missing "problems"
         * array leaves the list empty.
         */
        val problems = ArrayList<String>()
        val arr = obj.optJSONArray("problems")
        if (arr != null) {
            for (i in 0 until arr.length()) {
                val s = arr.optString(i, "")
                if (s.isNotBlank()) problems.add(TargetParser.cleanErrText(s))
            }
        }
        /**
         * remaining stays null when absent or JSON null, so callers can tell "unknown" from an
         * explicit 0.
         */
        val remaining = if (!obj.isNull("remaining") && obj.has("remaining")) obj.optInt("remaining") else null
        val expiresAt = if (!obj.isNull("expiresAt") && obj.has("expiresAt")) {
            obj.optString("expiresAt").takeIf { it.isNotBlank() }
        } else null
        /**
         * Arguments are positional and must follow QuotaInfo's constructor order. keyCode falls
         * back to keyMask, then to "已登录". unlimited defaults to true only when keyType is "day",
         * and dayHours defaults to 24.
         */
        return QuotaInfo(
            obj.optString("keyType", "count"),
            obj.optString("keyCode", obj.optString("keyMask", "已登录")),
            obj.optInt("quota", 0),
            obj.optInt("used", 0),
            remaining,
            obj.optBoolean("unlimited", obj.optString("keyType") == "day"),
            expiresAt,
            obj.optInt("dayHours", 24),
            problems,
            obj.optBoolean("usable", true),
        )
    }

    /**
     * Builds a TaskItem from one task object; cached comes from the submit envelope and is OR-ed
     * with the task's own flag.
     */
    private fun parseTask(obj: JSONObject, cached: Boolean = false): TaskItem {
        // isNull is checked first because optString returns the text "null" for a JSON null; a
        // blank or null vipUrl becomes null.
        val vipUrl = if (!obj.isNull("vipUrl")) {
            obj.optString("vipUrl", "").takeIf { it.isNotBlank() }
        } else null
        // name and expiresAtMs start from vipUrl metadata and are declared var, because both may
        // be overridden below.
        var (name, expiresAtMs) = TargetParser.parseVipMeta(vipUrl)

        val p = obj.optJSONObject("progress")
        // Values are clamped so the UI never sees impossible numbers: pct 130 becomes 100 and -5
        // becomes 0, and negative byte, speed and time values become 0.
        val progress = if (p != null) TaskProgress(
            p.optString("stage", ""),
            p.optInt("pct", 0).coerceIn(0, 100),
            p.optLong("doneBytes", 0L).coerceAtLeast(0L),
            p.optLong("totalBytes", 0L).coerceAtLeast(0L),
            p.optLong("speedBps", 0L).coerceAtLeast(0L),
            p.optLong("etaSec", 0L).coerceAtLeast(0L),
            p.optInt("elapsedSec", 0).coerceAtLeast(0),
            p.optString("fileName", ""),
            TargetParser.cleanErrText(p.optString("message", "")),
            p.optString("updatedAt", ""),
        ) else null

        val deliveriesArr = obj.optJSONArray("deliveries")
        val deliveries = ArrayList<DeliveryItem>(deliveriesArr?.length() ?: 0)
        if (deliveriesArr != null) {
            for (i in 0 until deliveriesArr.length()) {
                // Non-object entries are skipped rather than failing the whole task.
                val d = deliveriesArr.optJSONObject(i) ?: continue
                // The raw expiry text is kept and also converted to milliseconds by
                // TargetParser.parseLocalIsoMs. A JSON null becomes "" rather than the text
                // "null".
                val deliveryExpiresAt = if (d.isNull("expiresAt")) "" else d.optString("expiresAt", "")
                deliveries.add(
                    DeliveryItem(
                        d.optString("channel", ""),
                        d.optBoolean("ready", false),
                        d.optBoolean("browserFallbackEligible", false),
                        d.optBoolean("requireEngine", true),
                        if (d.isNull("r2ObjectId")) "" else d.optString("r2ObjectId", ""),
                        if (d.isNull("ticket")) "" else d.optString("ticket", ""),
                        deliveryExpiresAt,
                        TargetParser.parseLocalIsoMs(deliveryExpiresAt),
                        if (d.isNull("url")) "" else d.optString("url", ""),
                        if (d.isNull("code")) "" else d.optString("code", ""),
                    )
                )
            }
        }

        // 显示名优先级：displayName → fileName → progress.fileName → vipUrl 元数据
        val displayName = obj.optString("displayName", "").takeIf { it.isNotBlank() }
            ?: obj.optString("fileName", "").takeIf { it.isNotBlank() }
            ?: progress?.fileName?.takeIf { it.isNotBlank() }
        // Without any display name, the name from vipUrl metadata stays.
        if (displayName != null) name = displayName

        val expiresInMin = if (!obj.isNull("expiresInMin") && obj.has("expiresInMin")) {
            obj.optInt("expiresInMin")
        } else null
        // 过期时间优先级：r2_app 投递 → vipUrl 元数据 → expiresInMin 推算
        val r2Expires = deliveries.firstOrNull { it.channel == "r2_app" }?.expiresAtMs
        // The r2_app delivery's expiry wins, then the vipUrl metadata, then a relative estimate.
        // For example, expiresInMin 30 gives now + 1,800,000 ms. If none apply, the result stays
        // null.
        expiresAtMs = r2Expires ?: expiresAtMs ?: expiresInMin?.let { it * 60000L + System.currentTimeMillis() }

        // A size of 0 or less falls back to progress.totalBytes, then to 0.
        val fileSize = obj.optLong("fileSize", 0L).takeIf { it > 0L } ?: progress?.totalBytes ?: 0L
        val doneAt = if (!obj.isNull("doneAt")) {
            obj.optString("doneAt", "").takeIf { it.isNotBlank() }
        } else null

        // Also positional. fileId falls back to the "short" field, state defaults to "PENDING",
        // and costCredits is at least 1 even if the server sends 0.
        return TaskItem(
            obj.optLong("id", 0L),
            obj.optInt("seq", 0),
            obj.optString("state", "PENDING"),
            obj.optString("fileId", obj.optString("short", "")),
            name,
            fileSize,
            vipUrl,
            TargetParser.cleanErrText(obj.optString("err", "")),
            obj.optString("createdAt", ""),
            doneAt,
            expiresInMin,
            expiresAtMs,
            cached || obj.optBoolean("cached", false),
            obj.optString("canonicalSha256", ""),
            obj.optString("deliveryMode", ""),
            obj.optInt("costCredits", 1).coerceAtLeast(1),
            progress,
            deliveries,
        )
    }

    /* ---------- 会话（CSRF 从 /api/user/session 拿） ---------- */
    suspend fun session(): ApiResult<SessionResponse> {
        // Failover is allowed because a session check is a read-only GET.
        val r = requestJson("GET", "/api/user/session", allowFailover = true)
        val j = r.json
        return if (r.ok && j != null) {
            val loggedIn = j.optBoolean("loggedIn", false)
            val csrf = j.optString("csrfToken", "")
            // The CSRF is stored only for a logged-in session with a token; otherwise the previous
            // token stays in memory and prefs, although the response still reports whatever the
            // server sent.
            if (loggedIn && csrf.isNotEmpty()) {
                memCsrf = csrf
                prefs?.csrfToken = csrf
            }
            val q = j.optJSONObject("quota")
            // quota stays null when absent, unlike login, which always gets a QuotaInfo.
            ApiResult(true, SessionResponse(loggedIn, csrf, q?.let { parseQuota(it) }, j.optBoolean("submitEnabled", true)),
                httpStatus = r.status)
        } else ApiResult(false, code = r.code, message = r.message, httpStatus = r.status)
    }

    /* ---------- 登录 ---------- */
    suspend fun login(key: String): ApiResult<LoginResponse> {
        // The key is trimmed before sending, so surrounding whitespace from input does not reach
        // the server.
        val body = JSONObject().put("key", key.trim())
        val r = requestJson("POST", "/api/user/login", body, allowFailover = true)
        val j = r.json
        return if (r.ok && j != null) {
            val csrf = j.optString("csrfToken", "")
            // The pv2u cookie was already captured by executeOnce from Set-Cookie; only the CSRF
            // needs storing here.
            if (csrf.isNotEmpty()) { memCsrf = csrf; prefs?.csrfToken = csrf }
            ApiResult(true, LoginResponse(csrf, parseQuota(j.optJSONObject("quota")),
                j.optBoolean("submitEnabled", true)), httpStatus = r.status)
        } else ApiResult(false, code = r.code, message = r.message, hint = r.hint, httpStatus = r.status)
    }

    /* ---------- 登出 ---------- */
    suspend fun logout(): ApiResult<Unit> {
        // The request runs first so it still carries the cookie and CSRF. Its result is ignored:
        // local state is cleared and success is returned even when offline.
        requestJson("POST", "/api/user/logout", JSONObject())
        clearAuthMemory()
        prefs?.clearSession(clearSavedKey = false)
        return ApiResult(true, Unit)
    }

    /**
     * Clears only the in-memory copies; callers that also need prefs cleared call clearSession
     * themselves, as executeOnce and logout do.
     */
    fun clearAuthMemory() { memCookie = ""; memCsrf = "" }

    /* ---------- 远程消息 ---------- */
    suspend fun getMessages(): ApiResult<List<MessageItem>> {
        val r = requestJson("GET", "/api/user/messages", allowFailover = true)
        val j = r.json
        return if (r.ok && j != null) {
            val arr = j.optJSONArray("items") ?: JSONArray()
            // Non-object entries are dropped, and missing fields default to empty text, level
            // "info" and unread.
            val list = (0 until arr.length()).mapNotNull { idx ->
                arr.optJSONObject(idx)?.let { it ->
                    MessageItem(it.optLong("id", 0), it.optString("title", ""), it.optString("body", ""),
                        it.optString("createdAt", ""), it.optString("level", "info"), it.optBoolean("read", false),
                        it.optString("url", ""), it.optString("urlText", ""))
                }
            }
            ApiResult(true, list, httpStatus = r.status)
        } else ApiResult(false, code = r.code, message = r.message, httpStatus = r.status)
    }

    suspend fun markMessagesRead(): ApiResult<Unit> {
        // No failover, and the status and code are not forwarded; only ok and the message reach
        // the caller.
        val r = requestJson("POST", "/api/user/messages/read", JSONObject())
        return ApiResult(r.ok, if (r.ok) Unit else null, message = r.message)
    }

    /* ---------- 远程公告 ---------- */
    suspend fun getPublicNotices(): ApiResult<List<NoticeItem>> {
        val r = requestJson(
            "GET",
            "/api/client/notices?client=web",
            allowFailover = true
        )
        val j = r.json
        return if (r.ok && j != null) {
            val arr = j.optJSONArray("items") ?: JSONArray()
            // Same tolerant mapping as messages: non-object entries are dropped and level defaults
            // to "info".
            val list = (0 until arr.length()).mapNotNull { idx ->
                arr.optJSONObject(idx)?.let { it ->
                    NoticeItem(
                        it.optLong("id", 0),
                        it.optString("title", ""),
                        it.optString("body", ""),
                        it.optString("level", "info"),
                        it.optBoolean("pinned", false),
                        it.optBoolean("showOnLogin", false),
                        it.optString("url", ""),
                        it.optString("urlText", ""),
                        it.optString("passcode", ""),
                    )
                }
            }
            ApiResult(true, list, httpStatus = r.status)
        } else ApiResult(false, code = r.code, message = r.message, httpStatus = r.status)
    }

    /* ---------- 客户端版本（GET /api/client/version） ---------- */
    suspend fun getVersion(): ApiResult<VersionResponse> {
        val r = requestJson("GET", "/api/client/version", allowFailover = true)
        val j = r.json
        return if (r.ok && j != null) ApiResult(true, VersionResponse(
            clientVersion = j.optString("clientVersion", ""),
            androidVersion = j.optString("androidVersion", j.optString("clientVersion", "")),
            androidDownloadUrl = j.optString("androidDownloadUrl", ""),
            minVersion = j.optString("minVersion", ""),
            notes = j.optString("notes", ""),
        ), httpStatus = r.status)
        else ApiResult(false, code = r.code, message = r.message, httpStatus = r.status)
    }

    /* ---------- 下载后确认（POST /api/user/task-downloaded） ---------- */
    suspend fun notifyTaskDownloaded(ticket: String = "", taskId: Long = 0): Boolean {
        // With neither identifier, no request is made and false is returned.
        if (ticket.isBlank() && taskId <= 0) return false
        val body = JSONObject().apply {
            if (ticket.isNotBlank()) put("ticket", ticket)
            if (taskId > 0) put("taskId", taskId)
        }
        // 最多 3 次，重试前分别退避 1.2s / 2.8s；404/410 也视为已确认
        val delays = longArrayOf(0, 1200, 2800)
        for (d in delays) {
            if (d > 0) delay(d)
            val r = requestJson("POST", "/api/user/task-downloaded", body, readTimeoutSec = 15)
            // A 404 or 410 ends the retries as success; other failures, including network errors,
            // try again until the delays run out.
            if (r.ok || r.status == 404 || r.status == 410) return true
        }
        return false
    }

    /* ---------- 票据兑换：POST /api/client/ticket/exchange { ticket } ---------- */
    suspend fun exchangeTicket(ticket: String): ApiResult<TicketExchangeResponse> {
        val body = JSONObject().put("ticket", ticket)
        // A 20 s read timeout makes executeOnce build a derived client for this call.
        val r = requestJson("POST", "/api/client/ticket/exchange", body, readTimeoutSec = 20)
        val j = r.json
        return if (r.ok && j != null) ApiResult(true, TicketExchangeResponse(
            taskId = j.optLong("taskId", 0),
            r2ObjectId = j.optString("r2ObjectId", ""),
            saveName = j.optString("saveName", ""),
            expectedSize = j.optLong("expectedSize", 0),
            sha256 = j.optString("sha256", ""),
            primaryUrl = j.optString("primaryUrl", ""),
            cdnUrl = j.optString("cdnUrl", ""),
            cdnHost = j.optString("cdnHost", ""),
            expiresAt = j.optString("expiresAt", ""),
            leaseUntil = j.optString("leaseUntil", ""),
        ), httpStatus = r.status)
        else ApiResult(false, code = r.code, message = r.message, httpStatus = r.status)
    }

    /* ---------- 租约心跳：POST /api/client/ticket/keepalive { ticket, refreshUrl } ---------- */
    suspend fun keepaliveTicket(ticket: String, refreshUrl: Boolean = true): ApiResult<KeepaliveResponse> {
        val body = JSONObject().put("ticket", ticket).put("refreshUrl", refreshUrl)
        // No failover: a lease heartbeat is a single attempt, and the caller decides whether to
        // retry.
        val r = requestJson("POST", "/api/client/ticket/keepalive", body, allowFailover = false, readTimeoutSec = 15)
        val j = r.json
        return if (r.ok && j != null) ApiResult(true, KeepaliveResponse(
            leaseUntil = j.optString("leaseUntil", ""),
            debounced = j.optBoolean("debounced", false),
            primaryUrl = j.optString("primaryUrl", ""),
            cdnUrl = j.optString("cdnUrl", ""),
            expiresAt = j.optString("expiresAt", ""),
        ), httpStatus = r.status)
        else ApiResult(false, code = r.code, message = r.message, httpStatus = r.status)
    }

    /* ---------- 任务 ---------- */

    /** 签发票据：POST /api/client/ticket/issue → { ticket } */
    suspend fun issueTicket(taskId: Long): ApiResult<String> {
        val body = JSONObject().put("taskId", taskId)
        val r = requestJson("POST", "/api/client/ticket/issue", body)
        val j = r.json
        return if (r.ok && j != null) {
            val t = j.optString("ticket", "")
            // A successful response without a ticket is turned into a BAD_TICKET failure, the same
            // code that executeOnce exempts from clearing the session on 401.
            if (t.isBlank()) ApiResult(false, code = "BAD_TICKET", message = "高速通道授权获取失败", httpStatus = r.status)
            else ApiResult(true, t, httpStatus = r.status)
        } else ApiResult(false, code = r.code, message = r.message, httpStatus = r.status)
    }

    /* ---------- 提交 ---------- */
    suspend fun submit(target: String, relink: Boolean = false, deliveryMode: String = "r2_app"): ApiResult<SubmitResponse> {
        val body = JSONObject().put("target", target).put("deliveryMode", deliveryMode)
        // relink is sent only when true, so the default request omits the field entirely.
        if (relink) body.put("relink", true)
        val r = requestJson("POST", "/api/user/submit", body)
        val j = r.json
        return if (r.ok && j != null) {
            val taskJ = j.optJSONObject("task")
            val cached = j.optBoolean("cached", false)
            val task = taskJ?.let { parseTask(it, cached) }
            val quota = j.optJSONObject("quota")?.let { parseQuota(it) }
            // taskId and taskNo prefer the top-level fields, then the parsed task's id and seq,
            // then 0.
            ApiResult(true, SubmitResponse(cached, j.optLong("taskId", task?.id ?: 0),
                j.optInt("taskNo", task?.seq ?: 0), j.optInt("queuePos", 0), task, quota), httpStatus = r.status)
        } else {
            // 疑似重复时附带 suspectShort
            val suspect = j?.optString("suspectShort", "")?.takeIf { it.isNotEmpty() }
            // On failure, data is non-null only when a suspectShort came back; it is then wrapped
            // in a SubmitResponse whose other fields are zero or null.
            ApiResult(
                false,
                data = if (suspect != null) SubmitResponse(false, 0, 0, 0, null, null, suspect) else null,
                code = r.code, message = r.message, hint = r.hint, httpStatus = r.status,
            )
        }
    }

    /* ---------- 任务列表 ---------- */
    suspend fun getTasks(page: Int = 1): ApiResult<TasksPageResponse> {
        val r = requestJson("GET", "/api/user/tasks?page=$page", allowFailover = true)
        val j = r.json
        return if (r.ok && j != null) {
            val arr = j.optJSONArray("items") ?: JSONArray()
            val items = (0 until arr.length()).mapNotNull { idx ->
                arr.optJSONObject(idx)?.let { parseTask(it) }
            }
            // pages is at least 1 even if the server sends 0, and total defaults to this page's
            // item count.
            ApiResult(true, TasksPageResponse(items, j.optInt("page", page),
                maxOf(1, j.optInt("pages", 1)), j.optInt("total", items.size),
                j.optJSONObject("quota")?.let { parseQuota(it) }), httpStatus = r.status)
        } else ApiResult(false, code = r.code, message = r.message, httpStatus = r.status)
    }

    suspend fun getTask(taskId: Long, after: Long = 0, wait: Int = 5): ApiResult<SingleTaskResponse> {
        // The client read timeout stays at least 10 s above the server-side wait. For example,
        // wait 5 gives 15 s and wait 20 gives 30 s, so a long poll is not cut off as a network
        // error.
        val timeout = (15).coerceAtLeast(wait + 10)  // 长轮询：客户端超时 > server 端 wait
        val r = requestJson("GET", "/api/user/task?id=$taskId&after=$after&wait=$wait", readTimeoutSec = timeout, allowFailover = true)
        val j = r.json
        return if (r.ok && j != null) {
            val singleTask = j.optJSONObject("task")?.let { parseTask(it) }
            val tasksArr = j.optJSONArray("tasks") ?: JSONArray()
            val tasks = (0 until tasksArr.length()).mapNotNull { idx ->
                tasksArr.optJSONObject(idx)?.let { parseTask(it) }
            }
            val logsArr = j.optJSONArray("logs") ?: JSONArray()
            val logs = (0 until logsArr.length()).mapNotNull { idx ->
                logsArr.optJSONObject(idx)?.let {
                    LogItem(it.optLong("id", 0), it.optString("stage", ""),
                        TargetParser.cleanErrText(it.optString("message", "")), it.optString("createdAt", ""))
                }
            }
            ApiResult(true, SingleTaskResponse(
                task = singleTask,
                tasks = tasks,
                logs = logs,
                lastLogId = if (j.has("lastLogId")) j.optLong("lastLogId", after) else (logs.lastOrNull()?.id ?: after),
                waitedMs = j.optLong("waitedMs", 0),
                quota = j.optJSONObject("quota")?.let { parseQuota(it) },
            ), httpStatus = r.status)
        } else ApiResult(false, code = r.code, message = r.message, httpStatus = r.status)
    }

    /* ---------- 直链探测 ---------- */
    suspend fun probeSize(url: String): Long {
        val body = JSONObject().put("url", url)
        val r = requestJson("POST", "/api/user/probe-size", body, allowFailover = false, readTimeoutSec = 8)
        // The size is read whenever any JSON came back, even on a failed response; a network
        // failure or missing field gives 0.
        return (r.json)?.optLong("totalBytes", 0) ?: 0
    }

    /* ---------- 浏览器下载：POST /api/client/browser-download { taskId } ---------- */
    suspend fun browserDownload(taskId: Long): ApiResult<BrowserDownloadResponse> {
        val body = JSONObject().put("taskId", taskId)
        // Defaults fill gaps in a successful response: 200 MB recommended maximum and a 30-minute
        // link lifetime.
        val r = requestJson("POST", "/api/client/browser-download", body, allowFailover = false, readTimeoutSec = 15)
        val j = r.json
        return if (r.ok && j != null) ApiResult(true, BrowserDownloadResponse(
            url = j.optString("url", ""),
            fallbackUrl = j.optString("fallbackUrl", ""),
            saveName = j.optString("saveName", ""),
            sizeBytes = j.optLong("sizeBytes", 0),
            recommendedMaxMb = j.optInt("recommendedMaxMb", 200),
            overRecommended = j.optBoolean("overRecommended", false),
            expiresInMin = j.optInt("expiresInMin", 30),
        ), httpStatus = r.status)
        else ApiResult(false, code = r.code, message = r.message, httpStatus = r.status)
    }

    /* ---------- 意见反馈 ---------- */
    suspend fun sendFeedback(content: String): ApiResult<String> {
        // Content is trimmed, then cut to its first 100 characters before sending; longer feedback
        // is truncated without error.
        val body = JSONObject()
            .put("content", content.trim().take(100))
            .put("client", "web")
            .put("device", devId)
        val r = requestJson("POST", "/api/feedback", body)
        val j = r.json
        return if (r.ok && j != null) ApiResult(true, j.optString("no", ""), httpStatus = r.status)
        else ApiResult(false, code = r.code, message = r.message, httpStatus = r.status)
    }

    /* ---------- 从 prefs 同步会话 ---------- */
    fun syncFromPrefs() {
        // Does nothing without prefs; otherwise it overwrites both memory copies with the
        // persisted values, including empty ones.
        val p = prefs ?: return
        memCookie = p.cookiePv2u
        memCsrf = p.csrfToken
    }

    /**
     * Returns the bare pv2u value, without the "pv2u=" prefix used in the request header.
     */
    fun currentCookie(): String = memCookie
    fun currentCsrf(): String = memCsrf
}
