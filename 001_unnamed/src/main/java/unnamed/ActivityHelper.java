/*
 * Abstract base for helpers that act on an Activity. Subclasses must supply the availability and
 * enabled checks and both attach/detach pairs, plain and with a request code. Every other hook is
 * an empty default, so it has no effect unless overridden. isSupported accepts any flag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Base class for helpers that operate on an Activity.
 */
public abstract class ActivityHelper {

    /**
     * Callback receiving a boolean result.
     */
    public interface StateCallback {
        void onResult(boolean state);
    }

    public abstract boolean isAvailable(Context context);
    /**
     * Returns true for every flag unless a subclass overrides it.
     */
    public boolean isSupported(String flag) { return true; }

    public abstract boolean isEnabled(Context context);

    public abstract void attach(Activity activity);
    public abstract void attachWithCode(Activity activity, int requestCode);

    /**
     * Empty here, like the other non-abstract void hooks; callers get no styling unless the
     * concrete helper overrides it.
     */
    public void applyWindowStyle(Activity activity, int flags, int statusBarColor,
                                 int navigationBarColor, boolean lightStatusBar) {

    }

    public void setCallback(Activity activity, int requestCode, StateCallback callback) {

    }

    public void setEnabledForCode(Activity activity, int requestCode, boolean enabled) {

    }

    public void applyPadding(Activity activity, int flags, boolean reserved, int left, int top) {

    }

    public void showMessage(Activity activity, String message) {

    }

    public void setFlagForKey(String flag, boolean value) {

    }

    public void onVisibilityChanged(boolean value) {

    }

    public void reset() {

    }

    public abstract void detach(Activity activity);
    public abstract void detachWithCode(Activity activity, int requestCode);

    public void release() {

    }
}
