/*
 * Stand-in for the download service's backend, which cannot be had: a small working replacement
 * on the JDK's com.sun.net.httpserver that answers every endpoint ApiClient calls. It serves the
 * keys, notices, messages and files of its data file (stub-data.json): login by key with the pv2u
 * cookie and a CSRF token, sessions, count quotas, tasks that move PENDING -> RUNNING -> DONE on
 * its own timer with logs, pages, tickets with lifetimes, HMAC-signed expiring file URLs served
 * with Range, keepalive, acks, browser links, messages, notices and feedback. File contents are
 * generated from a seed and a size; timestamps carry a +08:00 offset.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared state is guarded by this object's monitor: route, checkSession, advance and the
 * synchronized accessors hold it, and serveFile takes it only to look up the file and record the
 * Range. pollTask waits on it so that advance's notifyAll wakes waiting long polls.
 */
public final class StubServer {
    /**
     * iso formats every timestamp at this fixed offset, whatever the host's zone.
     */
    private static final ZoneOffset ZONE = ZoneOffset.ofHours(8);
    private static final int PAGE_SIZE = 20;
    /**
     * step indexes STAGES, STAGE_TEXT and STAGE_PCT together, so the three arrays must keep the
     * same length and order. A task is DONE when step reaches the last index, and an unknown file
     * fails when step reaches the "share" index.
     */
    private static final String[] STAGES = {"submit", "dispatch", "share", "captcha", "generate", "done"};
    private static final String[] STAGE_TEXT = {"任务已提交，排队中", "已分配处理节点", "正在读取分享信息",
            "正在完成安全校验", "正在生成高速直链", "文件已准备就绪"};
    private static final int[] STAGE_PCT = {0, 10, 30, 50, 80, 100};
    /**
     * A target that is nothing but an id: 4 to 64 letters, digits, underscores or dashes, e.g.
     * "abcd_12".
     */
    private static final Pattern BARE_ID = Pattern.compile("^[A-Za-z0-9_-]{4,64}$");
    /**
     * Pulls the id from a link whose path ends in /f/<id> or /s/<id>, optionally followed by more
     * path, a query or a fragment; e.g. a link ending "/s/abcd1234?x=1" yields "abcd1234".
     */
    private static final Pattern PATH_ID = Pattern.compile("/[fs]/([A-Za-z0-9_-]{4,64})(?:[/?#].*)?$");
    /**
     * Matches only a single byte range, such as "bytes=100-" (open end) or "bytes=-500" (last 500
     * bytes); a multi-range header does not match, so serveFile sends the whole file.
     */
    private static final Pattern RANGE = Pattern.compile("^bytes=(\\d*)-(\\d*)$");
    /**
     * Routes that need a session. A route outside route's first switch and outside this set gets
     * 404 before any session check. Every entry except browser-download needs its own case in
     * route's second switch, whose default sends the rest to browserDownload.
     */
    private static final Set<String> USER_ROUTES = Set.of("GET /api/user/messages", "POST /api/user/messages/read",
            "POST /api/user/task-downloaded", "POST /api/client/ticket/issue", "POST /api/client/ticket/exchange",
            "POST /api/client/ticket/keepalive", "POST /api/user/submit", "GET /api/user/tasks", "GET /api/user/task",
            "POST /api/user/probe-size", "POST /api/client/browser-download");

    private static final class Key {
        String code, mask, type;
        /**
         * quota and used count submissions for "count" keys; seq numbers this key's own tasks from
         * 1.
         */
        int quota, used, seq;
        /**
         * Message ids marked read; shared by every session logged in with this key.
         */
        final Set<Long> readMessages = new HashSet<>();
    }

    private static final class Session {
        Key key;
        String csrf;
    }

    private static final class FileEntry {
        String id, name, sha256;
        boolean direct;
        byte[] body;
    }

    /**
     * state goes PENDING, then RUNNING, then DONE or FAILED. A non-empty mode gets a delivery
     * ticket at DONE; an empty mode (direct file) gets vipUrl and vipExpiresSec instead.
     */
    private static final class Task {
        long id;
        int seq, step;
        Key key;
        String fileId, mode, state = "PENDING", err = "", createdAt, updatedAt, doneAt, vipUrl;
        long vipExpiresSec;
        FileEntry file;
        Ticket delivery;
        final List<JSONObject> logs = new ArrayList<>();
    }

    private static final class Ticket {
        String id;
        Task task;
        /**
         * expiresAtMs is moved forward by keepalive; lastKeepaliveMs starts at 0, so the first
         * keepalive is never debounced.
         */
        long expiresAtMs, lastKeepaliveMs;
    }

    private static final class Reply {
        final int status;
        final JSONObject body;
        /**
         * Optional Set-Cookie value that handle adds before sending.
         */
        String cookie;

