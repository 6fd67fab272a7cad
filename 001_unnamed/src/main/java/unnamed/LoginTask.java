/*
 * Runs the login-time setup work on an AsyncTask background thread. When the cloud is enabled and
 * AppManager reports setup is needed, doInBackground registers receiver for the pause action, gets
 * the download and upload managers and calls onLogin(false) on both, then registers the
 * sync-status callback, schedules the app info query and optional cache clearing, starts the asset
 * refund and migrates change-type records; otherwise it only unregisters the power receiver. The
 * result is whether both managers were obtained, which onPostExecute only logs. App info and icons
 * are fetched on a TaskScheduler worker, and driveUscRegistered is static, so it is shared by all
 * instances.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.huawei.android.hicloud.commonlib.db.bean.HiCloudSysParamMap;
import com.huawei.hidisk.common.model.been.extensions.LocalAppInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LoginTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "LoginTask";
    public DownloadManager downloadManager;
    public UploadManager syncManager;
    public BroadcastReceiver receiver = null;
    // whether the drive USC callback has been registered
    public static boolean driveUscRegistered = false;

    /**
     * constructor
     *
     * @param receiver BroadcastReceiver
     */
    public LoginTask(BroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        if (CloudConfig.isCloudEnabled() && AppManager.getInstance().isSetupNeeded()) {
            FilesLogger.info(TAG, "onLogin init DownloadManager");
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.huawei.hicloud.intent.action.ACTION_FILEMANAGER_PAUSE");
            LocalBroadcastHelper lcm = LocalBroadcastHelper.getInstance(AppContext2.getContext());
            lcm.registerReceiver(receiver, filter);

            downloadManager = DownloadManager.getInstance();
            syncManager = UploadManager.getInstance();

            LocalFileManager.getInstance().setState(1);
            downloadManager.onLogin(false);
            syncManager.onLogin(false);
            // register Drive-USC status callback
            registerDriveUSCCallback();
            // query app info list
            queryAppInfoFromServer();
            // clear local data
            clearLocalCache();
            MakeUpManager.getInstance().startAssetRefund();
            // Runs synchronously on this background thread, while the app info and cache work
            // above is only queued.
            moveChangeTypeRecords();
        } else {
            FilesLogger.info(TAG, "onLogin fail");
            MakeUpManager.getInstance().unregisterPowerReceiver();
        }

        // True only when both getInstance calls returned non-null in the enabled branch; the
        // disabled branch leaves both fields null and returns false.
        return downloadManager != null && syncManager != null;
    }

    @Override
    public void onPostExecute(Boolean isLogin) {
        super.onPostExecute(isLogin);
        FilesLogger.info(TAG, "onPostExecute isLogin --> " + isLogin);
        if (isLogin && downloadManager != null && syncManager != null) {
            FilesLogger.info(TAG, "onLogin end");
        }
    }

    public final void moveChangeTypeRecords() {
        // Once the whole migration has finished, this flag ends every later call here.
        if (SpUtil.isChangeTypeMoved()) {
            FilesLogger.info(TAG, "change type moved");
            return;
        }

        Cursor cursorChangeType = null;
        try {
            Context context = AppContext2.getContext();
            if (context == null) {
                return;
            }
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver == null) {
                FilesLogger.error(TAG, "moveChangeType ContentResolver is null");
                return;
            }
            // Resumes after the last migrated row: e.g. a saved id of 40 queries only rows with
            // _id above 40.
            int lastRowId = SpUtil.getChangeTypeMoved();
            cursorChangeType = contentResolver.query(FileCloudConstants.CloudChangeType.CONTENT_URI,
                    null, "_id > ?",
                    new String[]{String.valueOf(lastRowId)}, null);

            if (cursorChangeType != null && cursorChangeType.moveToFirst()) {
                do {
                    int rowId = cursorChangeType.getInt(cursorChangeType.getColumnIndex("_id"));
                    String fileId = cursorChangeType.getString(cursorChangeType.getColumnIndex("file_id"));
                    String deviceCategory = cursorChangeType.getString(cursorChangeType.getColumnIndex
                            ("device_category"));
                    String changeType = cursorChangeType.getString(cursorChangeType.getColumnIndex
                            ("change_type"));
                    int isAutoUpload = cursorChangeType.getInt(cursorChangeType.getColumnIndex
                            ("is_auto_upload"));
                    String folderUpload = cursorChangeType.getString(cursorChangeType.getColumnIndex
                            ("folder_upload"));

                    // Only these four columns move across; change_type is translated by
                    // toOperationType and stored as operation_type, e.g. ADD becomes 1.
                    ContentValues upDateValues = new ContentValues();
                    upDateValues.put("device_category", deviceCategory);
                    upDateValues.put("operation_type", toOperationType(changeType));
                    upDateValues.put("is_auto_upload", isAutoUpload);
                    upDateValues.put("folder_upload", folderUpload);

                    DatabaseUtil.getInstance().updateCloudFileInfo(fileId, upDateValues);

                    // Saving each row id right after its update means a crash or exception resumes
                    // at the next row instead of redoing the batch.
                    SpUtil.setChangeTypeMoved(rowId);
                } while (cursorChangeType.moveToNext());
            }
            // Reached only when the query and loop finish without an exception; a null context or
            // resolver returns earlier and leaves the flag unset, so the migration is tried again
            // on a later login.
            SpUtil.markChangeTypeMoved();
        } catch (RuntimeException e) {
            FilesLogger.error(TAG, "moveChangeType runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.error(TAG, "moveChangeType error: " + e.toString());
        } finally {
            if (cursorChangeType != null) {
                cursorChangeType.close();
            }
        }
    }

    public final int toOperationType(String operateType) {
        int result;
        // Locale.ENGLISH keeps the lowercase mapping independent of the device language; matching
        // is case-insensitive, so Update gives 2 and UNTRASH gives 6, and any other value,
        // including an empty one, gives -1. A null type throws NullPointerException, which the
        // RuntimeException catch in moveChangeTypeRecords logs.
        switch (operateType.toLowerCase(Locale.ENGLISH)) {
            case "add":
                result = 1;
                break;
            case "update":
                result = 2;
                break;
            case "untrash":
                result = 6;
                break;
            default:
                result = -1;
                break;
        }
        return result;
    }

    public final void queryAppInfoFromServer() {
        HiCloudSysParamMap hiCloudSysParamMap = HiCloudConfig.getInstance().getSysParamMap();
        // Missing system parameters or a tool switch of 0 skips the query entirely.
        if (hiCloudSysParamMap == null) {
            FilesLogger.info(TAG, "queryAppInfoFromServer hiCloudSysParamMap is null");
            return;
        }
        int toolSwitch = hiCloudSysParamMap.getToolEcologySwitch();
        if (toolSwitch == 0) {
            FilesLogger.info(TAG, "queryAppInfoFromServer toolEcologySwitch is close");
            return;
        }
        FilesLogger.info(TAG, "queryAppInfoFromServer");

        // Both conditions are needed to skip: a language change forces a new query even within 12
        // hours.
        if (isAppInfoFresh() && isLanguageUnchanged()) {
            FilesLogger.info(TAG, "queryAppInfoFromServer less 12 hour and is not change language ,avoid queryAppInfoFromServer");
            return;
        }
        BaseTask2 task = new BaseTask2() {
            @Override
            public void call() {
                try {
                    ArrayList<LocalAppInfo> appInfoList = CloudDriveRequests.getInstance()
                            .queryAppInfoList();
                    if (appInfoList != null) {
                        // A null list stores 0 as the query time, so isAppInfoFresh is false on
                        // the next login and the query is retried.
                        AppPreferences.getInstance().setLastQueryTime(System.currentTimeMillis());
                    } else {
                        AppPreferences.getInstance().setLastQueryTime(0);
                    }
                    // The language is saved on both outcomes, and the list is passed on even when
                    // null; downloadAppIcons returns at once for null.
                    AppPreferences.getInstance().setSavedLanguage(LocaleUtil.getLanguage());
                    DatabaseUtil.getInstance().insertAppInfoList(appInfoList);
                    downloadAppIcons(appInfoList);
                } catch (CloudException e) {
                    FilesLogger.error(TAG, "queryAppInfoFromServer error: " + e.toString());
                } catch (IOException ioe) {
                    FilesLogger.error(TAG, "queryAppInfoFromServer io error: " + ioe.toString());
                }
            }
        };
        TaskScheduler.getInstance().submit(task);
    }

    public final boolean isAppInfoFresh() {
        // 43200000 ms = 12 × 60 × 60 × 1000. Example: a query 3 hours ago gives 10800000, below
        // the limit, so it is fresh; a saved time of 0 is stale.
        long lastQueryTime = AppPreferences.getInstance().getLastQueryTime();
        // 12 hours
        return (System.currentTimeMillis() - lastQueryTime) < 43200000L;
    }

    public final boolean isLanguageUnchanged() {
        String currentLanguage = LocaleUtil.getLanguage();
        String savedLanguage = AppPreferences.getInstance().getSavedLanguage();
        // A null saved language compares unequal, so it counts as changed.
        return currentLanguage.equals(savedLanguage);
    }

    public final void downloadAppIcons(ArrayList<LocalAppInfo> appInfoList) {
        // Runs on the TaskScheduler worker started by queryAppInfoFromServer and blocks it while
        // icons download.
        if (appInfoList == null || appInfoList.size() == 0) {
            return;
        }
        ArrayList<PictureDownloadTask> taskList = new ArrayList<>();
        for (LocalAppInfo appInfo : appInfoList) {
            if (appInfo == null) {
                continue;
            }
            String userAppId = appInfo.getId();
            String iconUrl = appInfo.getThumbnailUrl();
            String iconHash = appInfo.getThumbnailHash();
            addIconDownloadTask(userAppId, iconUrl, iconHash, taskList);
        }

        if (taskList.size() == 0) {
            FilesLogger.info(TAG, "no task needs to be execute");
            return;
        }

        // start task
        final CountDownLatch latch = new CountDownLatch(taskList.size());
        // The latch starts at the number of queued tasks and each task gets it before submission;
        // await returns true only once it reaches zero, and after 150000 ms it returns false with
        // getCount() still outstanding.
        for (PictureDownloadTask task : taskList) {
            task.setLatch(latch);
            TaskScheduler.getInstance().submit(task, false);
        }

        // wait for download finish
        try {
            boolean finish = latch.await(150000, TimeUnit.MILLISECONDS);
            if (!finish) {
                FilesLogger.error(TAG, "app icon download threads time out, "
                        + "total: " + taskList.size() + " tasks. "
                        + latch.getCount() + " task(s) time out");
            }
        } catch (InterruptedException e) {
            // Interruption is only logged; records are still written for whatever files exist.
            FilesLogger.error(TAG, e.toString());
        }

        // finish thumbnail download, write thumbnail record to db
        updateIconRecords(taskList);
    }

    public final void addIconDownloadTask(String userAppId, String iconUrl, String iconHash,
                                     ArrayList<PictureDownloadTask> taskList) {
        // Each entry needs a non-empty https URL and a non-empty hash; anything else is logged and
        // skipped.
        if (TextUtils.isEmpty(iconUrl)) {
            FilesLogger.error(TAG, "iconUrl null");
            return;
        }
        if (!URLUtil.isHttpsUrl(iconUrl)) {
            FilesLogger.error(TAG, "iconUrl not https: " + iconUrl);
            return;
        }
        if (TextUtils.isEmpty(iconHash)) {
            FilesLogger.error(TAG, "iconHash null");
            return;
        }

        if (hasValidLocalIcon(userAppId, iconUrl)) {
            return;
        }
        // The file name comes from a hash of the URL, so the same URL maps to the same file under
        // toolecologyicons in the app files directory.
        String name = HashUtils.computeHash(iconUrl);
        String savedPath = AppContext2.getContext().getFilesDir()
                + "/toolecologyicons/" + name;
        PictureDownloadTask task = new PictureDownloadTask(savedPath, iconUrl, iconHash, userAppId);
        taskList.add(task);
    }

    public final boolean hasValidLocalIcon(String userAppId, String iconUrl) {
        // A recorded path whose file is gone has its record cleared to null and returns false, so
        // the icon is downloaded again; no record also returns false.
        String filePath = DatabaseUtil.getInstance().querySmallThumbnailPath(userAppId);
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (!file.exists()) {
                FilesLogger.error(TAG, "local file do not exist, thumbnail record exist");
                DatabaseUtil.getInstance().updateThumbnailPathWithUserAppId(userAppId, null);
                return false;
            }
            return true;
        } else {
            FilesLogger.error(TAG, "thumbnail record not exist, url = " + iconUrl);
            return false;
        }
    }

    public final void updateIconRecords(ArrayList<PictureDownloadTask> taskList) {
        for (PictureDownloadTask task : taskList) {
            String path = task.getLocalPath();
            File file = new File(path);
            // Only paths with an existing file are recorded; the rest stay unrecorded and are
            // queued again on a later run.
            if (file.exists()) {
                DatabaseUtil.getInstance().updateThumbnailPathWithUserAppId(task.getId(), task.getLocalPath());
            }
        }
    }

    /**
     * Clean up local cache
     */
    public final void clearLocalCache() {
        // Clearing runs only while the SpUtil flag is set, and the work itself goes to a
        // ClearLocalDataTask on the scheduler.
        if (!SpUtil.isCloudClearLocalCache()) {
            FilesLogger.info(TAG, "clear local cache finish");
            return;
        }
        ClearLocalDataTask clearLocalDataTask = new ClearLocalDataTask(null);
        TaskScheduler.getInstance().submit(clearLocalDataTask);
    }

    /**
     * register drive cloud sync status callback
     */
    public final void registerDriveUSCCallback() {
        // The static flag is set before registering, so repeat calls from any instance return
        // here; when the isHarmonyOs check fails the flag stays false and later calls check again.
        if (driveUscRegistered) {
            FilesLogger.debug(TAG, "DriveUSCCallback is already registered");
            return;
        }
        if (!NetworkUtil.isHarmonyOs()) {
            FilesLogger.debug(TAG, "registerDriveUSCCallback under harmony os 4.0");
            return;
        }
        driveUscRegistered = true;
        DriveUniSchedulerManager.getInstance().registerDriveCallback((syncNum, mainError) -> {
            // true when no unfinished sync task remains
            boolean unfinishCounts = syncNum <= 0;
            CloudConfigStore.updateState(unfinishCounts);
        });
    }
}
