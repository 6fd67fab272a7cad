/*
 * Implements the cloud disk service as a thin layer of delegation. Most members forward to one of
 * the module's singletons, and many interface members are aliases that just call a sibling, such
 * as listChildren, downloadBatch, createDirectory, checkShareStatus and reportFiles. The instance
 * keeps two maps of its own. shareChildren is filled by listShareSubFiles and read by
 * getShareChildFiles. cachePaths is rebuilt by loadCacheStatus and read by fillFileInfo, which
 * finds nothing until a load has run. Toasts and upload states are posted to a handler on the main
 * looper, so callers may trigger them from any thread.
 */
package com.huawei.hidisk.cloud.router.impl;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.huawei.cloud.base.http.HttpResponseException;
import com.huawei.cloud.services.drive.model.File;
import com.huawei.hidisk.cloud.drive.DriveExpandBuilderManager;
import com.huawei.hidisk.cloud.drive.expand.DriveExpand;
import com.huawei.hidisk.cloud.drive.expand.SyncDriveRequest;
import com.huawei.hidisk.cloud.drive.expand.model.CloudTask;
import com.huawei.hidisk.common.model.been.CloudQueryTaskInfo;
import com.huawei.hidisk.common.model.been.CloudParentIdBean;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.linkshare.Share;
import com.huawei.hidisk.filemanager.R;

import unnamed.AccountManager4;
import unnamed.AccountUtils;
import unnamed.AppContext2;
import unnamed.AutoUploadManager;
import unnamed.CloudCacheUtil;
import unnamed.CloudConfigEntry;
import unnamed.CloudDiskService2;
import unnamed.CloudDiskSyncManager;
import unnamed.CloudDriveRequests;
import unnamed.CloudException;
import unnamed.CloudFileTask;
import unnamed.CloudFileInfo;
import unnamed.CloudOperate;
import unnamed.CloudQueryTaskManager;
import unnamed.CloudSyncOperator;
import unnamed.CloudUiUtil;
import unnamed.CloudUtil;
import unnamed.DatabaseUtil;
import unnamed.DownloadException;
import unnamed.DownloadManager;
import unnamed.FileItem2;
import unnamed.FilesLogger;
import unnamed.HashUtils;
import unnamed.PathManager;
import unnamed.HiDiskCommonUtil;
import unnamed.ItemGroup;
import unnamed.ReportUtils;
import unnamed.SaveFileCloudManager;
import unnamed.SaveFileItem;
import unnamed.ShareOperateUtil;
import unnamed.ThumbnailLoader;
import unnamed.ToastHelper;
import unnamed.UploadCallback;
import unnamed.UploadManager;
import unnamed.UploadResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cloud disk module's entry as the app reaches it: CloudDiskManager.registerRouter registers
 * one instance as CloudDiskService2, and each member hands the request to the module's managers
 * (the cloud file table in DatabaseUtil, UploadManager, DownloadManager, CloudOperate, the sync
 * manager, the save-file manager). The static clearDriveState() is the logout step: it drops the signed-out
 * account's drive state (data version and root folder id), so that the next account starts from
 * a full sync.
 */
public final class CloudDiskRouterImpl implements CloudDiskService2 {
    private static final String TAG = "CloudDiskRouterImpl";

    /**
     * Bound to the main looper. showToast and the upload callbacks post here, getUiHandler hands
     * it out, and downloadBatch gives it to DownloadManager, so those messages are handled on the
     * main thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /** The children of shared folders as listShareSubFiles last read them, by folder id. */
    private final Map<String, ArrayList<CloudFileInfo>> shareChildren = new ConcurrentHashMap<>();

    /** The cache paths of the table's files (file id to path), as loadCacheStatus last read them. */
    private final Map<String, String> cachePaths = new ConcurrentHashMap<>();

    public static void clearDriveState() {
        AccountManager4.getInstance().clearVersions();
    }

    // ---- account and sync ----

    @Override
    public boolean checkLogStatus() {
        return AccountManager4.getInstance().isLogin();
    }

    @Override
    public String getUserId() {
        return AccountManager4.getInstance().getUserId();
    }

    @Override
    public String getDiskId() {
        return AccountManager4.getInstance().getRootFolderId();
    }

    @Override
    public String getRootFileId() {
        return AccountManager4.getInstance().getRootFileId();
    }

    @Override
    public String getRootFolderId() {
        return AccountManager4.getInstance().getRootFolderId();
    }

