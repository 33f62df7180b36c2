/*
 * Recognizes pasted share targets and formats display values without touching the network.
 * parseTarget treats input without a scheme, dot or slash as a bare key and checks it through
 * cleanShort and checkShortExtra. Other input is parsed with URI, its query is decoded by
 * parseQueryParams, and it is rejected if it carries direct-link parameters or sits outside the
 * known hosts; otherwise the first path segment is validated the same way. parseTargetsMulti runs
 * parseTarget over every line and deduplicates by short code, and parseVipMeta reuses
 * parseQueryParams on direct links. The object holds only immutable regexes, maps and lists, so
 * calls need no particular order.
 */
package com.calretra.dl.data

import java.net.URI
import java.net.URLDecoder
import java.time.OffsetDateTime
import java.util.Locale
import kotlin.math.roundToInt

// 目标解析与展示计算：纯函数，只做格式识别，不访问网络。

object TargetParser {

    const val MAX_BATCH = 20

    private val SHORT_RE = Regex("")
    /**
     * Captures a 6–12 character key when the whole input is that key followed by http or https
     * with an optional colon, e.g. "AbC123https:" gives "AbC123".
     */
    private val CLEAN_HTTP_RE = Regex("^([A-Za-z0-9_-]{6,12})https?:?$")
    /**
     * Anchored at both ends, so containsMatchIn still tests the whole string for ASCII digits
     * only.
     */
    private val DIGITS_ONLY_RE = Regex("^[0-9]+\$")
    private val SUSPECT_SUFFIX_RE = Regex("")
    // 错误文案清理用：上游 URL / 网盘 host / 内部存储地址 / 内部技术词
    private val RAW_URL_RE = Regex("https?://[^\\s\"'<>]+")
    private val PAN_HOST_RE = Regex("")
    /**
     * Word-bounded match of any host under the two internal storage domains, subdomain prefix
     * included, so cleanErrText removes the full host name.
     */
    private val INTERNAL_HOST_RE = Regex("\\b[a-z0-9.-]+\\.(?:r2\\.cloudflarestorage\\.com|eib\\.de5\\.net)\\b")
    private val INTERNAL_TECH_RE = Regex("")

    // 已知网盘域名片段 -> 名称（用于 FOREIGN 提示）
    private val PAN_NAMES: LinkedHashMap<String, String> = linkedMapOf(
        "baidu.com" to "",
        "aliyundrive.com" to "",
        "alipan.com" to "",
        "" to "",
        "quark.cn" to "",
        "" to "",
        "" to "",
        "" to "",
        "lanzou" to "",
        "pikpak" to "",
    )

    // 允许的分享链接域名
    private val ALLOWED_SHARE_HOSTS = setOf(
        "", "", "", "",
        "", "", "", "",
        "",
    )

    /** 准备高速文件时的操作流水步骤（固定 6 条） */
    val LOG_STEPS: List<Pair<String, String>> = listOf(
        "submit" to "", "dispatch" to "", "share" to "",
        "captcha" to "", "generate" to "文件高速准备", "done" to ""
    )

    // -------------------------------------------------------------
    // 内部：query 解析（key=value，百分号解码）
    // -------------------------------------------------------------
    private fun parseQueryParams(s: String?): Map<String, String> {
        // A null or empty query gives an empty map. A repeated key overwrites the earlier value,
        // but LinkedHashMap keeps the key's first-insertion position.
        if (s.isNullOrEmpty()) return emptyMap()
        val out = LinkedHashMap<String, String>()
        for (part in s.split(*charArrayOf())) {
            if (part.isEmpty()) continue
            // Only the first '=' splits, so "a=b=c" gives a -> "b=c". A part without '=' becomes a
            // key with an empty value.
            val eq = part.indexOf('=')
            val k = if (eq >= 0) part.substring(0, eq) else part
            val v = if (eq >= 0) part.substring(eq + 1) else ""
            // URLDecoder turns '+' into a space and throws on malformed escapes such as "%zz". In
            // that case the raw text is kept, so the rest of the query still parses.
            val dk = try { URLDecoder.decode(k, "UTF-8") } catch (e: Exception) { k }
            val dv = try { URLDecoder.decode(v, "UTF-8") } catch (e: Exception) { v }
            out[dk] = dv
        }
        return out
    }

