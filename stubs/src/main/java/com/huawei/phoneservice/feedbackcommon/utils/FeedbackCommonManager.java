// Stand-in for the maker's FAQ/feedback SDK (phoneservice) class FeedbackCommonManager: the feedback server calls; each posts its request as JSON to the FAQ server (FaqUtil.getUrl) on a worker thread and hands the answer to the callback.
package com.huawei.phoneservice.feedbackcommon.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.phoneservice.faq.base.network.FaqCallback;
import com.huawei.phoneservice.faq.base.network.FaqWebServiceException;
import com.huawei.phoneservice.faq.base.util.FaqUtil;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackRateRequest;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public enum FeedbackCommonManager {
    INSTANCE;

    public void getFeedBackList(Context context, FeedBackRequest request, FaqCallback<?> callback) {
        post("/secured/CCPC/EN/feedback/queryFeedbackList/", request, callback);
    }

    public void getDataFromDetail(Context context, FeedBackRequest request, FaqCallback<?> callback) {
        post("/secured/CCPC/EN/feedback/queryFeedbackDetail/", request, callback);
    }

    public void postRate(Context context, FeedBackRateRequest request, FaqCallback<?> callback) {
        post("/secured/CCPC/EN/feedback/rate/", request, callback);
    }

    private static void post(String path, Object request, FaqCallback<?> callback) {
        String url = FaqUtil.getUrl(path);
        String body = new Gson().toJson(request);
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    callback.deliver(new FaqWebServiceException(code, "http status " + code), null);
                    return;
                }
                try (InputStream in = connection.getInputStream()) {
                    callback.deliver(null, read(in));
                }
            } catch (IOException e) {
                callback.deliver(new FaqWebServiceException(-1, e.getMessage()), null);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }, "FeedbackCommonManager").start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString(StandardCharsets.UTF_8.name());
    }
}