        Reply(int status, JSONObject body) {
            this.status = status;
            this.body = body;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final ScheduledExecutorService timer;
    private final SecureRandom random = new SecureRandom();
    /**
     * Filled with fresh random bytes on each start, so a signed URL from an earlier run fails the
     * check in serveFile.
     */
    private final byte[] secret = new byte[32];
    private final long stepMs, urlLifetimeSec, ticketLifetimeSec, throttleBytesPerSec;
    private final JSONArray notices, messages;
    private final JSONObject version;
    private final String startedAt = iso(System.currentTimeMillis());
    private final Map<String, Key> keys = new HashMap<>();
    private final Map<String, FileEntry> files = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    /**
     * Insertion order equals id order, which tasksPage relies on to list newest first and which
     * submit scans for cached tasks.
     */
    private final Map<Long, Task> tasks = new LinkedHashMap<>();
    private final Map<String, Ticket> tickets = new HashMap<>();
    /**
     * Every Range header seen per file id, "" for a request without one; read by servedRanges.
     */
    private final Map<String, List<String>> ranges = new HashMap<>();
    private final Map<Long, Integer> acks = new HashMap<>();
    private final List<String> feedback = new ArrayList<>();
    /**
     * Task ids start at 1001, so the query default of 0 never finds a task; log ids are global
     * across all tasks.
     */
    private long nextTaskId = 1001, nextLogId = 1;

    private StubServer(int port, JSONObject data) throws Exception {
        JSONObject settings = data.optJSONObject("settings");
        // A missing settings object leaves every setting at the default below.
        if (settings == null) settings = new JSONObject();
        stepMs = settings.optLong("stepMs", 400);
        urlLifetimeSec = settings.optLong("urlLifetimeSec", 1800);
        ticketLifetimeSec = settings.optLong("ticketLifetimeSec", 900);
        throttleBytesPerSec = settings.optLong("throttleBytesPerSec", 0);
        notices = arrayOf(data, "notices");
        messages = arrayOf(data, "messages");
        JSONObject v = data.optJSONObject("version");
        version = v != null ? v : new JSONObject();
        JSONArray ks = arrayOf(data, "keys");
        for (int i = 0; i < ks.length(); i++) {
            JSONObject o = ks.getJSONObject(i);
            Key k = new Key();
            k.code = o.getString("key");
            k.type = o.optString("type", "count");
            k.quota = o.optInt("quota", 0);
            // Keeps the first 4 and last 2 characters: "ABCDEFGH12" becomes "ABCD****12"; a code
            // of 6 characters or fewer shows only "****".
            k.mask = k.code.length() > 6 ? k.code.substring(0, 4) + "****" + k.code.substring(k.code.length() - 2) : "****";
            keys.put(k.code, k);
        }
        JSONArray fs = arrayOf(data, "files");
        for (int i = 0; i < fs.length(); i++) {
            JSONObject o = fs.getJSONObject(i);
            FileEntry f = new FileEntry();
            f.id = o.getString("id");
            f.name = o.getString("name");
            f.direct = o.optBoolean("direct", false);
            // size is required; seed defaults to the entry's index, so two entries without a seed
            // still differ.
            f.body = content(o.optLong("seed", i), o.getInt("size"));
            // Hashed once here; taskJson and exchange report this value.
            f.sha256 = hex(MessageDigest.getInstance("SHA-256").digest(f.body));
            files.put(f.id, f);
        }
        // Filled before the server starts, so the first request already signs with the final
        // secret.
        random.nextBytes(secret);
        pool = Executors.newCachedThreadPool(r -> daemon(r, "stub-http"));
        timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "stub-timer"));
        // Binds the loopback address only. Port 0 lets the system pick a free port, which port()
        // then reports.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        // One context for "/" so handle does all the dispatching itself.
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        // Started last, after every field is set.
        http.start();
    }

    public static StubServer start(int port) {
        return start(port, defaultData());
    }

    public static StubServer start(int port, JSONObject data) {
        try {
            return new StubServer(port, data);
        } catch (Exception e) {
            // Wraps bind failures and any other constructor exception in an unchecked exception
            // with the cause kept.
            throw new IllegalStateException("stub server failed to start: " + e.getMessage(), e);
        }
    }

