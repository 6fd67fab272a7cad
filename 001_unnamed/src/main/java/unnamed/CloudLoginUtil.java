/*
 * Drives cloud sign-in through one shared instance. loginCloud runs only when the app login state
 * is 1: it asks asynchronously whether the cloud account is signed in and records the answer in
 * SpUtil. On a signed-in answer it fetches the netdisk config, also asynchronously. When that
 * config reports a netdisk, an HwAccountUtils login starts with the shared handler, and a later
 * message with what 300, arg1 1101 and a true Boolean obj submits a GrsCheckTask through
 * TaskScheduler. The SpUtil flags are the shared state, and they are reset to false whenever the
 * sign-in or config check comes back negative.
 */
package unnamed;

import android.app.Fragment;
import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.cloud.presenter.util.HwAccountUtils;
import com.huawei.hidisk.common.presenter.interfaces.QueryCloudLoginCallback;
import com.huawei.hidisk.common.presenter.interfaces.QueryNetdiskConfigCallback;

public class CloudLoginUtil {

    public static final CloudLoginUtil INSTANCE = new CloudLoginUtil();
    /**
     * The handler is given to HwAccountUtils and, wrapped in GrsCheckHandler, to GrsCheckTask;
     * handleMessage below reacts only to what 2 and what 300.
     */
    public CloudHandler handler = new CloudHandler();

    public class CloudHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            // what 2 sets the netdisk GRS-init flag and clears the logging-in flag, what 300 goes
            // to handleLoginResult, and any other code is ignored.
            if (what == 2) {
                SpUtil.setNetdiskGrsInit(true);
                SpUtil.setNetdiskLoggingIn(false);
            } else if (what == 300) {
                CloudLoginUtil.this.handleLoginResult(message);
            }
        }
    }

    public static CloudLoginUtil getInstance() {
        return INSTANCE;
    }

    public void checkLogin(final Fragment fragment) {
        loginCloud(fragment);
    }

    public final void handleLoginResult(Message message) {
        FilesLogger.i("CloudLoginUtil", "msg.arg1:" + message.arg1);
        // A message with any other arg1 is logged and dropped; with 1101 the obj must be a
        // Boolean, and a non-Boolean obj does nothing.
        if (message.arg1 != 1101) {
            return;
        }
        Object obj = message.obj;
        if (obj instanceof Boolean) {
            if (!((Boolean) obj).booleanValue()) {
                FilesLogger.w("CloudLoginUtil", "cloud login failed");
            } else {
                startCheckGrsTask();
            }
        }
    }

    public void startCheckGrsTask() {
        FilesLogger.i("CloudLoginUtil", "startCheckGRSTask");
        TaskScheduler.getInstance().submit(new GrsCheckTask(new GrsCheckHandler(this.handler), false), false);
    }

    public final void loginCloud(final Fragment fragment) {
        // Login state 1 starts the asynchronous cloud check; any other state clears both the
        // cloud-logged-in and got-config flags at once.
        if (AppUtils.getLoginState(AppContext2.getContext()) == 1) {
            CommonUtil.queryCloudLogin(AppContext2.getContext(), new QueryCloudLoginCallback() {
                @Override
                public void loginResult(boolean isCloudLogin) {
                    SpUtil.setCloudLoggedIn(isCloudLogin);
                    if (isCloudLogin) {
                        // A signed-in result checks the netdisk config first and then has
                        // CloudServerUrls refresh; a signed-out result only clears the got-config
                        // flag.
                        CloudLoginUtil.checkNetdisk(CloudLoginUtil.this, fragment);
                        CloudServerUrls.getInstance().refreshConfig();
                        return;
                    }
                    SpUtil.setHasGotNetdiskConfig(false);
                }
            });
            return;
        }
        SpUtil.setCloudLoggedIn(false);
        SpUtil.setHasGotNetdiskConfig(false);
    }

    public static boolean checkNetdisk(CloudLoginUtil cloudLoginUtil, Fragment fragment) {
        return cloudLoginUtil.checkNetdiskConfig(fragment);
    }

    public final boolean checkNetdiskConfig(final Fragment fragment) {
        // A cached config returns true at once; otherwise the query runs asynchronously and false
        // is returned before its result is known, so false means pending, not absent.
        if (SpUtil.hasGotNetdiskConfig()) {
            return true;
        }
        CommonUtil.queryNetdiskConfigAsync(AppContext2.getContext(), (QueryNetdiskConfigCallback) result -> {
            switch (result) {
                case HASNEIDISK:
                    SpUtil.setHasGotNetdiskConfig(true);
                    SpUtil.saveNetdiskConfig(true);
                    // fragment.getActivity() is read when the callback fires, not when
                    // checkNetdiskConfig was called.
                    new HwAccountUtils(CloudLoginUtil.this.handler, fragment.getActivity()).login(fragment);
                    break;
                case NONETDISK:
                    SpUtil.setHasGotNetdiskConfig(true);
                    SpUtil.saveNetdiskConfig(false);
                    break;
                // NOCONFIG leaves the got-config flag false, so the next call queries again.
                case NOCONFIG:
                    SpUtil.setHasGotNetdiskConfig(false);
                    break;
                default:
                    break;
            }
        });
        return false;
    }

    /**
     * Static bridge to handleLoginResult, in the same way that checkNetdisk bridges to
     * checkNetdiskConfig.
     */
    public static void dispatchMessage(CloudLoginUtil cloudLoginUtil, Message message) {
        cloudLoginUtil.handleLoginResult(message);
    }
}
