package com.huawei.openalliance.ad.views.interfaces;

import com.huawei.openalliance.ad.annotations.OuterVisible;
import com.huawei.openalliance.ad.inter.data.PlacementMediaFile;

import unnamed.BaseView;

/**
 *
 * Placement View interface.
 */
@OuterVisible
public interface IPlacementVideoView extends BaseView {

    /**
     * Callback for video hash check result.
     * @param mediaFile The media file info which to be checked.
     * @param result The result of video hash check.
     */
    void onCheckVideoHashResult(PlacementMediaFile mediaFile, boolean result);
}
