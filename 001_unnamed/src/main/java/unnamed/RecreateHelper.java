package unnamed;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Recreates an activity before Android P through androidx, which works around the platform's
 * recreate problems of those versions.
 */
public final class RecreateHelper {
    private RecreateHelper() {
    }

    public static boolean tryRecreate(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        ActivityCompat.recreate(activity);
        return true;
    }
}
