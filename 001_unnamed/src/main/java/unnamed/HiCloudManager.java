/*
 * Lazily created singleton that ties cloud account state to sign-in, cache clearing and launching
 * cloud drive pages. The constructor captures the application context from AppContext2 and the
 * AccountManager3 instance, and getInstance creates it without synchronization. Token clearing and
 * session clearing are separate methods touching different managers. The two open methods build
 * VIEW intents aimed at one package and start them from the application context.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.hicloud.account.login.HisyncAccountManager;
import com.huawei.hidisk.cloud.drive.DriveExpandBuilderManager;
import com.huawei.secure.android.common.intent.SafeIntent;

public class HiCloudManager {
    public static HiCloudManager instance;

    public Context context;
    public AccountManager3 cloudConfig;

    public HiCloudManager() {
        this.context = AppContext2.getContext();
        this.cloudConfig = AccountManager3.getInstance();
    }

    public static HiCloudManager getInstance() {
        if (instance == null) {
            instance = new HiCloudManager();
        }
        return instance;
    }

    /**
     * Drops the access token and the cached drive builder, leaving the session and encryption
     * cache to clearCaches.
     */
    public void clearAccessToken() {
        FilesLogger.logInfo("HiCloudManager", "clearAccessToken");
        AuthManager.getInstance().clearAccessToken();
        DriveExpandBuilderManager.getInstance().clearCacheDriveExpand();
    }

    /**
     * Clears the account session and the encryption cache but not the access token, which
     * clearAccessToken handles.
     */
    public void clearCaches() {
        cloudConfig.clearSession();
        EncryptManager.getInstance().clearCache();
    }

    /**
     * Returns false without a context. Otherwise the result is whether the cloud login is recorded.
     */
    public boolean isLoggedIn() {
        if (this.context == null) {
            return false;
        }
        return SpUtil.isCloudLoggedIn();
    }

    // 打开云盘应用
    public void openCloudDrive(String srcChannel) {
        Intent intent = new SafeIntent(new Intent("android.intent.action.VIEW"));
        intent.setPackage("com.huawei.hidisk");
        // srcChannel is appended to the query as given, without encoding, so the caller must pass
        // a value that is valid inside a query string.
        intent.setData(Uri.parse("hicloud://cloudDrive/getInfo?path=PackageInfoActivity&srcChannel=" + srcChannel));
        // FLAG_ACTIVITY_NEW_TASK is required because the launch uses an application context
        // rather than an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A fresh application context is fetched here instead of using the context field.
        Context context = AppContext2.getContext();
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // A failed launch, for example when no activity handles the URI, is logged and
            // swallowed, so callers get no signal.
            FilesLogger.logError("HiCloudManager", "startActivity error: " + e.getMessage());
        }
    }

    // 打开空间详情
    public void openSpaceDetail() {
        Intent intent = new SafeIntent(new Intent("android.intent.action.VIEW"));
        intent.setPackage("com.huawei.hidisk");
        intent.setData(Uri.parse("hicloud://cloudDrive/getInfo?path=HisyncSpaceDetailActivity&srcChannel=549"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Context context = AppContext2.getContext();
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            FilesLogger.logError("HiCloudManager", "startActivity error: " + e.getMessage());
        }
    }

    /** Opens the cloud's account and space information: the space detail page. */
    public void openCloudInfo() {
        openSpaceDetail();
    }

    public AccountManager3 getCloudConfig() {
        return this.cloudConfig;
    }

    public void login(Activity activity, LoginCallback loginCallback) {
        HisyncAccountManager.getInstance().loginFromActivity(activity, loginCallback);
    }

    public void login(Fragment fragment, LoginCallback loginCallback) {
        HisyncAccountManager.getInstance().loginFromFragment(fragment, loginCallback);
    }

    public void signIn(LoginCallback loginCallback) {
        AuthManager.getInstance().signInWithCallback(loginCallback, true);
    }

    /**
     * Reports EncryptManager's encryption-enabled flag.
     */
    public boolean isSyncEnabled() {
        return EncryptManager.getInstance().isEncryptEnabled();
    }

    public String getAccountName() {
        return this.cloudConfig.getAccountName();
    }
}
