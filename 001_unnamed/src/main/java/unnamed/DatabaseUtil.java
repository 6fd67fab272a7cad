package unnamed;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hidisk.common.model.been.CloudQueryTaskInfo;
import com.huawei.hidisk.common.model.been.extensions.LocalAppInfo;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskCancel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * table utils.
 */
public class DatabaseUtil {
    private static final String TAG = "DatabaseUtil";
    private static final int MAXCOUNT_ONCE = 100;
    private static final int MAXCOUNT = -1;
    private static final int MAX_SHOW_REPEAT_FILENUM = 3;
    public static final String[] ID_PROJECTION = {"_id"};

    public static final Locale ENGLISH_LOCALE = new Locale("en");
    public static ArrayList<CloudFileInfo> CLOUD_FILE_LIST = new ArrayList<>(MAXCOUNT_ONCE);
    public static ArrayList<CloudFileInfo> CLOUD_FILE_BUFFER = new ArrayList<>();
    public static DatabaseUtil instance;
    public HashSet<String> fileIdSet = new HashSet<>();
    public boolean running = false;
    public volatile boolean running2 = false;

    public static boolean isFileDirty(String fileId) {
        boolean isDirty = false;
        Cursor cursor = null;
        try {
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
                FilesLogger.logError(TAG, "isDirtyFile ContentResolver is null");
                return false;
            }

            cursor = resolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI,
                new String[]{"isDirty"}, "fileId = ?", new String[]{fileId}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int isDirtyIndex = cursor.getColumnIndex("isDirty");
                int isDirtyInt = cursor.getInt(isDirtyIndex);
                isDirty = isDirtyInt == 0;
            }
        } catch (RuntimeException error) {
            FilesLogger.logError(TAG, "isDirtyFile runtime error: " + error.toString());
        } catch (Exception error) {
            FilesLogger.logError(TAG, "isDirtyFile error: " + error.toString());
        } finally {
            closeCursor(cursor);
        }
        return isDirty;
    }

    public static ContentResolver getContentResolver() {
        Context context = AppContext2.getContext();
        if (context == null) {
            FilesLogger.logInfo(TAG, "getContentResolver context is null.");
            return null;
        }
        return context.getContentResolver();
    }

    public static synchronized DatabaseUtil getInstance() {
        if (instance == null) {
            instance = new DatabaseUtil();
        }
        return instance;
    }

    public static void closeCursor(Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception error) {
            FilesLogger.logInfo(TAG, "closeCursor error: " + error.toString());
        }
    }

    public static int countFilesRecursive(List<? extends CloudFileInfo> list) {
        if (list == null || list.isEmpty()) {
            return 0;
        }
        int count = 0;
        for (CloudFileInfo fileInfo : list) {
            ++count;
            if (fileInfo.isCloudDirectory()) {
                List<CloudFileInfo> subFiles = DatabaseUtil.getInstance().queryRecycledFilesByParent(
                        fileInfo.getFileId(), fileInfo.getLocalId(), false);
                count += countFilesRecursive(subFiles);
            }
        }
        return count;
    }

    /**
     * clear save table.
     *
     * @return int
     */
    public int deleteAllSaveFileItems() {
        int count = 0;
        try {
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
                FilesLogger.logError("DatabaseUtil", "deleteAllSaveFileItemRecord resolver is null");
                return count;
            }
            count = resolver.delete(SaveFileContract.CONTENT_URI, null, null);
        } catch (Exception e) {
            FilesLogger.logError("DatabaseUtil", "deleteAllSaveFileItemRecord: " + e.toString());
        }
        FilesLogger.logDebug("DatabaseUtil", "deleteAllSaveFileItemRecord: " + count);
        return count;
    }

    /**
     * insertAppInfoList.
     *
     * @param list list
     */
    public void insertAppInfoList(ArrayList<LocalAppInfo> list) {
        if (list == null || list.size() == 0) {
            FilesLogger.logError(TAG, "insertAppInfoList list is empty");
            return;
        }

        ContentResolver resolver = getContentResolver();
        if (resolver == null) {
            FilesLogger.logError(TAG, "insertAppInfoList ContentResolver is null");
            return;
        }

        resetAppInfoExistFlag();
        for (LocalAppInfo appInfo : list) {
            insertAppInfo(appInfo);
        }
        deleteNotExistAppInfo();
    }

    public final void collectCloudFiles(boolean saveToDb, ArrayList<CloudFileInfo> list,
            ContentResolver resolver, Cursor cursor, int queryCount) {
        boolean hasRepeatFolder = false;
        ArrayList<Integer> currentFolderRepeatList = new ArrayList<>();
        HashMap<String, String> currentFolderRepeatInfo = new HashMap<>();
        int currentFolderRepeatNum = 0;
        String currFolderId = "";
        String currentAccountId = AccountManager3.getInstance().getCurrentAccount();
        HashSet<String> repeatFileSet = new HashSet<>();

        do {
            CloudFileInfo fileInfo = createFileModel(cursor, currentAccountId);
            if ((fileInfo.getFileId() == null) && (TextUtils.isEmpty(fileInfo.getModifyTime())) &&
                (fileInfo.getFileName() == null)) {
                FilesLogger.logInfo(TAG, "get cloud fileInfo error, fileId: " +
                    fileInfo.getFileId() + ", modifyTime: " + fileInfo.getModifyTime() + ", fileName: " +
                    fileInfo.getFileName());
                continue;
            }

            // once a parent folder was already repaired, repeated files inside it are not collected again
            hasRepeatFolder = hasRepeatFolder || fileIdSet.contains(fileInfo.getFileParent());
            String fileId = fileInfo.getFileId();
            boolean isCloudDirectory = fileInfo.isCloudDirectory();

            if (!TextUtils.isEmpty(fileId)) {
                currFolderId = fileInfo.getFileParent();
                if (isCloudDirectory) {
                    FilesLogger.logDebug(TAG, "get cloud directory data, fileId: " +
                        fileId + ", fileName: " + fileInfo.getFileName());
                    if (repeatFileSet.contains(fileId)) {
                        FilesLogger.logInfo(TAG, "repeat directory data in fileIdSet: " + fileId);
                        currentFolderRepeatInfo.put(fileId, fileInfo.getFileName());
                        currentFolderRepeatNum++;
                        continue;
                    }
                    repeatFileSet.add(fileId);
                } else {
                    FilesLogger.logDebug(TAG, "get cloud file data, fileId: " +
                        fileId + ", fileName: " + fileInfo.getFileName());
                    if (!hasRepeatFolder) {
                        if (repeatFileSet.contains(fileId)) {
                            FilesLogger.logInfo(TAG, "repeat file data in fileIdSet: " + fileId);
                            currentFolderRepeatList.add(fileInfo.getLocalId());
                            currentFolderRepeatInfo.put(fileId, fileInfo.getFileName());
                            currentFolderRepeatNum++;
                            continue;
                        }
                        repeatFileSet.add(fileId);
                    } else {
                        repeatFileSet.add(fileId);
                    }
                }
            }

            if (saveToDb) {
                refreshCloudFile(fileInfo, resolver);
            }

            list.add(fileInfo);
            if (queryCount != MAXCOUNT && list.size() >= queryCount) {
                break;
            }
        } while (cursor.moveToNext());

        handleRepeatFolder(currentFolderRepeatList, currFolderId);
        reportRepeatData(currentFolderRepeatInfo, currentFolderRepeatNum, list.size());
    }

    public Uri insertUploadedFileInfo(CloudFileInfo fileInfo) {
        try {
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
                FilesLogger.logError(TAG, "uploadInsertCloudFileInfo ContentResolver is null");
                return null;
            }
            CloudFileInfoContract.prepareFileInfo(fileInfo);
            ContentValues values = fileInfo.toContentValues();
            values.put("file_create_type", fileInfo.getFileCreateType());
            return resolver.insert(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values);
        } catch (RuntimeException error) {
            FilesLogger.logError(TAG, "uploadInsertCloudFileInfo runtime error: " + error.toString());
        } catch (Exception error) {
            FilesLogger.logError(TAG, "uploadInsertCloudFileInfo error: " + error.toString());
        }
        return null;
    }

    /**
     * clear task table.
     *
     * @return int
     */
    public int deleteAllSaveFileTaskItems() {
        int ret = 0;
        try {
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
                FilesLogger.logError("DatabaseUtil", "deleteAllSaveFileTaskItemRecord resolver is null");
                return ret;
            }
            ret = resolver.delete(SaveTaskContract.CONTENT_URI, null, null);
        } catch (Exception e) {
            FilesLogger.logError("DatabaseUtil", "deleteAllSaveFileTaskItemRecord error: " + e.toString());
        }
        FilesLogger.logDebug("DatabaseUtil", "deleteAllSaveFileTaskItemRecord count: " + ret);
        return ret;
    }

    /**
     * insert app extension.
     *
     * @param userAppId app id
     * @param fileExtension file extension
     * @return uri
     */
    public Uri insertAppExtension(String userAppId, String fileExtension) {
        Uri insertedUri = null;

        try {
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
                FilesLogger.logError(TAG, "insertAppInfo ContentResolver is null");
                return insertedUri;
            }

            ContentValues values = new ContentValues();
            values.put("user_app_id", userAppId);
            values.put("file_extensions", fileExtension);
            Uri appInfoUri = AppInfoContract.EXTENSION_URI;
            insertedUri = resolver.insert(appInfoUri, values);
        } catch (RuntimeException error) {
            FilesLogger.logError(TAG, "insertAppInfo runtime error: " + error.toString());
        } catch (Exception error) {
            FilesLogger.logError(TAG, "insertAppInfo error: " + error.toString());
        }
        return insertedUri;
    }

    public final void repairRepeatRecycledData(boolean uploadDelete, ArrayList<CloudFileInfo> list,
            ContentResolver resolver, Cursor cursor, TaskCancel taskCancel) {
        HashMap<String, String> currentFolderRepeatInfo = new HashMap<>();
        ArrayList<Integer> currentFolderRepeatList = new ArrayList<>();
        HashSet<String> repeatFileSet = new HashSet<>();
        int currentFolderRepeatNum = 0;
        String currentAccountId = AccountManager3.getInstance().getCurrentAccount();

        do {
            if (isCancelled(taskCancel)) {
                FilesLogger.logInfo(TAG, "rent delete repairRepeatRecycledData taskCancelled");
                currentFolderRepeatInfo.clear();
                currentFolderRepeatList.clear();
                repeatFileSet.clear();
                return;
            }
            CloudFileInfo fileInfo = buildFileFromCursor(cursor, currentAccountId);
            String fileId = fileInfo.getFileId();
            boolean isCloudDirectory = fileInfo.isCloudDirectory();

            if (!TextUtils.isEmpty(fileId)) {
                if (isCloudDirectory) {
                    FilesLogger.logDebug(TAG, "rent delete get recycled directory data, fileId: " +
                        fileId + ", fileName: " + fileInfo.getFileName());
                    if (repeatFileSet.contains(fileId)) {
                        FilesLogger.logInfo(TAG, "rent delete repair repeat directory data in fileIdSet: " + fileId);
                        currentFolderRepeatInfo.put(fileId, fileInfo.getFileName());
                        currentFolderRepeatNum++;
                        continue;
                    }
                    repeatFileSet.add(fileId);
                } else {
                    FilesLogger.logDebug(TAG, "rent delete get recycled file data, fileId: " +
                        fileId + ", fileName: " + fileInfo.getFileName());
                    if (!running) {
                        if (repeatFileSet.contains(fileId)) {
                            FilesLogger.logInfo(TAG, "rent delete repeat file data in fileIdSet: " + fileId);
                            currentFolderRepeatList.add(fileInfo.getLocalId());
                            currentFolderRepeatInfo.put(fileId, fileInfo.getFileName());
                            currentFolderRepeatNum++;
                            continue;
                        }
                        repeatFileSet.add(fileId);
                    } else {
                        repeatFileSet.add(fileId);
                    }
                }
            }

            boolean needCleaned = uploadDelete && fileInfo.isDirectory() && !isCancelled(taskCancel);
            if (needCleaned) {
                cleanRecycledFile(fileInfo, resolver, taskCancel);
            }
            list.add(fileInfo);
        } while (cursor.moveToNext());

        if (currentFolderRepeatList.size() > 0) {
            FileDeleter.execute(() -> hardDeleteWithCancel(currentFolderRepeatList, taskCancel));
        }

        reportRepeatData(currentFolderRepeatInfo, currentFolderRepeatNum, list.size());
    }

    public void deleteFilesByParentId(String parentId) {
        FilesLogger.logInfo(TAG, "deleteByParentId Start");
        try {
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
                FilesLogger.logError(TAG, "deleteByParentId ContentResolver is null");
                return;
            }

            resolver.delete(CloudFileInfoContract.CLOUD_FILE_INFO_URI,
                "(file_create_type is null or file_create_type != 1)" +
                " AND (fileParent = ? )",
                new String[]{parentId});
        } catch (RuntimeException error) {
            FilesLogger.logError(TAG, "deleteByParentId runtime error: " + error.toString());
        } catch (Exception error) {
            FilesLogger.logError(TAG, "deleteByParentId error: " + error.toString());
        }
        FilesLogger.logInfo(TAG, "deleteByParentId End");
    }

    /**
     * insertCloudFileInfo.
     *
     * @param info fileinfo
     * @return uri
     */
    public Uri insertCloudFileInfo(CloudFileInfo info) {
        try {
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
                FilesLogger.logError(TAG, "insertCloudFileInfo ContentResolver is null");
                return null;
            }
            CloudFileInfoContract.prepareFileInfo(info);
            return resolver.insert(CloudFileInfoContract.CLOUD_FILE_INFO_URI, info.toContentValues());
        } catch (RuntimeException error) {
            FilesLogger.logError(TAG, "insertCloudFileInfo runtime error: " + error.toString());
        } catch (Exception error) {
            FilesLogger.logError(TAG, "insertCloudFileInfo error: " + error.toString());
        }
        return null;
    }

    public final void reportRepeatData(HashMap<String, String> currentFolderRepeatInfo,
            int currentFolderRepeatNum, int currentFileCount) {
        if (currentFolderRepeatNum <= 0 || currentFolderRepeatInfo == null ||
            currentFolderRepeatInfo.size() <= 0) {
            return;
        }
        ReportEvent2 reportEvent = new ReportEvent2();
        reportEvent.setEventId(EventCodeMapper.getEventCode("09007"));
        reportEvent.setEventType("09007");
        reportEvent.setAppId("com.huawei.hidisk\u0001_syncdisk");
        reportEvent.setAccountId(AccountManager3.getInstance().getCurrentAccount());
        reportEvent.setPageName("enterCloudFolder");
        reportEvent.setResultCode("200");
        reportEvent.setDescription("has repeat data");

        StringBuilder repeatFileInfoBuilder = new StringBuilder("{");
        int maxNotSearchNum = 0;
        for (Map.Entry<String, String> entry : currentFolderRepeatInfo.entrySet()) {
            maxNotSearchNum += 1;
            if (maxNotSearchNum > MAX_SHOW_REPEAT_FILENUM) {
                break;
            }
            repeatFileInfoBuilder.append("{");
            repeatFileInfoBuilder.append(entry.getKey());
            repeatFileInfoBuilder.append(",");
            repeatFileInfoBuilder.append(currentFolderRepeatInfo.get(entry.getKey()));
            repeatFileInfoBuilder.append("}");
        }
        repeatFileInfoBuilder.append("}");
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        reportMap.put("repeatFileInfo", repeatFileInfoBuilder.toString());
        reportMap.put("repeatCount", String.valueOf(currentFolderRepeatNum));
        reportMap.put("normalCount", String.valueOf(currentFileCount));
        AnalyticsReporter.report(reportEvent, reportMap);
    }

    public final void deleteChangeInfo(String fileId) {
        if (TextUtils.isEmpty(fileId)) {
            return;
        }
        try {
            FilesLogger.logDebug("DatabaseUtil", "delete change info with " + fileId);

            ContentResolver resolver = getContentResolver();
            String where = "file_id = ? ";
            resolver.delete(ChangeInfoContract.CONTENT_URI, where, new String[]{fileId});
        } catch (Exception e) {
            FilesLogger.logError("DatabaseUtil", "deleteChangeInfo error: " + e.toString());
        }
    }

    /**
     * insertCloudQueryTaskInfo.
     *
     * @param info info
     * @return uri
     */
    public Uri insertCloudQueryTaskInfo(CloudQueryTaskInfo info) {
        Uri insertedUri = null;

        try {
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
                FilesLogger.logError(TAG, "insertCloudQueryTaskInfo ContentResolver is null");
                return insertedUri;
            }
            insertedUri = resolver.insert(CloudQueryTaskContract.CONTENT_URI, info.instanceToContentValues());
        } catch (RuntimeException error) {
            FilesLogger.logError(TAG, "insertCloudQueryTaskInfo runtime error: " + error.toString());
        } catch (Exception error) {
            FilesLogger.logError(TAG, "insertCloudQueryTaskInfo error: " + error.toString());
        }
        return insertedUri;
    }

    public final void reportDatabaseError(Exception error, ArrayList<CloudFileInfo> list) {
        ReportEvent2 reportEvent = new ReportEvent2();
        reportEvent.setEventId(EventCodeMapper.getEventCode("09007"));
        reportEvent.setEventType("09007");
        reportEvent.setAppId("com.huawei.hidisk\u0001_syncdisk");
        reportEvent.setAccountId(AccountManager3.getInstance().getCurrentAccount());
        reportEvent.setPageName("enterCloudFolder");
        reportEvent.setResultCode("0");
        reportEvent.setDescription("database has error: " + error.getMessage());

        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        int currentFileCount = list == null ? 0 : list.size();
        reportMap.put("currentFileCount", String.valueOf(currentFileCount));
        AnalyticsReporter.report(reportEvent, reportMap);
    }

    /**
     * deleteDataByLocalId.
     *
     * @param list list
     */
    public void deleteDataByLocalId(ArrayList<Integer> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        ContentResolver resolver = getContentResolver();
        if (resolver == null) {
            FilesLogger.logError(TAG, "deleteDataByLocalId ContentResolver is null");
            return;
        }
        for (Integer item : list) {
            try {
                if (item == null) {
                    continue;
                }
                resolver.delete(CloudFileInfoContract.CLOUD_FILE_INFO_URI, "_id = ? ", new String[]{String.valueOf(item)});
            } catch (RuntimeException error) {
                FilesLogger.logError(TAG, "deleteDataByLocalId runtime error: " + error.toString());
            } catch (Exception error) {
                FilesLogger.logError(TAG, "deleteDataByLocalId error: " + error.toString());
            }
        }
    }

    public int insertFileInfos(ArrayList<CloudFileInfo> list) {
        int mCount = 0;
        ContentResolver resolver = getContentResolver();
        if (resolver == null) {
            FilesLogger.logError(TAG, "insertFileInfos ContentResolver is null");
            return 0;
        }
        int size = list.size();
        ContentValues fileValues[] = new ContentValues[size];
        for (int i = 0; i < size; i++) {
            CloudFileInfo fileInfo = list.get(i);
            fileValues[i] = fileInfo.toContentValues();
        }
        mCount = resolver.bulkInsert(CloudFileInfoContract.CLOUD_FILE_INFO_URI, fileValues);
        return mCount;
    }

    public final void reportDevOps(String operationName, String operationCode, LinkedHashMap<String, String> reportMap) {
        FilesLogger.logInfo(TAG, "DevOps report " + operationName + " start");
        int resultNum = 200;
        String resultMsg = "success";
        AnalyticsReporter.reportWithCode(resultNum, resultMsg,
            EventCodeMapper.getEventCode(operationCode), operationName, reportMap);

        FilesLogger.logInfo(TAG, "DevOps report " + operationName + " end");
    }

    /**
     * deleteDataInDB.
     *
     * @param list list
     * @param synchronizeIndex is need search sdk
     * @return deleted count
     */
    public int deleteDataInDb(ArrayList<CloudFileInfo> list, boolean synchronizeIndex) {
        FilesLogger.logDebug(TAG, "deleteDataInDb");
        int operationNumber = 0;
        if (list == null || list.size() == 0) {
            return operationNumber;
        }
        ContentResolver resolver = getContentResolver();
        if (resolver == null) {
            FilesLogger.logError(TAG, "deleteDataInDB(FileModel list) ContentResolver is null");
            return operationNumber;
        }

        ArrayList<String> deleteIdList = new ArrayList<>();
        for (CloudFileInfo item : list) {
            try {
                if (item == null) {
                    continue;
                }
                resolver.delete(CloudFileInfoContract.CLOUD_FILE_INFO_URI, "_id = ? ", new String[]{String.valueOf(item.getLocalId())});
                operationNumber++;
                String fileId = item.getFileId();
                if (!TextUtils.isEmpty(fileId)) {
                    deleteIdList.add(fileId);
                    FilesLogger.logDebug(TAG, "delete change info with " + fileId);
                    resolver.delete(ChangeInfoContract.CONTENT_URI, "file_id = ? ", new String[]{fileId});
                }
            } catch (RuntimeException error) {
                FilesLogger.logError(TAG, "deleteDataInDB(FileModel list) runtime error: " + error.getMessage());
            } catch (Exception error) {
                FilesLogger.logError(TAG, "deleteDataInDB(FileModel list) error: " + error.getMessage());
            }
        }
        if (synchronizeIndex) {
            CloudUtil.changeIndexByList(deleteIdList, "searchSDK deleteDataInDb");
        }
        return operationNumber;
    }

    /**
     * insertMakeUpItem.
     *
     * @param record make up item
     * @return uri
     */
    public Uri insertMakeUpItem(MakeUpItem record) {
        Uri insertedUri = null;

        try {
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
                FilesLogger.logError(TAG, "insertMakeUpItem ContentResolver is null");
                return insertedUri;
            }
            insertedUri = resolver.insert(MakeUpInfoContract.contentUri, record.toContentValues());
        } catch (RuntimeException error) {
            FilesLogger.logError(TAG, "insertMakeUpItem runtime error: " + error.toString());
        } catch (Exception error) {
            FilesLogger.logError(TAG, "insertMakeUpItem error: " + error.toString());
        }
        return insertedUri;
    }

    public final void reportOperationResult(ArrayList<CloudFileInfo> recycledList, int successCount) {
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        reportMap.put("operation_all_count", String.valueOf(recycledList.size()));
        reportMap.put("operation_success_count", String.valueOf(successCount));
        HiDiskCommonUtil.reportEventWithParams(745, reportMap);
        UBAAnalyze.G("PVF", String.valueOf(745),
            "1", "8", reportMap);
    }

    /**
     * deleteNotExistAppInfo.
     */
    public void deleteNotExistAppInfo() {
        try {
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
                FilesLogger.logError(TAG, "deleteNotExistAppInfo ContentResolver is null");
                return;
            }
            int deleteCount = resolver.delete(AppInfoContract.CONTENT_URI, "app_exist = 1", null);
            FilesLogger.logInfo(TAG, "deleteNotExistAppInfo deleteCount = " + deleteCount);
        } catch (RuntimeException error) {
            FilesLogger.logError(TAG, "deleteNotExistAppInfo runtime error: " + error.toString());
        } catch (Exception error) {
            FilesLogger.logError(TAG, "deleteNotExistAppInfo error: " + error.toString());
        }
    }

    public final void insertAppInfo(LocalAppInfo appInfo) {
        ContentValues values = new ContentValues();
        String id = appInfo.getId();
        values.put("user_app_id", id);
        values.put("app_type", appInfo.getAppType());
        values.put("created_time", appInfo.getCreatedTime());
        values.put("edited_time", appInfo.getEditedTime());
        values.put("description_code", appInfo.getDescriptionCode());
        values.put("description_name", appInfo.getDisplayName());
        values.put("description_sketch", appInfo.getDescriptionSketch());
        String fileExtensions = appInfo.getFileExtensions();
        values.put("file_extensions", fileExtensions);
        values.put("open_url", appInfo.getOpenUrl());
        String position = appInfo.getPosition();
        values.put("position", position);
        values.put("status", appInfo.getStatus());
        values.put("thumbnail_url", appInfo.getThumbnailUrl());
        values.put("valid_time", appInfo.getValidTime());
        values.put("category_id", appInfo.getCategoryId());
        values.put("category_priority", appInfo.getCategoryPriority());
        values.put("category_status", appInfo.getCategoryStatus());
        values.put("app_exist", 0);
        if (isAppInfoExist(id)) {
            updateAppInfo(id, values);
        } else {
            insertAppInfoValues(values);
        }

        if (TextUtils.isEmpty(fileExtensions)) {
            return;
        }
        String[] fileExtensionArray = fileExtensions.split(",");
        if (TextUtils.isEmpty(position)) {
            return;
        }
        String[] positionArray = position.split(",");
        for (String item : positionArray) {
            if ("DriveMobileMenu".equals(item)) {
                for (String item2 : fileExtensionArray) {
                    if (!isAppInfoTypeExist(item2, id)) {
                        insertAppExtension(id, item2);
                    }
                }
            }
        }
    }

    public void resetAppInfoExistFlag() {
        try {
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
                FilesLogger.logError(TAG, "resetAppInfoExistFlag ContentResolver is null");
                return;
            }
            ContentValues values = new ContentValues();
            values.put("app_exist", 1);
            int count = resolver.update(AppInfoContract.CONTENT_URI, values, null, null);
            FilesLogger.logInfo(TAG, "resetAppInfoExistFlag count = " + count);
        } catch (RuntimeException error) {
            FilesLogger.logError(TAG, "resetAppInfoExistFlag runtime error: " + error.toString());
        } catch (Exception error) {
            FilesLogger.logError(TAG, "resetAppInfoExistFlag error: " + error.toString());
        }
    }

    public final void handleRepeatFolder(ArrayList<Integer> repeatIdInFolder, String folderId) {
        if (repeatIdInFolder.size() > 0) {
            IdListTask idListTask = new IdListTask(repeatIdInFolder, folderId);
            TaskExecutor.getInstance().submit(idListTask);
        } else if (!TextUtils.isEmpty(folderId)) {
            FilesLogger.logInfo(TAG, "deleteRepeatFile repaired repeat folder id: " + folderId);
            fileIdSet.add(folderId);
        }
    }

    public class IdListTask extends Task {
        public ArrayList<Integer> fileIds;
        public String folderId;

        public IdListTask(ArrayList<Integer> fileIds, String folderId) {
            this.fileIds = fileIds;
            this.folderId = folderId;
        }

        @Override
        public void call() {
            DatabaseUtil.this.deleteRepeatRecords(fileIds, folderId);
        }

        @Override
        public boolean syncLock() {
            return false;
        }
    }

    public int insertSaveFileItems(ArrayList<TransferFileItem> list) {
        int mCount = 0;
        if (list == null || list.size() == 0) {
            return -1;
        }

        ContentResolver resolver = getContentResolver();
        if (resolver == null) {
            FilesLogger.logError("DatabaseUtil", "insertSaveFileItems ContentResolver is null");
            return 0;
        }
        int size = list.size();
        ContentValues fileValues[] = new ContentValues[size];
        for (int i = 0; i < size; i++) {
            TransferFileItem fileInfo = list.get(i);
            fileValues[i] = fileInfo.toContentValues();
        }

        mCount = resolver.bulkInsert(SaveFileContract.CONTENT_URI, fileValues);

        return mCount;
    }

}
