/*
 * Runs the exit sequence for the sync client on one shared instance. exit notifies exit listeners
 * and then clears in-memory managers, caches, notifications and a set of named preference files.
 * It also sends a local exit broadcast and an exit notice, stops and resets the modules, and may
 * send a report. Database clearing is queued as a background task instead of running on the
 * calling thread. exit is synchronized on the single instance, so concurrent calls run one after
 * another.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.android.hicloud.cs.db.DBManager;
import com.huawei.android.hicloud.security.service.UserKeyUtils;
import com.huawei.feedback.FeedbackSdkProcessor;
import com.huawei.hicloud.account.login.HisyncAccountManager;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.phoneservice.feedbackcommon.utils.SdkProblemManager;

/**
 * Clears local HiSync data on exit.
 *
 */
public class HiSyncExiter {
    /**
     * TAG
     */
    private static final String TAG = "HiSyncExiter";

    /**
     * instance
     */
    private static final HiSyncExiter INSTANCE = new HiSyncExiter();

    /**
     * Returns whether the first boot flag has been cleared.
     */
    public static boolean isFirstBoot(Context context) {
        // With a null context the default true stays, so the method returns false. Otherwise it
        // returns true only when "first_boot" in "init_client" is stored as false; a missing key
        // reads as true and also gives false.
        boolean result = true;
        if (context != null) {
            SharedPreferences firstBootSp =
                    PrefsUtil.getSharedPreferences(context, "init_client", Context.MODE_PRIVATE);
            result = firstBootSp.getBoolean("first_boot", true);
        }
        return !result;
    }

    /**
     * send Exit Broadcast
     */
    public final void sendExitBroadcast(Context context) {
        // Sent through the local broadcast helper rather than a system-wide broadcast.
        Intent exitIntent = new Intent();
        exitIntent.setAction("com.huawei.android.hicloud.backup.EXITEND");
        LocalBroadcastHelper.getInstance(context).sendBroadcast(exitIntent);
    }

    /**
     * ClearData class
     */
    public static class ClearDataTask extends TaskType {
        @Override
        public TaskType.ItemType getEnum() {
            // Every clear task reports the EXIT item type.
            return TaskType.ItemType.EXIT;
        }

        @Override
        public void call() {
            // Runs on the scheduler's thread, not on the thread that called exit.
            FilesLogger.i(TAG, "clearDataInBackground");
            DBManager.clearAll();
        }
    }

    /**
     * scheduleBackgroundClear
     */
    public final void scheduleBackgroundClear() {
        ClearDataTask clearDataTask = new ClearDataTask();
        TaskScheduler3.getInstance().submit(clearDataTask);
    }

    /**
     * clear Persistent Data method
     */
    public void clearPersistentData(Context context) {
        if (context == null) {
            FilesLogger.e(TAG, "Clear persistent data error, context is null");
            return;
        }
        FilesLogger.i(TAG, "Clear persistent data");
        // Database clearing is submitted first, and the scheduler's task list is cleared in the
        // very next step.
        scheduleBackgroundClear();
        TaskScheduler3.getInstance().clearTasks();
        AuthManager.getInstance().clear();
        HisyncAccountManager.getInstance().clear();
        AccountManager3.getInstance().clear();
        EncryptManager.getInstance().clearCache();
        // The "is_exit_finish" flag is written as false right after the encryption cache is
        // cleared.
        EncryptManager.getInstance().putBoolean("is_exit_finish", false);
        // cancelAll removes every notification this app has posted, not only sync-related ones.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        ModuleManager.getInstance().clear(context);
        UserKeyUtils.getInstance().clearSyncUser();
        clearPreferences(context);
        AnalyticsUtil.reset();
        ConfigCacheUtil.clear();
        CacheManager.getInstance().clear();
        ServerConfig.getInstance().clear();
        HiCloudConfig.getInstance().clearCache();
        HiCloudConfig.getInstance().clearConfig();
        SdkProblemManager.getSdk().release();
        CloudFileList.getInstance().clear();
        UBAAnalyze.release();
    }

    /**
     * clearPreferences
     */
    public final void clearPreferences(Context context) {
        // commit() writes each emptied file synchronously, so the wipe is on disk before exit
        // moves on; mode 0 is the same value as Context.MODE_PRIVATE.
        PrefsUtil.getSharedPreferences(context, "sync_contact_spfile",
                0).edit().clear().commit();
        PrefsUtil.getSharedPreferences(context, "com.huawei.android.sync_settings_cfg",
                0).edit().clear().commit();
        PrefsUtil.getSharedPreferences(context, "cloudbacksettings", Context.MODE_PRIVATE)
                .edit().clear().commit();
        PrefsUtil.getSharedPreferences(context, "deviceNameSp", Context.MODE_PRIVATE).edit()
                .clear().commit();
        PrefsUtil.getSharedPreferences(context, "cloud_photo_cfg", Context.MODE_PRIVATE)
                .edit().clear().commit();
        PrefsUtil.getSharedPreferences(context, "cloudbackupsms", Context.MODE_PRIVATE)
                .edit().clear().commit();
        PrefsUtil.getSharedPreferences(context, "cloudbackup", Context.MODE_PRIVATE).edit()
                .clear().commit();
        PrefsUtil.getSharedPreferences(context, "com.huawei.android.ds_spcace_detail_cache", Context.MODE_PRIVATE)
                .edit().clear().commit();
        PrefsUtil.getSharedPreferences(context, "show_restore_retry",
                0).edit().clear().commit();
        SpUtil.delete("backup_option_status_sp");
        SpUtil.clear(context, "syncConfig");
        SpUtil.remove(context, "check_backup_fail_notify_sp");
        EncryptManager.getInstance().clearData();
        SpUtil.clear(context, "mine_card_info");
        CardInfoManager.getInstance().clear();
        HiCloudConfig.getInstance().clearData();
        // The stored account timestamp is reset to 0 rather than removed.
        HisyncAccountManager.getInstance().setTimestamp(context, 0L);
        CampaignCenterManager.getInstance().clear(context);
    }

    /**
     * exit method
     */
    public synchronized void exit(Context context) {
        // A null context logs an error and returns before any step runs, so nothing is partly
        // cleared.
        if (context == null) {
            FilesLogger.e(TAG, "hisync exit error, context is null");
            return;
        }
        FilesLogger.i(TAG, "exit");
        // User info on the HiAd instance is disabled only when FileUtils2.isSupported() returns
        // true.
        if (FileUtils2.isSupported()) {
            HiAd.getInstance(context).enableUserInfo(false);
        }
        // Exit listeners are told before any data is cleared.
        ExitListenerManager.getInstance().notifyExit();
        clearPersistentData(context);
        FilesLogger.i(TAG, "processExit flag is: false");
        sendExitBroadcast(context);
        new ExitNotifier().send(context);
        ModuleManager.getInstance().stop(context);
        ModuleManager.getInstance().reset();
        // The report is sent only when isFirstBoot returns true, that is when the stored
        // first_boot flag is false; it sends the device id with false.
        if (isFirstBoot(context)) {
            String deviceBroadcastId = DeviceUtils.getDeviceId(context);
            ServerConfig.getInstance().report(context, deviceBroadcastId, false);
        }
        FeedbackSdkProcessor.notifyLoginChanged();
    }

    /**
     * get Instance
     */
    public static HiSyncExiter getInstance() {
        // The instance is created eagerly when the class loads, so every caller gets the same
        // object.
        return INSTANCE;
    }
}
