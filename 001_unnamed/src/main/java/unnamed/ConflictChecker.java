/*
 * Keeps a local file database in step with a cloud drive. Drive File objects become CloudFileInfo
 * rows, cloud changes from sync or push are merged into existing rows, and finished uploads are
 * recorded against their local rows. updateCloudFileData is the central merge step: it inserts,
 * absorbs, drops as stale, or hands off to the folder, dirty-file or overwrite paths, which also
 * update the static counters. Nearly every database check-then-write sequence holds the shared
 * static lock. Further helpers rename items on name conflicts, fill Drive update requests, match
 * HTTP error codes and drive a few UI paths such as the login fragment and market links.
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

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.android.hicloud.cs.bean.Thumbnail;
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
import com.huawei.hidisk.common.model.been.CommonFileBean;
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
 * Every member is static, so the lock, flag and counters below are shared by all callers in the
 * process.
 */
public class ConflictChecker {

    private static final String TAG = "CloudDiskUtil";

    /**
     * Held by queryLocalId, insertIfAbsent, bulkInsertCloudFiles, deleteAndBulkInsert,
     * updateCloudFileData, finishUpload and the database phase of insertForUploadFinish, so each
     * lookup-then-write among them runs alone. The helpers that updateCloudFileData calls run
     * inside it too. Because it is public, code outside this class can synchronize on the same
     * monitor.
     */
    public static final Object lock = new Object();

    /**
     * Incremented once per updateCloudFileData call that reaches the folder or file update stage.
     * This includes folder pushes that handleDirectoryUpdate discards, because that method returns
     * 0 and the caller carries on. Cleared by resetCounters.
     */
    public static int updateCount = 0;

    /**
     * Counts updateCloudFileData calls rejected because the record had an empty modifyTime.
     */
    public static int invalidCount = 0;

    /**
     * Counts non-folder pushes that updateCloudFileData drops as stale, leaving the stored row as
     * it was apart from the cloud-exist flag.
     */
    public static int abandonCount = 0;

    /**
     * Counts folder pushes that handleDirectoryUpdate drops as stale. It is the only volatile
     * counter, so a read on another thread sees the latest written value.
     */
    public static volatile int discardCount = 0;

    /**
     * Counts rows that updateCloudFileData inserts because no stored row had the incoming fileId.
     */
    public static int insertCount = 0;

    /**
     * Counts the inserts from insertCount that happened while modifyParentId was true. Only
     * resetInsertChangedCount clears it; resetCounters leaves it alone.
     */
    public static int insertChangedCount = 0;

    /**
     * Starts true. In this class it is read and written only through isEnabled and setEnabled.
     */
    public static boolean enabled = true;

    /**
     * 从Drive返回的File对象中提取attributes和operatedByMe字段写入CloudFileItem
     */
    public static void applyFileAttributes(File file, CloudFileInfo item) {
        // Each value is copied only when it has the expected Java type, so a missing key, a null,
        // or a value of another type leaves the item's current field unchanged.
        Object attrObj = file.get("attributes");
        if (attrObj instanceof Map) {
            Map<?, ?> attrs = (Map<?, ?>) attrObj;
            if (attrs.get("batchOperTime") instanceof String) {
                item.setBatchOperTime((String) attrs.get("batchOperTime"));
            }
            if (attrs.get("autoUpload") instanceof Boolean) {
                item.setAutoUpload((Boolean) attrs.get("autoUpload"));
            }
        }
        Object operatedObj = file.get("operatedByMe");
        if (operatedObj instanceof Map) {
            Map<?, ?> operated = (Map<?, ?>) operatedObj;
            // operateType is read as a BigDecimal and narrowed with intValue, so a value of 1.5
            // would become 1.
            if (operated.get("operateType") instanceof BigDecimal) {
                item.setOperationType(((BigDecimal) operated.get("operateType")).intValue());
            }
            if (operated.get("deviceCategory") instanceof String) {
                item.setDeviceCategory((String) operated.get("deviceCategory"));
            }
        }
    }

    /**
     * Incremented together with pushRecycleLocalCount in countRecycleTransition, and only when a
     * local-change update moves a stored row that was not recycled into the recycle bin.
     * resetCounters does not clear either counter; only their setters change them.
     */
    public static int pushRecycleCount = 0;

    /**
     * In this class it changes only in step with pushRecycleCount; the two can differ only through
     * their separate setters.
     */
    public static int pushRecycleLocalCount = 0;

    /**
     * 设置将push更新文件夹更新为移入回收站文件夹的个数
     */
    public static void setPushRecycleCount(int pushRecycleCount) {
        ConflictChecker.pushRecycleCount = pushRecycleCount;
    }

    /**
     * 获取将push更新文件夹更新为移入回收站文件夹的个数
     */
    public static int getPushRecycleCount() {
        return pushRecycleCount;
    }

    /**
     * 获取移入回收站时对本地的更新计数
     */
    public static int getPushRecycleLocalCount() {
        return pushRecycleLocalCount;
    }

    /**
     * 设置移入回收站时对本地的更新计数
     */
    public static void setPushRecycleLocalCount(int pushRecycleLocalCount) {
        ConflictChecker.pushRecycleLocalCount = pushRecycleLocalCount;
    }

    /**
     * Returns early when there is no context or user info, or when the terms are not yet agreed.
     * Only when the banner switch is on and the device supports banners does it submit two tasks
     * to TaskScheduler3, the config request before the banner request.
     */
    public static void loadDiskTabBanner() {
        Context context = AppContext2.getContext();
        if (context == null || AppManager.getInstance().getUserInfo() == null) {
            FilesLogger.e(TAG, "getDiskTabOMBanner context is null");
            return;
        }
        if (!AppManager.getInstance().isTermsAgreed()) {
            FilesLogger.i(TAG, "getDiskTabOMBanner not agreed filemanager terms");
            return;
        }
        if (SpUtil.isBannerEnabled() && HiDiskCommonUtil.isBannerSupported()) {
            FilesLogger.i(TAG, "get disk om banner.");
            ConfigRequest2 configFetchRequest = new ConfigRequest2();
            TaskScheduler3.getInstance().submit(configFetchRequest);
            BannerRequest bannerRequest = new BannerRequest();
            TaskScheduler3.getInstance().submit(bannerRequest);
        }
    }

    /*
     * 获取本地变更时新增的文件个数
     *
     * @return 新增个数
     */
    public static int getInsertChangedCount() {
        return insertChangedCount;
    }

    /*
     * 获取丢弃的文件夹push消息次数
     *
     * @return 丢弃次数
     */
    public static int getDiscardCount() {
        return discardCount;
    }

    /*
     * 获取丢弃的文件push消息次数
     *
     * @return 丢弃次数
     */
    public static int getAbandonCount() {
        return abandonCount;
    }

    /*
     * 获取无效更新次数
     *
     * @return 无效更新次数
     */
    public static int getInvalidCount() {
        return invalidCount;
    }

    /*
     * 获取新增次数，为新增的文件个数，包括文件夹
     *
     * @return 新增次数
     */
    public static int getInsertCount() {
        return insertCount;
    }

