package unnamed;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The app's in-process broadcasts: androidx's LocalBroadcastManager for the app.
 */
public final class LocalBroadcastHelper {
    private LocalBroadcastHelper() {
    }

    public static LocalBroadcastManager getInstance(Context context) {
        return LocalBroadcastManager.getInstance(context);
    }

    public static LocalBroadcastManager getManager(Context context) {
        return LocalBroadcastManager.getInstance(context);
    }
}
