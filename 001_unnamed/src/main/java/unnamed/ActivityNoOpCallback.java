/*
 * An ActivityCallback whose callback ignores the activity it receives.
 */
package unnamed;

import android.app.Activity;

public final class ActivityNoOpCallback implements ActivityCallback {
    @Override
    public void onCallback(Activity activity) {
    }
}
