// Stand-in for the drive server (the maker's cloud, which cannot be had): a small HTTP/JSON server
// on loopback that keeps a file tree with versions and a change cursor, stores uploaded bytes,
// serves downloads, and keeps share records and cloud tasks, in memory. Tests and the start
// command start it; the client is pointed at url().
package com.huawei.cloud.localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocalDriveServer {
    public static final String FOLDER = "application/vnd.huawei-apps.folder";

    public static final String ROOT_ID = "root0";

    private static final long DAY_MS = 24L * 3600 * 1000;

    private HttpServer server;

    private final Map<String, JsonObject> files = new LinkedHashMap<>();

    private final Map<String, byte[]> contents = new LinkedHashMap<>();

    private final List<String[]> changes = new ArrayList<>();

    private final Map<String, JsonObject> shares = new LinkedHashMap<>();

    private final Map<String, JsonObject> tasks = new LinkedHashMap<>();

    private long nextId = 1;

    /** Moves the server's clock, for links that expire. */
    private long clockOffset;

    /** The user's cloud space in bytes (the quota). */
    private long capacity = 5L * 1024 * 1024 * 1024;

    public LocalDriveServer() {
        JsonObject root = new JsonObject();
        root.addProperty("id", ROOT_ID);
        root.addProperty("fileName", "");
        root.addProperty("mimeType", FOLDER);
        root.addProperty("version", 1);
        root.addProperty("recycled", false);
        root.addProperty("directlyRecycled", false);
        root.add("parentFolder", new JsonArray());
        root.addProperty("createdTime", time(now()));
        root.addProperty("editedTime", time(now()));
        files.put(ROOT_ID, root);
    }

    public synchronized LocalDriveServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The root URL that the client takes, e.g. http://127.0.0.1:port/ */
    public String url() {
        InetSocketAddress a = server.getAddress();
        return "http://" + a.getAddress().getHostAddress() + ":" + a.getPort() + "/";
    }

    public void advanceClock(long millis) {
        clockOffset += millis;
    }

    /**
     * The user's cloud space in bytes, as the drive's about and the space service's quota tell it; a
     * write (upload, copy, a save from a link) that would pass it is refused.
     */
    public synchronized void setCapacity(long bytes) {
        capacity = bytes;
    }

    // ---- what tests and the start command may look at or change on the server side ----

    public synchronized JsonObject file(String id) {
        return files.get(id);
    }

    public synchronized List<JsonObject> children(String parentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : files.values()) {
            if (parentOf(f).equals(parentId)) {
                out.add(f);
            }
        }
        return out;
    }

    public synchronized byte[] content(String id) {
        return contents.get(id);
    }

    /** A change made on the server by another device: a new file with the given bytes. */
    public synchronized JsonObject addFile(String parentId, String name, byte[] bytes) {
        JsonObject f = newFile(parentId, name, bytes == null ? FOLDER : "application/octet-stream");
        if (bytes != null) {
            setContent(f, bytes);
        }
        record(f.get("id").getAsString(), false);
        return f;
    }

    public synchronized void rename(String id, String name) {
        JsonObject f = files.get(id);
        f.addProperty("fileName", name);
        touch(f);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            // Only the header's presence is checked, so any token, made up or expired, is let in.
            // The drive itself refuses a token it does not accept.
            if (ex.getRequestHeaders().getFirst("Authorization") == null
                    && !ex.getRequestURI().getPath().startsWith("/content/")
                    && !ex.getRequestURI().getPath().endsWith("/space/v1/quotaInfo")) {
                reply = error(401, "0401", "no authorization");
            } else {
                reply = route(ex);
            }
        } catch (RuntimeException e) {
            reply = error(500, "5000", String.valueOf(e));
        }
        byte[] body = reply.bytes != null ? reply.bytes
                : reply.json == null ? new byte[0] : reply.json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.bytes != null ? "application/octet-stream"
                : "application/json; charset=UTF-8");
        synchronized (this) {
            ex.getResponseHeaders().set("x-hw-new-start-cursor", String.valueOf(changes.size()));
        }
        ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static final class Reply {
        int status;

        JsonElement json;

        byte[] bytes;

        Reply(int status, JsonElement json, byte[] bytes) {
            this.status = status;
            this.json = json;
            this.bytes = bytes;
        }
    }

    private static Reply ok(JsonElement json) {
        return new Reply(200, json, null);
    }

    /** The drive's error body: {"error":{"code":..,"message":..,"errorDetail":[{"errorCode":..}]}}. */
    private static Reply error(int status, String detailCode, String message) {
        JsonObject detail = new JsonObject();
        detail.addProperty("errorCode", "2100" + detailCode);
        detail.addProperty("description", message);
        JsonArray details = new JsonArray();
        details.add(detail);
        JsonObject err = new JsonObject();
        err.addProperty("code", status);
        err.addProperty("message", message);
        err.add("errorDetail", details);
        JsonObject body = new JsonObject();
        body.add("error", err);
        return new Reply(status, body, null);
    }

    private synchronized Reply route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String override = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        if (override != null) {
            method = override;
        }
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        byte[] raw = ex.getRequestBody().readAllBytes();
        String ctype = ex.getRequestHeaders().getFirst("Content-Type");
        JsonObject body = null;
        byte[] media = null;
        if (ctype != null && ctype.startsWith("multipart/related")) {
            Object[] parts = multipart(raw, ctype);
            body = (JsonObject) parts[0];
            media = (byte[]) parts[1];
        } else if (raw.length > 0 && ctype != null && ctype.contains("json")) {
            body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
        } else if (raw.length > 0) {
            media = raw;
        }
        String[] seg = path.replaceAll("^/+", "").split("/");
        if (path.startsWith("/content/")) {
            return download(seg[1], ex);
        }
        if (path.startsWith("/upload/")) {
            return upload(body, media, q);
        }
        if (path.endsWith("/space/v1/quotaInfo")) {
            return quotaInfo();
        }
        if (!path.startsWith("/drive/v1/") || seg.length < 3) {
            return error(404, "4040", "no such path " + path);
        }
        String res = seg[2];
        String id = seg.length > 3 ? seg[3] : null;
        String sub = seg.length > 4 ? seg[4] : null;
        switch (res) {
            case "about":
                return about();
            case "files":
            case "filesExpand":
                return files(method, id, sub, q, body, ex);
            case "changes":
                return changes(id, q);
            case "shares":
                return shares(method, id, sub, q, body, ex);
            case "cloudTasks":
                return cloudTasks(method, id, body);
            case "appeal":
            case "user":
            case "objects":
            case "losts":
            case "changesExpand":
            case "tasks":
                return other(res, method);
            default:
                return error(404, "4040", "no such resource " + res);
        }
    }

    private long usedSpace() {
        long used = 0;
        for (byte[] b : contents.values()) {
            used += b.length;
        }
        return used;
    }

    /** The bytes of a file and of everything under it. */
    private long bytesOf(JsonObject f) {
        byte[] own = contents.get(f.get("id").getAsString());
        long size = own == null ? 0 : own.length;
        for (JsonObject c : children(f.get("id").getAsString())) {
            size += bytesOf(c);
        }
        return size;
    }

    /** A write of more bytes than the quota leaves is refused as the drive refuses it: 403, 4039. */
    private Reply overQuota(long more) {
        return usedSpace() + more > capacity ? error(403, "4039", "space not enough") : null;
    }

    /** The space service beside the drive: the quota's total and used bytes, the drive's use among the modules. */
    private Reply quotaInfo() {
        JsonObject space = new JsonObject();
        space.addProperty("total", capacity);
        space.addProperty("used", usedSpace());
        JsonObject summary = new JsonObject();
        summary.addProperty("fileuploadsize", 50L * 1024 * 1024 * 1024);
        summary.add("quotaSpaceInfo", space);
        JsonObject drive = new JsonObject();
        drive.addProperty("key", "drive");
        drive.addProperty("used", usedSpace());
        JsonArray details = new JsonArray();
        details.add(drive);
        JsonObject retBody = new JsonObject();
        retBody.add("quota.summary", summary);
        retBody.addProperty("quota.detailtype", "val");
        retBody.add("quota.detaillist", details);
        JsonObject reply = new JsonObject();
        reply.addProperty("retCode", 0);
        reply.add("retBody", retBody);
        return ok(reply);
    }

    private Reply about() {
        // The user is the same fixed test account whatever token is sent, where the drive names
        // the account the token belongs to.
        JsonObject user = new JsonObject();
        user.addProperty("displayName", "Test User");
        user.addProperty("userId", "test-user");
        user.addProperty("me", true);
        JsonObject quota = new JsonObject();
        // The quota shown is the one server-wide capacity, 5 GiB unless setCapacity changed it,
        // not the signed-in account's own space.
        quota.addProperty("userCapacity", capacity);
        quota.addProperty("usedSpace", usedSpace());
        JsonObject status = new JsonObject();
        status.addProperty("v2cut", 0);
        JsonObject about = new JsonObject();
        about.add("user", user);
        about.add("storageQuota", quota);
        about.addProperty("dataVersion", "V2.0");
        about.addProperty("folderLevel", 15);
        about.addProperty("maxFileUploadSize", 50L * 1024 * 1024 * 1024);
        about.add("status", status);
        return ok(about);
    }

    private Reply files(String method, String id, String sub, Map<String, String> q, JsonObject body,
            HttpExchange ex) {
        if ("root".equals(id)) {
            id = ROOT_ID;
        }
        if (id == null) {
            if ("GET".equals(method)) {
                return list(q);
            }
            if ("POST".equals(method)) {
                return create(body, null, q);
            }
        } else {
            JsonObject f = files.get(id);
            if (f == null) {
                return error(404, "4041", "file not found " + id);
            }
            if ("downloadAddress".equals(sub)) {
                if (!contents.containsKey(id) || q.containsKey("thumbType")) {
                    return error(404, "4041", "nothing to download for " + id);
                }
                JsonObject link = new JsonObject();
                link.addProperty("id", id);
                link.addProperty("downloadURL", url() + "content/" + id);
                link.add("size", f.get("size"));
                link.add("sha256", f.get("sha256"));
                link.add("md5", f.get("md5"));
                return ok(link);
            }
            if ("copy".equals(sub) && "POST".equals(method)) {
                return copy(f, body);
            }
            switch (method) {
                case "GET":
                    return ok(view(f));
                case "PATCH":
                    return update(f, body, q);
                case "DELETE":
                    remove(id);
                    return new Reply(204, null, null);
                default:
                    break;
            }
        }
        return error(405, "4050", method + " not allowed");
    }

    /** A view of the file with the links that the client asks for. */
    private JsonObject view(JsonObject f) {
        JsonObject v = f.deepCopy();
        String id = f.get("id").getAsString();
        if (contents.containsKey(id)) {
            v.addProperty("signedDownloadLink", url() + "content/" + id);
            v.addProperty("onLineViewLink", url() + "content/" + id);
        }
        return v;
    }

    private Reply list(Map<String, String> q) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject f : files.values()) {
            if (!ROOT_ID.equals(f.get("id").getAsString()) && matches(f, q.get("queryParam"))) {
                hits.add(f);
            }
        }
        return ok(page(hits, "files", q));
    }

    private JsonObject page(List<JsonObject> hits, String key, Map<String, String> q) {
        int start = q.containsKey("cursor") ? Integer.parseInt(q.get("cursor")) : 0;
        int size = q.containsKey("pageSize") ? Integer.parseInt(q.get("pageSize")) : 100;
        JsonArray arr = new JsonArray();
        for (int i = start; i < hits.size() && i < start + size; i++) {
            arr.add(view(hits.get(i)));
        }
        JsonObject out = new JsonObject();
        out.add(key, arr);
        if (start + size < hits.size()) {
            out.addProperty("nextCursor", String.valueOf(start + size));
        }
        return out;
    }

    private static final Pattern IN_PARENT = Pattern.compile("^'([^']*)'\\s+in\\s+parentFolder$");

    private static final Pattern FIELD_EQ = Pattern.compile("^(\\w+)\\s*(=|!=)\\s*'?([^']*)'?$");

    /** Conditions joined with " and ": 'id' in parentFolder, field = 'value', field != 'value'. */
    private boolean matches(JsonObject f, String query) {
        if (query == null || query.isEmpty()) {
            return true;
        }
        // A condition that fits neither pattern below is passed over and filters nothing, where
        // the drive evaluates its whole query language.
        for (String cond : query.split("\\s+and\\s+")) {
            cond = cond.trim();
            Matcher m = IN_PARENT.matcher(cond);
            if (m.matches()) {
                String parent = ROOT_ID.equals(m.group(1)) || "root".equals(m.group(1)) ? ROOT_ID : m.group(1);
                if (!parentOf(f).equals(parent)) {
                    return false;
                }
                continue;
            }
            m = FIELD_EQ.matcher(cond);
            if (m.matches()) {
                JsonElement v = f.get(m.group(1));
                boolean eq = v != null && v.getAsString().equals(m.group(3));
                if (eq != "=".equals(m.group(2))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static String parentOf(JsonObject f) {
        JsonArray p = f.getAsJsonArray("parentFolder");
        return p == null || p.size() == 0 ? "" : p.get(0).getAsString();
    }

    private JsonObject sameName(String parent, String name, String exceptId) {
        for (JsonObject f : files.values()) {
            if (parentOf(f).equals(parent) && name.equals(f.get("fileName").getAsString())
                    && !f.get("recycled").getAsBoolean() && !f.get("id").getAsString().equals(exceptId)) {
                return f;
            }
        }
        return null;
    }

    private String freeName(String parent, String name) {
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        String candidate = name;
        for (int i = 1; sameName(parent, candidate, null) != null; i++) {
            candidate = base + "(" + i + ")" + ext;
        }
        return candidate;
    }

    private JsonObject newFile(String parent, String name, String mimeType) {
        JsonObject f = new JsonObject();
        String id = "f" + (nextId++);
        f.addProperty("id", id);
        f.addProperty("fileName", name);
        f.addProperty("mimeType", mimeType);
        JsonArray parents = new JsonArray();
        parents.add(parent);
        f.add("parentFolder", parents);
        f.addProperty("createdTime", time(now()));
        f.addProperty("editedTime", time(now()));
        f.addProperty("version", 1);
        f.addProperty("recycled", false);
        f.addProperty("directlyRecycled", false);
        f.addProperty("isRiskFile", false);
        f.addProperty("size", 0);
        files.put(id, f);
        return f;
    }

    private void setContent(JsonObject f, byte[] bytes) {
        String id = f.get("id").getAsString();
        contents.put(id, bytes);
        f.addProperty("size", bytes.length);
        f.addProperty("sha256", digest("SHA-256", bytes));
        f.addProperty("md5", digest("MD5", bytes));
        f.addProperty("contentVersion", "cv" + (nextId++));
    }

    private Reply create(JsonObject body, byte[] media, Map<String, String> q) {
        if (body == null) {
            return error(400, "4000", "no metadata");
        }
        String parent = first(body, "parentFolder", ROOT_ID);
        if ("root".equals(parent)) {
            parent = ROOT_ID;
        }
        if (!files.containsKey(parent)) {
            return error(404, "4041", "parent not found " + parent);
        }
        Reply full = overQuota(media == null ? 0 : media.length);
        if (full != null) {
            return full;
        }
        String name = body.has("fileName") ? body.get("fileName").getAsString() : "untitled";
        if (sameName(parent, name, null) != null) {
            if (!"true".equals(q.get("autoRename"))) {
                return error(403, "4932", "a file of this name exists");
            }
            name = freeName(parent, name);
        }
        String mime = body.has("mimeType") ? body.get("mimeType").getAsString() : "application/octet-stream";
        JsonObject f = newFile(parent, name, mime);
        for (String k : new String[] {"properties", "attributes", "description", "editedTime", "createdTime"}) {
            if (body.has(k)) {
                f.add(k, body.get(k));
            }
        }
        if (media != null) {
            setContent(f, media);
        }
        record(f.get("id").getAsString(), false);
        return ok(view(f));
    }

    /** Uploads: /upload/files (new file), /upload/files?fileId=x (new content of file x). */
    private Reply upload(JsonObject body, byte[] media, Map<String, String> q) {
        String fileId = q.get("fileId");
        if (fileId == null) {
            return create(body, media == null ? new byte[0] : media, q);
        }
        JsonObject f = files.get(fileId);
        if (f == null) {
            return error(404, "4041", "file not found " + fileId);
        }
        Reply full = overQuota((media == null ? 0 : media.length) - bytesOf(f));
        if (full != null) {
            return full;
        }
        setContent(f, media == null ? new byte[0] : media);
        touch(f);
        return ok(view(f));
    }

    private Reply update(JsonObject f, JsonObject body, Map<String, String> q) {
        String base = q.get("baseVersion");
        if (base != null && Long.parseLong(base) != f.get("version").getAsLong()) {
            return error(409, "4090", "version conflict");
        }
        String add = q.get("addParentFolder");
        if (add != null && !"default".equals(add)) {
            JsonArray parents = new JsonArray();
            parents.add("root".equals(add) ? ROOT_ID : add);
            f.add("parentFolder", parents);
        }
        if (body != null) {
            if (body.has("fileName")) {
                String name = body.get("fileName").getAsString();
                JsonObject other = sameName(parentOf(f), name, f.get("id").getAsString());
                if (other != null) {
                    return error(403, "4932", "a file of this name exists");
                }
            }
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (!e.getKey().equals("id") && !e.getKey().equals("parentFolder")) {
                    f.add(e.getKey(), e.getValue());
                }
            }
            if (body.has("recycled")) {
                boolean recycled = body.get("recycled").getAsBoolean();
                f.addProperty("directlyRecycled", recycled);
                if (recycled) {
                    f.addProperty("recycledTime", time(now()));
                } else {
                    f.remove("recycledTime");
                }
                for (JsonObject child : descendants(f.get("id").getAsString())) {
                    child.addProperty("recycled", recycled);
                    child.addProperty("directlyRecycled", false);
                    touch(child);
                }
            }
        }
        touch(f);
        return ok(view(f));
    }

    private List<JsonObject> descendants(String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : children(id)) {
            out.add(c);
            out.addAll(descendants(c.get("id").getAsString()));
        }
        return out;
    }

    private void touch(JsonObject f) {
        f.addProperty("version", f.get("version").getAsLong() + 1);
        f.addProperty("editedTime", time(now()));
        record(f.get("id").getAsString(), false);
    }

    private void remove(String id) {
        for (JsonObject c : descendants(id)) {
            String cid = c.get("id").getAsString();
            files.remove(cid);
            contents.remove(cid);
            record(cid, true);
        }
        files.remove(id);
        contents.remove(id);
        record(id, true);
    }

    private Reply copy(JsonObject src, JsonObject body) {
        String parent = body != null ? first(body, "parentFolder", parentOf(src)) : parentOf(src);
        String name = body != null && body.has("fileName") ? body.get("fileName").getAsString()
                : src.get("fileName").getAsString();
        Reply full = overQuota(bytesOf(src));
        return full != null ? full : ok(view(copyInto(src, parent, freeName(parent, name))));
    }

    private JsonObject copyInto(JsonObject src, String parent, String name) {
        JsonObject f = newFile(parent, name, src.get("mimeType").getAsString());
        byte[] bytes = contents.get(src.get("id").getAsString());
        if (bytes != null) {
            setContent(f, bytes);
        }
        record(f.get("id").getAsString(), false);
        for (JsonObject c : children(src.get("id").getAsString())) {
            copyInto(c, f.get("id").getAsString(), c.get("fileName").getAsString());
        }
        return f;
    }

    private void record(String id, boolean deleted) {
        changes.add(new String[] {id, String.valueOf(deleted)});
    }

    /**
     * The change cursor is the number of changes recorded so far. A cursor it can't use is refused in the form that
     * CloudDiskSync.isCursorInvalid reads: one past its changes (another drive's, or from before a restart) 410/4100,
     * one not a number 400/4002.
     */
    private Reply changes(String sub, Map<String, String> q) {
        if ("getStartCursor".equals(sub)) {
            JsonObject c = new JsonObject();
            c.addProperty("startCursor", String.valueOf(changes.size()));
            return ok(c);
        }
        // No channel is stored, no change notice is ever sent to it, and every subscribe call gets
        // the same fixed id.
        if ("subscribe".equals(sub)) {
            JsonObject channel = new JsonObject();
            channel.addProperty("id", "channel-1");
            return ok(channel);
        }
        int start;
        try {
            start = Integer.parseInt(q.getOrDefault("cursor", "0"));
        } catch (NumberFormatException e) {
            return error(400, "4002", "cursor invalid");
        }
        if (start > changes.size()) {
            return error(410, "4100", "cursor invalid");
        }
        int size = q.containsKey("pageSize") ? Integer.parseInt(q.get("pageSize")) : 100;
        int end = Math.min(changes.size(), start + size);
        JsonArray arr = new JsonArray();
        for (int i = start; i < end; i++) {
            String id = changes.get(i)[0];
            JsonObject ch = new JsonObject();
            ch.addProperty("fileId", id);
            ch.addProperty("changeType", "file");
            JsonObject f = files.get(id);
            boolean deleted = Boolean.parseBoolean(changes.get(i)[1]) || f == null;
            ch.addProperty("deleted", deleted);
            if (!deleted) {
                ch.add("file", view(f));
            }
            // Each change is stamped with the current time when it is listed, not when it was
            // made, unlike the drive's record of when each change happened.
            ch.addProperty("time", time(now()));
            arr.add(ch);
        }
        JsonObject out = new JsonObject();
        out.add("changes", arr);
        if (end < changes.size()) {
            out.addProperty("nextCursor", String.valueOf(end));
        } else {
            out.addProperty("newStartCursor", String.valueOf(end));
        }
        return ok(out);
    }

    // ---- shares ----

    private Reply shares(String method, String id, String sub, Map<String, String> q, JsonObject body,
            HttpExchange ex) {
        if (id == null || "commonList".equals(id)) {
            if ("POST".equals(method)) {
                return createShare(body);
            }
            if ("commonList".equals(id)) {
                String shareId = ex.getRequestHeaders().getFirst("x-hw-shareId");
                JsonObject share = shares.get(shareId);
                Reply bad = checkShare(share, ex.getRequestHeaders().getFirst("x-hw-shareCode"));
                if (bad != null) {
                    return bad;
                }
                List<JsonObject> hits = new ArrayList<>();
                String query = q.get("queryParam");
                for (JsonElement fid : share.getAsJsonArray("fileIds")) {
                    JsonObject f = files.get(fid.getAsString());
                    if (f == null) {
                        continue;
                    }
                    if (query == null) {
                        hits.add(f);
                    } else {
                        for (JsonObject d : descendants(f.get("id").getAsString())) {
                            if (matches(d, query)) {
                                hits.add(d);
                            }
                        }
                    }
                }
                JsonObject listed = page(hits, "files", q);
                listed.addProperty("isExistRiskFile", false);
                for (JsonElement e : listed.getAsJsonArray("files")) {
                    e.getAsJsonObject().addProperty("isRiskFile", false);
                    e.getAsJsonObject().addProperty("scaState", 0);
                }
                return ok(listed);
            }
            JsonArray arr = new JsonArray();
            for (JsonObject s : shares.values()) {
                arr.add(shareView(s));
            }
            JsonObject out = new JsonObject();
            out.add("shareList", arr);
            return ok(out);
        }
        JsonObject share = shares.get(id);
        if (share == null) {
            return error(404, "4041", "share not found " + id);
        }
        switch (method) {
            case "GET":
                // The link's own info is open to anyone with the link; its files need the code.
                Reply bad = checkShare(share, share.get("shareCode").getAsString());
                return bad != null ? bad : ok(shareView(share));
            case "PATCH":
                if (body != null) {
                    for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                        if (!e.getKey().equals("id")) {
                            share.add(e.getKey(), e.getValue());
                        }
                    }
                    if (body.has("expirationDays")) {
                        share.addProperty("createdMs", now());
                    }
                }
                return ok(shareView(share));
            case "DELETE":
                shares.remove(id);
                return new Reply(204, null, null);
            case "POST":
                return ok(new JsonObject());
            default:
                return error(405, "4050", method + " not allowed");
        }
    }

    private Reply createShare(JsonObject body) {
        JsonArray fileIds = new JsonArray();
        JsonArray wanted = body == null ? null : body.getAsJsonArray("files");
        if (wanted != null) {
            for (JsonElement e : wanted) {
                String fid = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                if (!files.containsKey(fid)) {
                    return error(404, "4041", "file not found " + fid);
                }
                fileIds.add(fid);
            }
        }
        String id = "s" + (nextId++);
        JsonObject s = body == null ? new JsonObject() : body.deepCopy();
        s.remove("files");
        s.addProperty("id", id);
        s.add("fileIds", fileIds);
        s.addProperty("link", url() + "s/" + id);
        if (!s.has("shareCode")) {
            s.addProperty("shareCode", String.format(Locale.ROOT, "%04d", nextId % 10000));
        }
        if (!s.has("expirationDays")) {
            s.addProperty("expirationDays", 999);
        }
        s.addProperty("createdMs", now());
        // Every share says its caller owns it, whoever asks, where ownership on the drive depends
        // on the account.
        s.addProperty("isOwner", true);
        s.addProperty("isMultiShare", fileIds.size() > 1);
        shares.put(id, s);
        return ok(shareView(s));
    }

    private boolean expired(JsonObject s) {
        int days = s.get("expirationDays").getAsInt();
        return days != 999 && now() > s.get("createdMs").getAsLong() + days * DAY_MS;
    }

    /** Status: 0 invalid (expired), 1 valid for some days, 2 valid for ever. */
    private JsonObject shareView(JsonObject s) {
        JsonObject v = s.deepCopy();
        v.remove("createdMs");
        v.remove("fileIds");
        int days = s.get("expirationDays").getAsInt();
        v.addProperty("shareStatus", expired(s) ? 0 : days == 999 ? 2 : 1);
        v.addProperty("createdTime", time(s.get("createdMs").getAsLong()));
        JsonArray fs = s.getAsJsonArray("fileIds");
        if (fs.size() > 0 && files.containsKey(fs.get(0).getAsString())) {
            v.add("file", view(files.get(fs.get(0).getAsString())));
        }
        JsonArray all = new JsonArray();
        for (JsonElement e : fs) {
            if (files.containsKey(e.getAsString())) {
                all.add(view(files.get(e.getAsString())));
            }
        }
        v.add("files", all);
        return v;
    }

    /** A wrong code is refused with 403/4036; an expired link answers 403/4942 (share link invalid). */
    private Reply checkShare(JsonObject share, String code) {
        if (share == null) {
            return error(404, "4041", "share not found");
        }
        if (expired(share)) {
            return error(403, "4942", "share expired");
        }
        String want = share.get("shareCode").getAsString();
        if (!want.isEmpty() && !want.equals(code)) {
            return error(403, "4036", "share code wrong");
        }
        return null;
    }

    private Reply download(String id, HttpExchange ex) {
        String shareId = ex.getRequestHeaders().getFirst("x-hw-shareId");
        if (shareId != null) {
            Reply bad = checkShare(shares.get(shareId), ex.getRequestHeaders().getFirst("x-hw-shareCode"));
            if (bad != null) {
                return bad;
            }
        }
        byte[] bytes = contents.get(id);
        if (bytes == null) {
            return error(404, "4041", "no content " + id);
        }
        return new Reply(200, null, bytes);
    }

    // ---- cloud tasks: type 2 copies files of a share into a folder of mine ----

    private Reply cloudTasks(String method, String id, JsonObject body) {
        if (id == null && "POST".equals(method)) {
            String taskId = "t" + (nextId++);
            JsonObject t = new JsonObject();
            t.addProperty("id", taskId);
            t.addProperty("name", body != null && body.has("name") ? body.get("name").getAsString() : "");
            t.addProperty("taskType", body != null && body.has("taskType") ? body.get("taskType").getAsInt() : 0);
            t.addProperty("createdTime", time(now()));
            JsonObject req = body == null ? null : body.getAsJsonObject("sharecopyRequest");
            if (req != null) {
                JsonObject share = shares.get(req.get("shareId").getAsString());
                String code = req.has("shareCode") ? req.get("shareCode").getAsString() : null;
                Reply bad = checkShare(share, code);
                if (bad != null) {
                    return bad;
                }
                String dir = req.get("directoryId").getAsString();
                if ("root".equals(dir)) {
                    dir = ROOT_ID;
                }
                if (!files.containsKey(dir)) {
                    return error(404, "4041", "folder not found " + dir);
                }
                long size = 0;
                for (JsonElement e : req.getAsJsonArray("selectedFiles")) {
                    JsonObject src = files.get(e.getAsJsonObject().get("id").getAsString());
                    size += src == null ? 0 : bytesOf(src);
                }
                // A save past the quota copies nothing: the task fails with the drive's 4039 as the
                // cloud task service tells it (26084039).
                if (overQuota(size) != null) {
                    t.addProperty("failureCode", "26084039");
                }
                int count = 0;
                for (JsonElement e : req.getAsJsonArray("selectedFiles")) {
                    JsonObject src = files.get(e.getAsJsonObject().get("id").getAsString());
                    if (src != null && !t.has("failureCode")) {
                        copyInto(src, dir, freeName(dir, src.get("fileName").getAsString()));
                        count++;
                    }
                }
                JsonObject details = new JsonObject();
                details.addProperty("directoryId", dir);
                details.addProperty("successCount", count);
                details.addProperty("totalCount", count);
                t.add("sharecopyDetails", details);
            }
            // The task has already ended before this reply is sent: status 4 with failureCode set,
            // else 2. A client polling it never finds it still running, as it can on the drive,
            // where cloud tasks run in the background.
            t.addProperty("status", t.has("failureCode") ? 4 : 2);
            tasks.put(taskId, t);
            return ok(t);
        }
        if (id == null) {
            JsonArray arr = new JsonArray();
            for (JsonObject t : tasks.values()) {
                arr.add(t);
            }
            JsonObject out = new JsonObject();
            out.add("cloudTasks", arr);
            return ok(out);
        }
        JsonObject t = tasks.get(id);
        if (t == null) {
            return error(404, "4041", "task not found " + id);
        }
        if ("DELETE".equals(method)) {
            tasks.remove(id);
            return new Reply(204, null, null);
        }
        return ok(t);
    }

    /** Appeals, the user's apps, the user, lost files, change notices and server tasks: none kept. */
    private Reply other(String res, String method) {
        JsonObject out = new JsonObject();
        if ("POST".equals(method)) {
            return ok(out);
        }
        switch (res) {
            case "appeal":
                out.add("appealsList", new JsonArray());
                break;
            case "user":
                out.add("appInfoList", new JsonArray());
                break;
            case "objects":
                out.addProperty("realName", 1);
                break;
            default:
                out.add("changes", new JsonArray());
                break;
        }
        return ok(out);
    }

    // ---- helpers ----

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private static String time(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    private static String first(JsonObject body, String key, String def) {
        JsonArray a = body.has(key) && body.get(key).isJsonArray() ? body.getAsJsonArray(key) : null;
        return a == null || a.size() == 0 ? def : a.get(0).getAsString();
    }

    private static String digest(String algo, byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algo).digest(bytes)) {
                sb.append(String.format(Locale.ROOT, "%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null) {
            return out;
        }
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
            out.put(k, v);
        }
        return out;
    }

    /** multipart/related with a JSON part and a bytes part. */
    private static Object[] multipart(byte[] raw, String ctype) {
        String boundary = "--" + ctype.substring(ctype.indexOf("boundary=") + 9).trim();
        byte[] b = boundary.getBytes(StandardCharsets.ISO_8859_1);
        List<byte[]> parts = new ArrayList<>();
        int pos = indexOf(raw, b, 0);
        while (pos >= 0) {
            int startHeaders = pos + b.length + 2;
            int next = indexOf(raw, b, startHeaders);
            if (next < 0) {
                break;
            }
            int bodyStart = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), startHeaders) + 4;
            int bodyEnd = next - 2;
            byte[] part = new byte[Math.max(0, bodyEnd - bodyStart)];
            System.arraycopy(raw, bodyStart, part, 0, part.length);
            parts.add(part);
            pos = next;
        }
        JsonObject json = parts.isEmpty() ? new JsonObject()
                : JsonParser.parseString(new String(parts.get(0), StandardCharsets.UTF_8)).getAsJsonObject();
        return new Object[] {json, parts.size() > 1 ? parts.get(1) : null};
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
