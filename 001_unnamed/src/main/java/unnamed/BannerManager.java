/*
 * Fetches, caches and builds the banner cards shown in the file manager, as a single shared
 * instance. processOmConfig throttles remote config queries with a one-hour failure backoff and a
 * 24-hour interval, then hands the work to scheduled query tasks. parseDownloadConfig reads the
 * cached JSON config, downloads the language XML first and then the banner pictures, and records
 * each picture's local path in a preference file keyed by its URL. getAvailableBannerList filters
 * items by ROM version and time, getRecentBannerList turns them into ExtraInfo cards (waiting up
 * to two seconds per ad-backed card), and getRecommendCards orders the cards into fixed-priority
 * slots. The ad fields, the handler and the cached files directory are public mutable fields
 * shared by every caller.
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
import com.huawei.android.hicloud.config.bean.PortalPicItem;
import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.io.File;
import java.io.FileInputStream;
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

/**
 * Obtained through getInstance, so all callers share one object and every public field below.
 */
public class BannerManager {
    private static final String TAG = "FMBrandFileMgrBannerManager";

    /**
     * Adds a number from 0 to 9999 to each picture file name, so that two downloads of the same
     * URL in the same millisecond are unlikely to get the same name.
     */
    public Random random = new Random();

    /**
     * Passed to the query tasks by requestInitBannerConfig and requestRefreshBannerConfig. It
     * stays null until setHandler is called, and processOmConfig passes null explicitly.
     */
    public Handler handler = null;

    /**
     * Result of the current ad load: -1 while waiting, 0 when the ad arrived, 1 on any other
     * message. It is written by the main-looper handler and read once the latch wait ends.
     */
    public int adLoadState = -1;

    /**
     * Ad id of the banner item being processed in getRecentBannerList. It is reset before each
     * item so that one item's ad cannot carry over to the next.
     */
    public String adId = "";

    /**
     * Ad delivered by the loader's success message for the current item. Its title becomes the
     * card title for ad-backed cards.
     */
    public INativeAd nativeAd = null;

    /**
     * Captured when the instance is created and may be null at that point. ensureContext tries
     * again to fill it later.
     */
    public Context appContext = AppContext2.getContext();

    /**
     * Filled on the first getBannerDirPath call and reused afterwards, so the context passed to
     * later calls is ignored.
     */
    public String filesDirPath;

    /**
     * The holder class is initialised only on the first call, and JVM class initialisation
     * guarantees that exactly one instance is created.
     */
    public static BannerManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Checks four gates in order: a context, a network connection, at least one hour since the
     * last recorded config failure, and at least 24 hours since the last processing time. Only
     * then does it clear a stale cache and start query action 1 without a handler.
     */
    public void processOmConfig() {
        FilesLogger.i(TAG, "processOMConfig");
        // ensureContext returns true when no context can be obtained, so true here means abort.
        if (ensureContext()) {
            FilesLogger.e(TAG, "processOMConfig in BannerManager context is null");
            return;
        }
        if (!DeviceUtils.isNetworkAvailable(AppContext2.getContext())) {
            FilesLogger.i(TAG, "processOMConfig in BannerManager startDownloadTask no network");
            return;
        }
        if (!isOmConfigFailTimeExpired()) {
            FilesLogger.i(TAG, "processOMConfig in BannerManager get OM config fail time not exceeding 1 hour");
            return;
        }
        long lastTime = PrefsManager.getInstance().getLong("HiCloudBrandFileMgrBanner_process_om_config_time");
        long currentTime = System.currentTimeMillis();
        // 86400000 ms is 24 hours. For example, a stored time of 0 (which clearBannerSp writes)
        // always passes, while a time 23 hours old returns here.
        if (currentTime - lastTime < 86400000L) {
            FilesLogger.i(TAG, "processOMConfig get OM config not exceeding 24 hour");
            return;
        }
        // Runs before the query so that a cached config more than a day old, together with its
        // pictures, is deleted before a new fetch.
        clearExpiredConfig();
        startQueryTask(1, null);
    }

    /**
     * Walks config, then brand markets, then language, returning false at the first null. The
     * language must succeed before any pictures are downloaded, and the result is true only if
     * both steps succeed.
     */
    public final boolean processParseConfig(BannerConfig config) {
        FilesLogger.i(TAG, "processParseConfig");
        if (config == null) {
            FilesLogger.e(TAG, "startDownLanguage config is null");
            return false;
        }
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
        boolean result = downloadLanguage(language);
        FilesLogger.i(TAG, "startDownLanguage result = " + result);
        if (result) {
            // Pictures are attempted only after the language step reported success, so a language
            // failure leaves any missing pictures undownloaded.
            result = startDownloadPic(brandMarkets);
            FilesLogger.i(TAG, "startDownloadPic result = " + result);
        }
        if (result) {
            return true;
        }
        return false;
    }