    @Override
    public boolean checkSt(boolean showDialog, String operation) {
        return CloudUtil.isStInvalidInBackground(showDialog, operation);
    }

    @Override
    public boolean interceptOperate(boolean showDialog, String operation) {
        // showDialog is not passed on; only the operation name decides.
        return AccountUtils.interceptOperate(operation);
    }

    @Override
    public boolean checkDownloadAllowed(boolean showDialog, String operation) {
        // Like interceptOperate, true stops the download (CloudUtil.checkNetworkAndDownloaded).
        return AccountUtils.interceptOperate(operation);
    }

    @Override
    public void onLoginConfirmed() {
        // The two transfer lists load as LoginTask loads them at login.
        DownloadManager.getInstance().onLogin(false);
        UploadManager.getInstance().onLogin(false);
        // The service is started only after both onLogin calls have returned, each called with
        // false.
        CloudOperate.getInstance().startCloudDiskService();
    }

    @Override
    public void startSync(String reason) {
        FilesLogger.i(TAG, "startSync " + reason);
        // The reason only goes to the log; every call starts the same sync with the fixed argument
        // 2.
        CloudOperate.getInstance().startSync(2);
    }

    @Override
    public void startUploadSync(int type) {
        CloudDiskSyncManager.getInstance().startUploadSync(type);
    }

    @Override
    public boolean isSyncRunning() {
        return CloudDiskSyncManager.getInstance().isSyncing();
    }

    @Override
    public boolean isSyncFolder(String path) {
        // A null path is false without asking UploadManager. Otherwise a path counts only when it
        // is a key of the auto-upload path counts.
        return path != null && UploadManager.getInstance().getAutoUploadPathCount().containsKey(path);
    }

    @Override
    public boolean isBatchOperation() {
        return AccountManager4.getInstance().isBatchOperEnabled();
    }

    @Override
    public boolean isSupportBatchOper() {
        return AccountManager4.getInstance().isBatchOperationSupported();
    }

    @Override
    public void refreshUserSpace(Handler handler) {
        CloudOperate.getInstance().queryCloudSpaceInfo(handler);
    }

    // ---- the file table ----

    @Override
    public ArrayList<CloudFileInfo> queryFiles(String selection, String[] selectionArgs) {
        // queryFileInfos and listRecycledDirs run this same query with false as the last argument.
        // For recycled rows, the caller's selection has to ask for them itself.
        return DatabaseUtil.getInstance().queryFileInfos(selection, selectionArgs, false);
    }

    @Override
    public ArrayList<CloudFileInfo> queryFileInfos(String selection, String[] selectionArgs) {
        return DatabaseUtil.getInstance().queryFileInfos(selection, selectionArgs, false);
    }

    @Override
    public ArrayList<String> queryLocalPaths(String selection, String[] selectionArgs) {
        return DatabaseUtil.getInstance().queryFileNames(selection, selectionArgs);
    }

    @Override
    public ArrayList<CloudFileInfo> listRecycledDirs(String selection, String[] selectionArgs) {
        return DatabaseUtil.getInstance().queryFileInfos(selection, selectionArgs, false);
    }

    @Override
    public List<CloudFileInfo> queryFilesByName(String parentId, int parentLocalId, String name) {
        return DatabaseUtil.getInstance().queryByParentAndName(parentId, parentLocalId, name);
    }

    @Override
    public ArrayList<CloudFileInfo> getChildFiles(String parentId, int parentLocalId, int type) {
        return listChildren(parentId, parentLocalId, type);
    }

    @Override
    public ArrayList<CloudFileInfo> listChildren(String parentId, int parentLocalId, int type) {
        // type is not read, and parentLocalId goes along with parentId; getChildFiles and
        // queryChildFiles both end here.
        return DatabaseUtil.getInstance().queryChildFiles(parentId, parentLocalId, false);
    }

    @Override
    public ArrayList<CloudFileInfo> queryChildFiles(String parentId, int parentLocalId, int type) {
        return listChildren(parentId, parentLocalId, type);
    }

    @Override
    public ArrayList<CloudFileInfo> getShareChildFiles(String fileId) {
        // Returns the list stored by the last listShareSubFiles for this id, not a copy, or a new
        // empty list, so the result is never null.
        ArrayList<CloudFileInfo> children = shareChildren.get(fileId);
        return children != null ? children : new ArrayList<>();
    }

