/*
 * Declares every call other modules may make into the cloud disk. The interface holds no state, so
 * anything shared lives in the implementation. Many lookups address a row by the cloud fileId and
 * the local localId together. The unqualified File here is the drive model imported above, so
 * java.io.File is written in full wherever a local file is meant. Several methods share identical
 * parameter lists, and nothing in this interface says whether an implementation treats such pairs
 * alike.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.huawei.cloud.services.drive.model.File;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.CloudParentIdBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What the cloud disk offers the rest of the app through ServiceLocator (registered as
 * CloudDiskRouterImpl): its file table, transfers, folders, share saves, reports and checks.
 */
public interface CloudDiskService2 {
    // ---- account and sync ----
    boolean checkLogStatus();

    String getUserId();

    String getDiskId();

    String getRootFileId();

    String getRootFolderId();

    /**
     * These three checks share one shape: a flag saying whether a dialog may be shown, and the
     * operation's name. The caller gets only the boolean back.
     */
    boolean checkSt(boolean showDialog, String operation);

    boolean interceptOperate(boolean showDialog, String operation);

    boolean checkDownloadAllowed(boolean showDialog, String operation);

    void onLoginConfirmed();

    void startSync(String reason);

    void startUploadSync(int type);

    boolean isSyncRunning();

    boolean isSyncFolder(String path);

    boolean isBatchOperation();

    boolean isSupportBatchOper();

    /**
     * Returns nothing, so the passed Handler is the only way a result can reach the caller.
     * renameFile, deleteFiles, clearLocalCache, downloadFile, downloadFiles and the thumbnail
     * loaders follow the same pattern.
     */
    void refreshUserSpace(Handler handler);

    // ---- the file table ----
    ArrayList<CloudFileInfo> queryFiles(String selection, String[] selectionArgs);

    ArrayList<CloudFileInfo> queryFileInfos(String selection, String[] selectionArgs);

    ArrayList<String> queryLocalPaths(String selection, String[] selectionArgs);

    ArrayList<CloudFileInfo> listRecycledDirs(String selection, String[] selectionArgs);

    List<CloudFileInfo> queryFilesByName(String parentId, int parentLocalId, String name);

    ArrayList<CloudFileInfo> getChildFiles(String parentId, int parentLocalId, int type);

    ArrayList<CloudFileInfo> listChildren(String parentId, int parentLocalId, int type);

    ArrayList<CloudFileInfo> queryChildFiles(String parentId, int parentLocalId, int type);

    ArrayList<CloudFileInfo> getShareChildFiles(String fileId);

    ArrayList<CloudFileInfo> listShareSubFiles(String fileId, String shareId, String shareCode);

    /**
     * Builds one CloudFileInfo from the cursor's current row, which the caller positions. The user
     * id is passed in rather than looked up.
     */
    CloudFileInfo parseCloudFileInfo(Cursor cursor, String userId);

    /**
     * insertFile answers with a content Uri and insertFileInfo with a long. updateFileUri takes a
     * Uri back for an existing file.
     */
    Uri insertFile(CloudFileInfo file);

    long insertFileInfo(CloudFileInfo file);

    void updateFileUri(CloudFileInfo file, Uri uri);

    int updateFile(String fileId, int localId, ContentValues values);

    /**
     * From here to getParentIdBean, each lookup takes the cloud id and the local row id together,
     * so callers pass both that they hold.
     */
    String getFileIdByLocalId(int localId);

    String getSourceId(String fileId, int localId);

    String getLocalPath(String fileId, int localId, String sourceId);

    String getCloudFilePath(String fileId, int localId, String fileName);

    String getDisplayPath(String fileId, int localId, String fileName);

    String getParentPath(String fileId, int localId);

    CloudParentIdBean getParentIdBean(String fileId, int localId);

    HashMap<String, Integer> getCachePathCounts();

    boolean isDirectoryExist(String fileId);

    boolean isNameExist(String parentId, String name);

    boolean isPathInCloud(String path);

    boolean isShareFolder();

    boolean hasWritePermission(String fileId);

    void refreshFolderPermission(String fileId);

    /**
     * Both limit checks take the same four arguments. isMove tells a move of src into destPath
     * from a copy, and isFirst is passed through unchanged.
     */
    boolean isFolderOverLimit(CloudFileInfo src, String destPath, boolean isMove, boolean isFirst);

    boolean isFolderLevelOverLimit(CloudFileInfo src, String destPath, boolean isMove, boolean isFirst);

    String generateCopyName(String name, int index);

    void addCloudQueryTask(String fileId);

    void addCreatedFolder(int index, String folderName);

    void markCacheDirty();

    void notifyFileListChanged(int type);

    void notifyOperationFinished(int type);

    /**
     * Takes a java.io.File, written in full because File alone means the drive model in this
     * interface.
     */
    boolean isFiltered(java.io.File file, String srcPath, boolean isCut);

    // ---- folders and file operations ----
    Object createDirectory(CloudFileInfo src, CloudFileInfo dest, boolean isCopy, boolean isAutoBackup, int type);

    Object createCloudFolder(CloudFileInfo src, CloudFileInfo dest, boolean isCopy, boolean isAutoBackup, int type);

    /**
     * Returns the drive model File, not a local java.io.File.
     */
    File createFolder(String name, String parentId, boolean autoRename);

    void removeDirectory(String fileId);

