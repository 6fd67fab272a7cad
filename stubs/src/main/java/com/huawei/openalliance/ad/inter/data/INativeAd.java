/*
 * Stand-in for the PPS ads SDK (com.huawei.openalliance.ad.inter.data): a loaded native ad. It sits
 * here with the SDK's listener that hands it out, since the app module depends on this one.
 */
package com.huawei.openalliance.ad.inter.data;

import java.util.List;

public interface INativeAd extends IAd {
    List<ImageInfo> getImageInfos();

    String getTitle();

    String getDescription();
}
