/*
 * Persists session, preference and download-history state in one private SharedPreferences file.
 * Each property reads or writes a single key through apply(), so writes finish in the background
 * but later reads on the same instance see them. Simple values fall back to a default when the key
 * is missing. The two task-history maps are each stored as one JSON string and rewritten whole on
 * every save: the save reloads the current map, merges in the new entry, keeps the 120 newest and
 * serialises them back. Site and theme choices are stored by their id or key and turned back into
 * values through fromId and fromKey.
 */
package com.calretra.dl.data

import android.content.Context
import android.content.SharedPreferences
import java.security.SecureRandom
import java.util.regex.Pattern
import org.json.JSONObject

/**
 * 轻量 KV 持久化：Cookie、CSRF Token、记住密钥（pv2_saved_key）、deviceId、
 * 已完成/已开始任务的元信息、站点与主题选择。
 */
class AppPrefs(context: Context) {
    /**
     * applicationContext is used so that holding this object does not keep a shorter-lived Context
     * reachable.
     */
    private val sp: SharedPreferences =
        context.applicationContext.getSharedPreferences("calretra_prefs", Context.MODE_PRIVATE)

    var cookiePv2u: String
        get() = sp.getString(KEY_COOKIE, "") ?: ""
        set(value) = sp.edit().putString(KEY_COOKIE, value).apply()

    /** 服务端 CSRF Token */
    var csrfToken: String
        get() = sp.getString(KEY_CSRF, "") ?: ""
        set(value) = sp.edit().putString(KEY_CSRF, value).apply()

    /**
     * By default only the cookie and the CSRF token are removed, so the saved key survives unless
     * clearSavedKey is true. All removals go through one editor and are applied together.
     */
    fun clearSession(clearSavedKey: Boolean = false) {
        val e = sp.edit().remove(KEY_COOKIE).remove(KEY_CSRF)
        if (clearSavedKey) e.remove(KEY_SAVED_KEY)
        e.apply()
    }

    /** 是否记住密钥，默认开启 */
    var rememberKey: Boolean
        get() = sp.getBoolean(KEY_REMEMBER, true)
        set(value) = sp.edit().putBoolean(KEY_REMEMBER, value).apply()

    /** 已保存的密钥 */
    var savedKey: String
        get() = sp.getString(KEY_SAVED_KEY, "") ?: ""
        set(value) = sp.edit().putString(KEY_SAVED_KEY, value).apply()

    /** 轻量 deviceId（"a" + 16 位小写字母数字），首次读取时生成并持久化 */
    val deviceId: String
        get() {
            // A stored id is reused only if it matches the 8–64 character pattern. An empty or
            // malformed value is replaced, so a fresh install generates an id on its first read.
            val cur = sp.getString(KEY_DEVICE_ID, "") ?: ""
            if (Pattern.compile("^[A-Za-z0-9_-]{8,64}$").matcher(cur).matches()) return cur
            // A new id is "a" followed by 16 random characters from this 36-symbol alphabet, 17
            // characters in all. That length passes the pattern above on the next read, so the id
            // stays stable from then on.
            val chars = "abcdefghijklmnopqrstuvwxyz0123456789"
            val rand = SecureRandom()
            val s = buildString {
                append("a")
                repeat(16) { append(chars[rand.nextInt(chars.length)]) }
            }
            sp.edit().putString(KEY_DEVICE_ID, s).apply()
            return s
        }

    var dismissedNoticeKey: String
        get() = sp.getString(KEY_DISMISSED_NOTICE, "") ?: ""
        set(value) = sp.edit().putString(KEY_DISMISSED_NOTICE, value).apply()

    /** 当前站点/线路选择，持久化，默认 PRIMARY */
    var siteOption: SiteOption
        get() = SiteOption.fromId(sp.getString(KEY_SITE, SiteOption.PRIMARY.id))
        set(value) = sp.edit().putString(KEY_SITE, value.id).apply()

    /** 当前主题，持久化，默认深色 */
    var themePref: ThemePref
        get() = ThemePref.fromKey(sp.getString(KEY_THEME, ThemePref.DARK.key))
        set(value) = sp.edit().putString(KEY_THEME, value.key).apply()