    // 纯数字或 12 位短码后多粘了一段尾巴时给出提示；无问题返回 null。
    fun checkShortExtra(sh: String): TargetParseResult? {
        // Checked before the length test, so an all-digit key is reported as NOT_SHARE even when
        // it is longer than 12 characters.
        if (DIGITS_ONLY_RE.containsMatchIn(sh)) {
            return TargetParseResult(
                ok = false,
                code = "NOT_SHARE",
                message = "这看起来是一串纯数字，不是 116 盘文件 ID",
                hint = ""
            )
        }
        // A 15-character key that matches gives head = its first 12 characters and tail = its last
        // 3. They are returned as suspectShort and extra so the caller can offer the head.
        if (sh.length > 12 && SUSPECT_SUFFIX_RE.containsMatchIn(sh)) {
            val head = sh.substring(0, 12)
            val tail = sh.substring(12)
            return TargetParseResult(
                ok = false,
                code = "SUSPECT_SUFFIX",
                message = "${sh.length} 位，末尾疑似多粘了「$tail",
                hint = "116 盘标准短码为 12 位，请核对链接或改用前 12 位：$head",
                suspectShort = head,
                extra = tail
            )
        }
        // null means neither check fired, and callers then accept the key.
        return null
    }

    /** 错误文案清理：去上游 URL / 网盘 host / 内部存储 host / 内部技术词，并截断到 140 字。 */
    fun cleanErrText(s: String?): String {
        val t = (s ?: "").trim()
        if (t.isEmpty()) return ""
        // Full URLs are removed before the host patterns run, so a host inside a URL goes with the
        // URL. The host patterns therefore only catch bare host names.
        var r = RAW_URL_RE.replace(t, "")
        r = PAN_HOST_RE.replace(r, "")
        r = INTERNAL_HOST_RE.replace(r, "")
        r = INTERNAL_TECH_RE.replace(r, "")
        // The 140-character cut counts UTF-16 chars and is applied after all removals.
        if (r.length > 140) r = r.substring(0, 140)
        return r
    }

    // -------------------------------------------------------------
    // 内部：去掉误粘的协议残片（…ABC123https / …ABC123http）
    // -------------------------------------------------------------
    fun cleanShort(rawSh: String): String {
        val sh = rawSh.trim()
        // matchEntire needs the whole trimmed input to match; input that does not match comes back
        // trimmed but otherwise unchanged.
        val m = CLEAN_HTTP_RE.matchEntire(sh)
        return m?.groupValues?.get(1) ?: sh
    }

    /** 统计字母与数字的个数。 */
    fun countKeyChars(input: String): Int = input.count { it.isLetterOrDigit() }

