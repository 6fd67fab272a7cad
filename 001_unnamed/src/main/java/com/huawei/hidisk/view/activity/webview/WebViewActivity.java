/*
 * Hosts a SafeWebView that shows either a remote http/https page or the bundled open-source
 * notice, depending on intent extras. onCreate runs initViews first and then loadPage, because
 * loadPage and the error-view methods use the view fields that initViews fills. loadPage calls
 * initParams to copy the extras into fields, then sets the title, checks connectivity, configures
 * the WebView and validates the URL. It then either loads the page or shows the shared error
 * panel, which is filled with network-error or URL-error content.
 */
package com.huawei.hidisk.view.activity.webview;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.hicloud.base.common.HiCloudSafeIntent;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.activity.FileManagerBaseActivity;
import com.huawei.secure.android.common.webview.SafeWebView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import unnamed.ActionBarExUtils;
import androidx.core.content.ContextCompat;
import unnamed.DeviceUtils;
import unnamed.EmuiUtils;
import unnamed.FileUtils;
import unnamed.FileUtils2;
import unnamed.FilesLogger;
import unnamed.HiDiskCommonUtil;
import unnamed.ViewUtils;
import unnamed.ViewUtils3;
import unnamed.WebViewUtils;

public class WebViewActivity extends FileManagerBaseActivity {
    public SafeWebView webView;

    public TextView netErrorText;

    public ImageView netErrorImage;

    public HwButton setNetButton;

    public View loadingView;

    public ProgressBar progressBar;

    public View netErrorContainer;

    public String url;

    public String title;

    public boolean isEnableJs;

    /**
     * URL prefixes accepted for remote pages, read from FileUtils2 in initParams and passed to
     * FileUtils2.isUrlInWhiteList by checkUrl.
     */
    public String[] whiteList = null;

    public boolean checkWhiteList = false;

    /**
     * Controls whether the network error panel shows the settings button; the intent extra
     * defaults to true.
     */
    public boolean isSetNet;

    /**
     * When true, a local asset replaces the intent URL, only the file scheme is accepted, and the
     * connectivity check is skipped.
     */
    public boolean isFromOpenSource;

    public void checkNetwork() {
        if (!DeviceUtils.isNetworkConnected(this) && !isFromOpenSource) {
            FilesLogger.logError("WebViewActivity", "net is not connected");
            showNetErrorView();
        }
    }

