package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * In-app events by name ("downloadBitmap" once a thumbnail for a remote item is on disk, "revert"
 * after a restore): each post goes out as a local broadcast whose action is the event name, so
 * only receivers of this process registered for that action see it.
 */
public final class LocalEventBus {
    private static final LocalEventBus INSTANCE = new LocalEventBus();

    private LocalEventBus() {
    }

    public static LocalEventBus getInstance() {
        return INSTANCE;
    }

    public void post(String event) {
        Context context = AppContext2.getContext();
        if (context == null || event == null) {
            return;
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(event));
    }
}
