/*
 * Static helpers that each switch off one WebView capability, with API-level checks around setters
 * tied to particular versions; hardenWebView applies all of them to one WebView.
 */
package unnamed;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewHardening {
    public static void disableContentAccess(WebSettings webSettings) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setAllowContentAccess(false);
        }
    }

    public static void disableFileAccess(WebSettings webSettings) {
        webSettings.setAllowFileAccess(false);
        // File-URL access settings are applied only from JELLY_BEAN; below it only general file
        // access is turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
    }

    public static void disableGeolocation(WebSettings webSettings) {
        webSettings.setGeolocationEnabled(false);
    }

    public static void restrictMixedContent(WebSettings webSettings) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(1);
        }
    }

    public static void disableSavePassword(WebSettings webSettings) {
        // Unlike the other guards this one is an upper bound: above JELLY_BEAN_MR2 the password
        // setting is left untouched.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webSettings.setSavePassword(false);
        }
    }

    public static void removeJavascriptInterfaces(WebView webView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    public static void hardenWebView(WebView webView) {
        // The settings object is fetched once and shared; each helper changes something different,
        // so the call order does not change the result.
        WebSettings settings = webView.getSettings();
        disableFileAccess(settings);
        removeJavascriptInterfaces(webView);
        disableSavePassword(settings);
        disableGeolocation(settings);
        restrictMixedContent(settings);
        disableContentAccess(settings);
    }
}