    /**
     * 解析粘贴的分享目标，只做格式识别（绝不访问网盘）。
     * 成功 -> ok + short；失败 -> ok=false 与提示文案。
     */
    fun parseTarget(raw: String?): TargetParseResult {
        val original = (raw ?: "").trim()
        if (original.isEmpty()) {
            return TargetParseResult(ok = false, message = "")
        }

        val hasScheme = original.contains("://")
        // Any scheme, dot or slash sends input to URL parsing, e.g. "abc.def" is treated as a host
        // even without a scheme.
        val maybeHasHost = hasScheme || original.contains('.') || original.contains('/')

        if (!maybeHasHost) {
            // 不像 URL：把它当作分享密钥本身验证
            val sh = cleanShort(original)
            // cleaned records whether cleanShort stripped a protocol fragment; parseTargetsMulti
            // uses it to show the short code instead of the raw line.
            val cleaned = sh != original
            if (SHORT_RE.containsMatchIn(sh)) {
                // A format-valid key can still be rejected by checkShortExtra, whose result is
                // returned unchanged.
                checkShortExtra(sh)?.let { return it }
                return TargetParseResult(ok = true, short = sh, cleaned = cleaned)
            }
            return TargetParseResult(ok = false,
                message = "文件 ID 只能包含字母、数字、下划线和短横线（4-64 位）",
                hint = "请检查是否误粘贴了空格或多余字符")
        }

        val urlStr = if (!hasScheme) "https://$original" else original
        // URI throws URISyntaxException on characters such as spaces, and this return leaves
        // parseTarget from inside the catch.
        val uri: URI = try { URI(urlStr) } catch (e: Exception) {
            return TargetParseResult(ok = false, message = "无法识别的链接")
        }
        var host = (uri.host ?: "").lowercase()
        // uri.host is null when the authority is not a valid server name, e.g. one containing an
        // underscore.
        if (host.isEmpty()) return TargetParseResult(ok = false, message = "无法识别的链接")
        // Dropping a trailing dot makes "x.com." compare like "x.com".
        if (host.endsWith(".")) host = host.dropLast(1)

        val query = parseQueryParams(uri.rawQuery)
        // 已换好的直链（带直链下载参数）拒收
        if (query.containsKey("") || query.containsKey("expires") || query.containsKey("dlname")) {
            // These are the same parameters parseVipMeta reads; their mere presence rejects the
            // link, and their values are not inspected.
            return TargetParseResult(ok = false, code = "DIRECT",
                message = "这是已经换好链的下载地址，不能再拿来换链",
                hint = "请回到 116 文件页面复制分享链接")
        }

        // 不在分享域名范围内：按已知网盘给出提示
        val listed = (host == "" || host == "" ||
                host == "" || host.endsWith("") ||
                host.endsWith(""))
            || host.endsWith("")
        if (!listed) {
            // PAN_NAMES is walked in insertion order and the first substring hit wins, so entry
            // order decides which name is reported.
            for ((needle, name) in PAN_NAMES) {
                if (host.contains(needle)) {
                    return TargetParseResult(ok = false, code = "FOREIGN",
                        message = "$name",
                        hint = "")
                }
            }
            // A host that matches no known fragment falls back to a message that names the host
            // itself.
            return TargetParseResult(ok = false, code = "FOREIGN", message = "不支持的域名：$host",
                hint = "")
        }

        // 分享链接：host 须在白名单内
        if (host !in ALLOWED_SHARE_HOSTS) {
            // Passing the listed check is not enough; the exact host must also be in
            // ALLOWED_SHARE_HOSTS, otherwise the code is NODE.
            return TargetParseResult(ok = false, code = "NODE",
                message = "",
                hint = "")
        }
        val rawPath = uri.rawPath ?: ""
        if (!rawPath.startsWith("")) {
            return TargetParseResult(ok = false, code = "NOT_SHARE",
                message = "",
                hint = "")
        }
        // Drops the first three characters of the raw path and keeps text up to the next slash,
        // e.g. "/x/AbC123/tail" gives "AbC123".
        val afterS = rawPath.substring(3).substringBefore('/')
        val sh = cleanShort(afterS)
        val cleaned = sh != afterS
        if (!SHORT_RE.containsMatchIn(sh)) {
            return TargetParseResult(ok = false, code = "NOT_SHARE",
                message = "分享 ID 只能包含字母、数字、下划线和短横线（4-64 位）",
                hint = "请检查粘贴的链接是否完整")
        }
        checkShortExtra(sh)?.let { return it }
        return TargetParseResult(ok = true, short = sh, cleaned = cleaned)
    }

    // -------------------------------------------------------------
    // 展示计算
    // -------------------------------------------------------------

    /** 文件名 -> 扩展名（大写，1-8 位）；无则空串。 */
    fun fileExtOf(name: String): String {
        val n = name.trim()
        val dot = n.lastIndexOf('.')
        // A dot at index 0, as in ".env", or a trailing dot, as in "a.", yields no extension.
        if (dot <= 0 || dot >= n.length - 1) return ""
        val ext = n.substring(dot + 1).replace(Regex(""), "")
        // Only the text after the last dot is considered, so a double extension contributes just
        // its last part.
        if (ext.length !in 1..8) return ""
        return ext.uppercase()
    }

