/*
 * One eagerly created instance shares the application context and a foreground activity count
 * between its callers. The count changes only through the lifecycle callbacks, so it stays 0 until
 * the caller registers getLifecycleCallbacks() with the Application. Every change to the count and
 * the getter lock the registry instance.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Holds the application context for the managers and counts the activities in the foreground
 * (started and not yet stopped).
 */
public class ManagerRegistry {
    private static final ManagerRegistry INSTANCE = new ManagerRegistry();

    /**
     * Null until init is called; each later call to init replaces it.
     */
    private Context context;
    private int foregroundActivityCount;

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    synchronized (ManagerRegistry.this) {
                        foregroundActivityCount++;
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    synchronized (ManagerRegistry.this) {
                        // Keeps the count at or above 0: if the callbacks were registered while an
                        // activity was already started, that activity's stop arrives without a
                        // matching start.
                        if (foregroundActivityCount > 0) {
                            foregroundActivityCount--;
                        }
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            };

    public static ManagerRegistry getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    public synchronized int getForegroundActivityCount() {
        return foregroundActivityCount;
    }
}
