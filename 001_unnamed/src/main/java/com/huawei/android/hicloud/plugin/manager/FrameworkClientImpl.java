/*
 * Wraps the HMS HuaweiApi base as a client bound to an activity, then sends a signal request as a
 * write task, attaching a service PendingIntent when an activity is given.
 */
package com.huawei.android.hicloud.plugin.manager;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.huawei.hms.api.Api;
import com.huawei.hms.common.HuaweiApi;
import com.huawei.hms.common.internal.TaskApiCall;

import unnamed.FrameworkTaskApiCall;
import unnamed.FrameworkClientBuilder;
import unnamed.Task2;
import unnamed.FrameworkOptions;
import unnamed.FrameworkResult;

public class FrameworkClientImpl extends HuaweiApi<FrameworkOptions> {
    public static final Api<FrameworkOptions> API = new Api<>("HuaweiXxx.API");
    public static final FrameworkClientBuilder settings = new FrameworkClientBuilder();

    public FrameworkClientImpl(Activity activity) {
        super(activity, API, new FrameworkOptions(), settings);
        // The API level and inner-HMS flag are set right after construction, before any request is
        // sent.
        setApiLevel(1);
        setInnerHms();
    }

    public Task2<FrameworkResult> requestSignal(Activity activity, Callback callback) {
        TaskApiCall request = new FrameworkTaskApiCall("texteditor.kitSignalService", "", callback);
        if (activity != null) {
            // FLAG_UPDATE_CURRENT makes a repeat call with request code 1 reuse the pending intent
            // and replace its extras; FLAG_IMMUTABLE stops receivers from changing it.
            request.setParcelable(PendingIntent.getService(activity, 1, new Intent("request action"),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // The request is sent through the base class's write path, and its task is returned to the
        // caller.
        return doWrite(request);
    }

    public interface Callback {
        void notify(String str);
    }
}
