/*
 * Maps GRS check results in msg.what to result codes sent to a wrapped target Handler. On success
 * (8) it sets the preference flags, notifies GrsTaskRunner and GrsManager, resets and reloads the
 * user info when none is cached, then sends 2. Failures send 1 for 9, 505 for 10 and 12, and 1001
 * for 11; other codes are only logged.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public class GrsCheckHandler extends Handler {
    private static final String TAG = "GetGrsHandler";

    /**
     * When null, handleMessage drops every message without logging.
     */
    public Handler target;

    public GrsCheckHandler(Handler handler) {
        target = handler;
    }

    @Override
    public void handleMessage(Message msg) {
        if (target == null) {
            return;
        }

        if (msg == null) {
            FilesLogger.e(TAG, "msg is null");
            return;
        }

        FilesLogger.i(TAG, "grs what: " + msg.what);

        if (8 == msg.what) {
            FilesLogger.i(TAG, "check grs urls success");
            SpUtil.setNetdiskGrsInit(true);
            SpUtil.setNetdiskLoggingIn(false);
            GrsTaskRunner.onGrsChecked();
            GrsManager grsManager = GrsManager.getInstance();
            grsManager.onGrsChecked();
            Config config = ConfigManager2.getConfig();
            CloudDiskUserInfo userInfo = config.getUserInfo(false);
            // A missing cached user info triggers a reset followed by a reload before success is
            // reported.
            if (userInfo == null) {
                Config configForReset = ConfigManager2.getConfig();
                configForReset.resetUserInfo();
                Config configForReload = ConfigManager2.getConfig();
                configForReload.reloadUserInfo();
            }
            target.sendEmptyMessage(2);
        }
        else if (9 == msg.what) {
            FilesLogger.i(TAG, "check grs urls fail");
            target.sendEmptyMessage(1);
        }
        else if (10 == msg.what) {
            FilesLogger.i(TAG, "check grs urls fail, server not support");
            target.sendEmptyMessage(505);
        }
        else if (11 == msg.what) {
            FilesLogger.i(TAG, "check grs urls fail, hms service not available");
            target.sendEmptyMessage(1001);
        }
        else if (12 == msg.what) {
            FilesLogger.i(TAG, "check grs urls fail, network not available");
            target.sendEmptyMessage(505);
        }
    }

}