    public static JSONObject defaultData() {
        // Reads the data file from the classpath root.
        try (InputStream in = StubServer.class.getResourceAsStream("/stub-data.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        // No grace period. shutdownNow drops pending advance steps, so tasks stay in whatever
        // stage they reached.
        http.stop(0);
        timer.shutdownNow();
        pool.shutdownNow();
    }

    /**
     * Builds a file URL with any expiry, e.g. one already past to check the 403 reply.
     */
    public String signedFileUrl(String objectId, long expiresAtEpochSec) {
        return fileUrl("/files/", objectId, expiresAtEpochSec);
    }

    public synchronized List<String> servedRanges(String objectId) {
        // Returns a copy, so later requests do not change the caller's list.
        return new ArrayList<>(ranges.getOrDefault(objectId, Collections.emptyList()));
    }

    public synchronized int ackCount(long taskId) {
        return acks.getOrDefault(taskId, 0);
    }

    public static void main(String[] args) throws IOException {
        // First argument is the port (default 8787), the second an optional data file path; the
        // base URL is printed.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        JSONObject data = args.length > 1
                ? new JSONObject(Files.readString(Path.of(args[1]), StandardCharsets.UTF_8)) : defaultData();
        System.out.println(start(port, data).baseUrl());
    }

    /* ---------- HTTP ---------- */

    private void handle(HttpExchange ex) {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            // File downloads skip JSON parsing and the session check; only the signed query guards
            // them.
            if (path.startsWith("/files/") || path.startsWith("/cdn/files/")) {
                // The id is the last path segment, so "/files/a/b" asks for "b".
                serveFile(ex, path.substring(path.lastIndexOf('/') + 1));
                return;
            }
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            JSONObject body = new JSONObject();
            if ("POST".equals(method)) {
                String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                // A blank body stays an empty object; a body that is not JSON throws and ends as a
                // 500 reply.
                if (!text.isBlank()) body = new JSONObject(text);
            }
            String route = method + " " + path;
            // probeSize runs outside route so the lock is not held while it fetches a URL, which
            // may be this server's own file route.
            Reply r = "POST /api/user/probe-size".equals(route) ? probeSize(ex, body) : route(ex, route, q, body);
            if (r.cookie != null) ex.getResponseHeaders().add("Set-Cookie", r.cookie);
            send(ex, r.status, r.body);
        } catch (Exception e) {
            try {
                send(ex, 500, fail("SERVER", "服务器内部错误"));
            } catch (Exception ignored) {
                // the client is gone
            }
        } finally {
            // Closing in finally ends the exchange on every path, including early returns from
            // serveFile.
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, JSONObject body) throws IOException {
        // The length is the UTF-8 byte count, not the character count, since the messages hold
        // multi-byte text.
        byte[] b = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
    }

    private synchronized Reply route(HttpExchange ex, String route, Map<String, String> q, JSONObject body)
            throws InterruptedException {
        switch (route) {
            case "GET /api/client/notices":
                return ok(new JSONObject().put("items", notices));
            case "GET /api/client/version":
                // Sends a copy, because ok() adds "ok" to the object it is given and would
                // otherwise change the shared version object.
                return ok(new JSONObject(version.toString()));
            case "POST /api/user/login":
                return login(body);
            case "GET /api/user/session": {
                Session s = session(ex);
                // A missing or unknown cookie is answered with 200 and loggedIn false, not 401.
                if (s == null) return ok(new JSONObject().put("loggedIn", false));
                return ok(new JSONObject().put("loggedIn", true).put("csrfToken", s.csrf)
                        .put("quota", quota(s.key)).put("submitEnabled", true));
            }
            case "POST /api/user/logout": {
                // Removes whatever session the cookie names and clears the cookie with Max-Age=0
                // either way.
                sessions.remove(cookie(ex));
                Reply r = ok(new JSONObject());
                r.cookie = "pv2u=; Path=/; Max-Age=0";
                return r;
            }
            case "POST /api/feedback": {
                String content = body.optString("content", "").trim();
                if (content.isEmpty()) return error(400, "EMPTY", "请填写反馈内容");
                feedback.add(content);
                // The number comes from the list size: the third feedback gets "FB-0003".
                return ok(new JSONObject().put("no", String.format("FB-%04d", feedback.size())));
            }
            default:
                break;
        }
        // Checked before the session, so an unknown path without a cookie gets 404 rather than
        // 401.
        if (!USER_ROUTES.contains(route)) return error(404, "NOT_FOUND", "接口不存在");
        Reply denied = checkSession(ex);
        if (denied != null) return denied;
        Session s = session(ex);
        switch (route) {
            case "GET /api/user/messages":
                return messages(s.key);
            case "POST /api/user/messages/read":
                // Marks every current message read for the key, not only the ones a client has
                // listed.
                for (int i = 0; i < messages.length(); i++) s.key.readMessages.add(messages.getJSONObject(i).optLong("id"));
                return ok(new JSONObject());
            case "POST /api/user/submit":
                return submit(s.key, body);
            case "GET /api/user/tasks":
                return tasksPage(s.key, (int) num(q.get("page"), 1));
            case "GET /api/user/task":
                return pollTask(s.key, q);
            case "POST /api/client/ticket/issue":
                return issue(s.key, body.optLong("taskId", 0));
            case "POST /api/client/ticket/exchange":
                return exchange(s.key, body.optString("ticket", ""));
            case "POST /api/client/ticket/keepalive":
                return keepalive(s.key, body.optString("ticket", ""), body.optBoolean("refreshUrl", false));
            case "POST /api/user/task-downloaded":
                return taskDownloaded(s.key, body);
            default:
                // Only browser-download is left in USER_ROUTES at this point.
                return browserDownload(s.key, body.optLong("taskId", 0));
        }
    }

    /** null when the request carries a live session and, for a POST, its CSRF token. */
    private synchronized Reply checkSession(HttpExchange ex) {
        Session s = session(ex);
        if (s == null) return error(401, "AUTH", "登录已失效，请重新登录");
        // GET needs only the cookie. A POST without the X-CSRF-Token header compares against null
        // and gets 403.
        if ("POST".equals(ex.getRequestMethod())
                && !s.csrf.equals(ex.getRequestHeaders().getFirst("X-CSRF-Token"))) {
            return error(403, "CSRF", "页面已过期，请刷新后重试");
        }
        return null;
    }

    private String cookie(HttpExchange ex) {
        // Returns the first pv2u value found across all Cookie headers, or "", which never names a
        // session since session ids are 48 hex characters.
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String part : header.split(";")) {
                part = part.trim();
                if (part.startsWith("pv2u=")) return part.substring(5);
            }
        }
        return "";
    }

