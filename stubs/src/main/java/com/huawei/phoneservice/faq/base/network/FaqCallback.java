// Stand-in for the maker's FAQ/feedback SDK (phoneservice) class FaqCallback: the answer of a FAQ/feedback server call, parsed into the given type and handed over on the activity's UI thread (or at once without an activity).
package com.huawei.phoneservice.faq.base.network;

import android.app.Activity;

import com.google.gson.Gson;

public abstract class FaqCallback<T> {
    private final Class<T> type;

    private final Activity activity;

    public FaqCallback(Class<T> type, Activity activity) {
        this.type = type;
        this.activity = activity;
    }

    public abstract void onResult(Throwable error, T result);

    /** Parses the answer body and reports it. */
    public void deliver(Throwable error, String body) {
        T result = null;
        Throwable failure = error;
        if (failure == null && body != null && !body.isEmpty()) {
            try {
                result = new Gson().fromJson(body, type);
            } catch (RuntimeException e) {
                failure = e;
            }
        }
        final Throwable finalError = failure;
        final T finalResult = result;
        if (activity != null) {
            activity.runOnUiThread(() -> onResult(finalError, finalResult));
        } else {
            onResult(finalError, finalResult);
        }
    }
}
