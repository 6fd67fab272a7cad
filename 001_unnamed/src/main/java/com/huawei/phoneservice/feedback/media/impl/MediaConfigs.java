/*
 * Serializable snapshot of the media selector settings, copied field by field from a
 * MediaConfigsBuilder. The builder's build method creates it reflectively through the public
 * constructor and installs it on the MediaSelectorImpl singleton. The builder then resets itself,
 * which leaves this object as the only record of those settings. The @Keep annotation stops code
 * shrinking from removing or renaming the class, which the reflective lookup depends on.
 */
package com.huawei.phoneservice.feedback.media.impl;

import androidx.annotation.Keep;

import com.huawei.phoneservice.feedback.media.api.config.MediaMode;

import java.io.Serializable;

/**
 * 配置属性
 */

@Keep
public class MediaConfigs implements Serializable {

    public static final long serialVersionUID = 1263295371663796294L;

    public MediaMode mediaMode;
    public int maxSelectNum;
    public int minSelectNum;
    public int maxSelectVideoNum;
    /**
     * The filter maximum arrives already scaled by the builder's setFilterMaxFileSize; the other
     * three size limits are copied as stored, and 0 is their default.
     */
    public long filterMaxFileSize;
    public long filterMinFileSize;
    public long selectMaxFileSize;
    public long selectMinFileSize;
    public int imageSpanCount;
    public boolean useBase64;
    public boolean useVideoThumbnail;
    public boolean useOriginalDefault;
    public boolean hideBottomMenuTab;
    public boolean isAutoLoadMore;
    public int pageSize;
    public boolean useCamera;

    /**
     * Must stay public and take exactly MediaConfigsBuilder. build looks it up with getConstructor
     * using the builder's runtime class, so a changed parameter type, or a builder subclass, makes
     * the lookup fail and leaves no configs installed.
     */
    public MediaConfigs(MediaConfigsBuilder builder) {
        this.mediaMode = builder.mediaMode;
        this.maxSelectNum = builder.maxSelectNum;
        this.minSelectNum = builder.minSelectNum;
        this.maxSelectVideoNum = builder.maxSelectVideoNum;
        this.filterMaxFileSize = builder.filterMaxFileSize;
        this.filterMinFileSize = builder.filterMinFileSize;
        this.selectMaxFileSize = builder.selectMaxFileSize;
        this.selectMinFileSize = builder.selectMinFileSize;
        this.imageSpanCount = builder.imageSpanCount;
        // The builder's autoLoadMore field lands in isAutoLoadMore here; the names differ, so keep
        // them paired when renaming.
        this.isAutoLoadMore = builder.autoLoadMore;
        this.pageSize = builder.pageSize;
        this.useCamera = builder.useCamera;
        this.useBase64 = builder.useBase64;
        this.useVideoThumbnail = builder.useVideoThumbnail;
        this.hideBottomMenuTab = builder.hideBottomMenuTab;
        this.useOriginalDefault = builder.useOriginalDefault;
    }

}
