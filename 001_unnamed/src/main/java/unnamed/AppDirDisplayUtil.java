/*
 * Keeps two lazily filled, process-wide maps keyed by directory path. One holds display names,
 * which are returned only under three Chinese locale strings; the other holds DownloadAppInfo
 * entries that link a configured directory to an installed app with a matching label. getDirName
 * and getAppInfo read the map size under cacheLock and, when it is empty, call loadDirNames or
 * loadAppInfos, which recheck the size and fill the map from configuration read through
 * HiDiskCommonUtil. Brand flags choose which of three put methods stores each name, and those
 * methods may rewrite the path or name first.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.huawei.hidisk.common.view.adapter.AppFileConfig;
import com.huawei.hidisk.common.view.adapter.AppFileListConfig;
import com.huawei.hidisk.common.view.adapter.DownloadAppInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class AppDirDisplayUtil {
    /**
     * Both this field and isChinese are overwritten by every getDirName call from the default
     * locale, so they reflect only the latest lookup.
     */
    public static String languageTag;
    public static boolean isChinese;
    public static final HashMap<String, String> dirNameOverrides = new HashMap<>();
    public static final ReentrantLock cacheLock = new ReentrantLock();
    public static final HashMap<String, DownloadAppInfo> appInfoCache = new HashMap<>();

    /**
     * Paths are compared ignoring case. Three reserved paths are never stored and return true;
     * every other path is stored and returns false. The share path is stored under a different
     * path with a fixed name, and one more path keeps its own path but gets a fixed name.
     */
    public static boolean registerDirName(String dirPath, String dirName) {
        if ("/DBank".equalsIgnoreCase(dirPath) || "/huawei".equalsIgnoreCase(dirPath) || "/HuaweiBackup".equalsIgnoreCase(dirPath)) {
            return true;
        } else {
            if ("/Huawei Share".equalsIgnoreCase(dirPath)) {
                dirPath = "/HONOR Share";
                dirName = "\u8363\u8000\u5206\u4eab\u63a5\u6536\u7684\u6587\u4ef6";
            } else if ("/hispace".equalsIgnoreCase(dirPath)) {
                dirName = "\u5e94\u7528\u5e02\u573a";
            }
            dirNameOverrides.put(dirPath, dirName);
            return false;
        }
    }

    /**
     * For the share path, the configured name is replaced by the share app's label, looked up
     * through the app context, plus a fixed suffix. The path itself is never rewritten here.
     */
    public static void putDirName(String dirPath, String dirName) {
        if ("/Huawei Share".equalsIgnoreCase(dirPath)) {
            AppManager instance = AppManager.getInstance();
            android.content.Context context = instance.getContext();
            dirName = HiDiskCommonUtil.getAppLabel(context, "com.huawei.android.instantshare") + "\u63a5\u6536\u7684\u6587\u4ef6";
            dirNameOverrides.put(dirPath, dirName);
        } else {
            dirNameOverrides.put(dirPath, dirName);
        }
    }

    /**
     * Moves only the share path to another path with a fixed name, and always returns false.
     */
    public static boolean putInstantShareName(String dirPath, String dirName) {
        if ("/Huawei Share".equalsIgnoreCase(dirPath)) {
            dirPath = "/INSTANT Share";
            dirName = "\u5feb\u5206\u4eab\u63a5\u6536\u7684\u6587\u4ef6";
        }
        dirNameOverrides.put(dirPath, dirName);
        return false;
    }

    /**
     * The size check and the lookup take the lock separately, and the load takes it itself, so
     * another thread may load in between; loadAppInfos rechecks for that. An unknown path gives
     * null, and a cache left empty by a failed load makes the next call try again.
     */
    public static DownloadAppInfo getAppInfo(String dirPath) {
        cacheLock.lock();
        int count;
        try {
            count = appInfoCache.size();
        } finally {
            cacheLock.unlock();
        }
        if (count == 0) {
            loadAppInfos();
        }
        cacheLock.lock();
        try {
            return appInfoCache.get(dirPath);
        } finally {
            cacheLock.unlock();
        }
    }

    /**
     * Any other locale, for example en_US, gets null for every path, and in that case the name map
     * is neither loaded nor read.
     */
    public static String getDirName(String dirPath) {
        Locale currentLocale = Locale.getDefault();
        languageTag = currentLocale.toString();
        isChinese = languageTag.equalsIgnoreCase("zh_CN")
                || languageTag.equalsIgnoreCase("zh_CN_#Hans")
                || languageTag.equalsIgnoreCase("zh_Zx_#Hans");

        if (!isChinese) {
            return null;
        }

        cacheLock.lock();
        int count;
        try {
            count = dirNameOverrides.size();
        } finally {
            cacheLock.unlock();
        }
        if (count == 0) {
            loadDirNames();
        }

        cacheLock.lock();
        try {
            return dirNameOverrides.get(dirPath);
        } finally {
            cacheLock.unlock();
        }
    }

    /**
     * Checks the size under a brief lock, then again inside the lock held for the whole load, so
     * threads that both saw an empty map load it only once. A missing or empty config returns with
     * the map still empty, so later calls retry.
     */
    public static void loadDirNames() {
        cacheLock.lock();
        int loaded;
        try {
            loaded = dirNameOverrides.size();
        } finally {
            cacheLock.unlock();
        }
        if (loaded > 0) {
            return;
        }
        cacheLock.lock();
        try {
            if (dirNameOverrides.size() > 0) {
                return;
            }
            DirDisplayInfos displayInfos = HiDiskCommonUtil.readDirDisplayInfos();
            if (displayInfos == null) {
                return;
            }
            List<AppFileListConfig> entries = displayInfos.getEntries();
            if (entries == null || entries.isEmpty()) {
                return;
            }
            Iterator<AppFileListConfig> iterator = entries.iterator();
            while (iterator.hasNext()) {
                AppFileListConfig entry = iterator.next();
                String key = entry.getDirPath();
                String value = entry.getDirName();
                // The brand flags pick one storing rule for all entries, checked in this order,
                // and every write happens while this thread holds cacheLock.
                if (AppConfig.isHonor) {
                    registerDirName(key, value);
                } else if (Constants.isInstantShareBrand()) {
                    putInstantShareName(key, value);
                } else {
                    putDirName(key, value);
                }
            }
        } finally {
            cacheLock.unlock();
        }
    }

    /**
     * Uses the same two size checks as loadDirNames. Entries come from the app file config first.
     * Then each non-system installed package's label is compared with every cached app name, and
     * each match gets that package's source path, installed flag and icon. Without a config the
     * cache stays empty, and getAppInfo loads again next time.
     */
    public static void loadAppInfos() {
        cacheLock.lock();
        int loaded;
        try {
            loaded = appInfoCache.size();
        } finally {
            cacheLock.unlock();
        }
        if (loaded > 0) {
            return;
        }
        cacheLock.lock();
        try {
            if (appInfoCache.size() > 0) {
                return;
            }
            AppManager am = AppManager.getInstance();
            Context ctx = am.getContext();
            PackageManager pm = ctx.getPackageManager();
            AppFileConfig config = HiDiskCommonUtil.readAppFileConfig();
            if (config != null) {
                loadDirConfigs(pm, config);
            }
            if (pm == null) {
                return;
            }
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            if (packages.size() == 0) {
                return;
            }
            for (int i = 0; i < packages.size(); ++i) {
                PackageInfo packageInfo = packages.get(i);
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                // skip system apps
                if ((applicationInfo.flags & 1) == 0) {
                    String label = String.valueOf(applicationInfo.loadLabel(pm));
                    HashMap<String, DownloadAppInfo> cache = appInfoCache;
                    for (Map.Entry<String, DownloadAppInfo> entry : cache.entrySet()) {
                        DownloadAppInfo cachedInfo = entry.getValue();
                        if (cachedInfo != null) {
                            String cachedLabel = cachedInfo.getAppName();
                            if (!TextUtils.isEmpty(cachedLabel) && cachedLabel.equals(label)) {
                                cachedInfo.setAppPath(packageInfo.applicationInfo.sourceDir);
                                cachedInfo.setInstall(true);
                                Drawable icon = packageInfo.applicationInfo.loadIcon(pm);
                                cachedInfo.setAppIcon(icon);
                            }
                        }
                    }
                }
            }
        } finally {
            cacheLock.unlock();
        }
    }

    /**
     * Caches one DownloadAppInfo per configured directory, named by its directory name and
     * carrying its icon URL. An entry is skipped when DeviceUtils.isHuaweiDevice() is true and the
     * upper-cased path contains the marker string, or when isHiShareMissing returns true. This
     * method takes no lock itself; loadAppInfos calls it while holding cacheLock.
     */
    public static void loadDirConfigs(PackageManager pm, AppFileConfig config) {
        List<AppFileListConfig> configList = config.getDirListConfig();
        for (AppFileListConfig item : configList) {
            DownloadAppInfo info = new DownloadAppInfo();
            String dirName = item.getDirName();
            String dirPath = item.getDirPath();
            info.setAppName(dirName);
            String upperPath = item.getDirPath().toUpperCase(Locale.getDefault());
            if (!DeviceUtils.isHuaweiDevice() || !upperPath.contains("HUAWEI")) {
                if (!isHiShareMissing(pm, dirPath)) {
                    info.setAppIconURl(item.getIconUrl());
                    appInfoCache.put(dirPath, info);
                }
            }
        }
    }

    /**
     * Returns true only for an exact, case-sensitive match of the share path when looking up the
     * share package throws. Other paths, or a null PackageManager, give false.
     */
    public static boolean isHiShareMissing(PackageManager pm, String dirPath) {
        if ("/Huawei Share".equals(dirPath) && pm != null) {
            try {
                pm.getPackageInfo("com.huawei.android.instantshare", PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException ex) {
                FilesLogger.logError("DirDisplayUtil", "HiShare has not installed");
                return true;
            } catch (Exception ex) {
                FilesLogger.logError("DirDisplayUtil", "unknown exception\uff1a " + ex.getMessage());
                return true;
            }
        }
        return false;
    }
}