    // 已完整交付的任务元信息，按 doneAt 倒序最多保留 120 条。
    // 值为 JSON 对象：taskId -> {sizeBytes, method, methodLabel, avgMbps, elapsedSec, savedUri, savedPath, doneAt}
    fun loadDoneMeta(): Map<String, DoneMeta> {
        // A missing key yields an empty map. JSON that cannot be parsed is also turned into an
        // empty map by the catch below.
        val json = sp.getString(KEY_DONE_META, null) ?: return emptyMap()
        return try {
            val obj = JSONObject(json)
            val result = mutableMapOf<String, DoneMeta>()
            val keys = obj.keys()
            while (keys.hasNext()) {
                val id = keys.next()
                // Entries whose value is not a JSON object are skipped. A missing field takes the
                // default given to its opt call.
                val v = obj.optJSONObject(id) ?: continue
                result[id] = DoneMeta(
                    sizeBytes = v.optLong("sizeBytes", 0L),
                    method = v.optString("method", "native"),
                    methodLabel = v.optString("methodLabel", "满速引擎"),
                    avgMbps = v.optDouble("avgMbps", 0.0),
                    elapsedSec = v.optDouble("elapsedSec", 0.0),
                    savedUri = v.optString("savedUri", ""),
                    savedPath = v.optString("savedPath", ""),
                    doneAt = v.optLong("doneAt", 0L),
                )
            }
            result
        } catch (e: Exception) {
            emptyMap()
        }
    }

    /**
     * Blank ids are ignored. Otherwise the map is read, merged and written back: an existing
     * taskId is overwritten, the entries are sorted by doneAt newest first, and the first 120 are
     * kept. For example, with 120 stored and a new one added, the entry with the oldest doneAt is
     * dropped. If the stored JSON was unreadable, loading returns empty and the save starts over
     * with just this entry.
     */
    fun saveDoneMeta(taskId: String, meta: DoneMeta) {
        if (taskId.isBlank()) return
        val map = loadDoneMeta().toMutableMap()
        map[taskId] = meta
        val trimmed = map.entries.sortedByDescending { it.value.doneAt }.take(120)
        val obj = JSONObject()
        trimmed.forEach { (id, m) ->
            val v = JSONObject()
            v.put("sizeBytes", m.sizeBytes)
            v.put("method", m.method)
            v.put("methodLabel", m.methodLabel)
            v.put("avgMbps", m.avgMbps)
            v.put("elapsedSec", m.elapsedSec)
            v.put("savedUri", m.savedUri)
            v.put("savedPath", m.savedPath)
            v.put("doneAt", m.doneAt)
            obj.put(id, v)
        }
        sp.edit().putString(KEY_DONE_META, obj.toString()).apply()
    }

    /** Drops one task's entry from the stored done metadata; the other entries stay as saved. */
    fun removeDoneMeta(taskId: String) {
        val obj = JSONObject(sp.getString(KEY_DONE_META, null) ?: return)
        obj.remove(taskId)
        sp.edit().putString(KEY_DONE_META, obj.toString()).apply()
    }

    // 已开始下载任务的元信息（taskId -> {method, fileId, fileName, interrupted, ts}），按 ts 倒序最多保留 120 条。
    fun loadStartedMeta(): Map<String, StartedMeta> {
        val json = sp.getString(KEY_STARTED_META, null) ?: return emptyMap()
        return try {
            val obj = JSONObject(json)
            val out = mutableMapOf<String, StartedMeta>()
            val keys = obj.keys()
            while (keys.hasNext()) {
                val id = keys.next()
                val v = obj.optJSONObject(id) ?: continue
                out[id] = StartedMeta(
                    method = v.optString("method", "native"),
                    fileId = v.optString("fileId", ""),
                    fileName = v.optString("fileName", ""),
                    interrupted = v.optBoolean("interrupted", false),
                    ts = v.optLong("ts", 0L),
                )
            }
            out
        } catch (e: Exception) { emptyMap() }
    }

    /**
     * Works like saveDoneMeta, but ranks entries by ts instead of doneAt, with the same 120-entry
     * cap.
     */
    fun saveStartedMeta(taskId: String, meta: StartedMeta) {
        if (taskId.isBlank()) return
        val map = loadStartedMeta().toMutableMap()
        map[taskId] = meta
        val trimmed = map.entries.sortedByDescending { it.value.ts }.take(120)
        val obj = JSONObject()
        trimmed.forEach { (id, m) ->
            val v = JSONObject()
            v.put("method", m.method)
            v.put("fileId", m.fileId)
            v.put("fileName", m.fileName)
            v.put("interrupted", m.interrupted)
            v.put("ts", m.ts)
            obj.put(id, v)
        }
        sp.edit().putString(KEY_STARTED_META, obj.toString()).apply()
    }

    /**
     * These key strings define what is stored on disk. Renaming one leaves values saved under the
     * old name unreachable.
     */
    companion object {
        private const val KEY_COOKIE = "pv2_cookie"
        private const val KEY_CSRF = "pv2_csrf"
        private const val KEY_REMEMBER = "pv2_remember"
        private const val KEY_SAVED_KEY = "pv2_saved_key"
        private const val KEY_DEVICE_ID = "pv2_dev"
        private const val KEY_DISMISSED_NOTICE = "sf_dismissed_notice"
        private const val KEY_DONE_META = "sf_done_meta_v1"
        private const val KEY_STARTED_META = "sf_started_meta_v1"
        private const val KEY_SITE = "sf_site"
        private const val KEY_THEME = "sf_theme"
    }
}
