/*
 * Decides whether the recommended-app cloud config must be fetched and reports the outcome to a
 * Handler, as a scheduler item. call() picks the message what from actionType. sendConfigResult
 * then runs checkConfigVersion synchronously and maps its status code onto message.arg1.
 * checkConfigVersion picks a country code and clears stored config when that code differs from the
 * cached one. It then compares the cached version code with the remote one and calls
 * downloadConfig only when the remote is newer; both remote steps make up to three attempts and
 * write failure times and a downloading flag to CommonConfigSp.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.openalliance.ad.inter.HiAd;

/**
 * 推荐应用云侧配置拉取任务
 *
 */
public class AppRecommendConfigTask extends FixedModeItem {
    private static final String TAG = "FMAppRecommendConfigTask";
    /**
     * Receives one Message per sendConfigResult call; when null, the config check still runs but
     * nothing is reported.
     */
    public Handler resultHandler;
    /**
     * Chooses the message what in call(): 1 sends 201, 2 sends 203, and any other value makes
     * call() do nothing.
     */
    public int actionType;

    public AppRecommendConfigTask(int actionType, Handler resultHandler) {
        this.actionType = actionType;
        this.resultHandler = resultHandler;
    }

    /**
     * The status code is computed before the handler is checked, so remote queries and
     * stored-value writes happen even without a handler. Code 605 gives arg1 301, and so do 601
     * and 606 when TaskScheduler2 reports local config; those cases also obtain the HiAd instance
     * with the app context. Every other case gives 302, for example 606 with no local config.
     */
    public final void sendConfigResult(int what) {
        FilesLogger.i(TAG, "start procQueryConfig");
        int queryCloudConfig = checkConfigVersion();
        FilesLogger.i(TAG, "procQueryConfig result = " + queryCloudConfig);
        if (this.resultHandler != null) {
            Message message = Message.obtain();
            message.what = what;
            switch (queryCloudConfig) {
                case 605:
                    FilesLogger.i(TAG, "procQueryConfig DOWN_CLOUD_CONFIG");
                    TaskScheduler2.getInstance().setConfigDownloading(true);
                    message.arg1 = 301;
                    HiAd.getInstance(AppContext2.getContext());
                    break;
                case 601:
                case 606:
                    if (TaskScheduler2.getInstance().hasLocalConfig()) {
                        FilesLogger.i(TAG, "procQueryConfig DOWN_CLOUD_CONFIG_ERROR, USE_LOCAL_CONFIG");
                        message.arg1 = 301;
                        HiAd.getInstance(AppContext2.getContext());
                    } else {
                        FilesLogger.i(TAG, "procQueryConfig DOWN_CLOUD_CONFIG_ERROR, LOCAL_NO_CONFIG");
                        message.arg1 = 302;
                    }
                    break;
                default:
                    FilesLogger.i(TAG, "procQueryConfig ERROR");
                    message.arg1 = 302;
                    break;
            }
            this.resultHandler.sendMessage(message);
        }
    }

    /**
     * True when AccountManager2 or the flag stored in CommonConfigSp reports a login;
     * checkConfigVersion uses it only to choose where the country code comes from.
     */
    public final boolean hasCloudConfig() {
        return (AccountManager2.getInstance().isLoggedIn() || CommonConfigSp.getInstance().isLoggedIn());
    }

    /**
     * Returns 601 when the context is null or the local version code is not below the remote one,
     * otherwise what downloadConfig returns (605 or 606). Example: local 3 and remote 5 start a
     * download. If all three version queries fail, the remote value is 0, so any non-negative
     * local version ends with 601.
     */
    public final int checkConfigVersion() {
        String countryCode;
        FilesLogger.i(TAG, "queryConfigVersion");
        // Logged-in users prefer the account home country and fall back to the stored country
        // code; others use the network country.
        if (hasCloudConfig()) {
            if (!TextUtils.isEmpty(AccountManager2.getInstance().getHomeCountry())) {
                countryCode = AccountManager2.getInstance().getHomeCountry();
            } else {
                countryCode = CommonConfigSp.getInstance().getCountryCode();
            }
        } else {
            countryCode = NetworkUtil.getNetworkCountry(AppContext2.getContext());
        }

        // The value cached under the config key is compared as a country string, so a changed
        // country clears stored config before the version check.
        if (!TextUtils.equals(countryCode, CacheCleaner.getCachedVersion("HiCloudFMAppRecommend"))) {
            TaskScheduler2.getInstance().clearConfig();
            FilesLogger.d(TAG, "queryConfigVersion, homeCountry change, new homeCountry: " + countryCode);
        }
        AppRecommendConfig config = new AppRecommendConfig(null, countryCode);
        if (AppContext2.getContext() == null) {
            FilesLogger.e(TAG, "downloadConfig context is null.");
            BannerBase.logMessage("HiCloudFMAppRecommend", "getConfig() context is null.");
            return 601;
        }

        long latestVersion = getLatestVersion(config);
        long localVersion = CacheCleaner.getCachedVersionCode("HiCloudFMAppRecommend");
        FilesLogger.d(TAG, "localVersion = " + localVersion + ", latestVersion = " + latestVersion);
        if (localVersion < latestVersion) {
            FilesLogger.i(TAG, "version updated, query config");
            return downloadConfig();
        }
        FilesLogger.i(TAG, "localVersion >= latestVersion");
        BannerBase.logMessage("HiCloudFMAppRecommend", "getVersion fail. localVersion > latestVersion");
        CommonConfigSp.getInstance().saveLongValue("HiCloudFMAppRecommend_process_config_fail_time", System.currentTimeMillis());
        return 601;
    }

