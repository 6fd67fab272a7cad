/*
 * Static checks that decide whether the user may use cloud-drive features, and helpers that show a
 * toast when the network is down. The account state counts as logged in only when it equals 1.
 * isAllLoggedIn also needs the cloud-disk login from DeviceUtils and SpUtil's stored login flag.
 * isLoggedIn and isUnlogin both delegate to isAllLoggedIn.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.common.model.been.CommonFileBean;

import java.util.ArrayList;

public final class LoginStatusUtil {

    /**
     * 判断是否满足访问云空间以及华为账号登录的用户
     *
     * @return boolean 是否登录
     */
    public static boolean isCloudDiskReady() {
        // 获取华为账号登录状态:1为已登录
        int isLogin = HiDiskCommonUtil.getHwAccountLoginState(AppContext2.getContext());
        boolean accountFlag = false;
        if (isLogin == 1) {
            accountFlag = true;
        }
        // Unlike isAllLoggedIn, this uses HiCloudManager's login state rather than DeviceUtils and
        // SpUtil, and it does not check for a null context.
        boolean isCloudDiskLogin = HiCloudManager.getInstance().isLoggedIn();
        boolean returnLogin = isCloudDiskLogin && accountFlag;
        return returnLogin;
    }

    /**
     * 判断是否满足访问云空间以及华为账号登录的用户
     *
     * @return boolean 是否登录
     */
    public static boolean isAllLoggedIn() {

        // Returns false when there is no context; otherwise it needs all three checks to pass.
        Context context = AppContext2.getContext();
        if (context == null) {
            return false;
        }
        // 获取华为账号登录状态:1为已登录
        int accountFlag = HiDiskCommonUtil.getHwAccountLoginState(context);
        boolean tempboolean = false;
        if (accountFlag == 1) {
            tempboolean = true;
        }

        // 判断云空间是否登录
        boolean isCloudDiskLogin = DeviceUtils.isCloudDiskLogin(context);

        boolean isHiCloudLogin = SpUtil.isCloudLoggedIn();
        FilesLogger
                .logInfo("LogOnStatusUtil", "isCloudDiskLogin = " + isCloudDiskLogin + ",isHiCloudLogin = " + isHiCloudLogin + ",tempboolean = " + tempboolean);
        // 只要任意一个条件不满足就返回，不登录
        return isCloudDiskLogin && isHiCloudLogin && tempboolean;
    }

    /**
     * 判断是否满足访问云空间以及华为账号登录的用户
     *
     * @return boolean 是否登录
     */
    public static boolean isCloudDiskAndHidiskLogin() {

        // Makes the same three checks as isAllLoggedIn in a different order. All three are
        // computed before the final &&, so the order does not change the result.
        Context context = AppContext2.getContext();
        if (context == null) {
            return false;
        }
        // 获取华为账号登录状态:1为已登录
        int isLogin = HiDiskCommonUtil.getHwAccountLoginState(context);
        boolean tempboolean = false;
        if (isLogin == 1) {
            tempboolean = true;
        }

        // 判断云空间是否登录
        boolean isCloudDiskLogin = DeviceUtils.isCloudDiskLogin(context);

        boolean isHidiskLogin = SpUtil.isCloudLoggedIn();
        FilesLogger.logInfo("LogOnStatusUtil", "isCloudDiskLogin = " + isCloudDiskLogin + ",tempboolean = " + tempboolean + ", isHidiskLogin = " + isHidiskLogin);
        // 只要任意一个条件不满足就返回，不登录
        return isCloudDiskLogin && tempboolean && isHidiskLogin;
    }

    /**
     * 无网络弹出提示
     *
     * @param context
     */
    public static void toastIfNetDisconnected(Context context) {
        if (context == null) {
            return;
        }
        if (!DeviceUtils.isNetworkConnected(context)) {
            ToastHelper.showToast(context, R.string.alert_net_disconnect_new, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 无网络弹出提示
     *
     * @param context
     */
    public static boolean checkDownloadNetwork(Context context, ArrayList<CloudFileInfo> list) {
        // Returns false when online, and false with no toast for an empty list. Offline, the scan
        // records whether at least one file is downloaded and at least one is not. If none is
        // downloaded, it shows the disconnect toast and returns true. If the list is mixed, it
        // shows the try-again toast and returns false. If all are downloaded, it returns false
        // silently.
        if (context == null || list == null) {
            return false;
        }
        if (!DeviceUtils.isNetworkConnected(context)) {
            boolean isDownloadAll = false;
            boolean isDownloadNone = false;
            for (CommonFileBean bean : list) {
                if (!isDownloadAll && bean.isDownloaded()) {
                    isDownloadAll = true;
                }
                if (!isDownloadNone && !bean.isDownloaded()) {
                    isDownloadNone = true;
                }
                // Once both kinds have been seen, further files cannot change the outcome.
                // Example: [downloaded, not downloaded] stops after the second file.
                if (isDownloadAll && isDownloadNone) {
                    break;
                }
            }
            if (isDownloadNone && !isDownloadAll) {
                ToastHelper.showToast(context, R.string.alert_net_disconnect_new, Toast.LENGTH_SHORT);
                return true;
            }
            if (isDownloadNone && isDownloadAll) {
                ToastHelper.showToast(context, R.string.alert_net_disconnect_try_again, Toast.LENGTH_SHORT);
            }
            return false;
        }
        return false;
    }

    /**
     * 云空间已经开通
     */
    public static boolean isCloudDiskEnabled() {
        // Checks only HiCloudManager's login state, without the account check that
        // isCloudDiskReady adds.
        boolean enable = HiCloudManager.getInstance().isLoggedIn();
        return enable;
    }
    /** Signed in to the cloud drive (isAllLoggedIn). */
    public static boolean isLoggedIn() {
        return isAllLoggedIn();
    }

    /**
     * Exact negation of isAllLoggedIn, so a missing context counts as logged out.
     */
    public static boolean isUnlogin() {
        return !isAllLoggedIn();
    }
}
