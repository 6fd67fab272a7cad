/*
 * Wipes cloud-drive state on sign-out and clears cached downloads, thumbnails, previews and upload
 * files when the user asks. clearCloudCacheInfo leads into clearCloudDiskCacheInfo, which resets
 * login flags and preferences and then calls clearCloudDiskCache to empty the database and queue
 * file deletion on a worker. The user-triggered clears run off the calling thread and hold the
 * shared lock object, as clearUploadCacheFiles does, so the sweeps that take it never run at the
 * same time. Per-file clearing collects database updates, applies them in batches through
 * flushCacheBatchIfFull and DatabaseUtil.applyBatch, and only then deletes the cached files.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.android.hicloud.cs.bean.Thumbnail;
import com.huawei.hidisk.cloud.drive.asset.db.AssetDBManager;
import com.huawei.hidisk.cloud.drive.expand.db.DriveDBManager;
import com.huawei.hidisk.cloud.search.HiSearchManager;
import com.huawei.hidisk.common.model.been.CommonFileBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class CloudCacheUtil {
    /**
     * Shared monitor for the file sweeps: clearUploadCacheFiles and the worker bodies of
     * clickClearCache and clickFileModelsClearCache all synchronize on it.
     */
    public static final Object lock = new Object();

    public static Object getLock() {
        return lock;
    }

    public static ArrayList getThumbnailPathList() {
        return collectThumbnailPaths();
    }

    /**
     * A null context returns at once. Sync is stopped before any state is touched. An
     * IllegalStateException from any step stops the remaining steps and is only logged, so a
     * failure part-way leaves later caches in place.
     */
    public static void clearCloudDiskCacheInfo(Context context) {
        FilesLogger.i("CloudCacheUtil", "clearCloudDiskCacheInfo start.");
        if (context == null) {
            FilesLogger.i("CloudCacheUtil", "clearCloudDiskCacheInfo return.");
            return;
        }
        try {
            HiSyncExiter.getInstance().exit(context);
            // The account cache is cleared only while the device user is unlocked; when locked,
            // that step is skipped and the rest of the sign-out still runs.
            if (DeviceUtils.isUserUnlocked(context)) {
                AccountClient.getInstance().clearAccountCache();
            } else {
                FilesLogger.i("CloudCacheUtil", "clearCloudDiskCacheInfo user not unlock");
            }
            cancelCloudNotifications(context);
            CloudConfigStore.setAccountId("");
            CloudConfigStore.setNeedNotify(true);
            ClientInfo.setHasLogin(false);
            SharedPreferences hwIdPrefs = PrefsUtil.getPreferences(context, "HwID");
            if (hwIdPrefs != null) {
                SharedPreferences.Editor editor = hwIdPrefs.edit();
                // The values are read back from the in-memory stores set just above, so the
                // persisted flags end up true for isNeedNotify and false for hasLogin.
                editor.putBoolean("isNeedNotify", CloudConfigStore.isNeedNotify());
                editor.putBoolean("hasLogin", ClientInfo.hasLogin());
                editor.commit();
            } else {
                FilesLogger.e("CloudCacheUtil", "clearCloudDiskCacheInfo sharedPreferences = null");
            }
            SharedPreferences mineSavePrefs = PrefsUtil.getPreferences(context, "mineSaveInfo");
            if (mineSavePrefs != null) {
                mineSavePrefs.edit().clear().commit();
            }
            FilesLogger.i("CloudCacheUtil", "clearCloudDiskCacheInfo sp init client.");
            SharedPreferences initClientPrefs = PrefsUtil.getPreferences(context, "init_client");
            if (initClientPrefs != null) {
                // The stored head-picture version is the file name of the cached image under
                // cacheDir/files/image, so it must be read before these preferences are cleared
                // below.
                String headPicVersion = initClientPrefs.getString("HeadPicVersion", "");
                File file = FileUtils.newFile(new StringBuilder(context.getCacheDir().getPath()).append("/files/image").append(File.separator).append(headPicVersion).toString());
                // Only regular files are deleted; a failed delete is logged and does not stop the
                // sign-out.
                if (file.isFile() && file.exists() && !file.delete()) {
                    FilesLogger.i("CloudCacheUtil", "clearCloudDiskCacheInfo delete file fail");
                }
                initClientPrefs.edit().clear().commit();
            } else {
                FilesLogger.i("CloudCacheUtil", "clearCloudDiskCacheInfo account sp.");
            }
            // Clears the database and in-memory limits now but only queues the file sweep, so
            // cached files may still exist when this method returns.
            clearCloudDiskCache();
            HiSearchHelper.getInstance().clearAllIndexData();
            HiSearchManager.getInstance().clearSearchData(AppContext2.getContext());
            HiCloudManager.getInstance().clearAccessToken();
            FilesLogger.i("CloudCacheUtil", "clearCloudDiskCacheInfo end.");
        } catch (IllegalStateException e) {
            FilesLogger.e("CloudCacheUtil", "clearCloudDiskCacheInfo: " + e.toString());
        }
    }

    /**
     * Unlike clearCloudDiskCache, clears file and folder records rather than the whole database,
     * also resets versions and upload and download tasks, and deletes upload files on the calling
     * thread, blocking while another sweep holds the lock.
     */
    public static void clearCloudDiskCacheSync() {
        cancelCloudNotifications(AppContext2.getContext());
        CacheStateCleaner.clear();
        DatabaseUtil.getInstance().clearFileRecords();
        DatabaseUtil.getInstance().clearFolderRecords();
        FilesLogger.i("CloudCacheUtil", "clearDateBaseRecords end");
        AccountManager4.getInstance().clearVersions();
        UploadManager.getInstance().clearAllTasks(false);
        DownloadManager.getInstance().resetAll();
        FilesLogger.i("CloudCacheUtil", "clear database data finish");
        clearUploadCacheFiles();
        CloudUiUtil.clearOperationTexts();
        // All four space limits go back to -1 and the data-loaded flag to false, the same reset
        // clearCloudDiskCache performs.
        SizeLimitConfig.setTotalSpace(-1L);
        SizeLimitConfig.setUsedSpace(-1L);
        SizeLimitConfig.setAvailableSpace(-1L);
        SizeLimitConfig.setMaxFileSize(-1L);
        CloudConfigStore.setDataLoaded(false);
        FilesLogger.i("CloudCacheUtil", "clearCloudDiskCacheSync end");
    }

    /**
     * Deletes files with the .upload suffix under the cache root while holding the lock, then
     * writes account_clear_cache_done = true to init_client. clearCloudCacheInfo sets that flag
     * false first, so it stays false until this sweep completes.
     */
    public static void clearUploadCacheFiles() {
        FilesLogger.i("CloudCacheUtil", "cloud cache file run");
        synchronized (lock) {
            CommonUtil.deleteFiles(FileUtils.newFile(CachePathProvider.getCacheRootPath(true)), ".upload", false);
            PrefsUtil.putBoolean(AppContext2.getContext(), "init_client", "account_clear_cache_done", true);
            FilesLogger.i("CloudCacheUtil", "cloud cache file done");
        }
    }

    /**
     * The download task map and path map are emptied synchronously; only the file sweep is handed
     * to LocalFileManager, so callers return before the files are gone.
     */
    public static void clearCloudCacheFilesAsync() {
        FilesLogger.i("CloudCacheUtil", "cloud cache file start");
        CacheRefresher.getDownloadTasks().clear();
        if (AppUtils.getPathMap() != null) {
            AppUtils.getPathMap().clear();
        }
        LocalFileManager.execute(CloudCacheUtil::clearUploadCacheFiles);
    }

    /**
     * Writes click_clear_cache_done = false, then on a named background thread clears cache path
     * records and sweeps the thumbnail, preview and download cache directories. The flag becomes
     * true only if the whole sweep finishes; an exception reaches the handler, is logged, and
     * leaves it false.
     */
    public static void clickClearCache() {
        FilesLogger.i("CloudCacheUtil", "click clear cache file start");
        CacheRefresher.getDownloadTasks().clear();
        PrefsUtil.putBoolean(AppContext2.getContext(), "init_client", "click_clear_cache_done", false);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (CloudCacheUtil.getLock()) {
                    FilesLogger.i("CloudCacheUtil", "click clear cache file run");
                    // Taken once, stored in init_client and passed to all three deletions, so
                    // every directory is swept against the same timestamp.
                    long currentTimeMillis = System.currentTimeMillis();
                    PrefsUtil.putLong(AppContext2.getContext(), "init_client", "click_clear_cache_time", currentTimeMillis);
                    DatabaseUtil.getInstance().clearCachePathRecords();
                    // Thumbnails of uploads still in progress are passed as exceptions to the
                    // thumbnail and preview sweeps; the download cache sweep gets no exception
                    // list.
                    ArrayList thumbnailPathList = CloudCacheUtil.getThumbnailPathList();
                    CommonUtil.deleteOldFilesExcept(FileUtils.newFile(CachePathProvider.getThumbnailCachePath()), currentTimeMillis, thumbnailPathList);
                    CommonUtil.deleteOldFilesExcept(FileUtils.newFile(CachePathProvider.getPreviewCachePath()), currentTimeMillis, thumbnailPathList);
                    CommonUtil.deleteOldFiles(FileUtils.newFile(CachePathProvider.getDownloadCachePath()), currentTimeMillis);
                    PrefsUtil.putBoolean(AppContext2.getContext(), "init_client", "click_clear_cache_done", true);
                    FilesLogger.i("CloudCacheUtil", "click clear cache file done");
                }
            }
        });
        thread.setName("clickClearCache");
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread failedThread, Throwable throwable) {
                FilesLogger.e("CloudCacheUtil", failedThread.getName() + " : " + throwable.toString());
            }
        });
        thread.start();
    }

    /**
     * Gathers canonical paths so they compare equal to paths seen during the directory sweep.
     * Items with a null or empty thumbnail array add nothing, and a file whose path cannot be
     * resolved is logged and skipped, so the list can hold fewer entries than there are
     * thumbnails.
     */
    public static ArrayList<String> collectThumbnailPaths() {
        ArrayList<String> thumbnailPaths = new ArrayList<>();
        for (FileUploadInfo uploadItem : UploadManager.getInstance().getUploadingTransferItemsLocked()) {
            Thumbnail[] thumbnails = uploadItem.getThumbnails();
            if (!(thumbnails == null || thumbnails.length == 0)) {
                for (Thumbnail thumbnail : thumbnails) {
                    File file = thumbnail.getFile();
                    try {
                        thumbnailPaths.add(file.getCanonicalPath());
                    } catch (IOException e) {
                        FilesLogger.e("CloudCacheUtil", "get thumbnail path error: " + e.toString());
                    }
                }
            }
        }
        FilesLogger.i("CloudCacheUtil", "thumbnailList size = " + thumbnailPaths.size());
        return thumbnailPaths;
    }

    public static void flushCacheBatch(ArrayList operations, ArrayList batchIds, ArrayList failedIds) {
        flushCacheBatchIfFull(operations, batchIds, failedIds);
    }

    public static void clearSliceCaches(ArrayList files) {
        clearFileSliceCaches(files);
    }

    public static void notifyCallback(Callback callback) {
        invokeCallback(callback);
    }

    /**
     * account_clear_cache_done is set false before the null check, so even a null context leaves
     * it false until a later clearUploadCacheFiles run. If clearCaches throws
     * IllegalStateException, the sign-out in clearCloudDiskCacheInfo is skipped.
     */
    public static void clearCloudCacheInfo(Context context) {
        PrefsUtil.putBoolean(AppContext2.getContext(), "init_client", "account_clear_cache_done", false);
        if (context == null) {
            FilesLogger.i("CloudCacheUtil", "clearCloudCacheInfo return.");
            return;
        }
        FilesLogger.i("CloudCacheUtil", "clearCloudCacheInfo");
        try {
            HiCloudManager.getInstance().clearCaches();
            clearCloudDiskCacheInfo(context);
        } catch (IllegalStateException e) {
            FilesLogger.e("CloudCacheUtil", "clearCloudCacheInfo: " + e.toString());
        }
    }

    public static void deleteRecords(ArrayList paths) {
        deleteRecordsByPaths(paths);
    }

    /**
     * A null or empty list only logs. Otherwise the work is queued and runs under the shared lock:
     * downloads for the files are cancelled, each bean's cache path is blanked in the database,
     * then record states, slice caches and the cached files are cleared. The callback fires once
     * before the final batch is applied and again at the end.
     */
    public static void clickFileModelsClearCache(ArrayList<CommonFileBean> fileList, Callback callback) {
        FilesLogger.i("CloudCacheUtil", "clickFileModelsClearCache click clear cache file start");
        if (fileList == null || fileList.size() == 0) {
            FilesLogger.i("CloudCacheUtil", "clickFileModelsClearCache list is empty!");
        } else {
            CloudDriveRequests.executeInfo(new Runnable() {
                @Override
                public void run() {
                    synchronized (CloudCacheUtil.getLock()) {
                        FilesLogger.i("CloudCacheUtil", "clickFileModelsClearCache click clear cache file run");
                        ArrayList clearedList = new ArrayList();
                        ArrayList<String> cachePaths = new ArrayList<>();
                        DownloadManager.getInstance().cancelDownloading(fileList, false);
                        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                        ArrayList<String> batchIds = new ArrayList<>();
                        ArrayList<String> recordPaths = new ArrayList<>();
                        for (CommonFileBean commonFileBean : fileList) {
                            commonFileBean.setDownloaded(false);
                            // Beans missing a cache path or a file id are still marked not
                            // downloaded but get no database update and no file deletion.
                            if (!(TextUtils.isEmpty(commonFileBean.getCachePath()) || TextUtils.isEmpty(commonFileBean.getFileId()))) {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("cachePath", "");
                                CacheRefresher.getDownloadTasks().remove(commonFileBean.getFileId());
                                cachePaths.add(commonFileBean.getCachePath());
                                commonFileBean.setUpLoad(false);
                                commonFileBean.setUploadDownLoadStatus(Integer.MAX_VALUE);
                                clearedList.add(commonFileBean);
                                ContentProviderOperation.Builder newUpdate = ContentProviderOperation.newUpdate(CloudFileInfoContract.CLOUD_FILE_INFO_URI);
                                DatabaseUtil.getInstance();
                                operations.add(newUpdate.withSelection("fileId = ? ", new String[]{commonFileBean.getFileId()}).withValues(contentValues).build());
                                // Called after each added update; for example, when the 10000th
                                // update is added the batch is applied and the lists emptied, so
                                // the operation list never grows past 10000.
                                CloudCacheUtil.flushCacheBatch(operations, batchIds, recordPaths);
                            }
                        }
                        CloudCacheUtil.notifyCallback(callback);
                        // Applies whatever the periodic flushes left; for fewer than 10000
                        // qualifying files this is the whole batch.
                        DatabaseUtil.getInstance().applyBatch(operations, batchIds, recordPaths);
                        CloudCacheUtil.deleteRecords(recordPaths);
                        // This step sets each bean's cache path to null, which is why the paths
                        // were copied into cachePaths during the loop for the file deletion that
                        // follows.
                        CloudCacheUtil.clearSliceCaches(clearedList);
                        TaskExecutor3.deleteFiles(cachePaths);
                        CloudCacheUtil.notifyCallback(callback);
                        FilesLogger.i("CloudCacheUtil", "clickFileModelsClearCache click clear cache file done");
                    }
                }
            });
        }
    }

    /**
     * Null or empty input does nothing; otherwise each path gets its own updateRecordState call.
     */
    public static void deleteRecordsByPaths(ArrayList<String> paths) {
        if (paths != null && paths.size() != 0) {
            for (String path : paths) {
                DatabaseUtil.getInstance().updateRecordState(path, -1, "");
            }
        }
    }

    /**
     * Cancels eight fixed notification ids; a null context does nothing.
     */
    public static void cancelCloudNotifications(Context context) {
        if (context != null) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            notificationManager.cancel(10101);
            notificationManager.cancel(10102);
            notificationManager.cancel(10103);
            notificationManager.cancel(10104);
            notificationManager.cancel(10105);
            notificationManager.cancel(10106);
            notificationManager.cancel(10107);
            notificationManager.cancel(10108);
        }
    }

    public static void invokeCallback(Callback callback) {
        if (callback != null) {
            callback.onEvent();
        }
    }

    /**
     * Applies only when the size is a nonzero multiple of 10000; sizes 1 to 9999 return at once,
     * and at 10000 the batch is applied and operations and batchIds are emptied.
     */
    public static void flushCacheBatchIfFull(ArrayList<ContentProviderOperation> operations, ArrayList<String> batchIds, ArrayList<String> failedIds) {
        if (operations != null && operations.size() != 0 && operations.size() % 10000 == 0) {
            DatabaseUtil.getInstance().applyBatch(operations, batchIds, failedIds);
            operations.clear();
            batchIds.clear();
        }
    }

    /**
     * Directories recurse through their child files queried from the database, so a deep folder
     * tree means deep recursion. For files the cache path is deleted unconditionally, while
     * download and thumbnail paths go through deleteCacheFile.
     */
    public static void clearItemCaches(List<? extends CloudFileInfo> list) {
        if (list != null && !list.isEmpty()) {
            for (CloudFileInfo cloudFileItem : list) {
                if (!cloudFileItem.isCloudDirectory()) {
                    CacheFileUtil.deleteFile(cloudFileItem.getCachePath());
                    deleteCacheFile(cloudFileItem.getDownloadPath());
                    deleteCacheFile(cloudFileItem.getThumbnailPath());
                } else {
                    clearItemCaches(DatabaseUtil.getInstance().queryChildFiles(cloudFileItem.getFileId(), cloudFileItem.getLocalId(), false));
                }
            }
        }
    }

    public static void clearFileModelCaches(ArrayList<CommonFileBean> files) {
        clickFileModelsClearCache(files, null);
    }

    /**
     * Notifications and in-memory state are cleared before DatabaseUtil.clearAll wipes the
     * database.
     */
    public static void clearDatabaseData(Context context) {
        cancelCloudNotifications(context);
        CacheStateCleaner.clear();
        DatabaseUtil.getInstance().clearAll(context);
        FilesLogger.i("CloudCacheUtil", "clear database data finish");
    }

    /**
     * Empty paths and paths reported as protected are left alone.
     */
    public static void deleteCacheFile(String path) {
        if (!TextUtils.isEmpty(path) && !HiDiskCommonUtil.isProtectedPath(path)) {
            CacheFileUtil.deleteFile(path);
        }
    }

    /**
     * When skipKeepCache is true, items marked keep-cache are skipped. Children of directories are always
     * visited with true, so keep-cache files inside a folder survive even when the top-level call
     * passed false. The cache path is deleted only under the download cache root.
     */
    public static void clearItemCachesOptional(List<? extends CloudFileInfo> list, boolean skipKeepCache) {
        // Example: a keep-cache file passed directly with false is deleted, while the same file
        // inside a listed folder is kept, because the recursion always passes true.
        if (list != null && !list.isEmpty()) {
            for (CloudFileInfo cloudFileItem : list) {
                if (!cloudFileItem.isCloudDirectory()) {
                    if (skipKeepCache && cloudFileItem.isKeepCache()) {
                        continue;
                    }
                    String downloadPath = cloudFileItem.getDownloadPath();
                    if (!TextUtils.isEmpty(downloadPath) && !HiDiskCommonUtil.isProtectedPath(downloadPath)) {
                        CacheFileUtil.deleteFile(downloadPath);
                    }
                    if (!TextUtils.isEmpty(cloudFileItem.getCachePath())) {
                        // The cache path gets no protection check; deleteFileUnder receives the
                        // download cache root to limit the delete instead.
                        String cacheRoot = CachePathProvider.getDownloadCachePath();
                        CacheFileUtil.deleteFileUnder(cloudFileItem.getCachePath(), cacheRoot);
                    }
                    String thumbnailPath = cloudFileItem.getThumbnailPath();
                    if (!TextUtils.isEmpty(thumbnailPath) && !HiDiskCommonUtil.isProtectedPath(thumbnailPath)) {
                        CacheFileUtil.deleteFile(thumbnailPath);
                    }
                } else {
                    clearItemCachesOptional(DatabaseUtil.getInstance().queryChildFiles(cloudFileItem.getFileId(), cloudFileItem.getLocalId(), false), true);
                }
            }
        }
    }

    public static void clearCloudDiskCache() {
        clearDatabaseData(AppContext2.getContext());
        clearCloudCacheFilesAsync();
        CloudUiUtil.clearOperationTexts();
        FilesLogger.i("CloudCacheUtil", "clearCloudDiskCache");
        SizeLimitConfig.setTotalSpace(-1L);
        SizeLimitConfig.setUsedSpace(-1L);
        SizeLimitConfig.setAvailableSpace(-1L);
        SizeLimitConfig.setMaxFileSize(-1L);
        CloudConfigStore.setDataLoaded(false);
    }

    /**
     * A null list returns at once. Each file's slice caches are cleared in both the drive and
     * asset stores by id and cache path, then the bean's cache path is nulled, so a second call
     * passes null paths.
     */
    public static void clearFileSliceCaches(ArrayList<CommonFileBean> files) {
        if (files == null) {
            return;
        }
        for (CommonFileBean file : files) {
            DriveDBManager.clearFileSliceCache(file.getFileId(), file.getCachePath());
            AssetDBManager.clearFileAssetSliceCache(file.getFileId(), file.getCachePath());
            file.setCachePath(null);
        }
    }
}
