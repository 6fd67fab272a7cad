// Stand-in for the Drive SDK's batch callback (the maker's SDK is not served).
package com.huawei.cloud.base.batch.json;

import com.huawei.cloud.base.http.HttpHeaders;
import com.huawei.cloud.base.json.JsonError;

import java.io.IOException;

public abstract class JsonBatchCallback<T> {
    public abstract void onSuccess(T result, HttpHeaders responseHeaders) throws IOException;

    public abstract void onFailure(JsonError error, HttpHeaders responseHeaders) throws IOException;
}