    @Override
    public ArrayList<CloudFileInfo> listShareSubFiles(String fileId, String shareId, String shareCode) {
        ArrayList<CloudFileInfo> children = new ArrayList<>();
        try {
            DriveExpand drive = DriveExpandBuilderManager.getInstance().getDriveExpand();
            // With no drive client the result is empty and any list stored before for this folder
            // stays.
            if (drive == null) {
                return children;
            }
            children.addAll(ShareOperateUtil.toFileBeans(
                    ShareOperateUtil.queryCommonFiles(drive, shareId, shareCode, fileId), fileId, shareId, shareCode,
                    true, false));
            // Stored only after a successful fetch. On an exception the log gets it, the caller
            // gets an empty list and the old entry stays.
            shareChildren.put(fileId, children);
        } catch (Exception e) {
            FilesLogger.e(TAG, "listShareSubFiles error: " + e.toString());
        }
        return children;
    }

    @Override
    public CloudFileInfo parseCloudFileInfo(Cursor cursor, String userId) {
        return DatabaseUtil.getInstance().buildFileFromCursor(cursor, userId);
    }

    @Override
    public Uri insertFile(CloudFileInfo file) {
        return DatabaseUtil.getInstance().insertFile(file);
    }

    @Override
    public long insertFileInfo(CloudFileInfo file) {
        Uri uri = insertFile(file);
        // The row id is parsed from the returned uri's last segment; a failed insert, which
        // returns null, becomes -1.
        return uri == null ? -1 : ContentUris.parseId(uri);
    }

    @Override
    public void updateFileUri(CloudFileInfo file, Uri uri) {
        CloudUiUtil.updateLocalIdFromUri(file, uri);
    }

    @Override
    public int updateFile(String fileId, int localId, ContentValues values) {
        return DatabaseUtil.getInstance().updateValues(fileId, localId, values);
    }

    @Override
    public String getFileIdByLocalId(int localId) {
        return DatabaseUtil.getInstance().queryFileIdByLocalId(localId);
    }

    @Override
    public String getSourceId(String fileId, int localId) {
        // The source id is derived from the row's local path, found with a null sourceId.
        return PathManager.getInstance().getSourceId(getLocalPath(fileId, localId, null));
    }

    @Override
    public String getLocalPath(String fileId, int localId, String sourceId) {
        // sourceId is not read. A missing row gives an empty string rather than null.
        CloudFileInfo file = DatabaseUtil.getInstance().getFileInfoOrRoot(fileId, localId);
        return file != null ? file.getLocalPath() : "";
    }

    @Override
    public String getCloudFilePath(String fileId, int localId, String fileName) {
        return CloudUiUtil.getFullPathWithSuffix(fileId, localId, fileName);
    }

    @Override
    public String getDisplayPath(String fileId, int localId, String fileName) {
        return CloudUiUtil.getFullPathWithSuffix(fileId, localId, fileName);
    }

    @Override
    public String getParentPath(String fileId, int localId) {
        return CloudUiUtil.getFullPath(fileId, localId);
    }

    @Override
    public CloudParentIdBean getParentIdBean(String fileId, int localId) {
        return CloudUiUtil.queryParentIdBean(fileId, localId);
    }

    @Override
    public HashMap<String, Integer> getCachePathCounts() {
        return UploadManager.getInstance().getCloudFilePathCounts();
    }

    @Override
    public boolean isDirectoryExist(String fileId) {
        // Any row with that id whose isRecycled column is 1 counts; the query does not look at
        // isDirectory.
        return !queryFiles("fileId = ? and isRecycled = 1", new String[] {fileId}).isEmpty();
    }

    @Override
    public boolean isNameExist(String parentId, String name) {
        // The parent comes as a folder path (getParentPath) or as a folder id.
        HashMap<String, CloudFileInfo> cache = HiDiskCommonUtil.getCloudFileCache();
        // When parentId is a path key of the cloud file cache, that folder's id is used. With no
        // cache, a null parentId or a miss, parentId itself is taken as the folder id.
        CloudFileInfo folder = cache != null && parentId != null ? cache.get(parentId) : null;
        String folderId = folder != null ? folder.getFileId() : parentId;
        return DatabaseUtil.getInstance().isFileNameExistsInParent(folderId, name);
    }

    @Override
    public boolean isPathInCloud(String path) {
        HashMap<String, CloudFileInfo> cache = HiDiskCommonUtil.getCloudFileCache();
        // A null path or an unloaded cache gives false.
        return path != null && cache != null && cache.containsKey(path);
    }

