/*
 * Adapts an HttpResponse to the LowLevelHttpResponse interface. The constructor copies the status
 * code, reason phrase and all headers once, while the content length, type, encoding and status
 * line are read from the wrapped response on each call. getContent wraps the body in an inner
 * stream that counts bytes and, at end of stream, compares the count with Content-Length, throwing
 * IOException on a short body. disconnect closes the wrapped response.
 */
package com.huawei.cloud.client.okhttp;

import com.huawei.cloud.base.http.LowLevelHttpResponse;
import com.huawei.hms.drive.HttpResponse;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * get HTTP response encapsulation
 *
 */
public final class OkHttpResponse extends LowLevelHttpResponse {

    public final HttpResponse response;

    public final int statusCode;

    public final String reasonPhrase;

    public final ArrayList<String> headerNames = new ArrayList<>();

    public final ArrayList<String> headerValues = new ArrayList<>();

    public OkHttpResponse(HttpResponse response) throws IOException {
        this.response = response;

        int code = response.code();
        // A code of -1 is stored as 0, and any other value is kept unchanged.
        statusCode = code == -1 ? 0 : code;

        reasonPhrase = response.message();
        // headers
        for (Map.Entry<String, List<String>> header : response.headers().toMultimap().entrySet()) {
            String name = header.getKey();
            if (name == null) {
                continue;
            }

            for (String value : header.getValue()) {
                if (value == null) {
                    continue;
                }

                headerNames.add(name);
                headerValues.add(value);
            }
        }
    }

    /**
     * Disconnect this response and release this response
     */
    @Override
    public void disconnect() {
        if (response != null) {
            response.close();
        }
    }

    @Override
    public InputStream getContent() throws IOException {
        InputStream inputStream = response.body().byteStream();
        // Each call builds a new validating wrapper whose byte count starts at zero.
        return inputStream == null ? null : new SizeValidatingInputStream(inputStream);
    }


    @Override
    public long getContentLength() {
        String value = response.header("Content-Length");
        // A missing header gives -1, which validateSize treats as unknown length and so skips its
        // check. A non-numeric value makes Long.parseLong throw NumberFormatException.
        return value == null ? -1 : Long.parseLong(value);
    }

    /**
     * Obtain the entire HTTP status line, for example, HTTP/1.1 200 ok
     *
     * @return String
     */
    @Override
    public String getStatusLine() {
        // The status line is looked up under the header name "0". For example "HTTP/1.1 200 OK" is
        // returned, while "HTTP/2 200" or a missing header gives null.
        String statusLine = response.header("0");

        // status line does not begin with HTTP revision
        if (statusLine == null || !statusLine.startsWith("HTTP/1.")) {
            return null;
        }
        return statusLine;
    }

    @Override
    public String getContentEncoding() {
        return response.header("Content-Encoding");
    }

    @Override
    public String getContentType() {
        return response.header("Content-Type");
    }

    @Override
    public int getHeaderCount() {
        return headerNames.size();
    }

    @Override
    public String getHeaderName(int index) {
        return headerNames.get(index);
    }

    @Override
    public String getHeaderValue(int index) {
        return headerValues.get(index);
    }

    @Override
    public String getReasonPhrase() {
        return reasonPhrase;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    public final class SizeValidatingInputStream extends FilterInputStream {

        /**
         * Running total of bytes returned by either read overload, checked against Content-Length
         * once the stream ends.
         */
        public long bytesRead = 0;

        public SizeValidatingInputStream(InputStream in) {
            super(in);
        }

        @Override
        public int read() throws IOException {
            int b = in.read();

            // if end of stream, then validate size
            if (b == -1) {
                validateSize();
            } else {
                bytesRead++;
            }
            return b;
        }

        public final void validateSize() throws IOException {
            long contentLength = getContentLength();
            if (contentLength == -1) {
                return;
            }

            // A short body is reported only when at least one byte was read. For example, 512
            // bytes read against a Content-Length of 1024 throws, but 0 bytes read, or more bytes
            // than the length, returns quietly.
            if (bytesRead != 0 && bytesRead < contentLength) {
                throw new IOException(
                        "Connection closed prematurely: bytesRead = " + bytesRead + ", Content-Length = " + contentLength);
            }
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            // The bulk read updates the same counter as the single-byte read, so the two can be
            // mixed on one stream.
            int size = in.read(buffer, offset, length);

            // if end of stream, then validate size
            if (size == -1) {
                validateSize();
            } else {
                bytesRead += size;
            }
            return size;
        }
    }
}