    private Session session(HttpExchange ex) {
        return sessions.get(cookie(ex));
    }

    /* ---------- Keys, sessions, messages ---------- */

    private Reply login(JSONObject body) {
        String code = body.optString("key", "").trim();
        // A key is matched exactly after trimming; there is no case folding.
        if (code.isEmpty()) return error(400, "BAD_KEY", "请输入密钥");
        Key k = keys.get(code);
        if (k == null) return error(403, "BAD_KEY", "密钥无效，请检查后重试", "密钥区分大小写，请完整粘贴");
        Session s = new Session();
        s.key = k;
        // Each login creates a new session and token; older sessions of the same key remain valid.
        s.csrf = token(16);
        String id = token(24);
        sessions.put(id, s);
        Reply r = ok(new JSONObject().put("csrfToken", s.csrf).put("quota", quota(k)).put("submitEnabled", true));
        // Max-Age of 2592000 seconds is 30 days.
        r.cookie = "pv2u=" + id + "; Path=/; HttpOnly; Max-Age=2592000";
        return r;
    }

    private JSONObject quota(Key k) {
        JSONObject q = new JSONObject().put("keyType", k.type).put("keyCode", k.mask).put("used", k.used);
        if ("count".equals(k.type)) {
            // Example: quota 3 with used 3 gives remaining 0, usable false and a problems entry;
            // any type other than "count" is unlimited.
            int remaining = Math.max(0, k.quota - k.used);
            q.put("quota", k.quota).put("remaining", remaining).put("unlimited", false).put("usable", remaining > 0);
            if (remaining == 0) q.put("problems", new JSONArray().put("次数已用完"));
        } else {
            q.put("unlimited", true).put("dayHours", 24).put("usable", true);
        }
        return q;
    }

    private Reply messages(Key k) {
        JSONArray items = new JSONArray();
        for (int i = 0; i < messages.length(); i++) {
            // Copies each message so the added createdAt and read fields never reach the shared
            // array; createdAt is the server start time.
            JSONObject m = new JSONObject(messages.getJSONObject(i).toString());
            items.put(m.put("createdAt", startedAt).put("read", k.readMessages.contains(m.optLong("id"))));
        }
        return ok(new JSONObject().put("items", items));
    }

    /* ---------- Tasks ---------- */

    private Reply submit(Key k, JSONObject body) {
        String target = body.optString("target", "").trim();
        String fileId = null;
        // A bare id takes precedence; otherwise the id is taken from the first link match.
        if (BARE_ID.matcher(target).matches()) {
            fileId = target;
        } else {
            Matcher m = PATH_ID.matcher(target);
            if (m.find()) fileId = m.group(1);
        }
        if (fileId == null) return error(400, "BAD_TARGET", "无法识别的文件编号", "请粘贴 4-64 位的文件编号");
        FileEntry f = files.get(fileId);
        // Direct files always get the empty mode; unknown files keep the requested mode (default
        // r2_app) and fail later in advance.
        String mode = f != null && f.direct ? "" : body.optString("deliveryMode", "r2_app");
        // Unless relink is set, a DONE task of the same key, file and mode whose link or ticket is
        // still live is returned again, with no count spent.
        if (!body.optBoolean("relink", false)) {
            for (Task t : tasks.values()) {
                if (t.key == k && t.fileId.equals(fileId) && "DONE".equals(t.state) && t.mode.equals(mode) && live(t)) {
                    return ok(new JSONObject().put("cached", true).put("taskId", t.id).put("taskNo", t.seq)
                            .put("task", taskJson(t)).put("quota", quota(k)));
                }
            }
        }
        // Checked after the cache lookup, so a key with no count left can still get its cached
        // tasks.
        if ("count".equals(k.type) && k.used >= k.quota) return error(403, "QUOTA", "次数已用完", "请更换密钥后再试");
        // Spent at submission; only advance gives it back, when the file is unknown.
        k.used++;
        Task t = new Task();
        t.id = nextTaskId++;
        // Pre-increment: a key's first task is number 1.
        t.seq = ++k.seq;
        t.key = k;
        t.fileId = fileId;
        t.file = f;
        t.mode = mode;
        t.createdAt = iso(System.currentTimeMillis());
        tasks.put(t.id, t);
        // The first log is step 0, "submit".
        log(t);
        // With the default 400 ms step, steps 1 to 5 follow at 400, 800, 1200, 1600 and 2000 ms;
        // an unknown file fails at 800 ms.
        timer.schedule(() -> advance(t), stepMs, TimeUnit.MILLISECONDS);
        int queuePos = 0;
        // Counts PENDING tasks of every key, the new one included, so a lone task reports position
        // 1.
        for (Task o : tasks.values()) if ("PENDING".equals(o.state)) queuePos++;
        return ok(new JSONObject().put("cached", false).put("taskId", t.id).put("taskNo", t.seq)
                .put("queuePos", queuePos).put("task", taskJson(t)).put("quota", quota(k)));
    }