    /**
     * 获取更新的文件个数
     */
    public static int getUpdateCount() {
        return updateCount;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Never returns normally. It logs and then throws a CloudException with code 9 and the fixed
     * path text, so calling it unwinds the current sync path through the exception.
     */
    public static void restartSync() throws CloudException {
        FilesLogger.i(TAG, "restartSyncCloudDisk");
        throw new CloudException(9, "restart sync", "restartSyncCloudDisk");
    }

    /**
     * Builds a CloudFileInfo from a Drive File, marked clean and present in the cloud, with cache
     * and transfer status -1. Folders get size 0 and "0" for both hashes; a missing version
     * becomes -1.
     */
    public static CloudFileInfo toFileModel(File file) {
        CloudFileInfo item = new CloudFileInfo();
        item.setFileId(file.getId());
        item.setFileName(file.getFileName());
        // Times are stored as RFC 3339 strings. dateModify also keeps the numeric value from
        // editedTime.getValue(). Later stale checks in updateCloudFileData compare modifyTime as a
        // string.
        if (file.getCreatedTime() != null) {
            item.setCreateTime(file.getCreatedTime().toStringRfc3339());
        }
        if (file.getEditedTime() != null) {
            item.setModifyTime(file.getEditedTime().toStringRfc3339());
            item.setDateModify(file.getEditedTime().getValue());
        }
        if (file.getRecycledTime() != null) {
            item.setRecycledTime(file.getRecycledTime().toStringRfc3339());
        }
        // Only the first parent folder is used, and a known parent gets local parent id -1. A
        // record with no parents is attached to the account's root folder id with local parent id
        // 0.
        List<String> parents = file.getParentFolder();
        boolean hasParents = parents != null && parents.size() > 0;
        if (hasParents) {
            item.setFileParent(parents.get(0));
            item.setFileParentLocalId(-1);
        } else {
            FilesLogger.i(TAG, "toFileData get parent id null: " + file.getFileName());
            item.setFileParent(AccountManager4.getInstance().getRootFolderId());
            item.setFileParentLocalId(0);
        }

        String path = getSrcPath(file);
        item.setSrcPath(path);

        String mimeType = file.getMimeType();
        item.setMimeType(mimeType);
        // getFileType returns 0 only for the folder mime type. That value drives isCloudDirectory,
        // the category, and the size and hash branch further down.
        int fileType = getFileType(mimeType, file.getFileName());
        // 文件类型为0表示文件夹
        item.setCloudDirectory(fileType == 0);
        // A null Boolean from the server becomes false for both recycle flags.
        boolean isRecycle = file.getRecycled() == null ? false : file.getRecycled().booleanValue();
        item.setRecycled(isRecycle);
        boolean isDirectlyRecycled = file.getDirectlyRecycled() == null ? false : file.getDirectlyRecycled().booleanValue();
        item.setDirectlyRecycled(isDirectlyRecycled);
        item.setCloudFileType(fileType);
        item.setFileCategory(FileCategoryUtil.getCategory(fileType));
        long version = file.getVersion() == null ? -1L : file.getVersion().longValue();
        item.setCloudVersion(version);
        item.setContentVersion(file.getContentVersion());
        item.setNameForSort(AppUtils.getSortName(file.getFileName()));
        item.setCacheStatus(-1);
        item.setTransferStatus(-1);
        // The dirty and cloud-exist flags are set after initStatus, so these two values stand
        // whatever initStatus does.
        item.initStatus();
        item.setDirty(false);
        item.setCloudExist(true);

        item.setSmallThumbnailDownloadLink(file.getSmallThumbnailDownloadLink());
        item.setThumbnailDownloadLink(file.getThumbnailDownloadLink());
        item.setSignedDownloadLink(file.getSignedDownloadLink());
        item.setOnLineViewLink(file.getOnLineViewLink());
        // isRiskFile is read from the generic key map and applied only when it is a Boolean;
        // otherwise the item's default stays.
        Object riskFile = file.get("isRiskFile");
        if (riskFile instanceof Boolean) {
            item.setRiskFile((Boolean) riskFile);
        }
        // A file with no size keeps 0. Its md5 becomes "" when the generic field is missing or is
        // not a String.
        long size = 0L;
        if (fileType == 0) {
            item.setFileSize(0L);
            item.setFileSHA256("0");
            item.setFileMD5("0");
        } else {
            size = file.getSize() != null ? file.getSize().longValue() : size;
            item.setFileSize(size);
            item.setFileSHA256(file.getSha256());
            item.setFileMD5(file.get("md5") instanceof String ? (String) file.get("md5") : "");
        }
        // Runs last, so the server's batchOperTime, autoUpload, operationType and deviceCategory
        // win over anything set above.
        applyFileAttributes(file, item);
        return item;
    }

    public static boolean isNameConflict(CloudFileInfo fileItem, ArrayList<CloudFileInfo> bulkList) {
        // Finds other local rows under the same parent fileId with the same name, excluding this
        // row's _id, that share its recycled state. The isRecycled column is written as 0 for
        // recycled and 1 otherwise (see softDeleteChildren and revertChildren), which is why the
        // argument is inverted.
        ArrayList<CloudFileInfo> itemsTemp = DatabaseUtil.getInstance()
                .queryFilesInDefaultDir("fileParent = ? and fileName = ? and _id != ? and isRecycled = ?",
                        new String[] {fileItem.getFileParent(), fileItem.getFileName(),
                                String.valueOf(fileItem.getLocalId()), String.valueOf(fileItem.isRecycled() ? 0 : 1)},
                        false);
        // Rows that carry the same non-empty cloud fileId describe the same cloud file, so they
        // are not counted as conflicts. When either fileId is empty, no row is dropped.
        Iterator<CloudFileInfo> iterator = itemsTemp.iterator();
        String fileId = fileItem.getFileId();
        while (iterator.hasNext()) {
            CloudFileInfo item = iterator.next();
            if (item == null) {
                continue;
            }
            String id = item.getFileId();
            if (!TextUtils.isEmpty(fileId) && !TextUtils.isEmpty(id) && fileId.equals(id)) {
                iterator.remove();
            }
        }

        // Any remaining database row is enough for a conflict. Only when there is none does the
        // in-memory bulk list decide.
        return !itemsTemp.isEmpty() || hasDuplicateFileName(fileItem, bulkList);
    }

    public static boolean hasDuplicateFileName(
            CloudFileInfo fileItem, ArrayList<CloudFileInfo> itemsTemp) {
        // Matches are entries with the same parent local id and the same name; entries that share
        // the item's non-empty fileId are skipped. A duplicate needs at least two matches.
        // Example: the item itself, with no fileId, plus one other "a.txt" in the same folder
        // gives a count of 2 and true; the item alone gives 1 and false. An empty list gives
        // false.
        if (AppUtils.isCollectionEmpty(itemsTemp)) {
            return false;
        }
        int count = 0;
        String fileId = fileItem.getFileId();
        for (CloudFileInfo item : itemsTemp) {
            String id = item.getFileId();
            if (!TextUtils.isEmpty(fileId) && !TextUtils.isEmpty(id) && fileId.equals(id)) {
                continue;
            }
            if (item.getFileParentLocalId() == fileItem.getFileParentLocalId()
                    && item.getFileName().equals(fileItem.getFileName())) {
                count++;
                // The loop stops at 2 because the result can no longer change.
                if (count > 1) {
                    break;
                }
            }
        }
        return count > 1;
    }

    public static boolean hasSameNameInList(
            CloudFileInfo fileItem, ArrayList<CloudFileInfo> itemsTemp) {
        // Works like hasDuplicateFileName but does not exclude entries with the same fileId. The
        // item's own list entry therefore counts once, and a second match is still needed before
        // it returns true.
        if (AppUtils.isCollectionEmpty(itemsTemp)) {
            return false;
        }
        int count = 0;
        for (CommonFileBean item : itemsTemp) {
            if (item.getFileParentLocalId() == fileItem.getFileParentLocalId()
                    && item.getFileName().equals(fileItem.getFileName())) {
                count++;
                if (count > 1) {
                    break;
                }
            }
        }
        return count > 1;
    }

    public static void softDeleteChildren(
            ArrayList<CloudFileInfo> childList,
            ArrayList<String> recursionParentList,
            ArrayList<CloudFileInfo> deleteFailedList,
            boolean createDoc,
            ArrayList<String> fileIds) {
        ContentValues values;
        // Recursively marks a folder's descendants recycled, both in memory and in the database.
        // recursionParentList holds the local ids already visited and is shared across the whole
        // recursion, as are the failed list and fileIds.
        for (CloudFileInfo item : childList) {
            boolean error = item.hasError();
            boolean needUpdate = item.needUpdate();
            if (error || needUpdate) {
                // An item with an error or a pending update is skipped when it has a fileId, is
                // already recycled, or is a directory. Any other such item is added to
                // deleteFailedList and is then still recycled below like the rest.
                if (!TextUtils.isEmpty(item.getFileId()) ||
                    item.isRecycled() || item.isCloudDirectory()) {
                    continue;
                }
                deleteFailedList.add(item);
            }
            String localId = String.valueOf(item.getLocalId());
            // Cycle guard: each local id is entered only once. The caller seeds the list with the
            // folder's own id, so a child that points back to it stops here.
            if (recursionParentList.contains(localId)) {
                // 避免递归查询路径出现循环
                FilesLogger.e(TAG, "softDeleteChildren, child id in recursionList");
                continue;
            }
            recursionParentList.add(localId);
            // Only items that are not yet recycled are written. Subfolders that are already
            // recycled are still descended into below.
            if (!item.isRecycled()) {
                item.setRecycled(true);
                values = new ContentValues();
                values.put("isRecycled", 0);
                DatabaseUtil.getInstance().updateValues(item.getFileId(), item.getLocalId(), values);
                FilesLogger.i(TAG, "softDeleteChildren needDealChild: " + createDoc);
                // fileIds is filled only when createDoc is true and a list was passed. It then
                // holds the fileId of every item this pass newly recycled.
                if (createDoc && fileIds != null) {
                    fileIds.add(item.getFileId());
                }
            }
            if (item.isCloudDirectory()) {
                // Children are queried from the database by the folder's fileId and local id and
                // handled depth first, using the same shared lists.
                ArrayList<CloudFileInfo> fileItemList = DatabaseUtil.getInstance().queryChildren(item.getFileId(),
                    item.getLocalId(), false);
                softDeleteChildren(fileItemList, recursionParentList, deleteFailedList,
                        createDoc, fileIds);
            }
        }
    }

    public static void revertChildren(
            ArrayList<CloudFileInfo> childList,
            ArrayList<String> recursionParentList,
            ArrayList<CloudFileInfo> revertFailedList,
            boolean createDoc,
            ArrayList<CloudFileInfo> uploadFiles) {
        ContentValues values;
        for (CloudFileInfo item : childList) {
            // The pending upload for the item is looked up by local id in CacheRefresher's upload
            // items.
            FileUploadInfo uploadItem = CacheRefresher.getUploadItems().get(item.getLocalId());
            // A non-directory that is recycled, has no fileId, and whose pending upload has status
            // 21014041 is added to revertFailedList. Being recorded does not by itself skip the
            // item; it is restored below unless the next check skips it.
            boolean error = !item.isDirectory() && item.isRecycled()
               && TextUtils.isEmpty(item.getFileId());
            boolean invalidState = uploadItem != null
               && uploadItem.getUploadStatus() == 21014041;
            if (error & invalidState) {
                revertFailedList.add(item);
            }
            boolean itemHasError = item.hasError();
            boolean needUpdate = item.needUpdate();
            // Unlike softDeleteChildren, this always skips an item with an error or a pending
            // update, together with its whole subtree.
            if (itemHasError || needUpdate) {
                continue;
            }
            String localId = String.valueOf(item.getLocalId());
            if (recursionParentList.contains(localId)) {
                // 避免递归查询路径出现循环
                FilesLogger.e(TAG, "revertChildren, child id in recursionList");
                continue;
            }
            recursionParentList.add(localId);
            // Only recycled items are restored, with 1 written to isRecycled. When createDoc is
            // true and a list was passed, each restored item is collected in uploadFiles.
            if (item.isRecycled()) {
                item.setRecycled(false);
                values = new ContentValues();
                values.put("isRecycled", 1);
                DatabaseUtil.getInstance().updateValues(item.getFileId(), item.getLocalId(), values);
                FilesLogger.i(TAG, "revertChildren needDealChild: " + createDoc);
                if (createDoc && uploadFiles != null) {
                    uploadFiles.add(item);
                }
            }
            // Subfolders are re-queried and restored depth first, using the same cycle guard and
            // the same lists.
            if (item.isCloudDirectory()) {
                ArrayList<CloudFileInfo> fileItemList = DatabaseUtil.getInstance().queryChildren(item.getFileId(),
                    item.getLocalId(), false);
                revertChildren(fileItemList, recursionParentList, revertFailedList, createDoc, uploadFiles);
            }
        }
    }

    public static int queryLocalId(CloudFileInfo item) {
        // Looks up the row for the fileId and inserts it when absent, all under the lock, so two
        // callers for the same fileId cannot both insert. An insert also marks the sync as not
        // completed.
        synchronized (lock) {
            int localId = 0;
            CommonFileBean fileItem = DatabaseUtil.getInstance().queryFile(item.getFileId(), true);
            if (fileItem == null) {
                AccountManager4.getInstance().setSyncCompleted(false);
                Uri uri = DatabaseUtil.getInstance().insertFile(item);
                // After an insert, the new row's _id is read back through the ContentResolver at
                // the returned Uri. The method returns -1 when there is no context or the query
                // returns no cursor.
                ContentResolver cr = Optional.ofNullable(AppContext2.getContext())
                        .map(context -> context.getContentResolver())
                        .orElse(null);
                Cursor cursor = null;
                if (cr != null) {
                    cursor = cr.query(uri, null, null, null, null);
                }
                if (cursor == null) {
                    FilesLogger.e(TAG, "query return null");
                    return -1;
                }

                // The first row of the cursor is taken as the inserted row.
                int columnId = cursor.getColumnIndex("_id");
                cursor.moveToFirst();
                localId = cursor.getInt(columnId);
                cursor.close();
            } else {
                localId = fileItem.getLocalId();
            }
            return localId;
        }
    }

    /**
     * 数据库中不存在该fileId时插入
     *
     * @param fileItem 待插入的文件
     * @return 插入后的Uri，已存在时返回null
     */
    public static Uri insertIfAbsent(CloudFileInfo fileItem) {
        synchronized (lock) {
            // A null fileId skips the lookup and always inserts. Otherwise it inserts only when no
            // row has that fileId, and the check and insert happen under one lock.
            CommonFileBean existItem = fileItem.getFileId() != null
                    ? DatabaseUtil.getInstance().queryFile(fileItem.getFileId(), true) : null;
            if (existItem == null) {
                FilesLogger.i(TAG, "insertCloudFileInfo");
                return DatabaseUtil.getInstance().insertFile(fileItem);
            }
            return null;
        }
    }

    public static int getFileType(String mimeType, String fileName) {
        // The folder mime type maps to 0 whatever the name is. Every other file is typed from its
        // name through MimeTypeUtils, so its mime type is not used here.
        if ("application/vnd.huawei-apps.folder".equals(mimeType)) {
            return 0;
        }
        return MimeTypeUtils.resolve(fileName, false).getFileType();
    }

    /**
     * 获取文件自定义属性中的源路径，缺少开头的"/"时补齐
     *
     * @param file 待处理的文件对象
     * @return 源路径，无自定义属性时返回null
     */
    public static String getSrcPath(File file) {
        String path = null;
        // Example: a srcPath of "Pictures/a" becomes "/Pictures/a", while "/x" is returned
        // unchanged.
        if (file.getProperties() != null) {
            path = file.getProperties().get("srcPath");
            if (path != null && !path.startsWith("/")) {
                path = "/" + path;
            }
        }
        return path;
    }

    public static boolean bulkInsertCloudFiles(ArrayList<CloudFileInfo> fileItemList,
            ArrayList<CloudFileInfo> localChangeList,
            ArrayList<CloudFileInfo> conflictAddList, boolean needUpdate,
            ArrayList<CloudFileInfo> localModifyPaths, ArrayList<String> localModifyIds) {
        synchronized (lock) {
            // On the first sync the whole list is inserted in one batch with no per-item merge,
            // and the method returns true. Otherwise each item, with its upload flag cleared, goes
            // through updateCloudFileData, and the method returns false. Java monitors are
            // reentrant, so the nested lock inside updateCloudFileData does not block.
            if (AccountManager4.getInstance().isFirstSync()) {
                FilesLogger.i(TAG, "bulk insert cloud file list");
                DatabaseUtil.getInstance().insertFileInfos(fileItemList);
                return true;
            }
            for (CloudFileInfo item : fileItemList) {
                item.setUploadFlag(false);
                // conflictAddList fills the localModifyPaths position, and localModifyPaths the
                // localModifyPathsToDb position. isFullSync is false, so the null map and set are
                // never touched, and neither is markChangedByOther's recording.
                updateCloudFileData(item, localChangeList, conflictAddList, false, false, false, null, null,
                        needUpdate, localModifyPaths, localModifyIds);
            }
            return false;
        }
    }

    public static void deleteAndBulkInsert(ArrayList<CloudFileInfo> fileItemList, String deleteKey) {
        synchronized (lock) {
            // The sync is marked not completed before the rows under deleteKey are replaced.
            AccountManager4.getInstance().setSyncCompleted(false);
            FilesLogger.i(TAG, "deleteAndBulkInsert start");
            // The fileIds are captured before clearFiles, because the same query would find
            // nothing once the rows are cleared.
            HashSet<String> existIds = DatabaseUtil.getInstance().queryFileIdSet(deleteKey);
            ArrayList<CloudFileInfo> insertList = new ArrayList<>();
            DatabaseUtil.getInstance().clearFiles(deleteKey);
            // Only items whose fileId was not in that captured set are inserted, and those
            // inserted names are then registered with CloudUiUtil.
            for (CloudFileInfo item : fileItemList) {
                if (!existIds.contains(item.getFileId())) {
                    insertList.add(item);
                }
            }
            if (!insertList.isEmpty()) {
                DatabaseUtil.getInstance().insertFileInfos(insertList);
                CloudUiUtil.putNames(insertList);
            }
            FilesLogger.i(TAG, "deleteAndBulkInsert end set: " + existIds.size() + " insertList " + insertList.size()
                    + " fileDataList " + fileItemList.size());
        }
    }

    public static boolean updateCloudFileData(CloudFileInfo fileItem,
            ArrayList<CloudFileInfo> localChangeList,
            ArrayList<CloudFileInfo> localModifyPaths,
            boolean isLocalChange, boolean modifyParentId,
            boolean isFullSync, HashMap<String, CloudFileInfo> changedItemMap,
            HashSet<String> changedItemSet, boolean createDoc,
            ArrayList<CloudFileInfo> localModifyPathsToDb, ArrayList<String> localModifyIds) {
        // Merges one cloud record into the database. A record with an empty modifyTime is
        // rejected. An unknown fileId is inserted. An add message (operationType 1) is absorbed.
        // Anything else runs through change recording and then the folder or file path. Returns
        // true for an insert, an absorbed add message or an abandoned file push, and false for a
        // rejection or after the update path.
        synchronized (lock) {
            // The item is rejected when its modifyTime is missing: the stale-push check compares it.
            if (TextUtils.isEmpty(fileItem.getModifyTime())) {
                FilesLogger.i(TAG, "update cloud fileData error, fileId: " + fileItem.getFileId()
                        + ", modifyTime: " + fileItem.getModifyTime());
                invalidCount++;
                return false;
            }

            // 如果数据库没有该文件，则插入
            CloudFileInfo itemTemp = DatabaseUtil.getInstance().queryFileById(fileItem.getFileId(), true);
            // When isFullSync is true, changedItemMap and changedItemSet must be non-null, because
            // new inserts are recorded there by fileId.
            if (itemTemp == null) {
                FilesLogger.i(TAG, "insertCloudFileInfo: " + fileItem.getFileId());
                DatabaseUtil.getInstance().insertFile(fileItem);
                insertCount++;
                if (modifyParentId) {
                    insertChangedCount++;
                }
                if (isFullSync) {
                    changedItemMap.put(fileItem.getFileId(), fileItem);
                    changedItemSet.add(fileItem.getFileId());
                }
                return true;
            }

            // 新增消息：只更新fileId和状态，丢弃该消息
            if (1 == fileItem.getOperationType()) {
                String fileId = fileItem.getFileId();
                FilesLogger.i(TAG, "upload updateCloudFileData fileId: " + fileId
                        + ", fileName: " + fileItem.getFileName());
                ContentValues values = new ContentValues();
                values.put("fileId", fileId);
                values.put("isCloudExist", 0);
                values.put("isRiskFile", fileItem.isRiskFile() ? 1 : 0);
                DatabaseUtil.getInstance().updateByLocalId(itemTemp.getLocalId(), values);
                FilesLogger.i(TAG, "abandon the add change message: " + fileId);
                return true;
            }

            // isFullSync is passed as markChangedByOther's modifyParentId, so the map and set are
            // filled only during a full sync.
            markChangedByOther(fileItem, isFullSync, changedItemMap, changedItemSet, itemTemp);
            FilesLogger.i(TAG, "updateCloudFileData: " + fileItem.getFileId() + ", isChangedByOther: " + isFullSync);

            int insertResult = 0;
            // The folder-or-file choice follows the stored row's directory flag, not the incoming
            // record's.
            if (itemTemp.isCloudDirectory()) {
                insertResult = handleDirectoryUpdate(fileItem, isLocalChange, itemTemp, insertResult, createDoc,
                        localModifyPathsToDb, localModifyIds);
            } else {
                boolean tagChanged = isValueChanged(itemTemp.getContentVersion(), fileItem.getContentVersion());

                // A push is stale when the stored row is clean, its cloudVersion is higher, and
                // its modifyTime string compares greater. Example: stored version 5 against
                // incoming 4, with the stored time later and equal content versions, is abandoned
                // and only marked cloud-exist. Had the content versions differed, the record would
                // go on to overwriteLocalFile.
                boolean conflict = !itemTemp.needUpdate() && itemTemp.getCloudVersion() > fileItem.getCloudVersion() &&
                        itemTemp.getModifyTime().compareTo(fileItem.getModifyTime()) > 0;
                if (!tagChanged && conflict) {
                    itemTemp.setCloudExist(true);
                    DatabaseUtil.getInstance().updateFile(itemTemp);
                    FilesLogger.i(TAG, "abandon the push message: " + fileItem.getFileName());
                    abandonCount++;
                    return true;
                } else if (itemTemp.needUpdate()) {
                    // A dirty row goes to updateDirtyFile. localChangeList receives items whose
                    // local copy was deleted, and localModifyPaths receives items that had a cache
                    // path.
                    insertResult = updateDirtyFile(fileItem, itemTemp, localChangeList, localModifyPaths);
                } else {
                    // A clean row is overwritten. The same two lists play the same roles here, and
                    // isLocalChange is forwarded as fileChange.
                    insertResult = overwriteLocalFile(fileItem, localChangeList,
                            localModifyPaths, isLocalChange, itemTemp, tagChanged);
                }
            }
            if (isLocalChange) {
                // Reports the row count returned by the update, or 0, for local changes only.
                reportUploadSuccess(insertResult);
            }
            updateCount++;
        }
        return false;
    }

    public static int handleDirectoryUpdate(CloudFileInfo fileItem, boolean isLocalChange, CloudFileInfo itemTemp,
            int insertResult, boolean createDoc, ArrayList<CloudFileInfo> localModifyPathsToDb,
            ArrayList<String> localModifyIds) {
        // insertResult arrives as 0 from updateCloudFileData and is returned unchanged for a dirty
        // folder. Such a folder only gets cloud-exist set; the incoming metadata is not applied.
        if (itemTemp.needUpdate()) {
            itemTemp.setCloudExist(true);
            DatabaseUtil.getInstance().updateFile(itemTemp);
        } else {
            boolean localVersionBehind = itemTemp.getCloudVersion() > fileItem.getCloudVersion()
                    && itemTemp.getModifyTime().compareTo(fileItem.getModifyTime()) > 0;
            // The same staleness test as for files, except that a clean folder has no
            // content-version exemption. A stale push is counted in discardCount and returns 0.
            if (localVersionBehind) {
                itemTemp.setCloudExist(true);
                DatabaseUtil.getInstance().updateFile(itemTemp);
                FilesLogger.i(TAG, "discard the push message: " + fileItem.getFileName());
                discardCount++;
                return 0;
            }

            // Restored children whose revert failed are gathered in uploadFiles and restarted.
            // Items newly restored, when createDoc is set, go into localModifyPathsToDb.
            // Soft-deleted children that failed are gathered in deleteFailedList and their uploads
            // stopped. fileItem.isRecycled is either true or false, so only one of the two subtree
            // passes does work on each call.
            ArrayList<CloudFileInfo> uploadFiles = new ArrayList<>();
            ArrayList<CloudFileInfo> deleteFailedList = new ArrayList<>();
            collectChildrenOf(fileItem, itemTemp, uploadFiles, createDoc, localModifyPathsToDb);
            FileOperationLogic transferManager =
                    CloudFactory.getFactory(Integer.valueOf(1)).getTransferManager();
            transferManager.restartUpload(uploadFiles);
            softDeleteFolderChildren(fileItem, itemTemp, deleteFailedList, createDoc, localModifyIds);
            transferManager.stopUpload(deleteFailedList);

            // Compares the incoming recycle state with the stored one before the incoming record
            // is written.
            countRecycleTransition(fileItem, itemTemp, isLocalChange);

            // Local-only fields are copied from the stored row onto the incoming record, so
            // updateFileModel writes the cloud metadata while keeping counts, the dirty flag,
            // cache data and paths. The local parent id is reset to -1, as toFileModel does for a
            // known parent.
            fileItem.setLocalId(itemTemp.getLocalId());
            fileItem.setFileParentLocalId(-1);
            fileItem.setDirCount(itemTemp.getDirCount());
            fileItem.setFileCount(itemTemp.getFileCount());
            fileItem.setDirty(itemTemp.isDirty());
            fileItem.setCacheStatus(itemTemp.getCacheStatus());
            fileItem.setTransferStatus(itemTemp.getTransferStatus());
            fileItem.setCachePath(itemTemp.getCachePath());
            fileItem.setLocalSha256(itemTemp.getLocalSha256());
            fileItem.setLocalPath(itemTemp.getLocalPath());
            fileItem.setThumbnailPath(itemTemp.getThumbnailPath());
            insertResult = DatabaseUtil.getInstance().updateFileModel(fileItem);
        }
        return insertResult;
    }

    public static void collectChildrenOf(CloudFileInfo fileItem, CloudFileInfo itemTemp,
            ArrayList<CloudFileInfo> revertFailedList, boolean createDoc,
            ArrayList<CloudFileInfo> uploadFiles) {
        // Runs only when the incoming folder is not recycled. For a folder that was never
        // recycled, revertChildren changes only those children that are themselves recycled.
        // Seeding the visited list with the folder's own local id stops the recursion from
        // re-entering it.
        boolean changedFromRecycleBinToFolder = !fileItem.isRecycled();
        if (changedFromRecycleBinToFolder) {
            ArrayList<CloudFileInfo> fileItemList = DatabaseUtil.getInstance().queryChildren(
                    itemTemp.getFileId(), itemTemp.getLocalId(), false);
            ArrayList<String> recursionParentList = new ArrayList<>();
            recursionParentList.add(String.valueOf(itemTemp.getLocalId()));
            revertChildren(fileItemList, recursionParentList, revertFailedList, createDoc, uploadFiles);
        }
    }

    public static void softDeleteFolderChildren(CloudFileInfo fileItem, CloudFileInfo itemTemp,
            ArrayList<CloudFileInfo> localModifyPaths, boolean createDoc, ArrayList<String> localModifyIds) {
        // Runs only when the incoming folder is recycled. It soft-deletes the subtree, seeded with
        // the folder's local id, collecting failures in the third argument and fileIds in the
        // last.
        boolean changedFromFolderToRecycleBin = fileItem.isRecycled();
        if (changedFromFolderToRecycleBin) {
            ArrayList<CloudFileInfo> fileItemList = DatabaseUtil.getInstance().queryChildren(
                    itemTemp.getFileId(), itemTemp.getLocalId(), false);
            ArrayList<String> recursionParentList = new ArrayList<>();
            recursionParentList.add(String.valueOf(itemTemp.getLocalId()));
            softDeleteChildren(fileItemList, recursionParentList, localModifyPaths, createDoc, localModifyIds);
        }
    }

    public static void countRecycleTransition(CloudFileInfo fileItem, CloudFileInfo itemTemp,
            boolean isLocalChange) {
        boolean changedFromFolderToRecycleBin = fileItem.isRecycled();
        // Counts only a move into the bin made by a local change: incoming recycled, stored not
        // recycled, and isLocalChange true. Example: stored false, incoming true, local change
        // true adds 1 to both counters, and a repeated push with stored already true adds nothing.
        if (changedFromFolderToRecycleBin && !itemTemp.isRecycled() && isLocalChange) {
            pushRecycleCount++;
            pushRecycleLocalCount++;
        }
    }

    public static void markChangedByOther(CloudFileInfo fileItem, boolean modifyParentId,
            HashMap<String, CloudFileInfo> changedItemMap, HashSet<String> changedItemSet,
            CloudFileInfo itemTemp) {
        // Does nothing unless the flag is true. The map and set must then be non-null; a later
        // record with the same fileId replaces the earlier map entry.
        boolean isChangedByOther = modifyParentId;
        if (isChangedByOther) {
            // 名称、父目录和版本均未变化时标记为未改变
            boolean tagId = Objects.equals(fileItem.getFileName(), itemTemp.getFileName())
                    && Objects.equals(fileItem.getFileParent(), itemTemp.getFileParent()) &&
                    Objects.equals(fileItem.getContentVersion(), itemTemp.getContentVersion());
            if (tagId) {
                fileItem.setUnchanged(true);
            } else {
                fileItem.setUnchanged(false);
            }
            changedItemMap.put(fileItem.getFileId(), fileItem);
            changedItemSet.add(fileItem.getFileId());
        }
    }

    public static int updateDirtyFile(CloudFileInfo fileItem, CloudFileInfo itemTemp,
            ArrayList<CloudFileInfo> localModifyPaths,
            ArrayList<CloudFileInfo> localModifyPathsToDb) {
        // Local content counts as changed when the change type is 3, or when the stored local
        // SHA-256 and the recorded SHA-256 are both present and differ. The four combinations of
        // local and cloud change below decide what is kept.
        boolean isCloudContentChanged = isContentChanged(itemTemp, fileItem);
        boolean isLocalContentChanged = itemTemp.getLocalChangeType() == 3
                || isValueChanged(itemTemp.getLocalSha256(), itemTemp.getFileSHA256());
        FilesLogger.i(TAG, "updateForDirtyFile isCloudContentChanged: " + isCloudContentChanged +
            ", isLocalContentChanged: " + isLocalContentChanged);
        boolean insertFile = true;
        int insertResult = 0;

        if (isLocalContentChanged) {
            if (isCloudContentChanged) {
                // When both sides changed: a stored row that is not queued for upload and still
                // needs an update is deleted. The stored row is then queried by its local id as a
                // string.
                if (!UploadDbHelper.getInstance().isInUploadList(itemTemp.getLocalId())) {
                    CloudFileInfo existItem = DatabaseUtil.getInstance().queryFile(
                        String.valueOf(itemTemp.getLocalId()), false);
                    if (existItem != null && existItem.needUpdate()) {
                        DatabaseUtil.getInstance().deleteFile(itemTemp);
                    }
                }
                ArrayList<CloudFileInfo> fileModels = DatabaseUtil.getInstance().queryFileModelsByFileId(
                        fileItem.getFileId());
                int fileSize = 0;
                if (fileModels != null && fileModels.size() > 0) {
                    fileSize = fileModels.size();
                    // Every clean row that carries this fileId is overwritten with the cloud
                    // record, not just the first one. Any such row cancels the insert below.
                    for (CloudFileInfo model : fileModels) {
                        if (!model.needUpdate()) {
                            DatabaseUtil.getInstance().updateFileModelById(fileItem, model.getLocalId());
                            insertFile = false;
                        }
                    }
                }
                FilesLogger.i(TAG, "filemodels size: " + fileSize + " need insert:" + insertFile);
                // When there is no clean row to take the cloud version, the stored row is reset
                // and the cloud record is inserted as a new row. insertResult then comes from
                // insertFileInfos.
                if (insertFile) {
                    DatabaseUtil.getInstance().resetCloudFileInfo(itemTemp);
                    ArrayList<CloudFileInfo> insertFiles = new ArrayList<>();
                    insertFiles.add(fileItem);
                    insertResult = DatabaseUtil.getInstance().insertFileInfos(insertFiles);
                }
            } else {
                // Only the local side changed: the local edit is kept and only the cloud-exist
                // flag is refreshed.
                itemTemp.setCloudExist(true);
                DatabaseUtil.getInstance().updateFile(itemTemp);
            }
        } else {
            // Neither side changed: the cloud's latest SHA-256 is recorded as the local hash so
            // that later comparisons match.
            if (!isCloudContentChanged) {
                itemTemp.setCloudExist(true);
                itemTemp.setLocalSha256(fileItem.getLatestSha256());
                DatabaseUtil.getInstance().updateFile(itemTemp);
            } else {
                // Only the cloud changed: an item with a cache path is queued, and an existing
                // local copy is deleted and queued, before the paths are cleared. deleteLocalFile
                // ignores empty paths, so the thumbnail line needs no check.
                if (!TextUtils.isEmpty(itemTemp.getCachePath())) {
                    localModifyPathsToDb.add(itemTemp);
                }

                if (!TextUtils.isEmpty(itemTemp.getLocalPath())) {
                    deleteLocalFile(itemTemp.getLocalPath());
                    localModifyPaths.add(itemTemp);
                }

                deleteLocalFile(itemTemp.getThumbnailPath());

                // 更新时除了名称/地址/父目录，其他相关数据需要重置
                itemTemp.setCacheStatus(-1);
                itemTemp.setLocalSha256("");
                itemTemp.setLocalPath("");
                itemTemp.setThumbnailPath("");
                itemTemp.setCloudExist(true);
                // This writes the stored row, with its cache reset, not the incoming metadata.
                insertResult = DatabaseUtil.getInstance().updateFileModel(itemTemp);
            }
        }
        return insertResult;
    }

    public static boolean isContentChanged(CloudFileInfo itemTemp, CloudFileInfo fileItem) {
        // SHA-256 is preferred only when both the stored local hash and the cloud hash are
        // present; otherwise the content versions decide. Example: an empty local hash falls back
        // to versions "3" and "4", which gives true.
        boolean shaChanged = !TextUtils.isEmpty(itemTemp.getLocalSha256())
            && !TextUtils.isEmpty(fileItem.getFileSHA256());
        if (shaChanged) {
            return isValueChanged(itemTemp.getLocalSha256(), fileItem.getFileSHA256());
        }
        return isValueChanged(itemTemp.getContentVersion(), fileItem.getContentVersion());
    }

    public static int overwriteLocalFile(CloudFileInfo fileItem, ArrayList<CloudFileInfo> localModifyPaths,
       ArrayList<CloudFileInfo> localModifyPathsToDb, boolean fileChange, CloudFileInfo itemTemp, boolean tagChanged) {
        // Applies a cloud record over a clean stored row. The local-only fields are carried over,
        // exactly as in handleDirectoryUpdate.
        fileItem.setLocalId(itemTemp.getLocalId());
        fileItem.setFileParentLocalId(-1);
        fileItem.setDirCount(itemTemp.getDirCount());
        fileItem.setFileCount(itemTemp.getFileCount());
        fileItem.setDirty(itemTemp.isDirty());
        fileItem.setCacheStatus(itemTemp.getCacheStatus());
        fileItem.setTransferStatus(itemTemp.getTransferStatus());
        fileItem.setCachePath(itemTemp.getCachePath());
        fileItem.setLocalSha256(itemTemp.getLocalSha256());
        fileItem.setLocalPath(itemTemp.getLocalPath());
        fileItem.setThumbnailPath(itemTemp.getThumbnailPath());

        // contentVersion发生变化时，清空本地缓存信息
        if (tagChanged) {
            FilesLogger.i(TAG, "contentVersion changed");
            // A risk file's cache path is not queued, though its cached data is still reset below.
            if (!TextUtils.isEmpty(fileItem.getCachePath()) && !fileItem.isRiskFile()) {
                localModifyPathsToDb.add(fileItem);
            }
            if (!TextUtils.isEmpty(fileItem.getLocalPath())) {
                deleteLocalFile(fileItem.getLocalPath());
                localModifyPaths.add(fileItem);
            }

            deleteLocalFile(fileItem.getThumbnailPath());

            // 更新时除了名称/地址/父目录，其他相关数据需要重置
            fileItem.setCacheStatus(-1);
            fileItem.setLocalSha256("");
            fileItem.setLocalPath("");
            fileItem.setThumbnailPath("");
        }
        // fileChange is forwarded as isLocalChange, so only local-change updates count recycle
        // moves. The return value is the row count from updateFileModel.
        countRecycleTransition(fileItem, itemTemp, fileChange);
        return DatabaseUtil.getInstance().updateFileModel(fileItem);
    }

    /**
     * 删除本地缓存的文件
     *
     * @param path 文件的路径
     */
    public static void deleteLocalFile(String path) {
        // Empty paths and protected paths are ignored. Only an existing regular file is deleted,
        // never a directory. A failed delete is only logged.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (HiDiskCommonUtil.isProtectedPath(path)) {
            return;
        }
        java.io.File delFile = FileUtils.getFile(path);
        if (delFile.isFile() && delFile.exists() && !delFile.delete()) {
            FilesLogger.e(TAG, "deleteFile fail");
        }
    }

