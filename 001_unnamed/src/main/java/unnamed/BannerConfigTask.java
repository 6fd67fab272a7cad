/*
 * Works out whether the file manager's banner config needs refreshing and reports the outcome to a
 * Handler as a message whose arg1 is a result code. call() picks the path from mode: modes 1 and 2
 * run processQueryConfig, which runs queryConfigVersion to compare the local and cloud versions.
 * queryConfigVersion may then run downloadConfig, which fetches the new config, wipes the cached
 * banner pictures and language file, and parses the result. Mode 3 only re-parses the config
 * already stored. Progress and failure times are recorded in PrefsStore under the
 * "HiCloudFMBanners_*" keys, which other parts of the banner code can read.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;

/**
 * Task that runs one banner config job, chosen by mode. It reports the result through handler,
 * with what as the message code for mode 3.
 */
public class BannerConfigTask extends Task {

    public Handler handler;
    /**
     * Selects the job in call(): 1 and 2 query and, if needed, download; 3 parses the local
     * config; any other value does nothing.
     */
    public int mode;
    /**
     * Message code used only by mode 3. It stays 0 when the two-argument constructor is used.
     */
    public int what;

    /**
     * Downloads the latest config and returns 505 or 506 depending on whether it parsed. Returns
     * 504 when there is no context or when none of the attempts succeeds.
     */
    public final int downloadConfig() {
        FilesLogger.i("FMBannerConfigTask", "downloadConfig start.");
        Context context = AppContext2.getContext();
        if (context == null) {
            FilesLogger.e("FMBannerConfigTask", "downloadConfig context is null.");
            BannerBase.reportError("HiCloudFMAppRecommend", "getConfig() context is null.");
            return 504;
        }
        // Built without a country, unlike the downloader in queryConfigVersion, which is given the
        // resolved country code.
        BannerConfigDownloader fMBannerConfigDownloader = new BannerConfigDownloader(null);
        // Up to three attempts to fetch the latest banner config
        for (int i = 0; i <= 2; i++) {

            // The loop always runs up to three passes unless a download succeeds. Neither the 304
            // branch nor isRetryable stops it early; they only choose what is logged.
            try {
                if (fMBannerConfigDownloader.downloadLatestConfig()) {
                    // After a success, the stored failure time is dropped and the config time is
                    // stamped, so later checks see a fresh config.
                    PrefsStore.getInstance().remove("HiCloudFMBanners_process_config_fail_time");
                    PrefsStore.getInstance().setLong("HiCloudFMBanners_process_om_config_time", System.currentTimeMillis());
                    PrefsStore.getInstance().putBoolean("HiCloudFMBanners_is_downloading", true);
                    // The picture info, picture directory and language XML belong to the old
                    // config. They are cleared here so that banners are reloaded for the new one.
                    context.getSharedPreferences("fm_banner_pic_info", 0).edit().clear().commit();
                    StringBuilder sb = new StringBuilder();
                    String str = "";
                    sb.append(str + context.getFilesDir());
                    sb.append("/fm_banner_pic");
                    FileUtils2.deleteDirectory(sb.toString());
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(str + context.getFilesDir());
                    sb2.append("/fm_banner_language.xml");
                    if (new File(sb2.toString()).delete()) {
                        FilesLogger.i("FMBannerConfigTask", "delete local language xml file successfully");
                    }
                    // Also drops the stored language version and download markers, so the language
                    // file is fetched again rather than treated as current.
                    EncryptManager.getInstance().removeKey("HiCloudFMBanners_language_version");
                    EncryptManager.getInstance().removeKey("HiCloudFMBanners_language_download");
                    boolean parseResult = FileManagerBannerManager.getInstance().parseDownloadConfig(context, false);
                    FilesLogger.i("FMBannerConfigTask",
                            "downloadConfig parseReuslt = " + parseResult);
                    // Parsing the freshly downloaded config decides the code. For example, if the
                    // parse fails, processQueryConfig maps 506 to arg1 204.
                    return parseResult ? 505 : 506;
                } else {
                    FilesLogger.e("FMBannerConfigTask", "download banner config failed");
                    BannerBase.reportRetryError("HiCloudFMAppRecommend", "query cloud notify config failed.", i);
                    PrefsStore.getInstance().putBoolean("HiCloudFMBanners_is_downloading", false);
                    // Each failed pass overwrites the failure timestamp, so only the last
                    // failure's time remains.
                    PrefsStore.getInstance().putLong("HiCloudFMBanners_process_config_fail_time", System.currentTimeMillis());
                    if (i < 2) {
                        FilesLogger.i("FMBannerConfigTask",
                                "getLatestConfig failed retry, retry num: " + i);
                    }
                }
            } catch (CloudException e) {
                StringBuilder sb = new StringBuilder();
                sb.append("downloadConfig exception:");
                sb.append(e.toString());
                String errorMessage = sb.toString();
                FilesLogger.e("FMBannerConfigTask",errorMessage);
                BannerBase.reportRetryError("HiCloudFMAppRecommend", errorMessage, i);
                PrefsStore.getInstance().putBoolean("HiCloudFMBanners_is_downloading", false);
                PrefsStore.getInstance().putLong("HiCloudFMBanners_process_config_fail_time", System.currentTimeMillis());
                // A 304 error is logged on its own branch and gets no retry log. The next pass
                // still runs.
                if (e.getErrorCode() == 304) {
                    FilesLogger.e("FMBannerConfigTask",
                            "HTTP_NOT_MODIFY extract sync module config");
                } else if (fMBannerConfigDownloader.isRetryable(e) && i < 2) {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("getLatestConfig exception retry, retry num: ");
                    sb3.append(i);
                    FilesLogger.i("FMBannerConfigTask",sb3.toString());
                }
            }
        }
        return 504;
    }

