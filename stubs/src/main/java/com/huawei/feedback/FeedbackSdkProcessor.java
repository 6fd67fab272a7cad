// Stand-in for the maker's feedback SDK (com.huawei.feedback): there is no feedback screen to open,
// so jumping to it does nothing.
package com.huawei.feedback;

import android.app.Activity;
import android.content.Context;

public class FeedbackSdkProcessor {
    public static FeedbackSdkProcessor getInstance(Context context, Object callback) {
        return new FeedbackSdkProcessor();
    }

    public static void notifyLoginChanged() {
    }

    public void jumpToSdkView(Activity activity, int type) {
    }
}