    public static boolean isValueChanged(String tag, String fileSHA256){
        // Reports a change only when both values are present and differ. Example: ("v1","v2")
        // gives true, ("v1","") gives false, and (null, null) gives false. A value missing on
        // either side therefore counts as unchanged.
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(fileSHA256)) {
            return !tag.equals(fileSHA256);
        }
        return false;
    }

    public static void renameOnConflictKeepRecycled(CloudFileInfo fileItem,
            ArrayList<CloudFileInfo> fileItemList, boolean local) {
        // Tests with hasConflictInDb, which keeps rows sharing the fileId, and renames with
        // keepRecycled true. The retries inside renameWithIndex always re-check with
        // isNameConflict. Returns silently for a null item, an empty parent or no conflict.
        if (fileItem == null || TextUtils.isEmpty(fileItem.getFileParent())
               || !hasConflictInDb(fileItem, fileItemList)) {
            return;
        }
        renameWithIndex(fileItem, fileItemList, 1, true);
        // The new name is written to the database only for local items. Folder names are also
        // registered with CloudUiUtil.
        if (local) {
            DatabaseUtil.getInstance().updateFile(fileItem);
        }
        if (fileItem.isCloudDirectory()) {
            CloudUiUtil.putName(fileItem);
        }
    }

    public static void renameOnConflict(CloudFileInfo fileItem,
            ArrayList<CloudFileInfo> fileItemList, boolean local) {
        // Same flow as renameOnConflictKeepRecycled, except that it tests with isNameConflict and
        // lets TaskExecutor3.truncate shorten over-long names.
        if (fileItem == null || TextUtils.isEmpty(fileItem.getFileParent())
                 || !isNameConflict(fileItem, fileItemList)) {
            return;
        }
        renameWithIndex(fileItem, fileItemList, 1, false);
        if (local) {
            DatabaseUtil.getInstance().updateFile(fileItem);
        }
        if (fileItem.isCloudDirectory()) {
            CloudUiUtil.putName(fileItem);
        }
    }

    public static void renameWithIndex(CloudFileInfo fileItem,
            ArrayList<CloudFileInfo> fileItemList, int index, boolean keepRecycled) {
        // Example: "a.txt" at index 1 becomes "a(1).txt". A "doc" with no dot becomes "doc(1)".
        // ".x" has its dot at index 0, so the whole name is the base and it becomes ".x(1)".
        final String oldName = fileItem.getFileName();
        String fileExtension = "";
        int dotIndex = oldName.lastIndexOf('.');
        String fileName = oldName;
        if (dotIndex > 0) {
            fileName = oldName.substring(0, dotIndex);
            fileExtension = oldName.substring(dotIndex);
        }
        if (index > 1) {
            // From index 2 on, the base is the text before the last "(" that the previous round
            // added. Example: "a(1).txt" keeps ".txt" as its extension and "a" as its base, giving
            // "a(2).txt".
            fileName = oldName.substring(0, oldName.lastIndexOf("("));
        }
        String newName =  fileName + "(" + index + ")" + fileExtension;
        String renameFlag = "(" + index + ")";
        int len = 250;
        // When TaskExecutor3 reports the name as too long, the front is cut so that base, marker
        // and extension fit 250 characters. Example: index 1 with ".txt" cuts the built name to
        // 243 characters and then appends "(1).txt".
        if (TaskExecutor3.isNameTooLong(newName)) {
            newName = (keepRecycled
                    ? newName.substring(0, len - renameFlag.length() - fileExtension.length())
                    : TaskExecutor3.truncate(newName, len - renameFlag.length() - fileExtension.length()))
                    + renameFlag + fileExtension;
        }

        // The name is set before the check, because isNameConflict reads it. Each further conflict
        // recurses with the next index until a free name is found.
        fileItem.setFileName(newName);
        if (isNameConflict(fileItem, fileItemList)) {
            renameWithIndex(fileItem, fileItemList, index + 1, keepRecycled);
        }
    }

    public static void setEnabled(boolean enabled) {
        ConflictChecker.enabled = enabled;
    }

    /**
     * 填充更新消息需要的属性
     *
     * @param cloudItem 本地文件信息
     * @param update 待填充的文件对象
     * @param cloudFileId 写入description的内容
     */
    public static void fillUpdateFile(CloudFileInfo cloudItem, File update,
            String cloudFileId) {
        // The local modifyTime string is parsed into the edited time, and the description carries
        // the given id.
        update.setDescription(cloudFileId).setEditedTime(new DateTime(cloudItem.getModifyTime()))
                .setRecycled(cloudItem.isRecycled());
        // A recycled time is sent only when the item is recycled and one is known; otherwise null
        // is sent.
        if (update.getRecycled()) {
            update.setRecycledTime(TextUtils.isEmpty(cloudItem.getRecycledTime()) ? null
                    : new DateTime(cloudItem.getRecycledTime()));
        } else {
            update.setRecycledTime(null);
        }

        // Properties are set only when the item has a srcPath. The path is kept only if it is
        // legal, free of invalid characters, and under 255 bytes in UTF-8; otherwise "" is sent.
        // Example: 100 three-byte characters make 300 bytes, so "" is sent. Java requires every
        // platform to support UTF-8, so the catch leaves the length at 0 only in theory.
        if (cloudItem.getSrcPath() != null) {
            Map<String, String> extraPropertyMap = new HashMap<>();
            long srcPathLength = 0;
            try {
                srcPathLength = cloudItem.getSrcPath().getBytes("UTF-8").length;
            } catch (UnsupportedEncodingException e) {
                FilesLogger.e(TAG, "setUpdateFile srcParentPath getBytes error: " + e.toString());
            }

            boolean srcPathOk = !CacheFileUtil.isIllegalPath(cloudItem.getSrcPath()) &&
                !TaskExecutor3.hasInvalidChar(cloudItem.getSrcPath())
                && srcPathLength < 255;

            if (srcPathOk) {
                extraPropertyMap.put("srcPath", cloudItem.getSrcPath());
            } else {
                FilesLogger.i(TAG, "setUpdateFile srcParentPath error, return fileName: "
                        + cloudItem.getFileName());
                extraPropertyMap.put("srcPath", "");
            }
            // This replaces the File's property map with the one-entry map built here.
            update.setProperties(extraPropertyMap);
        }
    }

    /**
     * 设置文件的父目录
     *
     * @param cloudItem 文件信息
     * @param requestBuilder 更新请求
     */
    public static void fillUpdateParent(File cloudItem, Drive.Files.Update requestBuilder) {
        // Moves the file under its first parent folder and removes it from "default". With no
        // parents, the request is left unchanged.
        if (cloudItem.getParentFolder() == null || cloudItem.getParentFolder().size() <= 0) {
            return;
        }
        requestBuilder.setAddParentFolder(cloudItem.getParentFolder().get(0));
        requestBuilder.setRemoveParentFolder("default");
    }

    /**
     * Same as fillUpdateParent, for the expanded Drive model and request types.
     */
    public static void fillUpdateParentExpand(FileExpand cloudItem, DriveExpand.FilesExpand.Update requestBuilder) {
        if (cloudItem.getParentFolder() == null || cloudItem.getParentFolder().size() <= 0) {
            return;
        }
        requestBuilder.setAddParentFolder(cloudItem.getParentFolder().get(0));
        requestBuilder.setRemoveParentFolder("default");
    }

    /**
     * The same 409 / "4090" match as isConflictError(JsonError), applied to raw JSON error text.
     */
    public static boolean isConflictError(String jsonError) {
        return (CloudUtil.isErrorCodeMatchString(409, "4090", jsonError));
    }

    /**
     * The same 409 / "4090" match, applied to an exception.
     */
    public static boolean isConflictException(Exception e) {
        return CloudUtil.matchesHttpErrorCode(409, "4090", e);
    }

    /**
     * Matches HTTP 403 with service code "4932" on an exception. isForbiddenError applies the same
     * test to a parsed JsonError.
     */
    public static boolean isForbiddenException(Exception e) {
        return CloudUtil.matchesHttpErrorCode(403, "4932", e);
    }

    public static boolean isForbiddenError(JsonError error) {
        return (CloudUtil.matchesJsonErrorCode(403, "4932", error));
    }

    /**
     * Records a finished upload. Database work runs while holding lock; the search callback and
     * notifications run after it is released. If the local row is gone, only refreshUploadItemUI is
     * called.
     */
    public static void finishUpload(FileUploadInfo uploadItem, FileExpand modelFile, String errorString) {
        boolean needDeal = false;
        synchronized (lock) {
            FilesLogger.i(TAG, "updateForUploadFinish");
            // Every row already carrying the uploaded fileId is loaded before the upload's own row
            // is fetched by local id.
            String fileId = getFileIdFromExpand(modelFile);
            ArrayList<CloudFileInfo> tempList = DatabaseUtil.getInstance().queryFileModelsByFileId(fileId);
            CloudFileInfo tempOption = DatabaseUtil.getInstance().queryFile(
                    Integer.toString(uploadItem.getLocalId()), false);
            if (tempOption == null) {
                FilesLogger.w(TAG, "procUploadFinish local id is null");
                UploadManager.getInstance().refreshUploadItemUI(uploadItem.getGroupId(), uploadItem.getTaskId(), uploadItem);
                return;
            }
            // Treated as an update only when the upload item says so and the local row already has
            // a fileId; everything else follows the new-upload path.
            boolean isUpdateUpload = (uploadItem.isUpdate() && !TextUtils.isEmpty(tempOption.getFileId()));
            if (!isUpdateUpload) {
                FilesLogger.i(TAG, "new upload return. fileName: " + tempOption.getFileName() + ", fileId: "
                    + fileId);
                // New upload: other rows that already carry the same fileId are deleted, and
                // needDeal asks for a cloud disk UI refresh after the lock is released. The fileId
                // is then stamped on both the row and the upload item.
                if (!AppUtils.isCollectionEmpty(tempList)) {
                    tempList.removeIf(item -> item.getLocalId() == uploadItem.getLocalId());
                    if (tempList.size() > 0) {
                        FilesLogger.w(TAG, "updateForUploadFinish file id not null when upload finish,"
                            + "need deal");
                        needDeal = true;
                        ArrayList<CloudFileInfo> dealList = new ArrayList<>(tempList);
                        DatabaseUtil.getInstance().deleteFiles(dealList, true);
                    }
                }
                tempOption.setFileId(fileId);
                uploadItem.setFileId(fileId);
                tempOption.setDirty(false);
            } else {
                FilesLogger.d(TAG, "updateForUploadFinish after update file : " + tempOption.getFileName());
                // Update upload: when more than one row has the fileId, every row except the
                // upload's own local id is deleted. Example: rows 5 and 8 while uploading row 5
                // means row 8 is deleted.
                if (tempList.size() > 1) {
                    FilesLogger.i(TAG, "update upload need deal : " + modelFile.getFileName());
                    needDeal = true;
                    int item = uploadItem.getLocalId();
                    ArrayList<CloudFileInfo> deleteList = new ArrayList<>();
                    for (CloudFileInfo itemTemp : tempList) {
                        if (itemTemp.getLocalId() != item) {
                            FilesLogger.d(TAG, "more than one fileId,delete \uff1a" + itemTemp.getFileName());
                            deleteList.add(itemTemp);
                        }
                    }
                    DatabaseUtil.getInstance().deleteFiles(deleteList, true);
                }
                // The dirty flag is cleared only as updateDirtyStatus decides, by matching the
                // cached file against the uploaded size and SHA-256.
                updateDirtyStatus(tempOption, modelFile);
                FilesLogger.d(TAG, "update upload return : " + modelFile.getFileName());
            }
            // An existing parent is kept. The size comes from the upload item, while the versions,
            // name and SHA-256 come from the server response.
            fillParentFromExpand(tempOption, modelFile);
            tempOption.setFileName(modelFile.getFileName());
            tempOption.initStatus();
            tempOption.setFileSHA256(modelFile.getSha256());
            tempOption.setCloudExist(true);

            tempOption.setCloudVersion(modelFile.getVersion());
            tempOption.setContentVersion(modelFile.getContentVersion());
            tempOption.setFileSize(uploadItem.getFileSize());
            tempOption.setDirectlyRecycled(modelFile.getDirectlyRecycled() == null ? false
                    : modelFile.getDirectlyRecycled().booleanValue());
            tempOption.setRecycled(modelFile.getRecycled() == null ? false : modelFile.getRecycled().booleanValue());

            Object md5 = modelFile.get("md5");
            if (md5 instanceof String) {
                tempOption.setFileMD5((String) md5);
            }

            // The upload item receives the same server values, and refreshSearchUI passes them on
            // after the lock is released.
            uploadItem.setCloudVersion(modelFile.getVersion().longValue());
            uploadItem.setContentVersion(modelFile.getContentVersion());
            uploadItem.setFileSHA256(modelFile.getSha256());
            uploadItem.setFileName(modelFile.getFileName());
            uploadItem.setFileMD5((String) md5);
            Thumbnail[] thumbnails = uploadItem.getThumbnails();
            int fileCategory = tempOption.getFileCategory();
            // The thumbnail path is set to "4044" only when the upload produced no thumbnails and
            // the category is 1 or 5.
            boolean refreshThumb = (thumbnails == null || thumbnails.length == 0)
                && (fileCategory == 1 || fileCategory == 5);
            if (refreshThumb) {
                tempOption.setThumbnailPath("4044");
            }
            DatabaseUtil.getInstance().updateUploadFile(tempOption);

            // The search index is updated only for a row that has a fileId.
            if (!TextUtils.isEmpty(tempOption.getFileId())) {
                CloudUtil.changeIndexByFile(tempOption, "searchSDK UploadFinish");
            }
        }
        refreshSearchUI(uploadItem);
        UploadManager.getInstance().refreshUploadItemUI(uploadItem.getGroupId(), uploadItem.getTaskId(), uploadItem);
        LocalFileManager.getInstance().notifyChanged("upload");
        // needDeal is true only when duplicate rows were deleted above.
        if (needDeal) {
            UploadManager.getInstance().refreshCloudDiskUIFor(uploadItem.getGroupId(), uploadItem.getTaskId());
        }
    }

    /*
     * 本端新建文件上传成功后的收尾
     *
     * @param insertFinishItem 新建上传的文件信息
     * @param modelFile 上传后返回的云编目信息
     * @param reportData 打点数据
     */
    public static void insertForUploadFinish(CloudFileInfo insertFinishItem, FileExpand modelFile,
            LinkedHashMap<String,String> reportData) {
        Uri uri = null;
        String fileId = null;
        // Runs outside the lock. An exception is logged into reportData under
        // "build_file_model_exception", and the method then continues with whatever fields were
        // already set; fileId stays null if its extraction failed.
        try {
            fileId = getFileIdFromExpand(modelFile);
            insertFinishItem.setFileId(fileId);
            insertFinishItem.setFileName(modelFile.getFileName());
            insertFinishItem.setDirty(false);
            insertFinishItem.initStatus();
            insertFinishItem.setFileSHA256(modelFile.getSha256());
            insertFinishItem.setCloudExist(true);
            insertFinishItem.setCloudVersion(modelFile.getVersion());
            insertFinishItem.setContentVersion(modelFile.getContentVersion());

            Long fileSize = modelFile.getSize();
            if (fileSize != null) {
                insertFinishItem.setFileSize(fileSize);
            }
            insertFinishItem.setDirectlyRecycled(modelFile.getDirectlyRecycled() == null ? false
                    : modelFile.getDirectlyRecycled().booleanValue());
            insertFinishItem.setRecycled(modelFile.getRecycled() == null ? false
                    : modelFile.getRecycled().booleanValue());

            Object md5 = modelFile.get("md5");
            if (md5 instanceof String) {
                insertFinishItem.setFileMD5((String) md5);
            }

            // When the account needs device info, the item is tagged with the device type and
            // operationType 1. That is the value updateCloudFileData later treats as an add
            // message for an existing row.
            if (AccountManager4.getInstance().needFillDevice()) {
                insertFinishItem.setDeviceCategory(HiDiskCommonUtil.isPad() ? "pad" : "phone");
                insertFinishItem.setOperationType(1);
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "create doc insertForUploadFinish build fileModel error: " + e.toString());
            reportData.put("build_file_model_exception", e.toString());
        }

        synchronized (lock) {
            // Under the lock, the first existing row with this fileId lends its local id and
            // nothing is inserted; only when there is no such row is a new one inserted. A
            // database exception is recorded under "insert_db_exception".
            try {
                FilesLogger.i(TAG, "create doc insertForUploadFinish start");
                ArrayList<CloudFileInfo> tempList = DatabaseUtil.getInstance().queryFileModelsByFileId(fileId);
                if (tempList != null && !tempList.isEmpty()) {
                    insertFinishItem.setLocalId(tempList.get(0).getLocalId());
                } else {
                    uri = DatabaseUtil.getInstance().insertFile(insertFinishItem);
                    FilesLogger.i(TAG, "create doc insertForUploadFinish insert end uri is null: " + (uri == null));
                }

                FilesLogger.i(TAG, "create doc insertForUploadFinish end");
            } catch (Exception e) {
                FilesLogger.e(TAG, "create doc insertForUploadFinish insert database error: " + e.toString());
                reportData.put("insert_db_exception", e.toString());
            }
        }

        if (!TextUtils.isEmpty(insertFinishItem.getFileId())) {
            CloudUtil.changeIndexByFile(insertFinishItem, "searchSDK insertForUploadFinish");
        }

        // Only an inserted row yields a Uri. Its last path segment is parsed as the local id, so a
        // Uri ending in "/42" gives 42. A Uri with no "/" or ending in "/" is skipped.
        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            String uriStr = uri.toString();
            int index = uriStr.lastIndexOf("/");
            if (index != -1 && index < uriStr.length() - 1) {
                String localId = uriStr.substring(index + 1);
                int localIdInt = NumberParser.parseInt(localId);
                insertFinishItem.setLocalId(localIdInt);
                FilesLogger.i(TAG, "create doc insertForUploadFinish localId: " + localIdInt);
                reportData.put("local_id", String.valueOf(localIdInt));
            }
        }
    }

    public static void resetInsertChangedCount() {
        insertChangedCount = 0;
    }

    /**
     * Clears five counters. insertChangedCount and the two push-recycle counters keep their
     * values.
     */
    public static void resetCounters() {
        updateCount = 0;
        invalidCount = 0;
        abandonCount = 0;
        discardCount = 0;
        insertCount = 0;
    }

    /*
     * 父目录为空时，根据云端返回的信息填充父目录
     *
     * @param itemTemp 本地文件信息
     * @param modelFile 上传后返回的云编目信息
     */
    public static void fillParentFromExpand(CloudFileInfo itemTemp, FileExpand modelFile) {
        // A parent that is already set is never overwritten, and only the first parent folder from
        // the response is used.
        if (!TextUtils.isEmpty(itemTemp.getFileParent())) {
            return;
        }
        if (modelFile.getParentFolder() != null && modelFile.getParentFolder().size() > 0) {
            itemTemp.setFileParent(modelFile.getParentFolder().get(0));
        }
    }

    /*
     * 上传完成更新cloudfileitem的脏文件属性
     *
     * @param itemTemp cloudfileitem
     * @param cloudFileModel 上传后返回的云编目信息
     */
    public static void updateDirtyStatus(CloudFileInfo itemTemp, FileExpand cloudFileModel) {
        try {
            // Dirty is cleared when there is no cache path, the file is missing, size and SHA-256
            // both match, or any exception occurs. It is left unchanged only when an existing file
            // differs. Example: a 10-byte cache against a cloud size of 12 keeps dirty without
            // hashing, because && stops at the size test.
            String sourcePath = itemTemp.getCachePath();
            if (TextUtils.isEmpty(sourcePath)) {
                FilesLogger.w(TAG, "cache path is null,update file not dirty");
                itemTemp.setDirty(false);
                return;
            }

            java.io.File file = FileUtils.getFile(sourcePath);
            if (!file.exists()) {
                FilesLogger.w(TAG, "file not exist,update file not dirty");
                itemTemp.setDirty(false);
                return;
            }

            if (file.length() == cloudFileModel.getSize().longValue()
                    && cloudFileModel.getSha256().equals(HashFile.getMd5AndSha256(file).getSha256())) {
                FilesLogger.i(TAG, "update file not dirty");
                itemTemp.setDirty(false);
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "dealUpdateStatus error:" + e.toString());
            itemTemp.setDirty(false);
        }
    }

    /*
     * 回调信息，搜索页使用
     *
     * @param uploadItem UploadItem
     */
    public static void refreshSearchUI(FileUploadInfo uploadItem) {
        if (uploadItem == null) {
            FilesLogger.i(TAG, "refreshSearchUI uploadItem is null!");
            return;
        }

        UploadCallback uploadCallback = uploadItem.getProgressCallback();
        if (uploadCallback == null) {
            FilesLogger.i(TAG, "refreshSearchUI uploadCallback is null!");
            return;
        }
        // The listener comes from the static UploadCallback.getProgressListener(), not from this
        // upload's callback; the callback only supplies the cancelled flag.
        UploadProgressListener uploadProgressListener = UploadCallback.getProgressListener();
        // Nothing is sent once the upload's callback reports that it stopped. The bean copies the
        // upload item's values, which finishUpload fills in before calling this.
        boolean isCancelled = uploadCallback.isStopped();
        if (uploadProgressListener != null && !isCancelled) {
            UploadItemBean itemBean = new UploadItemBean();
            itemBean.setLocalId(uploadItem.getLocalId());
            itemBean.setContentVersion(uploadItem.getContentVersion());
            itemBean.setCloudVersion(uploadItem.getCloudVersion());
            itemBean.setFileMD5(uploadItem.getFileMD5());
            itemBean.setFileSHA256(uploadItem.getFileSHA256());
            itemBean.setFileName(uploadItem.getFileName());
            itemBean.setFileSize(uploadItem.getFileSize());
            itemBean.setFileId(uploadItem.getFileId());
            itemBean.setUploadStatus(uploadItem.getUploadStatus());
            itemBean.setUploadTime(uploadItem.getUploadTime());
            uploadProgressListener.onUploadFinish(itemBean);
        }
    }

    public static void reportUploadSuccess(int count) {
        // Sends the same count to both analytics channels under event id 741.
        LinkedHashMap<String, String> reportData = new LinkedHashMap<>();
        reportData.put("operation_success_count", String.valueOf(count));
        AppUtils.reportHiAnalyticsEvent(741, reportData);
        UBAAnalyze.onEvent("PVF", String.valueOf(741),
            "1", "8", reportData);
    }

    public static boolean hasConflictInDb(
            CloudFileInfo fileItem, ArrayList<CloudFileInfo> itemsTemp) {
        // Same database query as isNameConflict, but rows sharing the fileId are kept, and the
        // list check is hasSameNameInList.
        ArrayList<CloudFileInfo> itemTemps = DatabaseUtil.getInstance()
                .queryFilesInDefaultDir("fileParent = ? and fileName = ? and _id != ? and isRecycled = ?",
                        new String[]{fileItem.getFileParent(), fileItem.getFileName(),
                                String.valueOf(fileItem.getLocalId()), String.valueOf(fileItem.isRecycled() ? 0 : 1)},
                        false);

        return !itemTemps.isEmpty() || hasSameNameInList(fileItem, itemsTemp);
    }

    /**
     * 父目录fileId为空时，根据父目录的本地id补齐
     *
     * @param fileItem 文件信息
     */
    public static void checkFileParent(CloudFileInfo fileItem) {
        // The parent row is fetched by its local id as a string. If it has no fileId, the item's
        // parent stays empty and the failure is only logged.
        if (TextUtils.isEmpty(fileItem.getFileParent())) {
            CloudFileInfo parentItem = DatabaseUtil.getInstance().queryFile(
                    String.valueOf(fileItem.getFileParentLocalId()), false);
            if (parentItem != null && !TextUtils.isEmpty(parentItem.getFileId())) {
                fileItem.setFileParent(parentItem.getFileId());
            } else {
                FilesLogger.e(TAG, "checkFileParent fail, parent is invalid");
            }
        }
    }

    public static void checkLogin(String cloudPath) throws CloudException {
        // Throws CloudException code 1 carrying the cloud path when the account is not logged in.
        boolean status = AccountManager2.getInstance().isLogin();
        if (!status) {
            FilesLogger.i(TAG, "cloud drive not login");
            throw new CloudException(1, "cloud drive not login",
                    cloudPath);
        }
    }

    /**
     * 收集变更文件及其所有父目录的id
     *
     * @param changedModelSet 变更文件的id集合
     * @param parentChildMap 父目录id到变更文件id的映射，可为null
     * @return 变更文件及其父目录的id集合
     */
    public static HashSet<String> collectChangedParents(HashSet<String> changedModelSet,
            HashMap<String, List<String>> parentChildMap) {
        HashSet<String> changedParentSet = new HashSet<>();
        FilesLogger.i(TAG, "parent set in self changedModelSet size: " + changedModelSet.size());
        for (String fileId : changedModelSet) {
            if (TextUtils.isEmpty(fileId)) {
                continue;
            }
            // Each id from CloudUiUtil.queryPathIds is added, along with the changed id itself.
            // Example: if the path ids for F are [R, A], the result is {R, A, F} and the map gains
            // R→[F] and A→[F].
            for (String parentId : CloudUiUtil.queryPathIds(fileId, -1)) {
                changedParentSet.add(parentId);
                if (parentChildMap != null) {
                    parentChildMap.computeIfAbsent(parentId, key -> new ArrayList<>()).add(fileId);
                }
            }
            changedParentSet.add(fileId);
        }
        FilesLogger.i(TAG, "parent set in self changedParentSet size: " + changedParentSet.size());
        return changedParentSet;
    }

    /**
     * 收集删除失败文件的所有父目录id
     *
     * @param deleteFailedList 删除失败的文件列表
     * @return 父目录id集合
     */
    public static HashSet<String> collectDeleteFailedParents(ArrayList<CloudFileInfo> deleteFailedList) {
        HashSet<String> parentSet = new HashSet<>();
        FilesLogger.i(TAG, "parent set in deleteFailedList size: " + deleteFailedList.size());
        // Unlike collectChangedParents, the items' own ids are not added. Null items and items
        // without a fileId are skipped.
        for (CloudFileInfo item : deleteFailedList) {
            if (item == null || TextUtils.isEmpty(item.getFileId())) {
                continue;
            }
            parentSet.addAll(CloudUiUtil.queryPathIds(item.getFileId(), -1));
        }
        FilesLogger.i(TAG, "parent set in deleteFailedList size: " + parentSet.size());
        return parentSet;
    }

    public static boolean isNetDiskFragment(FragmentHost fragmentRouter) {
        try {
            // The checks run in order: top activity missing, disk activity, no router, router
            // active, then split-mode fragments of the file manager activity. Any exception gives
            // false.
            Activity cloudDiskActivity = ActivityCallbacks.getTopActivity();
            if (cloudDiskActivity == null) {
                FilesLogger.w(TAG, "activity null");
                return false;
            }
            if (cloudDiskActivity instanceof CloudDiskActivity) {
                FilesLogger.i(TAG, "in net disk");
                return true;
            }
            if (fragmentRouter == null) {
                FilesLogger.w(TAG, "fileManagerRouter null");
                return false;
            }
            if (fragmentRouter.isActive()) {
                FilesLogger.i(TAG, "in recent delete");
                return true;
            }
            if ("com.huawei.hidisk.filemanager.FileManager"
                    .equals(cloudDiskActivity.getClass().getName())) {
                FragmentProxy fragmentProxy = null;
                // The proxy is fetched only when isSplitMode returns true; otherwise
                // isProxyShowing receives null.
                if (fragmentRouter.isSplitMode(cloudDiskActivity)) {
                    fragmentProxy = fragmentRouter.getActivityProxy(cloudDiskActivity);
                }
                // In split mode, the cloud disk proxy's current fragment decides whether the user
                // is inside the net disk list.
                if (fragmentProxy instanceof CloudDiskFragmentProxy) {
                    Fragment currentFragment = ((CloudDiskFragmentProxy) fragmentProxy).getCurrentFragment();
                    if (currentFragment instanceof MyNetDiskListFragment
                            || currentFragment instanceof CloudDiskFragment) {
                        FilesLogger.i(TAG, "in net disk split");
                        return true;
                    }
                }
                if (fragmentRouter.isProxyShowing(fragmentProxy)) {
                    FilesLogger.i(TAG, "in recent delete split");
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            FilesLogger.e(TAG, "isNetDiskFragment error: " + e.toString());
            return false;
        }
    }

    /**
     * 跳转到工具市场
     *
     * @param openWay 打开方式
     * @param targetUrl 目标URL
     * @param fileId 文件ID
     * @param dir 目录
     */
    public static void jumpToMarket(String openWay, String targetUrl, String fileId,
       String dir) {
        // The fileId becomes the "ids" parameter and dir becomes "folderId". Quick apps receive
        // the built URL, and every other way goes through buildMarketIntent. A missing target
        // activity shows the low-version toast; any other error is only logged.
        final Context context = AppContext2.getContext();
        if (context == null) {
            FilesLogger.i(TAG, "jumpToMarketTool context is null");
            return;
        }
        if (TextUtils.isEmpty(openWay) || TextUtils.isEmpty(targetUrl)) {
            FilesLogger.i(TAG, "jumpToMarketTool appType or openUrl is empty");
            return;
        }
        if ("quick".equals(openWay)) {
            String quickUrl = buildMarketUrl(targetUrl, fileId, dir);
            QuickAppLauncher.getInstance(context).launch(quickUrl);
            return;
        }

        try {
            Intent intent = buildMarketIntent(context, openWay, targetUrl, fileId, dir);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FilesLogger.e(TAG, "jumpToMarketTool activity not found" + e.getMessage());
            ToastHelper.show(context, R.string.low_version_prompt, 0);
        } catch (Exception e) {
            FilesLogger.e(TAG, "jumpToMarketTool error" + e.getMessage());
        }
    }

    public static LoginFragment showLoginFragment(Activity activity, int layoutId,
            String packageName, View buttonLayout, ActionBar actionBar, String title) {
        // Returns null in unlogin mode or without an activity.
        if (CloudConfig.isUnloginMode()) {
            FilesLogger.w(TAG, "isShowLoginFragment unlogin");
            return null;
        }
        if (activity == null) {
            FilesLogger.w(TAG, "isShowLoginFragment activity is null");
            return null;
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // An existing LoginFragment under the tag is reused. Otherwise a new one is added to the
        // container and committed.
        Fragment fragment = fragmentManager.findFragmentByTag(packageName);
        LoginFragment fg = null;
        if (fragment != null && fragment instanceof LoginFragment) {
            fg = (LoginFragment)fragment;
            fg.setLoginTag(packageName);
        } else {
            fg = new LoginFragment();
            fg.setLoginTag(packageName);
            transaction.add(layoutId, fg, packageName);
            transaction.commit();
        }
        // The fragment is returned only when the container view is found. Otherwise null is
        // returned, even though a new fragment may already have been committed.
        FrameLayout view = (FrameLayout) ViewUtils3.findView(activity, layoutId);
        if (!CloudConfig.isUnloginMode() && view != null) {
            if (buttonLayout != null) {
                buttonLayout.setVisibility(View.INVISIBLE);
            }
            view.setVisibility(View.VISIBLE);
            if (actionBar != null) {
                actionBar.setTitle(title);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.show();
            }
            FilesLogger.i(TAG, "isShowLoginFragment start show login fragment, tag = " + packageName);
            return fg;
        }
        FilesLogger.w(TAG, "isShowLoginFragment can not show login fragment, tag = " + packageName);
        return null;
    }

    public static String buildMarketUrl(String targetUrl, String action, String id) {
        // Example: "base" with ids 7 and folder 9 gives "base?ids=7&folderId=9&action=open", while
        // "base?a=1" gives "base?a=1&ids=7&folderId=9&action=open".
        StringBuilder url = new StringBuilder();
        if (targetUrl.contains("?")) {
            url.append(targetUrl).append("&ids=").append(action);
        } else {
            url.append(targetUrl).append("?ids=").append(action);
        }
        url.append("&folderId=").append(id).append("&action=").append("open");
        return url.toString();
    }

    public static Intent buildMarketIntent(Context context, String openWay, String targetUrl,
            String action, String id) {
        Intent intent = null;
        // "web" opens the built URL in the in-app web view with JavaScript enabled. "deeplink"
        // views targetUrl as is, with no ids added; clearing the component and selector leaves
        // Android to resolve the intent from the URI alone. Any other way returns null.
        if ("web".equals(openWay)) {
            intent = new Intent(context, ExternalWebViewActivity.class);
            intent.putExtra("url", buildMarketUrl(targetUrl, action, id));
            intent.putExtra("isEnableJs", true);
            intent.addFlags(268435456);
        } else if ("deeplink".equals(openWay)) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(targetUrl));
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setFlags(268435456);
            intent.setComponent(null);
            intent.setSelector(null);
        }
        return intent;
    }

    public static boolean handleRiskFileError(Exception exception, String fileId) {
        // Only HTTP 403 with service code "4944" flags the row as a risk file and returns true;
        // any other error leaves the database untouched.
        boolean errorCode = CloudUtil.matchesHttpErrorCode(403, "4944", exception);
        if (errorCode) {
            setRiskFile(fileId, true);
            return true;
        }
        return false;
    }

    public static void setRiskFile(String fileId, boolean isRiskFile) {
        ContentValues values = new ContentValues();
        // The row is selected by fileId, and the Boolean is stored through ContentValues as is.
        values.put("isRiskFile", (isRiskFile));
        DatabaseUtil.getInstance().updateByFileId(fileId, values);
    }

    public static String getFileIdFromExpand(FileExpand modelFile) {
        // getId is used when it is present. Otherwise the generic "fileId" field is used with any
        // "id:" prefix removed, so "id:abc" becomes "abc". The prefix is removed only on this
        // fallback path.
        String fileId = modelFile.getId();
        if (TextUtils.isEmpty(fileId)) {
            Object idObj = modelFile.get("fileId");
            if (idObj instanceof String) {
                fileId = (String)idObj;
            }
            if (!TextUtils.isEmpty(fileId) && fileId.startsWith("id:")) {
                fileId = fileId.substring("id:".length());
            }
        }
        return fileId;
    }

    public static HashSet<String> collectParentSet(HashSet<String> changedModelSet,
            HashMap<String, List<String>> parentChildMap) {
        // Delegates unchanged to collectChangedParents.
        return collectChangedParents(changedModelSet, parentChildMap);
    }

    public static Uri insertFile(CloudFileInfo fileItem) {
        // Delegates to insertIfAbsent, so it returns null when a row with the fileId already
        // exists.
        return insertIfAbsent(fileItem);
    }

    public static void fillRecycleFile(CloudFileInfo cloudItem, File update, String cloudFileId) {
        // Delegates unchanged to fillUpdateFile.
        fillUpdateFile(cloudItem, update, cloudFileId);
    }

    public static void fillFileParent(CloudFileInfo fileItem) {
        // Delegates unchanged to checkFileParent.
        checkFileParent(fileItem);
    }

    public static void prepareUpdate(File cloudItem, Drive.Files.Update requestBuilder) {
        // Delegates unchanged to fillUpdateParent.
        fillUpdateParent(cloudItem, requestBuilder);
    }

    public static void copyCloudAttributes(File file, CloudFileInfo item) {
        // Delegates unchanged to applyFileAttributes.
        applyFileAttributes(file, item);
    }

    /** HTTP 409 with the service code "4090": a file of that name already exists. */
    public static boolean isConflictError(JsonError error) {
        return CloudUtil.matchesJsonErrorCode(409, "4090", error);
    }

    public static boolean isNameConflict(Exception e) {
        // Same test as isConflictException; it does not look at the database as the CloudFileInfo
        // overload does.
        return isConflictException(e);
    }

    public static boolean isContentChanged(String localVersion, String cloudVersion) {
        // Delegates to isValueChanged, so missing values count as unchanged.
        return isValueChanged(localVersion, cloudVersion);
    }
}
