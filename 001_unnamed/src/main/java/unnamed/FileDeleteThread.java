/*
 * Deletes local and Samba-cached files on a background thread and reports progress, results and
 * failures to a Handler by message id. run() picks one of two paths. When static pending data
 * marks an image or video bucket deletion, runBucketTask resolves the buckets' files through a
 * MediaStore query or a folder scan and deletes them; otherwise runFileCacheTask walks the list
 * given to setFileList. Both paths go through deleteFile, which empties folders depth-first and
 * ends each regular file in deleteRegularFile; each success passes through onFileDeleted for
 * MediaStore cleanup, counters and progress. Static fields hold the pending bucket data and a
 * cancel flag seen by every instance, while running and haltTime belong to one instance, and
 * finishWork releases the wake lock before clearState drops the lists and references.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;

import com.huawei.hidisk.common.model.been.MimeType;
import com.huawei.hidisk.common.model.been.recentdelete.FileOperateParam;
import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.fragment.base.FileListFragment;
import com.huawei.hidisk.view.fragment.recent.RecentlyDeletedFragment;
import com.huawei.hidisk.view.fragment.recent.quickaccess.QuickAccessDetailFragment;
import com.huawei.hidisk.view.fragment.search.SearchFragment;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.File;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * setFileList must be called before start(), since both task paths read fileList and clearState
 * nulls it at the end of the run.
 */
public abstract class FileDeleteThread extends Thread {
    private static final String TAG = "DeleteThread";

    /**
     * Values of deleteType that select the bucket path in run() and prepareBeforeDelete; any other
     * value, including DELETE_STATE_NONE, takes the file list path.
     */
    private static final int DELETE_CATEGORY_IMAGE = 1;

    private static final int DELETE_CATEGORY_VIDEO = 2;

    /**
     * Message id posted by scheduleRefresh; pending copies are removed before resending so a burst
     * collapses into one.
     */
    private static final int FILE_REFRESH_UI = 10;

    private static final int DELETE_STATE_NONE = 0;

    private static final long REFRESH_DELAY_MILLIS = 300;

    /**
     * Upper-case marker matched against upper-cased parent paths when bucket names contain a
     * comma; weChatRootLength caches its length, 17, for cutting a path just after the marker.
     */
    private static final String TENCENT_MARK = "/TENCENT/MICROMSG";

    /**
     * Static, so a pending bucket request set through setDeleteData is shared by every instance;
     * clearDeleteData, stopDelete and clearState reset it.
     */
    public static boolean hasPendingDeleteData = false;

    public static int deleteType = DELETE_STATE_NONE;

    public static Object deleteData = null;

    /**
     * Static and volatile: one cancel flag seen by every instance and by the thread that sets it
     * through setDeleteCancelled; clearState does not reset it.
     */
    public static volatile boolean deleteCancelled = false;

    /**
     * Per-instance stop flag cleared by stopDelete from another thread; loops check it between
     * items, and deleteRegularFile and deleteFolder return true when it is false so that a stop is
     * not shown as a failure.
     */
    public volatile boolean running = true;

    public String weChatRootPath = TENCENT_MARK;

    public int weChatRootLength = TENCENT_MARK.length();

    public FileListFragment fragment;

    public ContentResolver resolver;

    public Uri filesUri;

    public boolean wechatMode;

    public Handler handler;

    public PowerManager.WakeLock wakeLock;

    /**
     * Standard paths of parent directories touched while deleting recently-deleted items;
     * processFileCache reports and empties them once its loop ends.
     */
    public HashSet<String> refreshDirs = new HashSet<>();

    public FileOperateParam operateParam;

    /**
     * Sum of regular-file sizes taken just before each delete attempt, so it also counts files
     * whose deletion then fails; sent as the payload of message 5.
     */
    public long deletedSize = 0;

    public long totalSize = 0;

    public ArrayList<FileInfo2> fileList; // 带删除数据集

    public ArrayList<FileInfo2> deletedItems = new ArrayList<>(); // 已删除FileInfoData集

    /**
     * Files resolved from the pending buckets by prepareBeforeDelete; null until then and again
     * after clearState.
     */
    public ArrayList<File> bucketFiles;

    /**
     * System files that could not be deleted; run() posts message 14 once when any were collected
     * and then empties the list.
     */
    public ArrayList<File> skippedFiles = new ArrayList<>();

    /**
     * Set to 1 when an ordinary delete fails and to 2 when a Samba check returns an error state;
     * no code in this class sets it back to 0.
     */
    public int errorCode;

    public String errorMessage;

    /**
     * Lookup map handed to replaceDisplayPrefix by convertPath; created on first use and cleared
     * in clearState.
     */
    public HashMap<String, String> pathCache;

    /**
     * True when the fragment is a RecentlyDeletedFragment or SearchFragment; both task paths then
     * call addFlags(1) on RecentlyDeletedUtil.
     */
    public boolean fromRecentPage;

    /**
     * Counts deleted files and folders for the recycle progress; maxProgressCount and progressStep
     * are set only when that progress is shown.
     */
    public int finishedCount = 0;

    public int maxProgressCount = 0;

    /**
     * Progress is posted every progressStep items; the default of 1 posts every item.
     */
    public int progressStep = 1;

    public int deletedDirCount = 0;

    public int deletedFileCount = 0;

    /**
     * Time of the stopDelete call, written on the caller's thread and read in run() for the
     * report.
     */
    public volatile String haltTime;

    /**
     * Standard path of the last failing item in processFileCache, added to the report in run().
     */
    public String deleteFailPath;

    /**
     * Used as a set of parent directories: keys are paths and every value put is null.
     */
    public HashMap<String, String> parentDirs;

    /**
     * Resolves the external MediaStore files URI and the app ContentResolver up front; the file
     * list arrives separately through setFileList.
     */
    public FileDeleteThread(FileListFragment fragment, Handler handler, FileOperateParam operateParam) {
        this.fragment = fragment;
        this.handler = handler;
        this.filesUri = MediaStore.Files.getContentUri("external");
        this.resolver = AppManager.getInstance().getContext().getContentResolver();
        this.operateParam = operateParam;
    }

