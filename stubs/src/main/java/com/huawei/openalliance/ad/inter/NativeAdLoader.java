/*
 * Stand-in for the PPS ads SDK's native ad loader (com.huawei.openalliance.ad.inter): the ad service
 * has no ad for any slot, so every load ends in onAdFailed(204), on the main thread.
 */
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

public class NativeAdLoader {
    /** The ad service's answer when it has no ad to give. */
    public static final int NO_AD = 204;

    private NativeAdListener listener;

    public NativeAdLoader(Context context, String[] adIds) {
    }

    public NativeAdLoader(Context context, String[] adIds, int adType, java.util.List<String> cacheIds) {
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAds(int deviceType, boolean useCache) {
        final NativeAdListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onAdFailed(NO_AD));
        }
    }
}
