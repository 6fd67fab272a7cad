/*
 * Keeps a process-wide recommendation config, parsed with Gson from a JSON file in the app's files
 * directory and cached in a volatile field, and uses it to decide whether recommendations or their
 * card are switched on and which ad ids to use. Reads go from getConfigFromFile through
 * getAppRecommendList, which turns every missing level into an empty list, into the selector or
 * the switch checks. Refreshes go to TaskScheduler3 as a PostConfigTask with code 1 or 2 and the
 * stored handler. processOMConfig posts only after the network and one-hour retry checks, and only
 * after dropping a config older than a day.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class AppRecommendManager {
    private static final String HICLOUDFMAPPRECOMMEND = "HiCloudFMAppRecommend";
    private static final String PROCESS_CONFIG_FAIL_TIME = "HiCloudFMAppRecommend_process_config_fail_time";
    private static final String PROCESS_OM_CONFIG_TIME = "HiCloudFMAppRecommend_process_om_config_time";
    private static final String SP_IS_DOWNLOADING = "HiCloudFMAppRecommend_is_downloading";
    /**
     * Parsed config shared across threads. getConfigFromFile fills it and forceClear resets it to
     * null; it is volatile so a reference written on one thread is seen by readers on others.
     */
    public volatile AppRecommendConfig appRecommendConfig;
    /**
     * Set on the first getCacheDir call and reused afterwards, so the first context passed in
     * fixes the directory.
     */
    public String cachePath;
    public boolean hiCloudLoggedIn;
    public Handler handler = null;
    /**
     * Filled by addAdIds and handed to the selector in getValidAdIds; a plain unsynchronized list
     * that keeps duplicates until clearAdIds.
     */
    public List<String> adIds = new ArrayList<String>();
    public Context appContext = AppContext2.getContext();

    /**
     * Holder idiom: the instance is created when SingletonHolder is first initialised, on the
     * first getInstance call, and class initialisation runs once.
     */
    public static class SingletonHolder {
        public static AppRecommendManager instance = new AppRecommendManager();
    }

    public static AppRecommendManager getInstance() {
        return SingletonHolder.instance;
    }

    public void setHiCloudLoggedIn(boolean hiCloudLogin) {
        FilesLogger.info("FMAppRecommendManager", "refresh hidisk login state: " + hiCloudLogin);
        this.hiCloudLoggedIn = hiCloudLogin;
    }

    /**
     * Lists that DeviceUtils.isListEmpty reports as empty are skipped; others are appended as they
     * are, duplicates included.
     */
    public void addAdIds(List<String> adIds) {
        if (!DeviceUtils.isListEmpty(adIds)) {
            this.adIds.addAll(adIds);
        }
    }

    /**
     * Returns the backing list itself, so a caller's changes show up in later selections.
     */
    public List<String> getAdIds() {
        return this.adIds;
    }

    public void clearAdIds() {
        this.adIds.clear();
    }

    public List<String> getAvailableAdIds() {
        FilesLogger.info("FMAppRecommendManager", "getAvailableAdIds");
        return getValidAdIds(false);
    }

    public List<String> getForcedAdIds() {
        return getValidAdIds(true);
    }

    /**
     * Lets AppRecommendSelector pick one entry using the force flag, the login state and the
     * collected ad ids, then returns that entry's advert ids without null or empty strings. If no
     * entry is picked, it returns a new empty list. Example: if getAdvertIdSplitList returns ["a",
     * "", "b"], the filter keeps ["a", "b"].
     */
    public final List<String> getValidAdIds(boolean bIsForce) {
        FilesLogger.info("FMAppRecommendManager", "getValidAdIdsWithFirstAppRecommend");
        List<AppRecommend> appRecommondList = getAppRecommendList();
        AppRecommend recommend = AppRecommendSelector.select(appRecommondList, bIsForce, this.hiCloudLoggedIn, getAdIds());
        if (recommend == null) {
            FilesLogger.info("FMAppRecommendManager", "firstAppRecommend is null");
            return new ArrayList<>();
        }
        List<String> tmpList = recommend.getAdvertIdSplitList();
        List<String> adIdList = tmpList.stream().filter(obj -> isNonEmpty(obj)).collect(Collectors.toList());
        FilesLogger.info("FMAppRecommendManager", "adIdList: " + adIdList.toString());
        return adIdList;
    }

    /**
     * With restFlag false, a cached config is returned as is; the file is read only when restFlag
     * is true or nothing is cached. A missing file clears the cache entry and returns null but
     * leaves the cached field untouched. A read or parse error returns whatever was cached before.
     */
    public AppRecommendConfig getConfigFromFile(boolean restFlag) {
        FilesLogger.info("FMAppRecommendManager", "getConfigFromFile needRestConfig = " + restFlag + ", appRecommendConfig = " + this.appRecommendConfig);
        if (restFlag || this.appRecommendConfig == null) {
            // Uses AppContext2 here while other methods pass appContext; either way getCacheDir
            // keeps the first path it built.
            String cacheDir = getCacheDir(AppContext2.getContext()) + "/HiCloudFMAppRecommend.json";
            File configFile = new File(cacheDir);
            if (configFile.exists()) {
                try {
                    FileInputStream inputStream = new FileInputStream(configFile);
                    String json = DeviceUtils.readStream(inputStream);
                    AppRecommendConfig config = new Gson().fromJson(json, AppRecommendConfig.class);
                    // Caching the result lets later calls with restFlag false skip the file.
                    this.appRecommendConfig = config;
                    return config;
                } catch (Exception e) {
                    FilesLogger.error("FMAppRecommendManager", "getConfigFile failed : " + e.toString());
                    return this.appRecommendConfig;
                }
            } else {
                FilesLogger.error("FMAppRecommendManager", "configFile not exists");
                ConfigCacheUtil.clear(HICLOUDFMAPPRECOMMEND);
                return null;
            }
        }
        return this.appRecommendConfig;
    }

    /**
     * A missing config, a missing response, or a null or empty list each yield a fresh empty list,
     * so callers need only an isEmpty check.
     */
    public final List<AppRecommend> getAppRecommendList() {
        FilesLogger.info("FMAppRecommendManager", "getAppRecommendList");
        AppRecommendConfig hiCloudAppRecommonds = getConfigFromFile(false);
        if (hiCloudAppRecommonds == null) {
            FilesLogger.error("FMAppRecommendManager", "getAppRecommendList hiCloudAppRecommonds is null");
            return new ArrayList<>();
        }
        AppRecommendResponse appRecommendResponses = hiCloudAppRecommonds.getAppRecommendResponse();
        if (appRecommendResponses == null) {
            FilesLogger.error("FMAppRecommendManager", "getAppRecommendList sceneNotices is null");
            return new ArrayList<>();
        }
        List<AppRecommend> appRecommendList = appRecommendResponses.getAppRecommends();
        if (appRecommendList == null || appRecommendList.isEmpty()) {
            FilesLogger.error("FMAppRecommendManager", "getAppRecommendList appRecommendList is null");
            return new ArrayList<>();
        }
        return appRecommendList;
    }

    /**
     * True only when one entry has both isShow and isShowCard equal to 1; the loop stops at the
     * first such entry. Example: entries {isShow 1, card 0} and {isShow 0, card 1} give false,
     * because the second entry's card flag is never read.
     */
    public boolean isRecommendCardOn() {
        boolean isCardShow = false;
        boolean isAppShow = false;
        List<AppRecommend> appRecommondList = getAppRecommendList();
        if (appRecommondList.isEmpty()) {
            FilesLogger.error("FMAppRecommendManager", "isShowRecommendCardOn appRecommondList is empty");
            return false;
        }
        for (AppRecommend appRecommend : appRecommondList) {
            int cardSwitch = appRecommend.getIsShow();
            if (cardSwitch == 1) {
                isAppShow = true;
                int isSwitch = appRecommend.getIsShowCard();
                if (isSwitch == 1) {
                    isCardShow = true;
                    break;
                }
            }
        }
        FilesLogger.info("FMAppRecommendManager", "isShowRecommendCardOn flag = " + isCardShow);
        return isCardShow && isAppShow;
    }

    /**
     * True as soon as any entry has isShow equal to 1; false for an empty list.
     */
    public boolean isRecommendOn() {
        FilesLogger.info("FMAppRecommendManager", "isShowRecommendOn");
        List<AppRecommend> appRecommondList = getAppRecommendList();
        if (appRecommondList.isEmpty()) {
            FilesLogger.error("FMAppRecommendManager", "isShowRecommendOn appRecommondList is empty");
            return false;
        }
        for (AppRecommend appRecommend : appRecommondList) {
            int appSwitch = appRecommend.getIsShow();
            if (appSwitch == 1) {
                return true;
            }
        }
        return false;
    }

    public void initQueryConfig() {
        FilesLogger.info("FMAppRecommendManager", "initAppRecommendQueryConfig");
        initConfigCheck();
    }

    /**
     * Posts task code 1 with the handler from setHandler, which is still null if setHandler was
     * never called.
     */
    public final void initConfigCheck() {
        FilesLogger.info("FMAppRecommendManager", "proInitConfigIsChange");
        postConfigTask(1, handler);
    }

    public void pullRefreshConfig() {
        FilesLogger.info("FMAppRecommendManager", "pullRefreshCheckConfig");
        checkConfigChange();
    }

    /**
     * Same as initConfigCheck but with task code 2.
     */
    public final void checkConfigChange() {
        FilesLogger.info("FMAppRecommendManager", "proCheckConfigIsChange");
        postConfigTask(2, handler);
    }

    /**
     * The work runs on TaskScheduler3, not on the calling thread; PostConfigTask decides what the
     * code means.
     */
    public void postConfigTask(int task, Handler handler) {
        TaskScheduler3.getInstance().execute(new PostConfigTask(task, handler));
    }

    /**
     * Allows a retry only when more than 3,600,000 ms (one hour) have passed since the stored fail
     * time. Example: fail time T and now T + 3,600,000 gives false; one millisecond later gives
     * true. A null context gives false.
     */
    public final boolean shouldRetryOmConfig() {
        if (BannerBase.isContextNull(this.appContext)) {
            FilesLogger.error("FMAppRecommendManager", "checkGetOMConfigFailTime context is null");
            return false;
        }
        long failTime = PrefsStore.getInstance().getLong(PROCESS_CONFIG_FAIL_TIME);
        long now = System.currentTimeMillis();
        if (now - failTime > 3600000) {
            return true;
        }
        return false;
    }

    /**
     * Runs only with a non-null context: drops the cache entry and the fail time, resets the OM
     * config time to 0 and stores true under the downloading key.
     */
    public void clearAppRecommendSp() {
        if (AppContext2.getContext() != null) {
            FilesLogger.info("FMAppRecommendManager", "clearAppRecommendSp");
            ConfigCacheUtil.clear(HICLOUDFMAPPRECOMMEND);
            PrefsStore.getInstance().remove(PROCESS_CONFIG_FAIL_TIME);
            PrefsStore.getInstance().putLong(PROCESS_OM_CONFIG_TIME, 0L);
            PrefsStore.getInstance().putBoolean(SP_IS_DOWNLOADING, true);
        }
    }

    /**
     * A timestamp of -1 means no config was ever saved, so nothing is done. A config up to
     * 86,400,000 ms (24 hours) old is kept, exactly 24 hours included; anything older goes through
     * forceClear.
     */
    public final void clearExpiredConfig() {
        long savedTime = ConfigCacheUtil.getTimestamp(HICLOUDFMAPPRECOMMEND);
        if (savedTime == -1) {
            FilesLogger.error("FMAppRecommendManager", "never dowload app recommend config");
            return;
        }
        long curTime = System.currentTimeMillis();
        if (curTime - savedTime <= 24 * 60 * 60 * 1000) {
            FilesLogger.error("FMAppRecommendManager", "app recommend config not need del");
        } else {
            forceClear();
        }
    }

    /**
     * Deletes the JSON file, clears the cache entry and nulls the cached config, so the next
     * getConfigFromFile(false) reads the file again. A failed delete is only logged; the entry and
     * field are still cleared.
     */
    public void forceClear() {
        if (BannerBase.isContextNull(this.appContext)) {
            FilesLogger.error("FMAppRecommendManager", "forceClear context is null");
            return;
        }
        FilesLogger.info("FMAppRecommendManager", "forceClear");
        String cacheDir = getCacheDir(this.appContext) + "/HiCloudFMAppRecommend.json";
        File file = new File(cacheDir);
        if (file.exists()) {
            boolean isDelete = file.delete();
            if (!isDelete) {
                FilesLogger.error("FMAppRecommendManager", "app recommend file del failed");
            }
        } else {
            FilesLogger.error("FMAppRecommendManager", "app recommend file not exist");
        }
        ConfigCacheUtil.clear(HICLOUDFMAPPRECOMMEND);
        this.appRecommendConfig = null;
    }

    /**
     * Checks run in order: context, network, the one-hour retry window. Only then is the expired
     * config cleared and task code 1 posted with no handler, so an expired file is already gone
     * when the task is queued.
     */
    public void processOMConfig() {
        FilesLogger.info("FMAppRecommendManager", "appRecommend processOMConfig");
        if (BannerBase.isContextNull(this.appContext)) {
            FilesLogger.error("FMAppRecommendManager", "processOMConfig in appRecommend context is null");
            return;
        }
        boolean filesNetworkAvail = DeviceUtils.isNetworkAvailable(AppContext2.getContext());
        if (!filesNetworkAvail) {
            FilesLogger.info("FMAppRecommendManager", "processOMConfig processOMConfig in appRecommend startDownloadTask no network");
        } else if (!shouldRetryOmConfig()) {
            FilesLogger.info("FMAppRecommendManager", "processOMConfig in appRecommend get OM config fail time not exceeding 1 hour");
        } else {
            clearExpiredConfig();
            postConfigTask(1, null);
        }
    }

    /**
     * Starts the task on the shared AsyncTask thread pool unless it already reports RUNNING.
     */
    public void runDownloadTask() {
        DownloadConfigTask task = DownloadConfigTask.create();
        if (!AsyncTask.Status.RUNNING.equals(task.getStatus())) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    public void runQueryTask() {
        QueryConfigTask task = QueryConfigTask.create();
        if (!AsyncTask.Status.RUNNING.equals(task.getStatus())) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * "" + getFilesDir() turns the File into its path string; once stored, later contexts are
     * ignored.
     */
    public final String getCacheDir(Context context) {
        if (TextUtils.isEmpty(this.cachePath)) {
            this.cachePath = "" + context.getFilesDir();
        }
        return this.cachePath;
    }

    public static boolean isNonEmpty(String value) {
        return !TextUtils.isEmpty(value);
    }

    /**
     * Checks existence only; an empty or unparsable file still counts as downloaded.
     */
    public boolean hasDownloadedConfigFile() {
        if (BannerBase.isContextNull(this.appContext)) {
            FilesLogger.error("FMAppRecommendManager", "hasDownloadedConfigFile context is null");
            return false;
        }
        String cacheDir = getCacheDir(this.appContext) + "/HiCloudFMAppRecommend.json";
        File configFile = new File(cacheDir);
        if (!configFile.exists()) {
            return false;
        }
        return true;
    }

    /**
     * Set this before initConfigCheck or checkConfigChange so their tasks receive a handler.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
