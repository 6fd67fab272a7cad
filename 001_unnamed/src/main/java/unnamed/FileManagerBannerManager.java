/*
 * Keeps a banner configuration (a JSON file in the app's files directory), its language file and
 * its downloaded pictures in step with each other. parseDownloadConfig reads the JSON and hands it
 * to processParseConfig, which must finish the language step before it downloads pictures. Each
 * downloaded picture's local path is stored in a preferences file, keyed by its URL.
 * getAvaRecentBannerList reads those paths back to build display items. processOMConfig is
 * throttled by timestamps in PrefsStore, and the clear methods delete files and their matching
 * preference and encrypted keys together.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.huawei.android.hicloud.commonlib.db.bean.CommonLanguage;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Reached through getInstance, which returns the single instance created when InstanceHolder is
 * first used; the constructor is public, so further instances can still be made and each gets its
 * own filesDirPath and handler.
 */
public class FileManagerBannerManager {
    /**
     * One hour in milliseconds (60 * 60 * 1000); isFailTimeExpired compares the time since the
     * stored failure time against it.
     */
    private static final long PROCESS_CONFIG_FAIL_TIME_INTERVAL = 3600000;
    private static final String PROCESS_CONFIG_FAIL_TIME_KEY = "HiCloudFMBanners_process_config_fail_time";

    private static final String PROCESS_OM_CONFIG_TIME_KEY = "HiCloudFMBanners_process_om_config_time";
    private static final String PROCESS_IS_DOWNLOADING = "HiCloudFMBanners_is_downloading";
    private static final String CONFIG_CACHE_TYPE = "HiCloudFMBanners";

    private static final String LANGUAGE_VERSION_KEY = "HiCloudFMBanners_language_version";
    private static final String LANGUAGE_DOWNLOAD_KEY = "HiCloudFMBanners_language_download";

    /**
     * Adds a number from 0 to 9999 to each picture file name, so two downloads of the same URL in
     * the same millisecond still get different names.
     */
    public Random random = new Random();

    // 本地缓存路径
    public String filesDirPath;

    // 下载pic删除SharedPreferences文件
    private static final String FM_BANNERS_INFO_KEY = "fm_banner_pic_info";

    /**
     * Passed to BannerConfigTask by the post* methods; it stays null until setHandler is called.
     */
    public Handler handler = null;
    /**
     * Filled in the constructor and filled again by isContextNull if it was null then.
     */
    public Context context;

    public FileManagerBannerManager() {
        this.context = AppContext2.getContext();
    }

    public static class InstanceHolder {
        public static FileManagerBannerManager instance = new FileManagerBannerManager();
    }

    public static FileManagerBannerManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns false as soon as the config, its fmBanners or its language is null; true only when
     * the language step and then the picture step both succeed.
     */
    public final boolean processParseConfig(HiCloudBanners hiCloudFMBanners) {
        FilesLogger.info("FileManagerBannerManager", "processParseConfig");
        boolean isSuccess = false;

        if (hiCloudFMBanners == null) {
            FilesLogger.error("FileManagerBannerManager", "startDownLanguage config is null");
            return false;
        }

        BannerCenter fmBanners = hiCloudFMBanners.getFmBanners();
        if (fmBanners == null) {
            FilesLogger.error("FileManagerBannerManager", "startDownLanguage fmBanners is null");
            return false;
        }

        // 判断语言文件是否需要下发
        CommonLanguage language = fmBanners.getLanguage();
        if (language == null) {
            FilesLogger.error("FileManagerBannerManager", "startDownLanguage language is null");
            return false;
        }
        // Pictures are downloaded only after the language step returns true, so a language failure
        // leaves pictures untouched.
        isSuccess = startDownLanguage(language);
        FilesLogger.info("FileManagerBannerManager", "startDownLanguage result = " + isSuccess);
        if (isSuccess) {
            isSuccess = startDownloadPic(fmBanners);
            FilesLogger.info("FileManagerBannerManager", "startDownloadPic result = " + isSuccess);
        }

        return isSuccess ? true : false;
    }

