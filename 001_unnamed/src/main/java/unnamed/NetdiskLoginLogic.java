/*
 * Static login helpers: a login flag shared by the whole process, and a client init step that
 * records the app version name in GlobalConfig and then notifies the given handler. A callback
 * reaches CloudDiskService2 once login is confirmed, and two methods persist account details to
 * the init_client preferences. Identifiers and names go through CryptoUtil.encrypt before storage,
 * and each encrypted value is marked by a matching KeyCbc boolean.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

public class NetdiskLoginLogic {

    private static final String TAG = "NetdiskLoginLogic";

    private static final String SHARED_PREFERENCES_INIT_CLIENT = "init_client";

    /**
     * Public static flag shared by the whole process; within this class only setLoggedIn writes
     * it.
     */
    public static boolean mIsLogin = false;

    public static boolean isLoggedIn() {
        return mIsLogin;
    }

    public static void setLoggedIn(boolean isLogin) {
        mIsLogin = isLogin;
    }

    /**
     * Login here consists only of initClient; no account step runs in this method.
     */
    public static void login(Handler handler) {
        FilesLogger.logInfo(TAG, "accountLogin Start");

        initClient(handler);

        FilesLogger.logInfo(TAG, "accountLogin End");
    }

    public static void notifyLoginDone() {
        FilesLogger.logInfo(TAG, "authenticationDone onLogin");
        // When no service is registered under CloudDiskService2, the confirmation is dropped after
        // the log line.
        CloudDiskService2 cloudDiskService = ServiceLocator.getInstance().getService(CloudDiskService2.class);
        if (cloudDiskService != null) {
            cloudDiskService.onLoginConfirmed();
        }
    }

    public static void initClient(Handler handler) {
        FilesLogger.logInfo(TAG, "initClient Start");

        Context context = AppContext2.getContext();
        try {
            PackageManager packageManager = context.getPackageManager();
            // GET_CONFIGURATIONS is requested although only versionName is read; lookup failures
            // are logged and leave GlobalConfig unchanged.
            PackageInfo packageInfo =
                    packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            String versionName = packageInfo.versionName;
            GlobalConfig.setVersionName(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            FilesLogger.logError(TAG, "initClient error! NameNotFoundException.");
        } catch (Exception e) {
            FilesLogger.logError(TAG, "unknown exception： " + e.getMessage());
        }

        // The handler is notified after the version lookup whether or not it succeeded; a null
        // handler just skips the message.
        if (handler != null) {
            handler.sendMessage(
                    handler.obtainMessage(300, 1101, 0, true));
        }

        FilesLogger.logInfo(TAG, "initClient End");
    }

    public static void saveAccountInfo(Context context, Bundle response) {
        AccountManager3 cloudConfig = HiCloudManager.getInstance().getCloudConfig();

        String loginUserId = cloudConfig.getUserId();

        // hasLogin is only ever set to true here, never cleared, and only when the cloud config
        // reports a user id.
        if (!TextUtils.isEmpty(loginUserId)) {
            ClientInfo.setHasLogin(true);
            PrefsUtil.putBoolean(context, "HwID", "hasLogin",
                    ClientInfo.hasLogin());
        }

        String deviceId = cloudConfig.getDeviceId();
        String deviceType = cloudConfig.getDeviceType();
        String loginUsername = cloudConfig.getLoginUserName();
        SharedPreferences sharedPreferences =
                StorageHelper.getSharedPreferences(context, "account_info", Context.MODE_PRIVATE);
        String loginUsernameByServer = sharedPreferences.getString("login_user_nameChange", "");

        // A non-empty login_user_nameChange value from account_info overrides the name taken from
        // the cloud config.
        if (!TextUtils.isEmpty(loginUsernameByServer)) {
            loginUsername = loginUsernameByServer;
        }
        SharedPreferences preferences =
                PrefsUtil.getPreferences(context, SHARED_PREFERENCES_INIT_CLIENT.intern());
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            // These three flags are written as true on every save, whatever the values are.
            editor.putBoolean("is_e", true);
            editor.putBoolean("authtokenKeyCbc", true);
            editor.putBoolean("accountNameKeyCbc", true);
            // An empty device id is stored as an empty string without its KeyCbc flag, so a flag
            // written by an earlier save is left as it was.
            if (deviceId != null && !TextUtils.isEmpty(deviceId)) {
                deviceId = CryptoUtil.encrypt(deviceId);
                editor.putString("deviceId", deviceId);
                editor.putBoolean("deviceIdKeyCbc", true);
            } else {
                editor.putString("deviceId", "");
            }
            loginUserId = CryptoUtil.encrypt(loginUserId);
            editor.putString("userId", loginUserId);
            editor.putBoolean("userIdKeyCbc", true);
            // The device type is stored unencrypted and has no KeyCbc flag.
            editor.putString("deviceType", deviceType);
            loginUsername = CryptoUtil.encrypt(loginUsername);
            editor.putString("loginUserName", loginUsername);
            editor.putBoolean("loginUsernameKeyCbc", true);
            // commit writes synchronously on the calling thread; its success result is not
            // checked.
            editor.commit();
        } else {
            FilesLogger.logError(TAG, "saveAccountInfoToPref clientInit null");
        }

    }

    /**
     * Stores the encrypted account name (CloudUtil.getAccountName) under lastAccountName, with its
     * KeyCbc flag.
     */
    public static void saveLastAccount() {
        SharedPreferences preferences =
                PrefsUtil.getPreferences(AppContext2.getContext(), SHARED_PREFERENCES_INIT_CLIENT.intern());
        // Without preferences nothing is written; the error is only logged.
        if (preferences == null) {
            FilesLogger.logError(TAG, "saveLoginAccount mSharedPreferences null");
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("lastAccountName", CryptoUtil.encrypt(CloudUtil.getAccountName()));
        editor.putBoolean("lastAccountNameKeyCbc", true);
        editor.commit();
    }
}