    @Override
    public boolean isShareFolder() {
        // No cloud screen of this build lists a folder shared with the user.
        return false;
    }

    @Override
    public boolean hasWritePermission(String fileId) {
        // Writable means the root file id, the root folder id, or any id isDirectoryExist finds in
        // the table.
        return TextUtils.equals(fileId, getRootFileId()) || TextUtils.equals(fileId, getRootFolderId())
                || isDirectoryExist(fileId);
    }

    @Override
    public void refreshFolderPermission(String fileId) {
        // Nothing is checked here; the folder is only queued for a fresh query.
        addCloudQueryTask(fileId);
    }

    @Override
    public boolean isFolderOverLimit(CloudFileInfo src, String destPath, boolean isMove, boolean isFirst) {
        int maxLevel = HiDiskCommonUtil.getCloudDiskFolderLevel();
        // A maxLevel of 0 or below turns the check off. Otherwise the level of destPath plus the
        // depth src brings must stay at or below maxLevel. isMove is not read.
        boolean isOver = maxLevel > 0 && HiDiskCommonUtil.getFolderLevel(destPath, folderDepth(src)) > maxLevel;
        if (isOver && isFirst) {
            // Only the first check of an operation shows the toast, so a batch warns once.
            showToast(R.string.cloud_disk_folder_limit_create);
        }
        return isOver;
    }

    @Override
    public boolean isFolderLevelOverLimit(CloudFileInfo src, String destPath, boolean isMove, boolean isFirst) {
        return isFolderOverLimit(src, destPath, isMove, isFirst);
    }

    /** How many folder levels a folder brings with it (itself and its deepest subfolder). */
    private int folderDepth(CloudFileInfo file) {
        // For folder A holding B holding C, C gives 1, B gives 2 and A gives 3; a plain file or
        // null gives 0. Each folder costs one query of the local table, since the recursion goes
        // through listChildren.
        if (file == null || !file.isCloudDirectory()) {
            return 0;
        }
        int depth = 0;
        for (CloudFileInfo child : listChildren(file.getFileId(), file.getLocalId(), 1)) {
            depth = Math.max(depth, folderDepth(child));
        }
        return depth + 1;
    }

    @Override
    public String generateCopyName(String name, int index) {
        int dot = name.lastIndexOf('.');
        // The index goes before the last dot: "report.pdf", 2 gives "report(2).pdf" and "a.tar.gz"
        // gives "a.tar(2).gz". With no dot or a leading dot it is appended: "notes" gives
        // "notes(2)" and ".bashrc" gives ".bashrc(2)".
        return dot > 0 ? name.substring(0, dot) + "(" + index + ")" + name.substring(dot)
                : name + "(" + index + ")";
    }

    @Override
    public void addCloudQueryTask(String fileId) {
        CloudQueryTaskManager.getInstance().addTask(fileId);
    }

    @Override
    public void addCreatedFolder(int index, String folderName) {
        CloudUiUtil.putNameById(index, folderName);
    }

    @Override
    public void markCacheDirty() {
        // Only a flag is set; the refresh happens where CloudUtil reads it.
        CloudUtil.setForceRefresh(true);
    }

    @Override
    public void notifyFileListChanged(int type) {
        // type is not read. This and notifyOperationFinished make the same UI refresh.
        CloudOperate.getInstance().refreshCloudDiskUi();
    }

    @Override
    public void notifyOperationFinished(int type) {
        CloudOperate.getInstance().refreshCloudDiskUi();
    }

    @Override
    public boolean isFiltered(java.io.File file, String srcPath, boolean isCut) {
        // A file is filtered only when it is null or gone from disk; srcPath and isCut are not
        // read.
        return file == null || !file.exists();
    }

    // ---- folders and file operations ----

    @Override
    public Object createDirectory(CloudFileInfo src, CloudFileInfo dest, boolean isCopy, boolean isAutoBackup,
            int type) {
        // A created (or found) folder comes back as its id and name; a failure as its error code.
        Object result = CloudDriveRequests.getInstance().createFolder(src.getFileName(), dest, !isAutoBackup);
        // isCopy and type are not read, and auto-backup folders are created with false as the
        // third argument. Results other than a File pass through unchanged.
        if (result instanceof File) {
            CloudConfigEntry entry = new CloudConfigEntry();
            entry.setKeyName(((File) result).getId());
            entry.setKeyValue(((File) result).getFileName());
            return entry;
        }
        return result;
    }

