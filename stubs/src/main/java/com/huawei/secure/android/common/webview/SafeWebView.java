// Stand-in for the maker's secure WebView SDK class: a plain WebView that keeps the white list it is given.
package com.huawei.secure.android.common.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class SafeWebView extends WebView {
    private String[] whitelistWithPath;

    public SafeWebView(Context context) {
        super(context);
    }

    public SafeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWhitelistWithPath(String[] whitelistWithPath) {
        this.whitelistWithPath = whitelistWithPath;
    }
}