    @Override
    public TaskTypes.ItemType getEnum() {
        return TaskTypes.ItemType.FILEMANAGER_APP_RECOMMOND_DOWNLOAD;
    }

    @Override
    public boolean syncLock() {
        return true;
    }

    @Override
    public void call() {
        if (this.actionType == 1) {
            sendConfigResult(201);
        } else if (this.actionType == 2) {
            sendConfigResult(203);
        }
    }

    @Override
    public void release() {
        TaskScheduler3.getInstance().removeTask(this);
    }

    /**
     * At most three attempts (retryNum 0, 1, 2); the first successful getConfigVersion breaks out.
     * Each CloudException logs, records the failure time and moves to the next attempt, and
     * shouldRetry only decides whether the retry line is logged. Returns 0 when every attempt
     * fails.
     */
    public final long getLatestVersion(AppRecommendConfig config) {
        long latestVersion = 0;
        int retryNum = 0;
        while (retryNum <= 2) {
            try {
                latestVersion = config.getConfigVersion();
                break;
            } catch (CloudException e) {
                String errorMsg = "queryConfigVersion exception:" + e.toString();
                FilesLogger.e(TAG, errorMsg + "retryNum = " + retryNum);
                BannerBase.logRetry("HiCloudFMAppRecommend", errorMsg, retryNum);
                CommonConfigSp.getInstance().saveLongValue("HiCloudFMAppRecommend_process_config_fail_time", System.currentTimeMillis());
                if (config.shouldRetry(e) && retryNum < 2) {
                    FilesLogger.i(TAG, "queryConfigVersion exception retry, retry num: " + retryNum);
                }
            }
            retryNum++;
        }
        return latestVersion;
    }

    /**
     * Returns 606 at once when the context is null. Otherwise each attempt returns 605 as soon as
     * hasUpdate is true, after clearing the failure time, saving the config time and setting the
     * downloading flag. A false result or a CloudException clears the flag and records the failure
     * time; a 304 status is only logged, and the loop still moves on. After three misses, 606.
     */
    public final int downloadConfig() {
        FilesLogger.i(TAG, "downloadConfig start.");
        if (AppContext2.getContext() == null) {
            FilesLogger.e(TAG, "downloadConfig context is null.");
            BannerBase.logMessage("HiCloudFMAppRecommend", "getConfig() context is null.");
            return 606;
        }
        // Built with only the null argument, unlike the config in checkConfigVersion, which also
        // takes the country code.
        AppRecommendConfig config = new AppRecommendConfig(null);
        int retryNum = 0;
        while (retryNum <= 2) {
            try {
                if (config.hasUpdate()) {
                    CommonConfigSp.getInstance().resetLong("HiCloudFMAppRecommend_process_config_fail_time");
                    CommonConfigSp.getInstance().saveLong("HiCloudFMAppRecommend_process_om_config_time", System.currentTimeMillis());
                    CommonConfigSp.getInstance().saveBoolean("HiCloudFMAppRecommend_is_downloading", true);
                    return 605;
                }
                FilesLogger.e(TAG, "download banner config failed");
                BannerBase.logRetry("HiCloudFMAppRecommend", "query cloud notify config failed.", retryNum);
                CommonConfigSp.getInstance().saveBoolean("HiCloudFMAppRecommend_is_downloading", false);
                CommonConfigSp.getInstance().saveLongValue("HiCloudFMAppRecommend_process_config_fail_time", System.currentTimeMillis());
                if (retryNum < 2) {
                    FilesLogger.i(TAG, "getLatestConfig failed retry, retry num: " + retryNum);
                }
            } catch (CloudException e) {
                String errorMsg = "downloadConfig exception:" + e.toString();
                FilesLogger.e(TAG, errorMsg);
                BannerBase.logRetry("HiCloudFMAppRecommend", errorMsg, retryNum);
                CommonConfigSp.getInstance().saveBoolean("HiCloudFMAppRecommend_is_downloading", false);
                CommonConfigSp.getInstance().saveLongValue("HiCloudFMAppRecommend_process_config_fail_time", System.currentTimeMillis());
                if (e.getStatusCode() == 304) {
                    FilesLogger.e(TAG, "HTTP_NOT_MODIFY extract sync module config");
                } else if (config.shouldRetry(e) && retryNum < 2) {
                    FilesLogger.i(TAG, "getLatestConfig exception retry, retry num: " + retryNum);
                }
            }
            retryNum++;
        }
        return 606;
    }
}
