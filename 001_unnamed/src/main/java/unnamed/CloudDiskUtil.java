/*
 * Keeps the local cloud-drive file table in step with server changes and with finished uploads,
 * and also holds small helpers for the drive UI, error checks and server-model conversion. Sync
 * data enters through insertOrUpdateCloudFileList or updateCloudFileData, which compare each
 * incoming CloudFileInfo with the stored row under the shared lock. Each record is then inserted,
 * dropped as stale, or routed to handlePushChange for folders, updateForDirtyFile for rows with
 * local edits, or updateLocalFile otherwise, and folder changes cascade recycling and restoring
 * down through the children. Upload completion goes through updateForUploadFinish or
 * insertForUploadFinish, which write the server's id, versions and hashes back onto the row and
 * drop other rows sharing that id. Static counters record inserted, updated, dropped and rejected
 * messages, and toFileData turns a server File into the CloudFileInfo these paths consume.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.android.hicloud.cs.bean.Thumbnail;
import com.huawei.cloud.base.http.HttpHeaders;
import com.huawei.cloud.base.json.JsonError;
import com.huawei.cloud.base.util.DateTime;
import com.huawei.cloud.services.drive.Drive;
import com.huawei.cloud.services.drive.model.File;
import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.cloud.drive.expand.DriveExpand;
import com.huawei.hidisk.cloud.drive.expand.media.HashFile;
import com.huawei.hidisk.cloud.drive.expand.model.FileExpand;
import com.huawei.hidisk.cloud.splitmode.view.fragment.CloudDiskFragmentProxy;
import com.huawei.hidisk.cloud.view.activity.CloudDiskActivity;
import com.huawei.hidisk.view.activity.webview.ExternalWebViewActivity;
import com.huawei.hidisk.cloud.view.fragment.CloudDiskFragment;
import com.huawei.hidisk.cloud.view.fragment.LoginFragment;
import com.huawei.hidisk.cloud.view.fragment.MyNetDiskListFragment;
import com.huawei.hidisk.common.model.been.UploadItemBean;
import com.huawei.hidisk.common.presenter.interfaces.UploadProgressListener;
import com.huawei.hidisk.common.splitmode.view.fragment.FragmentProxy;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

/**
 * 网盘本地数据处理工具类
 *
 */
public class CloudDiskUtil {

    /**
     * Global switch that is read and written only through isEnabled and setEnabled; none of the
     * sync methods in this class consult it.
     */
    public static boolean enabled = true;

    // 本地网盘数据读写的同步锁
    public static final Object lock = new Object();

    /**
     * Statistics counters follow. They are plain statics raised by the sync paths, which hold lock
     * when entered through updateCloudFileData; recycleCount and deleteCount rise together in
     * countRecycledChange and are changed otherwise only through their setters.
     */
    public static int recycleCount = 0;

    public static int deleteCount = 0;

    public static int errorCount = 0;

    public static int abandonPushCount = 0;

    /**
     * The only counter declared volatile; handlePushChange raises it when a folder push is older
     * than the stored row on both version and time.
     */
    public static volatile int discardPushCount = 0;

    public static int insertCount = 0;

    /**
     * Counts new rows inserted while isNeedRecycle was set; resetCounters does not clear it,
     * resetInsertRecycledCount does.
     */
    public static int insertRecycledCount = 0;

    public static int updateCount = 0;

    /**
     * Removes a local copy from disk, skipping empty paths, resource files and anything that is
     * not an existing regular file; a failed delete is only logged, never thrown.
     */
    public static void deleteFile(final String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        //不删除资源文件
        if (HiDiskCommonUtil.isResourceFile(path)) {
            return;
        }
        java.io.File deleteFile = FileUtils.newFile(path);
        if (deleteFile.isFile() && deleteFile.exists()) {
            boolean result = deleteFile.delete();
            if (!result) {
                FilesLogger.e("CloudDiskUtil",  "deleteFile fail");
            }
        }
    }

    /**
     * Applies one incoming record to its stored row under lock. Returns true when it ends early
     * (new row inserted, upload-operation record absorbed, or stale file push dropped) and false
     * when modifyTime is empty or the full update path ran. adjustFileList and adjustIdSet are
     * touched only when isNeedUpdateSetForDev is true, so callers may pass null for them
     * otherwise, as insertOrUpdateCloudFileList does.
     */
    public static boolean updateCloudFileData(CloudFileInfo cloudFileInfo, ArrayList<CloudFileInfo> deleteList,
                                              ArrayList<CloudFileInfo> updateList, boolean needReprot, boolean isNeedRecycle,
                                              boolean isNeedUpdateSetForDev, HashMap<String, CloudFileInfo> adjustFileList,
                                              HashSet<String> adjustIdSet, boolean needDealChild,
                                              ArrayList<CloudFileInfo> childFileList, ArrayList<String> recursionList) {
        synchronized (lock) {
            // 参数检查: the stale-push check below compares modifyTime
            if (TextUtils.isEmpty(cloudFileInfo.getModifyTime())) {
                FilesLogger.i("CloudDiskUtil",  "update cloud fileData error, fileId: " + cloudFileInfo.getFileId()
                        + ", modifyTime: " + cloudFileInfo.getModifyTime());
                errorCount++;
                return false;
            }
            int ret = 0;
            // Rows are matched by fileId; no match means the record is new and is inserted as is,
            // without any of the staleness checks below.
            CloudFileInfo oldFile = DatabaseUtil.getInstance().queryCloudFile(cloudFileInfo.getFileId());
            if (oldFile == null) {
                FilesLogger.i("CloudDiskUtil",  "insertCloudFileInfo: " + cloudFileInfo.getFileId());
                DatabaseUtil.getInstance().insertFile(cloudFileInfo);
                insertCount++;
                if (isNeedRecycle) {
                    insertRecycledCount++;
                }
                if (isNeedUpdateSetForDev) {
                    adjustFileList.put(cloudFileInfo.getFileId(), cloudFileInfo);
                    adjustIdSet.add(cloudFileInfo.getFileId());
                }
                return true;
            }
            else if (1 == cloudFileInfo.getOperationType()) {
                // An operationType of 1, the value insertForUploadFinish sets when operator
                // recording is on, only writes isCloudExist as 0 and copies the risk flag onto the
                // existing row; name, versions and local state stay as stored.
                String fileId = cloudFileInfo.getFileId();
                FilesLogger.i("CloudDiskUtil",
                        "upload updateCloudFileData fileId: " + fileId + ", fileName: " + cloudFileInfo.getFileName());
                ContentValues addValues = new ContentValues();
                addValues.put("fileId", fileId);
                addValues.put("isCloudExist", Integer.valueOf(0));
                addValues.put("isRiskFile",
                        Integer.valueOf(cloudFileInfo.isRiskFile() ? 1 : 0));
                DatabaseUtil.getInstance().updateValuesByLocalId(oldFile.getLocalId(), addValues);
                FilesLogger.i("CloudDiskUtil",  "abandon the add change message: " + fileId);
                return true;
            }
            else {
                // Every other existing row passes through updateSetForDev first, which records the
                // id and whether name, parent and content version are unchanged before the row is
                // overwritten.
                updateSetForDev(cloudFileInfo, isNeedUpdateSetForDev, adjustFileList, adjustIdSet, oldFile);
            }

            FilesLogger.i("CloudDiskUtil",
                    "updateCloudFileData: " + cloudFileInfo.getFileId() + ", isChangedByOther: " + isNeedUpdateSetForDev);

            // Folders and files split here. handlePushChange receives needReprot in its
            // isNeedRecycle slot and needDealChild in its needReprot slot, so folder recycle
            // counting follows needReprot while child reporting follows needDealChild.
            if (oldFile.isCloudDirectory()) {
                ret = handlePushChange(cloudFileInfo, needReprot, oldFile, ret, needDealChild, childFileList,
                    recursionList);
            } else {//文件走增量逻辑
                // isDifferentString treats an empty contentVersion on either side as unchanged, so
                // a missing version never forces the content branch. The staleness test below
                // compares modifyTime lexically as strings.
                boolean contentVersionChanged = isDifferentString(oldFile.getContentVersion(),
                    cloudFileInfo.getContentVersion());

                // 本地非脏数据且版本较新，contentVersion未变化时丢弃消息
                if (!oldFile.isDirty() && oldFile.getCloudVersion() > cloudFileInfo.getCloudVersion()
                        && (oldFile.getModifyTime().compareTo(cloudFileInfo.getModifyTime()) > 0)
                        && !contentVersionChanged) {
                    // A stale file push is not applied, but the stored row is flagged for refresh;
                    // the method returns true here without raising updateCount.
                    oldFile.setNeedRefresh(true);
                    DatabaseUtil.getInstance().updateFile(oldFile);
                    FilesLogger.i("CloudDiskUtil",  "abandon the push message: " + cloudFileInfo.getFileName());
                    abandonPushCount++;
                    return true;
                }
                if (oldFile.isDirty()) {
                    ret = updateForDirtyFile(cloudFileInfo, oldFile, deleteList, updateList);
                }
                else {
                    // updateLocalFile receives needReprot as its isNeedRecycle flag, so file
                    // recycle counting also follows needReprot.
                    ret = updateLocalFile(cloudFileInfo, deleteList, updateList, needReprot, oldFile,
                        contentVersionChanged);
                }
            }
            // ret is whatever the chosen path returned from the database write, or 0 when that
            // path made no counted write, and is reported as the success count.
            if (needReprot) {
                reportOperationSuccess(ret);
            }
            updateCount++;
            return false;
        }
    }

    /**
     * During a full sync the whole list is bulk inserted with no per-row comparison and true is
     * returned. Otherwise each record has its moved flag cleared and is merged one by one with
     * reporting, recycle counting and dev-set tracking off, and false is returned. The inner call
     * locks lock again, which Java monitors allow for the thread already holding it.
     */
    public static boolean insertOrUpdateCloudFileList(ArrayList<CloudFileInfo> fileList,
                                                      ArrayList<CloudFileInfo> deleteList,
                                                      ArrayList<CloudFileInfo> updateList, boolean needDealChild,
                                                      ArrayList<CloudFileInfo> childFileList,
                                                      ArrayList<String> recursionList) {
        synchronized (lock) {
            // 全量同步时直接批量插入
            if (AccountManager4.getInstance().isFullSync()) {
                FilesLogger.i("CloudDiskUtil",  "bulk insert cloud file list");
                DatabaseUtil.getInstance().bulkInsertFiles(fileList);
                return true;
            }
            for (CloudFileInfo fileData : fileList) {
                fileData.setMoved(false);
                updateCloudFileData(fileData, deleteList, updateList, false, false, false, null, null,
                        needDealChild, childFileList, recursionList);
            }
            return false;
        }
    }

