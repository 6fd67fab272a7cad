package unnamed;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.transition.Transition;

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
    Request getRequest();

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
    void onResourceReady(R resource, Transition<? super R> transition);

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
    void setRequest(Request request2);

    /**
     * removeCallback
     *
     * @param cb cb
     */
    void removeCallback(ProgressListener2 cb);
}
