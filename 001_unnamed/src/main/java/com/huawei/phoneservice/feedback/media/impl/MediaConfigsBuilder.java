/*
 * Fluent builder for media selector settings. Each setter stores a value and returns this. build
 * snapshots the fields into a MediaConfigs, installs it on the shared MediaSelectorImpl and then
 * restores every field to its default, so the same builder starts fresh for the next use. Defaults
 * are written twice, in the field initializers and in reset, and the two lists must stay
 * identical.
 */
package com.huawei.phoneservice.feedback.media.impl;

import unnamed.FilesLogger;
import com.huawei.phoneservice.feedback.media.api.MediaConfigBuilder;
import com.huawei.phoneservice.feedback.media.api.MediaSelector;
import com.huawei.phoneservice.feedback.media.api.config.MediaMode;

import java.lang.reflect.Constructor;

/**
 * 配置类
 * 对外暴露的设置配置类
 */
public class MediaConfigsBuilder implements MediaConfigBuilder {


    public MediaMode mediaMode = MediaMode.getDefault();
    public int maxSelectNum = 1;
    public int minSelectNum = 1;
    /**
     * Integer.MAX_VALUE leaves the video count effectively uncapped unless setMaxSelectVideoNum is
     * called.
     */
    public int maxSelectVideoNum = Integer.MAX_VALUE;
    /**
     * minSelectNum, filterMinFileSize, selectMaxFileSize, selectMinFileSize, imageSpanCount,
     * useBase64 and useVideoThumbnail have no setter in this class; they keep these defaults
     * unless the public fields are written directly.
     */
    public long filterMaxFileSize = 0;
    public long filterMinFileSize = 0;
    public long selectMaxFileSize = 0;
    public long selectMinFileSize = 0;
    public int imageSpanCount = 4;
    public boolean useBase64 = false;
    public boolean useVideoThumbnail = false;
    public boolean hideBottomMenuTab = false;
    public boolean useOriginalDefault = false;
    public boolean autoLoadMore = true;
    public int pageSize = 50;
    public boolean useCamera = true;

    @Override
    public MediaConfigBuilder setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    @Override
    public MediaConfigBuilder setFilterMaxFileSize(long maxSize) {
        // Values below 1048576 are multiplied by 1024 and larger values are kept as given. For
        // example, 500 becomes 512000, while 2000000 stays 2000000.
        filterMaxFileSize = maxSize < 1024*1024 ? maxSize*1024L : maxSize;
        return this;
    }

    @Override
    public MediaConfigBuilder setMediaMode(MediaMode mode) {
        mediaMode = mode;
        return this;
    }

    @Override
    public MediaConfigBuilder setUseOriginalDefault(boolean useOriginalDefault) {
        this.useOriginalDefault = useOriginalDefault;
        return this;
    }

    /**
     * This setter is not declared on MediaConfigBuilder, so it is reachable only through the
     * concrete type; both values are set together.
     */
    public MediaConfigBuilder setAutoLoadMore(boolean autoLoadMore, int pageSize) {
        this.autoLoadMore = autoLoadMore;
        this.pageSize = pageSize;
        return this;
    }

    /**
     * 构建一个媒体选择器实例
     *
     * @see MediaSelector
     */
    @Override
    public MediaSelector build() {
        // The returned selector is the process-wide singleton, so each build replaces the configs
        // seen by every user of it.
        MediaSelectorImpl mediaSelector = MediaSelectorImpl.getInstance();
        MediaConfigs configs;
        try {
            // The constructor is looked up with the exact runtime class of this builder, which
            // must match the MediaConfigs constructor parameter.
            Constructor<MediaConfigs>
                    constructors = MediaConfigs.class.getConstructor(MediaConfigsBuilder.this.getClass());
            constructors.setAccessible(true);
            configs = constructors.newInstance(MediaConfigsBuilder.this);
            mediaSelector.setConfigs(configs);
        } catch (Throwable throwable) {
            FilesLogger.e("model_medias", "IMediaSelector.build on error");
        }
        // reset runs whether or not the snapshot succeeded, so settings never carry over into the
        // next build.
        reset();
        return mediaSelector;
    }

    @Override
    public MediaConfigBuilder setMaxSelectVideoNum(int maxSelectVideoNum) {
        this.maxSelectVideoNum = maxSelectVideoNum;
        return this;
    }

    @Override
    public MediaConfigBuilder setHideBottomMenuTab(boolean hide) {
        hideBottomMenuTab = hide;
        return this;
    }

    /**
     * Must restore exactly the field-initializer values above; build calls it after every attempt.
     */
    public final void reset() {
        mediaMode = MediaMode.getDefault();
        maxSelectNum = 1;
        minSelectNum = 1;
        maxSelectVideoNum = Integer.MAX_VALUE;
        filterMaxFileSize = 0;
        filterMinFileSize = 0;
        selectMaxFileSize = 0;
        selectMinFileSize = 0;
        imageSpanCount = 4;
        useBase64 = false;
        useVideoThumbnail = false;
        hideBottomMenuTab = false;
        useOriginalDefault = false;
        autoLoadMore = true;
        pageSize = 50;
        useCamera = true;
    }

    @Override
    public MediaConfigBuilder setUseCamera(boolean useCamera) {
        this.useCamera = useCamera;
        return this;
    }
}
