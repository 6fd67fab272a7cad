/*
 * Runs a cloud account login and, when it succeeds, submits a GRS check task. Both results arrive
 * on one shared LoginHandler. loginAccount hands that handler to HwAccountUtils. A message with
 * what 300, arg1 1101 and a Boolean true obj starts startCheckGrsTask, which submits a
 * GrsCheckTask that wraps the same handler in a GrsCheckHandler. A message with what 2 marks the
 * netdisk GRS as initialised in SpUtil and clears the logging-in flag.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.cloud.presenter.util.HwAccountUtils;

public class CloudLoginHelper {
    public static final CloudLoginHelper INSTANCE = new CloudLoginHelper();
    /**
     * Made when INSTANCE is built, during class initialisation, with the no-argument Handler
     * constructor, so it binds to the Looper of the thread that first loads this class; that
     * thread must have one.
     */
    public CloudLoginHelper.LoginHandler loginHandler = new CloudLoginHelper.LoginHandler();

    /**
     * Static bridge that lets the inner LoginHandler pass its what 300 messages to the outer
     * helper.
     */
    public static void dispatchMessage(CloudLoginHelper helper, Message msg) {
        helper.handleLoginResult(msg);
    }

    public static CloudLoginHelper getInstance() {
        return INSTANCE;
    }

    public void startCheckGrsTask() {
        FilesLogger.i("CloudLoginForBackgroundUtil", "startCheckGRSTask");
        GrsCheckTask task = new GrsCheckTask(new GrsCheckHandler(this.loginHandler), false);
        TaskScheduler3.getScheduler().submit(task, false);
    }

    public void loginAccount() {
        HwAccountUtils accountUtils = new HwAccountUtils(
                this.loginHandler,
                AppContext2.getContext()
        );
        accountUtils.login();
    }

    /**
     * Acts only when arg1 is 1101 and obj is a Boolean; any other arg1, or a non-Boolean obj, is
     * only logged and ignored.
     */
    public final void handleLoginResult(Message msg) {
        FilesLogger.i("CloudLoginForBackgroundUtil", "msg.arg1:" + msg.arg1);
        if (msg.arg1 == 1101) {
            Object obj = msg.obj;
            if (obj instanceof Boolean) {
                if ((Boolean)obj) {
                    this.startCheckGrsTask();
                } else {
                    FilesLogger.w("CloudLoginForBackgroundUtil", "cloud login failed");
                }
            }
        }
    }

    public class LoginHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    SpUtil.setNetdiskGrsInit(true);
                    SpUtil.setNetdiskLoggingIn(false);
                    break;
                case 300:
                    CloudLoginHelper.dispatchMessage(CloudLoginHelper.this, msg);
            }
        }
    }
}