    @Override
    public Object createCloudFolder(CloudFileInfo src, CloudFileInfo dest, boolean isCopy, boolean isAutoBackup,
            int type) {
        return createDirectory(src, dest, isCopy, isAutoBackup, type);
    }

    @Override
    public File createFolder(String name, String parentId, boolean autoRename) {
        return CloudDriveRequests.getInstance().createAutoDriveDir(name, parentId, autoRename);
    }

    @Override
    public void removeDirectory(String fileId) {
        // The delete by parent id runs first; then the rows queryFilesByFileId finds for the
        // folder itself go to deleteDataInDb.
        DatabaseUtil.getInstance().deleteFilesByParentId(fileId);
        DatabaseUtil.getInstance().deleteDataInDb(DatabaseUtil.getInstance().queryFilesByFileId(fileId), true);
    }

    @Override
    public ArrayList<CloudFileInfo> batchCopy(ArrayList<CloudFileInfo> files, boolean isShareSave) {
        return CloudSyncOperator.getInstance().batchCopyFromCloudToCloud(files, isShareSave);
    }

    @Override
    public void renameFile(Handler handler, String newName, CloudFileInfo file) {
        CloudOperate.getInstance().renameCloudAsync(handler, newName, file);
    }

    @Override
    public void deleteFiles(ArrayList<CloudFileInfo> files, Handler handler, boolean flag) {
        // The rows are marked recycled at once; the sync's upload pass sends the recycle to the
        // drive (a batch update of its own beside a running sync sent it twice: the second got
        // 409 and held the sync on a soft-delete conflict).
        DatabaseUtil.getInstance().markSoftDelete(files, new ArrayList<>());
        CloudOperate.getInstance().startSync(2);
        if (handler != null) {
            // The handler gets what 200, arg1 1106 and the same list as obj as soon as the sync
            // has been started, not when the drive confirms. flag is not read.
            handler.obtainMessage(200, 1106, 0, files).sendToTarget();
        }
    }

    @Override
    public void clearLocalCache(ArrayList<CommonFileBean> files, Handler handler) {
        // Message 23 is sent from the clear's completion callback; with no handler the clear still
        // runs.
        CloudCacheUtil.clickFileModelsClearCache(files, () -> {
            if (handler != null) {
                handler.sendEmptyMessage(23);
            }
        });
    }

    @Override
    public int getCacheConflictCount(ArrayList<CloudFileInfo> files) {
        // A file counts when its cache path is a key of UploadManager's path counts, and null
        // cache paths are skipped. Two files sharing one such path add 2.
        HashMap<String, Integer> inUse = getCachePathCounts();
        int count = 0;
        for (CloudFileInfo file : files) {
            if (file.getCachePath() != null && inUse.containsKey(file.getCachePath())) {
                count++;
            }
        }
        return count;
    }

    @Override
    public boolean checkBeforeTask(Context context, ArrayList<CloudFileInfo> files) {
        // Same check as checkRecentOpen, with the fixed type "cloudTask".
        return CloudUtil.checkNetworkAndDownloaded(context, files, "cloudTask");
    }

    @Override
    public boolean checkRecentOpen(Context context, ArrayList<CloudFileInfo> files, String type) {
        return CloudUtil.checkNetworkAndDownloaded(context, files, type);
    }

    @Override
    public Handler getUiHandler() {
        return uiHandler;
    }

    // ---- transfers ----

    @Override
    public boolean uploadFiles(ArrayList<String> paths, String parentId, int parentLocalId, ArrayList<String> names,
            String parentPath, boolean isAuto, boolean isCut, boolean isSave, String batchOperTime,
            int operationType) {
        // The ninth argument is always false on this route.
        return UploadManager.getInstance().uploadFilesToFolder(paths, parentId, parentLocalId, names, parentPath,
                isAuto, isCut, isSave, false, batchOperTime, operationType);
    }

    /**
     * Hands a quick-access group to AutoUploadManager; each state it reports (a FileItem2 titled
     * with the group's package) reaches the group's callback on the main thread.
     */
    @Override
    public void upload(ItemGroup group, UploadResultCallback callback) {
        AutoUploadManager.getInstance().startAutoUpload(group, new UploadCallback(new CloudFileTask()) {
            @Override
            public void onStateChanged(FileItem2 item) {
                uiHandler.post(() -> callback.onUploadResult(item));
            }
        });
    }

