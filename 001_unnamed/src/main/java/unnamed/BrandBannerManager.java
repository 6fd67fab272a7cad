/*
 * Manages the file manager's brand banner feature: it reads a downloaded JSON config from the
 * app's files directory, fetches the language pack and pictures that config points to, and turns
 * the entries into display-ready BannerItem cards. Refresh starts in processOmConfig or the init
 * and refresh entry points, which call startQueryTask. parseDownloadConfig then reads the file,
 * and processParseConfig downloads the language pack first and the pictures second. Downloaded
 * pictures are looked up through the "fm_brand_market_banner_pic_info" preference, keyed by
 * picture URL. For display, getAvailableBannerList filters by EMUI version and time,
 * getRecentBannerList joins the result with the "fileMgr" position config and checks KA and PPS
 * entries, and getRecentBannerCards orders the cards into priority slots. The single shared
 * instance keeps per-call state in public fields (adId, nativeAd, adCheckResult) and a lazily
 * cached files-directory path.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.huawei.android.hicloud.commonlib.db.bean.CommonLanguage;
import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class BrandBannerManager {

    private static final String TAG = "FMBrandFileMgrBannerManager";

    /**
     * Upper bound for slots and priorities. getRecentBannerCards creates this many placeholder
     * slots, mapActivitiesById only scans priorities 1 to this value, and a card whose priority is
     * above it never gets a fixed slot.
     */
    private static final int MAX_ACTIVITY_CFG = 100;

    /**
     * Appended to the language file base name in startDownLanguage to build the path of the parsed
     * XML whose presence skips the language step.
     */
    private static final String FILE_EXT_XML = ".xml";

    /**
     * Supplies a value from 0 to 9999 that goes into each downloaded picture's file name, so
     * repeated downloads of the same URL get different names.
     */
    public Random random = new Random();

    /**
     * Filled on first use by getCacheDirPath from the first context passed in; after that, any
     * other context argument is ignored until the field becomes empty again.
     */
    public String cacheDirPath;

    /**
     * Set from AppContext2 in the constructor; ensureContext fills it again if it is still null
     * when forceClear, processOmConfig or isOmConfigFailTimeExceeded need it.
     */
    public Context context;

    /**
     * Stored by setHandler and handed to startQueryTask by the init and pull-refresh paths.
     */
    public Handler handler = null;

    /**
     * Result of the last PPS ad check in getRecentBannerList: -1 before or without an answer (for
     * example on the 2-second timeout), 0 when the loader posted message 222, 1 for message 111 or
     * any other message.
     */
    public int adCheckResult = -1;

    /**
     * Advert id of the PPS card being processed. It is reset to empty for every card, and copied
     * onto the built item only when not empty.
     */
    public String adId = "";

    /**
     * Ad object delivered by the loader for the current PPS card; a PPS card is dropped when this
     * is null or has no title.
     */
    public INativeAd nativeAd = null;

    /**
     * Holder idiom: the JVM creates the instance only when getInstance first touches this class,
     * and class initialisation makes sure that happens once.
     */
    public static class InstanceHolder {
        public static BrandBannerManager instance = new BrandBannerManager();
    }

    /**
     * 构造方法
     */
    public BrandBannerManager() {
        // May store null if the application context is not yet available; the methods that call
        // ensureContext retry the lookup later.
        this.context = AppContext2.getContext();
    }

    /**
     * getInstance
     *
     * @return BrandBannerManager
     */
    public static BrandBannerManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Concatenating with "" turns the File returned by getFilesDir into its path string. A null or
     * empty cached value triggers the lookup again.
     */
    public final String getCacheDirPath(Context ctx) {
        if (TextUtils.isEmpty(cacheDirPath)) {
            cacheDirPath = ctx.getFilesDir() + "";
        }
        return cacheDirPath;
    }

    /**
     * 清理过期配置文件
     */
    public final void clearExpiredConfig() {
        // A cache time of -1 means no config download time was ever recorded, so there is nothing
        // to expire.
        long parseConfigTime = ConfigCacheUtil.getCacheTime("HiCloudBrandFileMgrBanner");
        if (parseConfigTime == -1) {
            FilesLogger.e(TAG, "never dowload brand banner config");
            return;
        }

        // Keeps the config for up to 24 hours. Example: cached at time T, checked at T+25h, so the
        // difference of 90000000 ms is above 86400000 and forceClear runs; at exactly T+24h the
        // difference is equal to the limit and the config is kept.
        if (System.currentTimeMillis() - parseConfigTime <= 86400000L) {
            FilesLogger.e(TAG, "brand banner config not need del");
            return;
        }

        forceClear();
    }

    /**
     * 强制清理数据
     */
    public void forceClear() {
        // 如果context异常为空，则直接返回
        if (ensureContext()) {
            FilesLogger.e(TAG, "forceClear brand banner context is null");
            return;
        }

        // Removes every trace of the banner config so the next refresh starts from scratch: the
        // JSON file, the picture directory, the URL-to-path records, the cache time and the
        // language flags.
        FilesLogger.i(TAG, "forceClear brand banner");

        String fmBrandBannerConfigFileName = "HiCloudBrandFileMgrBanner.json";
        // This is the same file that getConfigFile and parseDownloadConfig read.
        String oldFileName = getCacheDirPath(context) + "/" + fmBrandBannerConfigFileName;
        File oldFile = new File(oldFileName);
        if (oldFile.exists()) {
            if (!oldFile.delete()) {
                FilesLogger.e(TAG, "brand banner file del failed");
            }
        } else {
            FilesLogger.e(TAG, "brand banner file not exist");
        }

        String fmBannerPicFileName = "fm_brand_market_banner_pic";
        String picDir = getCacheDirPath(context) + "/" + fmBannerPicFileName;
        // The picture files are deleted first and then the URL-to-path records, so isPicDownloaded
        // cannot report a cached path for a deleted picture.
        FileUtils2.deleteFile(picDir);
        PrefsUtil.clearPreference(context, "fm_brand_market_banner_pic_info");

        // Once the cache time is cleared, clearExpiredConfig sees -1 on its next call and no
        // longer treats the config as present.
        ConfigCacheUtil.clearCache("HiCloudBrandFileMgrBanner");

        // 清理语言信息
        AppPreferences.getInstance().remove("HiCloudBrandFileMgrBanner_language_version");
        AppPreferences.getInstance().remove("HiCloudBrandFileMgrBanner_language_download");
    }

    /**
     * 获取可用推荐列表
     *
     * @return 可用推荐列表
     */
    public List<BannerActivityInfo> getAvailableBannerList() {
        FilesLogger.i(TAG, "getAvaliableBannerList");
        // Returns null when no config could be read, but an empty list when the config has no
        // brandMarkets, so callers can tell a missing or unreadable file from a config with no
        // entries.
        HiCloudBrandBanners hiCloudBrandBanners = getConfigFile();
        if (hiCloudBrandBanners == null) {
            FilesLogger.e(TAG, "getAvaliableBannerList hiCloudBrandBanners is null");
            return null;
        }

        BrandMarketList brandMarkets = hiCloudBrandBanners.getBrandMarkets();
        if (brandMarkets == null) {
            FilesLogger.e(TAG, "getAvaliableBannerList brandMarkets is null");
            return new ArrayList<>();
        }

        // The result keeps the config's order, minus entries that fail the version or time checks.
        List<BannerActivityInfo> bannerList = filterAvailableBanners(brandMarkets.getBannerList());
        FilesLogger.d(TAG, "getAvaliableBannerList = " + bannerList);
        return bannerList;
    }

    /**
     * 获取文件中的配置数据
     *
     * @return 配置数据
     */
    public HiCloudBrandBanners getConfigFile() {
        // 查询获取到文件
        String configFileName = "/HiCloudBrandFileMgrBanner.json";
        // Builds the path from AppContext2 rather than the context field, but stores it in the
        // same cacheDirPath as the other callers.
        String configFilePath =
            getCacheDirPath(AppContext2.getContext()) + configFileName;
        HiCloudBrandBanners hiCloudBrandBanners = null;
        File configFile = new File(configFilePath);
        if (!configFile.exists()) {
            FilesLogger.e(TAG, "configFile not exists");
            // A missing file also resets the cache time, so clearExpiredConfig afterwards treats
            // the config as never downloaded.
            ConfigCacheUtil.clearCache("HiCloudBrandFileMgrBanner");
            return null;
        }
        try {
            Gson gson = new Gson();
            InputStream in = new FileInputStream(configFile);
            // Any read or parse error is logged and null is returned. Gson also returns null for
            // empty content, so an empty file gives the same result as a missing one.
            hiCloudBrandBanners = gson.fromJson(DeviceUtils.readInputStreamToString(in), HiCloudBrandBanners.class);
        } catch (Exception e) {
            FilesLogger.e(TAG, "getConfigFile failed : " + e.toString());
        }
        return hiCloudBrandBanners;
    }

    /**
     * getLanguageVersion
     *
     * @return int
     */
    public int getLanguageVersion() {
        // startDownLanguage treats 0 as "no language pack yet" and downloads again; forceClear and
        // clearBannerSpCache remove this key.
        return AppPreferences.getInstance().getInt("HiCloudBrandFileMgrBanner_language_version");
    }

    /**
     * isLanguageDownloading
     *
     * @return boolean
     */
    public boolean isLanguageDownloading() {
        // While this flag is true, startDownLanguage skips the parse-only step and reports
        // success.
        return AppPreferences.getInstance().getBoolean("HiCloudBrandFileMgrBanner_language_download");
    }

    /***
     * 获取位置了配置的活动
     *
     * @return 位置ID和活动的映射关系
     */
    public Map<String, ActivityConfig> getBannerActivityMap() {
        // Looks up the position config for the "fileMgr" entrance. This returns null when the
        // config or its activities are missing, but the map returned below can still be empty if
        // no activity passes mapActivitiesById.
        BannerPositionConfig bannerSpacePositionConfig = FmPositionManager
            .getInstance().findConfigByEntrance("fileMgr");
        if (bannerSpacePositionConfig == null) {
            FilesLogger.e(TAG, "bannerSpacePositionConfig is null");
            return null;
        }

        ActivityConfig[] activities = bannerSpacePositionConfig.getActivities();
        if (activities == null || activities.length == 0) {
            FilesLogger
                .e(TAG,
                    "BannerSpacePositionConfigActivity activities is null || activities.length == 0");
            return null;
        }
        FilesLogger.i(TAG,
            "getAvaRecentBannerListForBrand activities.length: " + activities.length);
        return mapActivitiesById(activities);
    }

    /**
     * 执行配置查询任务
     */
    public void executeQueryTask() {
        ConfigRefreshTask task = ConfigRefreshTask.getInstance();
        // Starts the shared refresh task on the thread pool only when its status is not RUNNING; a
        // call made while it runs does nothing.
        if (!AsyncTask.Status.RUNNING.equals(task.getStatus())) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * 初始化查询Banner配置
     */
    public void initQueryBannerConfig() {
        FilesLogger.i(TAG, "initQueryBannerConfig");
        proInitBannerConfig();
    }

    /**
     * 发起初始化配置查询
     */
    public final void proInitBannerConfig() {
        FilesLogger.i(TAG, "proInitBannerConfigIsChange");
        // The init path passes type 1 and the pull-refresh path passes type 2, both with the
        // stored handler.
        startQueryTask(1, handler);
    }

    /**
     * 拉取刷新的配置
     */
    public final void proRefreshBannerConfig() {
        FilesLogger.i(TAG, "proRefreshBannerConfigIsChange");
        startQueryTask(2, handler);
    }

    /**
     * processOMConfig
     */
    public void processOmConfig() {
        FilesLogger.i(TAG, "processOMConfig");

        // 如果context异常为空，则直接返回
        if (ensureContext()) {
            FilesLogger.e(TAG, "processOMConfig in BannerManager context is null");
            return;
        }

        Context tempContext = AppContext2.getContext();
        // Each early return here leaves all timestamps untouched, so the next call repeats the
        // same checks.
        if (!DeviceUtils.isNetworkAvailable(tempContext)) {
            FilesLogger.i(TAG, "processOMConfig in BannerManager startDownloadTask no network");
            return;
        }

        // Blocks a new request within one hour of the last recorded config failure; see
        // isOmConfigFailTimeExceeded.
        if (!isOmConfigFailTimeExceeded()) {
            FilesLogger.i(TAG,
                "processOMConfig in BannerManager get OM config fail time not exceeding 1 hour");
            return;
        }

        // 距离上一次获取配置的时间间隔未到，则不重复发起下载
        long getOMConfigForLanguageTime = PrefsStore.getInstance()
            .getLong("HiCloudBrandFileMgrBanner_process_om_config_time");
        long currentTimeDiff = System.currentTimeMillis() - getOMConfigForLanguageTime;
        // Example: clearBannerSpCache stores 0 under this key, so the difference becomes the whole
        // current time in milliseconds, far above 86400000, and the request goes ahead.
        if (currentTimeDiff < 86400000L) {
            FilesLogger.i(TAG, "processOMConfig get OM config not exceeding 24 hour");
            return;
        }

        // 清理过期的配置文件
        clearExpiredConfig();

        // 发起配置查询任务
        startQueryTask(1, null);
    }

    /**
     * executeOmTask
     */
    public void executeOmTask() {
        ConfigRefreshTask task = ConfigRefreshTask
            .getInstance();
        // Same guard as executeQueryTask: the shared task is only started when it is not already
        // running.
        if (!AsyncTask.Status.RUNNING.equals(task.getStatus())) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * 每次拉取推荐列表时，刷新Banner配置
     */
    public void pullRefreshBannerConfig() {
        FilesLogger.i(TAG, "pullRefreshBannerConfig");
        proRefreshBannerConfig();
    }

    /**
     * 提供更新回推推荐的Hander
     *
     * @param handler
     *            推荐刷新Hander
     */
    public void setHandler(Handler handler) {
        // Replaces the handler that later init and refresh calls pass on; null is accepted and
        // stored as is.
        this.handler = handler;
    }

    public void startQueryTask(int type, Handler handler) {
        // Fetches the position config and then submits the config request to TaskScheduler3.
        // Neither is awaited, so this returns before either finishes.
        FmPositionManager.getInstance().fetchConfigFromServer();
        FilesLogger.i(TAG, "startTask QueryHiCloudFMPositionMgrTask start");

        ConfigRequest2 getSyncFileTask = new ConfigRequest2();
        TaskScheduler3.getInstance().submit(getSyncFileTask);
    }

    /**
     * 运营中心获取到的资源完整的卡片的排序
     *
     * @param resourceCompleteCards
     *            资源完整的卡片
     * @return 推荐的卡片
     */
    public ArrayList<BannerItem> getRecentBannerCards(
        ArrayList<BannerItem> resourceCompleteCards) {
        // Creates 100 blank slots; a slot counts as empty while its activity id is empty. Example:
        // input A (fixed, priority 2), B and C (not fixed). A goes to index 1, B fills index 0, C
        // fills index 2, and delEmptyCards removes the other 97 blanks, giving [B, A, C]. The
        // input list is emptied of every card that gets placed.
        ArrayList<BannerItem> recommendCards = new ArrayList<>();
        for (int i = 0; i < MAX_ACTIVITY_CFG; i++) {
            recommendCards.add(new BannerItem());
        }

        // 先处理强制位置的卡片
        moveFixedPriorityCards(resourceCompleteCards, recommendCards);

        // Must run after the fixed cards are placed, so that the non-fixed cards only take slots
        // those cards left free.
        fillEmptyCards(resourceCompleteCards, recommendCards);

        // Removes the unused blanks so that only real cards remain, in slot order.
        delEmptyCards(recommendCards);
        FilesLogger.i(TAG,
            "getAvaRecentBannerListForBrand result recommendCards= " + recommendCards
                .size());
        return recommendCards;
    }

    /**
     * 根据条件筛选出符合要求的banner列表
     *
     * @param bannerCenterList
     *            banner列表
     * @return 符合要求的banner列表
     */
    public List<BannerActivityInfo> filterAvailableBanners(
        List<BannerActivityInfo> bannerCenterList) {
        FilesLogger.i(TAG, "getAvaliableBanersListForBrand start");
        ArrayList<BannerActivityInfo> avaliableBannerList = new ArrayList<>();
        // A null list gives an empty result instead of null, unlike the null that
        // getAvailableBannerList returns for a missing config.
        if (bannerCenterList == null) {
            return avaliableBannerList;
        }
        for (BannerActivityInfo brandMarket : bannerCenterList) {
            if (brandMarket == null) {
                FilesLogger.e(TAG, "getAvaliableBanersListForBrand brandMarket is null");
                continue;
            }

            // 判断当前手机版本是否在配置的范围之内
            if (!isVersionInRange(brandMarket.getRVersions())) {
                FilesLogger.w(TAG, "rom version not in range");
                continue;
            }

            // 判断是否在展示时间内
            if (!BannerBase.isInTimeRange(brandMarket.getBeginTime(),
                brandMarket.getEndTime())) {
                FilesLogger.w(TAG, "time not in range");
                continue;
            }

            // An entry is kept only when it is non-null, passes the EMUI version check and is
            // within its begin and end time.
            avaliableBannerList.add(brandMarket);
        }
        return avaliableBannerList;
    }

    /**
     * 优先处理固定位置的卡片
     */
    public final void moveFixedPriorityCards(ArrayList<BannerItem> resourceCompleteCards,
        ArrayList<BannerItem> recommendCards) {
        // A fixed card with priority p is written to index p-1, so priority 1 takes the first
        // slot.
        BannerItem recommendCard;
        for (int i = 0; i < resourceCompleteCards.size(); i++) {
            recommendCard = resourceCompleteCards.get(i);
            if (recommendCard == null) {
                FilesLogger.e(TAG, "card is null");
                continue;
            }

            int priority = recommendCard.getPriority();
            // A card above the limit is not placed here and stays in the input list, so
            // fillEmptyCards can still give it a free slot.
            if (priority > MAX_ACTIVITY_CFG) {
                FilesLogger.e(TAG, "priority more than MAX");
            } else if (recommendCard.isFixedPriority()) {
                String activityId = recommendCard.getActivityId();
                String activityType = recommendCard.getActivityType();
                FilesLogger.i(TAG,
                    "fixed priority: " + priority + ", activityId: " + activityId + ", activityType: " + activityType);
                recommendCards.set(priority - 1, resourceCompleteCards.get(i));
                // Removing index i moves the next card into i; the decrement makes the loop check
                // that index again instead of skipping a card.
                resourceCompleteCards.remove(i);
                i--;
            }
        }
    }

    /**
     * 判断版本是否在范围之内，以第一个非空的版本范围为准
     *
     * @param rVersions
     *            容错机制中的R版本范围
     * @return 是否在要求的版本范围内
     */
    public boolean isVersionInRange(AppVersion[] rVersions) {
        // No version ranges means no restriction, so every device passes.
        if (rVersions == null || rVersions.length == 0) {
            return true;
        }

        boolean isInxclude = false;
        // Reads the device's EMUI version property; it falls back to an empty string when the
        // property is unset.
        String curEmuiVersion = DeviceUtils.getSystemProperty("ro.build.version.emui", "");
        FilesLogger.i(TAG, "curEmuiVersion: " + curEmuiVersion);
        // Only the first non-null range decides the result, since each branch that evaluates a
        // range breaks out. If every entry is null, the result stays false. Example: min "10.0"
        // with no max and a device at "11.0" gives compareVersion >= 0, so true.
        for (AppVersion maxEmuiVersionCode : rVersions) {
            if (maxEmuiVersionCode == null) {
                FilesLogger.e(TAG, "version is null");
                continue;
            }

            String minVersion = maxEmuiVersionCode.getMinVersion();
            String maxVersion = maxEmuiVersionCode.getMaxVersion();

            // A range with neither bound matches every device.
            if (TextUtils.isEmpty(minVersion) && TextUtils.isEmpty(maxVersion)) {
                isInxclude = true;
                break;
            }

            if (!TextUtils.isEmpty(minVersion) && !TextUtils.isEmpty(maxVersion)) {
                // minVersion和maxVersion皆不为空的话，判断value是否包含在minVersion和maxVersion之间
                isInxclude = DeviceUtils.compareVersion(curEmuiVersion, minVersion) >= 0
                    && DeviceUtils.compareVersion(curEmuiVersion, maxVersion) <= 0;
                break;
            } else if (!TextUtils.isEmpty(minVersion) && TextUtils.isEmpty(maxVersion)) {
                // minVersion不空，判断value是否大于或等于minVersion
                isInxclude = DeviceUtils.compareVersion(curEmuiVersion, minVersion) >= 0;
                break;
            } else if (TextUtils.isEmpty(minVersion) && !TextUtils.isEmpty(maxVersion)) {
                // maxVersion不空，判断value是否小于或等于maxVersion
                isInxclude = DeviceUtils.compareVersion(curEmuiVersion, maxVersion) <= 0;
                break;
            }
        }
        return isInxclude;
    }

    /**
     * 获取第二张大的活动图片的路径
     *
     * @param activityInfo
     *            配置信息
     * @return 图片路径
     */
    public String getBannerBitmapPath(BannerActivityInfo activityInfo) {
        // Turns the secondary picture URL into the local file path recorded when it was
        // downloaded; null means no record yet.
        String bitmapUrl = BannerUtil
            .getSecondaryBannerUrl(activityInfo.getPictures());
        String picturePath = PrefsUtil.getPreferenceString(
            AppContext2.getContext(), "fm_brand_market_banner_pic_info",
            bitmapUrl, null);
        FilesLogger.i(TAG, "brand banner getBannerBitmap picturePath =" + picturePath);
        return picturePath;
    }

    /**
     * clearBannerSpCache
     */
    public void clearBannerSpCache() {
        // Does nothing without an application context. Otherwise it resets the refresh
        // bookkeeping, so the next processOmConfig is not held back by the 24-hour or failure
        // checks.
        if (AppContext2.getContext() == null) {
            return;
        }
        FilesLogger.i(TAG, "clearHiCloudBrandFileMgrBannerSp");
        // Only the cache time is cleared here; the config file and the downloaded pictures stay on
        // disk, unlike in forceClear.
        ConfigCacheUtil.clearCache("HiCloudBrandFileMgrBanner");
        PrefsStore.getInstance().remove("HiCloudBrandFileMgrBanner_process_config_fail_time");
        // A stored 0 makes the 24-hour gate in processOmConfig pass on its next call.
        PrefsStore.getInstance().putLong("HiCloudBrandFileMgrBanner_process_om_config_time", 0L);

        // Writes a PrefsStore flag; this is not the AppPreferences key that isLanguageDownloading
        // reads.
        PrefsStore.getInstance()
            .putBoolean("HiCloudBrandFileMgrBanner_is_downloading", true);

        // 清理语言信息
        AppPreferences.getInstance().remove("HiCloudBrandFileMgrBanner_language_version");
        AppPreferences.getInstance().remove("HiCloudBrandFileMgrBanner_language_download");
    }

    /**
     * getAvaRecentBannerListForBrand
     *
     * @param context
     *            参数类型context
     * @param campaignCards
     *            参数类型campaignCards
     * @return ArrayList
     */
    public ArrayList<BannerItem> getRecentBannerList(Context context,
        List<BannerActivityInfo> campaignCards) {
        // Builds display cards from the campaign entries. Each entry needs a matching supported
        // activity in the "fileMgr" position config and a localized title. KA entries must pass
        // the installed-package check, and PPS entries must pass the ad loader check. Every early
        // exit returns a new empty list, never null.
        FilesLogger.i(TAG, "getAvaRecentBannerListForBrand start");
        if (campaignCards == null || campaignCards.size() <= 0) {
            return new ArrayList<>();
        }

        // The same language map is used for titles and remarks; without it no card can get a
        // title, so the method stops here.
        Map<String, String> itemLanguage = BannerBase.getLanguageMap(true);
        if (itemLanguage == null || itemLanguage.size() <= 0) {
            FilesLogger.e(TAG, "getAvaRecentBannerListForBrand languageStrMap is null");
            return new ArrayList<>();
        }

        BannerPositionConfig bannerSpacePositionConfig = FmPositionManager
            .getInstance().findConfigByEntrance("fileMgr");
        if (bannerSpacePositionConfig == null) {
            FilesLogger.e(TAG, "bannerSpacePositionConfig is null");
            return new ArrayList<>();
        }

        ActivityConfig[] activities = bannerSpacePositionConfig.getActivities();
        if (activities == null || activities.length == 0) {
            FilesLogger
                .e(TAG,
                    "BannerSpacePositionConfigActivity activities is null || activities.length == 0");
            return new ArrayList<>();
        }
        FilesLogger.i(TAG,
                "getAvaRecentBannerListForBrand activities.length: " + activities.length);

        // Maps activity id to its position config; only entries whose id is a key here can become
        // cards.
        Map<String, ActivityConfig> sortActivities = mapActivitiesById(activities);
        if (isActivityMapEmpty(sortActivities)) {
            FilesLogger
                .e(TAG,
                        "BannerSpacePositionConfigActivity resourceCompleteCards data error");
            return new ArrayList<>();
        }

        FilesLogger.i(TAG,
            "getAvaRecentBannerListForBrand sortActivities.size():" + sortActivities
                .size());

        // These fields are cleared at the start of each call and of each card, and then set
        // while PPS items are processed.
        adId = "";
        nativeAd = null;
        ArrayList<BannerItem> recentOperatorList = new ArrayList<>();

        FilesLogger.i(TAG,
            "getAvaRecentBannerListForBrand bannerCenterList.size():" + campaignCards
                .size());
        for (BannerActivityInfo bannerItem : campaignCards) {
            adId = "";
            nativeAd = null;
            FilesLogger.i(TAG,
                "getAvaRecentBannerListForBrand activityId = " + bannerItem
                    .getActivityId());

            // Campaign entries with no supported position activity are skipped.
            if (!sortActivities.containsKey(bannerItem.getActivityId())) {
                FilesLogger.i(TAG, "!sortActivities.containsKey(bannerItem.getActivityId()");
                continue;
            }

            ActivityConfig activityCfg = sortActivities.get(bannerItem.getActivityId());
            if (activityCfg == null) {
                FilesLogger
                    .i(TAG,
                        "sortActivities.get(bannerItem.getActivityId() == null");
                continue;
            }

            // Priority, fixed flag and type come from the position config, not from the campaign
            // entry, and are copied onto the built item.
            int priority = activityCfg.getPriority();
            boolean isFixedPriority = activityCfg.isFixedPriority();
            String activityType = activityCfg.getActivityType();

            // KA类型广告的判断
            if (bannerItem.isKaType()) {
                FilesLogger.i(TAG, "getAvaRecentBannerListForBrand bannerItem.isKaCard()");

                KaConfig ka = bannerItem.getKa();
                if (ka != null) {
                    // A package with a version must pass the version comparison. A package without
                    // a version only needs a non-null PackageInfo. An exception from the lookup is
                    // logged and the item is dropped. A KA item with no package name, or with no KA
                    // config, is not checked at all.
                    if (!TextUtils.isEmpty(ka.getPackageName()) && !TextUtils
                        .isEmpty(ka.getVersion())) {
                        // The version string is turned into a number by NumberParser.parseInt
                        // before the installed package is compared against it with the configured
                        // operator.
                        if (!isKaValid(AppContext2.getContext(), ka.getPackageName(),
                            ka.getOperator(), NumberParser.parseInt(ka.getVersion()))) {
                            // 不符合条件的项过滤掉
                            FilesLogger.i(TAG, "isKaValid ka version not valid");
                            continue;
                        }
                    } else if (!TextUtils.isEmpty(ka.getPackageName()) && TextUtils
                        .isEmpty(ka.getVersion())) {
                        try {
                            // getPackageInfo throws for a package that is not installed, so
                            // missing packages usually reach the catch below and are skipped
                            // there, not at the null check.
                            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                                ka.getPackageName(), 16384);
                            if (packageInfo == null) {
                                // 找不到指定包名的话，需要将其过滤掉不进行展示
                                continue;
                            }
                        } catch (Exception e) {
                            FilesLogger.e(TAG, "checkPackageName exception." + e.toString());
                            continue;
                        }
                    }
                }
            }

            // PPS类型广告的判断
            if (bannerItem.isPpsType()) {
                FilesLogger.i(TAG, "getAvaRecentBannerListForBrand bannerItem.isPpsCard()");
                AdvertInfo ads = bannerItem.getPps();
                // A PPS entry needs both an activity id and PPS data; without them it is skipped
                // before any ad loading starts.
                if (bannerItem.getActivityId() == null || ads == null) {
                    continue;
                }
                adId = ads.getAdvertId();
                if (TextUtils.isEmpty(adId)) {
                    continue;
                }
                FilesLogger.i(TAG, "load Ad succee, adId = " + adId);
                // A new three-thread pool is created for each PPS card, although only one loader
                // task is submitted to it.
                ExecutorService executor = Executors.newFixedThreadPool(3);
                // The latch opens on the first message the handler receives, whatever its code, so
                // extra messages do not change how long the wait lasts.
                final CountDownLatch latch = new CountDownLatch(1);

                Future<?> future;
                adCheckResult = -1;
                // Single-element arrays let the anonymous handler write results that this method
                // reads after the latch; local variables captured by an inner class cannot be
                // reassigned.
                final int[] checkResult = {-1};
                final INativeAd[] checkedAd = {null};
                try {
                    // Messages are handled on the main looper thread, so the results are written
                    // there while this method waits on the latch.
                    Handler mHandler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            // 111 means the check failed; 222 means it passed and carries the
                            // INativeAd in msg.obj; any other code is also a failure.
                            switch (msg.what) {
                                case 111:
                                    // 检查失败
                                    FilesLogger.i(TAG,
                                            "InitFocusAdloaderTask msg check fail");
                                    checkResult[0] = 1;
                                    latch.countDown();
                                    break;
                                case 222:
                                    // 检查通过
                                    checkedAd[0] = (INativeAd) msg.obj;
                                    FilesLogger.i(TAG,
                                            "InitFocusAdloaderTask msg check success");
                                    checkResult[0] = 0;
                                    latch.countDown();
                                    break;
                                default:
                                    FilesLogger.i(TAG,
                                            "InitFocusAdloaderTask msg not satify");
                                    checkResult[0] = 1;
                                    latch.countDown();
                            }
                        }
                    };
                    // If submitting throws, the exception is only logged; the latch then never
                    // opens, the wait below runs for the full 2 seconds, and the result stays -1.
                    future = executor.submit(
                            new InitFocusAdLoaderTask(context, adId, mHandler));
                    FilesLogger.i(TAG,
                            "load Ad succee, future = " + future);
                } catch (Exception e) {
                    FilesLogger.d(TAG,
                            "InitFocusAdloaderTask executor.submit(adsForGuideTask) Exception"
                                    + e.toString());
                }
                try {
                    // 最大等待时间设置为2s
                    long timeout = 2;
                    // Waits at most 2 seconds. On timeout checkResult is still -1, so
                    // adCheckResult is not 0 and the card is skipped below.
                    boolean adCheckFinished = latch.await(timeout, TimeUnit.SECONDS);
                    if (!adCheckFinished) {
                        FilesLogger.d(TAG, "InitFocusAdloaderTask wait not finish");
                    }
                } catch (InterruptedException e) {
                    FilesLogger.w(TAG, "InitFocusAdloaderTask syncLock wait catch InterruptedException.");
                }
                // These are copied out after the wait. A message that arrives after a timeout
                // writes only to the arrays and no longer affects this card.
                adCheckResult = checkResult[0];
                nativeAd = checkedAd[0];
                // 已提交的任务会继续执行，线程池用完后释放
                executor.shutdown();
                FilesLogger.i(TAG,
                        "InitFocusAdloaderTask end, check pps ad result = "
                                + adCheckResult);

                // Only a confirmed success (0) keeps a PPS card; timeout (-1) and failure (1) drop
                // it.
                if (adCheckResult != 0) {
                    continue;
                }
            }

            // All picture paths start as null. Entries with PPS data skip the lookups below, so
            // their items are built with null paths.
            String picPath0 = null;
            String picPath1 = null;
            String picPath2 = null;
            String picPath3 = null;
            String largePicPath = null;
            String largeBitmapPath = null;

            if (bannerItem.getPps() == null) {
                // Each lookup turns a picture URL from the entry into the local path recorded at
                // download time. Sizes 0 to 3 may be null without dropping the card; only the
                // primary and secondary paths are required.
                picPath2 = getInstance().getBannerPicPathByIndex(bannerItem, 2);
                picPath0 = getInstance().getBannerPicPathByIndex(bannerItem, 0);
                picPath3 = getInstance().getBannerPicPathByIndex(bannerItem, 3);
                picPath1 = getInstance().getBannerPicPathByIndex(bannerItem, 1);
                largePicPath = getInstance().getBannerPicPath(bannerItem);
                largeBitmapPath = getInstance().getBannerBitmapPath(bannerItem);

                // A card without both downloaded primary and secondary pictures cannot be shown,
                // so it is dropped.
                if (TextUtils.isEmpty(largePicPath) || TextUtils.isEmpty(largeBitmapPath)) {
                    FilesLogger.e(TAG, "getAvaRecentBannerListForBrand bitmap url is null, ActivityId = " + bannerItem.getActivityId());
                    continue;
                }
            }

            BannerItem item = new BannerItem();
            item.setActivityId(bannerItem.getActivityId());
            item.setKa(bannerItem.getKa());
            item.setPps(bannerItem.getPps());
            item.setGotoInfo(bannerItem.getGotoInfo());

            // adId is still empty for non-PPS cards because it was reset at the top of the loop,
            // so only PPS items get an ad id and ad object.
            if (!TextUtils.isEmpty(adId)) {
                item.setAdId(adId);
            }
            if (nativeAd != null) {
                item.setNativeAd(nativeAd);
            }

            item.setLargePicPath(largePicPath);
            item.setLargeBitmapPath(largeBitmapPath);

            item.setPicPath2(picPath2);
            item.setPicPath0(picPath0);
            item.setPicPath3(picPath3);
            item.setPicPath1(picPath1);

            FilesLogger.i(TAG,
                "getAvaRecentBannerListForBrand bannerItem.getTitle()= " + bannerItem
                    .getTitle());
            // A PPS card takes its title from the loaded ad and is dropped when there is none.
            // Other cards take the localized config title and are dropped when it is empty.
            if (bannerItem.isPpsType()) {
                if (nativeAd == null || nativeAd.getTitle() == null) {
                    continue;
                }
                FilesLogger.i(TAG,
                    "getAvaRecentBannerListForBrand ad.getTitle()= " + nativeAd.getTitle());
                item.setTitle(nativeAd.getTitle());
            } else {
                String operatorTitle = BannerUtil.getLocalizedString(itemLanguage,
                    bannerItem.getTitle(), true);
                if (TextUtils.isEmpty(operatorTitle)) {
                    FilesLogger.e(TAG,
                        "getAvaRecentBannerListForBrand title is null, activityId = "
                            + bannerItem.getActivityId());
                    continue;
                }
                item.setTitle(operatorTitle);
            }

            // The remark is localized the same way as the title, but an empty remark does not drop
            // the card.
            item.setRemark(BannerUtil.getLocalizedString(itemLanguage,
                bannerItem.getRemark(), true));
            item.setGotoUrl(bannerItem.getGotoInfo().getTarget());

            // The position settings are copied last so that getRecentBannerCards can sort these
            // items into slots.
            item.setFixedPriority(isFixedPriority);
            item.setPriority(priority);
            item.setActivityType(activityType);
            recentOperatorList.add(item);
        }
        FilesLogger.i(TAG,
            "getAvaRecentBannerListForBrand result recentOperatorList= " + recentOperatorList
                .size());

        return recentOperatorList;
    }

    /**
     * getCampaignCenterBanner
     *
     * @param context
     *            参数类型context
     * @return BannerItem
     */
    public BannerItem getCampaignCenterBanner(Context context) {
        // Builds one extra card from campaign info type 4. It returns null when the campaign, the
        // activity map or either main picture file is missing.
        CampaignInfo entity = CampaignCenterManager.getInstance().getCampaignInfo(4, context);

        if (entity == null) {
            FilesLogger.e(TAG, "getCampaignCenterBanner is null");
            return null;
        }

        // Only a null map stops here; a map without a "campaign_activitie_center" entry still
        // gives a card, with its priority fields left unset.
        Map<String, ActivityConfig> actMap = getBannerActivityMap();

        if (actMap == null) {
            FilesLogger
                .e(TAG, "getCampaignActivityCenterObject actMap not exists");
            return null;
        }

        BannerItem item = new BannerItem();
        item.setTitle(CampaignCenterManager.getInstance().getCampaignTitle());

        // The id is first set to the type constant and later replaced with the id returned by
        // getActivityIdByType(4).
        item.setActivityId("campaign_activitie_center");
        item.setActivityType("campaign_activitie_center");
        item.setCampaignId(entity.getCampaignId());

        String largePicUrlPath2 = BannerUtil.getBannerUrlForSize(entity.getPictures(), 2);
        String largePicUrlPath0 = BannerUtil.getBannerUrlForSize(entity.getPictures(), 0);
        String largePicUrlPath3 = BannerUtil.getBannerUrlForSize(entity.getPictures(), 3);
        String largePicUrlPath1 = BannerUtil.getBannerUrlForSize(entity.getPictures(), 1);
        String largePicUrl = BannerUtil.getPrimaryBannerUrl(entity.getPictures());
        String smallPicUrl = BannerUtil.getSecondaryBannerUrl(entity.getPictures());

        // The primary and secondary URLs are required; the four sized URLs are not checked.
        if (TextUtils.isEmpty(largePicUrl) || TextUtils.isEmpty(smallPicUrl)) {
            FilesLogger.e(TAG, "getCampaignCenterBanner bitmap url is null");
            return null;
        }

        String largePicPath = CampaignCenterManager.getInstance().getFilePath(largePicUrl);
        String smallPicPath = CampaignCenterManager.getInstance().getFilePath(smallPicUrl);

        File largePicFile = new File(largePicPath);
        File smallPicFile = new File(smallPicPath);

        // Both main pictures must already exist on disk; this method never starts a download.
        if (!(largePicFile.exists() && smallPicFile.exists())) {
            FilesLogger
                .e(TAG, "getCampaignActivityCenterObject pictures not exists");
            return null;
        }

        // 设置图片路径
        item.setLargePicPath(largePicPath);
        item.setLargeBitmapPath(smallPicPath);

        // The sized paths are set without checking whether the files exist.
        item.setPicPath2(CampaignCenterManager.getInstance().getFilePath(largePicUrlPath2));
        item.setPicPath0(CampaignCenterManager.getInstance().getFilePath(largePicUrlPath0));
        item.setPicPath3(CampaignCenterManager.getInstance().getFilePath(largePicUrlPath3));
        item.setPicPath1(CampaignCenterManager.getInstance().getFilePath(largePicUrlPath1));

        // 设置活动ID
        item.setActivityId(CampaignCenterManager.getInstance().getActivityIdByType(4));

        // 设置位置优先级
        ActivityConfig campaignCenterConfig = actMap.get("campaign_activitie_center");
        // Without a position entry for the campaign center, the card keeps BannerItem's default
        // priority and fixed flag.
        if (campaignCenterConfig != null) {
            item.setPriority(campaignCenterConfig.getPriority());
            item.setFixedPriority(campaignCenterConfig.isFixedPriority());
        }

        return item;
    }

    public final boolean isActivityMapEmpty(Map<String, ActivityConfig> sortActivities) {
        // Treats null and empty the same, so getRecentBannerList can reject both with one check.
        return sortActivities == null || sortActivities.size() <= 0;
    }

    public final void delEmptyCards(ArrayList<BannerItem> recommendCards) {
        // The i < MAX_ACTIVITY_CFG bound means only the first 100 positions are examined; in
        // getRecentBannerCards the list starts at exactly 100.
        for (int i = 0; i < recommendCards.size() && i < MAX_ACTIVITY_CFG; i++) {
            BannerItem recommendCard = recommendCards.get(i);
            // Null entries are logged and kept; only entries with an empty activity id are
            // removed.
            if (recommendCard == null) {
                FilesLogger.e(TAG, "delEmptyCards recommendCard is null");
                continue;
            }

            if (TextUtils.isEmpty(recommendCard.getActivityId())) {
                // Removing index i moves the next entry into i, hence the decrement below.
                recommendCards.remove(i);
                //防止跳过下一个元素
                i--;
            } else {
                FilesLogger.i(TAG,
                    "delEmptyCards recommendCard.getActivityId()= " + recommendCard
                        .getActivityId() + " recommendCard.getTitle(): " + recommendCard
                        .getTitle());
            }
        }
    }

    /**
     * Fills empty slots from left to right by taking cards from the head of the input list in
     * their current order. Example: slots [empty, A, empty] with inputs [B, C] become [B, A, C]
     * and the input list ends empty.
     */
    public final void fillEmptyCards(ArrayList<BannerItem> resourceCompleteCards,
        ArrayList<BannerItem> recommendCards) {
        // 优先处理完强制位置的卡片以后，其余的卡片，再根据由大到小的排序，与剩余的空位置一一映射即可。
        for (int i = 0; i < recommendCards.size() && i < MAX_ACTIVITY_CFG; i++) {
            BannerItem recommendCard = recommendCards.get(i);
            if (recommendCard == null) {
                FilesLogger.e(TAG, "recommendCard is null");
                continue;
            }

            if (TextUtils.isEmpty(recommendCard.getActivityId())) {
                // Once the input list is used up the loop stops, and the remaining blanks are left
                // for delEmptyCards.
                if (resourceCompleteCards.size() <= 0) {
                    FilesLogger.w(TAG, "fillEmptyCards sort no card");
                    break;
                }

                BannerItem resourceCompleteCard = resourceCompleteCards.get(0);
                // A null head is still removed below, so the input moves on but this slot stays
                // empty and is later deleted.
                if (resourceCompleteCard != null) {
                    String activityId = resourceCompleteCard
                        .getActivityId();
                    String activityType = resourceCompleteCard
                        .getActivityType();
                    FilesLogger.i(TAG,
                        "sort resourceCompleteCards, activityId: " + activityId + ", activityType: " + activityType);
                    recommendCards.set(i, resourceCompleteCard);
                }
                resourceCompleteCards.remove(0);
            }
        }
    }

    /**
     * 将运营中心配置的活动按位置优先级映射为活动ID与活动的对应关系
     *
     * @param activities
     *            运营中心配置的活动列表
     * @return 按位置优先级排序的活动列表
     */
    public final Map<String, ActivityConfig> mapActivitiesById(
        ActivityConfig[] activities) {
        // Keyed by activity id in a HashMap, so iteration order does not follow priority; each
        // ActivityConfig still carries its own priority.
        Map<String, ActivityConfig> sortActivities = new HashMap<>();
        int priority;
        // Walks priorities 1 to 100 in turn and, for each, the activities in array order; an
        // activity whose priority is outside 1 to 100 never matches and is left out.
        for (int i = 1; i <= MAX_ACTIVITY_CFG; i++) {
            for (ActivityConfig activity : activities) {
                if (activity == null) {
                    FilesLogger.e(TAG, "activity is null");
                    continue;
                }

                priority = activity.getPriority();
                if (i == priority) {
                    String activityType = activity.getActivityType();
                    if (TextUtils.isEmpty(activityType)) {
                        FilesLogger.e(TAG, "activityType is isEmpty");
                        continue;
                    }

                    String activityId = activity.getActivityId();
                    // 营销活动中心以活动类型作为活动ID
                    if ("campaign_activitie_center".equals(activityType)) {
                        // Campaign-center entries are stored under their type, which is the key
                        // getCampaignCenterBanner reads.
                        activityId = activityType;
                    }
                    if (TextUtils.isEmpty(activityId)) {
                        FilesLogger
                            .e(TAG,
                                "getResourceCompleteCards activityId is isEmpty");
                        continue;
                    }

                    // 仅支持运营中心和营销活动
                    if (activityType.equals("cloud_brand_markets")
                        || "campaign_activitie_center".equals(activityType)) {
                        sortActivities.put(activityId, activity);
                        // The first accepted activity at a priority ends the scan for that
                        // priority, so each priority adds at most one entry. An id seen again at a
                        // later priority replaces the earlier value.
                        break;
                    } else {
                        FilesLogger
                            .e(TAG,
                                "activityType is not BRAND_MARKETS/CAMPAIGN_CENTER");
                        continue;
                    }

                }
            }
        }
        return sortActivities;
    }

    /**
     * 判断KA应用版本是否可用
     *
     * @param context
     *            参数类型Context
     * @param packageName
     *            参数类型String
     * @param operator
     *            参数类型int
     * @param version
     *            参数类型int
     * @return boolean
     */
    public final boolean isKaValid(Context context, String packageName, int operator, int version) {
        // Returns true only when the package is installed and its versionCode meets the operator.
        // Example: operator 4, required 200, installed 150 gives 150 < 200, so true. A null
        // context or a lookup exception gives false.
        boolean basResult = false;

        if (context == null) {
            FilesLogger.w(TAG, "isKaValid context is null");
            return false;
        }
        FilesLogger.d(TAG,
            "isKaValid packageName: " + packageName + "  operator: " + operator
                + "  version: " + version);

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                packageName, 16384);
            if (packageInfo != null) {
                int localVesrion = packageInfo.versionCode;
                FilesLogger.i(TAG, "localVesrion: " + localVesrion);
                // operator:运算符,1为eq;2为gt;3为ge;4为lt;5为le;6为ne
                basResult = compareVersionCode(operator, version, false, localVesrion);
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "checkKaVersion exception." + e.toString());
        }
        FilesLogger.d(TAG, "checkKaVersion result:" + basResult);
        return basResult;
    }

    /**
     * 解析已下载的配置，并下载语言和图片
     *
     * @param processIfMissing 如果本地没有配置，需要下载
     * @return true/false
     */
    public boolean parseDownloadConfig(final Context context, final boolean processIfMissing) {
        // Returns true only when the config file was parsed and both the language pack and the
        // pictures succeeded; every other path returns false.
        FilesLogger.i(TAG, "parseDownloadConfig");
        if (context == null) {
            FilesLogger.e(TAG, "checkConfigExistAndDownload context is null.");
            return false;
        }
        String fmBrandBannerConfigFileName = "/HiCloudBrandFileMgrBanner.json";

        String filePath = getCacheDirPath(context) + fmBrandBannerConfigFileName;
        File configFile = new File(filePath);
        // A missing file clears the cache time. With processIfMissing it also calls
        // processOmConfig, which applies its own network, failure-time and 24-hour checks. The
        // return value is false either way.
        if (!configFile.exists()) {
            ConfigCacheUtil.clearCache("HiCloudBrandFileMgrBanner");
            if (processIfMissing) {
                ConfigCacheUtil.clearCache("HiCloudBrandFileMgrBanner");
                getInstance().processOmConfig();
            }
            return false;
        }

        try {
            Gson gson = new Gson();
            InputStream in = new FileInputStream(configFile);
            HiCloudBrandBanners hiCloudBrandBanners = gson
                .fromJson(DeviceUtils.readInputStreamToString(in), HiCloudBrandBanners.class);
            return processParseConfig(hiCloudBrandBanners);
        } catch (Exception exception) {
            FilesLogger.e(TAG,
                "parseDownloadConfig failed : " + exception.toString());
            return false;
        }
    }

    /**
     * processParseConfig
     *
     * @param config
     *            参数类型config
     * @return boolean
     */
    public final boolean processParseConfig(HiCloudBrandBanners config) {
        FilesLogger.i(TAG, "processParseConfig");
        if (config == null) {
            FilesLogger.e(TAG, "startDownLanguage config is null");
            return false;
        }

        // Picture downloads only run after the language step succeeds, so a language failure
        // leaves pictures untouched and returns false.
        boolean langResult = false;
        boolean thumResult = false;

        BrandMarketList brandMarkets = config.getBrandMarkets();
        if (brandMarkets == null) {
            FilesLogger.e(TAG, "startDownLanguage brandMarkets is null");
            return false;
        }

        CommonLanguage language = brandMarkets.getLanguage();
        if (language == null) {
            FilesLogger.e(TAG, "startDownLanguage language is null");
            return false;
        }

        langResult = startDownLanguage(language);
        FilesLogger.i(TAG, "startDownLanguage result = " + langResult);

        if (langResult) {
            thumResult = startDownloadPic(brandMarkets);
            FilesLogger.i(TAG, "startDownloadPic result = " + thumResult);
        }

        if (langResult && thumResult) {
            return true;
        }
        return false;
    }

    /**
     * 静默触发多语言下载
     *
     * @param language
     *            多语言Obj
     * @return 下载结果
     */
    public final boolean startDownLanguage(CommonLanguage language) {
        // Decides whether language work is needed. The existing XML returns true at once.
        // Otherwise the URL and hash must be present, and a missing or older local version (0, or
        // for example 3 against 4) starts the download-and-parse command 6. An equal version
        // starts parse-only command 5 unless the downloading flag is set, in which case it returns
        // true without doing anything.
        String fmBannerLanguageName = "fm_brand_market_banner_language";

        String xmlPath = getCacheDirPath(AppContext2.getContext()) + "/"
            + fmBannerLanguageName + FILE_EXT_XML;
        File xmlFile = new File(xmlPath);
        // This check comes before the URL and hash checks, so an existing XML counts as success
        // even when the config has no language URL.
        if (xmlFile.exists()) {
            FilesLogger
                .i(TAG,
                    "startDownLanguage xmlfile exist, no need extra");
            return true;
        }

        String languageUrl = language.getUrl();
        if (TextUtils.isEmpty(languageUrl)) {
            FilesLogger.e(TAG, "startDownLanguage languageUrl is null");
            return false;
        }

        String languageHash = language.getHash();
        if (TextUtils.isEmpty(languageHash)) {
            FilesLogger.e(TAG, "startDownLanguage languageHash is null");
            return false;
        }

        int omlanguageVersion = language.getVersion();
        int currentLanguageVersion = getLanguageVersion();
        FilesLogger
            .i(TAG, "startDownLanguage current language version is: "
                + currentLanguageVersion + ", OM file language version is: "
                + omlanguageVersion);

        /* OM文件的多语言版本号比当前高 或者 当前版本号为0，则触发下载新语言包 */
        if (currentLanguageVersion == 0 || currentLanguageVersion < omlanguageVersion) {
            FilesLogger.i(TAG, "begin downloadAndParse notice language");
            return procRetryParseLanguage(language, 6);
        }

        if (!isLanguageDownloading()) {
            FilesLogger.i(TAG, "begin parse notice language");
            return procRetryParseLanguage(language, 5);
        }

        return true;
    }

    /**
     * 带重试的解析语言信息
     *
     * @param language
     *            语言Obj
     * @param cmd
     *            任务类型
     * @return 下载
     */
    public final boolean procRetryParseLanguage(CommonLanguage language, int cmd) {
        // Runs the downloader on a one-thread pool and blocks the caller on Future.get() with no
        // timeout. Only a returned 1 counts as success; any other value, or an execution or
        // interruption error, gives false.
        FilesLogger.i(TAG, "brand banner procRetryParseLanguage, cmd = " + cmd);
        ExecutorService executor = Executors.newFixedThreadPool(1);

        // 执行拉取或者解析
        Future<Integer> refreshTask = executor
            .submit(new FmBrandLanguageDownloader(language, cmd));

        List<Future<Integer>> pendingList = new ArrayList<>();
        pendingList.add(refreshTask);
        try {
            if (pendingList.get(0).get() == 1) {
                FilesLogger.i(TAG, "brand banner procRetryParseLanguage, success");
                return true;
            }
            FilesLogger.i(TAG, "brand banner procRetryParseLanguage, fail");
        } catch (ExecutionException | InterruptedException e) {
            FilesLogger.i(TAG,
                "brand banner procRetryParseLanguage, exception, fail " + e
                    .getMessage());
            return false;
        } finally {
            // The pool is shut down in finally, so its thread is released on success, failure and
            // exception alike.
            executor.shutdown();
        }

        return false;
    }

    /**
     * 拉取当前banner位置中有效的图片
     *
     * @param market
     *            运营中心对象
     * @return 拉取结果
     */
    public final boolean startDownloadPic(BrandMarketList market) {
        FilesLogger.i(TAG, "startDownloadPic");
        // A null or empty banner list means there is nothing to download, so the result is true.
        List<BannerActivityInfo> bannerCenterList = market.getBannerList();
        if (bannerCenterList != null && bannerCenterList.size() > 0) {
            ExecutorService executor = Executors
                .newFixedThreadPool(2);

            /* 提交下载请求 */
            List<Future<Boolean>> tasks = submitPicDownloads(bannerCenterList, executor);
            // 已提交的任务会继续执行，线程池用完后释放
            executor.shutdown();

            // No tasks means every eligible picture was already downloaded or was filtered out,
            // which counts as success.
            if (tasks.size() <= 0) {
                return true;
            }

            boolean isAllDown = true;
            // Waits in submission order. submitPicDownloads creates the futures with a null
            // result, so a normally finished task gives null and is skipped; only a task that
            // throws reaches the catch and makes the result false.
            for (Future<Boolean> task : tasks) {
                try {
                    Boolean result = task.get();
                    if (result == null) {
                        continue;
                    } else if (!result) {
                        isAllDown = false;
                        // 有一个下载失败，就退出
                        return false;
                    }
                } catch (InterruptedException | ExecutionException e) {
                    isAllDown = false;
                }
            }
            return isAllDown;
        }
        return true;
    }

    /**
     * 拉取有效期内的Banner图片
     *
     * @param bannerCenterList
     *            Banner列表
     * @param executor
     *            并发线程池
     * @return 结果
     */
    public final List<Future<Boolean>> submitPicDownloads(List<BannerActivityInfo> bannerCenterList,
        ExecutorService executor) {
        // Creates one download task per eligible picture that has no existing local copy, and
        // returns the futures in submission order.
        List<Future<Boolean>> tasks = new ArrayList<>();
        for (BannerActivityInfo bannerCenter : bannerCenterList) {
            if (bannerCenter == null) {
                FilesLogger.e(TAG, "brand banner bannerCenter is null");
                continue;
            }

            // A banner qualifies when BannerBase reports it is in its valid period or active from
            // its begin time; all other banners are skipped.
            if (BannerBase.isInValidPeriod(bannerCenter.getBeginTime(),
                bannerCenter.getEndTime())
                || BannerBase.isActive(bannerCenter.getBeginTime())) {
                for (BannerPicture portalPicItem : bannerCenter.getPictures()) {
                    if (portalPicItem == null) {
                        FilesLogger
                            .e(TAG,
                                "brand banner startDownloadPic portalPicItem is null.");
                        continue;
                    }

                    String portalPicItemUrl = portalPicItem.getUrl();
                    if (TextUtils.isEmpty(portalPicItemUrl)) {
                        FilesLogger
                            .e(TAG,
                                "brand banner startDownloadPic portalPicItemUrl is null.");
                        continue;
                    }

                    // Only HTTPS URLs are downloaded; other schemes are logged and skipped.
                    if (!URLUtil.isHttpsUrl(portalPicItemUrl)) {
                        FilesLogger
                            .e(TAG, "brand banner portalPicItemUrl not https: " + portalPicItemUrl);
                        continue;
                    }
                    Context tempContext = AppContext2.getContext();
                    // 仅当不存在时候，进行下载
                    if (!isPicDownloaded(portalPicItemUrl)) {
                        String fmBannerPicName = "/fm_brand_market_banner_pic";
                        int randomInt = random.nextInt(10000);
                        long currentTime = System.currentTimeMillis();
                        // The name joins the URL hash code, the random value and the current time
                        // as decimal strings. Example: hash -123, random 42 and time 5000 give
                        // "-123425000".
                        String archivePath = "" + portalPicItemUrl.hashCode() + randomInt
                            + currentTime;
                        // Target path: <files dir>/fm_brand_market_banner_pic/<archive
                        // name>_<picture file name>, inside the directory that forceClear deletes.
                        String localPicUrl = getCacheDirPath(tempContext) + fmBannerPicName
                            + "/" + archivePath + "_" + portalPicItem
                            .getFileName();
                        String fileName = portalPicItem.getKey();

                        // Submitting with a null result makes each future's get() return null
                        // after a normal run, which is what startDownloadPic relies on.
                        tasks.add(executor.submit(
                            new PicDownloadTask(localPicUrl, portalPicItemUrl, fileName,
                                true, null), null));
                    }
                }
            }
        }
        return tasks;
    }

    public final boolean isPicDownloaded(String portalPicItemUrl) {
        // True only when a path is recorded for this URL and the file is still on disk.
        Context tempContext = AppContext2.getContext();
        String spPath = PrefsUtil.getPreferenceString(tempContext, "fm_brand_market_banner_pic_info",
            portalPicItemUrl, null);
        if (!TextUtils.isEmpty(spPath)) {
            // 如果SP中有记录，且文件存在的情况下，不重复下载
            File tempFileDir = new File(spPath);
            if (tempFileDir.exists()) {
                return true;
            } else {
                // 如果文件已经丢失，则需要将SP记录清除，重新下载
                FilesLogger
                    .e(TAG,
                        "brand banner local pic file do not exist, SP record exist, url = "
                            + portalPicItemUrl + " file path = "
                            + spPath);
                // A recorded path whose file is gone is removed, so this returns false and the
                // picture is downloaded again under a new name.
                PrefsUtil.removePreference(tempContext,
                    "fm_brand_market_banner_pic_info", portalPicItemUrl);
            }
        } else {
            FilesLogger.i(TAG, "brand banner SP pic record not exist");
        }
        return false;
    }

    /**
     * 检查距离上一次获取文件下载地址的失败的间隔时间
     *
     * @return 结果
     */
    public boolean isOmConfigFailTimeExceeded() {
        // 如果context异常为空，则直接返回
        if (ensureContext()) {
            FilesLogger.e(TAG, "checkGetOMConfigFailTime context is null");
            return false;
        }

        // Example: a failure recorded at T and a check at T+30min gives 1800000 ms, which is not
        // above 3600000, so false; at T+61min it is true. Without a context it returns false,
        // which stops processOmConfig.
        long getOMConfigFailTime = PrefsStore.getInstance()
            .getLong("HiCloudBrandFileMgrBanner_process_config_fail_time");

        // 当前时刻减去上一次获取配置失败的时间，如果超过1小时
        if (System.currentTimeMillis()
            - getOMConfigFailTime > 3600000L) {
            return true;
        }

        return false;
    }

    /**
     * ensureContext
     *
     * @return boolean
     */
    public final boolean ensureContext() {
        // Returns true when no context is available. Callers treat true as "stop here", so the
        // result means the opposite of "context ensured".
        if (context != null) {
            return false;
        }

        // Tries the application context again and stores it, so later calls skip this lookup once
        // it succeeds.
        context = AppContext2.getContext();

        return context == null;
    }

    /**
     * putSpString
     *
     * @param sharedPreferences
     *            参数类型sharedPreferences
     * @param key
     *            参数类型key
     * @param value
     *            参数类型value
     */
    public void putSpString(SharedPreferences sharedPreferences, String key,
        String value) {
        // Passes straight through to SpUtils with the caller's preferences object; this class
        // keeps no state for it.
        SpUtils.putString(sharedPreferences, key, value);
    }

    /**
     * getSpStringList
     *
     * @param sharedPreferences
     *            参数类型sharedPreferences
     * @param key
     *            参数类型key
     * @return ArrayList
     */
    public ArrayList<String> getSpStringList(SharedPreferences sharedPreferences,
        String key) {
        // Passes straight through to SpUtils; any empty or missing result comes from SpUtils, not
        // from this class.
        return SpUtils.getStringList(sharedPreferences, key);
    }

    /**
     * getBannerBitmap
     *
     * @param activityInfo
     *            参数类型activityInfo
     * @return String
     */
    public String getBannerPicPath(BannerActivityInfo activityInfo) {
        // Looks up the local path recorded for the primary picture URL; getRecentBannerList needs
        // this path and drops the card without it.
        String bitmapUrl = BannerUtil.getPrimaryBannerUrl(activityInfo.getPictures());
        return PrefsUtil.getPreferenceString(AppContext2.getContext(),
            "fm_brand_market_banner_pic_info", bitmapUrl, null);
    }

    /**
     * 获取图片的路径
     *
     * @param activityInfo
     *            配置信息
     * @param index
     *            大小
     * @return 图片路径
     */
    public String getBannerPicPathByIndex(BannerActivityInfo activityInfo, int index) {
        // Same lookup as getBannerPicPath, but for the picture URL that BannerUtil picks for the
        // given size index.
        String bitmapUrl = BannerUtil.getBannerUrlForSize(activityInfo.getPictures(), index);
        String picturePath = PrefsUtil.getPreferenceString(
                AppContext2.getContext(), "fm_brand_market_banner_pic_info",
                bitmapUrl, null);
        FilesLogger.i(TAG, "brand banner getBannerBitmap picturePath =" + picturePath);
        return picturePath;
    }

    /**
     * compareVersionCode description: compute two version code by operator
     *
     * @param operator
     *            operator
     * @param requiredVersionCode
     *            requiredVersionCode
     * @param basResult
     *            result when the comparison does not hold
     * @param installedVersionCode
     *            installedVersionCode
     * @return boolean
     */
    public final boolean compareVersionCode(int operator, int requiredVersionCode, boolean basResult,
        int installedVersionCode) {
        // 1 - 比较 versionCode 字段:Equal
        // 2 - 比较 versionCode 字段:GreaterThan
        // 3 - 比较 versionCode 字段:GreaterThanOrEqual
        // 4 - 比较 versionCode 字段:LessThan
        // 5 - 比较 versionCode 字段:LessThanOrEqual
        // 6 - 比较 versionCode 字段:NotEqual
        switch (operator) {
            // requiredVersionCode is the version required by the config and installedVersionCode is the installed
            // versionCode. For example, operator 3 with required 100 and installed 120 gives 120
            // >= 100, which is true. basResult is ORed into every case, so passing true always
            // yields true. An unknown operator returns basResult unchanged.
            case 1:
                basResult = installedVersionCode == requiredVersionCode || basResult;
                break;
            case 2:
                basResult = installedVersionCode > requiredVersionCode || basResult;
                break;
            case 3:
                basResult = installedVersionCode >= requiredVersionCode || basResult;
                break;
            case 4:
                basResult = installedVersionCode < requiredVersionCode || basResult;
                break;
            case 5:
                basResult = installedVersionCode <= requiredVersionCode || basResult;
                break;
            case 6:
                // Example: required 100 and installed 101 give true; installed 100 gives false,
                // unless basResult was passed as true.
                basResult = installedVersionCode != requiredVersionCode || basResult;
                break;
            default:
                break;
        }
        return basResult;
    }
}