    /** One timer step: the next stage's log; an unknown file fails at "share" and gets its count back. */
    private synchronized void advance(Task t) {
        t.step++;
        t.state = "RUNNING";
        // Only an unknown file fails, and only at the "share" step; the earlier steps run as
        // usual.
        if (t.file == null && STAGES[t.step].equals("share")) {
            t.state = "FAILED";
            t.err = "文件不存在或已被删除";
            t.key.used--;
        } else if (t.step == STAGES.length - 1) {
            long now = System.currentTimeMillis();
            t.state = "DONE";
            t.doneAt = iso(now);
            if (t.mode.isEmpty()) {
                // The link is valid for urlLifetimeSec from completion, not from submission.
                t.vipExpiresSec = now / 1000 + urlLifetimeSec;
                // serveFile reads parameters by name and signs only id and expiry, so dlname may
                // sit anywhere in the query.
                t.vipUrl = baseUrl() + "/files/" + t.file.id + "?dlname=" + enc(t.file.name)
                        + "&expires=" + t.vipExpiresSec + "&sig=" + sign(t.file.id, t.vipExpiresSec);
            } else {
                // Tasks with a delivery mode get their first ticket now; issue can add more later.
                t.delivery = newTicket(t);
            }
        }
        log(t);
        // The next step is scheduled only while RUNNING, so DONE and FAILED end the chain.
        if ("RUNNING".equals(t.state)) timer.schedule(() -> advance(t), stepMs, TimeUnit.MILLISECONDS);
        // Wakes every long poll waiting in pollTask so each rescans its task's logs.
        notifyAll();
    }

    private void log(Task t) {
        t.updatedAt = iso(System.currentTimeMillis());
        // A failed task logs its error text under the stage where it stopped.
        String text = "FAILED".equals(t.state) ? t.err : STAGE_TEXT[t.step];
        t.logs.add(new JSONObject().put("id", nextLogId++).put("stage", STAGES[t.step]).put("message", text)
                .put("createdAt", t.updatedAt));
    }

    private boolean live(Task t) {
        long now = System.currentTimeMillis();
        // A ticket task is live while its delivery ticket is unexpired, which keepalive on that
        // ticket extends; a direct task is live until its vipUrl expires.
        return t.delivery != null ? t.delivery.expiresAtMs > now : t.vipExpiresSec * 1000 > now;
    }

    private JSONObject taskJson(Task t) {
        JSONObject o = new JSONObject().put("id", t.id).put("seq", t.seq).put("state", t.state)
                .put("fileId", t.fileId).put("createdAt", t.createdAt).put("costCredits", 1);
        JSONObject p = new JSONObject().put("stage", STAGES[t.step]).put("pct", STAGE_PCT[t.step])
                .put("message", t.logs.get(t.logs.size() - 1).getString("message")).put("updatedAt", t.updatedAt);
        // Unknown files have no entry, so name and size are left out.
        if (t.file != null) {
            o.put("fileName", t.file.name).put("fileSize", t.file.body.length);
            p.put("fileName", t.file.name).put("totalBytes", t.file.body.length);
        }
        o.put("progress", p);
        if (!t.mode.isEmpty()) o.put("deliveryMode", t.mode);
        if (!t.err.isEmpty()) o.put("err", t.err);
        if ("DONE".equals(t.state)) {
            // Only known files reach DONE, so file is never null here.
            o.put("doneAt", t.doneAt).put("canonicalSha256", t.file.sha256);
            if (t.delivery != null) {
                o.put("deliveries", new JSONArray().put(new JSONObject().put("channel", "r2_app").put("ready", true)
                        .put("browserFallbackEligible", true).put("requireEngine", true).put("r2ObjectId", t.file.id)
                        .put("ticket", t.delivery.id).put("expiresAt", iso(t.delivery.expiresAtMs))));
            } else {
                // Minutes are rounded up: 61 seconds left gives (61+59)/60 = 2; any time at or
                // below zero gives 0.
                long left = t.vipExpiresSec - System.currentTimeMillis() / 1000;
                o.put("vipUrl", t.vipUrl).put("expiresInMin", Math.max(0, (left + 59) / 60));
            }
        }
        return o;
    }

