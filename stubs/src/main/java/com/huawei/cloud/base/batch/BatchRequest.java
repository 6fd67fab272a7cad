// Stand-in for the Drive SDK's batch (the maker's SDK is not served): the queued requests are sent
// one after another when execute is called, and each reply goes to its callback.
package com.huawei.cloud.base.batch;

import com.huawei.cloud.base.batch.json.JsonBatchCallback;
import com.huawei.cloud.base.http.HttpResponseException;
import com.huawei.cloud.base.json.JsonError;
import com.huawei.cloud.base.services.AbstractClientRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BatchRequest {
    private final List<Object[]> requests = new ArrayList<>();

    public <T> BatchRequest queue(AbstractClientRequest<T> request, JsonBatchCallback<T> callback) {
        requests.add(new Object[] {request, callback});
        return this;
    }

    public int size() {
        return requests.size();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute() throws IOException {
        List<Object[]> pending = new ArrayList<>(requests);
        requests.clear();
        for (Object[] pair : pending) {
            AbstractClientRequest request = (AbstractClientRequest) pair[0];
            JsonBatchCallback callback = (JsonBatchCallback) pair[1];
            Object result;
            try {
                // Each queued request makes its own HTTP call here, whereas the SDK's batch sends
                // all queued requests together in one multipart HTTP request.
                result = request.execute();
            } catch (HttpResponseException e) {
                JsonError error = JsonError.parse(e);
                if (error == null) {
                    error = new JsonError();
                    error.setCode(e.getStatusCode());
                    error.setMessage(e.getStatusMessage());
                }
                callback.onFailure(error, e.getHeaders());
                continue;
            }
            callback.onSuccess(result, request.getLastResponseHeaders());
        }
    }
}