    ArrayList<CloudFileInfo> batchCopy(ArrayList<CloudFileInfo> files, boolean isShareSave);

    void renameFile(Handler handler, String newName, CloudFileInfo file);

    void deleteFiles(ArrayList<CloudFileInfo> files, Handler handler, boolean flag);

    /**
     * Unlike its neighbours, this takes CommonFileBean rather than CloudFileInfo.
     */
    void clearLocalCache(ArrayList<CommonFileBean> files, Handler handler);

    int getCacheConflictCount(ArrayList<CloudFileInfo> files);

    boolean checkBeforeTask(Context context, ArrayList<CloudFileInfo> files);

    boolean checkRecentOpen(Context context, ArrayList<CloudFileInfo> files, String type);

    Handler getUiHandler();

    // ---- transfers ----
    boolean uploadFiles(ArrayList<String> paths, String parentId, int parentLocalId, ArrayList<String> names,
            String parentPath, boolean isAuto, boolean isCut, boolean isSave, String batchOperTime, int operationType);

    void upload(ItemGroup group, UploadResultCallback callback);

    void cancelUploadFiles(ArrayList<String> paths);

    boolean isUploading();

    void stopUpload();

    void finishUpload();

    /**
     * Task ids are registered per package. getTaskPaths then looks them up by id alone, and
     * clearAppTask works by package alone.
     */
    void addTaskId(Integer taskId, String pkgName);

    void removeTaskId(Integer taskId, String pkgName);

    List<String> getTaskPaths(Integer taskId);

    void clearAppTask(String pkgName);

    /**
     * Declares CloudException, so a failed hash reaches the caller as that exception.
     */
    String computeSha256(java.io.File file) throws CloudException;

    void downloadFile(Handler handler, CloudFileInfo file, boolean open, String destPath, int operationType);

    void downloadFiles(Handler handler, ArrayList<CloudFileInfo> files, String destPath, int operationType,
            Context context);

    boolean downloadBatch(ArrayList<CloudFileInfo> files, int operationType, boolean isSave);

    boolean startDownload(ArrayList<CloudFileInfo> files, int operationType, boolean isSave);

    /**
     * cancelDownload, the progress getters and the result calls are keyed by operationType alone,
     * so callers pass the same value they gave the start call.
     */
    void cancelDownload(int operationType);

    long getDownloadedBytes(int operationType);

    long getDownloadedSize(int operationType);

    /**
     * Returns nothing, so the caller-supplied failed and succeeded lists are where any answer can
     * appear. queryDownloadStatus has the same shape.
     */
    void getDownloadResults(ArrayList<String> failed, ArrayList<String> succeeded, int operationType);

    void queryDownloadStatus(ArrayList<String> failed, ArrayList<String> succeeded, int operationType);

    boolean isFileDownloaded(String fileId, String path, int operationType);

    boolean hasDownloadedAll(String fileId);

    boolean isDownloaded();

    void loadCacheStatus();

    void fillFileInfo(CloudFileInfo file);

    void fillDirectoryInfo(CloudFileInfo file, ContentResolver resolver);

    // ---- share links and save tasks ----
    int checkShareStatus(String shareId, String shareCode);

    int getLinkStatus(String link, String shareCode);

    /**
     * The create calls return a plain Object. getTaskId turns it into the id that queryTaskStatus
     * takes, so callers need not know its type.
     */
    Object createAddSaveTask(ArrayList<CloudFileInfo> files, CloudFileInfo folder, String shareId);

    Object createLinkSaveTask(ArrayList<CloudFileInfo> files, CloudFileInfo folder, String link, String shareCode);

    String getTaskId(Object createResult);

    /**
     * Returns nothing, so a failed status check shows only as the thrown CloudException.
     */
    void queryTaskStatus(String taskId, boolean isAddMode) throws CloudException;

    boolean isErrorMatch(int httpCode, String errorCode, Exception exception);

    boolean isHttpCodeMatch(int httpCode, Exception exception);

    // ---- list rows ----
    String formatSize(long size);

    String getUploadLimitText(Context context, long maxSize);

    boolean hasThumbnail(int category);

    boolean isThumbnailSupported(int category);

    void loadThumbnail(CloudFileInfo file, ImageView icon, Handler handler, ImageView videoIcon);

    void loadCloudThumbnail(CloudFileInfo file, ImageView icon, Handler handler, ImageView videoIcon);

    void refreshItemStatus(CloudFileInfo file);

    void showToast(int resId);

    void handleSearchMessage(Activity activity, Message msg);

    /**
     * Names the drive model File in full, although the import already makes it the plain File
     * here.
     */
    void openCloudFile(com.huawei.cloud.services.drive.model.File file, Activity activity, boolean isShare, int position);

    // ---- reports ----
    void reportEvent(String eventId);

    void reportPasteType(String type);

    /**
     * The report calls share the arguments event, files, sourceType and from. reportShareSave adds
     * the shareId.
     */
    void reportCopyFile(String event, ArrayList<CloudFileInfo> files, int sourceType, String from);

    void reportFileOperate(String event, ArrayList<CloudFileInfo> files, int sourceType, String from);

    void reportFileOperation(String event, ArrayList<CloudFileInfo> files, int sourceType, String from);

    void reportShareSave(String event, ArrayList<CloudFileInfo> files, int sourceType, String from, String shareId);
}