    @Override
    public void cancelUploadFiles(ArrayList<String> paths) {
        AutoUploadManager.getInstance().removeItemsFromUploadList(paths);
    }

    @Override
    public boolean isUploading() {
        return AutoUploadManager.getInstance().isRunning();
    }

    @Override
    public void stopUpload() {
        AutoUploadManager.getInstance().cancelAllTask();
    }

    @Override
    public void finishUpload() {
        AutoUploadManager.getInstance().reset();
    }

    /** A file type the user turned off for the package: its waiting files stay behind. */
    @Override
    public void addTaskId(Integer taskId, String pkgName) {
        AutoUploadManager.getInstance().disableStateCode(taskId, pkgName);
    }

    @Override
    public void removeTaskId(Integer taskId, String pkgName) {
        AutoUploadManager.getInstance().enableStateCode(taskId, pkgName);
    }

    @Override
    public List<String> getTaskPaths(Integer taskId) {
        return AutoUploadManager.getInstance().removeItemsByFileType(taskId);
    }

    @Override
    public void clearAppTask(String pkgName) {
        AutoUploadManager.getInstance().clearDisabledStateCodes(pkgName);
    }

    @Override
    public String computeSha256(java.io.File file) throws CloudException {
        return HashUtils.fileHash(file.getPath());
    }

    @Override
    public void downloadFile(Handler handler, CloudFileInfo file, boolean open, String destPath, int operationType) {
        // DownloadManager's one-file entry; the callers' flag is its showToast (the user is told
        // when the download waits for the network).
        DownloadManager.getInstance().startInitDownloadForFile(handler, file, open, destPath, operationType);
    }

    @Override
    public void downloadFiles(Handler handler, ArrayList<CloudFileInfo> files, String destPath, int operationType,
            Context context) {
        DownloadManager.getInstance().startInitDownload(handler, files, destPath, operationType, context);
    }

    @Override
    public boolean downloadBatch(ArrayList<CloudFileInfo> files, int operationType, boolean isSave) {
        // The router's own main-looper handler is passed, so DownloadManager's messages for this
        // batch land on the main thread.
        return DownloadManager.getInstance().startInsertDownload(uiHandler, files, operationType, isSave);
    }

    @Override
    public boolean startDownload(ArrayList<CloudFileInfo> files, int operationType, boolean isSave) {
        return downloadBatch(files, operationType, isSave);
    }

    @Override
    public void cancelDownload(int operationType) {
        DownloadManager.getInstance().cancelTasksByType(operationType);
    }

    @Override
    public long getDownloadedBytes(int operationType) {
        // getDownloadedBytes and getDownloadedSize return the same sum.
        return DownloadManager.getInstance().sumSizeByType(operationType);
    }

    @Override
    public long getDownloadedSize(int operationType) {
        return DownloadManager.getInstance().sumSizeByType(operationType);
    }

    @Override
    public void getDownloadResults(ArrayList<String> failed, ArrayList<String> succeeded, int operationType) {
        // The two caller lists are filled in place; getDownloadResults and queryDownloadStatus are
        // the same call.
        DownloadManager.getInstance().collectTasksByType(failed, succeeded, operationType);
    }

    @Override
    public void queryDownloadStatus(ArrayList<String> failed, ArrayList<String> succeeded, int operationType) {
        DownloadManager.getInstance().collectTasksByType(failed, succeeded, operationType);
    }

    @Override
    public boolean isFileDownloaded(String fileId, String path, int operationType) {
        return DownloadManager.getInstance().isTaskCompleted(fileId, path, operationType);
    }

    @Override
    public boolean hasDownloadedAll(String fileId) {
        // The folder's listing has been fully queried: by the full sync (its change cursor is
        // stored) or by a query of the folder itself.
        if (!TextUtils.isEmpty(AccountManager4.getInstance().getStartCursor())) {
            // Any stored start cursor makes this true for every fileId.
            return true;
        }
        CloudQueryTaskInfo taskInfo = DatabaseUtil.getInstance().queryCloudQueryTaskInfo(fileId);
        // Otherwise the folder needs a query task row that is complete; with no row the answer is
        // false.
        return taskInfo != null && taskInfo.isQueryComplete();
    }

    @Override
    public boolean isDownloaded() {
        // A search row starts as not downloaded; fillFileInfo then sets it from the cache paths.
        return false;
    }

