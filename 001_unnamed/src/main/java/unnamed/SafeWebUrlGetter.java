/*
 * Reads the current URL of a WebView from any thread, doing the read on the UI thread and blocking
 * the caller until it finishes.
 */
package unnamed;

import android.util.Log;
import android.webkit.WebView;

import java.util.concurrent.CountDownLatch;

public class SafeWebUrlGetter {

    public WebView webView;
    public String url;

    public SafeWebUrlGetter(WebView webView) {
        this.webView = webView;
    }

    public String getUrl() {
        // A null WebView gives the empty string rather than null.
        if (webView == null) {
            return "";
        }

        if (ThreadUtils.isMainThread()) {
            return webView.getUrl();
        } else {
            // Read the URL on the UI thread and wait until it is available
            CountDownLatch countDownLatch = new CountDownLatch(1);
            // The posted task writes the url field before releasing the latch, so await returns
            // only after the field is set.
            TaskRunner.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setUrl(webView.getUrl());
                    countDownLatch.countDown();
                }
            });

            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                Log.e("SafeGetUrl", "getUrlMethod: InterruptedException " + e.getMessage(), e);
            }
            return url;
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
