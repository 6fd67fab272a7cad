package com.huawei.openalliance.ad.views.interfaces;

import com.huawei.openalliance.ad.annotations.OuterVisible;
import com.huawei.openalliance.ad.inter.data.VideoInfo;

import unnamed.BaseView;

/**
 *
 * Reward Video View interface.
 */
@OuterVisible
public interface IRewardVideoView extends BaseView {

    /**
     * Callback for video hash check result.
     * @param videoInfo The video info which to be checked.
     * @param result The result of video hash check.
     */
    void onCheckVideoHashResult(VideoInfo videoInfo, boolean result);
}
