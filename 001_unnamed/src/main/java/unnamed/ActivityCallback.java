package unnamed;

import android.app.Activity;

/**
 * Called back with an activity.
 */
public interface ActivityCallback {
    void onCallback(Activity activity);
}
