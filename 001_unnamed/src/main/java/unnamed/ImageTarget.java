package unnamed;

import android.graphics.drawable.Drawable;

/**
 * ImageTarget
 *
 * @param <R> resource type
 */
public interface ImageTarget<R> extends LifecycleListener {
    /**
     * getRequest
     *
     * @return Request3
     */
    Request3 getRequest();

    /**
     * getSize
     *
     * @param cb param cb
     */
    void getSize(ProgressListener2 cb);

    /**
     * onLoadStarted
     *
     * @param placeholder placeholder
     */
    void onLoadStarted(Drawable placeholder);

    /**
     * onResourceReady
     *
     * @param resource   resource
     * @param transition transition
     */
    void onResourceReady(R resource, ResourceTransition<? super R> transition);

    /**
     * onLoadFailed
     *
     * @param errorDrawable errorDrawable
     */
    void onLoadFailed(Drawable errorDrawable);

    /**
     * onLoadCleared
     *
     * @param placeholder placeholder
     */
    void onLoadCleared(Drawable placeholder);

    /**
     * setRequest
     *
     * @param request2 request
     */
    void setRequest(Request3 request2);

    /**
     * removeCallback
     *
     * @param cb cb
     */
    void removeCallback(ProgressListener2 cb);
}
