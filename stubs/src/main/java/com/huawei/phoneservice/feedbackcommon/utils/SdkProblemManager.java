// Stand-in for the maker's FAQ/feedback SDK (phoneservice) class SdkProblemManager: the SDK values and the SDK's own screens (feedback submit, product suggestion), which are not part of this build: opening them is only logged; attachments are downloaded from their URL into the cache directory.
package com.huawei.phoneservice.feedbackcommon.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.huawei.phoneservice.faq.base.util.FaqSdk;
import com.huawei.phoneservice.faq.base.util.VideoCallBack;
import com.huawei.phoneservice.feedback.entity.ProblemInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SdkProblemManager {
    private static final SdkProblemManager MANAGER = new SdkProblemManager();

    public static FaqSdk.Sdk getSdk() {
        return FaqSdk.getSdk();
    }

    public static SdkProblemManager getManager() {
        return MANAGER;
    }

    public static int getMaxFileCount() {
        return 3;
    }

    public static int getMaxVideoSize() {
        return 10;
    }

    public void setRead(Context context, String problemId, Object callback) {
        Log.i("SdkProblemManager", "problem read: " + problemId);
    }

    public void gotoFeedback(Activity activity, ProblemInfo problemInfo, int requestCode) {
        Log.i("SdkProblemManager", "feedback submit screen is not available");
    }

    public void gotoProductSuggest(Activity activity, ProblemInfo problemInfo, int requestCode) {
        Log.i("SdkProblemManager", "product suggestion screen is not available");
    }

    public void downLoadFile(Activity activity, String url, VideoCallBack callBack, String fileName) {
        File dest = new File(activity.getCacheDir(), fileName);
        new Thread(() -> {
            File result = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(dest)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    result = dest;
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                Log.e("SdkProblemManager", "download failed: " + e.getMessage());
            }
            callBack.setChangeImage(result, false);
        }, "FeedbackDownload").start();
    }
}
