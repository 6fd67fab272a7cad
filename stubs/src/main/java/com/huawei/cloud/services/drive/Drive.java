// Stand-in for the Drive SDK's client (the maker's SDK is not served): files, changes and about of
// the drive REST interface under <rootUrl>drive/v1/, sent over plain HTTP with the default headers
// (the sign-in's token) that its builder gives it.
package com.huawei.cloud.services.drive;

import com.huawei.cloud.base.batch.BatchRequest;
import com.huawei.cloud.base.http.FileContent;
import com.huawei.cloud.base.http.HttpHeaders;
import com.huawei.cloud.base.http.HttpResponseException;
import com.huawei.cloud.base.services.AbstractClientRequest;
import com.huawei.cloud.services.drive.model.ChangeList;
import com.huawei.cloud.services.drive.model.Channel;
import com.huawei.cloud.services.drive.model.File;
import com.huawei.cloud.services.drive.model.FileList;
import com.huawei.cloud.services.drive.model.StartCursor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Drive {
    public static final String SERVICE_PATH = "drive/v1/";

    private final String rootUrl;

    private final HttpHeaders defaultHeaders;

    public Drive(String rootUrl, HttpHeaders defaultHeaders) {
        this.rootUrl = rootUrl.endsWith("/") ? rootUrl : rootUrl + "/";
        this.defaultHeaders = defaultHeaders == null ? new HttpHeaders() : defaultHeaders;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public HttpHeaders getDefaultHeaders() {
        return defaultHeaders;
    }

    public Files files() {
        return new Files();
    }

    public Changes changes() {
        return new Changes();
    }

    public About about() {
        return new About();
    }

    public BatchRequest batch() {
        return new BatchRequest();
    }

    /** One HTTP reply: status, headers and body. */
    public static final class Reply {
        public final int status;

        public final HttpHeaders headers;

        public final byte[] body;

        Reply(int status, HttpHeaders headers, byte[] body) {
            this.status = status;
            this.headers = headers;
            this.body = body;
        }
    }

    /**
     * Sends one request. A path without a scheme is taken under the root URL. PATCH goes as POST
     * with X-HTTP-Method-Override. With media, the JSON and the bytes go as multipart/related.
     * A status of 300 or more is thrown as HttpResponseException.
     */
    public Reply send(String method, String path, Map<String, Object> params, HttpHeaders headers, String json,
            FileContent media) throws IOException {
        StringBuilder url = new StringBuilder(path.startsWith("http") ? path : rootUrl + path);
        char sep = url.indexOf("?") < 0 ? '?' : '&';
        if (params != null) {
            for (Map.Entry<String, Object> p : params.entrySet()) {
                url.append(sep).append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(p.getValue()), "UTF-8"));
                sep = '&';
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        String verb = method;
        if ("PATCH".equals(method)) {
            verb = "POST";
            conn.setRequestProperty("X-HTTP-Method-Override", "PATCH");
        }
        conn.setRequestMethod(verb);
        for (HttpHeaders h : new HttpHeaders[] {defaultHeaders, headers}) {
            if (h == null) {
                continue;
            }
            for (Map.Entry<String, Object> e : h.entrySet()) {
                conn.setRequestProperty(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        byte[] body = null;
        // Any media goes out in this stub as a single multipart/related body in one request. The
        // SDK's media uploader, by default, does a resumable upload over several requests unless
        // direct upload is turned on.
        if (media != null) {
            String boundary = "part-" + UUID.randomUUID();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(("--" + boundary + "\r\nContent-Type: application/json; charset=UTF-8\r\n\r\n"
                    + (json == null ? "{}" : json) + "\r\n--" + boundary + "\r\nContent-Type: " + media.getType()
                    + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            try (InputStream in = media.getInputStream()) {
                in.transferTo(out);
            }
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            body = out.toByteArray();
            conn.setRequestProperty("Content-Type", "multipart/related; boundary=" + boundary);
        } else if (json != null) {
            body = json.getBytes(StandardCharsets.UTF_8);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        }
        if (body != null) {
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(body.length);
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body);
            }
        }
        int status = conn.getResponseCode();
        HttpHeaders replyHeaders = new HttpHeaders();
        for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
            if (e.getKey() != null) {
                replyHeaders.set(e.getKey(), new ArrayList<>(e.getValue()));
            }
        }
        InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
        byte[] bytes = in == null ? new byte[0] : in.readAllBytes();
        if (in != null) {
            in.close();
        }
        conn.disconnect();
        if (status >= 300) {
            throw new HttpResponseException(status, conn.getResponseMessage(),
                    new String(bytes, StandardCharsets.UTF_8), replyHeaders);
        }
        return new Reply(status, replyHeaders, bytes);
    }

    /** A request of the drive interface, with the common fields parameter. */
    public abstract static class DriveRequest<T> extends AbstractClientRequest<T> {
        protected DriveRequest(Drive client, String method, String path, Object content, Class<T> type) {
            super(client, method, SERVICE_PATH + path, content, type);
        }

        @Override
        public DriveRequest<T> set(String name, Object value) {
            super.set(name, value);
            return this;
        }
    }

    public class Files {
        public Get get(String fileId) {
            return new Get(fileId);
        }

        public List list() {
            return new List();
        }

        public Create create(File content) {
            return new Create(content, null);
        }

        public Create create(File content, FileContent media) {
            return new Create(content, media);
        }

        public Update update(String fileId, File content) {
            return new Update(fileId, content);
        }

        public Copy copy(String fileId, File content) {
            return new Copy(fileId, content);
        }

        public Delete delete(String fileId) {
            return new Delete(fileId);
        }

        public class Get extends DriveRequest<File> {
            Get(String fileId) {
                super(Drive.this, "GET", "files/" + fileId, null, File.class);
            }

            public Get setFields(String fields) {
                set("fields", fields);
                return this;
            }

            @Override
            public Get set(String name, Object value) {
                super.set(name, value);
                return this;
            }
        }

        public class List extends DriveRequest<FileList> {
            List() {
                super(Drive.this, "GET", "files", null, FileList.class);
            }

            public List setFields(String fields) {
                return set("fields", fields);
            }

            public List setQueryParam(String queryParam) {
                return set("queryParam", queryParam);
            }

            public List setCursor(String cursor) {
                return set("cursor", cursor);
            }

            public List setPageSize(Integer pageSize) {
                return set("pageSize", pageSize);
            }

            public List setOrderBy(String orderBy) {
                return set("orderBy", orderBy);
            }

            @Override
            public List set(String name, Object value) {
                super.set(name, value);
                return this;
            }
        }

        public class Create extends DriveRequest<File> {
            Create(File content, FileContent media) {
                super(Drive.this, "POST", "files", content, File.class);
                if (media != null) {
                    initializeMediaUpload(media);
                }
            }

            public Create setFields(String fields) {
                return set("fields", fields);
            }

            @Override
            public Create set(String name, Object value) {
                super.set(name, value);
                return this;
            }
        }

        public class Update extends DriveRequest<File> {
            Update(String fileId, File content) {
                super(Drive.this, "PATCH", "files/" + fileId, content, File.class);
            }

            public Update setFields(String fields) {
                return set("fields", fields);
            }

            public Update setAddParentFolder(String folder) {
                return set("addParentFolder", folder);
            }

            public Update setRemoveParentFolder(String folder) {
                return set("removeParentFolder", folder);
            }

            public Update setBaseVersion(Long version) {
                return set("baseVersion", version);
            }

            public Update setBaseCursor(String cursor) {
                return set("baseCursor", cursor);
            }

            @Override
            public Update set(String name, Object value) {
                super.set(name, value);
                return this;
            }
        }

        public class Copy extends DriveRequest<File> {
            Copy(String fileId, File content) {
                super(Drive.this, "POST", "files/" + fileId + "/copy", content, File.class);
            }

            public Copy setFields(String fields) {
                return set("fields", fields);
            }

            @Override
            public Copy set(String name, Object value) {
                super.set(name, value);
                return this;
            }
        }

        public class Delete extends DriveRequest<Void> {
            Delete(String fileId) {
                super(Drive.this, "DELETE", "files/" + fileId, null, Void.class);
            }

            public Delete setBaseVersion(Long version) {
                return set("baseVersion", version);
            }

            public Delete setBaseCursor(String cursor) {
                return set("baseCursor", cursor);
            }

            @Override
            public Delete set(String name, Object value) {
                super.set(name, value);
                return this;
            }
        }
    }

    public class Changes {
        public GetStartCursor getStartCursor() {
            return new GetStartCursor();
        }

        public List list(String cursor) {
            return new List(cursor);
        }

        public Subscribe subscribe(String cursor, Channel channel) {
            return new Subscribe(cursor, channel);
        }

        public class GetStartCursor extends DriveRequest<StartCursor> {
            GetStartCursor() {
                super(Drive.this, "GET", "changes/getStartCursor", null, StartCursor.class);
            }

            public GetStartCursor setFields(String fields) {
                set("fields", fields);
                return this;
            }
        }

        public class List extends DriveRequest<ChangeList> {
            List(String cursor) {
                super(Drive.this, "GET", "changes", null, ChangeList.class);
                set("cursor", cursor);
            }

            public List setPageSize(Integer pageSize) {
                set("pageSize", pageSize);
                return this;
            }

            public List setFields(String fields) {
                set("fields", fields);
                return this;
            }
        }

        public class Subscribe extends DriveRequest<Channel> {
            Subscribe(String cursor, Channel channel) {
                super(Drive.this, "POST", "changes/subscribe", channel, Channel.class);
                set("cursor", cursor);
            }
        }
    }

    public class About {
        public Get get() {
            return new Get();
        }

        public class Get extends DriveRequest<com.huawei.cloud.services.drive.model.About> {
            Get() {
                super(Drive.this, "GET", "about", null, com.huawei.cloud.services.drive.model.About.class);
            }

            public Get setFields(String fields) {
                set("fields", fields);
                return this;
            }
        }
    }
}