    /**
     * Starts the task on the shared thread pool only when its status is not RUNNING, so a call
     * made while it runs does nothing.
     */
    public void startRefreshTask() {
        AsyncTask<Void, Void, Void> refreshConfigTask = SyncTask.getInstance();
        if (!AsyncTask.Status.RUNNING.equals(refreshConfigTask.getStatus())) {
            refreshConfigTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * Posts command 2 with the currently stored handler.
     */
    public void pullRefreshConfig() {
        FilesLogger.info("FileManagerBannerManager", "pullRefreshConfig");
        postRefreshConfig();
    }

    /**
     * If fm_banner_language.xml already exists, returns true at once, without comparing versions.
     * Otherwise it needs a non-empty URL and hash, then chooses a command for retryParseLanguage
     * from the version numbers.
     */
    public final boolean startDownLanguage(CommonLanguage language) {
        String folderName = getCacheDirPath(AppContext2.getContext()) + File.separator + "fm_banner_language.xml";
        if (new File(folderName).exists()) {
            FilesLogger.error("FileManagerBannerManager", "startDownLanguage xmlfile exist, no need extra");
            return true;
        }

        String languageUrl = language.getUrl();
        if (TextUtils.isEmpty(languageUrl)) {
            FilesLogger.error("FileManagerBannerManager", "startDownLanguage languageUrl is null");
            return false;
        }

        String languageHash = language.getHash();
        if (TextUtils.isEmpty(languageHash)) {
            FilesLogger.error("FileManagerBannerManager", "startDownLanguage languageHash is null");
            return false;
        }

        int omLanguageVersion = language.getVersion();
        // A stored version of 0 or one below the remote version selects command 6. Example: stored
        // 3, remote 5 gives 6. With stored 5 and remote 5, it selects 5 only when the downloaded
        // flag is false; otherwise it returns true with no work.
        int curVersion = getLanguageVersion();
        FilesLogger.info("FileManagerBannerManager", "current language version is: " + curVersion + ", OM file language version is: " + omLanguageVersion);

        //第一次下载或版本更新
        if (curVersion == 0 || curVersion < omLanguageVersion) {
            FilesLogger.info("FileManagerBannerManager", "begin downloadAndParse notice language");
            return retryParseLanguage(language, 6);
        } else if (!isLanguageDownloaded()) {
            FilesLogger.info("FileManagerBannerManager", "begin parse notice language");
            return retryParseLanguage(language, 5);
        }
        return true;
    }

    /**
     * 下载运营位图片
     */
    public final boolean startDownloadPic(BannerCenter config) {
        // Returns true when there are no banners or nothing to download. It returns false when any
        // download returns false or throws.
        FilesLogger.info("FileManagerBannerManager", "startDownloadPic");
        boolean result = true;
        List<Banner> remoteFMBanners = config.getBanners();
        if (remoteFMBanners != null && remoteFMBanners.size() > 0) {

            // 分配线程个数
            final int POOL_SIZE = 2;
            // A new pool of two threads is made on every call, so at most two pictures download at
            // the same time.
            final ExecutorService executorService = Executors.newFixedThreadPool(POOL_SIZE);
            final List<Future> downloadFutureList = submitPicDownloads(remoteFMBanners, executorService);
            // Submitted downloads go on; the pool's threads end once they are done.
            executorService.shutdown();
            // The list is empty when every picture is filtered out or already downloaded; that
            // counts as success.
            int remoteImageCount = downloadFutureList.size();
            if (remoteImageCount <= 0) {
                return true;
            }
            // Waits for results in the order they were submitted. The first false result returns
            // at once, while the remaining downloads keep running. A null result is skipped. An
            // exception sets the result to false, but the loop keeps waiting for the rest.
            for (Future task : downloadFutureList) {
                try {
                    Boolean downloadRet = (Boolean) task.get();
                    if (downloadRet == null) {
                        continue;
                    }
                    if (!downloadRet) {
                        return false;
                    }
                } catch (InterruptedException e) {
                    result = false;
                } catch (ExecutionException e) {
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * 提交配置命令任务
     *
     * @param action 动作
     * @param handler 回调
     */
    public void postCommand(int action, Handler handler) {
        // Wraps the action in a BannerConfigTask and hands it to TaskScheduler3. This file uses
        // action 1 for the initial query and OM config, 2 for refresh, and 3 with an argument for
        // reparsing the local config.
        BannerConfigTask task = new BannerConfigTask(action, handler);
        TaskScheduler3.getInstance().submit(task);
    }

    public void postCommandWithArg(int action, Handler handler, int arg) {
        BannerConfigTask task = new BannerConfigTask(action, handler, arg);
        TaskScheduler3.getInstance().submit(task);
    }

    /**
     * 下载图片列表
     */
    public final List<Future> submitPicDownloads(List<Banner> remoteFMBanners, ExecutorService executorService) {
        // Builds one future per picture that still needs downloading, skipping null banners, null
        // pictures, empty URLs and URLs that are not https.
        List<Future> downloadFutureList = new ArrayList<Future>();
        for (Banner banner : remoteFMBanners) {

            if (banner == null) {
                FilesLogger.error("FileManagerBannerManager", "bannerCenter is null");
                continue;
            }

            String beginTime = banner.getBeginTime();
            String endTime = banner.getEndTime();
            // A banner is kept if either check passes: isInTimeRange or isBeginTimeValid. It is
            // skipped only when both fail.
            if (!BannerBase.isInTimeRange(beginTime, endTime) && !BannerBase.isBeginTimeValid(beginTime)) {
                continue;
            }

            List<BannerPicture> pictures = banner.getPictures();
            for (BannerPicture picItem : pictures) {
                if (picItem == null) {
                    FilesLogger.error("FileManagerBannerManager", "startDownloadPic picItem is null.");
                    continue;
                }

                String picItemUrl = picItem.getUrl();
                if (TextUtils.isEmpty(picItemUrl)) {
                    FilesLogger.error("FileManagerBannerManager", "startDownloadPic picItemUrl is null.");
                    continue;
                }
                if (!URLUtil.isHttpsUrl(picItemUrl)) {
                    FilesLogger.error("FileManagerBannerManager", "picItemUrl not https: " + picItemUrl);
                    continue;
                }

                Context context = AppContext2.getContext();
                // isPicDownloaded also removes a stale preference entry whose file is gone, so
                // such a picture is downloaded again here.
                if (!isPicDownloaded(picItemUrl)) {
                    int rand = random.nextInt(10000);
                    long curTime = System.currentTimeMillis();

                    // Prefix = URL hashCode + random number + current milliseconds. Example:
                    // hashCode 77, rand 42, time 5000 and name a.png give 77425000_a.png.
                    String fileNamePrefix = picItemUrl.hashCode() + "" + rand + curTime;
                    String fileName = fileNamePrefix + "_" + picItem.getFileName();

                    // Pictures go in the fm_banner_pic folder, which forceClear deletes as a
                    // whole.
                    String filePath = getCacheDirPath(context) + File.separator + "fm_banner_pic" + File.separator + fileName;
                    String picType = picItem.getType();
                    downloadFutureList.add(executorService.submit(new PicDownloadTask(filePath, picItemUrl, picType)));
                }
            }

        }

        return downloadFutureList;
    }

    /**
     * Returns false when no context can be obtained. Otherwise it returns true when more than one
     * hour has passed since the stored failure time; a stored 0 always gives true.
     */
    public boolean isFailTimeExpired() {
        if (isContextNull()) {
            FilesLogger.error("FileManagerBannerManager", "checkGetOMConfigFailTime context is null");
            return false;
        }

        long configFailTime = PrefsStore.getInstance().getLong(PROCESS_CONFIG_FAIL_TIME_KEY);
        if (System.currentTimeMillis() - configFailTime > PROCESS_CONFIG_FAIL_TIME_INTERVAL) {
            return true;
        }
        return false;
    }

    /**
     * Removes the failure time and sets the OM config time to 0, so both time checks in
     * processOMConfig pass next time. It also removes the language version and downloaded keys, so
     * startDownLanguage treats the next config as a first download unless the XML file still
     * exists.
     */
    public void clearFMBannerSp() {
        if (AppContext2.getContext() != null) {
            FilesLogger.info("FileManagerBannerManager", "clearFMBannerSp");
            ConfigCacheUtil.clearCache(CONFIG_CACHE_TYPE);
            PrefsStore.getInstance().remove(PROCESS_CONFIG_FAIL_TIME_KEY);
            PrefsStore.getInstance().putLong(PROCESS_OM_CONFIG_TIME_KEY, 0L);
            PrefsStore.getInstance().putBoolean(PROCESS_IS_DOWNLOADING, true);
            EncryptManager.getInstance().remove(LANGUAGE_VERSION_KEY);
            EncryptManager.getInstance().remove(LANGUAGE_DOWNLOAD_KEY);
        }
    }

    /**
     * 检查是否需要删除缓存
     *
     */
    public final void clearExpiredConfig() {
        // 24 * 60 * 60 * 1000 = 86400000 ms.
        final long ONE_DAY_MS = 24 * 60 * 60 * 1000;
        long cacheTime = ConfigCacheUtil.getCacheTime(CONFIG_CACHE_TYPE);
        // A cache time of -1 is treated as "no config ever recorded", and nothing is cleared.
        if (cacheTime == -1) {
            FilesLogger.error("FileManagerBannerManager", "never dowload banner config");
            return;
        }
        // Example: a config cached 25 hours ago is past ONE_DAY_MS, so forceClear runs; one cached
        // 2 hours ago is kept.
        if (System.currentTimeMillis() - cacheTime > ONE_DAY_MS) {
            forceClear();
            return;
        }
        FilesLogger.error("FileManagerBannerManager", "banner config not need del");
    }

    /**
     * 强制删除配置文件
     *
     */
    public void forceClear() {
        // Deletes the JSON config, the picture folder, the URL-to-path preferences, the cache time
        // record and the language keys. It leaves fm_banner_language.xml in place, so
        // startDownLanguage will still return true early afterwards.
        if (isContextNull()) {
            FilesLogger.error("FileManagerBannerManager", "forceClear context is null");
            return;
        }
        FilesLogger.info("FileManagerBannerManager", "forceClear");
        String folderName = getCacheDirPath(context) + File.separator + "HiCloudFMBanners.json";
        final File file = new File(folderName);

        if (file.exists()) {
            boolean isDeleteSuccess = file.delete();
            if (!isDeleteSuccess) {
                FilesLogger.error("FileManagerBannerManager", "banner file del failed");
            }
        } else {
            FilesLogger.error("FileManagerBannerManager", "banner file not exist");
        }
        String folderNameNew = getCacheDirPath(context) + File.separator + "fm_banner_pic";
        FileUtils2.deleteFile(folderNameNew);

        // Removed together with the picture folder so that no preference entry points at a deleted
        // picture.
        PrefsUtil.clearPreference(context, FM_BANNERS_INFO_KEY);

        // 删除缓存的config文件时，同时删除记录的更新时间
        ConfigCacheUtil.clearCache(CONFIG_CACHE_TYPE);
        EncryptManager.getInstance().remove(LANGUAGE_VERSION_KEY);
        EncryptManager.getInstance().remove(LANGUAGE_DOWNLOAD_KEY);
    }

    /**
     * 获取近期运营位列表
     *
     * @param avaliableBannerList 有效运营位列表 Note:获取得到近期有效运营位列表之前，
     *                            需要调用 getAvaliableBannerList()进行过滤和排序
     */
    public List<BannerItem> getAvaRecentBannerList(List<Banner> avaliableBannerList) {
        // Returns an empty list when the input is empty or no language strings are available. A
        // banner is dropped unless both its primary and secondary pictures have local paths and
        // its title localizes to non-empty text. The size codes follow the inline comments: 2
        // large, 0 small, 3 medium, 1 tiny.
        FilesLogger.info("FileManagerBannerManager", "getAvaRecentBannerList start");
        if (avaliableBannerList == null || avaliableBannerList.size() <= 0) {
            return new ArrayList<BannerItem>();
        }
        Map<String, String> languageStrMap = BannerBase.getLanguageStrMap(false);
        if (languageStrMap == null || languageStrMap.size() <= 0) {
            FilesLogger.error("FileManagerBannerManager", "getAvaRecentBannerList languageStrMap is null");
            return new ArrayList<BannerItem>();
        }

        List<BannerItem> recentOperatorList = new ArrayList<BannerItem>();
        for (Banner banner : avaliableBannerList) {

            // The item is created before the checks and is simply dropped by continue when a check
            // fails.
            BannerItem recentBanner = new BannerItem();
            // 设置运营位ID
            recentBanner.setBannerId(banner.getBannerId());
            // 大图真实本地路径
            String largePicPath = getBannerPathByType(banner, 2);
            // 小图真实本地路径
            String smallPicPath = getBannerPathByType(banner, 0);
            // 中图真实本地路径
            String mediumPicPath = getBannerPathByType(banner, 3);
            // 缩略图真实本地路径
            String tinyPicPath = getBannerPathByType(banner, 1);
            // 运营位主显默认图路径
            String primary = getBannerPicPath(banner);
            // 运营位次显图路径
            String secondary = getBannerBitmap(banner);
            if (!TextUtils.isEmpty(primary) && !TextUtils.isEmpty(secondary)) {
                recentBanner.setPrimaryUrl(primary);
                recentBanner.setSecondaryUrl(secondary);
                recentBanner.setLargePicPath(largePicPath);
                recentBanner.setSmallPicPath(smallPicPath);
                recentBanner.setMediumPicPath(mediumPicPath);
                recentBanner.setTinyPicPath(tinyPicPath);
            } else {
                FilesLogger.error("FileManagerBannerManager", "getAvaRecentBannerList bitmap url is null, bannerid = "
                        + banner.getBannerId());
                continue;
            }

            // 获取国际化的文本信息
            String bannerTitleValue = banner.getTitle();
            String title = BannerUtil.getLocalizedString(languageStrMap, bannerTitleValue, false);
            if (TextUtils.isEmpty(title)) {
                FilesLogger.error("FileManagerBannerManager", "getAvaRecentBannerList title is null, bannerId = "
                        + banner.getBannerId());
                continue;
            }

            recentBanner.setTitle(title);
            String bannerContentValue = banner.getRemark();
            // The remark is not checked, so it may be empty in an item that is added.
            String remark = BannerUtil.getLocalizedString(languageStrMap, bannerContentValue, false);
            recentBanner.setRemark(remark);
            String gotoUrl = banner.getGotoUrl();
            recentBanner.setGotoUrl(gotoUrl);
            recentOperatorList.add(recentBanner);
        }
        FilesLogger.info("FileManagerBannerManager", "getAvaRecentBannerList result recentOperatorList= " + recentOperatorList.size());
        return recentOperatorList;
    }

    /**
     * 获取有效运营位列表
     */
    public List<Banner> getAvaliableBannerList() {
        // Reads and parses the config file again on every call, and returns an empty list when it
        // is missing, unparseable or has no fmBanners.
        FilesLogger.info("FileManagerBannerManager", "getAvaliableBannerList");
        HiCloudBanners hiCloudFMBanners = getConfigFile();
        if (hiCloudFMBanners == null) {
            FilesLogger.error("FileManagerBannerManager", "getAvaliableBannerList hiCloudFMBanners is null");
            return new ArrayList<Banner>();
        }
        BannerCenter fmBanners = hiCloudFMBanners.getFmBanners();
        if (fmBanners == null) {
            FilesLogger.error("FileManagerBannerManager", "getAvaliableBannerList fmBanners is null");
            return new ArrayList<Banner>();
        }
        List<Banner> banners = BannerUtil.getAvailableBanners(fmBanners);
        FilesLogger.debug("FileManagerBannerManager", "getAvaliableBannerList = " + banners);
        return banners;
    }

    /**
     * Looks up the primary picture URL in the preferences file; returns null when that picture was
     * never downloaded and recorded.
     */
    public String getBannerPicPath(Banner banner) {
        String url = BannerUtil.getPrimaryBannerUrl(banner.getPictures());
        String picturePath = PrefsUtil.getPreferenceString(AppContext2.getContext(), FM_BANNERS_INFO_KEY, url,
                null);
        return picturePath;
    }

    /**
     * Same lookup as getBannerPicPath, but for the secondary picture URL.
     */
    public String getBannerBitmap(Banner banner) {
        String url = BannerUtil.getSecondaryBannerUrl(banner.getPictures());
        String picturePath = PrefsUtil.getPreferenceString(AppContext2.getContext(), FM_BANNERS_INFO_KEY, url,
                null);
        FilesLogger.info("FileManagerBannerManager", "getBannerBitmap picturePath =" + picturePath);
        return picturePath;
    }

    /**
     * A missing file also clears the cache time record, so clearExpiredConfig then sees -1. A read
     * or JSON error returns null.
     */
    public HiCloudBanners getConfigFile() {
        // 获取配置文件config
        String folderName = getCacheDirPath(AppContext2.getContext()) + File.separator + "HiCloudFMBanners.json";
        File configFile = new File(folderName);
        if (!configFile.exists()) {
            FilesLogger.error("FileManagerBannerManager", "configFile not exists");
            ConfigCacheUtil.clearCache(CONFIG_CACHE_TYPE);
            return null;
        }
        FileInputStream configStream;
        try {
            configStream = new FileInputStream(configFile);
            String configStr = DeviceUtils.readInputStreamToString(configStream);
            return new Gson().fromJson(configStr, HiCloudBanners.class);
        } catch (Exception e) {
            FilesLogger.error("FileManagerBannerManager", "getConfigFile failed : " + e.toString());
        }
        return null;
    }

    /**
     * The path is cached after the first call, so the context passed in later calls is not used.
     */
    public final String getCacheDirPath(Context context) {
        if (TextUtils.isEmpty(filesDirPath)) {
            filesDirPath = context.getFilesDir() + "";
        }
        return filesDirPath;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Read from the encrypted store; startDownLanguage treats 0 as "no language downloaded yet".
     */
    public int getLanguageVersion() {
        return EncryptManager.getInstance().getInt(LANGUAGE_VERSION_KEY);
    }

    /**
     * Read from the encrypted store; when false, startDownLanguage runs command 5 even if the
     * versions match.
     */
    public boolean isLanguageDownloaded() {
        return EncryptManager.getInstance().getBoolean(LANGUAGE_DOWNLOAD_KEY);
    }

    public void putPreference(SharedPreferences sp, String keyName, String keyValue) {
        SpUtils.putString(sp, keyName, keyValue);
    }

    /**
     * 从SharedPreferences中获取String列表
     */
    public ArrayList<String> getPreferenceList(SharedPreferences sp, String keyName) {
        return SpUtils.getStringList(sp, keyName);
    }

    /**
     * 获取大中小缩略图真实本地路径
     */
    public String getBannerPathByType(Banner banner, int picType) {
        // Looks up the local path recorded for the picture URL of the given size code; returns
        // null when none is recorded.
        String picUrl = BannerUtil.getBannerUrlForSize(banner.getPictures(), picType);
        String picturePath = PrefsUtil.getPreferenceString(AppContext2.getContext(), FM_BANNERS_INFO_KEY, picUrl, null);
        FilesLogger.info("FileManagerBannerManager", "getBannerBitmap picturePath =" + picturePath);
        return picturePath;
    }

    /**
     * Runs a task from QueryTaskFactory on the shared pool only if that task is not RUNNING.
     */
    public void startQueryTask() {
        AsyncTask<Void, Void, Boolean> asyncQueryTask = QueryTaskFactory.create();
        if (!AsyncTask.Status.RUNNING.equals(asyncQueryTask.getStatus())) {
            asyncQueryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * Posts command 1 with the currently stored handler.
     */
    public void initQueryConfig() {
        FilesLogger.info("FileManagerBannerManager", "initQueryConfig");
        postInitQueryConfig();
    }

    /**
     * Tries AppContext2 again when the field is null, so a context that becomes available later is
     * picked up.
     */
    public final boolean isContextNull() {
        if (context == null) {
            context = AppContext2.getContext();
        }
        if (context == null) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only when a path is recorded for the URL and the file exists. If the path is
     * recorded but the file is missing, it removes the record and returns false, so the picture is
     * downloaded again.
     */
    public final boolean isPicDownloaded(String picItemUrl) {
        Context context = AppContext2.getContext();
        String picTurnPath = PrefsUtil.getPreferenceString(context, FM_BANNERS_INFO_KEY,
                picItemUrl, null);
        if (!TextUtils.isEmpty(picTurnPath)) {
            File picFile = new File(picTurnPath);
            if (!picFile.exists()) {
                FilesLogger.error("FileManagerBannerManager", "local pic file do not exist, SP record exist, url = " + picItemUrl + " file path = " + picTurnPath);
                PrefsUtil.removePreference(context, FM_BANNERS_INFO_KEY, picItemUrl);
            } else {
                return true;
            }
        } else {
            FilesLogger.info("FileManagerBannerManager", " SP pic record not exist");
        }
        return false;
    }

    /**
     * 检查配置文件是否存在，存在就解析，不存在且需要强制下载时处理下载OM配置
     *
     * @param appContext
     * @param isForceDownload
     */
    public boolean parseDownloadConfig(final Context appContext, boolean isForceDownload) {
        // When the JSON file is missing, it resets the cache time and returns false; only if
        // isForceDownload is set does it also start processOMConfig. When the file exists, it
        // returns the result of processParseConfig, or false if reading or parsing throws.
        FilesLogger.info("FileManagerBannerManager", "parseDownloadConfig");
        if (appContext == null) {
            FilesLogger.error("FileManagerBannerManager", "checkConfigExistAndDownload context is null.");
            return false;
        }

        String folderName = getCacheDirPath(appContext) + File.separator + "HiCloudFMBanners.json";
        File configFile = new File(folderName);
        FileInputStream configStream;
        if (!configFile.exists()) {

            // 将本地记录的文件配置的回退时间重置
            ConfigCacheUtil.clearCache(CONFIG_CACHE_TYPE);
            if (isForceDownload) {
                // 将本地记录的文件配置的回退时间重置
                ConfigCacheUtil.clearCache(CONFIG_CACHE_TYPE);
                // 解析下载OM配置
                FileManagerBannerManager.getInstance().processOMConfig();
            }
            return false;
        } else {
            try {
                configStream = new FileInputStream(configFile);
                String configStr = DeviceUtils.readInputStreamToString(configStream);

                return processParseConfig(new Gson().fromJson(configStr, HiCloudBanners.class));
            } catch (Exception e) {
                FilesLogger.error("FileManagerBannerManager", "parseDownloadConfig failed : " + e.toString());
            }
        }
        return false;
    }

    /**
     * Command 1 with the stored handler, the same command processOMConfig posts with no handler.
     */
    public void postInitQueryConfig() {
        FilesLogger.info("FileManagerBannerManager", "proInitQueryConfigIsChange");
        postCommand(1, handler);
    }

    /**
     * Command 3, passing arg1 through to BannerConfigTask.
     */
    public void postReparseLocalConfig(int arg1) {
        FilesLogger.info("FileManagerBannerManager", "proReParseLocalConfig");
        postCommandWithArg(3, handler, arg1);
    }

    /**
     * Command 2 with the stored handler.
     */
    public void postRefreshConfig() {
        FilesLogger.info("FileManagerBannerManager", "proRefreshConfigIsChange");
        postCommand(2, handler);
    }

    /**
     * 重试语言下载解析
     *
     * @param language
     * @param cmd
     */
    public final boolean retryParseLanguage(CommonLanguage language, int cmd) {
        // Runs LanguageParseTask on a one-thread pool and blocks until it finishes; cmd is 6 or 5
        // as chosen in startDownLanguage. Only a result of 1 counts as success. The pool is shut
        // down in finally on every path.
        FilesLogger.info("FileManagerBannerManager", "procRetryParseLanguage, cmd = " + cmd);
        ExecutorService executorService = Executors.newFixedThreadPool(1);
        Future future = executorService.submit(new LanguageParseTask(language, cmd));
        List<Future> list = new ArrayList<Future>();
        list.add(future);
        try {
            int result = (Integer) list.get(0).get();

            // 1表示解析成功
            if (result == 1) {
                FilesLogger.info("FileManagerBannerManager", "procRetryParseLanguage, success");
                return true;
            }
            FilesLogger.info("FileManagerBannerManager", "procRetryParseLanguage, fail");
            return false;
        } catch (ExecutionException e) {
            FilesLogger.info("FileManagerBannerManager", "procRetryParseLanguage, exception, fail " + e.getMessage());
            return false;
        } catch (InterruptedException e) {
            FilesLogger.info("FileManagerBannerManager", "procRetryParseLanguage, exception, fail " + e.getMessage());
            return false;
        } finally {
            executorService.shutdown();
        }
    }

    /**
     * Returns without posting anything when there is no context or no network, when less than an
     * hour has passed since the last failure, or when less than 24 hours have passed since the OM
     * config time. Otherwise it clears a config older than a day and posts command 1 with a null
     * handler.
     */
    public void processOMConfig() {
        FilesLogger.info("FileManagerBannerManager", "processOMConfig");
        if (isContextNull()) {
            FilesLogger.error("FileManagerBannerManager", "processOMConfig context is null");
            return;
        }
        if (!DeviceUtils.isNetworkConnected(AppContext2.getContext())) {
            FilesLogger.info("FileManagerBannerManager", "processOMConfig startDownloadTask no network");
            return;
        }
        if (!isFailTimeExpired()) {
            FilesLogger.info("FileManagerBannerManager", "processOMConfig get OM config fail time not exceeding 1 hour");
            return;
        }
        long continueDownloadingTime = PrefsStore.getInstance().getLong(PROCESS_OM_CONFIG_TIME_KEY);
        // 86400000 ms is 24 hours. A stored time of 0, as clearFMBannerSp writes, always passes
        // this check.
        if (System.currentTimeMillis() - continueDownloadingTime < 86400000L) {
            FilesLogger.info("FileManagerBannerManager", "processOMConfig get OM config not exceeding 24 hour");
            return;
        }
        //清理过期配置
        clearExpiredConfig();
        // 解析下载OM配置
        postCommand(1, null);
    }
}
