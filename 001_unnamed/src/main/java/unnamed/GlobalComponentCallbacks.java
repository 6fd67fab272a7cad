/*
 * Receives configuration, memory and activity-attach callbacks without acting on any of them. A
 * low-memory notice is passed on to onTrimMemory with the UI-hidden level, and that handler does
 * nothing here.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

/**
 * 全局组件回调
 */
public final class GlobalComponentCallbacks implements ActivityConsumer, ComponentCallbacks2 {
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onLowMemory() {
        onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
    }

    @Override
    public void onActivityAttached(Activity activity) {

    }
}
