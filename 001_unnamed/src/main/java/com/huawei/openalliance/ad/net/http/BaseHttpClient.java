/*
 * Base for HTTP clients that share a Context and a common way of turning a response body stream
 * into data on a Response. readResponse picks a reader, parses the stream, stores the result on
 * the Response and returns the reader's content length.
 */
package com.huawei.openalliance.ad.net.http;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import unnamed.HttpClient;
import unnamed.HttpRequest;
import unnamed.StreamResponseReader;

public abstract class BaseHttpClient implements HttpClient {

    protected Context context;

    public BaseHttpClient(Context context) {
        this.context = context;
    }

    protected long readResponse(RequestConfig config,
                                HttpRequest request, int statusCode,
                                InputStream is, long contentLength,
                                Response res)
            throws IOException {
        StreamResponseReader<?> responseReader = null;
        // A reader set on the request wins; only when it is null is one chosen from the request's
        // response type.
        if (request.streamReader != null) {
            responseReader = request.streamReader;
        } else {
            // 未指定读取器时按响应类型选择
            responseReader = StreamResponseReader.ResponseReaders.forType(request.responseType);
        }
        Object responseObject = responseReader.readResponse(statusCode, is, contentLength,
                config.readOptions);
        res.setData(responseObject);
        // The returned length comes from the reader after reading, not from the contentLength
        // argument.
        long len = responseReader.getContentLength();
        return len;
    }

}