    /**
     * Fills an empty fileParent from the fileId of the row whose localId is fileParentLocalId. A
     * record that already has a parent id is left alone, and a missing or id-less parent row is
     * only logged.
     */
    public static void checkFileParent(CloudFileInfo fileData){
        if (!TextUtils.isEmpty(fileData.getFileParent())){
            return;
        }
        CloudFileInfo oldParentFileInfo = DatabaseUtil.getInstance().queryFile(
                String.valueOf(fileData.getFileParentLocalId()), false);
        if (oldParentFileInfo != null && !TextUtils.isEmpty(oldParentFileInfo.getFileId())){
            fileData.setFileParent(oldParentFileInfo.getFileId());
        } else
            FilesLogger.e("CloudDiskUtil",  "checkFileParent fail, parent is invalid");
    }

    /**
     * Runs only for records that are not recycled, restoring originFile's children recursively.
     * The recursion guard is seeded with originFile's own localId so a child that points back at
     * it is skipped. childFileList collects unuploaded children whose move was cancelled;
     * revertedChildList collects the children actually restored when needReprot is true.
     */
    public static void revertChildren(CloudFileInfo fileData, CloudFileInfo originFile,
        ArrayList<CloudFileInfo> childFileList, boolean needReprot, ArrayList<CloudFileInfo> revertedChildList) {
        //只处理恢复操作的子项
        if (!fileData.isRecycled()) {
            ArrayList<CloudFileInfo> childList =
                DatabaseUtil.getInstance().queryChildren(originFile.getFileId(), originFile.getLocalId(), false);
            ArrayList<String> recursionList = new ArrayList<>();
            recursionList.add(String.valueOf(originFile.getLocalId()));
            revertChildrenList(childList, recursionList, childFileList, needReprot, revertedChildList);
        }
    }

    /**
     * 删除父目录下的旧数据后批量插入新增数据
     *
     * @param fileList fileList
     * @param deleteParentId deleteParentId
     */
    public static void deleteAndBulkInsert(ArrayList<CloudFileInfo> fileList, String deleteParentId) {
        // Turns capacity updates off, then reads the ids under the parent before deleteByParent
        // runs, so set still lists the rows that existed. Items whose fileId is in set are skipped
        // and only the rest are bulk inserted: stored ids {a, b} and fileList [a, c] give
        // insertList [c].
        synchronized (lock) {
            AccountManager4.getInstance().setNeedUpdateCapacity(false);
            FilesLogger.i("CloudDiskUtil",  "deleteAndBulkInsert start");
            // fileList为全集数据
            // set为当前parent下的全集
            HashSet<String> set = DatabaseUtil.getInstance().queryFileIdsByParent(deleteParentId);

            // insertList是差集
            ArrayList<CloudFileInfo> insertList = new ArrayList<>();
            DatabaseUtil.getInstance().deleteByParent(deleteParentId);
            for (CloudFileInfo item : fileList) {
                if (set.contains(item.getFileId())) {
                    continue;
                }
                insertList.add(item);
            }

            // 写入差集到数据库
            if (!insertList.isEmpty()) {
                DatabaseUtil.getInstance().bulkInsertFiles(insertList);
                // FormatUtils gets only the newly inserted items, never the skipped ones.
                FormatUtils.syncInsertedFiles(insertList);
            }
            FilesLogger.i("CloudDiskUtil",
                    "deleteAndBulkInsert end " + "set: " + set.size() + " insertList " + insertList.size() + " fileDataList "
                            + fileList.size());
        }
    }

    /**
     * Counterpart of revertChildren for recycled records. updateList receives pending or dirty
     * children that have no fileId, are not recycled and are not folders, and the caller's
     * recursionList receives the fileIds of children newly recycled when isNeedUpdateSetForDev is
     * true.
     */
    public static void softDeleteChildrenIfRecycled(CloudFileInfo fileData, CloudFileInfo originFile,
                                                    ArrayList<CloudFileInfo> updateList, boolean isNeedUpdateSetForDev, ArrayList<String> recursionList) {
        if (fileData.isRecycled()) {
            //只处理回收操作的子项
            ArrayList<CloudFileInfo> childList =
                    DatabaseUtil.getInstance().queryChildren(originFile.getFileId(), originFile.getLocalId(), false);
            ArrayList<String> recursionString = new ArrayList<String>();
            recursionString.add(String.valueOf(originFile.getLocalId()));
            // 回收所有子项
            softDeleteChildren(childList, recursionString, updateList, isNeedUpdateSetForDev, recursionList);
        }
    }

    /**
     * Moves the update to the first listed parent and passes the literal "default" as the parent
     * to remove; with no parent list the request is left unchanged.
     */
    public static void setUpdateParent(FileExpand fileExpand, DriveExpand.FilesExpand.Update update) {
        if (fileExpand.getParentFolder() != null && fileExpand.getParentFolder().size() > 0) {
            update.setAddParentFolder(fileExpand.getParentFolder().get(0));
            update.setRemoveParentFolder("default");
        }
    }

    /**
     * Same first-parent rule as setUpdateParent, applied to the plain Drive update request.
     */
    public static void setAddParentUpdate(File fileMetadata, Drive.Files.Update drive) {
        if (fileMetadata.getParentFolder() != null && fileMetadata.getParentFolder().size() > 0) {
            drive.setAddParentFolder(fileMetadata.getParentFolder().get(0));
            drive.setRemoveParentFolder("default");
        }
    }

    /**
     * Merges a folder push into its stored row. Returns what updateFileModel returned, 0 when the
     * push is stale, or the incoming ret unchanged when the stored row is dirty, in which case the
     * row is only flagged for refresh and the push is not applied.
     */
    public static int handlePushChange(CloudFileInfo fileData, boolean isNeedRecycle, CloudFileInfo originFile, int ret,
                                        boolean needReprot, ArrayList<CloudFileInfo> childFileList, ArrayList<String> recursionList) {
        // 原始数据为脏数据时仅标记刷新
        if (originFile.isDirty()) {
            originFile.setNeedRefresh(true);
            DatabaseUtil.getInstance().updateFile(originFile);
        } else {
            // 本地数据版本较新时丢弃消息
            if (originFile.getCloudVersion() > fileData.getCloudVersion()
                    && (originFile.getModifyTime().compareTo(fileData.getModifyTime()) > 0)) {
                // Stale means the push is older on both cloudVersion and modifyTime; an older
                // value on only one of them does not drop it.
                originFile.setNeedRefresh(true);
                DatabaseUtil.getInstance().updateFile(originFile);
                FilesLogger.i("CloudDiskUtil",  "discard the push message: " + fileData.getFileName());
                discardPushCount++;
                return 0;
            }
            // childList is filled through revertChildren's childFileList slot, so it holds
            // unuploaded children whose move was cancelled, and it is what handleRevertedChildren
            // receives; the caller's childFileList gets the restored children.
            // softDeletedChildList likewise gets the pending id-less children found by
            // softDeleteChildren.
            ArrayList<CloudFileInfo> childList = new ArrayList<>();
            ArrayList<CloudFileInfo> softDeletedChildList = new ArrayList<>();
            // 恢复子项
            revertChildren(fileData, originFile, childList, needReprot, childFileList);
            // One processor built with create(1) handles both lists; at most one of the two passes
            // finds work, because revertChildren runs only for a non-recycled record and
            // softDeleteChildrenIfRecycled only for a recycled one.
            ChildFileProcessor processor = ChildFileProcessorBuilder.create(1).build();
            processor.handleRevertedChildren(childList);
            // 回收子项
            softDeleteChildrenIfRecycled(fileData, originFile, softDeletedChildList, needReprot, recursionList);
            processor.handleSoftDeletedChildren(softDeletedChildList);

            countRecycledChange(fileData, originFile, isNeedRecycle);
            // The local-only fields below are copied from the stored row because updateFileModel
            // writes the whole model; without them the download, cache and thumbnail state would
            // be wiped. fileParentLocalId is set to -1, the value toFileData uses when a parent id
            // is known.
            fileData.setLocalId(originFile.getLocalId());
            fileData.setFileParentLocalId(-1);
            fileData.setDirCount(originFile.getDirCount());
            fileData.setFileCount(originFile.getFileCount());
            fileData.setSaveState(originFile.getSaveState());
            fileData.setDownloadState(originFile.getDownloadState());
            fileData.setTransferState(originFile.getTransferState());
            fileData.setCachePath(originFile.getCachePath());
            fileData.setLocalSha256(originFile.getLocalSha256());
            fileData.setDownloadPath(originFile.getDownloadPath());
            fileData.setThumbnailPath(originFile.getThumbnailPath());

            ret = DatabaseUtil.getInstance().updateFileModel(fileData);
        }
        return ret;
    }

    /**
     * isNeedRecycle 为true时统计回收数量
     */
    public static int updateLocalFile(CloudFileInfo fileData, ArrayList<CloudFileInfo> deleteList,
                                       ArrayList<CloudFileInfo> updateList, boolean isNeedRecycle, CloudFileInfo originFile,
                                       boolean contentVersionChanged) {
        // Same carry-over of local-only fields as in handlePushChange, so updateFileModel keeps
        // the stored download, cache and thumbnail state.
        fileData.setLocalId(originFile.getLocalId());
        fileData.setFileParentLocalId(-1);
        fileData.setDirCount(originFile.getDirCount());
        fileData.setFileCount(originFile.getFileCount());
        fileData.setSaveState(originFile.getSaveState());
        fileData.setDownloadState(originFile.getDownloadState());
        fileData.setTransferState(originFile.getTransferState());
        fileData.setCachePath(originFile.getCachePath());
        fileData.setLocalSha256(originFile.getLocalSha256());
        fileData.setDownloadPath(originFile.getDownloadPath());
        fileData.setThumbnailPath(originFile.getThumbnailPath());
        // Changed content makes local copies stale: a cached, non-risky file is queued in
        // updateList, a downloaded copy is deleted from disk and queued in deleteList, the
        // thumbnail file is deleted, and the download fields are reset, with downloadState -1 as
        // toFileData uses for a fresh record.
        if (contentVersionChanged) {
            FilesLogger.i("CloudDiskUtil",  "contentVersion changed");

            if (!TextUtils.isEmpty(fileData.getCachePath()) && !fileData.isRiskFile()) {
                updateList.add(fileData);
            }
            if (!TextUtils.isEmpty(fileData.getDownloadPath())) {
                deleteFile(fileData.getDownloadPath());
                deleteList.add(fileData);
            }
            // deleteFile returns at once on an empty path, so a record without a thumbnail passes
            // through safely.
            deleteFile(fileData.getThumbnailPath());

            fileData.setDownloadState(-1);
            fileData.setLocalSha256("");
            fileData.setDownloadPath("");
            fileData.setThumbnailPath("");
        }
        // Counted only on the change from not recycled to recycled, and only when isNeedRecycle is
        // true.
        countRecycledChange(fileData, originFile, isNeedRecycle);

        return DatabaseUtil.getInstance().updateFileModel(fileData);
    }

