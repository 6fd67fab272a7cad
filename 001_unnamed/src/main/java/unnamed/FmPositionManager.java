/*
 * Finds banner position settings in a JSON file kept in device-protected storage.
 * findConfigByEntrance calls loadConfigFromFile, which parses the file with Gson into
 * PositionConfig. It then walks PositionConfig, BannerConfigList and the BannerPositionConfig
 * array to the entry whose id equals the entrance. When the file is absent, loading calls
 * fetchConfigFromServer, which submits a ConfigRequest2 only for a logged-in user with a network
 * connection, and still returns null. clearConfigAndDb removes both the file and the cached config
 * entry.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;

public class FmPositionManager {
    private static final String TAG = "HiCloudFMPositionMgrManager";

    private static final String HICLOUD_FM_POSITIONMGR_FILENAME = "HiCloudFMPositionMgr.json";

    /**
     * Caps how many banner configs findConfigByEntrance examines.
     */
    private static final int NUM_3 = 3;

    public static FmPositionManager getInstance() {
        return FmPositionManager.SingletonHolder.getInstance();
    }

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, and every
     * getInstance call returns that one object.
     */
    public static class SingletonHolder {
        public static final FmPositionManager INSTANCE = new FmPositionManager();

        public static FmPositionManager getInstance() {
            return INSTANCE;
        }
    }

    public final void deleteConfigFile() {
        Context context = AppContext2.getContext();
        if (context == null) {
            FilesLogger.e(TAG, "context is null");
            return;
        }
        Context deviceContext = context.createDeviceProtectedStorageContext();
        if (deviceContext == null) {
            FilesLogger.e(TAG, "DE context is null");
            return;
        }
        // This path must match the one built in loadConfigFromFile, or deletion would miss the
        // file that loading reads.
        File file = new File(deviceContext.getFilesDir() + File.separator + HICLOUD_FM_POSITIONMGR_FILENAME);
        if (!file.exists()) {
            FilesLogger.i(TAG, "config file not exist");
            return;
        }
        if (!file.delete())
            FilesLogger.e(TAG, "config file delete fail");
    }

    public void clearConfigAndDb() {
        FilesLogger.i(TAG, "clearConfigFileAndDb");
        deleteConfigFile();
        // The cache key is the file name without its .json suffix.
        ConfigCacheUtil.deleteConfig("HiCloudFMPositionMgr");
    }

    /**
     * Returns null for an empty entrance, a missing file, a missing nested level, or no match.
     * Null array entries are skipped.
     */
    public BannerPositionConfig findConfigByEntrance(String entrance) {
        if (TextUtils.isEmpty(entrance)) {
            FilesLogger.e(TAG, "entrance is null");
            return null;
        }
        PositionConfig hicloudPositionMgr = loadConfigFromFile();
        if (hicloudPositionMgr == null) {
            FilesLogger.e(TAG, "hiCloudPositionMgr is null");
            return null;
        }
        BannerConfigList fmPositionMgr = hicloudPositionMgr.getPositionManager();
        if (fmPositionMgr == null) {
            FilesLogger.e(TAG, "fmPositionMgr is null");
            return null;
        }
        BannerPositionConfig[] bannerSpacePositionConfigs = fmPositionMgr.getBannerConfigs();
        if (bannerSpacePositionConfigs == null) {
            FilesLogger.e(TAG, "bannerSpacePositionConfigs is null");
            return null;
        }
        // Only indexes 0 to 2 are checked. With entry ids a, b, c, d, the entrance d returns null
        // because the loop stops after index 2.
        for (int i = 0; i < bannerSpacePositionConfigs.length && i < NUM_3; i++) {
            BannerPositionConfig bannerSpacePositionConfig = bannerSpacePositionConfigs[i];
            if (bannerSpacePositionConfig == null) {
                FilesLogger.e(TAG, "bannerSpacePositionConfig is null");
                continue;
            }
            if (entrance.equals(bannerSpacePositionConfig.getEntryId())) {
                FilesLogger.i(TAG, "match entrance, entrance = " + entrance);
                return bannerSpacePositionConfig;
            }
        }
        FilesLogger.e(TAG, "not match entrance");
        return null;
    }

    /**
     * Returns null when the context, the storage context or the file is missing, or when reading
     * or parsing fails. A missing file submits a fetch request, but this call still returns null.
     */
    public PositionConfig loadConfigFromFile() {
        Context context = AppContext2.getContext();
        if (context == null) {
            FilesLogger.e(TAG, "context is null");
            return null;
        }
        Context deviceContext = context.createDeviceProtectedStorageContext();
        if (deviceContext == null) {
            FilesLogger.e(TAG, "DE context is null");
            return null;
        }
        String filePathMaster = deviceContext.getFilesDir() + File.separator + HICLOUD_FM_POSITIONMGR_FILENAME;
        File file = new File(filePathMaster);
        if (!file.exists()) {
            FilesLogger.i(TAG, "config file not existed");
            fetchConfigFromServer();
            return null;
        }
        PositionConfig bannerPositionConfig;
        // Any read or parse error, including malformed JSON, is logged and turned into a null
        // result rather than thrown.
        try {
            FileInputStream fis = new FileInputStream(file);
            String jsonStr = DeviceUtils.readInputStreamToString(fis);
            bannerPositionConfig = new Gson().fromJson(jsonStr, PositionConfig.class);
        } catch (Exception e) {
            bannerPositionConfig = null;
            FilesLogger.e(TAG, "getConfigFromFile exception: " + e.toString());
        }
        return bannerPositionConfig;
    }

    /**
     * Does nothing when the account is not logged in or there is no network. Otherwise it hands a
     * ConfigRequest2 to the scheduler and returns without waiting for it.
     */
    public void fetchConfigFromServer() {
        if (!AccountManager3.getInstance().isLogin()) {
            FilesLogger.i(TAG, "not login");
            return;
        }
        boolean isNetworkConnect = DeviceUtils.isNetworkConnected(AppContext2.getContext());
        if (!isNetworkConnect) {
            FilesLogger.i(TAG, "no notwork connected");
            return;
        }
        FilesLogger.i(TAG, "getConfigFromOM");
        TaskScheduler3.getInstance().submit(new ConfigRequest2());
    }
}
