/*
 * Keeps an ordered list of the app's live activities so the one most recently created or resumed
 * can be looked up as the top. The list is fed by the callbacks from getLifecycleCallbacks, which
 * an application has to register, or by trackActivity. Destroyed activities drop out of the list.
 * Every read and write of the list synchronizes on the list itself.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the app's live activities through lifecycle callbacks; the last one created or resumed
 * is the top activity.
 */
public class ActivityCallbacks {
    private static final ActivityCallbacks INSTANCE = new ActivityCallbacks();

    /**
     * Ordered from least to most recently created or resumed, so the last element is the top. Each
     * activity appears at most once.
     */
    private final List<Activity> activities = new ArrayList<>();
    private Context context;

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    moveToTop(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    moveToTop(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    synchronized (activities) {
                        activities.remove(activity);
                    }
                }
            };

    public static ActivityCallbacks getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Only getTopContext reads this, as its fallback when no activity is tracked.
        this.context = context;
    }

    public Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    private void moveToTop(Activity activity) {
        synchronized (activities) {
            // Removing before adding keeps out duplicates and moves an existing entry to the end.
            // For example, resuming A in [A, B] gives [B, A], making A the top.
            activities.remove(activity);
            activities.add(activity);
        }
    }

    public static void trackActivity(Activity activity) {
        INSTANCE.moveToTop(activity);
    }

    public static Activity getTopActivity() {
        synchronized (INSTANCE.activities) {
            List<Activity> list = INSTANCE.activities;
            // Null before any activity is created or resumed, or after all tracked ones are
            // destroyed.
            return list.isEmpty() ? null : list.get(list.size() - 1);
        }
    }

    public static Activity getCurrentActivity() {
        return getTopActivity();
    }

    public static Activity getActivity() {
        return getTopActivity();
    }

    /**
     * The top activity, else the application context.
     */
    public static Context getTopContext() {
        Activity activity = getTopActivity();
        // Falls back to the context given to init, then to AppContext2's context.
        return activity != null ? activity : (INSTANCE.context != null ? INSTANCE.context : AppContext2.getContext());
    }
}