    /**
     * 上传完成时的本地变更操作
     * uploadItem 上传任务实例
     * fileExpand 文件属性数据
     */
    public static void updateForUploadFinish(FileUploadInfo uploadItem, FileExpand fileExpand, String logInfo) {
        // Writes the server's upload result onto the row with the upload's localId. Database work
        // runs under lock; the UI refreshes and the file-assistant notice run after the lock is
        // released. needRefreshFolder becomes true only when other rows sharing the uploaded
        // fileId were deleted, and then the folder view is refreshed as well.
        ArrayList<CloudFileInfo> filesForDel = null;
        boolean needRefreshFolder = false;
        synchronized (lock) {
            FilesLogger.i("CloudDiskUtil",  "updateForUploadFinish");

            // 根据已上传的fileId，查询本地数据是否已存在
            String searchFileId = getFileIdFromExpand(fileExpand);
            // May include the upload's own row when it already carries that id; both branches
            // below keep it out of the deletion list by comparing localId.
            ArrayList<CloudFileInfo> uploadFileArrayList = DatabaseUtil.getInstance().queryFilesByFileId(searchFileId);
            // 按照localId查询到本地文件
            CloudFileInfo localInfo = DatabaseUtil.getInstance().queryFile(Integer.toString(uploadItem.getLocalId()), false);
            // 查询结果为空时，表明本地文件已删除，跳过
            if (localInfo == null) {
                FilesLogger.w("CloudDiskUtil",  "procUploadFinish local id is null");
                UploadManager.getInstance().refreshUploadItemUI(uploadItem.getFileParent(), uploadItem.getLocalParent(), uploadItem);
                return;
            }
            // 新上传的文件，需要根据上传的fileId查询本地数据是否已存在，已存在需要同步上传的数据。
            if (!uploadItem.isUpdate() || TextUtils.isEmpty(localInfo.getFileId())) {
                // Taken for a new upload or for an update whose row has no fileId yet: every other
                // row with the uploaded id is deleted, and this row takes the id and loses its
                // dirty flag.
                FilesLogger.i("CloudDiskUtil",
                        "new upload return. fileName: " + localInfo.getFileName() + ", fileId: " + searchFileId);
                if (!HiDiskCommonUtil.isEmpty(uploadFileArrayList)) {
                    // 排除当前上传项本身，剩余的相同fileId记录需要删除
                    uploadFileArrayList.removeIf(metadata -> isSameLocalId(uploadItem, metadata));
                    if (uploadFileArrayList.size() > 0) {
                        FilesLogger.w("CloudDiskUtil",  "updateForUploadFinish file id not null when upload finish,need deal");
                        filesForDel = new ArrayList<>(uploadFileArrayList);
                        DatabaseUtil.getInstance().deleteFiles(filesForDel, true);
                        needRefreshFolder = true;
                    }
                }
                localInfo.setFileId(searchFileId);
                uploadItem.setFileId(searchFileId);
                localInfo.setDirty(false);
            } else {
                // Taken for an update of a row that already has a fileId.
                FilesLogger.d("CloudDiskUtil",  "updateForUploadFinish after update file : " + localInfo.getFileName());
                // 相同fileId的记录多于1条时，删除非当前上传项的记录
                if (uploadFileArrayList.size() > 1) {
                    FilesLogger.i("CloudDiskUtil",  "update upload need deal : " + fileExpand.getFileName());
                    // With more than one row for the id, all rows whose localId differs from the
                    // upload's are deleted; dealUpdateStatus is not called on this path, so the
                    // row keeps its stored dirty flag.
                    int uploadItemLocalId = uploadItem.getLocalId();

                    filesForDel = new ArrayList<>();
                    for (Iterator<CloudFileInfo> it = uploadFileArrayList.iterator(); it.hasNext(); ) {
                        CloudFileInfo updateMetaData = it.next();
                        if (updateMetaData.getLocalId() != uploadItemLocalId) {
                            FilesLogger.d("CloudDiskUtil",  "more than one fileId,delete ：" + updateMetaData.getFileName());
                            filesForDel.add(updateMetaData);
                        }
                    }
                    DatabaseUtil.getInstance().deleteFiles(filesForDel, true);
                    needRefreshFolder = true;
                } else {
                    // A single matching row goes through dealUpdateStatus, which clears the dirty
                    // flag unless a cached copy differs from the uploaded size or SHA-256.
                    dealUpdateStatus(localInfo, fileExpand);
                    FilesLogger.d("CloudDiskUtil",  "update upload return : " + fileExpand.getFileName());
                }
            }

            // setParentFromExpand only fills a missing parent id, so a parent already on the row
            // is never replaced by the response.
            setParentFromExpand(localInfo, fileExpand);
            localInfo.setFileName(fileExpand.getFileName());
            localInfo.resetStatus();
            localInfo.setFileSHA256(fileExpand.getSha256());
            localInfo.setNeedRefresh(true);
            localInfo.setCloudVersion(fileExpand.getVersion());
            localInfo.setContentVersion(fileExpand.getContentVersion());
            // The size comes from the upload item, not from the server response, unlike
            // insertForUploadFinish, which takes fileExpand.getSize().
            localInfo.setFileSize(uploadItem.getFileSize());
            // The drive keeps the file's own date (the upload sends it): the row takes it here, since a sync
            // that read the new file before its id reached the row had its row deleted above.
            if (fileExpand.getEditedTime() != null) {
                localInfo.setModifyTime(fileExpand.getEditedTime().toStringRfc3339());
            }

            // Recycle flags missing from the response count as not recycled.
            localInfo.setDirectlyRecycled(fileExpand.getDirectlyRecycled() == null ? false : fileExpand.getDirectlyRecycled());

            localInfo.setRecycled(fileExpand.getRecycled() == null ? false : fileExpand.getRecycled());

            Object md5Obj = fileExpand.get("md5");
            if (md5Obj instanceof String) {
                localInfo.setFileMD5((String) md5Obj);
            }

            // The same server values are copied onto the upload item so refreshSearchUI and the
            // upload list show the final versions, hashes and name.
            uploadItem.setCloudVersion(fileExpand.getVersion());
            uploadItem.setContentVersion(fileExpand.getContentVersion());
            uploadItem.setFileSHA256(fileExpand.getSha256());
            uploadItem.setFileName(fileExpand.getFileName());
            uploadItem.setFileMD5((String) md5Obj);

            // A fixed thumbnail marker is written for file categories 1 and 5 when the upload
            // carried no thumbnails; other categories keep their thumbnail path.
            Thumbnail[] thumbnails = uploadItem.getThumbnails();
            int cloudFileType = localInfo.getFileCategory();
            if ((thumbnails == null || thumbnails.length == 0)
                    && (cloudFileType == 1
                    || cloudFileType == 5)) {
                localInfo.setThumbnailPath("4044");
            }
            DatabaseUtil.getInstance().updateFileAfterUpload(localInfo);
            if (!TextUtils.isEmpty(localInfo.getFileId())) {
                CloudUtil.updateSearchIndex(localInfo, "searchSDK UploadFinish");
            }
        }
        // Runs after lock is released, so listeners and UI code never execute while the database
        // lock is held.
        refreshSearchUI(uploadItem);
        UploadManager.getInstance().refreshUploadItemUI(uploadItem.getFileParent(), uploadItem.getLocalParent(), uploadItem);
        CloudSyncOperator.getInstance().notifyFileAssistantAsync("upload");
        if (needRefreshFolder){
            UploadManager.getInstance().refreshCloudDiskUIFor(uploadItem.getFileParent(), uploadItem.getLocalParent());
        }
    }

    /**
     * 上传完成后通知上传进度监听刷新界面
     */
    public static void refreshSearchUI(FileUploadInfo uploadItem) {
        // Builds an UploadItemBean from the upload item's final fields and passes it to the shared
        // progress listener, but only when the item has a conflict callback, a listener is
        // registered, and the callback is not a save operation.
        if (uploadItem == null) {
            FilesLogger.i("CloudDiskUtil",  "refreshSearchUI uploadItem is null!");
            return;
        }
        UploadCallback uploadCallback = uploadItem.getConflictInfo();
        if (uploadCallback == null) {
            FilesLogger.i("CloudDiskUtil",  "refreshSearchUI uploadCallback is null!");
            return;
        }
        UploadProgressListener uploadProgressListener = UploadCallback.getUploadProgressListener();
        boolean isSave = uploadCallback.isSaveOperation();
        if (uploadProgressListener != null && !isSave) {
            UploadItemBean uploadItemBean = new UploadItemBean();
            uploadItemBean.setLocalId(uploadItem.getLocalId());
            uploadItemBean.setContentVersion(uploadItem.getContentVersion());
            uploadItemBean.setCloudVersion(uploadItem.getCloudVersion());
            uploadItemBean.setFileMD5(uploadItem.getFileMD5());
            uploadItemBean.setFileSHA256(uploadItem.getFileSHA256());
            uploadItemBean.setFileName(uploadItem.getFileName());
            uploadItemBean.setFileSize(uploadItem.getFileSize());
            uploadItemBean.setFileId(uploadItem.getFileId());
            uploadItemBean.setUploadStatus(uploadItem.getUploadStatus());
            uploadItemBean.setUploadTime(uploadItem.getUploadTime());
            uploadProgressListener.onUploadFinish(uploadItemBean);
        }
    }

