/*
 * Keeps a guide configuration in step with a remote server and caches the guide's picture and
 * language file in app storage. checkVersion compares the server's latest version with the stored
 * local one. It then either calls fetchConfig, which clears the old picture folder and language
 * file after a successful query, or goes straight to parseDownloadConfig2. That method reads the
 * JSON file into cachedConfig, downloads the picture on a task scheduler and records its path
 * under a hash of its URL, and downloads the language file. The getters walk cachedConfig down to
 * the guide pop, its buttons and its picture.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.huawei.hidisk.cloud.model.trafficrealisation.HiCloudMigrateConfig;
import com.huawei.hidisk.cloud.model.trafficrealisation.HiCloudMigrateGuidePop;
import com.huawei.hidisk.cloud.model.trafficrealisation.HiCloudMigrateLanguage;
import com.huawei.hidisk.cloud.model.trafficrealisation.HiCloudMigrateOperButton;
import com.huawei.hidisk.cloud.model.trafficrealisation.HiCloudMigratePicture;
import com.huawei.hidisk.cloud.model.trafficrealisation.HiCloudMigrateResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class HiCloudMigrateConfigManager {

    private static final String TAG = "HiCloudMigrateConfigManager";

    // 全量配置文件名称
    private static final String MODULE_NAME = "HiCloudMigration";

    // 缓存本地的资源文件路径键
    private static final String HICLOUD_MIGRATE_SETTING = "hicloud_migrate_setting";

    // 本地语言文件名称
    private static final String HICLOUD_MIGRATE_LANGUAGE_XML = "/hicloud_migrate_language.xml";

    // 活动图片存储路径
    private static final String HCLOUD_MIGRATE_PICTURES = "/hicloudmigratepictures";

    // 全量配置文件名称
    private static final String CONFIG_FILE = "/" + MODULE_NAME + ".json";

    // 初始化实例
    public static HiCloudMigrateConfigManager instance = new HiCloudMigrateConfigManager();

    // 客户端对象
    public ConfigClient configClient;

    // 缓存配置文件
    public HiCloudMigrateConfig cachedConfig;

    // 上下文
    public Context context;
    /**
     * Supplies a number below 10000 that addPictureTask adds to each picture file name.
     */
    public Random random = new Random();

    /**
     * Captures the application context once; cacheLanguageFile, storeLocalPaths and the path
     * lookups use this field, while fetchConfig and parseDownloadConfig2 fetch the context again
     * themselves.
     */
    public HiCloudMigrateConfigManager() {
        context = AppContext2.getContext();
    }

    /**
     * 获取实例
     */
    public static HiCloudMigrateConfigManager getInstance() {
        return instance;
    }

    /**
     * 获取缓存的配置
     *
     * @return 缓存的配置对象
     */
    public HiCloudMigrateConfig getConfig2() {
        // Holds only what the last parseDownloadConfig2 call set: null before any parse or after a
        // failed read.
        return cachedConfig;
    }

    /**
     * 获取配置文件
     *
     * @return HiCloudMigrateConfig
     */
    public HiCloudMigrateConfig readConfigFile() {
        String configFilePath;
        // The config is read from HiCloudMigration.json directly inside the app's files directory.
        configFilePath = this.context.getFilesDir() + CONFIG_FILE;

        File configFile = new File(configFilePath);
        String configFileString = null;
        HiCloudMigrateConfig config = null;
        // Any failure, such as a missing file or malformed JSON, is logged and yields null;
        // try-with-resources closes the stream either way.
        try {
            try (FileInputStream fileInputStream = new FileInputStream(configFile)) {
                configFileString = readStreamToString(fileInputStream);
                Gson gson = new Gson();
                config = gson.fromJson(configFileString, HiCloudMigrateConfig.class);
            }
        } catch (Exception fileException) {
            FilesLogger.e(TAG, "getConfigFile failed : " + fileException.toString());
        }
        return config;
    }

    /**
     * 获取活动对象
     */
    public HiCloudMigrateGuidePop getGuidePop() {
        // This getter and those below each go one level deeper from cachedConfig and return null
        // as soon as a level is missing, so callers must check for null.
        HiCloudMigrateResource resource = getResource();
        if (resource != null) {
            return resource.getHiCloudMigrateGuidePop();
        }
        return null;
    }

    /**
     * 获取操作按钮集合
     */
    public ArrayList<HiCloudMigrateOperButton> getOperButtons() {
        HiCloudMigrateGuidePop guidePop = getGuidePop();
        if (guidePop != null) {
            return guidePop.getHiCloudMigrateOperButtons();
        }
        return null;
    }

    /**
     * 获取配置文件中的图片
     */
    public HiCloudMigratePicture getPicture() {
        HiCloudMigrateGuidePop guidePop = getGuidePop();
        if (guidePop != null) {
            return guidePop.getHiCloudMigratePicture();
        }
        return null;
    }

    /**
     * 获取资源列表
     */
    public HiCloudMigrateResource getResource() {
        HiCloudMigrateConfig config = getConfig2();
        if (config != null) {
            return config.getHiCloudMigrateResource();
        }
        return null;
    }

    /**
     * 获取图片本地存储路径
     */
    public String getPictureLocalPath() {
        // Returns null when no picture is configured or when no local path was recorded for its
        // URL.
        HiCloudMigratePicture picture = getPicture();
        if (picture == null) {
            return null;
        }
        return getLocalPicturePath(picture.getUrl());
    }

    /**
     * getLocalPicturePath
     *
     * @param key key
     * @return String
     */
    public String getLocalPicturePath(String key) {
        // The key is the hash of the URL, the same key storeLocalPaths writes, and the null
        // default means no record.
        return SpUtil.getString(context, HICLOUD_MIGRATE_SETTING, HashUtils.computeHash(key), null);
    }

    /**
     * 检查版本
     */
    public void checkVersion() {
        FilesLogger.i(TAG, "getVersion start");
        // The client is created lazily and shared with fetchConfig.
        if (configClient == null) {
            this.configClient = new ConfigClient(null);
        }

        long latestVersion;
        int retryNum = 0;
        // A version query is made with retryNum 0, 1 and 2, so at most three times, while the
        // client reports each error as retryable; after that, latestVersion becomes 0. A
        // non-retryable error returns without parsing or downloading.
        while (true) {
            try {
                if (retryNum <= 2) {
                    latestVersion = this.configClient.getLatestVersion();
                } else {
                    // With 0 as the latest version, only a negative local version would lead to a
                    // download; otherwise the file on disk is parsed.
                    latestVersion = 0;
                }
                break;
            } catch (DownloadException hiCloudException) {
                String hiCloudExceptionStr = "getHiCloudMigrateConfigVersion exception:" + hiCloudException.toString();
                FilesLogger.e(TAG, hiCloudExceptionStr + " retryNum = " + retryNum);
                if (this.configClient.shouldRetry(hiCloudException)) {
                    FilesLogger.i(TAG, "getVersion exception retry, retry num: " + retryNum);
                    retryNum++;
                } else {
                    return;
                }
            }
        }
        long localVersion = ConfigTimestampStore.getLocalVersion(MODULE_NAME);
        // A newer server version triggers a download; an equal or older one reuses the file
        // already on disk.
        if (localVersion < latestVersion) {
            FilesLogger.i(TAG, "version updated, query config");
            fetchConfig();
        } else {
            FilesLogger.w(TAG, "getVersion fail. localVersion > latestVersion");
            parseDownloadConfig2();
        }
    }

    /**
     * 下载配置文件
     */
    public final void fetchConfig() {
        FilesLogger.i(TAG, "getConfig() start");
        if (this.configClient == null) {
            this.configClient = new ConfigClient(null);
        }

        int retryNum = 0;
        // At most three attempts: a false result or a retryable exception raises retryNum until it
        // reaches 2, and the method then stops without parsing.
        while (retryNum <= 2) {
            try {
                Context context = AppContext2.getContext();
                if (context == null) {
                    FilesLogger.e(TAG, "getConfig() context is null.");
                    return;
                }
                // Deleting the pictures and language file before parsing makes cacheLanguageFile
                // find no existing file and download a new copy. It also makes hasLocalPicture
                // find the recorded picture missing, so the picture is scheduled again.
                if (configClient.queryConfig()) {
                    FilesLogger.i(TAG, "getConfig success");

                    // 指定文件路径
                    String filePath = context.getFilesDir() + HCLOUD_MIGRATE_PICTURES;
                    deletePicturesInFolder(filePath);
                    filePath = context.getFilesDir() + HICLOUD_MIGRATE_LANGUAGE_XML;
                    File fileLanguage = new File(filePath);
                    if (fileLanguage.delete()) {
                        FilesLogger.i(TAG, "delete local language xml file successfully");
                    }

                    parseDownloadConfig2();
                    break;
                } else {
                    FilesLogger.e(TAG, "query hicloud migrate config failed");
                    if (retryNum < 2) {
                        FilesLogger.i(TAG, "getLatestConfig failed retry, retry num: " + retryNum);
                        retryNum++;
                    } else {
                        return;
                    }
                }
            } catch (DownloadException exception) {
                FilesLogger.e(TAG, "getConfig() exception:" + exception.toString());
                int exceptionCode = exception.getCode();
                // Not Modified (304) ends the loop without parsing, leaving cachedConfig as it
                // was.
                if (exceptionCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    FilesLogger.e(TAG, "HTTP_NOT_MODIFY extract sync module config");
                    break;
                } else if (configClient.shouldRetry(exception)) {
                    if (retryNum < 2) {
                        FilesLogger.i(TAG, "getLatestConfig exception retry, retry num: " + retryNum);
                        retryNum++;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
        }
    }

    /**
     * 解析下载的配置文件
     */
    public final void parseDownloadConfig2() {
        FilesLogger.i(TAG, "parseDownloadConfig");
        Context context = AppContext2.getContext();
        if (context == null) {
            FilesLogger.e(TAG, "parseDownloadConfig() context is null.");
            return;
        }
        // A null read also clears cachedConfig, so the getters report nothing rather than stale
        // data.
        HiCloudMigrateConfig config = readConfigFile();
        if (config == null) {
            FilesLogger.e(TAG, "parseDownloadConfig get null");
            cachedConfig = null;
            return;
        }
        // The config is cached before the downloads run, so the getters see it even if picture or
        // language caching fails.
        cachedConfig = config;
        // Both caching steps run whatever the other returns; their results are only used for the
        // success log.
        boolean cacheActiveResult = cacheActiveImages(config);
        boolean cacheLanguageResult = cacheLanguageFile(config);
        if (cacheActiveResult && cacheLanguageResult) {
            FilesLogger.i(TAG, "cache image and language success");
        }
    }

    /**
     * 下载缓存活动图片
     *
     * @param config 配置文件实体类
     */
    public final boolean cacheActiveImages(HiCloudMigrateConfig config) {
        FilesLogger.i(TAG, "cacheHiCloudActivesImage");
        if (config == null) {
            FilesLogger.e(TAG, "cacheHiCloudActivesImage config null");
            return false;
        }
        HiCloudMigrateResource resource = config.getHiCloudMigrateResource();
        if (resource == null) {
            FilesLogger.e(TAG, "No HiCloudMigrateResource");
            return false;
        }
        ArrayList<PictureDownloadTask> pictures = new ArrayList<PictureDownloadTask>();
        HiCloudMigrateGuidePop guidePop = resource.getHiCloudMigrateGuidePop();
        // Only the guide pop's single picture is considered, so the task list holds at most one
        // entry.
        HiCloudMigratePicture hiCloudMigratePicture = guidePop == null ? null : guidePop.getHiCloudMigratePicture();
        if (hiCloudMigratePicture == null) {
            FilesLogger.e(TAG, "No HiCloudMigratePicture");
            return false;
        }
        addPictureTask(hiCloudMigratePicture.getUrl(), hiCloudMigratePicture.getHash(), pictures);

        // The list is empty when the URL or hash is empty, the URL is not https, or the picture is
        // already stored locally; the method then returns false without waiting.
        if (pictures.size() == 0) {
            FilesLogger.i(TAG, "no task needs to be execute");
            return false;
        }

        // The latch starts at the task count and is given to every task before it is submitted.
        final CountDownLatch countDownLatch = new CountDownLatch(pictures.size());

        for (PictureDownloadTask task : pictures) {
            task.setLatch(countDownLatch);
            TaskScheduler3.getInstance().submit(task, false);
        }

        try {
            final int timeout = 30000;
            // await returns false when 30000 ms pass before the count reaches zero; the method
            // then records whatever files exist, just as it does after an interrupt.
            boolean isTimeOut = countDownLatch.await(timeout, TimeUnit.MILLISECONDS);
            if (!isTimeOut) {
                FilesLogger.e(TAG, "migrate picture download threads time out, total: " + pictures.size() + " tasks. "
                    + countDownLatch.getCount() + " task(s) time out");
            }
        } catch (InterruptedException exception) {
            FilesLogger.e(TAG, exception.toString());
        }

        // The result tells whether the paths were written to preferences, not whether every
        // download succeeded.
        return storeLocalPaths(pictures);
    }

    /**
     * 缓存语言文件
     *
     * @param config 语言文件实体类
     */
    public final boolean cacheLanguageFile(HiCloudMigrateConfig config) {
        FilesLogger.i(TAG, "cacheLanguage");
        if (config == null) {
            FilesLogger.e(TAG, "cacheLanguage config null");
            return false;
        }
        if (context == null) {
            FilesLogger.e(TAG, "mContext is null");
            return false;
        }
        String languageFilePath;
        languageFilePath = context.getFilesDir() + HICLOUD_MIGRATE_LANGUAGE_XML;

        File languageFile = new File(languageFilePath);
        // An existing language file is kept and reported as false; fetchConfig deletes it after a
        // fresh config download so that a new copy is fetched here.
        if (languageFile.exists()) {
            FilesLogger.e(TAG, "cacheLanguage xmlfile exist");
            return false;
        } else {
            HiCloudMigrateResource resource = config.getHiCloudMigrateResource();
            if (resource == null) {
                FilesLogger.e(TAG, "No hiCloudMigrateResource");
                return false;
            }
            HiCloudMigrateLanguage hiCloudMigrateLanguage = resource.getHiCloudMigrateLanguage();
            if (hiCloudMigrateLanguage == null) {
                FilesLogger.e(TAG, "No hiCloudMigrateLanguage");
                return false;
            }
            String languageUrl = hiCloudMigrateLanguage.getUrl();
            if (TextUtils.isEmpty(languageUrl)) {
                FilesLogger.e(TAG, "downloadAndParseLanguageXml url is null.");
                return false;
            }
            String languageHash = hiCloudMigrateLanguage.getHash();
            // Unlike the URL, the hash is only checked for null, so an empty hash passes.
            if (languageHash == null) {
                FilesLogger.e(TAG, "downloadAndParseLanguageXml hash is null.");
                return false;
            }

            LanguageDownloader hicloudMigrateLanguageDownload = new LanguageDownloader(context, languageUrl, languageHash);
            // After a failed download, any file left at the language path is removed so a later
            // call tries again instead of stopping at the exists check.
            if (!hicloudMigrateLanguageDownload.downloadLanguageFile()) {
                String filePath = context.getFilesDir() + HICLOUD_MIGRATE_LANGUAGE_XML;
                File languageFileDe = new File(filePath);
                if (languageFileDe.exists()) {
                    if (languageFileDe.delete()) {
                        FilesLogger.i(TAG, "parse language failed, delete local language xml file successfully");
                    }
                }
                FilesLogger.e(TAG, "downloadAndParseLanguageXml hicloudMigrateLanguageDownload failed.");
                return false;
            } else {
                FilesLogger.i(TAG, "download cloud hicloudmigrate language success.");
                return true;
            }
        }
    }

    /**
     * 存储图片本地路径
     *
     * @param pictures 图片下载任务集合
     */
    public final boolean storeLocalPaths(ArrayList<PictureDownloadTask> pictures) {
        try {
            SharedPreferences hiCloudMigrationHelperSetting = context.getSharedPreferences(HICLOUD_MIGRATE_SETTING,
                Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = hiCloudMigrationHelperSetting.edit();
            // Only tasks whose destination file exists are recorded, each under the hash of its
            // URL; a later task with the same hash overwrites an earlier one.
            for (PictureDownloadTask task : pictures) {
                File file = new File(task.getDestPath());
                if (file.exists()) {
                    editor.putString(HashUtils.computeHash(task.getPicUrl()), task.getDestPath());
                }
            }
            // apply writes asynchronously, so returning true means the edits were queued.
            editor.apply();
            return true;
        } catch (Exception fileException) {
            FilesLogger.e(TAG, "storeLocalPathInSpFile exception: " + fileException.toString());
        }
        return false;
    }

    /**
     * 读取文件流
     *
     * @param stream 流
     */
    public final String readStreamToString(InputStream stream) {
        return DeviceUtils.readStream(stream);
    }

    /**
     * addPictureTask
     *
     * @param url url
     * @param hash hash
     * @param pictureTasks pictureTasks
     */
    public final void addPictureTask(String url, String hash, ArrayList<PictureDownloadTask> pictureTasks) {
        // The picture is skipped when its URL is empty or not https, or when it has no hash.
        if (TextUtils.isEmpty(url)) {
            FilesLogger.e(TAG, "pictureUrl null");
            return;
        }
        if (!URLUtil.isHttpsUrl(url)) {
            FilesLogger.e(TAG, "pictureUrl not https: " + url);
            return;
        }

        if (TextUtils.isEmpty(hash)) {
            FilesLogger.e(TAG, "pictureHash null");
            return;
        }
        // A picture is scheduled only when no existing local file is recorded. The file name joins
        // the URL hash, a random number such as 42 and the current milliseconds, and is placed in
        // the pictures folder.
        if (!hasLocalPicture(url)) {
            int value = random.nextInt(10000);
            long currentTimeMillis = System.currentTimeMillis();
            String filePath = HashUtils.computeHash(url) + value + currentTimeMillis;
            filePath = context.getFilesDir() + HCLOUD_MIGRATE_PICTURES + "/" + filePath;
            pictureTasks.add(new PictureDownloadTask(filePath, url, hash));
        }
    }

    /**
     * hasLocalPicture
     *
     * @param pictureUrl pictureUrl
     * @return boolean
     */
    public final boolean hasLocalPicture(String pictureUrl) {
        // A record whose file is gone is removed, so the caller schedules a new download instead
        // of keeping a path to nothing.
        String path = SpUtil.getString(context, HICLOUD_MIGRATE_SETTING, HashUtils.computeHash(pictureUrl), null);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                return true;
            } else {
                FilesLogger.e(TAG, "local file do not exist, SP record exist, url = " + pictureUrl + " file path = " + path);
                SpUtil.remove(context, HICLOUD_MIGRATE_SETTING, HashUtils.computeHash(pictureUrl));
            }
        } else {
            FilesLogger.e(TAG, "SP record not exist, url = " + pictureUrl);
        }
        return false;
    }

    /**
     * 删除Pictures文件夹下所有文件
     */
    public final void deletePicturesInFolder(String filePath) {
        FilesLogger.i(TAG, "delete pictures in folder");
        File fileDir = new File(filePath);
        if (!fileDir.exists()) {
            return;
        }
        // listFiles returns null when the path is not a directory or cannot be read.
        File[] fileArray = fileDir.listFiles();
        if (fileArray == null) {
            return;
        }
        for (File fileDel : fileArray) {
            // Subfolders are skipped, so only plain files directly inside the folder are deleted.
            if (!fileDel.isDirectory()) {
                boolean deletePic = fileDel.delete();
                if (!deletePic) {
                    FilesLogger.e(TAG, "del file failed, file name is " + fileDel.getPath());
                }
            }
        }
    }
}