    /**
     * Re-parses the stored config. It posts arg1 206 only when parsing succeeds and a handler
     * exists; on failure nothing is sent.
     */
    public final void parseLocalConfig(int what) {
        boolean parseResult = FileManagerBannerManager.getInstance().parseDownloadConfig(AppContext2.getContext(), false);
        FilesLogger.i("FMBannerConfigTask", "proParsConfig result = " + parseResult);
        if (parseResult && handler != null) {
            FilesLogger.i("FMBannerConfigTask", "proParsConfig ok");
            Message message = Message.obtain();
            message.what = what;
            message.arg1 = 206;
            handler.sendMessage(message);
        }
    }

    /**
     * Maps the query result to a handler code: 502 to 202, 503 and 506 to 204, 505 to 201, and
     * everything else (such as 501 or 504) to 205. With no handler, the query still runs but
     * nothing is posted.
     */
    public final void processQueryConfig(int what) {
        FilesLogger.i("FMBannerConfigTask", "start procQueryConfig");
        int queryResult = queryConfigVersion();
        FilesLogger.i("FMBannerConfigTask", "procQueryConfig result = " + queryResult);
        if (handler != null) {
            int resultCode;
            Message message = Message.obtain();
            message.what = what;
            switch (queryResult) {
                case 502:
                    FilesLogger.i("FMBannerConfigTask", "procQueryConfig RESULT_QUERY_USE_LOCAL_CONFIG_PARSE_OK");
                    resultCode = 202;
                    break;
                case 503:
                case 506:
                    FilesLogger.i("FMBannerConfigTask", "procQueryConfig RESULT_QUERY_USE_LOCAL_CONFIG_PARSE_ERROR | RESULT_DOWN_CLOUD_CONFIG_PARSE_ERROR");
                    resultCode = 204;
                    break;
                case 505:
                    FilesLogger.i("FMBannerConfigTask", "procQueryConfig RESULT_DOWN_CLOUD_CONFIG_PARSE_OK");
                    resultCode = 201;
                    break;
                default:
                    FilesLogger.i("FMBannerConfigTask", "procQueryConfig ERROR");
                    resultCode = 205;
                    break;
            }
            message.arg1 = resultCode;
            handler.sendMessage(message);
        }
    }

