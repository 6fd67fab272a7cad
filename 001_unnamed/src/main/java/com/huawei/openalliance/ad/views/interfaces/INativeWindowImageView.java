package com.huawei.openalliance.ad.views.interfaces;

import android.view.View;

import com.huawei.openalliance.ad.annotations.OuterVisible;
import com.huawei.openalliance.ad.inter.data.INativeAd;

import unnamed.BaseView;

/**
 * Interface for displaying a native ad as a window type view.
 */
@OuterVisible
public interface INativeWindowImageView extends BaseView {

    /**
     * Sets ad content to the current view.
     * @param nativeAd {@link com.huawei.openalliance.ad.inter.data.INativeAd}
     */
    void setNativeAd(INativeAd nativeAd);

    /**
     * Sets the currently displayed view.
     * @param view The view object.
     */
    void setDisplayView(View view);
}
