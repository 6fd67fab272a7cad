/*
 * Keeps two lazily filled static maps behind one shared ReentrantLock: directory path to
 * DownloadAppInfo, and directory path to a localized display name. getAppInfo and getDirName read
 * the map size under the lock, call the matching loader when it is empty, then look up the key
 * under the lock again. Each loader checks the size once, then rechecks it after relocking, so two
 * callers that both saw an empty map fill it only once. A loader that stores nothing leaves the
 * map empty, so the next lookup tries to load again.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.hidisk.common.view.adapter.AppFileConfig;
import com.huawei.hidisk.common.view.adapter.AppFileListConfig;
import com.huawei.hidisk.common.view.adapter.DownloadAppInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class DirDisplayUtil {
    /**
     * Rewritten on every getDirName call with the current default locale string; isChineseLocale
     * is derived from it there.
     */
    public static String dirNameLocale;

    public static boolean isChineseLocale;

    public static final HashMap<String, String> dirNameMap = new HashMap<>();

    public static final ReentrantLock mapLock = new ReentrantLock();

    public static final HashMap<String, DownloadAppInfo> appInfoMap = new HashMap<>();

    /**
     * Returns null when the path has no configured entry. The first call on an empty map also
     * scans installed packages.
     */
    public static DownloadAppInfo getAppInfo(String path) {
        mapLock.lock();
        int size;
        try {
            size = appInfoMap.size();
        } finally {
            mapLock.unlock();
        }
        if (size == 0) {
            loadInstalledApps();
        }
        mapLock.lock();
        try {
            return appInfoMap.get(path);
        } finally {
            mapLock.unlock();
        }
    }

    /**
     * Fills appInfoMap from the app config, then matches installed packages against it so that
     * matching entries get an install path, icon and installed flag.
     */
    public static void loadInstalledApps() {

        mapLock.lock();
        int size;
        try {
            size = appInfoMap.size();
        } finally {
            mapLock.unlock();
        }
        if (size > 0) {
            return;
        }

        mapLock.lock();
        try {
            // Another thread may have filled the map between the unlocked size check and this
            // lock.
            if (appInfoMap.size() > 0) {
                return;
            }
            PackageManager packageManager = AppManager.getInstance().getContext().getPackageManager();
            AppFileConfig appInfoConfig = HiDiskCommonUtil.readAppConfig();
            if (appInfoConfig != null) {
                loadDirConfigs(packageManager, appInfoConfig);
            }

            // Config entries are already stored at this point, so a null PackageManager still
            // leaves the configured directories in the map, just without install data.
            if (packageManager == null)
                return;
            List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
            if (installedPackages.size() == 0)
                return;

            for (int i = 0; i < installedPackages.size(); ++i) {
                PackageInfo packageInfo = installedPackages.get(i);
                // Packages with bit 1 of their application flags set are skipped.
                if ((packageInfo.applicationInfo.flags & 1) != 0)
                    continue;
                // Matching is by equality between the package's visible label and each entry's app
                // name, which loadDirConfigs takes from the directory name. The inner loop does
                // not stop at the first match, so every entry with that name is updated.
                String pkgName = String.valueOf(packageInfo.applicationInfo.loadLabel(packageManager));
                for (Map.Entry entry : appInfoMap.entrySet()) {
                    DownloadAppInfo downloadappinfo = (DownloadAppInfo) entry.getValue();
                    if (downloadappinfo == null) {
                        continue;
                    }

                    String appName = downloadappinfo.getAppName();
                    if (TextUtils.isEmpty(appName) || !appName.equals(pkgName)) {
                        continue;
                    }

                    downloadappinfo.setAppPath(packageInfo.applicationInfo.sourceDir);
                    downloadappinfo.setInstall(true);
                    downloadappinfo.setAppIcon(packageInfo.applicationInfo.loadIcon(packageManager));
                }
            }
        } finally {
            mapLock.unlock();
        }
    }

    /**
     * A share-folder key, compared case-insensitively, is replaced by a fixed key and a fixed
     * display name. Any other key is stored with its own value. Returns false in both cases.
     */
    public static boolean putDirNameMapping(String key, String value) {
        String hiShare = "/INSTANT Share";
        String name = "快分享接收的文件";
        if ("/Huawei Share".equalsIgnoreCase(key)) {
            key = hiShare;
            value = name;
        }
        dirNameMap.put(key, value);
        return false;
    }

    /**
     * Creates one DownloadAppInfo per configured directory, keyed by its path, so a later
     * duplicate path overwrites an earlier one. When the brand flag in Constants is set, paths
     * whose upper-cased form contains the brand token are skipped. The share directory is skipped
     * when its package is not installed.
     */
    public static void loadDirConfigs(PackageManager packageManager, AppFileConfig appInfoConfig) {
        List<AppFileListConfig> configs = appInfoConfig.getDirListConfig();
        for (AppFileListConfig config : configs) {
            DownloadAppInfo info = new DownloadAppInfo();
            String dirName = config.getDirName();
            String path = config.getDirPath();
            info.setAppName(dirName);
            String upperPath = config.getDirPath().toUpperCase(Locale.getDefault());
            if (Constants.isHonorBrand) {
                if (upperPath.contains("HUAWEI")) {
                    continue;
                }
            }
            if (isHiShareMissing(packageManager, path)) {
                continue;
            }
            info.setAppIconURl(config.getIconUrl());
            appInfoMap.put(path, info);
        }
    }

    /**
     * Returns true only when the path equals the share-folder path exactly (case-sensitive here,
     * unlike the name mappers), the manager is non-null and the package lookup throws
     * NameNotFoundException. Every other path returns false without any lookup.
     */
    public static boolean isHiShareMissing(PackageManager manager, String path) {
        String hiShare = "com.huawei.android.instantshare";
        if ("/Huawei Share".equals(path) && manager != null) {
            try {
                manager.getPackageInfo(hiShare, 1);
            } catch (PackageManager.NameNotFoundException e) {
                FilesLogger.e("DirDisplayUtil", "HiShare has not installed");
                return true;
            }
        }
        return false;
    }


    /**
     * Reads the directory display list and stores each path and name pair through one of three
     * mappers chosen by build flags. The AppConfig flag is checked first, then the Constants brand
     * check, otherwise the raw mapper is used.
     */
    public static void loadDirNames() {
        mapLock.lock();
        int size;
        try {
            size = dirNameMap.size();
        } finally {
            mapLock.unlock();
        }
        if (size > 0)
            return;

        mapLock.lock();
        try {
            if (dirNameMap.size() > 0)
                return;

            DirDisplayInfos configList = HiDiskCommonUtil.readDirDisplayInfos();

            if (configList != null) {
                List<AppFileListConfig> list = configList.getDirList();
                if (list != null && !list.isEmpty()) {
                    for (AppFileListConfig item : list) {
                        String key = item.getDirPath();
                        String value = item.getDirName();
                        if (AppConfig.isHonorBuild) {
                            putDirNameIfVisible(key, value);
                        } else if (Constants.isInstantShareBrand()) {
                            putDirNameMapping(key, value);
                        } else {
                            putDirNameRaw(key, value);
                        }
                    }
                }
            }
        } finally {
            mapLock.unlock();
        }
    }

    /**
     * Returns null for any locale whose toString is not one of the three listed values (compared
     * ignoring case). For example, "en_US" returns null without touching or loading the map. Also
     * returns null for paths that have no mapping.
     */
    public static String getDirName(String key) {
        dirNameLocale = Locale.getDefault().toString();
        isChineseLocale = dirNameLocale.equalsIgnoreCase("zh_CN") || dirNameLocale.equalsIgnoreCase("zh_CN_#Hans") || dirNameLocale.equalsIgnoreCase("zh_Zx_#Hans");
        if (!isChineseLocale) {
            return null;
        }

        mapLock.lock();
        int size;
        try {
            size = dirNameMap.size();
        } finally {
            mapLock.unlock();
        }
        if (size == 0) {
            loadDirNames();
        }

        mapLock.lock();
        try {
            return dirNameMap.get(key);
        } finally {
            mapLock.unlock();
        }
    }

    /**
     * Returns true and stores nothing for three excluded keys. The share key is replaced by a
     * different key with a fixed name, and the hispace key keeps its key but gets a fixed name.
     * Everything else is stored as given, and false is returned whenever something is stored.
     */
    public static boolean putDirNameIfVisible(String key, String value) {
        if ("/DBank".equalsIgnoreCase(key) || "/huawei".equalsIgnoreCase(key) || "/HuaweiBackup".equalsIgnoreCase(key)) {
            return true;
        }
        String honorShareName = "/HONOR Share";
        String honorShareValue = "荣耀分享接收的文件";
        String hispace = "/hispace";
        String appMarket = "应用市场";
        if ("/Huawei Share".equalsIgnoreCase(key)) {
            key = honorShareName;
            value = honorShareValue;
        } else if (hispace.equalsIgnoreCase(key)) {
            value = appMarket;
        }
        dirNameMap.put(key, value);
        return false;
    }

    /**
     * For the share key, the stored name is the installed share app's label followed by a fixed
     * suffix, so it follows the device's label. Any other key is stored unchanged.
     */
    public static void putDirNameRaw(String key, String value) {
        if ("/Huawei Share".equalsIgnoreCase(key)) {
            String val = HiDiskCommonUtil.getAppLabel(AppManager.getInstance().getContext(), "com.huawei.android.instantshare");
            dirNameMap.put(key, val + "接收的文件");
        } else {
            dirNameMap.put(key, value);
        }
    }
}
