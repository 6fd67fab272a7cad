/*
 * Implements ActivityConsumer with a callback that ignores the attached activity.
 */
package unnamed;

import android.app.Activity;

public final class EmptyActivityCallback implements ActivityConsumer {
    @Override
    public void onActivityAttached(Activity activity) {
    }
}
