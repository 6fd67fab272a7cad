/*
 * Glide lifecycle listener type that also nests a callback taking one boolean result.
 */
package unnamed;

import com.bumptech.glide.manager.LifecycleListener;

public interface BannerListenerHost extends LifecycleListener {
    public interface BooleanCallback {
        void onResult(boolean result);
    }
}
