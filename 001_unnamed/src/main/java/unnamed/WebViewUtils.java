package unnamed;

import android.webkit.WebSettings;
import android.webkit.WebView;

/** Common safe settings for the app's web views. */
public final class WebViewUtils {
    private WebViewUtils() {
    }

    /** Keeps pages away from content providers and from reading other files, and survives a renderer crash. */
    public static void initSafeWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.setWebViewClient(new SafeWebViewClient());
        WebSettings settings = webView.getSettings();
        if (settings != null) {
            settings.setAllowContentAccess(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
    }
}