    /** 字节数 -> 可读大小。 */
    fun fmtBytes(b: Long): String {
        if (b <= 0) return ""
        // Thresholds are 1024-based and are checked from largest to smallest.
        if (b >= 1024L * 1024 * 1024) return String.format(Locale.US, "", b / (1024.0 * 1024 * 1024))
        if (b >= 1024L * 1024) return String.format(Locale.US, "", b / (1024.0 * 1024))
        // The kilobyte branch rounds to a whole number, e.g. 1536 -> 1.5 -> 2, since roundToInt
        // rounds ties upward.
        if (b >= 1024) return (b / 1024.0).roundToInt().toString()
        return "$b"
    }

    /** 已用秒数 -> 时长文案。 */
    fun fmtElapsedSec(e: Int): String {
        // Negative input is clamped to 0 rather than rejected.
        val x = e.coerceAtLeast(0)
        if (x < 60) return "$x"
        val m = x / 60
        val s = x % 60
        if (m < 60) return "$m" + (if (s > 0) "$s" else "")
        // Once an hour is reached the seconds are dropped, e.g. 3725 s -> m = 62 -> hour 1, minute
        // 2.
        return "${m / 60}${m % 60}"
    }

    /** 剩余秒 -> 时长文案。 */
    fun fmtEta(sec: Long): String {
        // Unlike fmtElapsedSec, zero and negative values return at once instead of being clamped.
        if (sec <= 0) return ""
        if (sec < 60) return "${sec}"
        val m = sec / 60
        val s = sec % 60
        if (m < 60) return "${m}" + (if (s > 0) "${s}" else "")
        return "${m / 60}${m % 60}"
    }

    /** 速度（MB/s）-> 文案 */
    fun fmtSpeed(mb: Double): String {
        // NaN fails the <= 0 comparison, so it needs its own check.
        if (mb <= 0 || mb.isNaN() || mb.isInfinite()) return ""
        if (mb >= 1) return String.format(Locale.US, "", mb)
        // Below 1 MB/s the value is converted to KB and rounded with a floor of 1, e.g. 0.0004 ->
        // 0.41 -> 0 -> 1.
        return "${kotlin.math.max(1, (mb * 1024).roundToInt())}"
    }

    /** 到过期时刻的剩余分钟（向上取整，不小于 0）。 */
    fun remainMin(expEndMs: Long?, nowMs: Long = System.currentTimeMillis()): Int? {
        if (expEndMs == null || expEndMs <= 0) return null
        // Rounds minutes up, e.g. 61000 ms left -> 1.017 -> 2. A past expiry gives a negative
        // value, which max clamps to 0.
        val m = kotlin.math.ceil((expEndMs - nowMs) / 60000.0).toInt()
        return kotlin.math.max(0, m)
    }

