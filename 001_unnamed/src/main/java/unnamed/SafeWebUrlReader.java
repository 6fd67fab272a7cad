/*
 * Reads a WebView's current URL from any thread. Off the main thread, the read is posted to the
 * main thread and the caller blocks until it is done.
 */
package unnamed;

import android.util.Log;
import android.webkit.WebView;

import java.util.concurrent.CountDownLatch;

/**
 * 线程安全读取webView的url
 * Thread safety get webview url
 */
public class SafeWebUrlReader {

    public WebView webView;
    public String url;
    public SafeWebUrlReader(WebView webView) {
        this.webView = webView;
    }

    public String getUrl2() {
        if (webView == null) {
            return "";
        }
        // A null WebView yields "" rather than null.
        if (ThreadUtil.isMainThread()) {
            return webView.getUrl();
        } else {
            // The latch with count 1 releases the caller after the single main-thread read; its
            // countDown/await pair makes the url field written there visible here.
            CountDownLatch downLatch = new CountDownLatch(1);
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    setUrl(webView.getUrl());
                    downLatch.countDown();
                }
            });
            try {
                // If interrupted, the method returns whatever url already holds.
                downLatch.await();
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