    /**
     * 脏数据更新
     *
     * @param fileData 云端数据
     * @param originFile 本地数据
     * @return 更新结果
     */
    public static int updateForDirtyFile(CloudFileInfo fileData, CloudFileInfo originFile,
                                         ArrayList<CloudFileInfo> deleteList, ArrayList<CloudFileInfo> updateList) {
        // Resolves a push against a row with local edits using two tests: isCloud, whether server
        // content differs (SHA-256 when both have one, else contentVersion), and isLocal, whether
        // localState is 3 or the local SHA-256 no longer matches the stored one. ret stays 0
        // unless a row is written through bulkInsertFiles or updateFileModel.
        int ret = 0;
        boolean isCloud = isFileChanged(originFile, fileData);// 云端数据真正发生变更
        boolean isLocal = originFile.getLocalState() == 3
                || isDifferentString(originFile.getLocalSha256(), originFile.getFileSHA256());// 本地数据真正发生变更

        FilesLogger.i("CloudDiskUtil",  "updateForDirtyFile isCloudContentChanged: " + isCloud
                + ", isLocalContentChanged: " + isLocal);

        // 都存在变更
        if (isLocal) {
            // 云端有变更时才插入，否则不插入
            if (isCloud) {
                // 不在上传表中时处理脏数据
                if (!UploadDatabaseUtil.getInstance().isInUploadList(originFile.getLocalId())) {
                    // The row is passed to processDirtyFile only when it is not waiting in the
                    // upload list and is still dirty when read again.
                    CloudFileInfo preFile = DatabaseUtil.getInstance().queryFile(String.valueOf(originFile.getLocalId()), false);
                    if (preFile != null && preFile.isDirty()) {
                        DatabaseUtil.getInstance().processDirtyFile(originFile);
                    }
                }

                // 存在非脏的相同fileId记录时更新该记录，否则需要插入
                boolean needInsert = true;
                // Every non-dirty row with the incoming fileId is overwritten with the server
                // record by localId. Only when none exists is the local version written to the
                // dirty table and the server record inserted as a new row, so local and server
                // versions are kept as separate records.
                ArrayList<CloudFileInfo> fileModels = DatabaseUtil.getInstance().queryFilesByFileId(fileData.getFileId());
                int size = 0;
                if (fileModels != null && fileModels.size() > 0) {
                    size = fileModels.size();

                    for (CloudFileInfo fileModel : fileModels) {
                        if (!fileModel.isDirty()) {
                            DatabaseUtil.getInstance().replaceFileByLocalId(fileData, fileModel.getLocalId());
                            needInsert = false;
                        }
                    }
                }

                FilesLogger.i("CloudDiskUtil",
                        "filemodels size: " + size + " need insert:" + needInsert);
                if (needInsert) {
                    DatabaseUtil.getInstance().insertDirtyFile(originFile);// 插入原始记录至脏表
                    ArrayList<CloudFileInfo> cloudPreLast = new ArrayList<>();
                    cloudPreLast.add(fileData);
                    ret = DatabaseUtil.getInstance().bulkInsertFiles(cloudPreLast);
                }
            } else {
                // Local edits with no server change: the row is only flagged for refresh.
                originFile.setNeedRefresh(true);
                DatabaseUtil.getInstance().updateFile(originFile);// 仅更新
            }
        } else // 仅云端数据变更
            if (isCloud) {
                // Server change with no local edits: the stale-copy cleanup is applied to the
                // stored row, which keeps its own name and versions and is flagged for refresh
                // instead of taking the server record.
                if (!TextUtils.isEmpty(originFile.getCachePath())) {
                    updateList.add(originFile);
                }
                if (!TextUtils.isEmpty(originFile.getDownloadPath())) {
                    deleteFile(originFile.getDownloadPath());
                    deleteList.add(originFile);
                }
                deleteFile(originFile.getThumbnailPath());
                originFile.setDownloadState(-1);
                originFile.setLocalSha256("");
                originFile.setDownloadPath("");
                originFile.setThumbnailPath("");
                originFile.setNeedRefresh(true);
                ret = DatabaseUtil.getInstance().updateFileModel(originFile);
            }
            // 仅本地数据变更
            else {
                originFile.setNeedRefresh(true);
                originFile.setMoved(fileData.isMoved());// 更新移动操作状态
                DatabaseUtil.getInstance().updateFile(originFile);
            }
        return ret;
    }
    /**
     * 文件夹处理删除和恢复数据
     *
     */
    public static void revertChildrenList(ArrayList<CloudFileInfo> childList, ArrayList<String> recursionList,
                                          ArrayList<CloudFileInfo> childFileList, boolean needReprot, ArrayList<CloudFileInfo> revertedChildList) {
        // Walks the children depth first. Each child's localId goes into recursionList before
        // descending, so a folder reached twice, or a loop in parent links, is processed only
        // once.
        for (CloudFileInfo child : childList) {
            // The upload map is keyed by localId; an unuploaded, recycled, non-folder child whose
            // upload item has status 21014041 is recorded in childFileList.
            FileUploadInfo uploadItem = (FileUploadInfo) CacheManager.getUploadItemMap().get(child.getLocalId());
            boolean needReportCancelMove = false;
            if (!child.isDirectory() && child.isRecycled() && TextUtils.isEmpty(child.getFileId())) {
                needReportCancelMove = true;
            }
            // 已取消移动的未上传子项单独记录
            if ((uploadItem != null && uploadItem.getUploadStatus() == 21014041)
                    & needReportCancelMove) {
                // The test uses the non-short-circuit &, so both operands are evaluated; with
                // these side-effect-free booleans the result equals that of &&.
                childFileList.add(child);
            }
            //message not deal
            if (child.isPendingOperation() || child.isDirty()) {
                // Pending or dirty children are skipped only after the cancelled-move check above
                // has had the chance to record them.
                continue;
            }
            // 递归保护，判断当前子项的localId是否在recursionList列表中，
            // 如果已经存在此localId，表明已经处理过此localId的文件夹的子项
            if (recursionList.contains(String.valueOf(child.getLocalId()))) {
                FilesLogger.e("CloudDiskUtil",  "revertChildren, child id in recursionList");
                continue;
            }
            recursionList.add(String.valueOf(child.getLocalId()));
            // The in-memory flag is cleared and the isRecycled column is written as 1;
            // softDeleteChildren writes 0 when recycling, and the duplicate-name queries use the
            // same encoding.
            if (child.isRecycled()) {
                // 恢复子项，更新回收状态
                child.setRecycled(false);
                ContentValues addValues = new ContentValues();
                addValues.put("isRecycled", Integer.valueOf(1));
                DatabaseUtil.getInstance().updateValues(child.getFileId(), child.getLocalId(),addValues);
                FilesLogger.i("CloudDiskUtil",  "revertChildren needDealChild: " + needReprot);
                // 记录需要处理的子项
                if (needReprot && revertedChildList != null) {
                    revertedChildList.add(child);
                }
            }
            // 子项中存在文件夹，递归处理内部子项的恢复
            if (child.isCloudDirectory()) {
                // Folders are descended into whether or not they were restored themselves, so
                // already-restored folders still have their contents checked.
                ArrayList<CloudFileInfo> childOfChildList =
                        DatabaseUtil.getInstance().queryChildren(child.getFileId(), child.getLocalId(), false);
                revertChildrenList(childOfChildList, recursionList, childFileList, needReprot, revertedChildList);
            }
        }
    }

    /*
     * 文件夹处理回收和离线保存数据
     *
     */
    public static void softDeleteChildren(ArrayList<CloudFileInfo> childList, ArrayList<String> recursionList,
                                          ArrayList<CloudFileInfo> childFileList, boolean needReprot, ArrayList<String> fileIdList) {
        // Depth-first counterpart of revertChildrenList. A pending or dirty child is not skipped
        // when it has no fileId, is not recycled and is not a folder: it is added to childFileList
        // and then goes on to be recycled like any other child.
        for (CloudFileInfo child : childList) {
            if (child.isPendingOperation() || child.isDirty()) {
                if (TextUtils.isEmpty(child.getFileId()) && !child.isRecycled() && !child.isCloudDirectory()) {
                    childFileList.add(child);
                }
                // 其余待处理或脏数据子项跳过
                else {
                    continue;
                }
            }
            // 递归保护，判断当前子项的localId是否在recursionList列表中，
            // 如果已经存在此localId，表明已经处理过此localId的文件夹的子项
            if (recursionList.contains(String.valueOf(child.getLocalId()))) {
                FilesLogger.e("CloudDiskUtil",  "softDeleteChildren, child id in recursionList");
                continue;
            }
            recursionList.add(String.valueOf(child.getLocalId()));
            if (!child.isRecycled()) {
                // 回收
                // 子项已回收不需要再回收
                child.setRecycled(true);
                ContentValues addValues = new ContentValues();
                addValues.put("isRecycled", Integer.valueOf(0));
                DatabaseUtil.getInstance().updateValues(child.getFileId(), child.getLocalId(), addValues);
                FilesLogger.i("CloudDiskUtil",  "softDeleteChildren needDealChild: " + needReprot);
                // 记录子项文件的fileId
                if (needReprot && fileIdList != null) {
                    fileIdList.add(child.getFileId());
                }
            }
            // 子项中存在文件夹，递归处理内部子项的回收
            if (child.isCloudDirectory()) {
                // Folders are descended into whether or not they were already recycled, so their
                // contents are still checked.
                ArrayList<CloudFileInfo> childOfChildList =
                        DatabaseUtil.getInstance().queryChildren(child.getFileId(), child.getLocalId(), false);
                softDeleteChildren(childOfChildList, recursionList, childFileList, needReprot, fileIdList);
            }
        }
    }

    /**
     * Leaves the row dirty in only one case: a cached copy exists and differs from the uploaded
     * file in length or SHA-256. A missing cache path, a missing file, a match, or any exception
     * during the check clears the flag.
     */
    public static void dealUpdateStatus(CloudFileInfo fileModel, FileExpand fileExpand) {
        try {
            String cachePath = fileModel.getCachePath();
            // 本地无缓存数据，不影响上传结果
            if (TextUtils.isEmpty(cachePath)) {
                FilesLogger.w("CloudDiskUtil",  "cache path is null,update file not dirty");
                fileModel.setDirty(false);
                return;
            }
            java.io.File file = FileUtils.newFile(cachePath);
            if (!file.exists()) {
                FilesLogger.w("CloudDiskUtil",  "file not exist,update file not dirty");
                fileModel.setDirty(false);
                return;
            }
            // 本地文件存在，比较云端属性，确定本地文件是否为脏
            if (file.length() == fileExpand.getSize()
                    && fileExpand.getSha256().equals(HashFile.getMd5AndSha256(file).getSha256())) {
                // 大小及sha256一致，本地更新状态为不为脏
                FilesLogger.i("CloudDiskUtil",  "update file not dirty");
                fileModel.setDirty(false);
            }
        } catch (Exception e) {
            FilesLogger.e("CloudDiskUtil",  "dealUpdateStatus error:" + e.toString());
            fileModel.setDirty(false);
        }
    }


    /**
     * 处理重名文件
     *
     * @param cloudFileInfo
     * @param listedFiles
     */
    public static void handleDuplicateFile(CloudFileInfo cloudFileInfo, ArrayList<CloudFileInfo> listedFiles,
                                           boolean insertDatabase) {
        // Renames the record with (n) suffixes until no clash remains, then optionally saves it
        // and, for folders, updates the children's parent links. Records without a parent id are
        // ignored. The clash test excludes stored rows and list entries that share the record's
        // non-empty fileId, so the record never clashes with its own copies.
        if (cloudFileInfo == null || TextUtils.isEmpty(cloudFileInfo.getFileParent())) {
            return;
        }

        if (hasDuplicateName(cloudFileInfo, listedFiles)) {
            // 含有重名的
            renameDuplicate(cloudFileInfo, listedFiles, 1, false);
            if (insertDatabase) {
                DatabaseUtil.getInstance().updateFile(cloudFileInfo);
            }
            // 如果是文件夹，需要更新子文件的fileParentLocalId
            if (cloudFileInfo.isCloudDirectory()) {
                FormatUtils.updateChildrenParent(cloudFileInfo);
            }
        }
    }