    /**
     * Resolves the country, fetches the cloud version with up to three attempts, and compares it
     * with the local version. A newer cloud version leads to downloadConfig; otherwise the local
     * config is parsed and 502 or 503 is returned.
     */
    public final int queryConfigVersion() {
        String countryCode;
        FilesLogger.i("FMBannerConfigTask", "queryConfigVersion");

        // When logged in or a home country is stored, the account country is used, falling back to
        // the stored home country if it is empty. Otherwise the device country is used.
        if (AccountManager3.getInstance().isLoggedIn() || PrefsStore.getInstance().hasHomeCountry()) {
            if (TextUtils.isEmpty(AccountManager3.getInstance().getCountryCode())) {
                countryCode = PrefsStore.getInstance().getHomeCountry();
            } else {
                countryCode = AccountManager3.getInstance().getCountryCode();
            }
        } else {
            countryCode = DeviceUtils.getDeviceCountry(AppContext2.getContext());
        }

        BannerConfigDownloader fMBannerConfigDownloader;
        // A change of country force-clears the banner manager's data first. Both branches then
        // build the same downloader.
        if (!ConfigCacheUtil.getConfigCountry("HiCloudFMBanners").equals(countryCode)) {
            FileManagerBannerManager.getInstance().forceClear();
            StringBuilder sb = new StringBuilder();
            sb.append("queryConfigVersion, homeCountry change, new homeCountry: ");
            sb.append(countryCode);
            FilesLogger.d("FMBannerConfigTask", sb.toString());
            fMBannerConfigDownloader = new BannerConfigDownloader(null, countryCode);
        } else {
            fMBannerConfigDownloader = new BannerConfigDownloader(null, countryCode);
        }
        Context context = AppContext2.getContext();
        if (context == null) {
            FilesLogger.e("FMBannerConfigTask", "downloadConfig context is null.");
            BannerBase.reportError("HiCloudFMAppRecommend", "getConfig() context is null.");
            return 501;
        } else {
            // If every attempt throws, latestVersion stays 0, so the comparison below normally
            // falls through to parsing the local config.
            long latestVersion = 0;
            int i = 0;
            // The loop leaves on the first successful query. Each exception counts as one attempt
            // whether or not it is retryable.
            while (i <= 2) {
                try {
                    latestVersion = fMBannerConfigDownloader.queryLatestVersion();
                    break;
                } catch (CloudException e) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("queryConfigVersion exception:");
                    sb2.append(e.toString());
                    String errorMessage = sb2.toString();
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append(errorMessage);
                    sb4.append("retryNum = ");
                    sb4.append(i);
                    FilesLogger.e("FMBannerConfigTask", sb4.toString());
                    BannerBase.reportRetryError("HiCloudFMAppRecommend",errorMessage, i);
                    PrefsStore.getInstance().putLong("HiCloudFMBanners_process_config_fail_time", System.currentTimeMillis());
                    if (fMBannerConfigDownloader.isRetryable(e) && i < 2) {
                        StringBuilder sb5 = new StringBuilder();
                        sb5.append("queryConfigVersion exception retry, retry num: ");
                        sb5.append(i);
                        FilesLogger.i("FMBannerConfigTask", sb5.toString());
                    }
                    i++;
                }
            }
            long localVersion = ConfigCacheUtil.getLocalVersion("HiCloudFMBanners");
            StringBuilder sb6 = new StringBuilder();
            sb6.append("localVersion = ");
            sb6.append(localVersion);
            sb6.append(", latestVersion = ");
            sb6.append(latestVersion);
            FilesLogger.d("FMBannerConfigTask", sb6.toString());
            // Example: local 3 and latest 5 gives downloadConfig's result. Local 5 and latest 5
            // gives the local parse path, which returns 502 or 503.
            if (localVersion < latestVersion) {
                FilesLogger.i("FMBannerConfigTask", "version updated, query config");
                return downloadConfig();
            }
            FilesLogger.i("FMBannerConfigTask", "localVersion >= latestVersion");
            BannerBase.reportError("HiCloudFMAppRecommend", "getVersion fail. localVersion > latestVersion");
            PrefsStore.getInstance().putLong("HiCloudFMBanners_process_config_fail_time", System.currentTimeMillis());
            boolean parseResult = FileManagerBannerManager.getInstance().parseDownloadConfig(context, false);
            StringBuilder sb7 = new StringBuilder();
            sb7.append("queryConfigVersion parseReuslt = ");
            sb7.append(parseResult);
            FilesLogger.i("FMBannerConfigTask",
                    sb7.toString());
            return parseResult ? 502 : 503;
        }
    }

    
    @Override
    public void call() {
        // Modes 1 and 2 differ only in the message code, 101 or 103, that the handler receives.
        int i = mode;
        if (i == 1) {
            processQueryConfig(101);
        } else if (i == 2) {
            processQueryConfig(103);
        } else if (i == 3) {
            parseLocalConfig(what);
        }
    }

    
    public TaskConstants.TaskCategory getEnum() {
        return TaskConstants.TaskCategory.FILEMANAGER_BANNER_DOWNLOAD;
    }

    
    public void release() {
        TaskScheduler3.getInstance().removeTask(this);
    }

    
    @Override
    public boolean syncLock() {
        // Returns true for every instance of this task.
        return true;
    }

    public BannerConfigTask(int mode, Handler handler){
        this.mode = mode;
        this.handler = handler;
    }

    public BannerConfigTask(int mode, Handler handler, int what ){
        this.mode = mode;
        this.handler = handler;
        this.what = what;
    }

    

}
