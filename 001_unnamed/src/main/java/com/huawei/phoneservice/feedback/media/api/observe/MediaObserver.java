/*
 * Base callback that adapts a Maybe-style observer to two abstract hooks. A success value goes to
 * onResult, and every error reaches onException as a MediaException. Subscribe and complete events
 * are only logged under the "model_medias" tag.
 */
package com.huawei.phoneservice.feedback.media.api.observe;

import unnamed.FilesLogger;
import com.huawei.phoneservice.feedback.media.api.exception.MediaException;

import unnamed.Disposable;
import unnamed.MaybeObserver;

/**
 * 回调基类
 */
public abstract class MediaObserver<T> implements MaybeObserver<T> {

    @Override
    public void onSuccess(T data) {
        onResult(data);
    }

    public abstract void onResult(T data);

    @Override
    public void onError(Throwable throwable) {
        // MediaException instances pass through unchanged; any other throwable is wrapped with
        // code 1000, so subclasses deal with a single exception type.
        if (throwable instanceof MediaException) {
            onException((MediaException) throwable);
        } else {
            MediaException e = new MediaException(1000, throwable);
            onException(e);
        }
    }

    public abstract void onException(MediaException e);

    @Override
    public void onSubscribe(Disposable d) {
        FilesLogger.e("model_medias", "MediaObserve onSubscribe");
    }

    @Override
    public void onComplete() {
        FilesLogger.e("model_medias", "MediaObserve onComplete");
    }
}
