/*
 * Observer base for selector flows that supplies an onException which only writes a log line, so a
 * subclass need implement only onResult.
 */
package com.huawei.phoneservice.feedback.media.api.observe;

import unnamed.FilesLogger;
import com.huawei.phoneservice.feedback.media.api.exception.MediaException;

public abstract class MediaSelectObserver<T> extends MediaObserver<T> {

    @Override
    public void onException(MediaException e) {
        FilesLogger.e("model_medias", "MediaSelectException");
    }

}
