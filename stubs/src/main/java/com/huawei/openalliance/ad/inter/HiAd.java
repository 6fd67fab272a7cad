/* Stand-in for the PPS ads SDK's entry (com.huawei.openalliance.ad.inter): takes the app's setup and keeps nothing. */
package com.huawei.openalliance.ad.inter;

import android.content.Context;

import com.huawei.openalliance.ad.inter.listeners.AppDownloadListener;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public final class HiAd {
    private static final HiAd INSTANCE = new HiAd();

    private HiAd() {
    }

    public static HiAd getInstance(Context context) {
        return INSTANCE;
    }

    public void initLog(boolean enable, int level) {
    }

    public void setCustomSSLSocketFactory(SSLSocketFactory factory, X509TrustManager trustManager) {
    }

    public void enableUserInfo(boolean enable) {
    }

    public void initGrs(String appName) {
    }

    public void setBrand(int brand) {
    }

    /**
     * Dropped: the listener never gets download events here, unlike with the SDK.
     */
    public void setAppDownloadListener(AppDownloadListener listener) {
    }
}
