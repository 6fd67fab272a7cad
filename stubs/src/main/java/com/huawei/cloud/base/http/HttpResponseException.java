// Stand-in for the Drive SDK's HTTP error (the maker's SDK is not served): a reply with a status
// of 300 or more, with its body.
package com.huawei.cloud.base.http;

import java.io.IOException;

public class HttpResponseException extends IOException {
    private final int statusCode;

    private final String statusMessage;

    private final String content;

    private final transient HttpHeaders headers;

    public HttpResponseException(int statusCode, String statusMessage, String content, HttpHeaders headers) {
        super(statusCode + " " + statusMessage + (content == null ? "" : "\n" + content));
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.content = content;
        this.headers = headers == null ? new HttpHeaders() : headers;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getContent() {
        return content;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }
}