    private Reply tasksPage(Key k, int page) {
        List<Task> mine = new ArrayList<>();
        // Adding at the front lists the newest task first.
        for (Task t : tasks.values()) if (t.key == k) mine.add(0, t);
        // At least one page: 0 tasks gives 1 and 21 tasks give 2.
        int pages = Math.max(1, (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JSONArray items = new JSONArray();
        // A page of 0 or less reads from the start but is echoed back as given; a page past the
        // end returns no items.
        int from = Math.max(0, page - 1) * PAGE_SIZE;
        for (int i = from; i < Math.min(mine.size(), from + PAGE_SIZE); i++) items.put(taskJson(mine.get(i)));
        return ok(new JSONObject().put("items", items).put("page", page).put("pages", pages)
                .put("total", mine.size()).put("quota", quota(k)));
    }

    /** Long poll: answers at once when the task has logs after the cursor, else holds up to wait seconds. */
    private Reply pollTask(Key k, Map<String, String> q) throws InterruptedException {
        Task t = tasks.get(num(q.get("id"), 0));
        if (t == null || t.key != k) return error(404, "NOT_FOUND", "任务不存在");
        long after = num(q.get("after"), 0);
        long start = System.currentTimeMillis();
        // The wait is held between 0 and 30 seconds; with 0 the current logs come back at once,
        // possibly empty.
        long deadline = start + Math.min(30, Math.max(0, num(q.get("wait"), 0))) * 1000;
        JSONArray logs = new JSONArray();
        long last = after;
        // Each pass rescans the task's logs and breaks as soon as it finds any, so no log is added
        // twice.
        while (true) {
            for (JSONObject l : t.logs) {
                if (l.getLong("id") > after) {
                    logs.put(l);
                    last = l.getLong("id");
                }
            }
            long left = deadline - System.currentTimeMillis();
            if (logs.length() > 0 || left <= 0) break;
            // wait releases the monitor so advance can run; left is recomputed after each wake,
            // which also covers spurious wakeups.
            wait(left);
        }
        // lastLogId stays equal to the after cursor when nothing new arrived.
        return ok(new JSONObject().put("task", taskJson(t)).put("logs", logs).put("lastLogId", last)
                .put("waitedMs", System.currentTimeMillis() - start).put("quota", quota(k)));
    }

    private Reply taskDownloaded(Key k, JSONObject body) {
        Ticket tk = tickets.get(body.optString("ticket", ""));
        long id = body.optLong("taskId", 0);
        // A positive taskId wins over the ticket; the ticket is only used to find the task when no
        // taskId is given.
        Task t = id > 0 ? tasks.get(id) : tk != null ? tk.task : null;
        if (t == null || t.key != k) return error(404, "NOT_FOUND", "任务不存在");
        // The ack is counted before the expiry check, so an expired ticket still records the
        // download and then gets 410.
        acks.merge(t.id, 1, Integer::sum);
        if (tk != null && tk.expiresAtMs <= System.currentTimeMillis()) {
            return error(410, "GONE", "下载凭证已过期，记录已保存");
        }
        return ok(new JSONObject());
    }

    /* ---------- Tickets and links ---------- */

    private Ticket newTicket(Task t) {
        Ticket tk = new Ticket();
        // The id is "tk_" plus 36 hex characters; tickets stay in the map and expiry is checked on
        // each use.
        tk.id = "tk_" + token(18);
        tk.task = t;
        tk.expiresAtMs = System.currentTimeMillis() + ticketLifetimeSec * 1000;
        tickets.put(tk.id, tk);
        return tk;
    }

    /**
     * Returns null when the caller's task exists and is DONE, otherwise the refusal to send.
     */
    private Reply doneTask(Key k, long taskId) {
        Task t = tasks.get(taskId);
        if (t == null || t.key != k) return error(404, "NOT_FOUND", "任务不存在");
        if (!"DONE".equals(t.state)) return error(409, "NOT_READY", "文件尚未准备好，请稍后");
        return null;
    }

    private Reply issue(Key k, long taskId) {
        Reply notDone = doneTask(k, taskId);
        if (notDone != null) return notDone;
        Task t = tasks.get(taskId);
        // Direct tasks have no ticket channel and get 409 NOT_R2.
        if (t.mode.isEmpty()) return error(409, "NOT_R2", "该任务不支持高速通道");
        // Each call adds a new ticket; earlier tickets stay valid until they expire.
        Ticket tk = newTicket(t);
        return ok(new JSONObject().put("ticket", tk.id).put("expiresAt", iso(tk.expiresAtMs)));
    }

    /** The caller's live ticket, or the reply refusing it: unknown 401 BAD_TICKET, expired 410 R2_EXPIRED. */
    private Object ticket(Key k, String id) {
        Ticket tk = tickets.get(id);
        // A ticket of another key is answered like an unknown one.
        if (tk == null || tk.task.key != k) return error(401, "BAD_TICKET", "高速通道授权无效，请重新获取");
        if (tk.expiresAtMs <= System.currentTimeMillis()) return error(410, "R2_EXPIRED", "高速通道已过期");
        return tk;
    }

    private Reply exchange(Key k, String id) {
        Object o = ticket(k, id);
        if (o instanceof Reply) return (Reply) o;
        Ticket tk = (Ticket) o;
        FileEntry f = tk.task.file;
        // Each exchange signs fresh URLs valid for urlLifetimeSec, independent of the ticket's
        // lease.
        return ok(links(f).put("taskId", tk.task.id).put("r2ObjectId", f.id).put("saveName", f.name)
                .put("expectedSize", f.body.length).put("sha256", f.sha256).put("cdnHost", "127.0.0.1:" + port())
                .put("leaseUntil", iso(tk.expiresAtMs)));
    }

    private Reply keepalive(Key k, String id, boolean refreshUrl) {
        Object o = ticket(k, id);
        if (o instanceof Reply) return (Reply) o;
        Ticket tk = (Ticket) o;
        long now = System.currentTimeMillis();
        // Within 5 seconds of the last accepted keepalive the lease is not extended: keepalives at
        // 0 and 3 seconds extend once, one at 6 seconds extends again. An expired ticket is
        // already refused by ticket(), so keepalive cannot revive it.
        boolean debounced = now - tk.lastKeepaliveMs < 5000;
        if (!debounced) {
            tk.lastKeepaliveMs = now;
            tk.expiresAtMs = now + ticketLifetimeSec * 1000;
        }
        JSONObject r = refreshUrl ? links(tk.task.file) : new JSONObject();
        return ok(r.put("leaseUntil", iso(tk.expiresAtMs)).put("debounced", debounced));
    }

    private JSONObject links(FileEntry f) {
        long exp = System.currentTimeMillis() / 1000 + urlLifetimeSec;
        // Both URLs share one expiry and signature and differ only in route prefix; handle serves
        // both the same way.
        return new JSONObject().put("primaryUrl", fileUrl("/files/", f.id, exp))
                .put("cdnUrl", fileUrl("/cdn/files/", f.id, exp)).put("expiresAt", iso(exp * 1000));
    }

    private Reply browserDownload(Key k, long taskId) {
        Reply notDone = doneTask(k, taskId);
        if (notDone != null) return notDone;
        FileEntry f = tasks.get(taskId).file;
        JSONObject l = links(f);
        // dlname is appended after the signature and is not signed, so it only affects the name
        // shown.
        String dl = "&dlname=" + enc(f.name);
        return ok(new JSONObject().put("url", l.getString("primaryUrl") + dl).put("fallbackUrl", l.getString("cdnUrl") + dl)
                .put("saveName", f.name).put("sizeBytes", f.body.length).put("recommendedMaxMb", 200)
                .put("overRecommended", f.body.length > 200L * 1024 * 1024).put("expiresInMin", (urlLifetimeSec + 59) / 60));
    }

    /** Outside the lock: the probe may fetch this server's own file route. */
    private Reply probeSize(HttpExchange ex, JSONObject body) {
        Reply denied = checkSession(ex);
        if (denied != null) return denied;
        try {
            // Any absolute URL is fetched; a malformed one throws and falls through to 502.
            HttpURLConnection c = (HttpURLConnection) URI.create(body.optString("url", "")).toURL().openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            // Asks for the first byte only, so a range-aware server answers 206 with the total
            // after the slash.
            c.setRequestProperty("Range", "bytes=0-0");
            int status = c.getResponseCode();
            String cr = c.getHeaderField("Content-Range");
            // "bytes 0-0/12345" gives 12345; a 200 reply uses Content-Length; any other status
            // gives -1.
            long total = status == 206 && cr != null ? Long.parseLong(cr.substring(cr.lastIndexOf('/') + 1).trim())
                    : status == 200 ? c.getContentLengthLong() : -1;
            c.disconnect();
            // A total of 0 or an unknown length is reported as PROBE_FAILED too.
            if (total > 0) return ok(new JSONObject().put("totalBytes", total));
        } catch (Exception ignored) {
            // reported below
        }
        return error(502, "PROBE_FAILED", "无法获取文件大小");
    }

    private String fileUrl(String route, String objectId, long expSec) {
        return baseUrl() + route + objectId + "?expires=" + expSec + "&sig=" + sign(objectId, expSec);
    }

    private String sign(String objectId, long expSec) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // A new Mac on each call lets serveFile verify signatures outside the lock while
            // routes sign under it.
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            // The signed text is "<id>:<expiry seconds>", hex encoded, so a changed id or expiry
            // fails verification.
            return hex(mac.doFinal((objectId + ":" + expSec).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The file route: 403 when the signature is bad or expired, else the bytes, honouring one Range. */
    private void serveFile(HttpExchange ex, String id) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        FileEntry f;
        synchronized (this) {
            f = files.get(id);
            // The Range is recorded before the signature check, so rejected and 416 requests
            // appear in servedRanges too; missing files are not recorded.
            if (f != null) ranges.computeIfAbsent(id, x -> new ArrayList<>()).add(range == null ? "" : range);
        }
        if (f == null) {
            send(ex, 404, fail("NOT_FOUND", "文件不存在"));
            return;
        }
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        long exp = num(q.get("expires"), 0);
        // Compares in constant time; a missing sig compares against "" and fails.
        boolean signed = MessageDigest.isEqual(sign(id, exp).getBytes(StandardCharsets.UTF_8),
                q.getOrDefault("sig", "").getBytes(StandardCharsets.UTF_8));
        // A missing expires reads as 0, which is already past.
        if (!signed || exp * 1000 <= System.currentTimeMillis()) {
            send(ex, 403, fail("EXPIRED", "链接已过期"));
            return;
        }
        // Without a usable Range the whole file is sent with status 200.
        long n = f.body.length, from = 0, to = n - 1;
        int status = 200;
        Matcher m = RANGE.matcher(range == null ? "" : range.trim());
        // "bytes=-" matches the pattern but names no range, so it is served whole.
        if (m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            if (m.group(1).isEmpty()) {
                // Suffix range: for a 1000-byte file "bytes=-300" gives 700 to 999; a suffix
                // longer than the file starts at 0.
                from = Math.max(0, n - Long.parseLong(m.group(2)));
            } else {
                from = Long.parseLong(m.group(1));
                // The end is clamped to the file: "bytes=900-5000" on 1000 bytes serves 900 to
                // 999.
                if (!m.group(2).isEmpty()) to = Math.min(to, Long.parseLong(m.group(2)));
            }
            // Examples of 416: "bytes=1000-" on a 1000-byte file, or "bytes=500-400".
            if (from >= n || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + n);
                // -1 means no response body.
                ex.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + n);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename*=UTF-8''" + enc(f.name));
        ex.sendResponseHeaders(status, to - from + 1);
        OutputStream out = ex.getResponseBody();
        long start = System.nanoTime();
        // Writes in chunks of at most 16384 bytes so the throttle can pace between them.
        for (long pos = from; pos <= to; ) {
            int len = (int) Math.min(16384, to + 1 - pos);
            out.write(f.body, (int) pos, len);
            pos += len;
            if (throttleBytesPerSec > 0) {
                // Target time for the bytes sent so far minus the time spent: at 65536 bytes per
                // second, 16384 bytes are due at 250 ms, so after 100 ms it sleeps 150 ms.
                long dueMs = (pos - from) * 1000 / throttleBytesPerSec - (System.nanoTime() - start) / 1_000_000;
                if (dueMs > 0) {
                    try {
                        Thread.sleep(dueMs);
                    } catch (InterruptedException e) {
                        // An interrupt, as from stop's shutdownNow, ends the body early.
                        return;
                    }
                }
            }
        }
    }

    /* ---------- Small helpers ---------- */

    private static Reply ok(JSONObject body) {
        // Adds "ok" to the given object itself rather than to a copy.
        return new Reply(200, body.put("ok", true));
    }

    private static Reply error(int status, String code, String message) {
        return new Reply(status, fail(code, message));
    }

    private static Reply error(int status, String code, String message, String hint) {
        return new Reply(status, fail(code, message).put("hint", hint));
    }

    private static JSONObject fail(String code, String message) {
        return new JSONObject().put("ok", false).put("code", code).put("message", message);
    }

    private static JSONArray arrayOf(JSONObject data, String name) {
        JSONArray a = data.optJSONArray(name);
        // A missing array reads as empty, so the data file may leave out any section.
        return a != null ? a : new JSONArray();
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        // Daemon threads do not keep the JVM alive after the caller is done.
        t.setDaemon(true);
        return t;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' or with an empty name are dropped; only values are URL-decoded,
            // and a repeated name keeps its last value.
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static long num(String s, long fallback) {
        try {
            // A missing or non-numeric value yields the fallback; surrounding spaces are trimmed.
            return s == null ? fallback : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String enc(String s) {
        // URLEncoder writes a space as '+'; it is turned into %20 for paths and filename* headers,
        // so "a b.txt" becomes "a%20b.txt".
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static String iso(long ms) {
        // Seconds precision with the fixed offset, so the result always ends in "+08:00".
        return OffsetDateTime.ofInstant(Instant.ofEpochMilli(ms), ZONE).truncatedTo(ChronoUnit.SECONDS)
                .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        // Two hex characters per byte: 16 bytes give a 32-character token.
        random.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        // Lowercase, high nibble first, always two digits per byte.
        for (byte x : b) sb.append(Character.forDigit((x >> 4) & 15, 16)).append(Character.forDigit(x & 15, 16));
        return sb.toString();
    }

    /** Deterministic file body: an xorshift stream from the seed, so the data file needs no binary data. */
    private static byte[] content(long seed, int size) {
        byte[] b = new byte[size];
        // The same seed and size always give the same bytes, so the sha256 stays the same across
        // runs.
        long x = seed * 0x9E3779B97F4A7C15L + 0x2545F4914F6CDD1DL;
        for (int i = 0; i < size; i++) {
            x ^= x << 13;
            x ^= x >>> 7;
            x ^= x << 17;
            // Each byte takes bits 24 to 31 of the state after one xorshift step.
            b[i] = (byte) (x >>> 24);
        }
        return b;
    }
}
