package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import com.huawei.hidisk.common.model.been.CloudParentIdBean;
import com.huawei.hidisk.common.model.been.recentdelete.FileOperateParam;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * CloudSpace objects database operation class
 */
public class DatabaseUtil {
    private static final String TAG = "DatabaseUtil";

    public static ArrayList<CloudFileInfo> cloudFileList = new ArrayList<CloudFileInfo>(100);

    public static ArrayList<CloudFileInfo> cloudFileBuffer = new ArrayList<>();

    public static final Locale ENGLISH_LOCALE = new Locale("en");


    /**
     * Finds a row whose current or previous fileId equals the given id. It returns null when the
     * resolver is missing, nothing matches, or the query throws.
     */
    public CloudFileInfo queryFileByFileIdOrPreFileId(String fileId) {
        CloudFileInfo cloudFileInfo = null;
        Cursor cursor = null;
        try {
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
                FilesLogger.e(TAG, "getFileDataByFileIdOrPreId ContentResolver is null");
                return null;
            }
            String selection = "fileId = ? OR preFileId = ?";
            String[] args = new String[] {fileId, fileId};
            cursor = resolver.query(CloudDiskContract.CLOUD_FILE_INFO_URI, null, selection, args, null);
            // Only the first matching row is used. If one row matches by fileId and another by
            // preFileId, the provider's order decides which is returned.
            if (cursor != null && cursor.moveToNext()) {
                cloudFileInfo = buildFileFromCursor(cursor, CloudAccountManager.getInstance().getUserId());
            }
        } catch (RuntimeException e2) {
            FilesLogger.e(TAG, "getFileDataByFileIdOrPreId runtime error: " + e2.toString());
        } catch (Exception e3) {
            FilesLogger.e(TAG, "getFileDataByFileIdOrPreId error: " + e3.toString());
        } finally {
            closeCursor(cursor);
        }
        return cloudFileInfo;
    }

    /**
     * query the cache path of a file by its fileId
     */
    public String queryCachePath(String tempId) {
        Cursor cursor = null;
        ContentResolver contentResolver;
        try {
            contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.e(TAG, "queryCachePath ContentResolver is null");
                return null;
            }
            String cloudPathValue = null;
            String selection = "fileId = ?";
            String[] selections = new String[] {tempId};
            String[] columns = new String[] {"cachePath"};
            cursor = contentResolver.query(CloudDiskContract.CLOUD_FILE_INFO_URI,
                    columns, selection, selections, null);
            // Only the first matching row is read. The method returns null when no row matches or
            // the query fails.
            if (cursor != null && cursor.moveToFirst()) {
                int cloudPathIndex = cursor.getColumnIndex("cachePath");
                cloudPathValue = cursor.getString(cloudPathIndex);
            }
            return cloudPathValue;
        } catch (RuntimeException e) {
            FilesLogger.e(TAG, "queryCachePath runtime error: " + e.toString());
        } catch (Exception e2) {
            FilesLogger.e(TAG, "queryCachePath error: " + e2.toString());
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    public void updateCachePath(String fileId, int localId, String path) {
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.e(TAG, "updateCachePath ContentResolver is null");
                return;
            }
            ContentValues values = new ContentValues();
            values.put("cachePath", path);
            // A non-empty fileId takes precedence. The local _id is used only when fileId is null
            // or empty.
            if (!TextUtils.isEmpty(fileId)) {
                contentResolver.update(CloudDiskContract.CLOUD_FILE_INFO_URI, values, "fileId = ? ",
                        new String[] {fileId});
            } else {
                contentResolver.update(CloudDiskContract.CLOUD_FILE_INFO_URI, values, "_id = ? ",
                        new String[] {String.valueOf(localId)});
            }
        } catch (RuntimeException e) {
            FilesLogger.e(TAG, "updateDataInDB(fm) runtime error: " + e.toString());
        } catch (Exception e2) {
            FilesLogger.e(TAG, "updateDataInDB(fm) error: " + e2.toString());
        }
    }

    public CloudFileInfo queryFileById(String objId, boolean isByFileId) {
        Cursor cursor = null;
        CloudFileInfo cloudFileInfo = null;
        try {
            ContentResolver cr = getContentResolver();
            if (cr == null) {
                FilesLogger.e(TAG, "getFileDataById ContentResolver is null");
                return null;
            }
            // isByFileId chooses between the cloud fileId and the local _id, and objId must match
            // that choice.
            String selection = isByFileId ? "fileId = ? " : "_id = ? ";
            String[] selections = new String[] {objId};
            cursor = cr.query(CloudDiskContract.CLOUD_FILE_INFO_URI, null, selection, selections, null);
            if (cursor != null && cursor.moveToNext()) {
                cloudFileInfo = buildFileFromCursor(cursor, CloudAccountManager.getInstance().getUserId());
            }
        } catch (RuntimeException e) {
            FilesLogger.e(TAG, "getFileDataById runtime error: " + e.toString());
        } catch (Exception e2) {
            FilesLogger.e(TAG, "getFileDataById error: " + e2.toString());
        } finally {
            closeCursor(cursor);
        }
        return cloudFileInfo;
    }

    /**
     * Returns the rows matching where and values, built with createFileModel. Empty rows and
     * repeated fileIds are dropped. It always returns a list, which is empty when the resolver is
     * missing or the query fails.
     */
    public ArrayList<CloudFileInfo> queryCloudFileInfo(String where, String[] values, String sortBy, boolean writeSql,
        boolean noCheck) {
        Cursor cursor = null;
        HashSet<String> fileIdSet = new HashSet<>();
        HashMap<String, String> repeatDataNames = new HashMap<>();
        int repeatCount = 0;
        ArrayList<CloudFileInfo> fileModelList = new ArrayList<>();
        try {
            ContentResolver cr = getContentResolver();
            if (cr == null) {
                FilesLogger.e(TAG, "queryCloudFileInfo ContentResolver is null");
                return fileModelList;
            }
            cursor = cr.query(CloudDiskContract.CLOUD_FILE_INFO_URI, getFileColumns(), where, values, sortBy);
            if (cursor != null && cursor.moveToFirst()) {
                String userId = CloudAccountManager.getInstance().getUserId();
                do {
                    CloudFileInfo fileModel = createFileModel(cursor, userId);
                    // A row is dropped only when fileId, modifyTime and fileName are all missing.
                    // A row missing just one or two of them is still kept.
                    if (fileModel.getFileId() == null && TextUtils.isEmpty(fileModel.getModifyTime())
                        && fileModel.getFileName() == null) {
                        FilesLogger.i(TAG, "get cloud fileInfo error, fileId: " + fileModel.getFileId()
                            + ", modifyTime: " + fileModel.getModifyTime() + ", fileName: "
                            + fileModel.getFileName());
                    } else {
                        String fileId = fileModel.getFileId();
                        // Rows with an empty fileId are never deduplicated, so several such rows
                        // are all kept.
                        if (!TextUtils.isEmpty(fileId)) {
                            if (fileIdSet.contains(fileId)) {
                                repeatDataNames.put(fileId, fileModel.getFileName());
                                ++repeatCount;
                                // Inside a do-while, continue jumps to the moveToNext() condition,
                                // so a duplicate row is skipped and the loop still advances
                                // instead of stalling on the same row.
                                continue;
                            }
                            fileIdSet.add(fileId);
                        }
                        // When noCheck is set, each kept row is written back through the same
                        // resolver before it is added to the result.
                        if (noCheck) {
                            updateFileWithResolver(fileModel, cr);
                        }
                        fileModelList.add(fileModel);
                    }
                } while (cursor.moveToNext());
            }
            if (writeSql) {
                // Sorting happens only when writeSql is set and the stored value is 0, 1 or 2.
                // With any other value, the list keeps the order given by sortBy.
                int storedValue = SettingsUtil.getLowBits(10);
                if (storedValue == 1 || storedValue == 0 || storedValue == 2) {
                    FilesLogger.i(TAG, "queryCloudFileInfo sort arrayList");
                    Collections.<CloudFileInfo>sort(fileModelList);
                }
            }
            // The map holds one entry per repeated fileId, with the last name seen, while
            // repeatCount counts every extra row. For example, three rows sharing one fileId give
            // one map entry and a repeatCount of 2.
            reportRepeatData(repeatDataNames, repeatCount, fileModelList.size());
        } catch (RuntimeException e) {
            FilesLogger.e(TAG, "queryCloudFileInfo runtime error: " + e.toString());
        } catch (Exception e2) {
            FilesLogger.e(TAG, "queryCloudFileInfo error: " + e2.toString());
        } finally {
            closeCursor(cursor);
        }
        return fileModelList;
    }

    /**
     * update a batch of CloudSpace objects info to database
     */
    public int updateCloudFileInfo(CloudFileInfo file, String where, String[] values) {
        // -1 means the resolver was missing or the update threw. It is distinct from 0, which
        // means no rows matched.
        int result = -1;
        try {
            ContentResolver cr = getContentResolver();
            if (cr == null) {
                FilesLogger.e(TAG, "updateCloudFileInfo ContentResolver is null");
                return result;
            }
            // The whole model is written through toContentValues(), so every column it emits
            // replaces the stored value in all matching rows.
            result = cr.update(CloudDiskContract.CLOUD_FILE_INFO_URI, file.toContentValues(),
                where, values);
            // The search index is told about the change whatever the update count was, as long as
            // the file came from the search SDK and has not yet been processed.
            if (file.isFromSearchSdk() && !file.isSearchSdkProcessed()) {
                HwRemoteSdcloud.changeIndexByFile(file, "searchSDK updateCloudFileInfo");
            }
            FilesLogger.d(TAG, "updateCloudFileInfo updateState: " + result);
            return result;
        } catch (RuntimeException e) {
            FilesLogger.e(TAG, "updateCloudFileInfo runtime error: " + e.toString());
        } catch (Exception e2) {
            FilesLogger.e(TAG, "updateCloudFileInfo error: " + e2.toString());
        }
        return -1;
    }

    public ArrayList<CloudFileInfo> queryFilesByName(String fileNmae) {
        FilesLogger.d(TAG, "fileNmae: " + fileNmae);
        ArrayList<CloudFileInfo> fileModelList = new ArrayList<>();
        if (!TextUtils.isEmpty(fileNmae)) {
            // This goes through getInstance() rather than this instance. An empty or null name
            // returns an empty list without querying.
            fileModelList = getInstance().queryFilesInDefaultDir("fileName = ? ", new String[] {fileNmae}, false);
        }
        return fileModelList;
    }
    
    /**
     * update a batch of CloudSpace objects info to database
     */
    public int updateCloudFileInfoByFileId(String fileId, ContentValues values) {
        // -1 is returned when the resolver is missing or the update throws. Otherwise the return
        // value is the number of rows whose fileId matched.
        int result = -1;
        try {
            ContentResolver cr = getContentResolver();
            if (cr == null) {
                FilesLogger.e(TAG, "updateCloudFileInfo ContentResolver is null");
                return result;
            }
            String selection = "fileId = ? ";
            String[] values1 = new String[] {fileId};
            result = cr.update(CloudDiskContract.CLOUD_FILE_INFO_URI, values, selection, values1);
            FilesLogger.d(TAG, "updateCloudFileInfo updateState: " + result);
            return result;
        } catch (RuntimeException e) {
            FilesLogger.e(TAG, "updateCloudFileInfo runtime error: " + e.toString());
        } catch (Exception e2) {
            FilesLogger.e(TAG, "updateCloudFileInfo error: " + e2.toString());
        }
        return -1;
    }

    public ArrayList<CloudFileInfo> queryChildFiles(String parentId, int parentIdBackup, boolean checkCloudExist) {
        FilesLogger.d(TAG, "parentId: " + parentId + "; parentLocalId: " + parentIdBackup);
        // Same precedence as updateCachePath: a non-empty cloud parent id wins, and otherwise the
        // local parent id is used.
        if (!TextUtils.isEmpty(parentId)) {
            return queryFilesInDefaultDir("fileParent = ? ",
                new String[] {parentId}, checkCloudExist);
        } else {
            return queryFilesInDefaultDir("_fileParentId = ? ",
                new String[] {String.valueOf(parentIdBackup)}, checkCloudExist);
        }
    }

    /**
     * Maps the local _id and the fileId of every row with isDirectory = 0 to its file name.
     */
    public ConcurrentHashMap<String, String> queryCloudFileNames() {
        // Local ids and fileIds share one key space. A row with _id 12 and fileId "abc" adds the
        // keys "12" and "abc", both mapped to its name. Rows with an empty name add no keys at
        // all.
        ConcurrentHashMap<String, String> nameMap = new ConcurrentHashMap<>();
        Cursor cursor = null;
        try {
            ContentResolver cr = getContentResolver();
            if (cr == null) {
                FilesLogger.e(TAG, "queryCloudFileName ContentResolver is null");
                return nameMap;
            }
            String[] columns = new String[] {"_id", "fileId", "fileName"};
            String[] args = new String[] {"0"};
            cursor = cr.query(CloudDiskContract.CLOUD_FILE_INFO_URI, columns, "isDirectory = ?",
                args, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String name = cursor.getString(cursor.getColumnIndex("fileName"));
                    if (!TextUtils.isEmpty(name)) {
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        nameMap.put(String.valueOf(id), name);

                        String fileId = cursor.getString(cursor.getColumnIndex("fileId"));
                        if (!TextUtils.isEmpty(fileId)) {
                            nameMap.put(fileId, name);
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            FilesLogger.e(TAG, "queryCloudFileName runtime error: " + e.toString());
        } catch (Exception e2) {
            FilesLogger.e(TAG, "queryCloudFileName error: " + e2.toString());
        } finally {
            closeCursor(cursor);
        }
        return nameMap;
    }

    public final void addUpdatedFile(FileOperateParam param, ArrayList<CloudFileInfo> updatedFileList, int result,
        CloudFileInfo fileModel, ContentValues values) {
        // The progress report and the finished counters advance only when at least one row was
        // actually updated. A failed or zero-row update leaves updatedFileList unchanged.
        if (updateDataInDb(fileModel.getFileId(), fileModel.getLocalId(), values) > 0) {
            updatedFileList.add(fileModel);
            updateRecycleProgress(param, result, 1, false);
            incrementFinishedCount(param, fileModel);
        }
    }

    public final void addFileIdToSet(Set<String> fileIdSet, String tempId, int tempLocalId) {
        if (!TextUtils.isEmpty(tempId)) {
            fileIdSet.add(tempId);
        } else if (tempLocalId != -1) {
            fileIdSet.add(String.valueOf(tempLocalId));
        }
    }

    /**
     * The cursor must be positioned on a row and contain every column read below, since column
     * indexes are looked up by name each time.
     */
    public CloudFileInfo buildFileFromCursor(Cursor cursor, String userId) {
        int info;
        CloudFileInfo fileModel = new CloudFileInfo();
        fileModel.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
        fileModel.setFileId(cursor.getString(cursor.getColumnIndex("fileId")));
        fileModel.setPreFileId(cursor.getString(cursor.getColumnIndex("preFileId")));
        fileModel.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
        fileModel.setFileSize(cursor.getLong(cursor.getColumnIndex("fileSize")));
        fileModel.setFileSHA256(cursor.getString(cursor.getColumnIndex("fileSha256")));
        fileModel.setFileMD5(cursor.getString(cursor.getColumnIndex("fileMd5")));
        fileModel.setModifyTime(cursor.getString(cursor.getColumnIndex("modifyTime")));
        fileModel.setFileParent(cursor.getString(cursor.getColumnIndex("fileParent")));
        fileModel.setFileParentLocalId(cursor.getInt(cursor.getColumnIndex("_fileParentId")));
        fileModel.setCloudDirectory((cursor.getInt(cursor.getColumnIndex("isDirectory")) ==0 ? true : false));
        fileModel.setIsFile(!fileModel.isCloudDirectory());
        fileModel.setRecycled((cursor.getInt(cursor.getColumnIndex("isRecycled")) ==0 ? true : false));
        fileModel.setDirectlyRecycled((cursor.getInt(cursor.getColumnIndex("directlyRecycled")) ==0 ? true : false));
        int localTypeCode = cursor.getInt(cursor.getColumnIndex("fileType"));
        String fileName = fileModel.getFileName();
        // When the name has no dot, lastIndexOf returns -1 and substring(0) yields the whole name.
        // For example, "photo.heic" gives "HEIC", while "README" gives "README". Upper-casing with
        // a fixed English locale keeps the result independent of the device language.
        String upperCaseFileHandleByHeifTranscode = fileName.substring(fileName.lastIndexOf(".") + 1)
                .toUpperCase(ENGLISH_LOCALE);
        // Only rows whose stored type code is 200 and whose extension is HEIC or HEIF get their
        // type and category recomputed from the name. Every other row takes both values straight
        // from the cursor.
        if (("HEIC".equalsIgnoreCase(upperCaseFileHandleByHeifTranscode)
                || "HEIF".equalsIgnoreCase(upperCaseFileHandleByHeifTranscode))
                && localTypeCode == 200) {
            localTypeCode = FileTypeUtil2.getFileTypeInfo(fileName, false).getFileType();
            fileModel.setCloudFileType(localTypeCode);
            fileModel.setFileCategory(FileCategoryUtil.categoryOf(localTypeCode));
        } else {
            fileModel.setCloudFileType(localTypeCode);
            fileModel.setFileCategory(cursor.getInt(cursor.getColumnIndex("fileCategory")));
        }
        fileModel.setSrcPath(cursor.getString(cursor.getColumnIndex("srcPath")));
        fileModel.setCloudVersion(cursor.getLong(cursor.getColumnIndex("version")));
        fileModel.setContentVersion(cursor.getString(cursor.getColumnIndex("contentVersion")));
        fileModel.setLastViewTime(cursor.getString(cursor.getColumnIndex("lastViewTime")));
        fileModel.setCacheStatus(cursor.getInt(cursor.getColumnIndex("cacheStatus")));
        fileModel.setUploadStatus(cursor.getInt(cursor.getColumnIndex("uploadStatus")));
        fileModel.setCachePath(cursor.getString(cursor.getColumnIndex("cachePath")));
        fileModel.setLocalSha256(cursor.getString(cursor.getColumnIndex("localSha256")));
        fileModel.setLcdPath(cursor.getString(cursor.getColumnIndex("lcdPath")));
        fileModel.setThumbnailPath(cursor.getString(cursor.getColumnIndex("thumbnailPath")));
        fileModel.setOpType(cursor.getInt(cursor.getColumnIndex("opType")));
        fileModel.setOpTypeV2(cursor.getInt(cursor.getColumnIndex("opTypeV2")));
        fileModel.setDirty((cursor.getInt(cursor.getColumnIndex("isDirty")) ==0 ? true : false));
        fileModel.setCloudExist((cursor.getInt(cursor.getColumnIndex("isCloudExist")) ==0 ? true : false));
        fileModel.setRecycledTime(cursor.getString(cursor.getColumnIndex("recycledTime")));
        fileModel.setBatchOperTime(cursor.getString(cursor.getColumnIndex("folder_upload")));
        // is_auto_upload, operation_type and isRiskFile may be NULL. In that case the model keeps
        // its default for that field.
        if (!cursor.isNull(cursor.getColumnIndex("is_auto_upload"))) {
            fileModel.setAutoUpload((cursor.getInt(cursor.getColumnIndex("is_auto_upload")) ==0 ? true : false));
        }
        fileModel.setNameForSort(cursor.getString(cursor.getColumnIndex("nameForSort")));
        // Download state and sort type are computed only for entries whose directory flag is
        // false. The other entries get sort type 0.
        if (!fileModel.isCloudDirectory()) {
            fileModel.setDownloaded(DownloadManager.getInstance().isDownloaded(fileModel));
            int sortTypeCode = FileTypeUtil2.getFileTypeForSort(fileModel.getFileName(), true).getFileType();
            fileModel.setFileTypeForSort(sortTypeCode);
        } else {
            fileModel.setFileTypeForSort(0);
        }
        if (!cursor.isNull(cursor.getColumnIndex("operation_type"))) {
            info = cursor.getInt(cursor.getColumnIndex("operation_type"));
            fileModel.setOperationType(info);
        }

        if (!cursor.isNull(cursor.getColumnIndex("isRiskFile"))) {
            // Only the stored value 1 marks a risk file. Any other non-null value clears the flag.
            fileModel.setRiskFile(cursor.getInt(cursor.getColumnIndex("isRiskFile")) == 1);
        }

        int categoryInfo = cursor.getColumnIndex("device_category");
        fileModel.setDeviceCategory(cursor.getString(categoryInfo));

        // Every model built here is marked as coming from the cloud disk and carries the user id
        // passed in, not one read from the row.
        fileModel.setFromCloudDisk(true);
        fileModel.setUserId(userId);
        return fileModel;
    }

    public CloudParentIdBean queryCloudParentIdBean(String selection, String[] selectionArgs) {
        Cursor cursor = null;
        CloudParentIdBean cloudParentIdBean = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.e(TAG, "queryCloudFileParentBean ContentResolver is null");
                return null;
            }
            String[] projection = new String[] {"fileParent", "_fileParentId"};
            cursor = contentResolver.query(CloudDiskContract.CLOUD_FILE_INFO_URI, projection,
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("fileParent");
                String cloudParent = cursor.getString(columnIndex);
                columnIndex = cursor.getColumnIndex("_fileParentId");
                int cloudParentLocalId = cursor.getInt(columnIndex);
                String localIdStr = String.valueOf(cloudParentLocalId);
                // String.valueOf of an int is never empty, so any row that is found produces a
                // bean, even when fileParent is null.
                if (!TextUtils.isEmpty(cloudParent) || !TextUtils.isEmpty(localIdStr)) {
                    cloudParentIdBean = new CloudParentIdBean(cloudParent, cloudParentLocalId);
                }
            }
        } catch (RuntimeException e) {
            FilesLogger.e(TAG, "queryCloudFileParentBean runtime error: " + e.toString());
        } catch (Exception e2) {
            FilesLogger.e(TAG, "queryCloudFileParentBean error: " + e2.toString());
        } finally {
            closeCursor(cursor);
        }
        return cloudParentIdBean;
    }

    public final void incrementFinishedCount(FileOperateParam param, CloudFileInfo fileModel) {
        if (fileModel.isCloudDirectory()) {
            param.finishedCloudDirCountIncrement(1);
        } else {
            param.finishedCloudFileCountIncrement(1);
        }
    }

    /**
     * Updates the direct children of one folder, chosen by deleteType, and returns the number of
     * rows changed. It returns 0 when the resolver is missing or the update throws.
     */
    public int batchUpdateDataInDb(String fileId, int localId, ContentValues values, int deleteType) {
        int updateNumber = 0;
        try {
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
                FilesLogger.e(TAG, "updateDataInDbWithValues ContentResolver is null");
                return updateNumber;
            }
            // deleteType 0 matches children with isRecycled = 1. Types 1 and 2 match isRecycled =
            // 0, and type 2 first calls deleteChangeInfo for the fileId. Any other deleteType
            // updates nothing and returns 0. Only rows whose parent is fileId or localId are
            // matched, so deeper descendants are left alone.
            if (deleteType == 0) {
                updateNumber = resolver.update(CloudDiskContract.CLOUD_FILE_INFO_URI, values,
                    " ( fileParent = ? OR _fileParentId = ? ) AND isDirectory = ? AND isRecycled = ? AND directlyRecycled = ?",
                    new String[] {fileId, String.valueOf(localId), String.valueOf(1),
                        String.valueOf(1), String.valueOf(1)});
            } else if (deleteType == 1) {
                updateNumber = resolver.update(CloudDiskContract.CLOUD_FILE_INFO_URI, values,
                    " ( fileParent = ? OR _fileParentId = ? ) AND isDirectory = ? AND isRecycled = ? AND directlyRecycled = ?",
                    new String[] {fileId, String.valueOf(localId), String.valueOf(1),
                        String.valueOf(0), String.valueOf(1)});
            } else if (deleteType == 2) {
                deleteChangeInfo(fileId);
                updateNumber = resolver.update(CloudDiskContract.CLOUD_FILE_INFO_URI, values,
                    " ( fileParent = ? OR _fileParentId = ? ) AND isDirectory = ? AND isRecycled = ? AND directlyRecycled = ?",
                    new String[] {fileId, String.valueOf(localId), String.valueOf(1),
                        String.valueOf(0), String.valueOf(1)});
            }
        } catch (RuntimeException e) {
            FilesLogger.e(TAG, "batchUpdateDataInDbById runtime error: " + e.toString());
        } catch (Exception e2) {
            FilesLogger.e(TAG, "batchUpdateDataInDbById error: " + e2.toString());
        }
        return updateNumber;
    }

    /**
     * Query files via file Id
     */
    public ArrayList<CloudFileInfo> queryFileModelsByFileId(String fileId) {
        Cursor cursor = null;
        ArrayList<CloudFileInfo> fileModelList = new ArrayList<>();
        try {
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
                FilesLogger.e(TAG, "getFileModelsByFileId ContentResolver is null");
                // A missing resolver returns null here, while no matches or an exception return an
                // empty list, so callers must handle both.
                return null;
            }
            String selection = "fileId = ? ";
            String[] selectionArgs = new String[] {fileId};
            cursor = resolver.query(CloudDiskContract.CLOUD_FILE_INFO_URI, null, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                String userId = CloudAccountManager.getInstance().getUserId();
                do {
                    CloudFileInfo fileModel = buildFileFromCursor(cursor, userId);
                    fileModelList.add(fileModel);
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            FilesLogger.e(TAG, "getFileModelsByFileId runtime error: " + e.toString());
        } catch (Exception e2) {
            FilesLogger.e(TAG, "getFileModelsByFileId error: " + e2.toString());
        } finally {
            closeCursor(cursor);
        }
        return fileModelList;
    }

}
