/*
 * Turns media files into Base64 JPEG text stored as each model's thumbnail, as a list-to-list step
 * run through apply. Generic models are encoded from their own path. When video thumbnails are on,
 * video models are encoded from the cover path that VideoThumbnailMapper records. The models are
 * changed in place and the same list is returned.
 */
package com.huawei.phoneservice.feedback.media.impl.ui.compose;

import android.app.Application;
import android.net.Uri;

import com.huawei.phoneservice.feedback.media.api.model.GenericModel;
import com.huawei.phoneservice.feedback.media.api.model.MediaModel;
import com.huawei.phoneservice.feedback.media.api.model.VideoModel;
import com.huawei.phoneservice.feedback.media.impl.MediaConfigs;
import com.huawei.phoneservice.feedback.media.impl.utils.BitmapUtils;
import com.huawei.phoneservice.feedback.media.impl.utils.SdkVersionUtils;

import java.util.List;

import unnamed.m93;

/**
 * 执行 base64 转换逻辑
 */
public class Base64MediaMapper implements m93 {

    public final MediaConfigs config;
    public Application application;

    public Base64MediaMapper(MediaConfigs config, Application application) {
        this.config = config;
        this.application = application;
    }

    @Override
    public Object apply(Object o) throws Throwable {
        List mediaModels = (List) o;
        encodeMedias(mediaModels);
        return mediaModels;
    }

    /**
     * Nothing is encoded, video covers included, unless useBase64 is set. A failed decode leaves
     * an empty-string thumbnail instead of throwing.
     */
    public List<MediaModel> encodeMedias(List<MediaModel> medias) throws Throwable {
        if (!config.useBase64) {
            return medias;
        }
        
        for (MediaModel model : medias) {
            if (model instanceof GenericModel) {
                // On Android Q and above the path is parsed as a URI; below Q the file path
                // is decoded. Either helper gives an empty string on failure.
                String base64 = SdkVersionUtils.isAndroidQOrAbove() ?
                        BitmapUtils.uriToBase64(Uri.parse(model.getPath()), application) :
                        BitmapUtils.fileToBase64(model.getPath());

                ((GenericModel) model).setThumbnail(base64);
            }

            // If a model passes both checks, this call replaces the thumbnail set above with the
            // encoded cover.
            if (model instanceof VideoModel && config.useVideoThumbnail) {
                ((VideoModel) model).setThumbnail(
                        BitmapUtils.fileToBase64(((VideoModel) model).getCoverPath()));
            }
        }
        return medias;
    }
}