    /**
     * Resets the static pending bucket request, so any later run on any instance takes the file
     * list path.
     */
    public static void clearDeleteData() {
        hasPendingDeleteData = false;
        deleteType = DELETE_STATE_NONE;
        deleteData = null;
    }

    /**
     * Marks a pending bucket delete; for types 1 and 2 the data is later cast to an ArrayList of
     * FileListItem in prepareBeforeDelete and to an ArrayList of Serializable in attachBucketData.
     */
    public static void setDeleteData(final int type, final Object data) {
        hasPendingDeleteData = true;
        deleteType = type;
        deleteData = data;
    }

    /**
     * Sums lengths recursively through FileRedirector: a directory adds its children's sizes, and
     * an unreadable listing or a null file counts as 0. A folder holding files of 10 and 20 bytes
     * and an empty subfolder gives 30.
     */
    public static long getFileSize(File file) {
        if (null != file) {
            FileRedirector fileRedirector = new FileRedirector(file);
            if (fileRedirector.isDirectory()) {
                long size = 0;
                File[] files = fileRedirector.listFiles();
                if (null == files) {
                    return size;
                }

                for (File f : files) {
                    size += getFileSize(f);
                }
                return size;
            } else {
                return fileRedirector.length();
            }
        }

        return 0;
    }

    @Override
    public void run() {
        FilesLogger.logInfo(TAG, "recent delete run Start");
        // Steps run in a fixed order: guard checks, wake lock, start message, the delete work,
        // skipped and cancel notices, finishWork, the final progress, then the report.
        if (null == this.operateParam) {
            FilesLogger.logInfo(TAG, "recent delete run mOperateParam is null");
            return;
        }
        // A request already cancelled before start does nothing and takes no wake lock, so these
        // early returns need no release.
        if (this.operateParam.isCancel()) {
            FilesLogger.logInfo(TAG, "recent delete run is cancel");
            return;
        }
        // 获取WakeLock保持后台执行
        PowerManager powerManager = (PowerManager) AppManager.getInstance()
                .getContext()
                .getSystemService(Context.POWER_SERVICE);
        // The lock is released in finishWork, which every path that gets this far reaches.
        this.wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "DeleteThread");
        this.wakeLock.acquire();

        // Message 7 is posted before any deletion begins.
        this.handler.sendEmptyMessage(7);

        this.fromRecentPage =
            this.fragment instanceof RecentlyDeletedFragment || this.fragment instanceof SearchFragment;
        // Example: 450 items give step 4, so reportLocalProgress posts at counts 4, 8, 12 and so
        // on; 150 items give step 1 and post on every item. The final count is posted separately
        // after finishWork.
        if (this.operateParam.isNeedShowRecycleProgress()) {
            this.finishedCount = 0;
            this.maxProgressCount = RecentlyDeleteProgressManager.getInstance().getTotalCount();
            this.progressStep = this.maxProgressCount >= 200
                ? this.maxProgressCount / 100
                : 1;
        }

