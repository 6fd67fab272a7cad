/*
 * Keeps the upload table behind a content provider in step with upload tasks through one shared
 * instance. Each public method turns its arguments into a Message whose what code selects the
 * operation: 0 update, 1 delete, 2 insert, 3 delete by local ids. These messages go to
 * messageProcessor. Its callback maps each code to a static dispatch method, which calls the
 * matching do* method, and only the do* methods touch the ContentResolver. getAllItems and
 * readItem are the exception: they query the provider directly on the calling thread.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Message;

import com.huawei.android.hicloud.cs.bean.Thumbnail;
import com.huawei.cloud.base.util.DateTime;
import com.huawei.cloud.base.util.StringUtils;
import com.huawei.cloud.services.drive.model.File;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * 
 * The processor for database operation of uploading file. this class is a singleton.
 * 
 */
public class UploadDbProcessor {

    /**
     * Created lazily by getInstance; no other code in this class assigns it.
     */
    public static UploadDbProcessor instance = null;

    /**
     * Every request passes through this sender; the codes handled in handleMessage must match the
     * what values the public methods give to Message.obtain.
     */
    public RequestSender messageProcessor = new RequestSender(new RequestSender.Callback() {

        @Override
        public void onError(Exception error) {

        }

        @Override
        public boolean handleMessage(Message msg) {
            // handleMessage returns false in every case, null messages included; unknown codes are
            // ignored.
            if (msg == null) {
                return false;
            }
            switch (msg.what) {
                case 0:
                    dispatchUpdate(UploadDbProcessor.this, msg);
                    break;
                case 1:
                    dispatchDelete(UploadDbProcessor.this, msg);
                    break;
                case 2:
                    dispatchInsert(UploadDbProcessor.this, msg);
                    break;
                case 3:
                    dispatchDeleteByLocalIds(UploadDbProcessor.this, msg);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * UploadDbProcessor
     *
     * @return UploadDbProcessor
     */
    public static synchronized UploadDbProcessor getInstance() {
        // getInstance is synchronized, so two first calls running together cannot create two
        // instances.
        if (instance == null) {
            instance = new UploadDbProcessor();
        }
        return instance;
    }

    /**
     * delete all data
     */
    public void deleteAll() {
        // The DbRequest has no values, selection or arguments. A null selection means no where
        // clause, so the provider delete covers the whole upload table.
        Message msg = Message.obtain(null, 1, new DbRequest(null, null, null));
        messageProcessor.sendRequestMessage(msg);
    }

    /**
     * delete data by LocalId
     * 
     * @param localId item id
     */
    public void deleteByLocalId(int localId) {
        StringBuilder selectionBuilder = new StringBuilder();
        // The id is bound through selectionArgs rather than joined into the SQL text; the same
        // pattern is used by every selection built in this class.
        selectionBuilder.append("localId = ? ");

        String[] selectionArgs = {String.valueOf(localId)};
        Message msg =
                Message.obtain(null, 1,
                        new DbRequest(null, selectionBuilder.toString(), selectionArgs));
        messageProcessor.sendRequestMessage(msg);
    }

    /**
     * delete data by LocalIds
     *
     * @param localIds item localIds
     */
    public void deleteByLocalIds(ArrayList<Integer> localIds) {
        // The list is put in the message as it is, not copied, and each element is deleted on its
        // own by doDeleteByLocalIds.
        Message msg = Message.obtain(null, 3, localIds);
        messageProcessor.sendRequestMessage(msg);
    }

    /**
     * 
     * delete which item from database.
     * @param item FileUploadInfo
     * 
     */
    public void deleteItem(FileUploadInfo item) {
        // A null item is ignored. Otherwise the row is matched by its _id column (item.id), not by
        // localId.
        if (null == item) {
            return;
        }
        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("_id = ? ");

        String[] selectionArgs = {String.valueOf(item.id)};
        Message msg =
                Message.obtain(null, 1,
                        new DbRequest(null, selectionBuilder.toString(), selectionArgs));
        messageProcessor.sendRequestMessage(msg);
    }

    /**
     * delete uploaded data
     */
    public void deleteUploadedItems() {
        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("uploadStatus = ? ");

        // Matches rows whose uploadStatus equals 5, passed as the string "5".
        String[] selectionArgs = {String.valueOf(5)};
        Message msg =
                Message.obtain(null, 1,
                        new DbRequest(null, selectionBuilder.toString(), selectionArgs));
        messageProcessor.sendRequestMessage(msg);
    }

    /**
     * Handles code 1. A null obj is skipped; any exception, including a failed cast to DbRequest,
     * is logged and swallowed, so the caller sees no failure.
     */
    public final void doDeleteItem(Message message) {
        try {
            DbRequest requestInfo = (DbRequest) message.obj;
            if (null != requestInfo) {
                AppContext2.getContext().getContentResolver().delete(UploadItemColumns.CONTENT_URI, requestInfo.getSelection(),
                        requestInfo.getSelectionArgs());
            }
        } catch (Exception e) {
            FilesLogger.logError("UploadDBProcessor", "doDeleteItem error: " + e.getMessage());
        }
    }

    public final void doDeleteByLocalIds(Message message) {
        Object idList = message.obj;
        // An obj that is not an ArrayList is ignored. Null elements are skipped, and each id gets
        // its own delete call, so one failing id is logged and the rest are still deleted.
        if (idList instanceof ArrayList<?>) {
            Iterator<?> localIds = ((ArrayList<?>) idList).iterator();
            ContentResolver contentResolver = AppContext2.getContext().getContentResolver();
            while (localIds.hasNext()) {
                Integer localId = (Integer)localIds.next();
                if (null == localId) {
                    continue;
                }

                try {
                    StringBuilder selectionBuilder = new StringBuilder();
                    selectionBuilder.append("localId = ? ");
                    String[] selectionArgs = {String.valueOf(localId)};
                    contentResolver.delete(UploadItemColumns.CONTENT_URI, selectionBuilder.toString(),
                            selectionArgs);
                } catch (RuntimeException exception) {
                    FilesLogger.logError("UploadDBProcessor",
                            "deleteDataByLocalId runtime error: " + exception.toString());
                } catch (Exception exception) {
                    FilesLogger.logError("UploadDBProcessor",
                            "deleteDataByLocalId error: " + exception.toString());
                }
            }
        }
    }

    /**
     * Handles code 2 with no exception handling. The local id sent in the refresh broadcast is
     * read from the item after insertAndGetLocalId has run.
     */
    public final void doInsertItem(Message message) {
        CloudFileInfo item = (CloudFileInfo) message.obj;
        if (null != item) {
            CloudDiskUtil.insertAndGetLocalId(item);
            CloudUtil.sendRefreshBroadcast(item.getFileId(), item.getLocalId());
        }
    }

    /**
     * Handles code 0: applies the request's values to the rows matched by its selection; errors
     * are logged and swallowed.
     */
    public final void doUpdateItem(Message message) {
        try {
            DbRequest requestInfo = (DbRequest) message.obj;
            if (null != requestInfo) {
                AppContext2.getContext().getContentResolver().update(UploadItemColumns.CONTENT_URI,
                        requestInfo.getValues(), requestInfo.getSelection(), requestInfo.getSelectionArgs());
            }
        } catch (Exception e) {
            FilesLogger.logError("UploadDBProcessor", "doUpdateItem error: " + e.getMessage());
        }
    }

    /**
     * 
     * read all items from database.
     * @return Map<Integer, FileUploadInfo>
     * 
     */
    public HashMap<Integer, FileUploadInfo> getAllItems() {
        // Keyed by local id. Rows come back sorted by _id, so when two rows share a local id the
        // later one wins: with _id 3 and _id 9 both holding local id 7, the entry for 7 is the _id
        // 9 row.
        HashMap<Integer, FileUploadInfo> fileMaps = new HashMap<Integer, FileUploadInfo>();
        Cursor cursor = null;
        try {
            cursor =
                    AppContext2.getContext()
                            .getContentResolver()
                            .query(UploadItemColumns.CONTENT_URI, null, null, null,
                                    "_id");

            // The first moveToNext moves to row 0, so an empty or null cursor gives an empty map.
            if (null != cursor && cursor.moveToNext()) {
                do {
                    FileUploadInfo fileUploadInfo = readItem(cursor);
                    fileMaps.put(fileUploadInfo.getLocalId(), fileUploadInfo);
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            FilesLogger.logError("UploadDBProcessor", "RuntimeException error : " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError("UploadDBProcessor", "getItemInDB error : " + e.toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return fileMaps;
    }

    /**
     * Reads the cursor's current row only and does not move it. A missing column makes
     * getColumnIndex return -1, which getInt rejects; that error reaches getAllItems' catch.
     */
    public final FileUploadInfo readItem(Cursor cursor) {
        FileUploadInfo fileItem = FileUploadInfo.create();

        fileItem.id = cursor.getInt(cursor.getColumnIndex("_id"));
        fileItem.setLocalId(cursor.getInt(cursor.getColumnIndex("localId")));
        fileItem.setFileParent(cursor.getString(cursor
                .getColumnIndex("fileParent")));
        fileItem.setLocalParent(cursor.getInt(cursor
                .getColumnIndex("localParent")));
        fileItem.setParentName(cursor.getString(cursor
                .getColumnIndex("parentName")));
        fileItem.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
        fileItem.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
        fileItem.setFileType(cursor.getInt(cursor.getColumnIndex("fileType")));
        fileItem.setFileSize(cursor.getLong(cursor.getColumnIndex("fileSize")));
        fileItem.setFileCategory(cursor.getInt(cursor
                .getColumnIndex("fileCategory")));
        fileItem.setUploadTime(cursor.getString(cursor
                .getColumnIndex("uploadTime")));
        fileItem.setUploadLength(cursor.getLong(cursor
                .getColumnIndex("uploadLength")));
        fileItem.setUploadStatus(cursor.getInt(cursor
                .getColumnIndex("uploadStatus")));
        // A stored isAuto of 0 becomes true, and any other value becomes false.
        fileItem.setAuto(cursor.getInt(cursor.getColumnIndex("isAuto")) == 0);
        fileItem.setUploadMobile(cursor.getInt(cursor.getColumnIndex("uploadMobile")));

        return fileItem;
    }
    
    /**
     *  Insert into uploading table.
     * 
     * @param fileItem
     *            CloudFileTask The data to insert
     */
    public void insertFileItem(CloudFileTask fileItem) {
        // Nothing is inserted when the task is null, has no remote file, or the remote file has no
        // id; none of these cases is logged.
        if (null == fileItem) {
            return;
        }

        File remoteFileItem = fileItem.getFile();
        boolean hasResCode =
                (null != remoteFileItem) && (null != remoteFileItem.getId());
        CloudFileInfo item = new CloudFileInfo();

        if (hasResCode) {
            try {
                int fileType;
                // A folder gets size 0, both hashes "0" and file type 0; setCloudDirectory below
                // uses that 0.
                if ("application/vnd.huawei-apps.folder".equals(remoteFileItem.getMimeType())) {
                    item.setFileSize(0L);
                    item.setFileSHA256("0");
                    item.setFileMD5("0");
                    fileType = 0;
                } else {
                    fileType =
                        MimeTypeUtils.resolveType(fileItem.getFileName(), false).getFileType();
                    item.setFileSize(fileItem.getFileSize());
                    // The remote SHA-256 is used when it is non-empty; otherwise the hash is
                    // computed from the local file path.
                    item.setFileSHA256(
                            !StringUtils.isNullOrEmpty(remoteFileItem.getSha256())
                                    ? remoteFileItem.getSha256() : HashUtils.sha256(fileItem.getFilePath()));
                    item.setFileMD5((String) remoteFileItem.get("md5"));
                }

                // The modify time is the current UTC time as RFC 3339, not a time taken from the
                // remote file.
                DateTime now = new DateTime(new Date(), TimeZone.getTimeZone("UTC"));
                item.setFileId(remoteFileItem.getId());
                item.setFileName(remoteFileItem.getFileName());

                // Only the first parent folder is used. With none, the parent becomes "" and its
                // local id 0.
                boolean hasParentFile =
                        (null != remoteFileItem.getParentFolder())
                                && (remoteFileItem.getParentFolder().size() > 0);
                if (hasParentFile) {
                    item.setFileParent(remoteFileItem.getParentFolder().get(0));
                    item.setFileParentLocalId(fileItem.getParentLocalId());
                } else {
                    item.setFileParent("");
                    item.setFileParentLocalId(0);
                }

                item.setCloudDirectory(fileType == 0);
                item.setModifyTime(now.toStringRfc3339());
                item.setRecycled(remoteFileItem.getRecycled());
                item.setCloudFileType(fileType);
                item.setFileCategory(FileCategory.categoryOf(fileType));
                item.setCloudVersion(remoteFileItem.getVersion());
                item.setContentVersion(remoteFileItem.getContentVersion());
                item.setNameForSort(HiDiskCommonUtil.transliterateName(remoteFileItem.getFileName()));
                item.setAlbumType(-1);
                item.setAlbumSubtype(-1);
                item.setSynced(true);
                item.setAutoUpload(true);

                // Thumbnails named small or large, in any letter case, set the two paths; other
                // names are ignored, and a later match of the same name overwrites an earlier one.
                if (null != fileItem.getThumbnails()) {
                    for (Thumbnail thumbnail : fileItem.getThumbnails()) {
                        if ("small".equalsIgnoreCase(thumbnail.getName())) {
                            item.setThumbnailPath(thumbnail.getFile().getAbsolutePath());
                        } else if ("large".equalsIgnoreCase(thumbnail.getName())) {
                            item.setLargeThumbnailPath(thumbnail.getFile().getAbsolutePath());
                        }
                    }
                }

                // Code 2 routes the built item to doInsertItem.
                Message msg = Message.obtain(null, 2, item);
                messageProcessor.sendRequestMessage(msg);
            } catch (Exception e) {
                FilesLogger.logError("UploadDBProcessor", "insertItemToDB error " + e.toString());
            }
        }
    }

    /**
     * Insert into uploading table.
     *
     * @param taskItem CloudTaskItem The data to insert
     */
    public void insertTaskItem(CloudTaskItem taskItem) {
        // Builds the same record as insertFileItem, with three differences: the fallback parent is
        // the account's default parent id, autoUpload is not set, and a device category is added
        // when enabled.
        if (null == taskItem) {
            return;
        }

        File remoteFileItem = taskItem.getFile();
        boolean hasResCode =
                (null != remoteFileItem) && (null != remoteFileItem.getId());
        CloudFileInfo item = new CloudFileInfo();

        if (hasResCode) {
            try {
                int fileType;
                if ("application/vnd.huawei-apps.folder"
                        .equals(remoteFileItem.getMimeType())) {
                    item.setFileSize(0L);
                    item.setFileSHA256("0");
                    item.setFileMD5("0");
                    fileType = 0;
                } else {
                    fileType = MimeTypeUtils
                            .resolveType(taskItem.getFileName(), false).getFileType();
                    item.setFileSize(taskItem.getFileSize());
                    item.setFileSHA256(!StringUtils.isNullOrEmpty(remoteFileItem.getSha256())
                            ? remoteFileItem.getSha256() : HashUtils.sha256(taskItem.getFilePath()));
                    item.setFileMD5((String) remoteFileItem.get("md5"));
                }

                DateTime now = new DateTime(new Date(), TimeZone.getTimeZone("UTC"));
                item.setFileId(remoteFileItem.getId());
                item.setFileName(remoteFileItem.getFileName());

                boolean hasParentFile =
                        (null != remoteFileItem.getParentFolder())
                                && (remoteFileItem.getParentFolder().size() > 0);
                if (hasParentFile) {
                    item.setFileParent(remoteFileItem.getParentFolder().get(0));
                    item.setFileParentLocalId(taskItem.getParentLocalId());
                } else {
                    // With no remote parent folder, the account's default parent id is stored
                    // instead of the empty string used by insertFileItem.
                    item.setFileParent(AccountManager4.getInstance().getDefaultParentId());
                    item.setFileParentLocalId(0);
                }

                item.setCloudDirectory(fileType == 0);
                item.setModifyTime(now.toStringRfc3339());
                item.setRecycled(remoteFileItem.getRecycled());
                item.setCloudFileType(fileType);
                item.setFileCategory(FileCategory.categoryOf(fileType));
                item.setCloudVersion(remoteFileItem.getVersion());
                item.setContentVersion(remoteFileItem.getContentVersion());
                item.setNameForSort(HiDiskCommonUtil.transliterateName(remoteFileItem.getFileName()));
                item.setAlbumType(-1);
                item.setAlbumSubtype(-1);
                item.setSynced(true);
                // When the account enables device categories, the row is tagged "pad" or "phone"
                // with operation type 1.
                if (AccountManager4.getInstance().isDeviceCategoryEnabled()) {
                    item.setDeviceCategory(HiDiskCommonUtil.isPad() ? "pad" : "phone");
                    item.setOperationType(1);
                }

                if (null != taskItem.getThumbnails()) {
                    for (Thumbnail thumbnail : taskItem.getThumbnails()) {
                        if ("small".equalsIgnoreCase(thumbnail.getName())) {
                            item.setThumbnailPath(thumbnail.getFile().getAbsolutePath());
                        } else if ("large".equalsIgnoreCase(thumbnail.getName())) {
                            item.setLargeThumbnailPath(thumbnail.getFile().getAbsolutePath());
                        }
                    }
                }

                Message msg = Message.obtain(null, 2, item);
                messageProcessor.sendRequestMessage(msg);
            } catch (Exception e) {
                FilesLogger.logError("UploadDBProcessor", "insertItemToDB error " + e.toString());
            }
        }
    }

    /**
     * 
     * update database by localIds.
     * @param values The values to update
     * @param localIds to update
     * 
     */
    public void updateByLocalIds(ContentValues values, int[] localIds) {
        // A null or empty array sends nothing, so an update never runs without a where clause.
        if (null == localIds || localIds.length <= 0) {
            return;
        }

        StringBuilder selectionBuilder = new StringBuilder();
        String[] selectionArgs = new String[localIds.length];
        boolean needOr = false;
        int index = 0;

        // Builds an OR chain with one placeholder per id. For ids {4, 9} the selection is "(
        // localId = ?  or localId = ? )" with args ["4", "9"].
        selectionBuilder.append("( ");
        for (int uploadIndex : localIds) {
            if (!needOr) {
                needOr = true;
            } else {
                selectionBuilder.append(" or ");
            }
            selectionBuilder.append("localId = ? ");
            selectionArgs[index] = String.valueOf(uploadIndex);
            index++;
        }
        selectionBuilder.append(")");

        Message msg =
                Message.obtain(null, 0, new DbRequest(values,
                        selectionBuilder.toString(), selectionArgs));
        messageProcessor.sendRequestMessage(msg);
    }

    /**
     * 
     * update database by status.
     * @param values The values to update
     * @param status to update.
     * 
     */
    public void updateByUploadStatus(ContentValues values, String[] status) {
        // Same OR chain as updateByLocalIds, but the status strings are bound as given, with no
        // conversion.
        if (null == status || status.length <= 0) {
            return;
        }

        StringBuilder selectionBuilder = new StringBuilder();
        String[] selectionArgs = new String[status.length];
        boolean needOr = false;
        int index = 0;

        selectionBuilder.append("( ");
        for (String uploadStatus : status) {
            if (!needOr) {
                needOr = true;
            } else {
                selectionBuilder.append(" or ");
            }
            selectionBuilder.append("uploadStatus = ? ");
            selectionArgs[index] = uploadStatus;
            index++;
        }
        selectionBuilder.append(")");

        Message msg =
                Message.obtain(null, 0, new DbRequest(values,
                        selectionBuilder.toString(), selectionArgs));
        messageProcessor.sendRequestMessage(msg);
    }

    /**
     * 
     * update which item in database.
     * @param item FileUploadInfo
     * 
     */
    public void updateItem(FileUploadInfo item) {
        if (null == item) {
            return;
        }
        StringBuilder selectionBuilder = new StringBuilder();
        // Writes the columns from item.toContentValues() to the row with the matching _id.
        selectionBuilder.append("_id = ? ");

        // The row is matched by item.id, and every column from toContentValues is written to it.
        String[] selectionArgs = {String.valueOf(item.id)};
        Message msg =
                Message.obtain(null, 0, new DbRequest(item.toContentValues(),
                        selectionBuilder.toString(), selectionArgs));
        messageProcessor.sendRequestMessage(msg);
    }

    /**
     * The four static dispatchers only forward the message to the matching do* method on the given
     * processor; the callback passes UploadDbProcessor.this.
     */
    public static void dispatchUpdate(UploadDbProcessor dbProcessor, Message message){
        dbProcessor.doUpdateItem(message);
    }

    public static void dispatchDelete(UploadDbProcessor dbProcessor, Message message){
        dbProcessor.doDeleteItem(message);
    }

    public static void dispatchInsert(UploadDbProcessor dbProcessor, Message message){
        dbProcessor.doInsertItem(message);
    }

    public static void dispatchDeleteByLocalIds(UploadDbProcessor dbProcessor, Message message){
        dbProcessor.doDeleteByLocalIds(message);
    }
}
