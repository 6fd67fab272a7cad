// Stand-in for the Drive SDK's request base (the maker's SDK is not served): one HTTP call to the
// drive server whose JSON reply is read into the response class.
package com.huawei.cloud.base.services;

import com.huawei.cloud.base.batch.BatchRequest;
import com.huawei.cloud.base.batch.json.JsonBatchCallback;
import com.huawei.cloud.base.http.FileContent;
import com.huawei.cloud.base.http.HttpHeaders;
import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.services.drive.Drive;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbstractClientRequest<T> {
    private final Drive client;

    private final String requestMethod;

    private final String path;

    private final Object content;

    private final Class<T> responseClass;

    private final HttpHeaders requestHeaders = new HttpHeaders();

    private final Map<String, Object> parameters = new LinkedHashMap<>();

    private HttpHeaders lastResponseHeaders;

    private FileContent mediaContent;

    protected AbstractClientRequest(Drive client, String requestMethod, String path, Object content,
            Class<T> responseClass) {
        this.client = client;
        this.requestMethod = requestMethod;
        this.path = path;
        this.content = content;
        this.responseClass = responseClass;
    }

    public Drive getAbstractClient() {
        return client;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public String getPath() {
        return path;
    }

    public HttpHeaders getHeaders() {
        return requestHeaders;
    }

    public HttpHeaders getLastResponseHeaders() {
        return lastResponseHeaders;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    public AbstractClientRequest<T> set(String name, Object value) {
        if (value == null) {
            parameters.remove(name);
        } else {
            parameters.put(name, value);
        }
        return this;
    }

    protected void initializeMediaUpload(FileContent media) {
        this.mediaContent = media;
    }

    /** Sends the request and returns the reply's body, unparsed. */
    public Drive.Reply executeUnparsed() throws IOException {
        // Metadata and media go out together in this one send call. The SDK's request can instead
        // hand media to its uploader, which can send it in resumable chunks. This stub has no such
        // path.
        Drive.Reply reply = client.send(requestMethod, path, parameters, requestHeaders,
                content == null ? null : GenericJson.toJsonTree(content).toString(), mediaContent);
        lastResponseHeaders = reply.headers;
        return reply;
    }

    public T execute() throws IOException {
        Drive.Reply reply = executeUnparsed();
        if (responseClass == null || responseClass == Void.class || reply.body.length == 0) {
            return null;
        }
        return GenericJson.parse(new String(reply.body, java.nio.charset.StandardCharsets.UTF_8), responseClass);
    }

    public InputStream executeAsInputStream() throws IOException {
        return new ByteArrayInputStream(executeUnparsed().body);
    }

    public final void queue(BatchRequest batchRequest, JsonBatchCallback<T> callback) {
        batchRequest.queue(this, callback);
    }

    @Override
    public String toString() {
        return requestMethod + " " + path + " " + parameters;
    }
}