    public static void handleDuplicateFileWithPrompt(CloudFileInfo cloudFileInfo, ArrayList<CloudFileInfo> listedFiles,
                                                     boolean insertDatabase) {
        // Differs from handleDuplicateFile in two ways: the first clash test does not exclude rows
        // or list entries with the same fileId, and over-long names are cut with a plain substring
        // instead of FileNameUtil.truncateName. Later rounds inside renameDuplicate still use
        // hasDuplicateName.
        if (cloudFileInfo == null || TextUtils.isEmpty(cloudFileInfo.getFileParent())) {
            return;
        }

        if (hasDuplicate(cloudFileInfo, listedFiles)) {
            // 含有重名的
            renameDuplicate(cloudFileInfo, listedFiles, 1, true);
            if (insertDatabase) {
                DatabaseUtil.getInstance().updateFile(cloudFileInfo);
            }
            // 如果是文件夹，需要更新子文件的fileParentLocalId
            if (cloudFileInfo.isCloudDirectory()) {
                FormatUtils.updateChildrenParent(cloudFileInfo);
            }
        }
    }

    public static void renameDuplicate(CloudFileInfo cloudFileInfo, ArrayList<CloudFileInfo> listedFiles, int index,
                                        boolean isPrompt) {
        // Builds name(index)suffix, splitting at the last dot only when it is not the first
        // character, so ".bashrc" has no suffix. "photo.jpg" with index 1 becomes "photo(1).jpg";
        // a clash recurses with index 2, which cuts at the last "(" and yields "photo(2).jpg".
        // From index 2 on, the name must still contain the "(" from the earlier round.
        String name = cloudFileInfo.getFileName();
        String prefix = name;
        String suffix = "";
        int offset = name.lastIndexOf('.');
        if (offset > 0) {
            prefix = name.substring(0, offset);
            suffix = name.substring(offset);
        }
        // 如果已经重命名过，先去除之前增加的后缀
        if (index > 1) {
            offset = name.lastIndexOf("(");
            prefix = name.substring(0, offset);
        }
        prefix += "(" + index + ")";
        name = prefix + suffix;
        String appendStr = "(" + index + ")";
        // With isPrompt, a name carrying "(1)" and ".jpg" is cut to its first 243 characters and
        // "(1).jpg" is appended again, giving 250 characters; the other path lets
        // FileNameUtil.truncateName do the cut to the same limit.
        if (FileNameUtil.isNameTooLong(name)) {
            name = isPrompt
                    ? name.substring(0, 250 - appendStr.length() - suffix.length())
                    : FileNameUtil.truncateName(name,
                    250 - appendStr.length() - suffix.length());

            name += appendStr + suffix;
        }
        cloudFileInfo.setFileName(name);
        // 循环命名
        if (hasDuplicateName(cloudFileInfo, listedFiles)) {
            renameDuplicate(cloudFileInfo, listedFiles, index + 1, isPrompt);
        }
    }

    /**
     * 判断本地数据库是否已有同名文件
     *
     * @param cloudFileInfo
     * @return
     */
    public static boolean hasDuplicateName(CloudFileInfo cloudFileInfo, ArrayList<CloudFileInfo> listedFiles) {
        // 本地已有同名文件
        ArrayList<CloudFileInfo> fileModels = DatabaseUtil.getInstance().queryFileInfos("fileParent = ? and fileName = ? "
                        + "and _id != ? and isRecycled = ?",
                new String[]{cloudFileInfo.getFileParent(), cloudFileInfo.getFileName(),
                        String.valueOf(cloudFileInfo.getLocalId()),
                        String.valueOf(cloudFileInfo.isRecycled() ? 0 : 1)},
                false);

        // 排除与当前文件fileId相同的记录
        Iterator<CloudFileInfo> iterator = fileModels.iterator();

        // Stored rows with the same parent id, name and recycle state but another localId count as
        // clashes unless they share the record's non-empty fileId; the list check applies the same
        // exclusion, and either source alone makes the result true.
        String fileId = cloudFileInfo.getFileId();
        while (iterator.hasNext()) {
            CloudFileInfo model = iterator.next();
            if (model == null) {
                continue;
            }
            String modelFileId = model.getFileId();
            if (TextUtils.isEmpty(fileId) || TextUtils.isEmpty(modelFileId) || !fileId.equals(modelFileId)) {
                continue;
            }
            iterator.remove();
        }

        return !fileModels.isEmpty() || hasDuplicateInList(cloudFileInfo, listedFiles);
    }

    /**
     * 判断本地数据库是否已有同名文件
     *
     * @param cloudFileInfo
     * @return
     */
    public static boolean hasDuplicate(CloudFileInfo cloudFileInfo, ArrayList<CloudFileInfo> listedFiles) {
        // 本地已有同名文件
        ArrayList<CloudFileInfo> fileModels = DatabaseUtil.getInstance().queryFileInfos("fileParent = ? and fileName = ? "
                        + "and _id != ? and isRecycled = ?",
                new String[]{cloudFileInfo.getFileParent(), cloudFileInfo.getFileName(),
                        String.valueOf(cloudFileInfo.getLocalId()),
                        String.valueOf(cloudFileInfo.isRecycled() ? 0 : 1)},
                false);
        // Same query as hasDuplicateName, but no stored row is excluded by fileId, and the list
        // check counts same-fileId entries as well.
        return !fileModels.isEmpty() || hasDuplicateInListIgnoringFileId(cloudFileInfo, listedFiles);
    }

    /**
     * Matches list entries by fileParentLocalId and exact name and needs at least two matches; a
     * single match returns false, and the loop stops at the second match.
     */
    public static boolean hasDuplicateInList(CloudFileInfo cloudFileInfo, ArrayList<CloudFileInfo> listedFiles) {
        if (HiDiskCommonUtil.isEmpty(listedFiles)) {
            return false;
        }
        String fileId = cloudFileInfo.getFileId();
        int count = 0;
        for (CloudFileInfo listedFile : listedFiles) {
            String listedFileId = listedFile.getFileId();
            // List entries with the same non-empty fileId are skipped. hasDuplicateInListIgnoringFileId does
            // not skip them.
            if (!TextUtils.isEmpty(fileId) && !TextUtils.isEmpty(listedFileId) && fileId.equals(listedFileId)) {
                continue;
            }
            if (listedFile.getFileParentLocalId() != cloudFileInfo.getFileParentLocalId()
                    || !listedFile.getFileName().equals(cloudFileInfo.getFileName())) {
                continue;
            }
            if (++count > 1) {
                break;
            }
        }
        return count > 1;
    }

    /**
     * Like hasDuplicateInList, but entries that share the record's fileId are counted too.
     */
    public static boolean hasDuplicateInListIgnoringFileId(CloudFileInfo cloudFileInfo, ArrayList<CloudFileInfo> listedFiles) {
        if (HiDiskCommonUtil.isEmpty(listedFiles)) {
            return false;
        }
        int count = 0;
        for (CloudFileInfo listedFile : listedFiles) {
            if (listedFile.getFileParentLocalId() != cloudFileInfo.getFileParentLocalId()
                    || !listedFile.getFileName().equals(cloudFileInfo.getFileName())) {
                continue;
            }
            if (++count > 1) {
                break;
            }
        }
        return count > 1;
    }

    /**
     * 本地数据库无相同fileId的记录时插入文件
     *
     * @param cloudFileInfo
     * @return
     */
    public static Uri insertCloudFileIfAbsent(CloudFileInfo cloudFileInfo) {
        // Returns the insert Uri, or null when a row with this fileId already exists. A null
        // fileId skips the lookup and always inserts. Lookup and insert share lock, so two callers
        // of this method cannot both insert the same id.
        synchronized (lock) {
            // 先查询数据库，判断是否已有相同fileId的记录
            CloudFileInfo existingFile = null;
            if (cloudFileInfo.getFileId() != null) {
                existingFile = DatabaseUtil.getInstance().queryFile(cloudFileInfo.getFileId(), true);
            }
            if (existingFile == null) {
                FilesLogger.i("CloudDiskUtil",  "insertCloudFileInfo");
                return DatabaseUtil.getInstance().insertFile(cloudFileInfo);
            } else {
                return null;
            }
        }
    }

    /**
     * 插入文件并返回localId，本地已有相同fileId的记录时返回已有记录的localId
     *
     * @param cloudFileInfo
     * @return
     */
    public static int insertAndGetLocalId(CloudFileInfo cloudFileInfo) {
        // Returns the existing row's localId, or the new row's _id read back through the
        // ContentResolver from the insert Uri; -1 when there is no context or no cursor. Calls
        // with a fileId pass true to queryFile, while calls with a localId string elsewhere pass
        // false.
        synchronized (lock) {
            int localId = 0;
            // 先查询数据库，判断是否已有相同fileId的记录
            CloudFileInfo existingFile = DatabaseUtil.getInstance().queryFile(cloudFileInfo.getFileId(), true);
            // 不存在的情况下进行正常添加
            if (existingFile == null) {
                // 不需要更新容量
                AccountManager4.getInstance().setNeedUpdateCapacity(false);
                Uri createUri = DatabaseUtil.getInstance().insertFile(cloudFileInfo);
                // 从返回的路径中获取localId
                ContentResolver resolver = Optional.ofNullable(AppContext2.getContext())
                        .map(context -> getResolver(context))
                        .orElse(null);
                Cursor cursor = null;
                if (resolver != null) {
                    cursor = resolver.query(createUri, null, null, null, null);
                }
                if (cursor == null) {
                    FilesLogger.e("CloudDiskUtil",  "query return null");
                    return -1;
                }
                int idx = cursor.getColumnIndex("_id");
                cursor.moveToFirst();
                localId = cursor.getInt(idx);
                cursor.close();
            } else {
                localId = existingFile.getLocalId();
            }
            return localId;
        }
    }