    @Override
    public void loadCacheStatus() {
        // Cleared first, so files whose cache path is gone drop out of the map.
        cachePaths.clear();
        for (CloudFileInfo file : queryFiles("cachePath is not null and cachePath != ''", null)) {
            // Rows with a null file id are skipped; a later row with the same id overwrites an
            // earlier one.
            if (file.getFileId() != null) {
                cachePaths.put(file.getFileId(), file.getCachePath());
            }
        }
    }

    @Override
    public void fillFileInfo(CloudFileInfo file) {
        String path = file.getFileId() != null ? cachePaths.get(file.getFileId()) : null;
        // Set only when the path is known and the file still exists on disk. Otherwise the object
        // is left as it was, not marked undownloaded.
        if (path != null && new java.io.File(path).exists()) {
            file.setCachePath(path);
            file.setDownloaded(true);
        }
    }

    @Override
    public void fillDirectoryInfo(CloudFileInfo file, ContentResolver resolver) {
        DatabaseUtil.getInstance().loadSubCounts(file, resolver);
    }

    // ---- share links and save tasks ----

    @Override
    public int checkShareStatus(String shareId, String shareCode) {
        // The callers' codes: 2 lets a share save go on, 1 an invalid link, 5 a lost session, 6 a
        // link against the rules, 7 shared files gone, 10 files the save does not support.
        try {
            Share share = ShareOperateUtil.queryShareInfo(shareId, shareCode);
            // A null share from the lookup is treated like an invalid link.
            return share != null ? 2 : 1;
        } catch (DownloadException e) {
            // A DownloadException is first checked for a lost session; other exceptions are also
            // logged before being mapped.
            return ShareOperateUtil.isSessionInvalid(e) ? 5 : shareErrorStatus(e);
        } catch (Exception e) {
            FilesLogger.e(TAG, "checkShareStatus error: " + e.toString());
            return shareErrorStatus(e);
        }
    }

    private static int shareErrorStatus(Exception e) {
        // The first match wins, and anything unmatched is 1. For example, 404 with "4041" gives 7,
        // and 500 with any code gives 1.
        if (CloudUtil.isErrorCodeMatchHttp(403, "4944", e) || CloudUtil.isErrorCodeMatchHttp(403, "4970", e)) {
            return 6;
        }
        if (CloudUtil.isErrorCodeMatchHttp(404, "4050", e) || CloudUtil.isErrorCodeMatchHttp(404, "4041", e)) {
            return 7;
        }
        if (CloudUtil.isErrorCodeMatchHttp(403, "4964", e)) {
            return 10;
        }
        return 1;
    }

    @Override
    public int getLinkStatus(String link, String shareCode) {
        // The link is used as the share id.
        return checkShareStatus(link, shareCode);
    }

    @Override
    public Object createAddSaveTask(ArrayList<CloudFileInfo> files, CloudFileInfo folder, String shareId) {
        // Both values come from the first file. For files with share id "s1", the passed shareId
        // is ignored; if the first file's id is empty, or the list is empty, the passed shareId is
        // used, and the code is then null.
        String shareCode = files.isEmpty() ? null : files.get(0).getShareCode();
        String id = files.isEmpty() || TextUtils.isEmpty(files.get(0).getShareId()) ? shareId : files.get(0).getShareId();
        return SaveFileCloudManager.getInstance().shareSaveFile(files, folder, id, shareCode);
    }

    @Override
    public Object createLinkSaveTask(ArrayList<CloudFileInfo> files, CloudFileInfo folder, String link,
            String shareCode) {
        // shareCode is not read; the link goes to the manager without it.
        return SaveFileCloudManager.getInstance().downloadSaveFile(files, folder, link);
    }

    @Override
    public String getTaskId(Object createResult) {
        // Any other create result, such as an error value, gives null.
        return createResult instanceof SaveFileItem ? ((SaveFileItem) createResult).getTaskId() : null;
    }

    @Override
    public void queryTaskStatus(String taskId, boolean isAddMode) throws CloudException {
        try {
            DriveExpand drive = DriveExpandBuilderManager.getInstance().getDriveExpand();
            if (drive == null) {
                // A missing drive client and an IOException both surface as CloudException 1001.
                throw new CloudException(1001, "queryTaskStatus drive is null");
            }
            CloudTask task = new SyncDriveRequest<CloudTask>(drive.cloudTasks().get(taskId,
                    HiDiskCommonUtil.getTaskFields(isAddMode ? 2 : 1, false))).execute();
            SaveFileItem item = SaveFileCloudManager.getInstance().getItemFromTransferByTaskId(taskId);
            // The fetched task only updates an item still in the transfer list; otherwise the
            // result is dropped.
            if (item != null) {
                SaveFileCloudManager.getInstance().transferCloudTaskToModel(task, item, true);
            }
        } catch (java.io.IOException e) {
            throw new CloudException(1001, "queryTaskStatus " + e.toString());
        }
    }