    public boolean checkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            FilesLogger.logError("WebViewActivity", "url is empty");
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (isFromOpenSource) {
            if (!"file".equalsIgnoreCase(scheme)) {
                FilesLogger.logError("WebViewActivity", "check url illegal scheme:" + scheme);
                return false;
            } else if (FileUtils.isFileExist(this, uri)) {
                return true;
            } else {
                FilesLogger.logError("WebViewActivity", "openSource file not exist");
                return false;
            }
        } else if (!"https".equalsIgnoreCase(scheme) && !"http".equalsIgnoreCase(scheme) && !isFromOpenSource) {
            FilesLogger.logError("WebViewActivity", "check url illegal scheme:" + scheme);
            return false;
        } else {
            return FileUtils2.isUrlInWhiteList(url, this.whiteList);
        }
    }

    public void initParams() {
        // The extras are read through HiCloudSafeIntent rather than the raw Intent.
        HiCloudSafeIntent hiCloudSafeIntent = new HiCloudSafeIntent(getIntent());
        this.url = hiCloudSafeIntent.getStringExtra("url");
        this.title = hiCloudSafeIntent.getStringExtraOrDefault("title", "");
        this.isEnableJs = hiCloudSafeIntent.getBooleanExtra("isEnableJs", false);
        this.checkWhiteList = hiCloudSafeIntent.getBooleanExtra("checkWhiteList", false);
        this.whiteList = FileUtils2.getUrlWhiteList();
        this.isSetNet = hiCloudSafeIntent.getBooleanExtra("isSetNet", true);
        boolean booleanExtra = hiCloudSafeIntent.getBooleanExtra("isFromOpenSource", false);
        this.isFromOpenSource = booleanExtra;
        // The intent's "url" extra is discarded here, so open-source mode always shows the
        // packaged notice.
        if (booleanExtra) {
            this.url = "file:///android_asset/openSource/" + "OPEN SOURCE SOFTWARE NOTICE.html";
        }
    }

    public void initViews() {
        setContentView(R.layout.webview_activity);
        this.webView = (SafeWebView) ViewUtils3.findView(this, R.id.safe_webview);
        this.webView.setVisibility(View.VISIBLE);
        this.progressBar = (ProgressBar) ViewUtils3.findView(this, R.id.external_webview_progress);
        this.loadingView = ViewUtils3.findView(this, R.id.loading_view);
        this.netErrorContainer = ViewUtils3.findView(this, R.id.net_error_contain);
        // The image is looked up inside the error container, not the whole activity.
        this.netErrorImage = (ImageView) ViewUtils.findView(this.netErrorContainer, R.id.net_error_img);
        if (EmuiUtils.getEmuiApiLevel() >= 27) {
            this.netErrorImage.setImageResource(R.drawable.ic_tip_wlan);
        }
        this.netErrorText = (TextView) ViewUtils3.findView(this, R.id.net_error_text);
        this.setNetButton = (HwButton) ViewUtils3.findView(this, R.id.set_net);
        if (this.webView == null) {
            FilesLogger.logError("WebViewActivity", "can not find webview");
            finish();
        }
        ViewUtils.configWebView(this.webView);
        View view = this.netErrorContainer;
        if (view != null) {
            // The error panel starts hidden and is shown only by showNetErrorView or
            // showUrlErrorView.
            view.setVisibility(View.GONE);
        }
    }

    public void setupWebSettings(boolean isEnableJs) {
        WebViewUtils.initSafeWebView(this.webView);
        // Limits the SafeWebView whitelist to the single URL about to be loaded.
        this.webView.setWhitelistWithPath(new String[]{this.url});
        WebSettings webSetting = this.webView.getSettings();
        if (webSetting == null) {
            FilesLogger.logError("WebViewActivity", "setJavaScriptEnabled fail,WebSettings is null. Enable:" + isEnableJs);
            return;
        }
        webSetting.setJavaScriptEnabled(isEnableJs);
        webSetting.setDomStorageEnabled(true);
        if (HiDiskCommonUtil.isFontScaleEnabled(this)) {
            // Follows the system font scale; a scale of 1.5 gives a text zoom of 150.
            webSetting.setTextZoom((int) (HiDiskCommonUtil.getFontScale(this) * 100.0f));
        } else {
            webSetting.setTextZoom(100);
        }
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);
    }

    public void showUrlErrorView() {
        this.netErrorContainer.setVisibility(View.VISIBLE);
        // The network-settings button is hidden because changing the network cannot repair a bad
        // URL.
        this.setNetButton.setVisibility(View.GONE);
        this.netErrorText.setText("URL无效");
    }

    public void showNetErrorView() {
        FilesLogger.logInfo("WebViewActivity", "showNetErrorView");
        this.netErrorContainer.setVisibility(View.VISIBLE);
        if (this.isSetNet) {
            this.setNetButton.setVisibility(View.VISIBLE);
        } else {
            this.setNetButton.setVisibility(View.GONE);
        }
        this.netErrorText.setText(R.string.alert_net_disconnect_new);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FilesLogger.logInfo("WebViewActivity", "onCreate");
        initViews();
        loadPage();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SafeWebView safeWebView = this.webView;
        if (safeWebView != null) {
            // Releases the WebView when the activity is destroyed.
            safeWebView.destroy();
        }
    }

    public void loadPage() {
        initParams();
        setActionBarTitle(this.title);
        // Local assets need no network, so open-source mode bypasses this check.
        if (!DeviceUtils.isNetworkConnected(this) && !this.isFromOpenSource) {
            FilesLogger.logError("WebViewActivity", "net is not connected");
            // On both error paths the loading indicator is hidden before the error panel is shown.
            this.loadingView.setVisibility(View.INVISIBLE);
            showNetErrorView();
            return;
        }
        setupWebSettings(this.isEnableJs);
        if (!checkUrl(this.url)) {
            FilesLogger.logError("WebViewActivity", "url is invalid");
            this.loadingView.setVisibility(View.INVISIBLE);
            showUrlErrorView();
        } else {
            this.webView.loadUrl(this.url);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls, such as the one in initParams, read
        // its extras.
        setIntent(intent);
    }

    public void setActionBarTitle(String title) {
        ActionBar ab = getActionBar();
        if (ab == null) {
            FilesLogger.logError("WebViewActivity", "set title error for actionbar is null");
            return;
        }
        // A null or empty title hides the bar. A title of only spaces keeps the bar and its up
        // arrow but leaves the title text unset.
        if (TextUtils.isEmpty(title)) {
            ab.hide();
            FilesLogger.logDebug("WebViewActivity", "actionBar hide");
        } else {
            if (!TextUtils.isEmpty(title.trim())) {
                ab.setTitle(title);
            }
            ab.setDisplayHomeAsUpEnabled(true);
            ActionBarExUtils.setAppbarBackground(ab, ContextCompat.getColor(this, R.color.emui_color_bg));
            FilesLogger.logDebug("WebViewActivity", "gActionBarExUtils.setAppbarBackground emui_white");
            ab.show();
        }
    }

    @Override
    public void onBackPressed() {
        SafeWebView safeWebView = this.webView;
        // Goes back through the WebView history first and leaves the activity only when there is
        // no earlier page.
        if (safeWebView == null || !safeWebView.canGoBack()) {
            super.onBackPressed();
        } else {
            this.webView.goBack();
        }
    }
}