    /**
     * createDoc接口上传完成后的本地数据更新操作
     *
     * @param localInfo
     * @param fileExpand
     * @param map
     */
    public static void insertForUploadFinish(CloudFileInfo localInfo, FileExpand fileExpand,
                                             LinkedHashMap<String, String> map) {
        // Works in two phases, building the record from the server response and then inserting it
        // under lock; each phase has its own catch that logs and puts the exception text into map,
        // so a failure while building still lets the insert run with the fields already set. When
        // rows with the id exist, the first one's localId is adopted and nothing is inserted.
        String searchFileId = null;
        // 结构化fileModel
        try {
            searchFileId = getFileIdFromExpand(fileExpand);
            localInfo.setFileId(searchFileId);
            localInfo.setFileName(fileExpand.getFileName());
            localInfo.setDirty(false);
            localInfo.resetStatus();
            localInfo.setFileSHA256(fileExpand.getSha256());
            localInfo.setNeedRefresh(true);
            localInfo.setCloudVersion(fileExpand.getVersion());
            localInfo.setContentVersion(fileExpand.getContentVersion());
            // fileSize为空时不更新文件大小
            Long fileSize = fileExpand.getSize();
            if (fileSize != null) {
                localInfo.setFileSize(fileSize);
            }

            localInfo.setDirectlyRecycled(fileExpand.getDirectlyRecycled() == null ? false : fileExpand.getDirectlyRecycled());

            localInfo.setRecycled(fileExpand.getRecycled() == null ? false : fileExpand.getRecycled());

            Object md5Obj = fileExpand.get("md5");
            if (md5Obj instanceof String) {
                localInfo.setFileMD5((String) md5Obj);
            }

            if (AccountManager4.getInstance().isRecordOperator()) {
                String deviceCategory = HiDiskCommonUtil.isPad() ? "pad"
                    : "phone";
                localInfo.setDeviceCategory(deviceCategory);
                localInfo.setOperationType(1);
            }

        } catch (Exception e) {
            FilesLogger.e("CloudDiskUtil",  "create doc insertForUploadFinish build fileModel error: " + e.toString());
            map.put("build_file_model_exception", e.toString());
        }

        Uri createUri = null;
        // 插入数据库
        synchronized (lock) {
            try {
                FilesLogger.i("CloudDiskUtil",  "create doc insertForUploadFinish start");
                // 已有相同fileId的记录时复用其localId
                ArrayList<CloudFileInfo> uploadFileArrayList =
                        DatabaseUtil.getInstance().queryFilesByFileId(searchFileId);
                if (uploadFileArrayList != null && !uploadFileArrayList.isEmpty()) {
                    int localId = uploadFileArrayList.get(0).getLocalId();
                    localInfo.setLocalId(localId);
                } else {
                    createUri = DatabaseUtil.getInstance().insertFile(localInfo);
                    FilesLogger.i("CloudDiskUtil",
                            "create doc insertForUploadFinish insert end uri is null: " + (createUri == null));
                }
                FilesLogger.i("CloudDiskUtil",  "create doc insertForUploadFinish end");
            } catch (Exception e) {
                FilesLogger.e("CloudDiskUtil",  "create doc insertForUploadFinish insert database error: " + e.toString());
                map.put("insert_db_exception", e.toString());
            }
        }

        // fileId为空时不更新搜索SDK
        if (!TextUtils.isEmpty(localInfo.getFileId())) {
            CloudUtil.updateSearchIndex(localInfo, "searchSDK insertForUploadFinish");
        }

        // The new localId is the last path segment of the insert Uri, so a Uri ending in /57 gives
        // 57; a Uri ending in "/" is skipped because index is then its last character.
        if (createUri != null && !TextUtils.isEmpty(createUri.toString())) {
            String createStr = createUri.toString();
            // 从返回的路径中获取localId
            int index = createStr.lastIndexOf("/");
            if (index != -1 && index < createStr.length() - 1) {
                String localIdStr = createStr.substring(index + 1);
                int localId = NumberParser.parseInt(localIdStr);
                localInfo.setLocalId(localId);
                FilesLogger.i("CloudDiskUtil",  "create doc insertForUploadFinish localId: " + localId);
                map.put("local_id", String.valueOf(localId));
            }
        }

    }

    /**
     * Fills a server update request: description carries parentId, edited time and recycle flag
     * come from the record, and recycledTime is cleared unless the file is recycled with a known
     * time. srcPath is sent only when it is a legal directory name, a valid path and under 255
     * bytes in UTF-8, otherwise as an empty string; a null srcPath leaves properties untouched.
     */
    public static void setUpdateFile(CloudFileInfo cloudFileInfo, File file, String parentId) {
        file.setDescription(parentId)
                .setEditedTime(new DateTime(cloudFileInfo.getModifyTime()))
                .setRecycled(cloudFileInfo.isRecycled());
        if (file.getRecycled()) {
            file.setRecycledTime(
                    !TextUtils.isEmpty(cloudFileInfo.getRecycledTime())
                            ? new DateTime(cloudFileInfo.getRecycledTime())
                            : null);
        } else {
            file.setRecycledTime(null);
        }
        if (cloudFileInfo.getSrcPath() == null) {
            return;
        }
        Map<String, String> properties = new HashMap<>();
        boolean isPathOverSize = false;
        try {
            isPathOverSize = cloudFileInfo.getSrcPath().getBytes("UTF-8").length >= 255;
        } catch (UnsupportedEncodingException e) {
            FilesLogger.e("CloudDiskUtil",  "setUpdateFile srcParentPath getBytes error: " + e.toString());
        }
        if (!CloudFileHelper.isIllegalDirName(cloudFileInfo.getSrcPath())
                && !FileNameUtil.isInvalidPath(cloudFileInfo.getSrcPath()) && !isPathOverSize) {
            properties.put("srcPath", cloudFileInfo.getSrcPath());
        } else {
            FilesLogger.i("CloudDiskUtil",
                    "setUpdateFile srcParentPath error, return fileName: " + cloudFileInfo.getFileName());
            properties.put("srcPath", "");
        }
        file.setProperties(properties);
    }