    /** 把本地时间串（无时区时按 +08:00）解析为毫秒时间戳；失败返回 null。 */
    fun parseLocalIsoMs(s: String?): Long? {
        val t = (s ?: "").trim()
        // 19 characters is the length of "yyyy-MM-ddTHH:mm:ss"; shorter text cannot hold seconds
        // and returns null without parsing.
        if (t.length < 19) return null
        return try {
            var iso = t.replace(' ', 'T')
            // 已带时区后缀的直接交给 OffsetDateTime 解析；无则按 +08:00 拼上
            if (!(iso.endsWith("") || iso.contains(Regex("")))) {
                iso += "+08:00"
            }
            // OffsetDateTime.parse throws DateTimeParseException on malformed text, which the
            // catch turns into null.
            OffsetDateTime.parse(iso).toInstant().toEpochMilli()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 时间展示：返回「M-dd HH:mm」样式；不足 16 位原样返回。
     */
    fun fmtShortTime(localTimeStr: String?): String {
        val t = (localTimeStr ?: "").trim()
        if (t.length < 16) return t
        // "yyyy-MM-dd HH:mm:ss" -> "M-dd HH:mm"
        val m = t.substring(5, 7).toIntOrNull()
        // The month is parsed as an Int to drop its leading zero, so "03" becomes 3 while the day
        // keeps its zero. A non-numeric month returns the input unchanged.
        return if (m != null) "$m-${t.substring(8, 10)} ${t.substring(11, 16)}" else t
    }

    /** 批量目标：逐条解析并按短码去重。 */
    fun parseTargetsMulti(text: String?): MultiTargetParseResult {
        // Line numbers are 1-based and assigned before blank lines are filtered out, so they still
        // point at the source line.
        val entries = (text ?: "").split(*charArrayOf()).mapIndexed { i, raw ->
            i + 1 to raw.replace("\r", "").trim()
        }.filter { (_, l) -> l.isNotEmpty() }

        val valid = ArrayList<ValidTargetLine>()
        val invalid = ArrayList<InvalidTargetLine>()
        val seen = HashSet<String?>()
        var duplicates = 0

        for ((lineNo, line) in entries) {
            val r = parseTarget(line)
            if (r.ok) {
                val short = r.short
                // Only the first occurrence of a short code is kept. Later ones just increment
                // duplicates and are not listed as invalid.
                if (!seen.add(short)) { duplicates += 1; continue }
                val pretty = if (r.cleaned) "$short" else line
                valid.add(ValidTargetLine(lineNo, line, short, pretty))
            } else {
                invalid.add(InvalidTargetLine(lineNo, line, r))
            }
        }
        // The total counts every non-blank line, including duplicates and invalid ones.
        return MultiTargetParseResult(entries.size, valid, invalid, duplicates)
    }

    /**
     * 从直链解析文件名与过期时间（毫秒）：优先 `dlname` + `expires`，没有文件名就退到最后路径段。
     */
    fun parseVipMeta(raw: String?): Pair<String, Long?> {
        val s = raw ?: return "" to null
        if (s.isBlank()) return "" to null
        return try {
            val uri = URI(s.trim())
            val q = parseQueryParams(uri.rawQuery)
            var filename = q["dlname"] ?: ""
            if (filename.isEmpty()) {
                // The fallback takes the last non-blank path segment and decodes it, because
                // rawPath is still percent-encoded.
                filename = (uri.rawPath ?: "").split(*charArrayOf()).lastOrNull { it.isNotBlank() } ?: ""
                try { filename = URLDecoder.decode(filename, "UTF-8") } catch (e: Exception) { /* keep */ }
            }
            val exp = q["expires"]?.toLongOrNull()
            // Values above 10^12 are taken as milliseconds and values above 10^9 as seconds times
            // 1000; anything else gives null, e.g. 1700000000 -> 1700000000000.
            val expMs = if (exp == null) null
                        else if (exp > 1_000_000_000_000L) exp // 已是毫秒时间戳
                        else if (exp > 1_000_000_000L) exp * 1000L else null
            filename to expMs
        } catch (e: Exception) {
            "" to null
        }
    }

    /** 准备文件的 stepKey -> 步骤下标（0 起）。 */
    fun prepStepIndex(stepKey: String?): Int = when (stepKey?.lowercase()) {
        "queued", "submit", "pending", "dispatch" -> 0
        "share", "resolving", "check", "probe", "captcha" -> 1
        "transferring", "preparing", "uploading", "generate" -> 2
        "finalizing", "result", "done", "ready" -> 3
        else -> 0
    }

    // 高速准备阶段 -> 进度段下标（0-5）
    fun stageIndex(stage: String?): Int = when (stage?.lowercase()) {
        "queued", "dispatch", "switch", "pending", "start" -> 1   // 排队
        "login" -> 1
        "share", "resolving", "check", "probe" -> 2               // 解析
        "captcha" -> 3                                             // 验证
        "transferring", "preparing", "uploading", "generate", "finalizing" -> 4 // 准备/生成
        "result", "done", "ready" -> 5                             // 完成
        else -> 0
    }

    /** 文件名清洗：按规则替换字符、去首尾点和空格，最长 180 字符；空则用默认名。 */
    fun sanitizeFileName(name: String): String {
        val safe = name.trim().replace(Regex(""), "_").trim('.', ' ')
        // The empty check runs after the end dots and spaces are trimmed, and take(180) runs after
        // it, so a non-empty result never falls back to the default name.
        return if (safe.isEmpty()) "download.bin" else safe.take(180)
    }
}