    @Override
    public boolean isErrorMatch(int httpCode, String errorCode, Exception exception) {
        return CloudUtil.isErrorCodeMatchHttp(httpCode, errorCode, exception);
    }

    @Override
    public boolean isHttpCodeMatch(int httpCode, Exception exception) {
        // Only HttpResponseException carries a status here; any other exception gives false.
        return exception instanceof HttpResponseException
                && ((HttpResponseException) exception).getStatusCode() == httpCode;
    }

    // ---- list rows ----

    @Override
    public String formatSize(long size) {
        return HiDiskCommonUtil.formatSize(size);
    }

    @Override
    public String getUploadLimitText(Context context, long maxSize) {
        // The formatted size fills the string resource's argument.
        return context.getString(R.string.cloud_disk_upload_size_limit, formatSize(maxSize));
    }

    @Override
    public boolean hasThumbnail(int category) {
        return CloudUtil.isThumbnailCategory(category);
    }

    @Override
    public boolean isThumbnailSupported(int category) {
        return hasThumbnail(category);
    }

    @Override
    public void loadThumbnail(CloudFileInfo file, ImageView icon, Handler handler, ImageView videoIcon) {
        ThumbnailLoader.getInstance().loadThumbnail(file, icon, handler, videoIcon);
    }

    @Override
    public void loadCloudThumbnail(CloudFileInfo file, ImageView icon, Handler handler, ImageView videoIcon) {
        ThumbnailLoader.getInstance().loadThumbnail(file, icon, handler, videoIcon);
    }

    @Override
    public void refreshItemStatus(CloudFileInfo file) {
        CloudUtil.syncFileSizeFromTask(file);
    }

    @Override
    public void showToast(int resId) {
        // Posted to the main thread, so background threads can call this.
        uiHandler.post(() -> ToastHelper.showToast(resId, Toast.LENGTH_SHORT));
    }

    @Override
    public void handleSearchMessage(Activity activity, Message msg) {
        CloudOperate.getInstance().procQueryFileFailed(activity, msg);
    }

    @Override
    public void openCloudFile(File file, Activity activity, boolean isShare, int position) {
        CloudOperate.getInstance().openOnlineEdit(file, activity, isShare, position);
    }

    // ---- reports ----

    @Override
    public void reportEvent(String eventId) {
        // An empty map is sent with the event.
        ReportUtils.reportEvent(eventId, new LinkedHashMap<>());
    }

    @Override
    public void reportPasteType(String type) {
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        values.put("type", type);
        ReportUtils.reportEvent("netdisk_paste_type", values);
    }

    @Override
    public void reportCopyFile(String event, ArrayList<CloudFileInfo> files, int sourceType, String from) {
        reportFiles(event, files, sourceType, from, null);
    }

    @Override
    public void reportFileOperate(String event, ArrayList<CloudFileInfo> files, int sourceType, String from) {
        reportFiles(event, files, sourceType, from, null);
    }

    @Override
    public void reportFileOperation(String event, ArrayList<CloudFileInfo> files, int sourceType, String from) {
        reportFiles(event, files, sourceType, from, null);
    }

    @Override
    public void reportShareSave(String event, ArrayList<CloudFileInfo> files, int sourceType, String from,
            String shareId) {
        reportFiles(event, files, sourceType, from, shareId);
    }

    private static void reportFiles(String event, ArrayList<CloudFileInfo> files, int sourceType, String from,
            String shareId) {
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        // A null list reports a count of 0. from is stored as given, even when null, and shareId
        // is added only when it is non-null. For 3 files, source 1 and "menu", the event carries
        // count=3, sourceType=1, from=menu in that order.
        values.put("count", String.valueOf(files == null ? 0 : files.size()));
        values.put("sourceType", String.valueOf(sourceType));
        values.put("from", from);
        if (shareId != null) {
            values.put("shareId", shareId);
        }
        ReportUtils.reportEvent(event, values);
    }
}
