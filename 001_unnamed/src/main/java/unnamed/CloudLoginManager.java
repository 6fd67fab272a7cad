/*
 * Runs a background cloud login and, when it succeeds, schedules a GrsCheckTask; the single shared
 * instance owns one handler that receives the results of both stages. startLogin hands that
 * handler to HwAccountUtils, whose replies with what 300 reach handleLoginMessage, while what 2
 * records the login check as done and no longer running.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.cloud.presenter.util.HwAccountUtils;

public class CloudLoginManager {
    public static final CloudLoginManager sInstance = new CloudLoginManager();
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of whichever
     * thread first loads this class.
     */
    public CloudLoginHandler handler = new CloudLoginHandler();

    public class CloudLoginHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 2:
                    AssetModeUtil.setCloudLoginChecked(true);
                    AssetModeUtil.setCloudLoginRunning(false);
                    return;
                case 300:
                    CloudLoginManager.this.handleLoginMessage(message);
                    return;
                default:
                    return;
            }
        }
    }

    public static CloudLoginManager getInstance() {
        return sInstance;
    }

    public void startLogin() {
        new HwAccountUtils(this.handler, AppContext2.getContext()).loginCloud();
    }

    public final void handleLoginMessage(Message message) {
        FilesLogger.logInfo("CloudLoginForBackgroundUtil", "msg.arg1:" + message.arg1);
        // Only result code 1101 carrying a Boolean is acted on: true starts the check task, false
        // is logged, and anything else is dropped.
        if (message.arg1 == 1101) {
            Object obj = message.obj;
            if (obj instanceof Boolean) {
                if (((Boolean) obj).booleanValue()) {
                    startCheckGrsTask();
                    return;
                } else {
                    FilesLogger.logWarn("CloudLoginForBackgroundUtil", "cloud login failed");
                    return;
                }
            }
            return;
        }
    }

    public void startCheckGrsTask() {
        FilesLogger.logInfo("CloudLoginForBackgroundUtil", "startCheckGRSTask");
        GrsCheckTask task = new GrsCheckTask(new GrsCheckCallback(this.handler), false);
        TaskScheduler3.getInstance().execute(task, false);
    }
}
