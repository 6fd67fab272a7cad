package unnamed;

import android.content.Context;

/**
 * Push for the app. The push service belongs to the device; without it nothing arrives, and a
 * force-upgrade request from the common notify receiver runs the upgrade check.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Context context;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void start(Context context) {
        if (this.context == null) {
            this.context = context;
        }
        FilesLogger.i("PushManager", "push started");
    }

    public void handleForceUpgrade() {
        FilesLogger.i("PushManager", "handleForceUpgrade");
        new Thread(() -> new ForceUpgradeCheckTask().call(), "ForceUpgradeCheck").start();
    }
}
