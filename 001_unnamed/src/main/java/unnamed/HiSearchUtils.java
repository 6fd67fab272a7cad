/*
 * Static checks that decide whether disk search can be used. They read stored preference flags for
 * index maintenance, a remote boolean switch combined with network permission, device support for
 * HwSearchService, and a stored maintain status code that tells which search backend is in use.
 * isHiSearchBlocked combines availability and support for the application context.
 */
package unnamed;

import android.content.Context;

/**
 * Hisearch工具类。
 *
 */
public class HiSearchUtils {

    /**
     * 索引维护状态或维护时间是否开启
     *
     * @return 如果任一开启，则返回真，否则返回假
     */
    public static boolean isHiSearchEnabled(Context context) {
        return isIndexMaintainStatusOn(context) || isIndexMaintainTimeOn(context);
    }

    /**
     * hisearch开关是否开启
     *
     * @return 如果hisearch开关开启，则返回真，否则返回假
     */
    public static boolean isHiSearchSwitchOn() {
        boolean hiSearchOn = CommonConfigSp.getInstance().getBoolean("hiSearchDiskSwitch");
        FilesLogger.i("HiSearchUtil", "hiSearch switch: " + hiSearchOn);
        return hiSearchOn;
    }

    /**
     * Reads the maintain time flag from the disk_hi_search preference file; isHiSearchEnabled ORs
     * it with the status flag.
     */
    public static boolean isIndexMaintainTimeOn(Context context) {
        return PrefsUtil.getBoolean(
                context, "disk_hi_search", "hi_search_disk_index_maintain_time");
    }

    /**
     * 是否可以使用Hisearch功能
     *
     * @param context 上下文
     * @return 如果需要在hisearch启用的时候使用该功能 ，则该函数需要返回真，否则假
     */
    public static boolean isHiAvailable(Context context) {
        // Depends only on the remote switch and AppUtils.canUseNetwork; the context is not
        // read.
        return isHiSearchSwitchOn() && AppUtils.canUseNetwork();
    }

    /**
     * 是否支持HwSearchService
     *
     * @param context 上下文
     * @return 如果支持HwSearchService，则返回真，否则返回假
     */
    public static boolean supportsHwSearch(Context context) {
        boolean supportHwSearchService = SearchSdkChecker.isSupportHwSearchService(context);
        // Logs only the unsupported case, so a supported result leaves no log entry.
        if (!supportHwSearchService) {
            FilesLogger.i("HiSearchUtil", "searchSDK supportHwSearchService: " + supportHwSearchService);
        }
        return supportHwSearchService;
    }

    /**
     * True only when the stored maintain status is neither 3 nor 2, so that neither backend
     * checked below is selected.
     */
    public static boolean isNoSearchBackend() {
        return !isHwSearchSdk() && !isSearchServiceSdk();
    }

    public static void resetSearchService() {
        DiskSearchSettings.clearSettings();
    }

    /**
     * Hisearch是否不可用或不支持HwSearchService
     *
     * @return 如果不可用或不支持，则返回真，否则返回假
     */
    public static boolean isHiSearchBlocked() {
        Context context = AppContext2.getContext();
        // Short-circuits, so supportsHwSearch and its log line run only when isHiAvailable is
        // true.
        return !isHiAvailable(context) || !supportsHwSearch(context);
    }

    public static boolean isHwSearchSdk() {
        return DiskSearchSettings.getMaintainStatus() == 3;
    }

    public static boolean isSearchServiceSdk() {
        return DiskSearchSettings.getMaintainStatus() == 2;
    }

    /**
     * Hisearch是否在数据库维护状态下
     *
     * @param context 上下文
     * @return 如果Hisearch正在保持数据库，则返回真，否则假
     */
    public static boolean isIndexMaintainStatusOn(Context context) {
        return PrefsUtil.getBoolean(
                context, "disk_hi_search", "hi_search_disk_index_maintain_status");
    }
}