        LinkedHashMap<String, String> reportParams = new LinkedHashMap<>();
        reportParams.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
        reportParams.put("fromRecentDelete", String.valueOf(this.operateParam.isNeedShowRecycleProgress()));
        reportParams.put("autoDelete", String.valueOf(this.operateParam.isAutoDelete()));
        // The count is read before the work starts because prepareBeforeDelete empties fileList
        // and clearState nulls it.
        reportParams.put("count", String.valueOf(null == this.fileList ? 0 : this.fileList.size()));
        this.deletedDirCount = 0;
        this.deletedFileCount = 0;
        // Pending bucket data of type 1 or 2 takes priority over fileList; if stopDelete clears
        // that data before this check, the run goes down the file list path instead.
        if (this.hasPendingDeleteData && (this.deleteType == DELETE_CATEGORY_IMAGE || this.deleteType == DELETE_CATEGORY_VIDEO)) {
            reportParams.put("from", "DeleteThread_runBucketTask");
            FilesLogger.logInfo(TAG, "DeleteThread_runBucketTask");
            AnalyticsReportUtil.reportSensitiveOper("mDeleteFolderFiles is true", "10001");
            this.runBucketTask();
        } else {
            reportParams.put("from", "DeleteThread_runFileCacheTask");
            FilesLogger.logInfo(TAG, "DeleteThread_runFileCacheTask");
            AnalyticsReportUtil.reportSensitiveOper("mDeleteFolderFiles is false", "10001");
            this.runFileCacheTask();
        }
        // Message 14 is sent once for the whole run however many system files were skipped.
        if (null != this.skippedFiles && this.skippedFiles.size() > 0) {
            Message msg = this.handler.obtainMessage(14);
            msg.arg1 = 0;
            this.handler.sendMessage(msg);
            this.skippedFiles.clear();
        }
        if (deleteCancelled) {
            FilesLogger.logInfo(TAG, "recent delete deleteFile cancel");
            this.handler.sendEmptyMessage(6);
        }
        // An empty task path may already have called finishWork; the second call then finds the
        // wake lock and fragment null and only repeats the clearing.
        finishWork();
        // The final count is sent only while FileOperateParamCache.isCurrent accepts this request,
        // as in reportLocalProgress.
        if (this.operateParam.isNeedShowRecycleProgress()
            && FileOperateParamCache.isCurrent(this.operateParam)) {
            this.operateParam.setFinishedLocalCount(this.finishedCount);
            this.handler.obtainMessage(19, this.operateParam)
                .sendToTarget();
        }
        reportParams.put("isCancel", String.valueOf(this.operateParam.isCancel()));
        reportParams.put("cancelTime", this.operateParam.getCancelTime());
        reportParams.put("runnable", String.valueOf(this.running));
        reportParams.put("haltTime", this.haltTime);
        reportParams.put("successCount", String.valueOf(this.deletedItems.size()));
        reportParams.put("successDirCount", String.valueOf(this.deletedDirCount));
        reportParams.put("successFileCount", String.valueOf(this.deletedFileCount));
        reportParams.put("deleteFailFilePath", this.deleteFailPath);
        reportParams.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
        reportDevOps("localHardDelete", "09010", reportParams);
        FaRefreshNotifier.getInstance().postNotify("deleteFile");
        FilesLogger.logInfo(TAG, "recent delete run End");
    }

    /**
     * Called from another thread: the flag is checked between items, so the item in progress
     * finishes first. Clearing the static data also affects every other instance.
     */
    public void stopDelete() {
        this.running = false;
        this.haltTime = HiDiskCommonUtil.getCurrentTimeText();
        clearDeleteData();
    }

    /**
     * Each call cancels a pending message 10 and posts a new one 300 ms later, so several calls
     * within 300 ms yield a single refresh.
     */
    public void scheduleRefresh() {
        if (this.handler != null) {
            this.handler.removeMessages(FILE_REFRESH_UI);
            this.handler.sendEmptyMessageDelayed(FILE_REFRESH_UI, REFRESH_DELAY_MILLIS);
        }
    }

    /**
     * Acts only for pending image or video bucket data. It moves the given list into deletedItems
     * and empties the caller's list, then queries MediaStore for DATA paths limited to the bucket
     * ids and media type, falls back to scanning the bucket folders, and collects the files that
     * still exist into bucketFiles.
     */
    public void prepareBeforeDelete(ArrayList<FileInfo2> deletedFiles) {
        FilesLogger.logInfo(TAG,
            "workBeforeDel delete flag is " + this.hasPendingDeleteData + "delete type is " + this.deleteType);
        if (!(this.hasPendingDeleteData
            && (this.deleteType == DELETE_CATEGORY_IMAGE || this.deleteType == DELETE_CATEGORY_VIDEO))) {
            return;
        }
        if (null == deletedFiles) {
            FilesLogger.logError(TAG, "workBeforeDel Delete thread files empty");
            return;
        }
        FilesLogger.logInfo(TAG, "workBeforeDel delFileList.size()" + deletedFiles.size());
        this.deletedItems.addAll(deletedFiles);
        deletedFiles.clear();

        // Precondition: for types 1 and 2 the pending data must be an ArrayList of FileListItem,
        // as the cast below is unchecked.
        Object localData = this.deleteData;
        int selectionType = this.deleteType == DELETE_CATEGORY_IMAGE ? 0 : 1;
        Uri uri = MediaStore.Files.getContentUri("external");
        ArrayList<FileListItem> buckets = null;
        if (null != localData) {
            buckets = (ArrayList<FileListItem>) localData;
        }
        if (null == buckets || buckets.isEmpty()) {
            return;
        }
        // A comma in any bucket name switches parent directory tracking to the marker mode used in
        // runBucketTask and recordDeletedItem.
        this.wechatMode = hasCommaPath(buckets);
        String ids = ItemIdHelper.joinIds(buckets);

        AnalyticsReportUtil.reportSensitiveOper(ids, "10001");
        CategoryEnum category = this.deleteType == DELETE_CATEGORY_IMAGE
            ? CategoryEnum.IMAGE_BUCKET_ITEM : CategoryEnum.VIDEO_BUCKET_ITEM;
        String where = MediaCategoryHelper.getCategorySelection(category, ids);
        String typeSelection = MediaCategoryHelper.imageSelection;
        if (selectionType != 0) {
            typeSelection = MediaCategoryHelper.videoSelection;
        }
        // With category selection S and type selection T the query uses S AND (T); a null or empty
        // S leaves T alone.
        if (null == where || where.isEmpty()) {
            where = typeSelection;
        } else {
            where = where + " AND (" + typeSelection + ")";
        }
        ArrayList<FileListItem> finalBuckets = buckets;
        CategoryEnum finalCategory = category;
        ArrayList<String> paths = filterBucketFiles(finalBuckets, finalCategory,
                MediaCategoryHelper.queryDataPaths(uri, new String[]{  MediaStore.MediaColumns.DATA  }, where, null, null));
        if (null == paths) {
            return;
        }
        if (null == this.bucketFiles) {
            this.bucketFiles = new ArrayList<>();
        }
        // A stop between paths returns with bucketFiles partly filled, and runBucketTask then
        // deletes only those.
        for (String data : paths) {
            // 如果中断可删除则直接跳出
            if (!isRunning()) {
                return;
            }
            File file = FileUtils.newFile(data);
            // A MediaStore refresh is requested for each file before it joins the list; paths
            // whose file is gone are dropped.
            if (file.exists()) {
                FileUtils.refreshMediaStore(AppManager.getInstance()
                        .getContext(),
                    "acquireSelfRefreshSDCardFSCache", file);
                this.bucketFiles.add(file);
            }
        }
    }

    /**
     * Returns the query paths unchanged unless they are null or empty and getEmuiApiLevel is at
     * least 23. In that case it lists each bucket's icon path as a directory and keeps the child
     * names whose MIME type matches the category, images for image buckets and videos for video
     * buckets. Buckets with no icon path or no children add nothing, and only direct children are
     * listed.
     */
    public final ArrayList<String> filterBucketFiles(ArrayList<FileListItem> buckets, CategoryEnum type, ArrayList<String> paths) {
        ArrayList<String> result = paths;
        if ((null == result || result.isEmpty()) && EmuiUtils.getEmuiApiLevel() >= 23) {
            result = new ArrayList<>();
            for (FileListItem item : buckets) {
                String iconPath = item.getIconPath();
                if (null == iconPath || iconPath.isEmpty()) {
                    continue;
                }
                File file = FileUtils.newFile(iconPath);

                String[] childArray = file.list();
                if (null == childArray || childArray.length == 0) {
                    continue;
                }
                for (String childName : childArray) {
                    MimeType mimetype = MimeTypeUtils.getMimeType(childName, false);
                    if ((type == CategoryEnum.IMAGE_BUCKET_ITEM && mimetype.isImage())
                        || (type == CategoryEnum.VIDEO_BUCKET_ITEM && mimetype.isVideo())) {
                        String filePath = iconPath + File.separator + childName;
                        result.add(filePath);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Deletes bucketFiles in order and stops at the first failure, which sets errorCode 1 and an
     * error message. Message 1 carries the total size first; message 9 carries deletedItems, the
     * delete type and the bucket list after the loop, even when it stopped early. With no files it
     * only calls finishWork.
     */
    public final void runBucketTask() {
        FilesLogger.logInfo(TAG, "runBucketTask Start");
        prepareBeforeDelete(fileList);
        if ((null != this.bucketFiles) && (this.bucketFiles.size() >= 1)) {
            this.totalSize = getTotalSize(this.bucketFiles);
            this.handler.obtainMessage(1, this.totalSize)
                .sendToTarget();
            StringBuilder root = new StringBuilder(256);
            int len = this.bucketFiles.size();
            for (int i = 0; i < len; i++) {
                File file = this.bucketFiles.get(i);
                if (this.running && !deleteCancelled) {
                    boolean isFile = file.isFile();
                    // isFileDeleteFailed performs the delete itself, so isFile has to be read
                    // before it while the file still exists.
                    if (isFileDeleteFailed(file)) {
                        FilesLogger.logError(TAG, "runBucketTask Delete thread delete fail!");
                        // 设置errorCode失败并提示
                        this.errorCode = 1;
                        this.errorMessage = getDeleteErrorMessage(this.fragment, isFile, file.getName());

                        DeleteFailRadarReporter.report(PathUtils.getStandardPath(file),
                            String.valueOf(this.errorCode), "delete fail!");
                        break;
                    }
                    // Each deleted file's parent is recorded. In marker mode the key is the
                    // standard path cut just after the marker: with the marker found at index 19
                    // of the upper-cased parent and a length of 17, the first 36 characters are
                    // kept.
                    if (!this.wechatMode) {
                        if (null == this.parentDirs) {
                            this.parentDirs = new HashMap<>();
                        }
                        this.parentDirs.put(file.getParent(), null);
                    } else {
                        if (null == this.parentDirs) {
                            this.parentDirs = new HashMap<>();
                        }
                        int index = file.getParent().toUpperCase(Locale.US).indexOf(this.weChatRootPath);
                        root.append(PathUtils.getStandardPath(file).substring(0, index + this.weChatRootLength));
                        this.parentDirs.put(root.toString(), null);
                        // The builder is reused across iterations, so it is emptied after each
                        // key.
                        root.delete(0, root.length());
                    }
                } else {
                    break;
                }
            }
            // 是否属于最近删除界面
            if (this.fromRecentPage) {
                RecentlyDeletedUtil.getInstance().addFlags(1);
            }
            Message msgPayload = handler.obtainMessage(9);
            attachBucketData(msgPayload);
            msgPayload.obj = this.deletedItems;
            msgPayload.arg1 = this.deleteType;
            handler.sendMessage(msgPayload);
            FilesLogger.logInfo(TAG, "runBucketTask End");
        } else {
            finishWork();
        }
    }

    /**
     * Adds the pending bucket list to the message under recently_delete_buckets, but only for
     * pending types 1 and 2.
     */
    public final void attachBucketData(Message msg) {
        if (this.hasPendingDeleteData) {
            if (this.deleteType == DELETE_CATEGORY_IMAGE || this.deleteType == DELETE_CATEGORY_VIDEO) {
                Bundle pendingData = new Bundle();
                ArrayList<Serializable> serializables = (ArrayList<Serializable>) this.deleteData;
                pendingData.putSerializable("recently_delete_buckets", serializables);
                msg.setData(pendingData);
            }
        }
    }

    /**
     * Deletes fileList through processFileCache. Message 1 with the total size is sent only when
     * neither the recycle progress nor auto delete is active. A null list returns at once and
     * leaves finishWork to run().
     */
    public final void runFileCacheTask() {
        FilesLogger.logInfo(TAG, "delete runFileCacheTask Start");
        if (null == this.fileList) {
            FilesLogger.logError(TAG, "delete runFileCacheTask Delete thread files empty");
            return;
        }
        FilesLogger.logInfo(TAG,
            "delete runFileCacheTask fileList.size(): " + this.fileList.size());
        if (!(this.operateParam.isNeedShowRecycleProgress() || this.operateParam.isAutoDelete())) {
            this.totalSize = getFileCacheSize(fileList);
            this.handler.obtainMessage(1, this.totalSize).sendToTarget();
        }
        // An empty list skips message 9 and finishes at once; run() calls finishWork again
        // afterwards.
        if (this.fileList.size() < 1) {
            finishWork();
        } else {
            this.processFileCache();
            // 是否属于最近删除界面
            if (this.fromRecentPage) {
                RecentlyDeletedUtil.getInstance().addFlags(1);
            }
            Message msgPayload = this.handler.obtainMessage(9);
            msgPayload.obj = this.deletedItems;
            this.handler.sendMessage(msgPayload);
            FilesLogger.logInfo(TAG, "recent delete runFileCacheTask End");
        }
    }

    /**
     * Releases the wake lock and, while a fragment with a context is still set, broadcasts the
     * refresh action and forces the recent item table to refresh; then it clears state. A failure
     * here is logged, and the lock reference is dropped in every case.
     */
    public void finishWork() {
        // 释放 WakeLock
        try {
            if (null != this.wakeLock && this.wakeLock.isHeld()) {
                this.wakeLock.release();
            }
            if (null != this.fragment && null != this.fragment.getContext()) {
                SafeIntent intentRefresh = new SafeIntent(new Intent("com.huawei.hidisk.refresh"));
                LocalBroadcastHelper.getInstance(this.fragment.getContext()).sendBroadcast(intentRefresh);
                RecentItemTableManager.getInstance().setForceRefresh(true);
            }
        } catch (Exception e) {
            FilesLogger.logError(TAG, "recent delete Release WakeLock error: " + e.toString());
        } finally {
            this.wakeLock = null;
        }
        clearState();
    }

    /**
     * Drops the fragment, resolver and URI and empties and nulls the lists and maps. deletedItems,
     * refreshDirs and skippedFiles are not cleared, and message 9 carries that same deletedItems
     * object.
     */
    public void clearState() {
        this.fragment = null;
        if (null != this.fileList) {
            this.fileList.clear();
            this.fileList = null;
        }
        if (null != this.bucketFiles) {
            this.bucketFiles.clear();
            this.bucketFiles = null;
        }
        if (null != this.parentDirs) {
            this.parentDirs.clear();
            this.parentDirs = null;
        }
        this.errorMessage = null;
        clearDeleteData();
        this.resolver = null;
        this.filesUri = null;
        this.wechatMode = false;
        if (this.pathCache != null) {
            this.pathCache.clear();
            this.pathCache = null;
        }
    }

    /**
     * True as soon as any bucket name contains a comma; null or empty input gives false.
     */
    public final boolean hasCommaPath(ArrayList<FileListItem> buckets) {
        if (null == buckets || buckets.isEmpty()) {
            return false;
        }
        for (FileListItem item : buckets) {
            if (item.getName().contains(",")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Combines the static cancel flag shared by all instances with this request's own cancel flag.
     */
    public final boolean isCancelled() {
        return deleteCancelled || this.operateParam.isCancel();
    }

    /**
     * Deletes the file and reports only failures outside a cancel: a false result while
     * deleteCancelled is set does not count.
     */
    public final boolean isFileDeleteFailed(File file) {
        return !deleteFile(file, false) && !deleteCancelled;
    }

    /**
     * Null and missing paths count as deleted unless the progress manager or a Samba check flags
     * them. A regular file goes to deleteRegularFile; a folder is emptied depth-first and then
     * removed by deleteFolder, whose result alone is returned, since child results are ignored and
     * File.delete fails on a folder that still has entries.
     */
    public boolean deleteFile(File file, boolean fromRecent) {
        if (null == file) {
            FilesLogger.logInfo(TAG, "recent delete deleteFile End file is null");
            return true;
        }
        FileRedirector fileRedirector = new FileRedirector(file);
        if (fileRedirector.exists()) {
            // clearState nulls the resolver, so it is recreated here when a delete happens after
            // cleanup.
            if (null == this.resolver) {
                this.resolver = AppManager.getInstance().getContext().getContentResolver();
            }
            if (fileRedirector.isFile()) {
                return deleteRegularFile(file, fromRecent);
            } else {
                FilesLogger.logInfo(TAG, "recent delete deleteFile:begin to delete file from folder");
                if (this.isSambaFile(file)) {
                    String standardPath = PathUtils.getStandardPath(file);
                    if (this.isSambaError(SambaFileManager.checkExistByPath(standardPath))) {
                        this.errorCode = 2;
                        FilesLogger.logInfo(TAG,
                            "recent delete deleteFile End is folder samba error");
                        return false;
                    }
                }
                // The folder's bookmark is removed before its contents are deleted, whatever the
                // outcome.
                removeFromCache(file.getPath());
                File[] files = fileRedirector.listFiles();
                FilesLogger.logInfo(TAG,
                    "deleteFile  files.size:" + (null != files ? files.length : null));
                if ((null != files) && (files.length > 0)) {
                    int len = files.length;
                    for (int i = 0; i < len; ++i) {
                        // A stop mid-folder returns true and leaves the folder and the remaining
                        // children in place; a cancel breaks out but still tries deleteFolder,
                        // which fails while children remain.
                        if (!this.running) {
                            FilesLogger.logInfo(TAG,
                                "recent delete deleteFile End folder thread not runnable");
                            return true;
                        }
                        if (isCancelled()) {
                            FilesLogger.logInfo(TAG,
                                "recent delete deleteFile End deleteCancel is true");
                            break;
                        }
                        deleteFile(files[i], false);
                    }
                }
                return deleteFolder(file, fromRecent);
            }
        } else {
            String path = PathUtils.getStandardPath(file);
            // A missing path counts as deleted unless checkDeleteError or a Samba error state says
            // otherwise.
            if (checkDeleteError(path, true)) {
                return false;
            }
            if (isSambaFile(file) && isSambaError(SambaFileManager.checkExistByPath(path))) {
                this.errorCode = 2;
                FilesLogger.logInfo(TAG,
                    "recent delete deleteFile End file not exit Samba error");
                return false;
            }
            FilesLogger.logInfo(TAG,
                "recent delete deleteFile End file not exit:" + file.getPath());
            AnalyticsReportUtil.reportSensitiveOper(
                "deleteFile End file not exit: " + file.getPath(), "10002");
            return true;
        }
    }

    /**
     * Messages 4 with the display path and 5 with the running deletedSize are sent only when the
     * recycle progress is hidden.
     */
    public final void notifyDeleteProgress(String file) {
        if (!this.operateParam.isNeedShowRecycleProgress()) {
            this.handler.obtainMessage(4, file).sendToTarget();
            this.handler.obtainMessage(5, this.deletedSize).sendToTarget();
        }
    }

    /**
     * Paths under an enabled Samba cache map to a remote display path; other paths have their
     * display prefix replaced, with pathCache passed along for the run.
     */
    public final String convertPath(String path) {
        String convertedPath;
        if (SambaStorage.isEnabled() && SambaStorage.isCachedPath(path)) {
            convertedPath = FileHashManager.getInstance().getRemoteDisplayPath(path);
        } else {
            if (null == this.pathCache) {
                this.pathCache = new HashMap<String, String>();
            }
            convertedPath = PathManager.getInstance().replaceDisplayPrefix(path, this.pathCache);
        }
        return convertedPath;
    }

    /**
     * Acts only for recently-deleted items: the parent is queued for reporting and the thumbnail
     * at imgPath, when one was found, is deleted. A failed thumbnail delete is only logged and
     * does not fail the file.
     */
    public final void handleThumbnail(File file, String imgPath, boolean fromRecent) {
        if (fromRecent) {
            this.refreshDirs.add(PathUtils.getStandardPath(file.getParentFile()));
            if (!imgPath.equals("")) {
                File imgFile = FileUtils.newFile(imgPath);
                if (imgFile.exists() && !imgFile.delete()) {
                    FilesLogger.logInfo(TAG,
                        "recent delete processFile delete image thumbnail file fail!");
                }
            }
        }
    }

    /**
     * Shared bookkeeping after a regular file is gone, called by deleteRegularFile and
     * retryDelete. It counts the file, posts progress, hands FileDeleter a MediaStoreDeleteTask
     * for the row whose _data equals the standard path, counts local progress and removes the
     * file's bookmark.
     */
    public final void onFileDeleted(File ioFile, String dbPath, String thumbPath, boolean fromRecent, String progressPath) {
        // begin to delete data
        this.deletedFileCount++;
        handleThumbnail(ioFile, thumbPath, fromRecent);
        HiDiskCommonUtil.removeLinkCache(ioFile.getName());

        notifyDeleteProgress(progressPath);

        FileDeleter.submit(new MediaStoreDeleteTask(this.filesUri, "_data = ?", this.resolver,
            new String[]{dbPath}));
        reportLocalProgress();
        removeFromCache(ioFile.getPath());
    }

    /**
     * Deletes each fileList item in order. It stops on a stop or cancel signal, on a Samba error
     * state (errorCode 2) or on the first failure outside an uncached system path (errorCode 1);
     * failures on such system paths are skipped. Each success goes into deletedItems and
     * parentDirs, loses its bookmark and, if it came from the recycle bin, its recycle table row.
     * Queued parent directories are reported once at the end.
     */
    public final void processFileCache() {
        FilesLogger.logInfo(TAG, "recent delete procRunFileCacheTask Start");
        StringBuilder path = new StringBuilder(256);
        boolean deleteFailed = false;
        for (FileInfo2 data : this.fileList) {
            if (shouldStop(data.getFilePath())) {
                FilesLogger.logInfo(TAG, "recent delete procRunFileCacheTask stop");
                break;
            } else {
                // 检查samba文件是否超出异常
                File file = data.getFile();
                // The Samba state is checked before the null-file test, so a Samba error stops the
                // loop even for an item without a File.
                if (data.isSambaFile()) {
                    String filePath = data.getFilePath();
                    if (this.isSambaError(SambaFileManager.checkExistByPath(filePath))) {
                        this.errorCode = 2;
                        break;
                    }
                }
                if (null == file) {
                    continue;
                }
                // 检查是不是文件，如果是samba文件，走samba接口判断
                boolean isFileType;
                // Samba items take their type from the stored data rather than from the file
                // system.
                if (data.isSambaFile()) {
                    isFileType = data.isFile();
                } else {
                    isFileType = file.isFile();
                }
                boolean fromRecent = data.isFromRecentlyDeleted();
                // begin to delete file
                boolean notDeleted = !deleteFile(file, fromRecent);
                // A false result during a cancel does not count as failed; shouldStop ends the
                // loop on the next item.
                deleteFailed = notDeleted && !isCancelled();
                // A recycle-bin folder that was only partly deleted gets its child count rewritten
                // in the recycle database.
                if (!isFileType && fromRecent) {
                    if (file.exists()) {
                        refreshSubFileCount(file, data);
                    }
                }
                if (deleteFailed) {
                    this.deleteFailPath = PathUtils.getStandardPath(file);
                    // A system path outside the Samba cache is skipped without an error, though
                    // deleteFailPath keeps it for the report.
                    if (PathManager.isSystemPath(this.deleteFailPath)
                        && !SambaStorage.isCachedPath(this.deleteFailPath)) {
                        continue;
                    }
                    FilesLogger.logError(TAG, "recent delete procRunFileCacheTask Delete thread delete fail!");
                    // 设置errorCode失败并提示
                    this.errorCode = 1;
                    this.errorMessage = getDeleteErrorMessage(this.fragment, isFileType, file.getName());
                    DeleteFailRadarReporter.report(this.deleteFailPath, String.valueOf(this.errorCode),
                        "delete fail!");
                    checkDeleteError(this.deleteFailPath, true);
                    break;
                }
                recordDeletedItem(file, data, path);
                removeFromCache(data.getFilePath());
                if (fromRecent) {
                    // A bin item deleted for good leaves the recycle table, as a restored one does.
                    RecycleDbUtil.getInstance().deleteRecycleFiles(new ArrayList<>(Collections.singletonList(data)));
                }
            }
        }
        if (this.refreshDirs.size() > 0) {
            RecentlyDeletedUtil.reportParentPaths(this.refreshDirs);
            this.refreshDirs.clear();
        }
        FilesLogger.logInfo(TAG, "recent delete procRunFileCacheTask End");
    }

    /**
     * Notifies a QuickAccessDetailFragment of each deleted item, adds the item to deletedItems
     * unless a cancel is set, and records its parent directory as runBucketTask does. path is a
     * reusable builder owned by the caller and is left empty.
     */
    public final void recordDeletedItem(File file, FileInfo2 data, StringBuilder path) {
        if (this.fragment instanceof QuickAccessDetailFragment) {
            this.fragment.onItemDeleted(data);
        }
        if (!deleteCancelled) {
            if (this.operateParam.isNeedShowRecycleProgress()) {
                if (!this.operateParam.isCancel()) {
                    this.deletedItems.add(data);
                }
            } else {
                this.deletedItems.add(data);
            }
        }
        if (null == this.parentDirs) {
            this.parentDirs = new HashMap<>();
        }
        if (!this.wechatMode) {
            this.parentDirs.put(file.getParent(), null);
        } else {
            int index = file.getParent().toUpperCase(Locale.US).indexOf(this.weChatRootPath);
            path.append(PathUtils.getStandardPath(file).substring(0, index + this.weChatRootLength));
            this.parentDirs.put(path.toString(), null);
            path.delete(0, path.length());
        }
    }

    /**
     * Sets the file count to the number of direct children left, folders included, and the
     * directory count to 0, then writes the item back through updateDataByPath; 3 leftover entries
     * give fileCount 3. An unreadable listing leaves the record unchanged.
     */
    public final void refreshSubFileCount(File file, FileInfo2 data) {
        int fileCount;
        int dirCount;
        File[] childFiles = FileRedirector.listFilesOf(file);
        if (null == childFiles) {
            FilesLogger.logInfo(TAG,
                "recent delete refreshDirSubFileCount files is null");
            return;
        }
        fileCount = childFiles.length;
        dirCount = 0;
        data.setFileCount(fileCount);
        data.setDirCount(dirCount);
        ArrayList<FileInfo2> paths = new ArrayList<>();
        paths.add(data);
        // begin to update data
        RecycleDbUtil.getInstance().updateDataByPath(paths);
    }

    /**
     * Sums item sizes; a stop returns the partial sum, and a Samba item in an error state sets
     * errorCode 2 and ends the sum with the items before it.
     */
    public final long getFileCacheSize(ArrayList<FileInfo2> fileList) {
        long size = 0;
        for (FileInfo2 item : fileList) {
            if (!isRunning()) {
                return size;
            }
            if (item.isSambaFile() && isSambaError(SambaFileManager.checkExistByPath(item.getFilePath()))) {
                this.errorCode = 2;
                break;
            }
            size += this.getItemSize(item.getFile());
        }
        FilesLogger.logInfo(TAG, "getDeleteFileCacheSize size = " + size);
        return size;
    }

    /**
     * Same as getFileCacheSize for plain files, using getFileSize without Samba checks.
     */
    public final long getTotalSize(ArrayList<File> files) {
        long size = 0;
        for (File file : files) {
            if (!isRunning()) {
                return size;
            }
            size += getFileSize(file);
        }
        FilesLogger.logInfo(TAG, "getDeleteSize size = " + size);
        return size;
    }

    public final long getItemSize(File file) {
        // Returns 0 for a null file or once stopped or cancelled, so totals stay partial.
        if (null == file || !this.isRunning() || deleteCancelled) {
            return 0;
        }
        return SambaFileManager.getFileSize(file);
    }

    /**
     * 通过最近删除管理器检查删除路径
     *
     * @param path 删除文件的路径
     * @param fromRecent 检查标志
     * @return 检查结果
     */
    public final boolean checkDeleteError(String path, boolean fromRecent) {
        // Callers treat true as a reason to fail the current item or stop the loop.
        return RecentlyDeleteProgressManager.getInstance().onPathEvent(this.operateParam, path, fromRecent,
            this.finishedCount);
    }

    public final boolean isSambaFile(File file) {
        return SambaStorage.isEnabled() && SambaStorage.isCachedPath(PathUtils.getStandardPath(file));
    }

    public final boolean isSambaError(int state) {
        // Only the states -1, -8 and -2 count as errors here; every other value passes.
        return state == -1 || state == -8 || state == -2;
    }

    /**
     * 将文件重命名为临时文件后再删除，删除失败时重命名回原文件
     *
     * @param ioFile 删除的文件
     * @param dbPath 删除的文件路径
     * @param imagePath 缩略图路径
     * @param hiddenPath 进度显示路径
     * @param fromRecent 是否从最近删除进入
     * @return 删除标志
     */
    public final boolean retryDelete(File ioFile, String dbPath, String imagePath, String hiddenPath,
        boolean fromRecent) {
        // Paths containing /Android/ are never retried.
        if (dbPath.contains("/Android/")) {
            return false;
        }
        String filePath = ioFile.getParent();
        if (filePath == null) {
            return false;
        }
        // The file is renamed to .deleteTemp in its own directory and that name is deleted.
        File deleteTemp = FileUtils.newFile(filePath + File.separator + ".deleteTemp");
        boolean reNameToTempSuc = ioFile.renameTo(deleteTemp);
        FilesLogger.logInfo(TAG,
            "retryDeleteFile reName to deleteTemp: " + reNameToTempSuc);
        if (reNameToTempSuc) {
            boolean retryResult = deleteTemp.delete();
            FilesLogger.logInfo(TAG, "retryDeleteResult = " + retryResult);
            // If that delete fails, the file is renamed back and false is returned; if the rename
            // back also fails, the code goes on as if the file was deleted.
            if (!retryResult) {
                boolean renameBackSuc = deleteTemp.renameTo(ioFile);
                FilesLogger.logInfo(TAG,
                    "retryDeleteFile renameBack: " + renameBackSuc);
                if (renameBackSuc) {
                    return false;
                }
            }
            onFileDeleted(ioFile, dbPath, imagePath, fromRecent, hiddenPath);
            return true;
        }
        return false;
    }

    public final boolean shouldStop(String filePath) {
        return checkDeleteError(filePath, false) || !this.running || deleteCancelled
            || this.operateParam.isCancel();
    }

    public final void removeFromCache(String filePath) {
        if (BookMarkManager.getInstance().isBookMarkedPath(filePath)) {
            BookMarkManager.getInstance().removeBookMark(filePath, null);
        }
    }

    /**
     * 上报本地盘进度
     */
    public final void reportLocalProgress() {
        if (!this.operateParam.isNeedShowRecycleProgress()) {
            return;
        }
        if (!FileOperateParamCache.isCurrent(this.operateParam)) {
            return;
        }
        this.finishedCount++;
        if (this.finishedCount % this.progressStep != 0) {
            return;
        }
        this.operateParam.setFinishedLocalCount(this.finishedCount);
        this.handler.obtainMessage(20, this.operateParam)
            .sendToTarget();
    }

    /**
     * 上报DevOps删除统计
     *
     * @param from 上报事件名
     * @param logCode 日志事件码
     * @param paramMap 待上报内容
     */
    public final void reportDevOps(String from, String logCode, LinkedHashMap<String, String> paramMap) {
        String devOps = "DevOps report ";
        FilesLogger.logInfo(TAG, devOps + from + " start");
        AnalyticsReporter.reportWithCode(200, "success",
            EventCodeMapper.getEventCode(logCode), from, paramMap);
        FilesLogger.logInfo(TAG, devOps + from + " end");
    }

    /**
     * 删除单个文件
     *
     * @param ioFile 待删除的文件
     * @param fromRecent 是否从最近删除进入
     * @return 是否删除成功
     */
    public final boolean deleteRegularFile(File ioFile, boolean fromRecent) {
        // Deletes one regular file. A stopped thread returns true without touching it, and a
        // standard path with a /../ segment is refused with false. Otherwise the size is added, a
        // MediaStore refresh is requested and File.delete is tried. On failure the progress
        // manager may end it with false, an uncached system file is added to skippedFiles, and any
        // other file gets one rename-and-delete retry.
        if (!this.running) {
            FilesLogger.logInfo(TAG,
                "recent delete deleteFile End thread not runnable");
            return true;
        }
        String dbPath = PathUtils.getStandardPath(ioFile);
        boolean hasParentSegment = dbPath.contains("/../");
        boolean isDeleteSuccess = false;
        boolean result = false;
        if (hasParentSegment) {
            FilesLogger.logInfo(TAG,
                "recent delete deleteFile fail contains(/../)" + ioFile.getPath());
            AnalyticsReportUtil.reportSensitiveOper(
                "recent delete deleteFile fail contains(/../)" + ioFile.getPath(),
                "10002");
        } else {
            String imagePath = "";
            if (fromRecent) {
                // The thumbnail path is looked up before the delete because it depends on the file
                // length, which File.length reports as 0 once the file is gone.
                imagePath = RecentlyDeletedUtil.getImageCachePath(ioFile.length(), dbPath);
            }
            deletedSize += getFileSize(ioFile);
            FileUtils.refreshMediaStore(
                AppManager.getInstance()
                    .getContext(),
                "acquireSelfRefreshSDCardFSCache", ioFile);
            try {
                isDeleteSuccess = ioFile.delete();
                FilesLogger.logInfo(TAG, "isDeleteSuccess = " + isDeleteSuccess);
            } catch (Exception e) {
                FilesLogger.logError(TAG,
                    "processFile() deleteError:" + e.toString());
            }
            // The display path is computed whether or not the delete worked, since onFileDeleted
            // and retryDelete both take it.
            String hiddenPath = convertPath(ioFile.getPath());
            if (isDeleteSuccess) {
                onFileDeleted(ioFile, dbPath, imagePath, fromRecent, hiddenPath);
                result = isDeleteSuccess;
            } else {
                if (checkDeleteError(dbPath, true)) {
                    return false;
                }
                boolean isSystemPath = PathManager.isSystemPath(dbPath)
                    && !SambaStorage.isCachedPath(dbPath);
                if (isSystemPath) {
                    this.skippedFiles.add(ioFile);
                    FilesLogger.logInfo(TAG,
                        "recent delete Can't Delete System file: " + ioFile.getName());
                } else {
                    FilesLogger.logError(TAG,
                        "recent delete deleteFile fail and retry: " + ioFile.getPath());
                    isDeleteSuccess = retryDelete(ioFile, dbPath, imagePath, hiddenPath, fromRecent);
                }
                result = isDeleteSuccess;
                if (!result) {
                    AnalyticsReportUtil.reportSensitiveOper(
                        "processFile deleteFile fail: " + ioFile.getPath(),
                        "10002");
                }
            }
        }
        return result;
    }

    /**
     * Removes a folder that deleteFile has already emptied. On failure it retries once while the
     * folder still exists; a folder already gone counts as deleted unless checkDeleteError flags
     * it. Success counts a directory and a progress step, and recently-deleted parents are queued
     * whatever the outcome.
     */
    public final boolean deleteFolder(File file, boolean fromRecent) {
        if (!this.running) {
            FilesLogger.logInfo(TAG,
                "recent delete deleteFile End folder thread not runnable");
            return true;
        }
        boolean result = false;
        String dbPath = PathUtils.getStandardPath(file);
        if (dbPath.contains("/../")) {
            FilesLogger.logInfo(TAG,
                "deleteItself fail contains UPPER_LEVEL_DIRECTORY" + file.getPath());
            AnalyticsReportUtil.reportSensitiveOper(
                "deleteItself fail contains UPPER_LEVEL_DIRECTORY" + file.getPath(),
                "10002");
        } else {
            boolean isDeleteSuccess = false;
            try {
                isDeleteSuccess = file.delete();
                FilesLogger.logInfo(TAG, "deleteItself: folderDeleteSuc = " + isDeleteSuccess);
            } catch (Exception e) {
                FilesLogger.logError(TAG, "deleteItself folderDeleteError:" + e.toString());
            }
            if (!isDeleteSuccess) {
                boolean exist = file.exists();
                if (exist) {
                    isDeleteSuccess = file.delete();
                    FilesLogger.logInfo(TAG, "delete fail,then retry delete, folderDeleteSuc = " + isDeleteSuccess);
                } else {
                    isDeleteSuccess = !checkDeleteError(dbPath, true);
                }
                FilesLogger.logError(TAG, "recent delete deleteFolder fail: " + file + " :result: " + isDeleteSuccess);
            }
            result = isDeleteSuccess;
            if (fromRecent) {
                this.refreshDirs.add(PathUtils.getStandardPath(file.getParentFile()));
            }
            FilesLogger.logInfo(TAG, "recent delete deleteFile End folder result = " + result);
            if (result) {
                this.deletedDirCount++;
                reportLocalProgress();
            }
        }
        return result;
    }

    /**
     * 获取错误信息
     *
     * @param fileFragment 删除文件的fragment
     * @param isFile 是否为文件
     * @param deleteName 删除的文件名称
     * @return 错误值
     */
    public final String getDeleteErrorMessage(Fragment fileFragment, boolean isFile,
        String deleteName) {
        // Returns an empty message when the fragment is detached, its activity is missing or
        // finishing, or resources are missing; otherwise it formats the file or folder error
        // string with the name.
        if (null == fileFragment || !fileFragment.isAdded()) {
            return "";
        }
        Activity activity = fileFragment.getActivity();
        if (null == activity || activity.isFinishing()) {
            return "";
        }
        Resources resources = activity.getResources();
        if (null == resources) {
            return "";
        }
        String result;
        if (isFile) {
            result = MessageFormat.format(resources.getString(R.string.file_deleted_error), deleteName);
        } else {
            result = MessageFormat.format(resources.getString(R.string.folder_deleted_error), deleteName);
        }

        return result;
    }

    /**
     * 获取删除错误码
     *
     * @return 删除错误码
     */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Sets the cancel flag shared by every instance; nothing in this class resets it, so it stays
     * set for later runs until a caller clears it.
     */
    public static void setDeleteCancelled(boolean deleteCancelled) {
        FileDeleteThread.deleteCancelled = deleteCancelled;
    }

    public boolean isRunning() {
        return running;
    }

    public static boolean isDeleteCancelled() {
        return deleteCancelled;
    }

    /**
     * Must be called before start(). The bucket path empties this list in prepareBeforeDelete and
     * clearState clears it, so the caller's list is left empty after the run.
     */
    public FileDeleteThread setFileList(ArrayList<FileInfo2> fileList) {
        this.fileList = fileList;
        return this;
    }
}