    /**
     * Returns true straight away when the language XML file already exists, without comparing
     * versions. Otherwise it needs a non-empty URL and hash. Cached version 0, or a cached version
     * below the config's version, leads to command 6. An equal or newer version whose download
     * flag is false leads to command 5. Otherwise it returns true. For example, cached 3 against
     * config 5 gives command 6, and cached 5 against config 5 with the flag false gives command 5.
     */
    public final boolean downloadLanguage(CommonLanguage language) {
        String languageXmlPath = getBannerDirPath(AppContext2.getContext()) + "/"
            + "fm_brand_market_banner_language.xml";
        File languageXmlFile = new File(languageXmlPath);
        if (languageXmlFile.exists()) {
            FilesLogger.i(TAG, "startDownLanguage xmlfile exist, no need extra");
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
        int languageVersion = language.getVersion();
        int cacheLanguageVersion = getLanguageVersion();
        FilesLogger.i(TAG, "startDownLanguage current language version is: "
            + cacheLanguageVersion + ", OM file language version is: " + languageVersion);
        if (cacheLanguageVersion == 0 || cacheLanguageVersion < languageVersion) {
            FilesLogger.i(TAG, "begin downloadAndParse notice language");
            return retryParseLanguage(language, 6);
        } else {
            if (!isLanguageDownloaded()) {
                FilesLogger.i(TAG, "begin parse notice language");
                return retryParseLanguage(language, 5);
            }
            return true;
        }
    }

    /**
     * Runs ProcessLanguageTask on a one-thread pool and blocks the caller until the task returns.
     * Only an Integer result of 1 counts as success.
     */
    public final boolean retryParseLanguage(CommonLanguage commonLanguage, int cmd) {
        FilesLogger.i(TAG, "brand banner procRetryParseLanguage, cmd = " + cmd);
        ExecutorService executorService = Executors.newFixedThreadPool(1);
        Future future = executorService.submit(new ProcessLanguageTask(commonLanguage, cmd));
        List<Future> futureList = new ArrayList<>();
        futureList.add(future);
        try {
            // get() has no timeout, so the caller waits as long as the language task runs.
            Integer res = (Integer) futureList.get(0).get();
            if (res == 1) {
                FilesLogger.i(TAG, "brand banner procRetryParseLanguage, success");
                return true;
            } else {
                FilesLogger.i(TAG, "brand banner procRetryParseLanguage, fail");
                return false;
            }
        } catch (ExecutionException ee) {
            FilesLogger.i(TAG,
                "brand banner procRetryParseLanguage, exception, fail " + ee.getMessage());
            return false;
        } catch (InterruptedException ie) {
            FilesLogger.i(TAG,
                "brand banner procRetryParseLanguage, exception, fail " + ie.getMessage());
            return false;
        } finally {
            // In finally, so the pool's thread is released on success, on failure and on both
            // exception paths.
            executorService.shutdown();
        }
    }

    /**
     * Returns true when there is nothing to download. Otherwise it waits for each submitted
     * picture task in turn. A null result is ignored, a false result stops the waiting at once,
     * and an exception marks failure but keeps waiting on the rest.
     */
    public final boolean startDownloadPic(BrandMarketList brandMarkets) {
        FilesLogger.i(TAG, "startDownloadPic");
        List<BannerItem> brandMarketsList = brandMarkets.getBannerItems();
        if (brandMarketsList == null || brandMarketsList.size() <= 0) {
            return true;
        }
        ExecutorService executorService = Executors.newFixedThreadPool(2);
        List<Future> futureList = submitPicDownloads(brandMarketsList, executorService);
        // Shutting down right after submitting stops the pool from taking new work but lets the
        // queued downloads run. Tasks still run even after the loop below breaks early.
        executorService.shutdown();
        if (futureList.size() <= 0) {
            return true;
        }
        boolean isSuccess = true;
        for (Future futureItem : futureList) {
            try {
                Boolean res = (Boolean) futureItem.get();
                if (res == null) {
                    continue;
                } else if (res == false) {
                    isSuccess = false;
                    break;
                }
            } catch (InterruptedException ie) {
                isSuccess = false;
            } catch (ExecutionException ee) {
                isSuccess = false;
            }
        }
        return isSuccess;
    }

    /**
     * Only banner items that are current, or whose start time is still ahead, have pictures
     * queued, so upcoming banners are fetched in advance. A picture is skipped when its entry is
     * null, its URL is empty or not HTTPS, or its file is already cached.
     */
    public final List<Future> submitPicDownloads(List<BannerItem> brandMarketsList,
        ExecutorService executorService) {
        List<Future> futureList = new ArrayList<>();
        for (BannerItem bannerItem : brandMarketsList) {
            if (bannerItem == null) {
                FilesLogger.e(TAG, "brand banner bannerCenter is null");
                continue;
            }
            if (BannerBase.isCurrentTimeInRange(bannerItem.getBeginTime(), bannerItem.getEndTime())
                || BannerBase.isBeforeStart(bannerItem.getBeginTime())) {
                List<PortalPicItem> portalList =
                    bannerItem.getPortalPicItems();
                // Items whose time window has passed are skipped entirely and none of their
                // pictures are queued.
                for (PortalPicItem portalPicItem : portalList) {
                    if (portalPicItem == null) {
                        FilesLogger.e(TAG,
                            "brand banner startDownloadPic portalPicItem is null.");
                        continue;
                    }
                    String portalPicItemUrl = portalPicItem.getUrl();
                    if (TextUtils.isEmpty(portalPicItemUrl)) {
                        FilesLogger.e(TAG,
                            "brand banner startDownloadPic portalPicItemUrl is null.");
                        continue;
                    }
                    if (!URLUtil.isHttpsUrl(portalPicItemUrl)) {
                        FilesLogger.e(TAG,
                            "brand banner portalPicItemUrl not https: " + portalPicItemUrl);
                        continue;
                    }
                    // isBannerPicCached also deletes a stale record whose file is gone, so the
                    // picture is queued again here.
                    if (isBannerPicCached(portalPicItemUrl)) {
                        continue;
                    }
                    Context context = AppContext2.getContext();
                    int randomNum = random.nextInt(10000);
                    long timeStamp = System.currentTimeMillis();
                    // The name is the URL's hashCode, the random number and the current millis,
                    // joined directly. For example, hash 123, random 42 and time 1000 give
                    // "123421000"; with picture name "a.png" the file becomes
                    // ".../fm_brand_market_banner_pic/123421000_a.png".
                    String fileName =
                        portalPicItemUrl.hashCode() + "" + randomNum + "" + timeStamp;
                    String picDownloadPath = getBannerDirPath(context) + "/"
                        + "fm_brand_market_banner_pic" + "/" + fileName
                        + "_" + portalPicItem.getName();
                    String portalPicItemType = portalPicItem.getType();
                    Future future = executorService.submit(new PicDownloadTask(picDownloadPath,
                        portalPicItemUrl, portalPicItemType, true));
                    futureList.add(future);
                }
            }
        }
        return futureList;
    }

    /**
     * Submits two tasks to TaskScheduler3, the position query with the given action and handler
     * and then a ConfigRequest2, and returns without waiting for either. Action 1 comes from
     * processOmConfig and the init request, action 2 from the refresh request.
     */
    public void startQueryTask(int action, Handler handler) {
        QueryHiCloudFMPositionMgrTask task = new QueryHiCloudFMPositionMgrTask(action, handler);
        TaskScheduler3.getInstance().execute(task);
        FilesLogger.i(TAG, "startTask QueryHiCloudFMPositionMgrTask start");
        ConfigRequest2 request = new ConfigRequest2();
        TaskScheduler3.getInstance().execute(request);
    }

    /**
     * Returns true on failure: only when appContext is null and AppContext2 still has no context.
     * A context found here is stored for later calls.
     */
    public final boolean ensureContext() {
        if (appContext == null) {
            appContext = AppContext2.getContext();
            if (appContext == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when more than 3600000 ms (one hour) has passed since the stored failure time. For
     * example, a failure 30 minutes ago gives false and blocks processOmConfig. With no context it
     * also returns false.
     */
    public boolean isOmConfigFailTimeExpired() {
        if (ensureContext()) {
            FilesLogger.e(TAG, "checkGetOMConfigFailTime context is null");
            return false;
        }
        long lastGetOMConfigFailTime = PrefsManager.getInstance()
            .getLong("HiCloudBrandFileMgrBanner_process_config_fail_time");
        long currentTime = System.currentTimeMillis();
        return currentTime - lastGetOMConfigFailTime > 3600000L;
    }

    /**
     * Resets the throttling and language state but deletes no files. Writing 0 as the last
     * processing time makes the next processOmConfig pass its 24-hour gate, and removing the
     * failure time affects the one-hour gate. Nothing happens when no context is available.
     */
    public void clearBannerSp() {
        if (AppContext2.getContext() != null) {
            FilesLogger.i(TAG, "clearHiCloudBrandFileMgrBannerSp");
            ConfigCacheUtil.clearDownloadTime("HiCloudBrandFileMgrBanner");
            PrefsManager.getInstance().remove("HiCloudBrandFileMgrBanner_process_config_fail_time");
            PrefsManager.getInstance().putLong("HiCloudBrandFileMgrBanner_process_om_config_time", 0L);
            PrefsManager.getInstance().putBoolean("HiCloudBrandFileMgrBanner_is_downloading", true);
            EncryptManager.getInstance().remove("HiCloudBrandFileMgrBanner_language_version");
            EncryptManager.getInstance().remove("HiCloudBrandFileMgrBanner_language_download");
        }
    }

    /**
     * Deletes the cached config JSON, the picture directory and the preference file that maps
     * picture URLs to paths, then clears the download time and the language version and flag
     * entries. The language XML file is left in place.
     */
    public void forceClearBannerCache() {
        if (ensureContext()) {
            FilesLogger.e(TAG, "forceClear brand banner context is null");
            return;
        }
        FilesLogger.i(TAG, "forceClear brand banner");
        String configFile = getBannerDirPath(appContext) + "/"
            + "HiCloudBrandFileMgrBanner.json";
        File file = new File(configFile);
        if (file.exists()) {
            boolean flag = file.delete();
            if (!flag) {
                FilesLogger.e(TAG, "brand banner file del failed");
            }
        } else {
            FilesLogger.e(TAG, "brand banner file not exist");
        }
        FileUtils2.deleteDir(getBannerDirPath(appContext) + "/fm_brand_market_banner_pic");
        PrefsUtil.clear(appContext, "fm_brand_market_banner_pic_info");
        ConfigCacheUtil.clearDownloadTime("HiCloudBrandFileMgrBanner");
        EncryptManager.getInstance().remove("HiCloudBrandFileMgrBanner_language_version");
        EncryptManager.getInstance().remove("HiCloudBrandFileMgrBanner_language_download");
    }

    /**
     * A download time of -1 means no config has been stored yet. An age over 86400000 ms (24
     * hours) triggers a full cache clear. For example, a download 25 hours ago clears everything,
     * and one 2 hours ago keeps it.
     */
    public final void clearExpiredConfig() {
        long lastDownloadTime = ConfigCacheUtil.getDownloadTime("HiCloudBrandFileMgrBanner");
        if (lastDownloadTime == -1L) {
            FilesLogger.e(TAG, "never dowload brand banner config");
            return;
        }
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastDownloadTime > 86400000L) {
            forceClearBannerCache();
        } else {
            FilesLogger.e(TAG, "brand banner config not need del");
        }
    }

    /**
     * Lazy holder for the singleton. The JVM initialises this class only when getInstance first
     * reads the field.
     */
    public static class InstanceHolder {
        public static BannerManager instance = new BannerManager();
    }

    /**
     * Same query as the refresh path, except it uses action 1. Set the handler with setHandler
     * first, otherwise null is passed.
     */
    public void initQueryBannerConfig() {
        FilesLogger.i(TAG, "initQueryBannerConfig");
        requestInitBannerConfig();
    }

    /**
     * Uses query action 2 with whatever handler is currently stored.
     */
    public void pullRefreshBannerConfig() {
        FilesLogger.i(TAG, "pullRefreshBannerConfig");
        requestRefreshBannerConfig();
    }

    public final void requestInitBannerConfig() {
        FilesLogger.i(TAG, "proInitBannerConfigIsChange");
        startQueryTask(1,
            handler);
    }

    public final void requestRefreshBannerConfig() {
        FilesLogger.i(TAG, "proRefreshBannerConfigIsChange");
        startQueryTask(2,
            handler);
    }

    /**
     * Looks up the local path recorded for the URL. The result is true only when that file exists.
     * A record pointing to a missing file is deleted, so the caller downloads the picture again.
     */
    public final boolean isBannerPicCached(String url) {
        Context context = AppContext2.getContext();
        String picPath = PrefsUtil.getString(context,
            "fm_brand_market_banner_pic_info", url, null);
        if (!TextUtils.isEmpty(picPath)) {
            File file = new File(picPath);
            if (file.exists()) {
                return true;
            } else {
                FilesLogger.e(TAG, "brand banner local pic file do not exist, "
                    + "SP record exist, url = " + url + " file path = " + picPath);
                PrefsUtil.remove(context, "fm_brand_market_banner_pic_info", url);
            }
        } else {
            FilesLogger.i(TAG, "brand banner SP pic record not exist");
        }
        return false;
    }

    /**
     * Thin wrapper around SpUtils that writes the path under the URL key.
     */
    public void putSpString(SharedPreferences sp, String url, String path) {
        SpUtils.putString(sp, url, path);
    }

    public ArrayList<String> getSpStringList(SharedPreferences sp, String key) {
        return SpUtils.getStringList(sp, key);
    }

    /**
     * read Banner configuration file
     * with the configuration of parsing Json as Object
     */
    public BannerConfig readBannerConfig() {
        // A missing file also clears the stored download time, so clearExpiredConfig treats the
        // config as never downloaded. A read or JSON parse failure is logged and returns null.
        String path = getBannerDirPath(AppContext2.getContext()) + "/"
            + "HiCloudBrandFileMgrBanner.json";
        File file = new File(path);
        boolean result = file.exists();
        if (!result) {
            FilesLogger.e(TAG, "configFile not exists");
            ConfigCacheUtil.clearDownloadTime("HiCloudBrandFileMgrBanner");
            return null;
        } else {
            try {
                String content = DeviceUtils.inputStreamToString(new FileInputStream(file));
                Gson gson = new Gson();
                return gson.fromJson(content, BannerConfig.class);
            } catch (Exception e) {
                FilesLogger.e(TAG, "getConfigFile failed : " + e.toString());
            }
        }
        return null;
    }

    /**
     * get the stored notice language version
     */
    public int getLanguageVersion() {
        // Stored in EncryptManager rather than the plain preferences. downloadLanguage compares it
        // with the version in the config, and forceClearBannerCache and clearBannerSp remove it.
        return EncryptManager.getInstance().getInt("HiCloudBrandFileMgrBanner_language_version");
    }

    /**
     * Base directory for the config JSON, the language XML and the picture folder; callers append
     * "/" and a name. The first non-empty value is cached in filesDirPath.
     */
    public final String getBannerDirPath(Context context) {
        if (TextUtils.isEmpty(filesDirPath)) {
            filesDirPath = context.getFilesDir() + "";
        }
        return filesDirPath;
    }

    /**
     * Returns null when the position config or its activity list is missing or empty, and
     * otherwise the result of buildActivityMap, which may itself be empty.
     */
    public Map<String, ActivityItem> getActivityMap() {
        BannerPositionConfig bannerSpacePositionConfig = SpacePositionManager.getInstance()
            .getSpacePositionConfig("fileMgr");
        if (bannerSpacePositionConfig == null) {
            FilesLogger.e(TAG, "bannerSpacePositionConfig is null");
            return null;
        }
        ActivityItem[] activities = bannerSpacePositionConfig.getActivities();
        if (activities == null || activities.length == 0) {
            FilesLogger.e(TAG,
                "BannerSpacePositionConfigActivity activities is null || activities.length == 0");
            return null;
        }
        FilesLogger.i(TAG,
            "getAvaRecentBannerListForBrand activities.length: " + activities.length);
        Map<String, ActivityItem> activityMap = buildActivityMap(activities);
        return activityMap;
    }

    /**
     * Builds 100 empty placeholder slots. Each fixed-priority card goes into slot priority-1, the
     * remaining cards fill the gaps in input order, and the unfilled slots are then dropped. For
     * example, a fixed card A with priority 2 and non-fixed cards B and C give [B, A, C]. The
     * input list is consumed along the way.
     */
    public ArrayList<ExtraInfo> getRecommendCards(
        ArrayList<ExtraInfo> resourceCompleteCards) {
        ArrayList<ExtraInfo> recommendCards = new ArrayList<ExtraInfo>();
        for (int i = 0; i < 100; i++) {
            recommendCards.add(new ExtraInfo());
        }
        moveFixedPriorityCards(resourceCompleteCards, recommendCards);
        fillEmptyCards(resourceCompleteCards, recommendCards);
        removeEmptyCards(recommendCards);
        FilesLogger.i(TAG, "getAvaRecentBannerListForBrand result recommendCards= "
            + recommendCards.size());
        return recommendCards;
    }

    /**
     * Handle all fixed priority cards and move them to recommendCards.
     */
    public final void moveFixedPriorityCards(ArrayList<ExtraInfo> resourceCompleteCards,
        ArrayList<ExtraInfo> recommendCards) {
        // After a removal, i is decremented so the element that shifted into position i is also
        // examined. Cards with priority above 100 stay in the input list and are later treated
        // like non-fixed cards.
        for (int i = 0; i < resourceCompleteCards.size(); i++) {
            ExtraInfo card = resourceCompleteCards.get(i);
            if (card == null) {
                FilesLogger.e(TAG, "card is null");
                continue;
            }
            int priority = card.getPriority();
            if (priority > 100) {
                FilesLogger.e(TAG, "priority more than MAX");
                continue;
            }
            boolean pic = card.isFixedPriority();
            if (pic) {
                String activityId = card.getActivityId();
                String activityType = card.getActivityType();
                FilesLogger.i(TAG, "fixed priority: " + priority + ", activityId: "
                    + activityId + ", activityType: " + activityType);
                // Priority 1 maps to slot 0. If two fixed cards share a priority, the later one
                // replaces the earlier, which has already been removed from the input list.
                recommendCards.set(priority - 1, resourceCompleteCards.get(i));
                resourceCompleteCards.remove(i);
                i--;
            }
        }
    }

    /**
     * Handle all non-fixed priority cards and replace vacant positions in recommendCards.
     */
    public final void fillEmptyCards(ArrayList<ExtraInfo> resourceCompleteCards,
        ArrayList<ExtraInfo> recommendCards) {
        // A slot counts as empty when its activity id is empty. Each empty slot takes the head of
        // the remaining input list, and the method stops once the list runs out. Cards left over
        // after slot 99 are not placed.
        for (int i = 0; i < recommendCards.size() && i < 100; i++) {
            ExtraInfo recommendCard = recommendCards.get(i);
            if (recommendCard == null) {
                FilesLogger.e(TAG, "recommendCard is null");
            } else if (TextUtils.isEmpty(recommendCard.getActivityId())) {
                if (resourceCompleteCards.size() <= 0) {
                    FilesLogger.w(TAG, "fillEmptyCards sort no card");
                    return;
                }
                ExtraInfo card = resourceCompleteCards.get(0);
                if (card != null) {
                    String activityId = card.getActivityId();
                    String activityType = card.getActivityType();
                    FilesLogger.i(TAG, "sort resourceCompleteCards, activityId: "
                        + activityId + ", activityType: " + activityType);
                    recommendCards.set(i, card);
                }
                // The head card is removed even when it is null, in which case the slot stays
                // empty and removeEmptyCards later drops it.
                resourceCompleteCards.remove(0);
            }
        }
    }

    /**
     * Remove recommendCards whose activityID is empty.
     */
    public final void removeEmptyCards(ArrayList<ExtraInfo> recommendCards) {
        // Decrementing i after a removal rechecks the element that shifted into this position.
        // Null entries are skipped and remain in the list.
        for (int i = 0; i < recommendCards.size() && i < 100; i++) {
            ExtraInfo recommendCard = recommendCards.get(i);
            if (recommendCard == null) {
                FilesLogger.e(TAG, "delEmptyCards recommendCard is null");
                continue;
            }
            if (TextUtils.isEmpty(recommendCard.getActivityId())) {
                recommendCards.remove(i);
                i--;
                continue;
            }
            FilesLogger.i(TAG, "delEmptyCards recommendCard.getActivityId()= "
                + recommendCard.getActivityId() + " recommendCard.getTitle(): "
                + recommendCard.getTitle());
        }
    }

    /**
     * map the centers info into a list of banner cards.
     * @param bannerCenters     the centers data config on OM.
     * @param context           the context of app
     */
    public ArrayList<ExtraInfo> getRecentBannerList(Context context,
        List<BannerItem> bannerCenters) {
        // Turns configured banner items into cards. It needs a non-empty language map and at least
        // one usable activity entry, and each item must match an activity id. Installed-package
        // and version checks apply to one kind of card; another kind needs an ad loaded within two
        // seconds, and the rest need local big and small pictures. Each card also needs a title.
        // Priority, fixed flag and activity type come from the matched activity.
        FilesLogger.i(TAG, "getAvaRecentBannerListForBrand start");
        if (bannerCenters == null || bannerCenters.size() <= 0) {
            return new ArrayList<>();
        }
        Map<String, String> languageStrMap = BannerBase.getLanguageStrMap(true);
        if (languageStrMap == null || languageStrMap.size() <= 0) {
            FilesLogger.e(TAG, "getAvaRecentBannerListForBrand languageStrMap is null");
            return new ArrayList<>();
        }
        BannerPositionConfig bannerSpacePositionConfig = SpacePositionManager.getInstance()
            .getSpacePositionConfig("fileMgr");
        if (bannerSpacePositionConfig == null) {
            FilesLogger.e(TAG, "bannerSpacePositionConfig is null");
            return new ArrayList<>();
        }
        ActivityItem[] activities = bannerSpacePositionConfig.getActivities();
        if (activities == null || activities.length == 0) {
            FilesLogger.e(TAG,
                "BannerSpacePositionConfigActivity activities is null || activities.length == 0");
            return new ArrayList<>();
        }
        FilesLogger.i(TAG,
            "getAvaRecentBannerListForBrand activities.length: " + activities.length);
        // Keyed by activity id, with at most one activity per priority from 1 to 100. Items whose
        // id is not a key are skipped below.
        Map<String, ActivityItem> sortActivities = buildActivityMap(activities);
        if (isActivityMapEmpty(sortActivities)) {
            FilesLogger.e(TAG,
                "BannerSpacePositionConfigActivity resourceCompleteCards data error");
            return new ArrayList<>();
        }
        FilesLogger.i(TAG, "getAvaRecentBannerListForBrand sortActivities.size():"
            + sortActivities.size());
        // Reset the ad id and ad before the items are scanned, and again for each item.
        adId = "";
        nativeAd = null;
        ArrayList<ExtraInfo> recentOperatorList = new ArrayList<>();
        FilesLogger.i(TAG, "getAvaRecentBannerListForBrand bannerCenterList.size():"
            + bannerCenters.size());

        // Reset at the start of every item so that an earlier item's ad id or ad never attaches to
        // a later card.
        for (BannerItem bannerItem : bannerCenters) {
            adId = "";
            nativeAd = null;
            FilesLogger.i(TAG, "getAvaRecentBannerListForBrand activityId = "
                + bannerItem.getActivityId());
            if (!sortActivities.containsKey(bannerItem.getActivityId())) {
                FilesLogger.i(TAG,
                    "!sortActivities.containsKey(bannerItem.getActivityId()");
                continue;
            }
            ActivityItem sortActivityItem = sortActivities.get(bannerItem.getActivityId());
            if (sortActivityItem == null) {
                FilesLogger.i(TAG,
                    "sortActivities.get(bannerItem.getActivityId() == null");
                continue;
            }
            int priority = sortActivityItem.getPriority();
            boolean isPic = sortActivityItem.isFixedPriority();
            String activityType = sortActivityItem.getActivityType();

            // With both package name and version present, the installed version is checked against
            // the configured rule. With only a package name, the package merely has to be
            // installed. With no package name, or no info at all, the item is not filtered here.
            if (bannerItem.isKaCard()) {
                FilesLogger.i(TAG, "getAvaRecentBannerListForBrand bannerItem.isKaCard()");
                KaCardInfo kaCardInfo = bannerItem.getKaInfo();
                if (kaCardInfo != null) {
                    if (!TextUtils.isEmpty(kaCardInfo.getPackageName())
                        && !TextUtils.isEmpty(kaCardInfo.getVersion())) {
                        Context context2 = AppContext2.getContext();
                        if (!isKaValid(context2, kaCardInfo.getPackageName(),
                            kaCardInfo.getOperator(),
                            NumberParser.parseInt(kaCardInfo.getVersion()))) {
                            FilesLogger.i(TAG, "isKaValid ka version not valid");
                            continue;
                        }
                    } else if (!TextUtils.isEmpty(kaCardInfo.getPackageName())
                        && TextUtils.isEmpty(kaCardInfo.getVersion())) {
                        // getPackageInfo throws when the package is not installed, and the catch
                        // below then skips the item.
                        try {
                            PackageInfo packageInfo =
                                context.getPackageManager().getPackageInfo(
                                    kaCardInfo.getPackageName(), 16384);
                            if (packageInfo == null) {
                                continue;
                            }
                        } catch (Exception e) {
                            FilesLogger.e(TAG,
                                "checkPackageName exception." + e.toString());
                            continue;
                        }
                    }
                }
            }

            // The item needs a non-null activity id, its ad info and a non-empty ad id, or it is
            // skipped. The ad is loaded on another thread and reports back through a main-looper
            // handler, and only a success report lets the item continue.
            if (bannerItem.isPpsCard()) {
                FilesLogger.i(TAG, "getAvaRecentBannerListForBrand bannerItem.isPpsCard()");
                PpsAdInfo ppsAdInfo = bannerItem.getPpsInfo();
                if (bannerItem.getActivityId() != null && ppsAdInfo != null) {
                    adId = ppsAdInfo.getAdId();
                    if (TextUtils.isEmpty(adId)) {
                        continue;
                    }
                } else {
                    continue;
                }
                FilesLogger.i(TAG, "load Ad succee, adId = " + adId);
                ExecutorService adsForGuideTask = Executors.newFixedThreadPool(3);
                final CountDownLatch latch = new CountDownLatch(1);
                // Reset before each load so that a timeout, when the handler never runs, leaves
                // the state at -1 and the item is skipped.
                adLoadState = -1;
                try {
                    Future<?> future = adsForGuideTask.submit(new InitFocusAdLoaderTask(context,
                        adId, new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            // Message 222 carries the INativeAd in msg.obj and sets the state to
                            // 0. Message 111 and any other code set the state to 1. Every branch
                            // counts the latch down.
                            switch (msg.what) {
                                case 111: {
                                    FilesLogger.i(TAG, "InitFocusAdloaderTask msg check fail");
                                    adLoadState = 1;
                                    latch.countDown();
                                    break;
                                }
                                case 222: {
                                    INativeAd nativeAdtemp = (INativeAd) msg.obj;
                                    nativeAd = nativeAdtemp;
                                    FilesLogger.i(TAG,
                                        "InitFocusAdloaderTask msg check success");
                                    adLoadState = 0;
                                    latch.countDown();
                                    break;
                                }
                                default: {
                                    FilesLogger.i(TAG, "InitFocusAdloaderTask msg not satify");
                                    adLoadState = 1;
                                    latch.countDown();
                                    break;
                                }
                            }
                        }
                    }));
                    FilesLogger.i(TAG, "load Ad succee, future = " + future);
                } catch (Exception exception) {
                    FilesLogger.d(TAG, "InitFocusAdloaderTask executor.submit(adsForGuideTask)"
                        + " Exception" + exception.toString());
                }
                // Shutting down after the single submit lets the loader task finish but accepts no
                // further work.
                adsForGuideTask.shutdown();
                try {
                    // Waits at most 2 seconds. On timeout the state stays -1 and the item is
                    // skipped.
                    boolean result = latch.await(2, TimeUnit.SECONDS);
                    if (!result) {
                        FilesLogger.d(TAG, "InitFocusAdloaderTask wait not finish");
                    }
                } catch (InterruptedException e) {
                    FilesLogger.w(TAG, "InitFocusAdloaderTask syncLock wait catch "
                        + "InterruptedException.");
                }
                FilesLogger.i(TAG, "InitFocusAdloaderTask end, check pps ad result = "
                    + adLoadState);
                if (adLoadState != 0) {
                    continue;
                }
            }

            String pictureInfoUrl_big = null;
            String pictureInfoUrl_small = null;
            String pictureShouyeUrl = null;
            String pictureInfoUrl_jiaobiao = null;
            String pictureInfoUrl_jinwei = null;
            String pictureInfoUrl_xiaomu = null;
            // Pictures are looked up only when the item has no ad info, so ad-backed cards carry
            // no picture paths. Types map as 2 to shouye, 0 to jiaobiao, 3 to jinwei and 1 to
            // xiaomu. Only the big and small paths are required.
            if (bannerItem.getPpsInfo() == null) {
                pictureShouyeUrl = getBannerPicPathByType(bannerItem, 2);
                pictureInfoUrl_jiaobiao =
                    getBannerPicPathByType(bannerItem, 0);
                pictureInfoUrl_jinwei = getBannerPicPathByType(bannerItem, 3);
                pictureInfoUrl_xiaomu = getBannerPicPathByType(bannerItem, 1);
                pictureInfoUrl_big = getBannerPicPath(bannerItem);
                pictureInfoUrl_small = getBannerBitmapPath(bannerItem);
                if (TextUtils.isEmpty(pictureInfoUrl_big)
                    || TextUtils.isEmpty(pictureInfoUrl_small)) {
                    FilesLogger.e(TAG, "getAvaRecentBannerListForBrand bitmap url is null, "
                        + "ActivityId = " + bannerItem.getActivityId());
                    continue;
                }
            }

            ExtraInfo recentOperator = new ExtraInfo();
            recentOperator.setActivityId(bannerItem.getActivityId());
            recentOperator.setKaInfo(bannerItem.getKaInfo());
            recentOperator.setPpsInfo(bannerItem.getPpsInfo());
            recentOperator.setLinkInfo(bannerItem.getLinkInfo());
            // Set only when the ad step above filled them in, so non-ad cards keep the ExtraInfo
            // defaults.
            if (!TextUtils.isEmpty(adId)) {
                recentOperator.setAdId(adId);
            }
            if (nativeAd != null) {
                recentOperator.setNativeAd(nativeAd);
            }

            recentOperator.setBigPicturePath(pictureInfoUrl_big);
            recentOperator.setSmallPicturePath(pictureInfoUrl_small);
            recentOperator.setShouyePicturePath(pictureShouyeUrl);
            recentOperator.setJiaobiaoPicturePath(pictureInfoUrl_jiaobiao);
            recentOperator.setJinweiPicturePath(pictureInfoUrl_jinwei);
            recentOperator.setXiaomuPicturePath(pictureInfoUrl_xiaomu);

            FilesLogger.i(TAG, "getAvaRecentBannerListForBrand bannerItem.getTitle()= "
                + bannerItem.getTitle());
            // An ad-backed card takes its title from the loaded ad and is dropped when there is no
            // ad or no title. Other cards look the title key up in the language map and are
            // dropped when nothing is found.
            if (bannerItem.isPpsCard()) {
                if (nativeAd == null || nativeAd.getTitle() == null) {
                    continue;
                }
                FilesLogger.i(TAG,
                    "getAvaRecentBannerListForBrand ad.getTitle()= " + nativeAd.getTitle());
                recentOperator.setTitle(nativeAd.getTitle());
            } else {
                String title = BannerUtil.getLanguageString(languageStrMap, bannerItem.getTitle(), true);
                if (TextUtils.isEmpty(title)) {
                    FilesLogger.e(TAG, "getAvaRecentBannerListForBrand title is null, "
                        + "activityId = " + bannerItem.getActivityId());
                    continue;
                }
                recentOperator.setTitle(title);
            }

            // Unlike the title, an empty abstract does not drop the card.
            String abstractContent = BannerUtil.getLanguageString(languageStrMap,
                bannerItem.getAbstractContent(), true);
            recentOperator.setAbstractContent(abstractContent);

            recentOperator.setLinkType(bannerItem.getLinkInfo().getLinkType());
            // Copied from the matched activity entry rather than the banner item, which is what
            // getRecommendCards uses for slot placement.
            recentOperator.setFixedPriority(isPic);
            recentOperator.setPriority(priority);
            recentOperator.setActivityType(activityType);

            recentOperatorList.add(recentOperator);
        }
        FilesLogger.i(TAG, "getAvaRecentBannerListForBrand result recentOperatorList= "
            + recentOperatorList.size());
        return recentOperatorList;
    }

    /**
     * build an activity map.
     * @param activities array of ActivityItem.
     */
    public final Map<String, ActivityItem> buildActivityMap(ActivityItem[] activities) {
        // Scans priorities 1 to 100 and, for each one, keeps the first valid activity of one of
        // the two accepted types, then breaks. A campaign-center activity is keyed by its type
        // string instead of its id. For example, X (priority 3, brand), Y (priority 3, brand) and
        // Z (priority 1, campaign) give keys "campaign_activitie_center" for Z and X's id for X; Y
        // is dropped. Priorities outside 1 to 100 are never included.
        Map<String, ActivityItem> sortActivities = new HashMap<>();
        for (int priority = 1; priority <= 100; priority++) {
            for (ActivityItem activity : activities) {
                if (activity == null) {
                    FilesLogger.e(TAG, "activity is null");
                    continue;
                }
                if (priority != activity.getPriority()) {
                    continue;
                }
                String activityType = activity.getActivityType();
                if (TextUtils.isEmpty(activityType)) {
                    FilesLogger.e(TAG, "activityType is isEmpty");
                    continue;
                }
                String activityId = activity.getActivityId();
                if ("campaign_activitie_center".equals(activityType)) {
                    activityId = activityType;
                }
                if (TextUtils.isEmpty(activityId)) {
                    FilesLogger.e(TAG,
                        "getResourceCompleteCards activityId is isEmpty");
                    continue;
                }
                if (activityType.equals("cloud_brand_markets")
                    || "campaign_activitie_center"
                    .equals(activityType)) {
                    // A HashMap keeps no order, so the priority loop only decides which activity
                    // wins each priority. Two priorities mapping to the same key leave the later
                    // one.
                    sortActivities.put(activityId, activity);
                    break;
                } else {
                    FilesLogger.e(TAG,
                        "activityType is not BRAND_MARKETS/CAMPAIGN_CENTER");
                    continue;
                }
            }
        }
        return sortActivities;
    }

    public final boolean isActivityMapEmpty(Map<String, ActivityItem> sortActivities) {
        return sortActivities == null || sortActivities.size() <= 0;
    }

    /**
     * False when the context is null, when the package lookup throws (for example, the package is
     * not installed) or when the version rule fails. Otherwise the installed versionCode is passed
     * to compareVersionCode.
     */
    public final boolean isKaValid(Context context, String packageName,
        int operator, int onmVersion) {
        if (context == null) {
            FilesLogger.w(TAG, "isKaValid context is null");
            return false;
        }
        FilesLogger.d(TAG, "isKaValid packageName: " + packageName
            + "  operator: " + operator
            + "  version: " + onmVersion);

        boolean checkResult = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                packageName, 16384);
            if (packageInfo != null) {
                int localVesrion = packageInfo.versionCode;
                FilesLogger.i(TAG, "localVesrion: " + localVesrion);
                checkResult = compareVersionCode(operator, onmVersion,
                    false, localVesrion);
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "checkKaVersion exception." + e.toString());
        }
        FilesLogger.d(TAG, "checkKaVersion result:" + checkResult);
        return checkResult;
    }

    /**
     * Operators 1 to 6 test the installed version against the configured one as ==, >, >=, <, <=
     * and !=. An unknown operator returns the checkResult passed in, which isKaValid sets to
     * false. For example, operator 3 with configured 100 and installed 120 gives true.
     */
    public final boolean compareVersionCode(int operator, int onmVersion,
        boolean checkResult, int localVesrion) {
        switch (operator) {
            case 1:
                checkResult = localVesrion == onmVersion ? true : checkResult;
                return checkResult;
            case 2:
                checkResult = localVesrion > onmVersion ? true : checkResult;
                return checkResult;
            case 3:
                checkResult = localVesrion >= onmVersion ? true : checkResult;
                return checkResult;
            case 4:
                checkResult = localVesrion < onmVersion ? true : checkResult;
                return checkResult;
            case 5:
                checkResult = localVesrion <= onmVersion ? true : checkResult;
                return checkResult;
            case 6:
                checkResult = localVesrion != onmVersion ? true : checkResult;
                return checkResult;
            default:
                return checkResult;
        }
    }

    /**
     * No ranges means no restriction. Null entries are skipped, and the first non-null entry alone
     * decides the result, so later ranges are never consulted. Bounds are inclusive: a
     * non-negative comparison against the minimum and a non-positive one against the maximum count
     * as inside. An entry with both bounds empty passes, and a list of only null entries gives
     * false.
     */
    public boolean isRomVersionInRange(ValueRange[] romVersons) {
        if (romVersons == null || romVersons.length == 0) {
            return true;
        }
        String curEmuiVersion = DeviceUtils.getEmuiVersion();
        FilesLogger.i(TAG, "curEmuiVersion: " + curEmuiVersion);
        for (ValueRange version : romVersons) {
            if (version == null) {
                FilesLogger.e(TAG, "version is null");
                continue;
            }
            String minVersion = version.getMinValue();
            String maxVersion = version.getMaxValue();
            if (!TextUtils.isEmpty(minVersion) && !TextUtils.isEmpty(maxVersion)) {
                int resultMin = DeviceUtils.compareVersion(curEmuiVersion, minVersion);
                int resultMax = DeviceUtils.compareVersion(curEmuiVersion, maxVersion);
                if (resultMin >= 0 && resultMax <= 0) {
                    return true;
                } else {
                    return false;
                }
            }
            if (!TextUtils.isEmpty(minVersion) && TextUtils.isEmpty(maxVersion)) {
                int resultMin = DeviceUtils.compareVersion(curEmuiVersion, minVersion);
                if (resultMin >= 0) {
                    return true;
                } else {
                    return false;
                }
            }
            if (TextUtils.isEmpty(minVersion) && !TextUtils.isEmpty(maxVersion)) {
                int resultMax = DeviceUtils.compareVersion(curEmuiVersion, maxVersion);
                if (resultMax <= 0) {
                    return true;
                } else {
                    return false;
                }
            }
            if (TextUtils.isEmpty(minVersion) && TextUtils.isEmpty(maxVersion)) {
                return true;
            }
        }
        return false;
    }

    /**
     * get banner item list from the configuration of json
     */
    public List<BannerItem> getAvailableBannerList() {
        // Returns null when no config file could be read, but an empty list when the config lacks
        // brand markets. Callers can tell the two cases apart.
        FilesLogger.i(TAG, "getAvaliableBannerList");
        BannerConfig hiCloudBrandBanners = readBannerConfig();
        if (hiCloudBrandBanners == null) {
            FilesLogger.e(TAG, "getAvaliableBannerList hiCloudBrandBanners is null");
            return null;
        }
        BrandMarketList brandMarkets = hiCloudBrandBanners.getBrandMarkets();
        if (brandMarkets == null) {
            FilesLogger.e(TAG, "getAvaliableBannerList brandMarkets is null");
            return new ArrayList<>();
        }
        List<BannerItem> brandMarketsList = filterAvailableBanners(brandMarkets.getBannerItems());
        FilesLogger.d(TAG, "getAvaliableBannerList = " + brandMarketsList);
        return brandMarketsList;
    }

    /**
     * filter the available banner items for the given banner item list
     * @param brandMarketsList   banner item list
     */
    public List<BannerItem> filterAvailableBanners(List<BannerItem> brandMarketsList) {
        // Uses DeviceUtils.isInTimeRange, whereas picture downloads also accept items that have
        // not started yet. A banner can therefore have cached pictures before it appears in this
        // list.
        FilesLogger.i(TAG, "getAvaliableBanersListForBrand start");
        List<BannerItem> filterAvailableBannerList = new ArrayList<>();
        if (brandMarketsList == null) {
            return filterAvailableBannerList;
        }
        for (BannerItem brandMarket : brandMarketsList) {
            if (brandMarket == null) {
                FilesLogger.e(TAG, "getAvaliableBanersListForBrand brandMarket is null");
                continue;
            }
            boolean isVersionOk = isRomVersionInRange(brandMarket.getRomVersions());
            if (!isVersionOk) {
                FilesLogger.w(TAG, "rom version not in range");
                continue;
            }

            boolean isTimeOk =
                DeviceUtils.isInTimeRange(brandMarket.getBeginTime(), brandMarket.getEndTime());
            if (!isTimeOk) {
                FilesLogger.w(TAG, "time not in range");
                continue;
            }
            filterAvailableBannerList.add(brandMarket);
        }
        return filterAvailableBannerList;
    }

    /**
     * get the stored notice language download flag.
     */
    public boolean isLanguageDownloaded() {
        // A false flag, with an up-to-date version, makes downloadLanguage run the language task
        // with command 5 again.
        return EncryptManager.getInstance().getBoolean(
            "HiCloudBrandFileMgrBanner_language_download");
    }

    /**
     * Builds one campaign-center card. It requires a campaign banner, an activity map, non-empty
     * big and small picture URLs and existing local files for both. The other four picture paths
     * are converted but not checked. Priority and the fixed flag are copied only when the map
     * holds the campaign-center key; otherwise the ExtraInfo defaults remain.
     */
    public ExtraInfo getCampaignCenterBanner(Context context) {
        CampaignBanner campaignBanner = CampaignCenterManager.getInstance().getCampaignBanner(4,
            context);
        if (campaignBanner == null) {
            FilesLogger.e(TAG, "getCampaignCenterBanner is null");
            return null;
        }
        Map<String, ActivityItem> activityMap = getActivityMap();
        if (activityMap == null) {
            FilesLogger.e(TAG, "getCampaignActivityCenterObject actMap not exists");
            return null;
        }
        ExtraInfo campaignActivityCenterObject = new ExtraInfo();
        String abstractContent = CampaignCenterManager.getInstance().getCampaignTitle();
        campaignActivityCenterObject.setTitle(abstractContent);
        campaignActivityCenterObject.setActivityId(
            "campaign_activitie_center");
        campaignActivityCenterObject.setActivityType(
            "campaign_activitie_center");
        campaignActivityCenterObject.setCampaignId(campaignBanner.getCampaignId());
        String pictureInfoUrl_shouye =
            BannerUtil.getCampaignPicUrlByType(campaignBanner.getPictures(),
                2);
        String pictureInfoUrl_jiaobiao =
            BannerUtil.getCampaignPicUrlByType(campaignBanner.getPictures(),
                0);
        String pictureInfoUrl_jinwei =
            BannerUtil.getCampaignPicUrlByType(campaignBanner.getPictures(),
                3);
        String pictureInfoUrl_xiaomu =
            BannerUtil.getCampaignPicUrlByType(campaignBanner.getPictures(),
                1);
        String pictureInfoUrl_big =
            BannerUtil.getCampaignBigPicUrl(campaignBanner.getPictures());
        String pictureInfoUrl_small =
            BannerUtil.getCampaignSmallPicUrl(campaignBanner.getPictures());
        if (TextUtils.isEmpty(pictureInfoUrl_big)
            || TextUtils.isEmpty(pictureInfoUrl_small)) {
            FilesLogger.e(TAG, "getCampaignCenterBanner bitmap url is null");
            return null;
        }
        // Converts the URLs to local paths before the existence check, so the check is against
        // files on disk, not URLs.
        pictureInfoUrl_big =
            CampaignCenterManager.getInstance().getLocalPicturePath(pictureInfoUrl_big);
        pictureInfoUrl_small =
            CampaignCenterManager.getInstance().getLocalPicturePath(pictureInfoUrl_small);
        File fileBig = new File(pictureInfoUrl_big);
        File fileSmall = new File(pictureInfoUrl_small);
        if (!fileBig.exists() || !fileSmall.exists()) {
            FilesLogger.e(TAG, "getCampaignActivityCenterObject pictures not exists");
            return null;
        }
        campaignActivityCenterObject.setBigPicturePath(pictureInfoUrl_big);
        campaignActivityCenterObject.setSmallPicturePath(pictureInfoUrl_small);
        campaignActivityCenterObject.setShouyePicturePath(
            CampaignCenterManager.getInstance().getLocalPicturePath(pictureInfoUrl_shouye));
        campaignActivityCenterObject.setJiaobiaoPicturePath(
            CampaignCenterManager.getInstance().getLocalPicturePath(pictureInfoUrl_jiaobiao));
        campaignActivityCenterObject.setJinweiPicturePath(
            CampaignCenterManager.getInstance().getLocalPicturePath(pictureInfoUrl_jinwei));
        campaignActivityCenterObject.setXiaomuPicturePath(
            CampaignCenterManager.getInstance().getLocalPicturePath(pictureInfoUrl_xiaomu));
        campaignActivityCenterObject.setLinkInfo(
            CampaignCenterManager.getInstance().getLinkInfo(4));
        ActivityItem activityItem = activityMap
            .get("campaign_activitie_center");
        if (activityItem != null) {
            campaignActivityCenterObject.setPriority(activityItem.getPriority());
            campaignActivityCenterObject.setFixedPriority(activityItem.isFixedPriority());
        }
        return campaignActivityCenterObject;
    }

    /**
     * Finds the big-picture URL among the item's pictures and returns the local path recorded
     * under that URL, or null when there is no record. The file itself is not checked.
     */
    public String getBannerPicPath(BannerItem bannerItem) {
        String param = BannerUtil.getBannerBigPicUrl(bannerItem.getPortalPicItems());
        String picturePath =
            PrefsUtil.getString(AppContext2.getContext(),
                "fm_brand_market_banner_pic_info", param, null);
        return picturePath;
    }

    /**
     * Same lookup as getBannerPicPath, but for the small-picture URL.
     */
    public String getBannerBitmapPath(BannerItem bannerItem) {
        String param = BannerUtil.getBannerSmallPicUrl(bannerItem.getPortalPicItems());
        String picturePath =
            PrefsUtil.getString(AppContext2.getContext(),
                "fm_brand_market_banner_pic_info", param, null);
        FilesLogger.i(TAG, "brand banner getBannerBitmap picturePath =" + picturePath);
        return picturePath;
    }

    /**
     * Same lookup for the picture of the given type, as used for the shouye, jiaobiao, jinwei and
     * xiaomu paths.
     */
    public String getBannerPicPathByType(BannerItem bannerItem, int type) {
        String param = BannerUtil.getBannerPicUrlByType(bannerItem.getPortalPicItems(), type);
        String picturePath =
            PrefsUtil.getString(AppContext2.getContext(),
                "fm_brand_market_banner_pic_info", param, null);
        FilesLogger.i(TAG, "brand banner getBannerBitmap picturePath =" + picturePath);
        return picturePath;
    }

    /**
     * With no cached config file, it clears the download time and, when bException is true, also
     * starts processOmConfig, which still applies its own gates; it returns false in both cases.
     * Otherwise it parses the JSON and returns the result of the language and picture downloads. A
     * parse or read failure returns false.
     */
    public boolean parseDownloadConfig(Context context, boolean bException) {
        FilesLogger.i(TAG, "parseDownloadConfig");
        if (context == null) {
            FilesLogger.e(TAG, "checkConfigExistAndDownload context is null.");
            return false;
        }
        String configFilePath = getBannerDirPath(context) + "/"
            + "HiCloudBrandFileMgrBanner.json";
        File configFile = new File(configFilePath);
        if (!configFile.exists()) {
            ConfigCacheUtil.clearDownloadTime("HiCloudBrandFileMgrBanner");
            if (bException) {
                ConfigCacheUtil.clearDownloadTime("HiCloudBrandFileMgrBanner");
                BannerManager mBannerManager = BannerManager.getInstance();
                mBannerManager.processOmConfig();
            }
            return false;
        }
        try {
            String content = DeviceUtils.inputStreamToString(new FileInputStream(configFile));
            Gson gson = new Gson();
            BannerConfig config = gson.fromJson(content, BannerConfig.class);
            return processParseConfig(config);
        } catch (Exception exception) {
            FilesLogger.e(TAG, "parseDownloadConfig failed : " + exception.toString());
            return false;
        }
    }

    public void runBannerLoadTask() {
        // Android throws when executeOnExecutor is called on a task that is running or has
        // finished. This check skips only the running case.
        AsyncTask loadTask = BannerLoadTask.getInstance();
        if (!AsyncTask.Status.RUNNING.equals(loadTask.getStatus())) {
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void runBannerSyncTask() {
        // Same guard as runBannerLoadTask, applied to the sync task.
        AsyncTask syncTask = BannerSyncTask.getInstance();
        if (!AsyncTask.Status.RUNNING.equals(syncTask.getStatus())) {
            syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Stored for the init and refresh queries, so it must be set before initQueryBannerConfig or
     * pullRefreshBannerConfig is called for results to reach it.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
