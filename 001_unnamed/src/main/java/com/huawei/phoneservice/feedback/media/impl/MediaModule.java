/*
 * Process-wide holder that exposes one media loader and one thumbnail loader through the static
 * instance, so all callers share the same implementations. Both fields are public and mutable, so
 * either can be swapped at run time.
 */
package com.huawei.phoneservice.feedback.media.impl;

import com.huawei.phoneservice.feedback.media.api.loader.MediaLoader;
import com.huawei.phoneservice.feedback.media.api.loader.ThumbnailLoader;
import com.huawei.phoneservice.feedback.media.impl.loader.MediaLoaderImpl;
import com.huawei.phoneservice.feedback.media.impl.loader.ThumbnailLoaderImpl;

/*
 * 媒体数据模块
 */
public class MediaModule {

    public static MediaModule instance = new MediaModule();

    public MediaLoader mediaLoader = new MediaLoaderImpl();

    public ThumbnailLoader thumbnailLoader = new ThumbnailLoaderImpl();
}
