/*
 * A list-to-list step that leaves media unchanged: apply casts its input to a List and returns
 * that same list.
 */
package com.huawei.phoneservice.feedback.media.impl.ui.compose;

import android.app.Application;

import com.huawei.phoneservice.feedback.media.api.model.MediaModel;

import java.util.List;

import unnamed.ThrowingFunction;

public class PassThroughMediaMapper implements ThrowingFunction {
    /**
     * Both arguments are ignored, so the mapper behaves the same whatever useBase64 holds.
     */
    public PassThroughMediaMapper(boolean useBase64, Application application) {
    }

    @Override
    public Object apply(Object o) throws Throwable {
        List mediaModels = (List) o;
        passThroughMedias(mediaModels);
        return mediaModels;
    }

    public List<MediaModel> passThroughMedias(List<MediaModel> medias) {
        return medias;
    }
}