    /**
     * Sends the count through both reporting channels under event id 741.
     */
    public static void reportOperationSuccess(int result) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("operation_success_count", String.valueOf(result));
        HiDiskCommonUtil.reportEvent(741, map);
        UBAAnalyze.G("PVF", String.valueOf(741), "1", "8", map);
    }

    /**
     * Mapping function for computeIfAbsent in getChangedParentSet; the key argument is ignored.
     */
    public static List createEmptyList(String s) {
        return new ArrayList<>();
    }

    public static ContentResolver getResolver(Context context) {
        return context.getContentResolver();
    }

    /**
     * Used by removeIf in updateForUploadFinish to keep the upload's own row out of the deletion
     * list.
     */
    public static boolean isSameLocalId(FileUploadInfo uploadItem, CloudFileInfo cloudFile) {
        return cloudFile.getLocalId() == uploadItem.getLocalId();
    }

    public static int getRecycleCount() {
        return recycleCount;
    }

    public static int getDeleteCount() {
        return deleteCount;
    }

    public static int getAbandonPushCount() {
        return abandonPushCount;
    }

    public static int getDiscardPushCount() {
        return discardPushCount;
    }

    public static int getErrorCount() {
        return errorCount;
    }

    public static int getInsertCount() {
        return insertCount;
    }

    public static int getInsertRecycledCount() {
        return insertRecycledCount;
    }

    public static int getUpdateCount() {
        return updateCount;
    }

    public static void resetInsertRecycledCount() {
        insertRecycledCount = 0;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        CloudDiskUtil.enabled = enabled;
    }

    /**
     * Only recycleCount and deleteCount have setters; resetCounters leaves both alone.
     */
    public static void setRecycleCount(int count) {
        CloudDiskUtil.recycleCount = count;
    }

    public static void setDeleteCount(int count) {
        CloudDiskUtil.deleteCount = count;
    }

    /**
     * 显示登录界面
     *
     * @return 显示的LoginFragment，无法显示时返回null
     */
    public static LoginFragment showLoginFragment(Activity activity, int id, String tag, View tabHost,
                                                  ActionBar bar, String title) {
        // Reuses a LoginFragment already added under tag or adds a new one; commit is
        // asynchronous, so a new fragment may not be attached yet when this returns. The login
        // state is checked again after the transaction, and a missing container also returns null
        // even though the fragment was already added.
        if (LoginStatusUtil.isUnlogin()) {
            FilesLogger.w("CloudDiskUtil",  "isShowLoginFragment unlogin");
            return null;
        }
        if (activity == null) {
            FilesLogger.w("CloudDiskUtil",  "isShowLoginFragment activity is null");
            return null;
        }
        LoginFragment fragment = null;
        // 已存在相同tag的LoginFragment时直接复用
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment oldFragment = fragmentManager.findFragmentByTag(tag);
        if (oldFragment != null && oldFragment instanceof LoginFragment) {
            fragment = (LoginFragment) oldFragment;
            fragment.setLoginTag(tag);
        } else {
            fragment = new LoginFragment();
            // 新建并设置tag，便于后续复用
            fragment.setLoginTag(tag);
            fragmentTransaction.add(id, fragment, tag);
            fragmentTransaction.commit();
        }
        FrameLayout editLayout = (FrameLayout) ViewUtils3.findView(activity, id);
        if (LoginStatusUtil.isUnlogin() || editLayout == null) {
            FilesLogger.w("CloudDiskUtil",  "isShowLoginFragment can not"
                    + " show login fragment, tag = " + tag);
            return null;
        }
        // 隐藏tab区域
        if (tabHost != null) {
            tabHost.setVisibility(View.INVISIBLE);
        }
        // 登录界面进行显示展示
        editLayout.setVisibility(View.VISIBLE);
        // 修改标题并显示ActionBar
        if (bar != null) {
            bar.setTitle(title);
            bar.setDisplayHomeAsUpEnabled(true);
            bar.show();
        }
        FilesLogger.i("CloudDiskUtil",  "isShowLoginFragment start show login fragment, tag = " + tag);
        return fragment;
    }

    /**
     * Reads the x-hw-quicswitch response header; only a value that parses to 1 turns the switch
     * on.
     */
    public static boolean isUseQuic(HttpHeaders httpHeaders) {
        if (httpHeaders == null) {
            FilesLogger.i("CloudDiskUtil",  "isUseQuic lastHeaders is null");
            return false;
        }
        String quicSwitch = httpHeaders.getFirstHeaderStringValue("x-hw-quicswitch");
        return isQuicSwitchOn(quicSwitch);
    }

    public static boolean isQuicSwitchOn(String quicSwitch) {
        return NumberParser.parseInt(quicSwitch) == 1;
    }

    /**
     * The folder MIME type maps to 0, the value toFileData treats as a directory; every other type
     * is derived from the file name alone.
     */
    public static int getCloudFileType(String mimeType, String fileName) {
        if ("application/vnd.huawei-apps.folder".equals(mimeType)) {
            return 0;
        }
        return MimeTypeUtils.getFileTypeByName(fileName, false).getFileType();
    }


    /**
     * 跳转云盘营销中心
     *
     * @param appType type
     * @param openUrl url
     */
    public static void jumpToMarket(String appType, String openUrl, String resourceId, String catalogId) {
        // Quick-app types go to QuickAppLauncher with the URL from buildWebUrl; other types go
        // through buildJumpIntent. A missing target activity shows a version prompt toast, and any
        // other failure is only logged.
        Context context = AppContext2.getContext();
        if (context == null) {
            FilesLogger.i("CloudDiskUtil", "jumpToMarketTool context is null");
            return;
        }

        if (TextUtils.isEmpty(appType) || TextUtils.isEmpty(openUrl)) {
            FilesLogger.i("CloudDiskUtil", "jumpToMarketTool appType or openUrl is empty");
            return;
        }

        if ("quick".equals(appType)) {
            String webUrl = buildWebUrl(openUrl, resourceId, catalogId);
            QuickAppLauncher.getInstance(context).launch(webUrl);
            return;
        }
        try {
            Intent intent = buildJumpIntent(context, appType, openUrl, resourceId, catalogId);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FilesLogger.e("CloudDiskUtil", "jumpToMarketTool activity not found" + e.getMessage());
            ToastHelper.showToast(context, R.string.low_version_prompt, Toast.LENGTH_SHORT);

        } catch (Exception e) {
            FilesLogger.e("CloudDiskUtil", "jumpToMarketTool error" + e.getMessage());
        }

    }

    /**
     * Appends ids, folderId and action=open, choosing ? or & by whether openUrl already has a
     * query: "page" with ids r1 and folder c1 gives "page?ids=r1&folderId=c1&action=open", and
     * "page?x=1" gives "page?x=1&ids=r1&folderId=c1&action=open". Values are appended without
     * encoding, and a null value appears as "null".
     */
    public static String buildWebUrl(String openUrl, String resourceId, String catalogId) {
        StringBuilder stringBuilder = new StringBuilder();
        if (openUrl.contains("?")) {
            stringBuilder.append(openUrl);
            stringBuilder.append("&ids=");
            stringBuilder.append(resourceId);
        } else {
            stringBuilder.append(openUrl);
            stringBuilder.append("?ids=");
            stringBuilder.append(resourceId);
        }
        stringBuilder.append("&folderId=");
        stringBuilder.append(catalogId);
        stringBuilder.append("&action=");
        stringBuilder.append("open");
        return stringBuilder.toString();
    }

    /**
     * web opens the in-app web view with JavaScript on; deeplink builds a browsable VIEW intent
     * with component and selector cleared so the system resolves the target; any other type
     * returns null.
     */
    public static Intent buildJumpIntent(Context applicationContext,
                                          String deepAppType, String openUrl,
                                          String resourceId, String catalogId) {
        Intent intent = null;
        if ("web".equals(deepAppType)) {
            intent = new Intent(applicationContext, ExternalWebViewActivity.class);
            intent.putExtra("url", buildWebUrl(openUrl, resourceId, catalogId));
            intent.putExtra("isEnableJs", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if ("deeplink".equals(deepAppType)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(null);
            intent.setSelector(null);
        }
        return intent;
    }

    /**
     * 判断在回收站还是网盘列表页
     *
     * @return 是否为回收站还是网盘列表页
     */
    public static boolean isNetDiskFragment(CloudService fileManagerRouter) {
        // Checks in order: top activity is CloudDiskActivity, the router reports the recent-delete
        // page, or, inside the file manager activity, the current fragment or split-mode proxy
        // shows a drive list or recent delete. Any exception returns false.
        try {
            Activity activity = ActivityCallbacks.getTopActivity();
            if (activity == null) {
                FilesLogger.w("CloudDiskUtil",  "activity null");
                return false;
            }
            if (activity instanceof CloudDiskActivity) {
                FilesLogger.i("CloudDiskUtil",  "in net disk");
                return true;
            }

            if (fileManagerRouter == null) {
                FilesLogger.w("CloudDiskUtil",  "fileManagerRouter null");
                return false;
            }
            if (fileManagerRouter.isInRecentDelete()) {
                FilesLogger.i("CloudDiskUtil",  "in recent delete");
                return true;
            }

            if ("com.huawei.hidisk.filemanager.FileManager".equals(activity.getClass().getName())) {

                FragmentProxy proxy = null;
                // Outside split mode proxy stays null and is still passed to isRecentDeleteProxy
                // below.
                if (fileManagerRouter.isSplitMode()) {
                    proxy = fileManagerRouter.getCurrentFragmentProxy(activity);
                }

                // Outside split mode the Cloud tab shows the net disk's list itself.
                if (fileManagerRouter.getCurrentFragment(activity) instanceof CloudDiskFragment) {
                    FilesLogger.i("CloudDiskUtil", "in net disk tab");
                    return true;
                }

                // 网盘中的文件列表
                if (proxy instanceof CloudDiskFragmentProxy) {
                    Fragment fragment = ((CloudDiskFragmentProxy) proxy).getCurrentFragment();
                    if (fragment instanceof MyNetDiskListFragment || fragment instanceof CloudDiskFragment) {
                        FilesLogger.i("CloudDiskUtil", "in net disk split");
                        return true;
                    }
                }

                // 回收站页面
                if (fileManagerRouter.isRecentDeleteProxy(proxy)) {
                    FilesLogger.i("CloudDiskUtil",  "in recent delete split");
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            FilesLogger.e("CloudDiskUtil",  "isNetDiskFragment error: " + e.toString());
            return false;
        }
    }

    public static boolean isForbiddenException(Exception e) {
        // Delegates to CloudUtil, matching HTTP 403 with service code 4932; isForbiddenJsonError
        // applies the same pair to a JsonError.
        if (CloudUtil.isErrorMatch(403, "4932", e)) {
            return true;
        }
        return false;
    }

    public static boolean isForbiddenJsonError(JsonError e) {
        if (CloudUtil.isJsonErrorMatch(403, "4932", e)) {
            return true;
        }
        return false;
    }

    /**
     * Union of the ancestor ids from FormatUtils.getParentIds for every entry with a fileId; null
     * and id-less entries are skipped, and unlike getChangedParentSet the ids themselves are not
     * added.
     */
    public static HashSet<String> getParentSet(ArrayList<CloudFileInfo> fileInfoList) {
        HashSet<String> currentPathSet = new HashSet<>();
        FilesLogger.i("CloudDiskUtil",  "parent set in deleteFailedList size: " + fileInfoList.size());
        for (CloudFileInfo uploadFileItem : fileInfoList) {
            if (uploadFileItem == null || TextUtils.isEmpty(uploadFileItem.getFileId())){
                continue;
            }
            currentPathSet.addAll(FormatUtils.getParentIds(uploadFileItem.getFileId(), -1));
        }
        FilesLogger.i("CloudDiskUtil",  "parent set in deleteFailedList size: " + currentPathSet.size());
        return currentPathSet;
    }

    public static HashSet<String> getChangedParentSet(HashSet<String> changedModelSet,
                                                      HashMap<String, List<String>> idSet) {
        // Each id contributes its ancestors and itself, and idSet, when given, maps every ancestor
        // to the ids below it: if getParentIds yields p1 and p2 for m, the result is {p1, p2, m}
        // with idSet p1→[m] and p2→[m]. Empty ids are skipped.
        HashSet<String> changedParentSet = new HashSet();
        FilesLogger.i("CloudDiskUtil",  "parent set in self changedModelSet size: " + changedModelSet.size());
        for (String modelId : changedModelSet) {
            if (TextUtils.isEmpty(modelId)) {
                continue;
            }
            for (String parentId : FormatUtils.getParentIds(modelId, -1)) {
                changedParentSet.add(parentId);
                if (idSet != null) {
                    List childIds = idSet.computeIfAbsent(parentId, CloudDiskUtil::createEmptyList);
                    childIds.add(modelId);
                }
            }
            changedParentSet.add(modelId);
        }
        FilesLogger.i("CloudDiskUtil",  "parent set in self changedParentSet size: " + changedParentSet.size());
        return changedParentSet;
    }

    public static void setParentFromExpand(CloudFileInfo localInfo, FileExpand fileExpand) {
        // Only fills an empty parent, from the first listed parent folder; an existing parent or
        // an empty list leaves the record unchanged.
        if (TextUtils.isEmpty(localInfo.getFileParent())) {
            final List<String> parentIds = fileExpand.getParentFolder();
            boolean parentFlag = (parentIds != null && parentIds.size() > 0);
            if (parentFlag) {
                String fileParent = parentIds.get(0);
                localInfo.setFileParent(fileParent);
            }
        }
    }

    public static boolean isDifferentString(String srcStr, String dstStr) {
        // Empty on either side counts as not different: ("3", "") gives false, ("3", "4") gives
        // true.
        if (TextUtils.isEmpty(srcStr) || TextUtils.isEmpty(dstStr)) {
            return false;
        }

        return !srcStr.equals(dstStr);
    }

    public static boolean isFileChanged(CloudFileInfo srcPre, CloudFileInfo dstPre) {
        // Compares SHA-256 when both records have one, otherwise falls back to contentVersion;
        // with either value empty on both tests the result is false.
        if (TextUtils.isEmpty(srcPre.getFileSHA256())
                || TextUtils.isEmpty(dstPre.getFileSHA256())) {
            return isDifferentString(srcPre.getContentVersion(), dstPre.getContentVersion());
        }
        return isDifferentString(srcPre.getFileSHA256(), dstPre.getFileSHA256());
    }

    public static void countRecycledChange(CloudFileInfo fileData, CloudFileInfo originFile, boolean isNeedRecycle) {
        // Only a change from not recycled to recycled counts, and only when isNeedRecycle is true.
        if (fileData.isRecycled() && !originFile.isRecycled()) {
            if (isNeedRecycle) {
                recycleCount++;
                deleteCount++;
            }
        }
    }

    public static void updateSetForDev(CloudFileInfo fileModel, boolean isNeedUpdateSetForDev,
                                       HashMap<String, CloudFileInfo> uploadParentSet, HashSet<String> changedModelSet,
                                       CloudFileInfo originFile) {
        // Every id is recorded when the flag is set, changed or not. Objects.equals treats two
        // nulls as equal, so a field missing on both sides still counts as unchanged.
        if (isNeedUpdateSetForDev) {
            // 名称、父目录及内容版本均未变化时标记为未变更
            if (Objects.equals(fileModel.getFileName(), originFile.getFileName())
                    && Objects.equals(fileModel.getFileParent(), originFile.getFileParent())
                    && Objects.equals(fileModel.getContentVersion(), originFile.getContentVersion())) {
                fileModel.setUnchanged(true);
            } else {
                fileModel.setUnchanged(false);
            }
            uploadParentSet.put(fileModel.getFileId(), fileModel);
            changedModelSet.add(fileModel.getFileId());
        }
    }

    public static void resetCounters() {
        // Clears five counters; recycleCount, deleteCount and insertRecycledCount keep their
        // values and have their own setters or reset.
        updateCount = 0;
        errorCount = 0;
        abandonPushCount = 0;
        discardPushCount = 0;
        insertCount = 0;
    }

    public static boolean isConflictMessage(String errorMessage) {
        // Matches HTTP 409 with service code 4090 against a message string;
        // isConflict4090Exception applies the same pair to an exception.
        if (CloudUtil.isErrorMessageMatch(409, "4090", errorMessage)) {
            return true;
        }
        return false;
    }

    /**
     * 410/4100: the delete cursor has expired on the server, so the sync has to start over.
     */
    public static boolean isRestartException(Exception e) {
        return CloudUtil.isErrorCodeMatchHttp(410, "4100", e);
    }

    public static boolean isConflict4090Exception(Exception e) {
        if (CloudUtil.isErrorMatch(409, "4090", e)) {
            return true;
        }
        return false;
    }

    // 标记风险文件
    public static void markRiskFile(String fileId, boolean isRiskFile) {
        // Writes the flag by fileId rather than by localId.
        ContentValues values = new ContentValues();
        values.put("isRiskFile", isRiskFile);
        DatabaseUtil.getInstance().updateValuesByFileId(fileId, values);
    }

    // 判断是否风险文件
    public static boolean handleRiskFileException(Exception e, String fileId) {
        // A 403 with code 4944 marks the file risky in the database and returns true; any other
        // error returns false and changes nothing.
        if (CloudUtil.isErrorMatch(403, "4944", e)) {
            markRiskFile(fileId, true);
            return true;
        }
        return false;
    }

    /**
     * 校验网盘登录状态，未登录时抛出异常
     *
     * @throws CloudException CloudException
     */
    public static void checkLogin(String functionName) throws CloudException {
        // Throws CloudException with code 1 and the caller's name when not logged in, and returns
        // normally otherwise.
        boolean isLogin = AccountManager3.getInstance().isLogin();
        if (!isLogin) {
            String tip = "cloud drive not login";
            FilesLogger.i("CloudDiskUtil", tip);
            throw new CloudException(1, tip, functionName);
        }
    }

    /**
     * @throws CloudException CloudException
     */
    public static void restartSyncCloudDisk() throws CloudException {
        // Never returns normally: it always throws CloudException with code 9.
        FilesLogger.i("CloudDiskUtil",  "restartSyncCloudDisk");
        String tip = "restart sync";
        throw new CloudException(9, tip, "restartSyncCloudDisk");
    }

    public static CloudFileInfo toFileData(File file) {
        // Builds a fresh record from a server File that starts clean (not dirty, no download or
        // transfer state, flagged for refresh), so the merge paths can carry local state over from
        // the stored row.
        CloudFileInfo cloudFileInfo = new CloudFileInfo();
        cloudFileInfo.setFileId(file.getId());
        cloudFileInfo.setFileName(file.getFileName());
        if (file.getCreatedTime() != null) {
            cloudFileInfo.setCreateTime(file.getCreatedTime().toStringRfc3339());
        }
        if (file.getEditedTime() != null) {
            cloudFileInfo.setModifyTime(file.getEditedTime().toStringRfc3339());
            cloudFileInfo.setDateModify(file.getEditedTime().getValue());
        }
        if (file.getRecycledTime() != null) {
            cloudFileInfo.setRecycledTime(file.getRecycledTime().toStringRfc3339());
        }

        // A known parent gives parentLocalId -1; a missing parent list falls back to the root id
        // with parentLocalId 0.
        if (file.getParentFolder() != null && file.getParentFolder().size() > 0) {
            cloudFileInfo.setFileParent(file.getParentFolder().get(0));
            cloudFileInfo.setFileParentLocalId(-1);
        } else {
            FilesLogger.i("CloudDiskUtil",
                    "toFileData get parent id null: " + file.getFileName());
            cloudFileInfo.setFileParent(AccountManager4.getInstance().getRootId());
            cloudFileInfo.setFileParentLocalId(0);
        }

        // 原始路径
        cloudFileInfo.setSrcPath(getSrcPath(file));

        String mimeType = file.getMimeType();
        cloudFileInfo.setMimeType(mimeType);
        int cloudFileType = getCloudFileType(mimeType, file.getFileName());

        cloudFileInfo.setCloudDirectory(cloudFileType == 0);
        cloudFileInfo.setRecycled(file.getRecycled() == null ? false : file.getRecycled());

        cloudFileInfo.setDirectlyRecycled(file.getDirectlyRecycled() == null ? false : file.getDirectlyRecycled());

        cloudFileInfo.setCloudFileType(cloudFileType);
        cloudFileInfo.setFileCategory(FileCategory.categoryOf(cloudFileType));

        // A missing server version becomes -1.
        cloudFileInfo.setCloudVersion(file.getVersion() == null ? -1L : file.getVersion());
        cloudFileInfo.setContentVersion(file.getContentVersion());

        cloudFileInfo.setNameForSort(AppUtils.getSortName(file.getFileName()));

        // 文件操作
        cloudFileInfo.setDownloadState(-1);
        cloudFileInfo.setTransferState(-1);
        cloudFileInfo.resetStatus();
        cloudFileInfo.setDirty(false);

        cloudFileInfo.setNeedRefresh(true);

        // 链接
        cloudFileInfo.setSmallThumbnailDownloadLink(file.getSmallThumbnailDownloadLink());
        cloudFileInfo.setThumbnailDownloadLink(file.getThumbnailDownloadLink());
        cloudFileInfo.setSignedDownloadLink(file.getSignedDownloadLink());
        cloudFileInfo.setOnLineViewLink(file.getOnLineViewLink());

        Object riskFile = file.get("isRiskFile");
        if (riskFile instanceof Boolean) {
            cloudFileInfo.setRiskFile((Boolean) riskFile);
        }

        // Folders get size 0 and "0" for both hashes, so isFileChanged sees equal non-empty hashes
        // for any two folder records.
        if (cloudFileType == 0) {
            cloudFileInfo.setFileSize(0L);
            cloudFileInfo.setFileSHA256("0");
            cloudFileInfo.setFileMD5("0");
        } else {
            cloudFileInfo.setFileSize(file.getSize() != null ? file.getSize() : 0L);
            cloudFileInfo.setFileSHA256(file.getSha256());
            Object md5Obj = file.get("md5");
            cloudFileInfo.setFileMD5(md5Obj instanceof String ? (String) md5Obj : "");
        }

        fillAttributes(file, cloudFileInfo);
        return cloudFileInfo;
    }

    /**
     * 从文件扩展字段中填充批量操作时间、自动上传及操作者信息
     *
     * @param file
     * @param cloudFileInfo
     */
    public static void fillAttributes(File file, CloudFileInfo cloudFileInfo) {
        // Optional server fields are read only when their parsed types match: batchOperTime and
        // deviceCategory as String, autoUpload as Boolean, and operateType as BigDecimal; anything
        // else leaves the record's value as it was.
        if (file.get("attributes") != null) {
            Object attributes = file.get("attributes");
            if (attributes instanceof Map) {
                Map<String, Object> refAtrributes = (Map<String, Object>) attributes;
                if (refAtrributes.get("batchOperTime") instanceof String) {
                    cloudFileInfo.setBatchOperTime((String) refAtrributes.get("batchOperTime"));
                }
                if (refAtrributes.get("autoUpload") instanceof Boolean) {
                    cloudFileInfo.setAutoUpload((Boolean) refAtrributes.get("autoUpload"));
                }
            }
        }

        if (file.get("operatedByMe") != null) {
            Object refOperatedByMe = file.get("operatedByMe");//操作项
            if (refOperatedByMe instanceof Map) {
                Map<String, Object> operatedByMe = (Map<String, Object>) refOperatedByMe;
                if (operatedByMe.get("operateType") instanceof BigDecimal) {
                    BigDecimal operateType = (BigDecimal) operatedByMe.get("operateType");
                    cloudFileInfo.setOperationType(operateType.intValue());
                }
                if (operatedByMe.get("deviceCategory") instanceof String) {
                    cloudFileInfo.setDeviceCategory((String) operatedByMe.get("deviceCategory"));
                }
            }
        }
    }

    /**
     * Adds a leading slash when missing, so "DCIM/Camera" becomes "/DCIM/Camera"; no properties or
     * no srcPath gives null, which makes setUpdateFile leave properties alone.
     */
    public static String getSrcPath(File file) {
        String srcParentPath = null;
        if (file.getProperties() != null) {
            srcParentPath = file.getProperties().get("srcPath");
            if (srcParentPath != null && !srcParentPath.startsWith("/")) {
                srcParentPath = "/" + srcParentPath;
            }
        }
        return srcParentPath;
    }

    /**
     * The id field wins; only when it is empty is the fileId extension read, and only there is a
     * leading "id:" removed, so "id:abc" gives "abc". The result can be empty or null when both
     * are missing.
     */
    public static String getFileIdFromExpand(FileExpand fileExpand) {
        String searchFileId = fileExpand.getId();
        if (TextUtils.isEmpty(searchFileId)) {
            Object fIdObj = fileExpand.get("fileId");
            if (fIdObj instanceof String) {
                searchFileId = (String) fIdObj;
            }
            if (!TextUtils.isEmpty(searchFileId) && searchFileId.startsWith("id:")) {
                searchFileId = searchFileId.substring("id:".length());
            }
        }
        return searchFileId;
    }

    /**
     * 请求网盘页OM横幅配置
     */
    public static void showDiskTabOMBanner() {
        // Returns early unless a context and terms config exist, the terms are agreed, asset mode
        // is supported and banners may be shown; then two separate ConfigRequest2 tasks are queued
        // on TaskScheduler3.
        if (AppContext2.getContext() == null || AppManager.getInstance().getTermsConfig() == null) {
            FilesLogger.e("CloudDiskUtil",  "getDiskTabOMBanner context is null");
            return;
        }
        if (!AppManager.getInstance().isAgreedTerms()) {
            FilesLogger.i("CloudDiskUtil",  "getDiskTabOMBanner not agreed filemanager terms");
            return;
        }
        if (!AssetModeUtil.isSupported() || !HiDiskCommonUtil.canShowBanner()) {
            return;
        }
        FilesLogger.i("CloudDiskUtil", "get disk om banner.");
        ConfigRequest2 diskTabRequest = new ConfigRequest2();
        TaskScheduler3.getInstance().execute(diskTabRequest);

        ConfigRequest2 operateAlertRequest = new ConfigRequest2();
        TaskScheduler3.getInstance().execute(operateAlertRequest);
    }

}
