/*
 * An ActivityCallback whose apply, reset and orientation methods do nothing, while isSupported and
 * isEnabled always return true, so callers see it as available but no activity is changed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public class NoOpActivityCallback extends ActivityCallback {
    @Override
    public void apply(Activity activity) {
        // do nothing...
    }

    @Override
    public void reset(Activity activity) {
        // do nothing...
    }

    @Override
    public void applyOrientation(Activity activity, int orientation) {
        // do nothing...
    }

    @Override
    public boolean isSupported(Context context) {
        return true;
    }

    @Override
    public boolean isEnabled(Context context) {
        return true;
    }

    @Override
    public void updateOrientation(Activity activity, int orientation) {
        // do nothing...
    }
}
