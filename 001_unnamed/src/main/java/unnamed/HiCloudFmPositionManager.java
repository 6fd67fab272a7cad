/*
 * Singleton that reads a banner position config from HiCloudFMPositionMgr.json in the app's files
 * directory, using device-protected storage on API 24 and above. getBannerSpacePositionConfig
 * parses the file into VersionInfo with Gson and walks its banner configs to find the one for the
 * given entrance. When the file is missing, getConfigFromFile queues a server request task and
 * returns null, so that call gets no config. clearConfigFileAndDb deletes the same file and clears
 * the cache stored under the same name.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;

public class HiCloudFmPositionManager {

    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    public static class InstanceHolder {
        public static final HiCloudFmPositionManager INSTANCE = new HiCloudFmPositionManager();

        public static HiCloudFmPositionManager getInstance() {
            return INSTANCE;
        }
    }

    public static HiCloudFmPositionManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public final void deleteConfigFile() {
        Context context = AppContext2.getContext();
        if (context == null) {
            FilesLogger.e("HiCloudFMPositionMgrManager", "context is null");
            return;
        }
        // The config file lives in device-protected storage on API 24+.
        if (Build.VERSION.SDK_INT >= 24) {
            context = context.createDeviceProtectedStorageContext();
        }
        // The check runs after the switch to the device-protected context, so a null result from
        // createDeviceProtectedStorageContext also stops here.
        if (context == null) {
            FilesLogger.e("HiCloudFMPositionMgrManager", "DE context is null");
            return;
        }
        File file = new File(context.getFilesDir() + File.separator + "HiCloudFMPositionMgr.json");
        // A missing file is only logged; a failed delete is logged as an error and does not throw.
        if (!file.exists()) {
            FilesLogger.i("HiCloudFMPositionMgrManager", "config file not exist");
        } else if (!file.delete()) {
            FilesLogger.e("HiCloudFMPositionMgrManager", "config file delete fail");
        }
    }

    public void clearConfigFileAndDb() {
        FilesLogger.i("HiCloudFMPositionMgrManager", "clearConfigFileAndDb");
        deleteConfigFile();
        CacheCleaner.clear("HiCloudFMPositionMgr");
    }

    public BannerSpaceConfig getBannerSpacePositionConfig(String entrance) {
        // Returns null at the first missing link: empty entrance, no file config, no position
        // manager, or no banner array.
        if (TextUtils.isEmpty(entrance)) {
            FilesLogger.e("HiCloudFMPositionMgrManager", "entrance is null");
            return null;
        }
        VersionInfo hiCloudFmPositionManager = getConfigFromFile();
        if (hiCloudFmPositionManager == null) {
            FilesLogger.e("HiCloudFMPositionMgrManager", "hiCloudPositionMgr is null");
            return null;
        }
        BannerResponse fmPositionMgr = hiCloudFmPositionManager.getFmPositionMgr();
        if (fmPositionMgr == null) {
            FilesLogger.e("HiCloudFMPositionMgrManager", "fmPositionMgr is null");
            return null;
        }
        BannerSpaceConfig[] bannerConfigs = fmPositionMgr.getBannerConfigs();
        if (bannerConfigs == null) {
            FilesLogger.e("HiCloudFMPositionMgrManager", "bannerSpacePositionConfigs is null");
            return null;
        }
        // Only the first three entries are checked. For example, with [null, "x", "y", "z"] and
        // entrance "z", index 0 is logged as null, 1 and 2 do not match, and "z" at index 3 is
        // never reached, so the result is null.
        for (int i = 0; i < bannerConfigs.length && i < 3; i++) {
            BannerSpaceConfig bannerSpaceConfig = bannerConfigs[i];
            if (bannerSpaceConfig == null) {
                FilesLogger.e("HiCloudFMPositionMgrManager", "bannerSpacePositionConfig is null");
            } else if (entrance.equals(bannerSpaceConfig.getEntrance())) {
                FilesLogger.i("HiCloudFMPositionMgrManager", "match entrance, entrance = " + entrance);
                return bannerSpaceConfig;
            }
        }
        FilesLogger.e("HiCloudFMPositionMgrManager", "not match entrance");
        return null;
    }

    /**
     * The constructor is public, so instances other than the singleton can be created.
     */
    public HiCloudFmPositionManager() {
    }

    public VersionInfo getConfigFromFile() {
        Context context = AppContext2.getContext();
        if (context == null) {
            FilesLogger.e("HiCloudFMPositionMgrManager", "context is null");
            return null;
        }
        if (Build.VERSION.SDK_INT >= 24) {
            context = context.createDeviceProtectedStorageContext();
        }
        if (context == null) {
            FilesLogger.e("HiCloudFMPositionMgrManager", "DE context is null");
            return null;
        }
        File file = new File(context.getFilesDir() + File.separator + "HiCloudFMPositionMgr.json");
        if (file.exists()) {
            VersionInfo config = null;
            try {
                // A read or parse failure returns null without asking the server; only a missing
                // file triggers requestConfigFromServer.
                config = new Gson().fromJson(NetworkUtil.readStreamToString(new FileInputStream(file)), VersionInfo.class);
            } catch (Exception e) {
                FilesLogger.e("HiCloudFMPositionMgrManager", "getConfigFromFile exception: " + e.toString());
            }
            return config;
        }
        FilesLogger.i("HiCloudFMPositionMgrManager", "config file not existed");
        requestConfigFromServer();
        return null;
    }

    public void requestConfigFromServer() {
        // The task is queued only when the user is logged in and the network is connected;
        // otherwise the reason is logged and nothing else happens.
        if (AccountManager2.getInstance().isLogin()) {
            if (DeviceUtils.isNetworkConnected(AppContext2.getContext())) {
                FilesLogger.i("HiCloudFMPositionMgrManager", "getConfigFromOM");
                // The task is handed to TaskScheduler3, and this method does not wait for or
                // return its result.
                TaskScheduler3.getInstance().addTask(new FmPositionConfigTask());
                return;
            }
            FilesLogger.i("HiCloudFMPositionMgrManager", "no notwork connected");
            return;
        }
        FilesLogger.i("HiCloudFMPositionMgrManager", "not login");
    }
}
