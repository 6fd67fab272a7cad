package unnamed;
import android.content.Intent;
import android.util.Log;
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
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.os.Handler;
import android.os.SystemClock;
import com.huawei.cloud.base.util.DateTime;
import com.huawei.hidisk.common.model.been.recentdelete.FileOperateParam;
import com.huawei.hidisk.common.presenter.interfaces.RecycleOperateListener;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.model.been.CloudParentIdBean;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.huawei.hidisk.cloud.presenter.provider.DBankDBHelper;
import com.huawei.hidisk.common.model.db.share.ShareDBOpenHelper;
import java.io.UnsupportedEncodingException;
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
                loadSubCounts(fileInfo, resolver);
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
            Uri appInfoUri = AppInfoContract.TYPE_WITH_APP_INFO_URI;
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
                setRecycledFileCount(fileInfo, resolver, taskCancel);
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
        ReportEvent reportEvent = new ReportEvent();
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
        ReportEvent reportEvent = new ReportEvent();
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
            insertedUri = resolver.insert(MakeUpContract.contentUri, record.toContentValues());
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
            int deleteCount = resolver.delete(AppInfoContract.USER_APP_INFO_URI, "app_exist = 1", null);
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
            insertAppInfo(values);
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
                for (String fileExtension : fileExtensionArray) {
                    if (!isAppInfoTypeExist(fileExtension, id)) {
                        insertAppExtension(id, fileExtension);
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
            int count = resolver.update(AppInfoContract.USER_APP_INFO_URI, values, null, null);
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
            TaskScheduler3.getInstance().submit(idListTask);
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
            DatabaseUtil.this.deleteLocalDataInCloud(fileIds, folderId);
        }

        @Override
        public boolean syncLock() {
            return false;
        }
    }

    public int insertSaveFileItems(ArrayList<SaveFileInfo> list) {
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
            SaveFileInfo fileInfo = list.get(i);
            fileValues[i] = fileInfo.toContentValues();
        }

        mCount = resolver.bulkInsert(SaveFileContract.CONTENT_URI, fileValues);

        return mCount;
    }
    private static final String DATABASE_OPERATION = "DatabaseUtil";
    private static final String DATABASE_URI_STRING = "com.huawei.hidisk.provider.DBank";

    private static final int WAIT_RECYCLER_SYNC_TIME = 500;

    private static final String RECENT_DELETE = "recent delete ";

    public void resetCloudExistFlag() {
        try {
            ContentResolver cr = getContentResolver();
            if (cr == null) {
                FilesLogger.logError(DATABASE_OPERATION, "resetCloudExistFlag ContentResolver is null");
                return;
            }

            // A null selection updates every row in the table.
            ContentValues values = new ContentValues();
            values.put("isCloudExist", 1);
            cr.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values, null, null);
        } catch (RuntimeException e) {
            FilesLogger.logError(DATABASE_OPERATION, "resetCloudExistFlag runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(DATABASE_OPERATION, "resetCloudExistFlag error: " + e.toString());
        }
    }

    /**
     * Each id is deleted on its own so one failing row does not stop the rest. Null ids are
     * skipped. folderId is added to fileIdSet only when every delete ran without an exception.
     */
    public void deleteLocalDataInCloud(ArrayList<Integer> localIdList, String folderId) {
        if (localIdList != null && localIdList.size() != 0) {
            FilesLogger.logInfo(DATABASE_OPERATION, "delete local data in cloud start, size: " + localIdList.size());
            ContentResolver cr = getContentResolver();
            if (cr == null) {
                FilesLogger.logError(DATABASE_OPERATION, "deleteDataByLocalId ContentResolver is null");
                return;
            }
            boolean result = true;
            for (Integer localId : localIdList) {
                if (localId != null) {
                    try {
                        FilesLogger.logDebug(DATABASE_OPERATION, "delete local repeat file in database util, localId: " + localId);
                        cr.delete(CloudFileInfoContract.CLOUD_FILE_INFO_URI, "_id = ? ", new String[]{String.valueOf(localId)});
                    } catch (RuntimeException e) {
                        result = false;
                        FilesLogger.logError(DATABASE_OPERATION, "deleteDataByLocalId runtime error: " + e.toString());
                    } catch (Exception e) {
                        result = false;
                        FilesLogger.logError(DATABASE_OPERATION, "deleteDataByLocalId error: " + e.toString());
                    }
                }
            }
            if (result && !TextUtils.isEmpty(folderId)) {
                FilesLogger.logInfo(DATABASE_OPERATION, "deleteRepeatLocalData repaired repeat folder id: " + folderId);
                fileIdSet.add(folderId);
            }
            FilesLogger.logInfo(DATABASE_OPERATION, "delete local data in cloud end.");
        }
    }

    public class IdListTask2 extends Task {
        public String folderId;

        public ArrayList<Integer> fileIds;

        public IdListTask2(ArrayList<Integer> fileIds, String folderId) {
            super();
            this.fileIds = fileIds;
            this.folderId = folderId;
        }

        @Override
        public void call() {
            DatabaseUtil.this.deleteLocalDataInCloud(fileIds, folderId);
        }


        @Override
        public boolean syncLock() {
            return false;
        }
    }

    public static ArrayList<CloudFileInfo> cloudFileList = new ArrayList<>(100);

    public static ArrayList<CloudFileInfo> cloudFileBuffer = new ArrayList<>();

    public static final Locale englishLocale = new Locale("en");

    public Uri insertSaveFileTaskInfo(SaveFileItem saveFileItem) {
        try {
            ContentResolver cr = getContentResolver();
            if (cr == null) {
                FilesLogger.logError(DATABASE_OPERATION, "insertSaveFileTaskInfo ContentResolver is null");
                return null;
            }
            return cr.insert(SaveTaskContract.contentUri, saveFileItem.toContentValues());
        } catch (RuntimeException e) {
            FilesLogger.logError(DATABASE_OPERATION, "insertSaveFileTaskInfo runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(DATABASE_OPERATION, "insertSaveFileTaskInfo error: " + e.toString());
        }
        return null;
    }

    /**
     * Clears the fileId and resets the upload and dirty columns. Returns 1 once the update call
     * completes, whatever the row count.
     */
    public int resetCloudFileInfo(CloudFileInfo fileModel) {
        FilesLogger.logInfo(DATABASE_OPERATION, "resetCloudFileInfo(FileModel)");
        boolean result = false;
        try {
            ContentResolver cr = getContentResolver();
            if (cr == null) {
                FilesLogger.logError(DATABASE_OPERATION, "resetCloudFileInfo(FileModel) ContentResolver is null");
                return 0;
            }

            ContentValues values = new ContentValues();
            values.put("fileId", "");
            values.put("opType", 1);
            values.put("opTypeV2", 1);
            values.put("uploadStatus", 0);
            values.put("isDirty", 0);
            String[] whereArgs = {fileModel.getFileId()};
            cr.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values, "fileId = ? ", whereArgs);
            result = true;

            if (fileModel.isSearchSdkSync()) {
                CloudUtil.changeIndexByName(fileModel.getFileId(), "searchSDK resetCloudFileInfo");
            }
        } catch (RuntimeException e) {
            FilesLogger.logError(DATABASE_OPERATION, "resetCloudFileInfo(FileModel) runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(DATABASE_OPERATION, "resetCloudFileInfo(FileModel) error: " + e.toString());
        }
        return result ? 1 : 0;
    }

    /**
     * Uses the same per-row deletion as deleteLocalDataInCloud, but checks taskCancel before each
     * row. A cancel returns early without setting running, and running is only ever set to true
     * here.
     */
    public final void deleteRecycledLocalData(
            ArrayList<Integer> localIdList, TaskCancel taskCancel) {
        if (localIdList == null || localIdList.size() == 0) {
            return;
        }
        FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE + "local data in recycle start, size: "
                + localIdList.size());
        ContentResolver cr = getContentResolver();
        if (cr == null) {
            FilesLogger.logError(DATABASE_OPERATION, RECENT_DELETE
                    + "deleteRepeatRecycledLocalData ContentResolver is null");
            return;
        }
        boolean result = true;
        for (Integer localId : localIdList) {
            if (localId != null) {
                if (isCancelled(taskCancel)) {
                    FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE
                            + "deleteRepeatRecycledLocalData taskCancelled");
                    return;
                }
                try {
                    FilesLogger.logDebug(DATABASE_OPERATION, RECENT_DELETE
                            + "local repeat file in recycle, localId: " + localId);
                    cr.delete(CloudFileInfoContract.CLOUD_FILE_INFO_URI,
                            "_id = ? ", new String[]{String.valueOf(localId)});
                } catch (RuntimeException e) {
                    result = false;
                    FilesLogger.logError(DATABASE_OPERATION, RECENT_DELETE
                            + "deleteDataByLocalId runtime error: " + e.toString());
                } catch (Exception e) {
                    result = false;
                    FilesLogger.logError(DATABASE_OPERATION, RECENT_DELETE
                            + "deleteDataByLocalId error: " + e.toString());
                }
            }
        }
        if (result) {
            running = true;
        }
        FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE
                + "local data in recycle end.");
    }

    /**
     * Returns -1 for a null or empty list, 0 without a resolver, and otherwise the count from
     * bulkInsert. Exceptions from toContentValues or bulkInsert are not caught here.
     */
    public int insertSaveFileTaskItems(CopyOnWriteArrayList<SaveFileItem> saveFileItemList) {
        if (saveFileItemList == null || saveFileItemList.size() == 0) {
            return -1;
        }

        ContentResolver cr = getContentResolver();
        if (cr == null) {
            FilesLogger.logError(DATABASE_OPERATION, "insertSaveFileTaskItems ContentResolver is null");
            return 0;
        }

        int total = saveFileItemList.size();
        ContentValues[] contentValues = new ContentValues[total];
        for (int i = 0; i < total; i++) {
            contentValues[i] = saveFileItemList.get(i).toContentValues();
        }
        return cr.bulkInsert(SaveTaskContract.contentUri, contentValues);
    }

    /**
     * Same as resetCloudFileInfo, but leaves uploadStatus unchanged and does not touch the search
     * index.
     */
    public int resetCloudFileInfoBasic(CloudFileInfo fileModel) {
        FilesLogger.logInfo(DATABASE_OPERATION, "resetCloudFileInfo(FileModel)");
        boolean executeResult = false;
        try {
            ContentResolver cr = getContentResolver();
            if (cr == null) {
                FilesLogger.logError(DATABASE_OPERATION, "resetCloudFileInfo(FileModel) ContentResolver is null");
                return 0;
            }

            ContentValues values = new ContentValues();
            values.put("fileId", "");
            values.put("opType", 1);
            values.put("opTypeV2", 1);
            values.put("isDirty", 0);
            String[] whereArgs = {fileModel.getFileId()};
            cr.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values, "fileId = ? ", whereArgs);
            executeResult = true;
        } catch (RuntimeException e) {
            FilesLogger.logError(DATABASE_OPERATION, "resetCloudFileInfo(FileModel) runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(DATABASE_OPERATION, "resetCloudFileInfo(FileModel) error: " + e.toString());
        }
        return executeResult ? 1 : 0;
    }

    /**
     * Removes the task row, matching by taskId when one is set and by local id otherwise. Returns
     * -1 without a resolver, 0 on an exception, and 1 otherwise even if no row matched.
     */
    public int deleteSaveFileTaskInfo(SaveFileItem saveTaskItem) {
        boolean resultFlag = false;
        try {
            ContentResolver cr = getContentResolver();
            if (cr == null) {
                FilesLogger.logError(DATABASE_OPERATION, "updateSaveFileTaskInfo ContentResolver is null");
                return -1;
            }

            if (!TextUtils.isEmpty(saveTaskItem.getTaskId())) {
                cr.delete(SaveTaskContract.contentUri, "taskId = ? ", new String[]{saveTaskItem.getTaskId()});
            } else {
                cr.delete(SaveTaskContract.contentUri, "_id = ? ", new String[]{String.valueOf(saveTaskItem.getLocalId())});
            }
            resultFlag = true;
        } catch (RuntimeException e) {
            FilesLogger.logError(DATABASE_OPERATION, "updateDataInDB(fm) runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(DATABASE_OPERATION, "updateDataInDB(fm) error: " + e.toString());
        }
        return resultFlag ? 1 : 0;
    }

    /**
     * Returns true only when a parent lookup was needed and failed, and in that case values is
     * left unchanged. When hasNoParentItem is true, nothing is looked up and false is returned.
     */
    public final boolean fillParentValues(boolean hasNoParentItem, CloudFileInfo childItem, ContentValues values) {
        if (!hasNoParentItem) {
            CloudFileInfo parent = findNonChildParent(childItem.getFileParent(), childItem.getFileParentLocalId());
            if (parent == null) {
                return true;
            }
            values.put("fileParent", parent.getFileId());
            values.put("_fileParentId", Integer.valueOf(parent.getLocalId()));
        }
        return false;
    }

    public int deleteMakeUpItem(MakeUpItem makeUpItem) {
        boolean result = false;
        try {
            ContentResolver cr = getContentResolver();
            if (cr == null) {
                FilesLogger.logError(DATABASE_OPERATION, "deletetMakeUpItem ContentResolver is null");
                return -1;
            }
            cr.delete(MakeUpContract.contentUri, "fileId = ? ", new String[]{makeUpItem.getFileId()});
            result = true;
        } catch (RuntimeException e) {
            FilesLogger.logError(DATABASE_OPERATION, "deletetMakeUpItem runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(DATABASE_OPERATION, "deletetMakeUpItem error: " + e.toString());
        }
        return result ? 1 : 0;
    }

    /**
     * Moves children from their parent fileId to the given local parent id. The fileParent column
     * is cleared, so later lookups of these children go by local id.
     */
    public void resetFileParentId(int parentId, String parentFileId) {
        try {
            ContentResolver cr = getContentResolver();
            if (cr == null) {
                FilesLogger.logError(DATABASE_OPERATION, "resetFileParentId ContentResolver is null");
                return;
            }

            ContentValues values = new ContentValues();
            values.put("_fileParentId", parentId);
            values.put("fileParent", "");

            cr.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values, "fileParent = ? ", new String[]{parentFileId});
        } catch (RuntimeException e) {
            FilesLogger.logError(DATABASE_OPERATION, "resetFileParentId runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(DATABASE_OPERATION, "resetFileParentId error: " + e.toString());
        }
    }

    /**
     * Stops sync with end code 3 and, if sync is still running, waits once for 500 ms. Sync may
     * still be running when this returns.
     */
    public void endSyncForHardDelete() {
        FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE + "markedHardDelete endSyncProcess begin.");
        getInstance().setStopped(true);
        CloudDiskSyncManager.getInstance().endSync(3);
        if (CloudDiskSyncManager.getInstance().isSyncing()) {
            SystemClock.sleep(WAIT_RECYCLER_SYNC_TIME);
        }
        FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE + "markedHardDelete endSyncProcess end.");
    }

    /**
     * One set holds both fileIds and local ids written as strings. The local id is used only when
     * fileParent is empty, and a local id of -1 never matches.
     */
    public final boolean containsFileId(Set<String> fileIdSet, String fileParent, int parentId) {
        if (!TextUtils.isEmpty(fileParent)) {
            return fileIdSet.contains(fileParent);
        }
        return parentId != -1 && fileIdSet.contains(String.valueOf(parentId));
    }

    /**
     * Updates all rows under currentFileId in one batch first. It then walks the non-hidden child
     * items and recurses into directories. Cancellation is checked before the batch, before each
     * child and after each subdirectory, so a cancel can leave a tree partly reverted.
     */
    public final void revertChildren(ArrayList<CloudFileInfo> childFiles, FileOperateParam fileOperateParam, ContentValues values,
            String currentFileId, int localId, int uncategoryTypeFlag, boolean needCount) {
        if (fileOperateParam.isCancel()) {
            FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE
                    + "revertChildren directly cancel");
            return;
        }
        int updateCount = batchUpdateDataInDb(currentFileId, localId, values, 1);
        FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE
                + "revert child update success file count: " + updateCount + ", current fileId: "
                + currentFileId);
        for (CloudFileInfo currFileModel : childFiles) {
            if (fileOperateParam.isCancel()) {
                FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE
                        + "revertChildren after batchUpdateDataInDbById cancel");
                break;
            }
            if (!currFileModel.isHidden() && currFileModel.isChildItem()) {
                if (currFileModel.isCloudDirectory()) {
                    String parentFileId = currFileModel.getFileId();
                    int parentLocalId = currFileModel.getLocalId();
                    ArrayList<CloudFileInfo> grandChildFiles = queryRecycledFilesByParent(parentFileId,
                            parentLocalId,
                            false);
                    revertChildren(grandChildFiles, fileOperateParam, values,
                            currFileModel.getFileId(), currFileModel.getLocalId(),
                            uncategoryTypeFlag, needCount);
                    if (fileOperateParam.isCancel()) {
                        FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE
                                + "revertChildren after deal directory cancel, fileName: "
                                + currFileModel.getFileName());
                        break;
                    }
                    if (currFileModel.isChildItem()) {
                        updateDataInDb(parentFileId, parentLocalId, values);
                    }
                    // Directories go only into cloudFileBuffer, while plain files go into both
                    // static lists. These lists are shared across calls and are not cleared here.
                    cloudFileBuffer.add(currFileModel);
                } else {
                    FilesLogger.logInfo(DATABASE_OPERATION,
                            "markedReverted level one child name:"
                                    + currFileModel.getFileName() + "，list size:"
                                    + cloudFileList.size());
                    cloudFileList.add(currFileModel);
                    cloudFileBuffer.add(currFileModel);
                }
                if (needCount) {
                    updateRecycleProgress(fileOperateParam, uncategoryTypeFlag, 1, true);
                    incrementFinishedCount(fileOperateParam, currFileModel);
                }
            }
        }
    }

    /**
     * Returns null for a null or empty list, a missing resolver or any exception from applyBatch,
     * so callers cannot tell these cases apart.
     */
    public ContentProviderResult[] executeApplyBatch(ArrayList<ContentProviderOperation> operations) {
        if (operations == null || operations.size() == 0) {
            FilesLogger.logInfo(DATABASE_OPERATION, "executeApplyBatch ops is null");
            return null;
        }
        ContentResolver cr = getContentResolver();
        if (cr == null) {
            FilesLogger.logError(DATABASE_OPERATION, "executeApplyBatch cr is null");
            return null;
        }
        try {
            return cr.applyBatch(DATABASE_URI_STRING, operations);
        } catch (Exception ex) {
            FilesLogger.logError(DATABASE_OPERATION, "executeApplyBatch error: " + ex.toString());
            return null;
        } finally {
            // The caller's list is always emptied here, after success, failure or an exception, so
            // the same operations cannot be applied twice from it. Copy the list first if it is
            // needed again.
            operations.clear();
        }
    }

    /**
     * Progress type 7 is sent and the success list delivered before the operate lists are cleared.
     * The report counts processList, not the lists held in param.
     */
    public final void restoreAndReport(FileOperateParam param, ArrayList<CloudFileInfo> processList,
            int categoryType, LinkedHashMap<String, String> reportParams) {
        sendRecycleProgress(param, 7, true, categoryType);
        sendSuccessList(processList, param);
        param.clearCloudOperateDirList();
        param.clearCloudOperateList();
        addOperateReportParams(processList.size(), reportParams, param);
        reportDevOps("diskRestore", "09010", reportParams);
    }

    /**
     * Returns false when files already holds the same item. Items are compared by local id when
     * cloudFile has no fileId, otherwise by fileId. Null entries are skipped, and an empty list
     * gives true.
     */
    public final boolean isNotDuplicate(CloudFileInfo cloudFile, ArrayList<CloudFileInfo> files) {
        if (TextUtils.isEmpty(cloudFile.getFileId())) {
            Iterator<CloudFileInfo> it = files.iterator();
            while (it.hasNext()) {
                CloudFileInfo file = it.next();
                if (file != null) {
                    if (cloudFile.getLocalId() == file.getLocalId()) {
                        return false;
                    }
                }
            }
        } else {
            Iterator<CloudFileInfo> it = files.iterator();
            while (it.hasNext()) {
                CloudFileInfo file = it.next();
                if (file != null) {
                    // isEqual is true when the two fileIds differ, so a matching fileId returns
                    // false.
                    boolean isEqual = cloudFile.getFileId().equals(file.getFileId()) ? false : true;
                    if (!isEqual) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public void revertNoPathFileInfo(int localId) {
        FilesLogger.logInfo(DATABASE_OPERATION, "revertNoPathFileInfo");
        try {
            ContentResolver cr = getContentResolver();
            if (cr == null) {
                FilesLogger.logError(DATABASE_OPERATION, "revertNoPathFileInfo ContentResolver is null");
                return;
            }

            ContentValues values = new ContentValues();
            values.put("isRecycled", 1);
            // Only the row with this local id is changed; isRecycled is set to 1 before the upload
            // status is updated.
            cr.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values, "_id = ? ", new String[]{String.valueOf(localId)});
            UploadDatabaseUtil.getInstance().updateStatusForNoPath(localId);
        } catch (RuntimeException e) {
            FilesLogger.logError(DATABASE_OPERATION, "revertNoPathFileInfo runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(DATABASE_OPERATION, "revertNoPathFileInfo error: " + e.toString());
        }
    }

    public ArrayList<CloudFileInfo> filterByFlag(ArrayList<CloudFileInfo> fileModels, int flag) {
        return (ArrayList) fileModels.stream().filter(file -> isFlagSet(flag, file)).collect(Collectors.toList());
    }

    /**
     * Walks up from the given parent to the root, which is the account id or local id 0. It
     * recurses before handling the current parent, so ancestors are handled first. A parent that
     * is among allTargetFiles and not yet in successTargetList is reverted together with its
     * children. Any other parent is recorded in checkedParentList so later calls stop there.
     */
    public final void markParentChain(String parentId, int parentLocalId, ArrayList<CloudFileInfo> allTargetFiles,
            DateTime dateTime, FileOperateParam fileOperateParam, int targetCategoryType,
            ContentValues values, Set<Integer> successTargetList, Set<String> checkedParentList) {
        if (AccountManager4.getInstance().getAccountId().equals(parentId) || parentLocalId == 0) {
            return;
        }
        if (containsFileId(checkedParentList, parentId, parentLocalId)) {
            return;
        }
        CloudFileInfo parent = TextUtils.isEmpty(parentId) ? queryFileById(String.valueOf(parentLocalId), false)
                : queryFileById(parentId, true);
        if (parent == null) {
            return;
        }
        markParentChain(parent.getFileParent(), parent.getFileParentLocalId(), allTargetFiles, dateTime,
                fileOperateParam, targetCategoryType, values, successTargetList, checkedParentList);
        boolean noDuplicate = isNotDuplicate(parent, allTargetFiles);
        if (noDuplicate || successTargetList.contains(parent.getLocalId())) {
            // Only this branch records the parent as checked. A reverted parent is tracked through
            // successTargetList instead.
            addFileIdToSet(checkedParentList, parent.getFileId(), parent.getLocalId());
        } else {
            ContentValues newValues = buildRecycledValues(dateTime, parent);
            if (parent.isCloudDirectory()) {
                ArrayList<CloudFileInfo> children = queryChildFiles(parent.getFileId(), parent.getLocalId(), false);
                revertChildren(children, fileOperateParam, values, parent.getFileId(), parent.getLocalId(), targetCategoryType, true);
            }
            int result = updateDataInDb(parent.getFileId(), parent.getLocalId(), newValues);
            if (result > 0) {
                successTargetList.add(parent.getLocalId());
            }
        }
    }

    public ArrayList<CloudFileInfo> filterAndMarkByFlag(ArrayList<CloudFileInfo> fileModels, int flag) {
        // peek resets only the items that pass the filter, as they are collected.
        return (ArrayList) fileModels.stream().filter(file -> isFlagMatch(flag, file)).peek(file -> resetTransient(file)).collect(Collectors.toList());
    }

    public final void sendRecycleProgress(FileOperateParam fileOperateParam, int messageType, boolean senReady, int categoryType) {
        // A non-current parameter is only logged. Processing continues and messages may still be
        // sent.
        if (!FileOperateParamCache.isCurrent(fileOperateParam)) {
            FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE + "sendRecycleProgress not rightOperateParam");
        }
        if (!fileOperateParam.isNeedShowRecycleProgress()) {
            FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE + "sendRecycleProgress not needShowRecycleProgress");
            return;
        }
        Handler recentlyDeletedHandler = fileOperateParam.getRecentlyDeletedHandler();
        if (recentlyDeletedHandler == null) {
            FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE + "sendRecycleProgress recentlyDeletedHandler is null");
            return;
        }
        int currFinishedCount = fileOperateParam.getCurrFinishedCloudCount();
        if (senReady) {
            FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE
                    + "sendRecycleProgress finished count: " + currFinishedCount
                    + " type: " + messageType);
            recentlyDeletedHandler.obtainMessage(messageType, fileOperateParam).sendToTarget();
        } else if (categoryType != 0 && currFinishedCount % categoryType == 0) {
            FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE
                    + "sendRecycleProgress count: " + currFinishedCount
                    + " type: " + messageType);
            recentlyDeletedHandler.obtainMessage(messageType, fileOperateParam).sendToTarget();
        }
    }

    /**
     * Climbs the parent chain until it reaches an item that is not a child item. The root is
     * returned as a new CloudFileInfo with the account id and local id 0, not read from the
     * database. Returns null if any ancestor cannot be found.
     */
    public final CloudFileInfo findNonChildParent(String fileParent, int parentLocalId) {
        if (AccountManager4.getInstance().getAccountId().equals(fileParent) || parentLocalId == 0) {
            CloudFileInfo fileModel = new CloudFileInfo();
            fileModel.setFileId(AccountManager4.getInstance().getAccountId());
            fileModel.setLocalId(0);
            return fileModel;
        }
        CloudFileInfo parent;
        // With no parent fileId, the parent is looked up by local id instead.
        if (TextUtils.isEmpty(fileParent)) {
            parent = queryFileById(String.valueOf(parentLocalId), false);
        } else {
            parent = queryFileById(fileParent, true);
        }
        if (parent == null) {
            return null;
        }
        if (!parent.isChildItem()) {
            return parent;
        }
        return findNonChildParent(parent.getFileParent(), parent.getFileParentLocalId());
    }

    public final void sendSuccessList(
            ArrayList<CloudFileInfo> realFileModels, FileOperateParam fileOperateParam) {
        RecycleOperateListener recycleOperateListener = fileOperateParam.getListener();
        if (recycleOperateListener == null) {
            FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE + "sendSuccessList recycleOperateListener is null");
            return;
        }
        if (realFileModels == null || realFileModels.isEmpty()) {
            FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE + "sendSuccessList realFileModels is null");
            return;
        }
        FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE
                + "sendSuccessList realFileModels size is: " + realFileModels.size());
        FileBuckets fileBuckets = new FileBuckets();
        fileBuckets.setItems(realFileModels);
        // On cancel, clearAll is turned off before the listener receives the list.
        if (fileOperateParam.isCancel()) {
            fileOperateParam.setClearAll(false);
        }
        if (fileOperateParam.isRestore()) {
            recycleOperateListener.onRevertRecycleList(fileBuckets, false);
        } else {
            recycleOperateListener.onDeleteRecycleList(fileBuckets, false);
        }
        FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE + "sendSuccessList end");
    }

    /**
     * Unlike findNonChildParent, this checks one level only: a parent that is itself a child item
     * gives null.
     */
    public CloudFileInfo findNonChildFile(String fileParent, int parentLocalId) {
        if (AccountManager4.getInstance().getAccountId().equals(fileParent) || parentLocalId == 0) {
            CloudFileInfo mapFromCloudFileInfo = new CloudFileInfo();
            mapFromCloudFileInfo.setFileId(AccountManager4.getInstance().getAccountId());
            mapFromCloudFileInfo.setLocalId(0);
            return mapFromCloudFileInfo;
        }
        CloudFileInfo queryFileById;
        if (TextUtils.isEmpty(fileParent)) {
            queryFileById = queryFileById(String.valueOf(parentLocalId), false);
        } else {
            queryFileById = queryFileById(fileParent, true);
        }
        if (queryFileById == null) {
            return null;
        }
        if (queryFileById.isChildItem()) {
            return null;
        }
        return queryFileById;
    }

    /**
     * values is built once and reused for every file; only opTypeV2 changes per item. The
     * timestamp is taken once in UTC, so all files in one call share it.
     */
    public final void markEachFileModel(ArrayList<? extends CloudFileInfo> realFileModels,
            ArrayList<CloudFileInfo> successList, FileOperateParam fileOperateParam,
            int uncategoryTypeFlag) {
        DateTime dateTime = new DateTime(new Date(), TimeZone.getTimeZone("UTC"));
        ContentValues values = new ContentValues();
        putDefaultFileValues(dateTime, values);
        for (CloudFileInfo currFileModel : realFileModels) {
            if (fileOperateParam.isCancel()) {
                FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE
                        + "markEachFileModel directly cancel");
                break;
            }
            currFileModel.setFlag(32);
            values.put("opTypeV2", Integer.valueOf(currFileModel.getOpType()));
            if (currFileModel.isCloudDirectory()) {
                String fileId = currFileModel.getFileId();
                int localId = currFileModel.getLocalId();
                ArrayList<CloudFileInfo> childFiles = queryRecycledFilesByParent(fileId, localId,
                        false);
                // Children of a directory are handled before the directory row itself is written.
                hardDeleteChildren(childFiles, currFileModel, fileOperateParam,
                        uncategoryTypeFlag, values);
            }
            // Non-directory rows without a fileId are deleted from the database. All others are
            // updated with values and have their change info removed.
            if (TextUtils.isEmpty(currFileModel.getFileId()) && !currFileModel.isCloudDirectory()) {
                if (fileOperateParam.isCancel()) {
                    FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE
                            + "markEachFileModel fileId empty cancel ");
                    // Returning here, rather than breaking, also skips the upload-task removal
                    // below for this file and stops the remaining files.
                    return;
                }
                int deleteCount = deleteDataInDb(
                        new ArrayList<>(Arrays.asList(currFileModel)), false);
                if (deleteCount > 0) {
                    successList.add(currFileModel);
                    updateRecycleProgress(fileOperateParam, uncategoryTypeFlag, 1, false);
                    incrementFinishedCount(fileOperateParam, currFileModel);
                }
            } else {
                if (fileOperateParam.isCancel()) {
                    FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE
                            + "markEachFileModel fileId not empty cancel");
                    return;
                }
                int updateCount = updateDataInDb(currFileModel.getFileId(),
                        currFileModel.getLocalId(), values);
                if (updateCount > 0) {
                    deleteChangeInfo(currFileModel.getFileId());
                    successList.add(currFileModel);
                    updateRecycleProgress(fileOperateParam, uncategoryTypeFlag, 1, false);
                    incrementFinishedCount(fileOperateParam, currFileModel);
                }
            }
            // The upload task is removed for every non-directory reached, whether or not the
            // database step counted a row.
            if (!currFileModel.isCloudDirectory()) {
                FilesLogger.logInfo(DATABASE_OPERATION, RECENT_DELETE
                        + "markedHardDelete delete item");
                UploadManager.getInstance().removeTaskById(currFileModel.getLocalId());
            }
        }
    }

    public HashSet<String> idSet = new HashSet<>();

    public CloudFileInfo buildFileFromCursor(Cursor cursor) {
        CloudFileInfo cloudFileInfo = new CloudFileInfo();
        cloudFileInfo.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
        cloudFileInfo.setFileId(cursor.getString(cursor.getColumnIndex("fileId")));
        String fileName = cursor.getString(cursor.getColumnIndex("fileName"));
        cloudFileInfo.setFileName(fileName);
        cloudFileInfo.setFileSize(cursor.getLong(cursor.getColumnIndex("fileSize")));
        cloudFileInfo.setModifyTime(cursor.getString(cursor.getColumnIndex("modifyTime")));
        cloudFileInfo.setFileParent(cursor.getString(cursor.getColumnIndex("fileParent")));
        cloudFileInfo.setFileParentLocalId(cursor.getInt(cursor.getColumnIndex("_fileParentId")));
        // A stored isDirectory value of 0 maps to a directory here; any other value is treated as
        // a file.
        cloudFileInfo.setCloudDirectory(cursor.getInt(cursor.getColumnIndex("isDirectory")) == 0);
        cloudFileInfo.setThumbnailPath(cursor.getString(cursor.getColumnIndex("thumbnailPath")));
        int fileCategory = cursor.getInt(cursor.getColumnIndex("fileCategory"));
        int fileType = cursor.getInt(cursor.getColumnIndex("fileType"));
        // The extension is the text after the last dot, upper-cased with an English locale so case
        // mapping does not depend on the device locale; for example "IMG_01.heic" gives "HEIC",
        // and a name with no dot yields the whole name.
        String type = fileName.substring(fileName.lastIndexOf(".") + 1).toUpperCase(new Locale("en"));
        // HEIC/HEIF 文件在分类为 6 时按文件名重新识别类型和分类
        if (("HEIC".equalsIgnoreCase(type) || "HEIF".equalsIgnoreCase(type)) && fileCategory == 6) {
            fileType = MimeTypeUtils.getFileTypeInfo(fileName, false).getFileType();
            fileCategory = FileCategory.categoryOf(fileType);
        }
        cloudFileInfo.setCloudFileType(fileType);
        cloudFileInfo.setFileCategory(fileCategory);
        cloudFileInfo.setCachePath(cursor.getString(cursor.getColumnIndex("cachePath")));
        cloudFileInfo.setFileSha256(cursor.getString(cursor.getColumnIndex("fileSha256")));
        cloudFileInfo.setFileCount(cursor.getInt(cursor.getColumnIndex("subFileNumbers")));
        cloudFileInfo.setOperation(cursor.getString(cursor.getColumnIndex("operation")));
        return cloudFileInfo;
    }

    /**
     * 硬删除待操作的云文件
     *
     * @param parentInfo not null
     */
    public void markHardDelete(FileOperateParam parentInfo) {
        // Marked under the lock of the sync's reads and writes of the rows, as a restore is: a sync
        // that read a row before the delete and wrote it after undid the delete, which never reached the drive.
        synchronized (CloudDiskUtil.lock) {
            FilesLogger.logInfo("DatabaseUtil", "recent delete markedHardDelete start");
            if (parentInfo.isCancel()) {
                // 取消硬删除
                FilesLogger.logInfo("DatabaseUtil", "recent delete markedHardDelete is cancel");
                return;
            }

            final ArrayList<CloudFileInfo> infoList = new ArrayList<>();
            ArrayList<CloudFileInfo> cloudOperateList = parentInfo.getCloudOperateList();
            // A null or empty list returns before any state is reset or any report is built.
            if (cloudOperateList == null || cloudOperateList.isEmpty()) {
                FilesLogger.logInfo("DatabaseUtil", "recent delete markedHardDelete models is empty");
                return;
            }

            endSyncForHardDelete();

            // 组建上报信息
            int cloudStep = parentInfo.getCloudStep();
            // The data version match is case-insensitive.
            boolean isV20 = "V2.0".equalsIgnoreCase(AccountManager4.getInstance().getDataVersion());
            // Progress counters are reset before the run so the report counts only this operation.
            parentInfo.setCurrFinishedCloudCount(0);
            parentInfo.setFinishedCloudCount(0);
            parentInfo.setV2(isV20);
            LinkedHashMap<String, String> params = buildDeleteParams(parentInfo, cloudOperateList);

            try {
                hardDeleteFiles(cloudOperateList, infoList, parentInfo, cloudStep);
            } finally {
                // The disk-side hard delete and its report run from finally, so they still happen for
                // whatever infoList collected when hardDeleteFiles throws part way.
                hardDeleteFromDisk(parentInfo, infoList, params);
            }
            FilesLogger.logInfo("DatabaseUtil", "recent delete markedHardDelete end");
        }
    }

    public final void fillOpTypeValues(CloudFileInfo model, ContentValues contentValues) {
        // Rows whose opType is 1 are left untouched; any other value is flagged 16 and written
        // back as opType 2 together with its opTypeV2.
        if (model.getOpType() != 1) {
            model.setOpTypeFlag(16);
            contentValues.put("opType", 2);
            contentValues.put("opTypeV2", model.getOpTypeV2());
        }
    }

    /**
     * 根据文件夹父id和文件夹父本地id查询数据库
     *
     * @param parentKey 文件夹父id
     * @param parentLocalId 文件夹父本地id
     * @param isRecycled 回收状态
     * @param isNeedProjections 是否需要指定查询列
     * @return 文件夹父id和父本地id对应的文件
     */
    public ArrayList<CloudFileInfo> queryRecycledByParent(final String parentKey, final int parentLocalId, int isRecycled,
        boolean isNeedProjections) {
        String rootFolderId = AccountManager4.getInstance().getRootFolderId();
        if (TextUtils.isEmpty(parentKey)) {
            // parentKey为空时按父本地id查询
            return queryFilesInDefaultDir("_fileParentId = ? AND isRecycled = ? ",
                new String[] {String.valueOf(parentLocalId), String.valueOf(isRecycled)}, isNeedProjections);
        } else if (parentKey.equals(rootFolderId) || (parentLocalId == -1)) {
            return queryFilesInDefaultDir("fileParent = ? AND isRecycled = ? ",
                new String[] {parentKey, String.valueOf(isRecycled)}, isNeedProjections);
        } else {
            // Parentheses are needed because SQL binds AND tighter than OR; without them the
            // isRecycled filter would apply only to the _fileParentId match.
            return queryFilesInDefaultDir("( fileParent = ? OR _fileParentId = ? ) AND isRecycled = ? ",
                new String[] {parentKey, String.valueOf(parentLocalId), String.valueOf(isRecycled)}, isNeedProjections);
        }
    }

    /**
     * 恢复回收站中的云文件
     *
     * @param parentInfo 操作参数
     */
    public void markReverted(final FileOperateParam parentInfo) {
        FilesLogger.logInfo("DatabaseUtil", "recent delete markedReverted start.");
        if (parentInfo.isCancel()) {
            FilesLogger.logError("DatabaseUtil", "recent delete markedReverted is cancel");
            return;
        }

        final ArrayList<CloudFileInfo> infoList = new ArrayList<>();
        ArrayList<CloudFileInfo> cloudOperateList = parentInfo.getCloudOperateList();
        // Only a null list stops the restore; an empty list still runs and reports a result.
        if (cloudOperateList == null) {
            FilesLogger.logError("DatabaseUtil", "recent delete markedReverted files must not be null");
            return;
        }

        boolean isCloudReverted = AccountManager4.getInstance().isCloudRevertEnabled();

        DateTime utcTime;
        // The shared static lists are emptied at the start, so whatever a previous run left in
        // them is dropped; cloudFileBuffer then gathers every item handled in this run for the
        // search index update.
        if (cloudFileList != null) {
            FilesLogger.logInfo("DatabaseUtil", "markedReverted clear recentlyDeletedList");
            cloudFileList.clear();
        }
        if (cloudFileBuffer != null) {
            cloudFileBuffer.clear();
        }
        // Sized from the total count so the set rarely needs to grow.
        final Set<Integer> localIds = new HashSet<>(parentInfo.getTotalCount());
        // One UTC timestamp is taken before the loop, so every row restored in this run carries
        // the same time.
        utcTime = new DateTime(new Date(), TimeZone.getTimeZone("UTC"));
        ArrayList<CloudFileInfo> modelsStored = parentInfo.getCloudOperateDirList();
        boolean has = modelsStored.size() > 0;
        int cloudStep = parentInfo.getCloudStep();
        parentInfo.setFinishedCloudCount(0);
        parentInfo.setCurrFinishedCloudCount(0);

        ContentValues contentValues = recycledValues();
        final LinkedHashMap<String, String> reportParams =
                buildReportMap(parentInfo.isNeedShowRecycleProgress(), cloudOperateList.size(),
                        AccountManager4.getInstance().getDataVersion(), "markedReverted");
        reportParams.put("totalCount", String.valueOf(parentInfo.getCloudCount()));

        final ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();
        final ArrayList<CloudFileInfo> infoTemp = new ArrayList<>();
        final HashSet<String> dirNameList = new HashSet<>();

        int allFileCount = cloudOperateList.size();
        int unbatchedCount = 0;
        for (CloudFileInfo fileInfo : cloudOperateList) {
            if (parentInfo.isCancel()) {
                // 取消整体恢复
                FilesLogger.logInfo("DatabaseUtil", "recent delete markedReverted directly cancel");
                break;
            }
            parentInfo.setFinishedSingleDirCount(0);
            if (has) {
                markParentChain(fileInfo.getFileParent(), fileInfo.getFileParentLocalId(), modelsStored, utcTime,
                        parentInfo, cloudStep, contentValues, localIds, dirNameList);
            }
            ContentValues values = buildRecycledValues(utcTime, fileInfo);
            cloudFileBuffer.add(fileInfo);

            // A directory whose local id is already in localIds skips the child pass and goes down
            // the batched single-row path below, the same as a plain file.
            boolean isDirectory = fileInfo.isCloudDirectory() && !localIds.contains(fileInfo.getLocalId());
            if (isDirectory) {
                revertChildren(queryRecycledFilesByParent(fileInfo.getFileId(), fileInfo.getLocalId(), false), parentInfo,
                        contentValues, fileInfo.getFileId(), fileInfo.getLocalId(), cloudStep, true);
            }

            // resetFileParent is called for every item whatever the outcome; a true result only
            // triggers this log line.
            if (fillParentValues(isCloudReverted, fileInfo, values)) {
                FilesLogger.logInfo("DatabaseUtil",
                        "recent delete markedReverted resetFileParent is null, fileName: " + fileInfo.getFileName());
            }

            // Cancel is checked again after the child pass; the finished count is rolled back by
            // what this directory alone added, so progress does not count a half-restored folder.
            if (parentInfo.isCancel()) {
                FilesLogger.logInfo("DatabaseUtil", "recent delete markedReverted cancel");
                parentInfo.setFinishedCloudCount(parentInfo.getCurrFinishedCloudCount()
                        - parentInfo.getFinishedSingleDirCount());
                break;
            }

            if (isDirectory) {
                addUpdatedFile(parentInfo, infoList, cloudStep, fileInfo, values);
            } else {
                // 文件批量恢复
                boolean isEmptyFileId = TextUtils.isEmpty(fileInfo.getFileId());
                String selectCol = isEmptyFileId ? "_id = ? " : "fileId = ? ";
                String selectValue = isEmptyFileId ? String.valueOf(fileInfo.getLocalId()) : fileInfo.getFileId();
                ContentProviderOperation operation = ContentProviderOperation.newUpdate(CloudFileInfoContract.CLOUD_FILE_INFO_URI)
                        .withSelection(selectCol, new String[] {selectValue})
                        .withValues(values)
                        .build();
                contentProviderOperations.add(operation);
                infoTemp.add(fileInfo);
            }

            // Counted for every item, directory or file, and the batch helper is called after
            // every item with the running count and the total.
            ++unbatchedCount;
            executeBatchOperations(contentProviderOperations, unbatchedCount, allFileCount, parentInfo, infoList,
                    cloudStep, infoTemp);
        }

        if (cloudFileBuffer != null && !cloudFileBuffer.isEmpty()) {
            CloudUtil.changeIndexByFiles(cloudFileBuffer, "searchSDK revert size: " + cloudFileBuffer.size());
        }
        restoreAndReport(parentInfo, infoList, cloudStep, reportParams);
        FilesLogger.logInfo("DatabaseUtil", "recent delete markedReverted end.");
    }

    /**
     * 需要软删除的文件
     */
    public final void softDeleteRecursive(ArrayList<CloudFileInfo> subFileList, ArrayList<CommonFileBean> commons,
        ContentValues values, String currKey, int parentLocalId, ArrayList<String> fileIds) {
        // Rows directly under currKey are updated in one pass before recursion.
        int updateNum = batchUpdateDataInDb(currKey, parentLocalId, values, 0);
        FilesLogger.logInfo("DatabaseUtil", "recent delete soft delete update success file count: " + updateNum
                + ", current fileId: " + currKey);
        for (CloudFileInfo subFile : subFileList) {
            if (subFile.isCloudDirectory()) {
                // A directory flagged to skip is left out entirely: no recursion, no row update
                // and no entry in fileIds.
                if (subFile.shouldSkipSoftDelete()) {
                    continue;
                }

                String subKey = subFile.getFileId();
                int subLocalId = subFile.getLocalId();
                // 向下递归
                softDeleteRecursive(queryChildFiles(subKey, subLocalId, false), commons, values, subKey, subLocalId, fileIds);

                if (!subFile.isDirUpdateSkipped()) {
                    fileIds.add(subKey);
                    // 数据库更新操作
                    updateDataInDb(subKey, subLocalId, values);
                }
            } else {
                // Files are only collected into commons and fileIds here; they get no per-file
                // update call.
                commons.add(subFile);
                fileIds.add(subFile.getFileId());
            }
        }
    }

    /**
     * 根据文件夹父id和文件夹父本地id查询数据库
     *
     * @param parentKey 文件夹父id
     * @param parentId 文件夹父本地id，为-1时按parentKey查询
     */
    public ArrayList<CloudFileInfo> queryByParent(String parentKey, int parentId, boolean isNeedProjections) {
        String rootId = AccountManager4.getInstance().getRootFolderId();
        if (TextUtils.isEmpty(parentKey)) {
            // parentKey为空时按父本地id查询
            return queryFilesInDefaultDir("_fileParentId = ? ", new String[] {String.valueOf(parentId)}, isNeedProjections);
        } else if (parentKey.equals(rootId) || (parentId == -1)) {
            return queryFilesInDefaultDir("fileParent = ? ", new String[] {parentKey}, isNeedProjections);
        } else {
            return queryFilesInDefaultDir("fileParent = ? OR _fileParentId = ? ",
                    new String[] {parentKey, String.valueOf(parentId)}, isNeedProjections);
        }
    }

    /**
     * 批量将云文件标记为软删除
     *
     * @param models 待软删除的文件
     * @param recentlyTrashVos 软删除的文件集合
     */
    public void markSoftDelete(ArrayList<CloudFileInfo> models, ArrayList<CommonFileBean> recentlyTrashVos) {
        FilesLogger.logInfo("DatabaseUtil", "recent delete marked soft delete start.");
        if (models == null) {
            FilesLogger.logError("DatabaseUtil", "files must not be null");
            return;
        }
        DateTime utcTime = new DateTime(new Date(), TimeZone.getTimeZone("UTC"));
        // 固定变化值
        ContentValues fixedValues = new ContentValues();
        fixedValues.put("isRecycled", 0);
        final LinkedHashMap<String, String> reportParams = buildReportMap(false, models.size(),
                AccountManager4.getInstance().getDataVersion(), "markedSoftDelete");

        // 软删除更新
        final HashMap<Integer, String> cacheRenameMap = new HashMap<>(models.size());
        final ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();
        int modelSize = models.size();
        final ArrayList<String> changeIndexList = new ArrayList<>();
        int batchUpdateNum = 0;
        int unbatchedCount = 0;
        for (CloudFileInfo model : models) {
            ContentValues values = new ContentValues();
            fillRecycledValues(utcTime, model, values, cacheRenameMap);
            if (model.isCloudDirectory()) {
                // 递归处理
                softDeleteRecursive(queryChildFiles(model.getFileId(), model.getLocalId(), false), recentlyTrashVos, fixedValues,
                        model.getFileId(), model.getLocalId(), changeIndexList);
                batchUpdateNum += updateDataInDb(model.getFileId(), model.getLocalId(), values);
            } else {
                recentlyTrashVos.add(model);
                changeIndexList.add(model.getFileId());
                // Rows without a cloud file id are matched by local _id instead; changeIndexList
                // still receives the id as it is, empty or null.
                boolean isEmptyFileId = TextUtils.isEmpty(model.getFileId());
                String selectCol = isEmptyFileId ? "_id = ? " : "fileId = ? ";
                String selectValue = isEmptyFileId ? String.valueOf(model.getLocalId()) : model.getFileId();
                ContentProviderOperation operation = ContentProviderOperation.newUpdate(CloudFileInfoContract.CLOUD_FILE_INFO_URI)
                        .withSelection(selectCol, new String[] {selectValue})
                        .withValues(values)
                        .build();
                contentProviderOperations.add(operation);
            }
            ++unbatchedCount;
            // Called once per model, including directories that add no operation; the returned
            // count is added to the directory update counts.
            batchUpdateNum += countBatchSuccess(contentProviderOperations, unbatchedCount, modelSize);
        }

        if (!changeIndexList.isEmpty()) {
            CloudUtil.changeIndexByList(changeIndexList, "searchSDK markedSoftDelete");
        }

        reportSoftDelete(models, batchUpdateNum, reportParams);

        FilesLogger.logInfo("DatabaseUtil", "recent delete marked soft delete end.");
    }

    public final void reportSoftDelete(ArrayList<CloudFileInfo> files, int batchUpdateNum, LinkedHashMap<String, String> reportParams) {
        addOperateReportParams(batchUpdateNum, reportParams, null);
        reportDevOps("diskSoftDelete", "09011", reportParams);
        reportOperationResult(files, batchUpdateNum);
    }

    /**
     * 根据文件夹父id和文件夹父本地id及回收状态查询数据库
     *
     * @param parentKey 文件夹父id
     * @param parentId 文件夹父本地id
     * @return 文件夹父id和父本地id对应的文件
     */
    public ArrayList<CloudFileInfo> queryRecycledFilesByParent(String parentKey, int parentId, int isRecycled,
        boolean isNeedProjections) {
        String rootId = AccountManager4.getInstance().getRootFolderId();
        if (TextUtils.isEmpty(parentKey)) {
            return queryFilesInRoot("_fileParentId = ? AND isRecycled = ? ",
                new String[] {String.valueOf(parentId), String.valueOf(isRecycled)}, isNeedProjections);
        } else if (parentKey.equals(rootId) || (parentId == -1)) {
            return queryFilesInRoot("fileParent = ? AND isRecycled = ? ",
                new String[] {parentKey, String.valueOf(isRecycled)}, isNeedProjections);
        } else {
            // Parentheses are needed because SQL binds AND tighter than OR; without them
            // isRecycled would filter only the _fileParentId side.
            return queryFilesInRoot("( fileParent = ? OR _fileParentId = ? ) AND isRecycled = ? ",
                new String[] {parentKey, String.valueOf(parentId), String.valueOf(isRecycled)}, isNeedProjections);
        }
    }

    public int applyBatchCount(final ArrayList<ContentProviderOperation> operations,
            final ArrayList<String> selectionArgs, ArrayList<String> fileIdList) {
        int updatedNum = 0;
        if (operations == null || operations.size() == 0) {
            return updatedNum;
        }
        ContentProviderResult[] resultArr = executeApplyBatch(operations);

        // With no results at all, every selection argument is reported as failed and zero is
        // returned.
        if (resultArr == null) {
            fileIdList.addAll(selectionArgs);
            return updatedNum;
        }

        // Results are matched to selectionArgs by index, so the two lists must be in the same
        // order; a failed result past the end of selectionArgs is counted neither as updated nor
        // as failed.
        int argsSize = selectionArgs == null ? 0 : selectionArgs.size();
        for (int i = 0; i < resultArr.length; i++) {
            ContentProviderResult result = resultArr[i];
            // Only a result with a count above zero counts as updated; a null result or a count of
            // zero is a failure.
            if (result != null && result.count != null && result.count > 0) {
                updatedNum++;
                continue;
            }
            // 更新失败的记录加入失败列表
            if (i < argsSize) {
                fileIdList.add(selectionArgs.get(i));
            }
        }

        return updatedNum;
    }

    /**
     * 统计游标中的子目录数和子文件数，相同的非空标识只统计一次
     */
    public final void fillSubCount(CloudFileInfo model, Cursor cursor) {
        int dirCount = 0;
        int fileCount = 0;
        if (cursor != null && cursor.moveToFirst()) {
            HashSet<String> countedKeys = new HashSet<>();
            do {
                boolean isDirectory = cursor.getInt(0) == 0;
                String key = cursor.getString(1);
                // Empty keys are never deduplicated, so every row with an empty key is counted; a
                // repeated non-empty key is counted once, by the type of its first row.
                if (TextUtils.isEmpty(key) || !countedKeys.contains(key)) {
                    countedKeys.add(key);
                    if (isDirectory) {
                        dirCount++;
                    } else {
                        fileCount++;
                    }
                }
            } while (cursor.moveToNext());
        }
        model.setDirCount(dirCount);
        model.setFileCount(fileCount);
        model.setSubCountReady(true);
    }

    public void updateAllOpTypes(ArrayList<CloudFileInfo> infos) {
        if (infos == null) {
            return;
        }
        int infoLength = infos.size();
        ContentResolver contentResolver = getContentResolver();
        if (contentResolver == null) {
            FilesLogger.logError("DatabaseUtil", "updateAllCloudFileOpTypes ContentResolver is null");
            return;
        }
        final ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();
        Uri uri = CloudFileInfoContract.CLOUD_FILE_INFO_URI;
        for (int i = 0; i < infoLength; i++) {
            CloudFileInfo fileInfo = infos.get(i);
            ContentValues values = new ContentValues();
            values.put("opTypeV2", fileInfo.getOpTypeV2());
            ContentProviderOperation operation = ContentProviderOperation.newUpdate(uri)
                    .withSelection("_id = ? ", new String[] {String.valueOf(fileInfo.getLocalId())})
                    .withValues(fileInfo.getOpTypeValues())
                    .withYieldAllowed(true)
                    .build();
            contentProviderOperations.add(operation);
        }

        try {
            contentResolver.applyBatch("com.huawei.hidisk.provider.DBank", contentProviderOperations);
        } catch (RuntimeException e) {
            FilesLogger.logError("DatabaseUtil", "updateAllCloudFileOpTypes runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError("DatabaseUtil", "updateAllCloudFileOpTypes error: " + e.toString());
        } finally {
            // The list is cleared whatever happens; a failed batch is only logged and nothing
            // tells the caller.
            contentProviderOperations.clear();
        }
    }

    // 查询指定文件夹下直接删除的文件
    public final Cursor queryDirectlyRecycled(CloudFileInfo model, ContentResolver contentResolver, String[] columns) {
        String rootId = AccountManager4.getInstance().getRootFolderId();

        if (TextUtils.isEmpty(model.getFileId())) {
            return contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, columns,
                    "_fileParentId = ? AND directlyRecycled = ? ", new String[] {String.valueOf(model.getLocalId()),
                    String.valueOf(1)}, null);
        } else if (model.getFileId().equals(rootId) || (model.getLocalId() == -1)) {
            return contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, columns,
                    "fileParent = ? AND directlyRecycled = ? ",
                    new String[] {String.valueOf(model.getFileId()), String.valueOf(1)}, null);
        } else {
            // Parentheses keep the directlyRecycled condition applying to both parent matches.
            return contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, columns,
                    "directlyRecycled = ? AND (fileParent = ? OR _fileParentId = ?) ",
                    new String[] {String.valueOf(1), model.getFileId(),
                    String.valueOf(model.getLocalId())}, null);
        }
    }

    public final boolean isAppInfoExist(String appId) {
        boolean exist = false;
        Cursor cursor = null;
        try {
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
                FilesLogger.logError("DatabaseUtil", "queryAppInfoExist ContentResolver is null");
                return false;
            }
            cursor = resolver.query(AppInfoContract.USER_APP_INFO_URI, null, "user_app_id = ? ", new String[]{appId}, null);
            // A null cursor or an empty result both mean the app is not recorded; the cursor is
            // still closed in finally on this early return.
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            // 已存在
            exist = true;
        } catch (RuntimeException runtimeException) {
            FilesLogger.logError("DatabaseUtil", "queryAppInfoExist runtime error: " + runtimeException.toString());
        } catch (Exception exception) {
            FilesLogger.logError("DatabaseUtil", "queryAppInfoExist error: " + exception.toString());
        } finally {
            closeCursor(cursor);
        }
        return exist;
    }

    /**
     * Returns -1 when there is no resolver or the update throws, so failure can be told apart from
     * zero matched rows.
     */
    public int updateAppInfo(String appId, ContentValues values) {
        try {
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
                FilesLogger.logError("DatabaseUtil", "updateAppInfo ContentResolver is null");
                return -1;
            }
            return resolver.update(AppInfoContract.USER_APP_INFO_URI, values, "user_app_id = ?", new String[]{appId});
        } catch (RuntimeException runtimeException) {
            FilesLogger.logError("DatabaseUtil", "updateAppInfo runtime error: " + runtimeException.toString());
        } catch (Exception exception) {
            FilesLogger.logError("DatabaseUtil", "updateAppInfo error: " + exception.toString());
        }
        return -1;
    }

    public final LinkedHashMap<String, String> buildReportMap(boolean isNeedShow, int size, String version, String reportTag) {
        // Insertion order is kept, so report keys always appear in the order they are added here.
        LinkedHashMap<String, String> reportParams = new LinkedHashMap<String, String>();
        reportParams.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
        reportParams.put("dataVersion", version);
        reportParams.put("count", String.valueOf(size));
        reportParams.put("fromRecentDelete", String.valueOf(isNeedShow));
        reportParams.put("from", "DatabaseUtil_" + reportTag);
        return reportParams;
    }

    public final boolean isAppInfoTypeExist(String extension, String appId) {
        boolean exist = false;
        Cursor cursor = null;
        try {
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
                FilesLogger.logError("DatabaseUtil", "queryAppInfoTypeExist ContentResolver is null");
                return false;
            }
            cursor = resolver.query(AppInfoContract.TYPE_WITH_APP_INFO_URI, null,
                    "user_app_id = ? and file_extensions = ?",
                    new String[]{appId, extension}, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            // 已存在
            exist = true;
        } catch (RuntimeException runtimeException) {
            FilesLogger.logError("DatabaseUtil", "queryAppInfoTypeExist runtime error: " + runtimeException.toString());
        } catch (Exception exception) {
            FilesLogger.logError("DatabaseUtil", "queryAppInfoTypeExist error: " + exception.toString());
        } finally {
            closeCursor(cursor);
        }
        return exist;
    }

    /**
     * Returns 0 both when nothing matched and when the update failed.
     */
    public int updateByLocalId(int id, ContentValues values) {
        try {
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
                FilesLogger.logError("DatabaseUtil", "updateByLocalIdWithValues ContentResolver is null");
                return 0;
            }

            return resolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values, "_id = ? ",
                    new String[] {String.valueOf(id)});
        } catch (RuntimeException runtimeException) {
            FilesLogger.logError("DatabaseUtil", "updateByLocalIdWithValues runtime error: " + runtimeException.toString());
        } catch (Exception exception) {
            FilesLogger.logError("DatabaseUtil", "updateByLocalIdWithValues error: " + exception.toString());
        }
        return 0;
    }

    /**
     * 根据文件夹父id或父本地id和文件名称查询数据库
     *
     * @param parentKey 文件夹父id
     * @param parentId 文件夹父本地id
     * @param fileName 文件名称
     * @return 对应的文件
     */
    public ArrayList<CloudFileInfo> queryByParentAndName(String parentKey, int parentId, final String fileName) {
        // A non-empty parentKey matches by cloud parent id only and parentId is ignored.
        if (!TextUtils.isEmpty(parentKey)) {
            return queryFilesInDefaultDir("fileParent = ? AND fileName = ? ",
                    new String[] {parentKey, fileName}, true);
        } else {
            return queryFilesInDefaultDir("_fileParentId = ? AND fileName = ? ",
                    new String[] {String.valueOf(parentId), fileName}, true);
        }
    }

    /**
     * 根据文件id查询LCD路径
     *
     * @param fileId 文件id
     * @return 文件id对应的文件的LCD路径
     */
    public String queryBigThumbnailPath(String fileId) {
        Cursor cursor = null;
        String bigThumbnailPath = null;

        try {
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
                FilesLogger.logError("DatabaseUtil", "queryBigThumbnailPath ContentResolver is null");
                return null;
            }
            String[] selectionArgs = new String[]{fileId};
            cursor = resolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, new String[]{"lcdPath"}, "fileId = ?", selectionArgs, null);
            // Only the first matching row is read; the result stays null when there is none or the
            // query fails.
            if (cursor != null && cursor.moveToFirst()) {
                bigThumbnailPath = cursor.getString(cursor.getColumnIndex("lcdPath"));
            }
        } catch (RuntimeException runtimeException) {
            FilesLogger.logError("DatabaseUtil", "queryBigThumbnailPath runtime error: " + runtimeException.toString());
        } catch (Exception exception) {
            FilesLogger.logError("DatabaseUtil", "queryBigThumbnailPath error: " + exception.toString());
        } finally {
            closeCursor(cursor);
        }
        return bigThumbnailPath;
    }

    /**
     * 根据_id更新cachePath的值
     *
     * @param id 文件本地id
     * @param cachePath 缓存路径
     */
    public void updateCachePath(final int id, final String cachePath) {
        // Failures are only logged; the caller gets no result.
        try {
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
                FilesLogger.logError("DatabaseUtil", "updateCachePath ContentResolver is null");
                return;
            }
            ContentValues values = new ContentValues();
            values.put("cachePath", cachePath);
            resolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values, "_id = ? ", new String[]{String.valueOf(id)});
        } catch (RuntimeException runtimeException) {
            FilesLogger.logError("DatabaseUtil", "updateDataInDB(fm) runtime error: " + runtimeException.toString());
        } catch (Exception exception) {
            FilesLogger.logError("DatabaseUtil", "updateDataInDB(fm) error: " + exception.toString());
        }
    }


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
            cursor = resolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, null, selection, args, null);
            // Only the first matching row is used. If one row matches by fileId and another by
            // preFileId, the provider's order decides which is returned.
            if (cursor != null && cursor.moveToNext()) {
                cloudFileInfo = buildFileFromCursor(cursor, AccountManager4.getInstance().getUserId());
            }
        } catch (RuntimeException e) {
            FilesLogger.e(TAG, "getFileDataByFileIdOrPreId runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.e(TAG, "getFileDataByFileIdOrPreId error: " + e.toString());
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
            cursor = contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI,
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
        } catch (Exception e) {
            FilesLogger.e(TAG, "queryCachePath error: " + e.toString());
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
                contentResolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values, "fileId = ? ",
                        new String[] {fileId});
            } else {
                contentResolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values, "_id = ? ",
                        new String[] {String.valueOf(localId)});
            }
        } catch (RuntimeException e) {
            FilesLogger.e(TAG, "updateDataInDB(fm) runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.e(TAG, "updateDataInDB(fm) error: " + e.toString());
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
            cursor = cr.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, null, selection, selections, null);
            if (cursor != null && cursor.moveToNext()) {
                cloudFileInfo = buildFileFromCursor(cursor, AccountManager4.getInstance().getUserId());
            }
        } catch (RuntimeException e) {
            FilesLogger.e(TAG, "getFileDataById runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.e(TAG, "getFileDataById error: " + e.toString());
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
            cursor = cr.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, getFileColumns(), where, values, sortBy);
            if (cursor != null && cursor.moveToFirst()) {
                String userId = AccountManager4.getInstance().getUserId();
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
                            loadSubCounts(fileModel, cr);
                        }
                        fileModelList.add(fileModel);
                    }
                } while (cursor.moveToNext());
            }
            if (writeSql) {
                // Sorting happens only when writeSql is set and the stored value is 0, 1 or 2.
                // With any other value, the list keeps the order given by sortBy.
                int storedValue = AppUtils.getPermissionBits(10);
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
        } catch (Exception e) {
            FilesLogger.e(TAG, "queryCloudFileInfo error: " + e.toString());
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
            result = cr.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, file.toContentValues(),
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
        } catch (Exception e) {
            FilesLogger.e(TAG, "updateCloudFileInfo error: " + e.toString());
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
            String[] selectionArgs = new String[] {fileId};
            result = cr.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values, selection, selectionArgs);
            FilesLogger.d(TAG, "updateCloudFileInfo updateState: " + result);
            return result;
        } catch (RuntimeException e) {
            FilesLogger.e(TAG, "updateCloudFileInfo runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.e(TAG, "updateCloudFileInfo error: " + e.toString());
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
            cursor = cr.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, columns, "isDirectory = ?",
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
        } catch (Exception e) {
            FilesLogger.e(TAG, "queryCloudFileName error: " + e.toString());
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
            localTypeCode = MimeTypeUtils.getFileTypeInfo(fileName, false).getFileType();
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
            int sortTypeCode = MimeTypeUtils.getFileTypeForSort(fileModel.getFileName(), true).getFileType();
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
            cursor = contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, projection,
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
        } catch (Exception e) {
            FilesLogger.e(TAG, "queryCloudFileParentBean error: " + e.toString());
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
                updateNumber = resolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values,
                    " ( fileParent = ? OR _fileParentId = ? ) AND isDirectory = ? AND isRecycled = ? AND directlyRecycled = ?",
                    new String[] {fileId, String.valueOf(localId), String.valueOf(1),
                        String.valueOf(1), String.valueOf(1)});
            } else if (deleteType == 1) {
                updateNumber = resolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values,
                    " ( fileParent = ? OR _fileParentId = ? ) AND isDirectory = ? AND isRecycled = ? AND directlyRecycled = ?",
                    new String[] {fileId, String.valueOf(localId), String.valueOf(1),
                        String.valueOf(0), String.valueOf(1)});
            } else if (deleteType == 2) {
                deleteChangeInfo(fileId);
                updateNumber = resolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values,
                    " ( fileParent = ? OR _fileParentId = ? ) AND isDirectory = ? AND isRecycled = ? AND directlyRecycled = ?",
                    new String[] {fileId, String.valueOf(localId), String.valueOf(1),
                        String.valueOf(0), String.valueOf(1)});
            }
        } catch (RuntimeException e) {
            FilesLogger.e(TAG, "batchUpdateDataInDbById runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.e(TAG, "batchUpdateDataInDbById error: " + e.toString());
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
            cursor = resolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, null, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                String userId = AccountManager4.getInstance().getUserId();
                do {
                    CloudFileInfo fileModel = buildFileFromCursor(cursor, userId);
                    fileModelList.add(fileModel);
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            FilesLogger.e(TAG, "getFileModelsByFileId runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.e(TAG, "getFileModelsByFileId error: " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return fileModelList;
    }

    public static final String[] idProjection = new String[] {"_id"};

    /**
     * Prefers the cloud parent id and falls back to the local parent id. The result is "" when no
     * row matches, both columns are empty, the resolver is missing or the query fails.
     */
    public String queryFileParentName(String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                Log.e(TAG, "queryCloudFileName ContentResolver is null");
                return "";
            }
            String[] columns = new String[] {"fileParent", "_fileParentId"};
            cursor = contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, columns,
                    selection, selectionArgs, null);
            String name = "";
            if (null != cursor && cursor.moveToFirst()) {
                String fileParent = cursor.getString(cursor.getColumnIndex("fileParent"));
                String localParentId = cursor.getString(cursor.getColumnIndex("_fileParentId"));
                if (!(TextUtils.isEmpty(fileParent) && TextUtils.isEmpty(localParentId))) {
                    if (!TextUtils.isEmpty(fileParent)) {
                        name = fileParent;
                    } else {
                        name = localParentId;
                    }
                }
            }
            return name;
        } catch (RuntimeException e) {
            Log.e(TAG, "queryCloudFileParentId runtime error: " + e.toString());
        } catch (Exception e) {
            Log.e(TAG, "queryCloudFileParentId error: " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return "";
    }

    /**
     * Returns 1 when the update call completed without throwing, even if no row matched the
     * folderId, and 0 on a missing resolver or an error.
     */
    public int updateQueryTaskInfo(CloudQueryTaskInfo taskInfo) {
        int result = 0;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                Log.e(TAG, "updateCloudQueryTaskInfo ContentResolver is null");
                return 0;
            }
            ContentValues cv = new ContentValues();
            cv.put("folderId", taskInfo.getFolderId());
            cv.put("nextCursor", taskInfo.getNextCursor());
            // queryStatus is stored inverted: 0 means the folder query is complete, 1 means more
            // pages remain.
            cv.put("queryStatus", taskInfo.isQueryComplete() ? 0 : 1);
            String whereClause = "folderId = ?";
            String[] whereArgs = new String[] {taskInfo.getFolderId()};
            contentResolver.update(CloudQueryTaskContract.QUERY_TASK_URI, cv, whereClause, whereArgs);
            result = 1;
        } catch (RuntimeException e) {
            Log.e(TAG, "updateCloudQueryTaskInfo runtime error: " + e.toString());
        } catch (Exception e) {
            Log.e(TAG, "updateCloudQueryTaskInfo error: " + e.toString());
        }
        return result;
    }

    /**
     * True when a row with this local _id is present. A missing resolver or an error also gives
     * false.
     */
    public boolean isFileDeletedByLocalId(int localId) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                Log.e(TAG, "checkFileIsDeleted ContentResolver is null");
                return false;
            }
            String selection = "_id = ? ";
            String[] selectionArgs = new String[] {String.valueOf(localId)};
            cursor = contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, new String[] {"_id"}, selection,
                    selectionArgs, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (RuntimeException e) {
            Log.e(TAG, "checkFileIsDeleted runtime error: " + e.toString());
        } catch (Exception e) {
            Log.e(TAG, "checkFileIsDeleted error: " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return false;
    }

    /**
     * A non-empty cloud parentId takes precedence over localParentId. Only directly recycled rows
     * are returned, and opType 4 is excluded, which is the value putDefaultFileValues writes.
     */
    public ArrayList<CloudFileInfo> queryRecycledFilesByParent(String parentId, int localParentId, boolean detailOrderFlag) {
        Log.d(TAG, "parentId: " + parentId + "; parentLocalId: " + localParentId);
        if (!TextUtils.isEmpty(parentId)) {
            String whereClause = "fileParent = ? AND directlyRecycled = ? AND opType != ? ";
            String[] whereArgs = new String[] {parentId, String.valueOf(1), String.valueOf(4)};
            return queryFilesInDefaultDir(whereClause, whereArgs, detailOrderFlag);
        }
        String whereClause = "_fileParentId = ? AND directlyRecycled = ? AND opType != ? ";
        String[] whereArgs = new String[] {String.valueOf(localParentId), String.valueOf(1),
                String.valueOf(4)};
        return queryFilesInDefaultDir(whereClause, whereArgs, detailOrderFlag);
    }

    /**
     * Returns the ancestor ids nearest-last: for a file under B under A, the result is [A, B].
     * idList is the caller's array and its first slot is overwritten on every step, so it needs at
     * least one element and the selection must take exactly one argument. The loop stops when no
     * row matches or both parent columns are empty.
     */
    public ArrayList<String> queryCloudFileParentIdList(String selection, String[] idList) {
        ArrayList<String> pathIdList = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                Log.e(TAG, "queryCloudFileName ContentResolver is null");
                return pathIdList;
            }
            String[] columns = new String[] {"fileParent", "_fileParentId"};
            // Walk up the parent chain; each ancestor found goes to the front and becomes the next lookup key.
            do {
                // Closes the previous step's cursor before re-querying; the finally block closes
                // only the last one.
                if (cursor != null) {
                    cursor.close();
                }
                cursor = contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, columns, selection, idList, null);
                if (null != cursor && cursor.moveToFirst()) {
                    String parentPath = cursor.getString(cursor.getColumnIndex("fileParent"));
                    String parentLocalId = cursor.getString(cursor.getColumnIndex("_fileParentId"));
                    // The cloud parent id wins over the local parent id, and the next lookup
                    // switches to the matching key column.
                    if (!TextUtils.isEmpty(parentPath)) {
                        pathIdList.add(0, parentPath);
                        idList[0] = parentPath;
                        selection = "fileId = ? ";
                    } else if (!TextUtils.isEmpty(parentLocalId)) {
                        pathIdList.add(0, parentLocalId);
                        idList[0] = parentLocalId;
                        selection = "_id = ? ";
                    } else {
                        idList[0] = null;
                    }
                } else {
                    idList[0] = null;
                }
            } while (!TextUtils.isEmpty(idList[0]));
        } catch (RuntimeException e) {
            Log.e(TAG, "queryCloudFileParentIdList runtime error: " + e.toString());
        } catch (Exception e) {
            Log.e(TAG, "queryCloudFileParentIdList error: " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return pathIdList;
    }

    /**
     * Returns the number of updated rows, or -1 when the resolver is missing or the update throws.
     */
    public int updateCloudTaskItem(String taskId, ContentValues contentValues) {
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                Log.e(TAG, "updateCloudTaskItem ContentResolver is null");
                return -1;
            }
            String whereClause = "taskId = ?";
            String[] whereArgs = new String[] {taskId};
            return contentResolver.update(SaveTaskContract.SAVE_TASK_URI, contentValues, whereClause, whereArgs);
        } catch (RuntimeException e) {
            Log.e(TAG, "updateCloudTaskItem runtime error: " + e.toString());
        } catch (Exception e) {
            Log.e(TAG, "updateCloudTaskItem error: " + e.toString());
        }
        return -1;
    }

    /**
     * True only when a row with this fileId exists and is not recycled (isRecycled = 0).
     */
    public boolean hasActiveFile(String fileId) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                Log.e(TAG, "checkFileIsDeleted ContentResolver is null");
                return false;
            }
            String selection = "fileId = ? and isRecycled = ?";
            String[] selectionArgs = new String[] {fileId, String.valueOf(0)};
            cursor = contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, new String[] {"fileId"},
                    selection, selectionArgs, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (RuntimeException e) {
            Log.e(TAG, "checkFileIsDeleted runtime error: " + e.toString());
        } catch (Exception e) {
            Log.e(TAG, "checkFileIsDeleted error: " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return false;
    }

    /**
     * childCount is the number of files in this batch, while totalCount comes from the operation
     * parameters and may differ from it.
     */
    public final LinkedHashMap<String, String> buildDeleteParams(FileOperateParam paraseters, ArrayList<CloudFileInfo> lists) {
        int childCount = lists.size();
        LinkedHashMap<String, String> reportParams =
                buildReportMap(paraseters.isNeedShowRecycleProgress(), childCount, AccountManager4.getInstance().getDataVersion(), "markedHardDelete");
        reportParams.put("autoDelete", String.valueOf(paraseters.isAutoDelete()));
        reportParams.put("totalCount", String.valueOf(paraseters.getCloudCount()));
        return reportParams;
    }

    public ConcurrentHashMap<String, String> queryCloudLcdMap() {
        ConcurrentHashMap<String, String> lcdMaps = new ConcurrentHashMap<>();
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                Log.e(TAG, "queryCloudLcdMap ContentResolver is null");
                return lcdMaps;
            }
            String[] columns = new String[] {"fileId", "lcdPath"};
            String selection = "lcdPath is not null and lcdPath != ''";
            cursor = contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, columns, selection, null, null);
            if (null != cursor && cursor.moveToFirst()) {
                // A continue inside this do-while still runs moveToNext in the loop condition, so
                // rows with an empty fileId are skipped rather than looping forever.
                do {
                    String fileId = cursor.getString(cursor.getColumnIndex("fileId"));
                    if (TextUtils.isEmpty(fileId)) {
                        continue;
                    }
                    String lcdPath = cursor.getString(cursor.getColumnIndex("lcdPath"));
                    // ConcurrentHashMap throws on null keys or values, so both empty checks also
                    // keep nulls out of the map.
                    if (!TextUtils.isEmpty(lcdPath)) {
                        lcdMaps.put(fileId, lcdPath);
                    }
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "queryCloudLcdMap runtime error: " + e.toString());
        } catch (Exception e) {
            Log.e(TAG, "queryCloudLcdMap error: " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return lcdMaps;
    }

    /**
     * Unlike the other helpers, this one logs and rethrows. It returns 0 only when there is no
     * resolver and 1 otherwise, whether or not a row matched.
     */
    public int updateFileModel(CloudFileInfo fm) {
        int result = 1;
        boolean updateState = false;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                Log.e(TAG, "updateDataInDB(FileModel fm) ContentResolver is null");
                return 0;
            }
            // Rows with a cloud fileId are matched by it and may refresh the search index; rows
            // without one are matched by local _id and never touch the index.
            if (!TextUtils.isEmpty(fm.getFileId())) {
                String where = "fileId = ? ";
                String[] whereArgs = new String[] {fm.getFileId()};
                contentResolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, fm.toContentValues(), where, whereArgs);
                updateState = fm.needUpdateSearchIndex();
                if (updateState) {
                    // A deleted file is removed from the index by its fileId; any other file is
                    // re-indexed from the full model.
                    if (!fm.isDeleted()) {
                        CloudUtil.changeIndexByFile(fm, "searchSDK updateDataInDb update");
                    } else {
                        CloudUtil.changeIndexByName(fm.getFileId(), "searchSDK updateDataInDb delete");
                    }
                }
            } else {
                String where = "_id = ? ";
                String[] whereArgs = new String[] {String.valueOf(fm.getLocalId())};
                contentResolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, fm.toContentValues(), where, whereArgs);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "updateDataInDB(fm) runtime error: " + e.toString());
            throw e;
        } catch (Exception e) {
            Log.e(TAG, "updateDataInDB(fm) error: " + e.toString());
            throw e;
        }
        return result;
    }

    /**
     * An empty result and any error both count as deleted. When several rows share the fileId,
     * only the first is checked.
     */
    public boolean checkFileDeletedOrNotExist(String fileId) {
        try {
            String selection = "fileId = ? ";
            String[] selectionArgs = new String[] {fileId};
            ArrayList<CloudFileInfo> fileList = queryFilesInDefaultDir(selection, selectionArgs, false);
            boolean deleted;
            if (fileList.size() == 0) {
                deleted = true;
            } else {
                deleted = fileList.get(0).isDeleted();
            }
            return deleted;
        } catch (RuntimeException e) {
            Log.e(TAG, "checkFileIsDeletedOrNotExist runtime error: " + e.toString());
        } catch (Exception e) {
            Log.e(TAG, "checkFileIsDeletedOrNotExist error: " + e.toString());
        }
        return true;
    }

    /**
     * Sets the defaults for a new entry: not recycled, not dirty, opType 4, and all cached path
     * columns blank. modifyTime is written in RFC 3339 form.
     */
    public final void putDefaultFileValues(DateTime currentTime, ContentValues values) {
        values.put("isRecycled", 0);
        values.put("opType", Integer.valueOf(4));
        values.put("isDirty", 0);
        values.put("modifyTime", currentTime.toStringRfc3339());
        values.put("cachePath", "");
        values.put("lcdPath", "");
        values.put("thumbnailPath", "");
    }

    /**
     * When isRecycled is false, the recycled column is left unchanged instead of being cleared.
     */
    public void updateParentByLocalId(int localId, String fileParent, int localParentId, boolean isRecycled) {
        Log.i(TAG, "updateDataInDbByLocalId(localId,fileparent) :" + localId + ",fileparent :" + fileParent);
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                Log.e(TAG, "updateDataInDbByLocalId(localId,fileparent) ContentResolver is null");
                return;
            }
            ContentValues values = new ContentValues();
            values.put("fileParent", fileParent);
            values.put("_fileParentId", Integer.valueOf(localParentId));
            if (isRecycled) {
                values.put("isRecycled", 1);
            }
            String where = "_id = ? ";
            String[] whereArgs = new String[] {String.valueOf(localId)};
            contentResolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values, where, whereArgs);
        } catch (RuntimeException e) {
            Log.e(TAG, "updateDataInDbByLocalId(localId,fileparent) runtime error: " + e.toString());
        } catch (Exception e) {
            Log.e(TAG, "updateDataInDbByLocalId(localId,fileparent) error: " + e.toString());
        }
    }

    /**
     * The projection is null, so all columns are fetched; only whether a first row exists is used.
     */
    public boolean isFileNameExists(String fileName) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                Log.e(TAG, "checkReNameIsExist ContentResolver is null");
                return false;
            }
            String selection = "fileName = ? ";
            String[] selectionArgs = new String[] {fileName};
            cursor = contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, null, selection, selectionArgs, null);
            if (null != cursor && cursor.moveToFirst()) {
                return true;
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "checkReNameIsExist RuntimeException error: " + e.toString());
        } catch (Exception e) {
            Log.e(TAG, "checkReNameIsExist error: " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return false;
    }

    /**
     * Errors are reported together with whatever rows were collected before the failure, and that
     * partial list is still returned.
     */
    public ArrayList<CloudFileInfo> queryCloudNormalFiles(String whereClauses, String[] whereArgs, String sortOrder, boolean needSort, boolean isReport,
            int countFlag) {
        ArrayList<CloudFileInfo> lists = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                Log.e(TAG, "queryCloudNormalFileInfo ContentResolver is null");
                return lists;
            }
            cursor = contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, getFileColumns(), whereClauses,
                    whereArgs, sortOrder);
            if (cursor != null && cursor.moveToFirst()) {
                collectCloudFiles(isReport, lists, contentResolver, cursor, countFlag);
            }
            // The list is re-sorted in memory only when needSort is set and the sort type is 0, 1
            // or 2; otherwise it keeps the sortOrder given to the query.
            if (needSort) {
                int sortType = AppUtils.getPermissionBits(10);
                if (sortType == 1 || sortType == 0 || sortType == 2) {
                    Log.i(TAG, "queryCloudNormalFileInfo sort arrayList");
                    Collections.sort(lists);
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "queryCloudNormalFileInfo runtime error: " + e.toString());
            reportDatabaseError(e, lists);
        } catch (Exception e) {
            Log.e(TAG, "queryCloudNormalFileInfo error: " + e.toString());
            reportDatabaseError(e, lists);
        } finally {
            closeCursor(cursor);
        }
        return lists;
    }

    /**
     * Matches by local _id only, even when the model has a cloud fileId, and never updates the
     * search index. Errors are logged and swallowed.
     */
    public void updateFileModelByLocalId(CloudFileInfo fm) {
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                Log.e(TAG, "updateDataInDB(FileModel fm) ContentResolver is null");
                return;
            }
            String where = "_id = ? ";
            String[] whereArgs = new String[] {String.valueOf(fm.getLocalId())};
            contentResolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, fm.toContentValues(), where, whereArgs);
        } catch (RuntimeException e) {
            Log.e(TAG, "updateDataInDB(fm) runtime error: " + e.toString());
        } catch (Exception e) {
            Log.e(TAG, "updateDataInDB(fm) error: " + e.toString());
        }
    }

    /**
     * fileParent is compared against both the cloud parent column and the local parent id column.
     * An empty fileParent returns false without querying.
     */
    public boolean isFileNameExistsInParent(String fileParent, String fileName) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null || TextUtils.isEmpty(fileParent)) {
                Log.e(TAG, "checkReNameIsExist ContentResolver is null");
                return false;
            }
            String selection = "fileName = ? AND ( fileParent = ? OR _fileParentId = ? )";
            String[] selectionArgs = new String[] {fileName, fileParent, fileParent};
            cursor = contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, null, selection, selectionArgs, null);
            if (null != cursor && cursor.moveToFirst()) {
                return true;
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "checkReNameIsExist RuntimeException error : " + e.toString());
        } catch (Exception e) {
            Log.e(TAG, "checkReNameIsExist error: " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return false;
    }

    /**
     * Reads the row by column position, so the cursor's projection must list all 36 columns in
     * the order of getFileColumns() (the table's order); adding or moving a column shifts every
     * later index. Most flags here are stored inverted: a stored 0 means true for directory,
     * recycled, directlyRecycled, dirty, cloudExist and autoUpload, while riskFile is true on 1.
     */
    public CloudFileInfo createFileModel(Cursor cursor, String userId) {
        CloudFileInfo fm = new CloudFileInfo();
        fm.setLocalId(cursor.getInt(0));
        fm.setFileId(cursor.getString(1));
        fm.setPreFileId(cursor.getString(2));
        fm.setFileName(cursor.getString(3));
        fm.setFileSize(cursor.getLong(4));
        fm.setFileSHA256(cursor.getString(5));
        fm.setFileMD5(cursor.getString(6));
        fm.setModifyTime(cursor.getString(7));
        fm.setFileParent(cursor.getString(8));
        fm.setFileParentLocalId(cursor.getInt(9));
        fm.setCloudDirectory(cursor.getInt(10) == 0);
        fm.setIsFile(!fm.isCloudDirectory());
        fm.setRecycled(cursor.getInt(11) == 0);
        fm.setDirectlyRecycled(cursor.getInt(12) == 0);
        int fileType = cursor.getInt(13);
        String tempName = fm.getFileName();
        // The file name at index 3 must be non-null. With no dot, lastIndexOf gives -1, so the
        // whole name becomes the suffix: "photo.heic" gives "HEIC", "README" gives "README". The
        // fixed English locale keeps the uppercase result independent of the device language.
        String suffix = tempName.substring(tempName.lastIndexOf(".") + 1).toUpperCase(englishLocale);
        // HEIC/HEIF files stored with the generic type 200 get their type from the file name instead.
        if (("HEIC".equalsIgnoreCase(suffix) || "HEIF".equalsIgnoreCase(suffix)) && fileType == 200) {
            int localfileType = MimeTypeUtils.parseFileType(tempName, false).getFileType();
            fm.setCloudFileType(localfileType);
            fm.setFileCategory(FileCategoryUtil.getCategory(localfileType));
        } else {
            fm.setCloudFileType(fileType);
            fm.setFileCategory(cursor.getInt(14));
        }
        fm.setSrcPath(cursor.getString(15));
        fm.setCloudVersion(cursor.getLong(16));
        fm.setContentVersion(cursor.getString(17));
        fm.setLastViewTime(cursor.getString(18));
        fm.setCacheStatus(cursor.getInt(19));
        fm.setUploadStatus(cursor.getInt(20));
        fm.setCachePath(cursor.getString(21));
        fm.setLocalSha256(cursor.getString(22));
        fm.setLcdPath(cursor.getString(23));
        fm.setThumbnailPath(cursor.getString(24));
        fm.setOpType(cursor.getInt(25));
        // opTypeV2 holds the change bits (2 rename, 4 move, 16 recycle state) that the sync reads as flags.
        fm.setOpTypeV2(cursor.getInt(26));
        fm.setFlags(fm.getOpTypeV2());
        fm.setDirty(cursor.getInt(27) == 0);
        fm.setCloudExist(cursor.getInt(28) == 0);
        fm.setRecycledTime(cursor.getString(29));
        fm.setBatchOperTime(cursor.getString(30));
        // Columns 31, 33 and 34 may be NULL; in that case the setter is skipped and the model
        // keeps its own default.
        if (!cursor.isNull(31)) {
            fm.setAutoUpload(cursor.getInt(31) == 0);
        }
        fm.setNameForSort(cursor.getString(32));
        // Only files get a download check and a sort type parsed from the name; directories always
        // sort with type 0.
        if (!fm.isCloudDirectory()) {
            fm.setDownloaded(DownloadManager.getInstance().isFileDownloaded(fm));
            fm.setFileTypeForSort(MimeTypeUtils.parseSortFileType(fm.getFileName(), true).getFileType());
        } else {
            fm.setFileTypeForSort(0);
        }
        if (!cursor.isNull(33)) {
            fm.setOperationType(cursor.getInt(33));
        }
        if (!cursor.isNull(34)) {
            fm.setRiskFile(cursor.getInt(34) == 1);
        }
        fm.setDeviceCategory(cursor.getString(35));
        fm.setFromCloudDisk(true);
        fm.setUserId(userId);
        return fm;
    }
    public static ArrayList<CloudFileInfo> mFilterCloudFileList = new ArrayList<>(100);

    public void updateFileModelById(CloudFileInfo cloudFileInfo, int id) {
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "updateDataInDB(FileModel fm) ContentResolver is null");
                return;
            }
            ContentValues contentValues = cloudFileInfo.toContentValues();
            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(id);
            // Writes every value from toContentValues() onto the row with this local _id. Failures
            // are logged, not thrown.
            contentResolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, contentValues, "_id = ? ", selectionArgs);
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "updateDataInDB(fm) runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "updateDataInDB(fm) error: " + e.toString());
        }
    }

    public void clearCachePaths() {
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "updateCachePath ContentResolver is null");
                return;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.putNull("cachePath");
            contentValues.putNull("thumbnailPath");
            contentValues.putNull("lcdPath");
            // No selection is given, so the three path columns are cleared on every row of the
            // table.
            contentResolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, contentValues, null, null);
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "clearCachePath runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "clearCachePath error: " + e.toString());
        }
    }

    public String[] getFileColumns() {
        // A new array is returned on each call, so callers may change it. buildFileFromCursor
        // receives cursors with this projection.
        return new String[]{"_id", "fileId", "preFileId", "fileName", "fileSize", "fileSha256", "fileMd5", "modifyTime", "fileParent", "_fileParentId", "isDirectory", "isRecycled", "directlyRecycled", "fileType", "fileCategory", "srcPath", "version", "contentVersion", "lastViewTime", "cacheStatus", "uploadStatus", "cachePath", "localSha256", "lcdPath", "thumbnailPath", "opType", "opTypeV2", "isDirty", "isCloudExist", "recycledTime", "folder_upload", "is_auto_upload", "nameForSort", "operation_type", "isRiskFile", "device_category"};
    }

    public ArrayList<CloudParentIdBean> queryCloudParentIdBeans(String columnSelection, String[] selectionArgs) {
        ArrayList<CloudParentIdBean> fileParentList = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "queryCloudParentIdBeanList ContentResolver is null");
                return fileParentList;
            }
            String[] projection = new String[]{"fileParent", "_fileParentId"};
            String selection = columnSelection;
            // Walk up the parent chain, prepending each parent, until no further parent is found
            do {
                closeCursor(cursor);
                cursor = null;
                cursor = contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, projection, selection, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String fileParent = cursor.getString(cursor.getColumnIndex("fileParent"));
                    int parentLocalId = cursor.getInt(cursor.getColumnIndex("_fileParentId"));
                    String parentLocalIdText = String.valueOf(parentLocalId);
                    boolean hasFileParent = !TextUtils.isEmpty(fileParent);
                    // String.valueOf of an int is never empty, so when fileParent is empty the
                    // walk continues by local id. It stops only when a query returns no row.
                    boolean hasParentLocalId = !TextUtils.isEmpty(parentLocalIdText);
                    if (hasFileParent) {
                        // The caller's selectionArgs array is overwritten in place, so it must
                        // have at least one element and columnSelection must use its first
                        // placeholder for the starting row. On return, selectionArgs[0] is null.
                        selectionArgs[0] = fileParent;
                        selection = "fileId = ? ";
                    } else if (hasParentLocalId) {
                        selectionArgs[0] = parentLocalIdText;
                        selection = "_id = ? ";
                    } else {
                        selectionArgs[0] = null;
                    }
                    if (hasFileParent || hasParentLocalId) {
                        // Each parent is inserted at index 0, so the list ends up ordered from the
                        // topmost ancestor down to the direct parent. For example, child C under B
                        // under A gives [A, B].
                        fileParentList.add(0, new CloudParentIdBean(fileParent, parentLocalId));
                    }
                } else {
                    selectionArgs[0] = null;
                }
            } while (!TextUtils.isEmpty(selectionArgs[0]));
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "queryCloudParentIdBeanList runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "queryCloudParentIdBeanList error: " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return fileParentList;
    }

    public int updateDirtyByLocalId(int localId, ContentValues values) {
        String tag = TAG;
        int ret = 0;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(tag, "edit doc updateDataInDbWithValues ContentResolver is null");
                return 0;
            }
            contentResolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values, "_id = ? AND isDirty = 1", new String[]{String.valueOf(localId)});
            // This reports 1 whenever update() does not throw, even if no row matched. Only rows
            // whose isDirty is 1 are changed.
            ret = 1;
        } catch (RuntimeException e) {
            FilesLogger.logError(tag, "edit doc updateDataInDbWithValues runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(tag, "edit doc updateDataInDbWithValues error: " + e.toString());
        }
        return ret;
    }

    public void clearAllData(Context context) {
        Context resolvedContext = context == null ? AppContext2.getContext() : context;
        if (resolvedContext == null) {
            FilesLogger.logError(TAG, "clearDataBase null");
            return;
        }
        // The account-removal broadcast goes out first, then upload tasks are deleted and
        // downloads cleared. A null context falls back to the application context.
        FileDeleter.sendBroadcast(new Intent("com.huawei.hwid.ACTION_REMOVE_ACCOUNT"));
        UploadManager.getInstance().deleteAllTasks(false);
        DownloadManager.getInstance().deleteAllTasks();
    }

    public final String getRecycledSortOrder() {
        String sortOrder = null;
        // The order is only set when the low bits of setting 10 equal 3. Otherwise this returns
        // null and the provider's default order applies.
        if (HiDiskCommonUtil.getLowBits(10) == 3) {
            StringBuilder sb = new StringBuilder();
            boolean isAscending = HiDiskCommonUtil.isAscending(10);
            String orderStr = isAscending ? " " : " desc";
            if (isAscending) {
                sb.append(" ");
                sb.append("isDirectory");
                sb.append(", ");
            } else {
                sb.append(" ");
                sb.append("isDirectory");
                sb.append(orderStr);
                sb.append(", ");
            }
            // Ascending gives " isDirectory, modifyTime" and descending gives " isDirectory desc,
            // modifyTime desc". Both keys always share one direction.
            sb.append("modifyTime");
            if (!isAscending) {
                sb.append(orderStr);
            }
            sortOrder = sb.toString();
        }
        return sortOrder;
    }

    public CloudQueryTaskInfo queryCloudQueryTaskInfo(String folderId) {
        return queryCloudQueryTask(folderId);
    }

    public CloudQueryTaskInfo queryCloudQueryTask(String folderId) {
        String tag = TAG;
        CloudQueryTaskInfo taskInfo = null;
        Cursor cloudQueryTaskCursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(tag, "queryCloudQueryTaskInfo ContentResolver is null");
                return null;
            }
            String[] projection = {"folderId", "nextCursor", "queryStatus"};
            String selection = "folderId = ?";
            String[] selectionArgs = {folderId};
            // Returns null when no task row exists for folderId. Only the first matching row is
            // read.
            cloudQueryTaskCursor = contentResolver.query(CloudQueryTaskContract.CLOUD_QUERY_TASK_URI, projection, selection, selectionArgs, null);
            if (cloudQueryTaskCursor != null && cloudQueryTaskCursor.moveToNext()) {
                taskInfo = new CloudQueryTaskInfo();
                taskInfo.setFolderId(cloudQueryTaskCursor.getString(cloudQueryTaskCursor.getColumnIndex("folderId")));
                taskInfo.setNextCursor(cloudQueryTaskCursor.getString(cloudQueryTaskCursor.getColumnIndex("nextCursor")));
                // queryStatus 0 is stored as query complete; any other value counts as incomplete.
                taskInfo.setIsQueryComplete(cloudQueryTaskCursor.getInt(cloudQueryTaskCursor.getColumnIndex("queryStatus")) == 0);
            }
        } catch (RuntimeException e) {
            FilesLogger.logError(tag, "queryCloudQueryTaskInfo runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(tag, "queryCloudQueryTaskInfo error: " + e.toString());
        } finally {
            closeCursor(cloudQueryTaskCursor);
        }
        return taskInfo;
    }

    public int updateDataInDb(String fileId, int localId, ContentValues values) {
        int state = 0;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "updateDataInDbWithValues ContentResolver is null");
                return 0;
            }
            // A non-empty fileId takes priority and localId is then ignored. The returned value is
            // the provider's count of updated rows, or 0 on failure.
            if (!TextUtils.isEmpty(fileId)) {
                state = contentResolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values, "fileId = ? ", new String[]{fileId});
            } else {
                state = contentResolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values, "_id = ? ", new String[]{String.valueOf(localId)});
            }
            FilesLogger.logDebug(TAG, "fileId: " + fileId + ", localId: " + localId + ", updateDataInDbWithValues state: " + state);
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "updateDataInDbWithValues runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "updateDataInDbWithValues error: " + e.toString());
        }
        return state;
    }

    public void clearDatabaseRecords() {
        String tag = TAG;
        SQLiteDatabase sqLiteDatabase = null;
        ArrayList<String> tableNameList = new ArrayList<>();
        tableNameList.add("cloudFileInfo");
        tableNameList.add("downloadlist");
        tableNameList.add("cloudUpload");
        tableNameList.add("cloudQueryTask");
        tableNameList.add("changeInfo");
        tableNameList.add("userAppInfo");
        tableNameList.add("typeWithAppInfo");
        tableNameList.add("saveFileTaskInfo");
        tableNameList.add("saveFileInfo");
        SQLiteOpenHelper sqLiteOpenHelper = new DBankDBHelper(AppContext2.getContext());
        try {
            sqLiteDatabase = sqLiteOpenHelper.getWritableDatabase();
            for (String tableName : tableNameList) {
                // A null where clause deletes every row. The tables are emptied one by one, not in
                // a single transaction, so a failure can leave earlier tables cleared and later
                // ones intact.
                sqLiteDatabase.delete(tableName, null, new String[0]);
            }
        } catch (RuntimeException e) {
            FilesLogger.logError(tag, "clearDateBaseRecords runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(tag, "clearDateBaseRecords error: " + e.toString());
        } finally {
            closeDatabase(sqLiteDatabase);
            sqLiteOpenHelper.close();
            tableNameList.clear();
            // Runs even if opening or deleting failed, so the last sync time is always reset to 0
            // after an attempt.
            EncryptManager.getInstance().setLastSyncTime(0L);
        }
    }

    public String queryFileIdByLocalId(int localId) {
        String tag = TAG;
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver != null) {
                cursor = contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, new String[]{"fileId"}, "_id = ? ", new String[]{String.valueOf(localId)}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndex("fileId"));
                }
                return "";
            }
            FilesLogger.logError(tag, "queryFileIdByLocalId ContentResolver is null");
            // With no resolver this returns the local id as text. When no row matches, or on any
            // error, it returns an empty string.
            return String.valueOf(localId);
        } catch (RuntimeException e) {
            FilesLogger.logError(tag, "queryFileIdByLocalId runtime error: " + e.toString());
            return "";
        } catch (Exception e) {
            FilesLogger.logError(tag, "queryFileIdByLocalId error: " + e.toString());
            return "";
        } finally {
            // Also runs after the early returns inside the try, so the cursor is closed on every
            // path.
            closeCursor(cursor);
        }
    }

    public int updateByFileId(String fileId, ContentValues values) {
        int ret = 0;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "edit doc updateDataInDbWithValues ContentResolver is null");
                return 0;
            }
            // An empty or null fileId skips the update and returns 0.
            if (!TextUtils.isEmpty(fileId)) {
                ret = contentResolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values, "fileId = ? ", new String[]{fileId});
            }
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "edit doc updateDataInDbWithValues runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "edit doc updateDataInDbWithValues error: " + e.toString());
        }
        return ret;
    }

    public void clearShareDatabase() {
        String TAG = DatabaseUtil.TAG;
        SQLiteDatabase sqLiteDatabase = null;
        SQLiteOpenHelper sqLiteOpenHelper = new ShareDBOpenHelper(AppContext2.getContext());
        try {
            sqLiteDatabase = sqLiteOpenHelper.getWritableDatabase();
            // Removes every row from shareManager. The helper is closed in finally even if opening
            // the database fails.
            sqLiteDatabase.delete("shareManager", null, new String[0]);
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "clearDateBaseRecords runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "clearDateBaseRecords error: " + e.toString());
        } finally {
            closeDatabase(sqLiteDatabase);
            sqLiteOpenHelper.close();
        }
    }

    public ArrayList<CloudFileInfo> getFilteredRecycledFiles(boolean isOnlyError, TaskCancel taskCancel) {
        // Selects rows whose isRecycled and directlyRecycled are both 0, then drops those that
        // isCancelledFolder reports for this taskCancel.
        ArrayList<CloudFileInfo> fileInfoList = queryRecycledFileInfo("isRecycled = ? AND directlyRecycled = ?", new String[]{String.valueOf(0), String.valueOf(0)}, isOnlyError, taskCancel);
        FilesLogger.logInfo(TAG, "recent delete before filter count: " + fileInfoList.size());
        fileInfoList.removeIf(file -> isCancelledFolder(taskCancel, file));
        FilesLogger.logInfo(TAG, "recent delete after filter count: " + fileInfoList.size());
        return fileInfoList;
    }

    public ArrayList<String> queryFileNames(String fileName, String[] selectionArgs) {
        String tag = TAG;
        Cursor cursor = null;
        ArrayList<String> list = new ArrayList<>();
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver != null) {
                // The fileName argument is used as the whole where clause, not as a value. Column
                // 0 is fileName because it is the only projected column.
                cursor = contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, new String[]{"fileName"}, fileName, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        list.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
                return list;
            }
            FilesLogger.logError(tag, "queryFileName ContentResolver is null");
            return list;
        } catch (RuntimeException e) {
            FilesLogger.logError(tag, "queryFileName runtime error: " + e.toString());
            return list;
        } catch (Exception e) {
            FilesLogger.logError(tag, "queryFileName error: " + e.toString());
            return list;
        } finally {
            closeCursor(cursor);
        }
    }

    public final void addOperateReportParams(int count, LinkedHashMap<String, String> reportParams, FileOperateParam fileOperateParam) {
        reportParams.put("successCount", String.valueOf(count));
        // Without fileOperateParam only successCount and endTime are reported.
        if (fileOperateParam != null) {
            reportParams.put("isCancel", String.valueOf(fileOperateParam.isCancel()));
            reportParams.put("cancelTime", fileOperateParam.getCancelTime());
            reportParams.put("successFileCount", String.valueOf(fileOperateParam.getFinishedCloudFileCount()));
            reportParams.put("successDirCount", String.valueOf(fileOperateParam.getFinishedCloudDirCount()));
        }
        // endTime is put last; a LinkedHashMap keeps insertion order, so it stays after the counts
        // when iterated.
        reportParams.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
    }

    public int getRecycleFileCount() {
        String tag = TAG;
        int ret = 0;
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(tag, "recent delete queryRecycledFileInfo ContentResolver is null");
                return 0;
            }
            // Rows with opType 4 are not counted. The sort order does not change the count, and an
            // empty result leaves 0.
            cursor = contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, null, "isRecycled = ? AND directlyRecycled = ? AND opType != ? ", new String[]{String.valueOf(0), String.valueOf(0), String.valueOf(4)}, getRecycledSortOrder());
            if (cursor != null && cursor.moveToFirst()) {
                FilesLogger.logInfo(tag, "recent delete get recycle file size: " + cursor.getCount());
                ret = cursor.getCount();
            }
        } catch (RuntimeException e) {
            FilesLogger.logError(tag, "recent delete getRecycleFileSize runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(tag, "recent delete getRecycleFileSize error: " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return ret;
    }

    public String getFileNameByIdOrFileId(String fileId, int localId, boolean isOnlyError) {
        String currentUserId = AccountManager4.getInstance().getUserId();

        ArrayList<CloudFileInfo> files = null;
        if (TextUtils.isEmpty(fileId)) {
            files = queryFilesInDefaultDir("_id = ? ", new String[]{String.valueOf(localId)}, isOnlyError);
        } else if (fileId.equals(currentUserId) || localId == -1) {
            files = queryFilesInDefaultDir("fileId = ? ", new String[]{fileId}, isOnlyError);
        } else {
            files = queryFilesInDefaultDir("fileId = ? OR _id = ? ", new String[]{fileId, String.valueOf(localId)}, isOnlyError);
        }

        int size = files.size();
        if (size > 0) {
            // If several rows match, the first one returned by the query wins. No match gives an
            // empty string.
            return files.get(0).getFileName();
        } else {
            return "";
        }
    }

    public void updateFileParentId(int fileId, String newParentId) {
        String tag = TAG;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(tag, "updateFileParentId ContentResolver is null");
                return;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("fileParent", newParentId);
            // The fileId parameter is a local row id, matched against _fileParentId. Every child
            // of that row gets newParentId as its fileParent.
            contentResolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, contentValues, "_fileParentId = ? ", new String[]{String.valueOf(fileId)});
        } catch (RuntimeException e) {
            FilesLogger.logError(tag, "updateFileParentId runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(tag, "updateFileParentId error: " + e.toString());
        }
    }

    public ArrayList<CloudFileInfo> queryFileDataByFileIds(List<String> fileIds) {
        ArrayList<CloudFileInfo> cloudFileInfoList = new ArrayList<>();
        String tag = TAG;
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(tag, "getRetryFileDataByFileIdList ContentResolver is null");
                // This returns null only when there is no resolver. Errors and no matches give an
                // empty list, so callers must handle both.
                return null;
            }
            StringBuilder sb = new StringBuilder(1024);
            int fileIdCount = fileIds.size();

            for (int i = 0; i < fileIdCount; i++) {
                String fileId = fileIds.get(i);
                if (!TextUtils.isEmpty(fileId)) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(DatabaseUtils.sqlEscapeString(fileId));
                }
            }
            // Each id is quoted and escaped by sqlEscapeString, so ["a", "b"] gives fileId
            // in('a','b'). Empty ids are skipped together with their comma.
            String selection = "fileId in(" + sb.toString() + ")";
            cursor = contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, getFileColumns(), selection, null, null);
            if (cursor != null && cursor.moveToNext()) {
                do {
                    CloudFileInfo cloudData = buildFileFromCursor(cursor, AccountManager3.getInstance().getAccountId());
                    // Rows built without a fileId are dropped from the result.
                    if (!TextUtils.isEmpty(cloudData.getFileId())) {
                        cloudFileInfoList.add(cloudData);
                    }
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            FilesLogger.logError(tag, "getRetryFileDataByFileIdList runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(tag, "getRetryFileDataByFileIdList error: " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return cloudFileInfoList;
    }
    private static final int MAX_QUERY_ITEMS = 100;

    /**
     * query MakeUp item
     *
     * @param where         String
     * @param selectionArgs String[]
     * @param sortOrder     String
     * @return ArrayList MakeUpItem
     */
    public ArrayList<MakeUpItem> queryMakeUpItems(String where, String[] selectionArgs, String sortOrder) {
        ArrayList<MakeUpItem> makeUpItems = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "queryMakeUpItem ContentResolver is null");
                // A missing resolver gives an empty list, not null, so callers can iterate the
                // result without a null check.
                return makeUpItems;
            }
            cursor = contentResolver.query(MakeUpContract.contentUri, null, where, selectionArgs,
                    sortOrder);
            if (null != cursor && cursor.moveToFirst()) {
                do {
                    MakeUpItem item = new MakeUpItem();
                    item.setFileId(cursor.getString(cursor.getColumnIndex("fileId")));

                    int value = cursor.getInt(cursor.getColumnIndex("retryCount"));
                    item.setRetryCount(value);
                    value = cursor.getInt(cursor.getColumnIndex("thumbnailRetryCount"));
                    item.setThumbnailRetryCount(value);

                    item.setContentPath(cursor.getString(cursor.getColumnIndex("contentPath")));
                    item.setThumbnailPath(cursor.getString(cursor.getColumnIndex("thumbnailPath")));
                    item.setLcdPath(cursor.getString(cursor.getColumnIndex("lcdPath")));

                    value = cursor.getInt(cursor.getColumnIndex("thumbnailGenerate"));
                    item.setThumbnailGenerate(value);

                    long size = cursor.getLong(cursor.getColumnIndex("contentMakeUpSize"));
                    item.setContentMakeUpSize(size);
                    size = cursor.getLong(cursor.getColumnIndex("thumbnailMakeUpSize"));
                    item.setThumbnailMakeUpSize(size);
                    item.setRecordRetryCount(cursor.getInt(cursor.getColumnIndex("recordRetryCount")));

                    makeUpItems.add(item);
                } while (cursor.moveToNext());
            }
            // A failure partway through the loop still returns the items read before it, through
            // the return after the catch blocks.
            return makeUpItems;
        } catch (RuntimeException runtimeException) {
            FilesLogger.logError(TAG, "queryMakeUpItem runtime error: " + runtimeException.toString());
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "queryMakeUpItem error: " + exception.toString());
        } finally {
            closeCursor(cursor);
        }
        return makeUpItems;
    }

    /**
     * 更新补偿表内容
     *
     * @param fileId        String
     * @param contentValues ContentValues
     * @return int
     */
    public int updateMakeUpItem(String fileId, ContentValues contentValues) {
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "updateMakeUpItem ContentResolver is null");
                // -1 means no resolver or a failed update. 0 means the call ran but no row had
                // this fileId.
                return -1;
            }
            return contentResolver.update(MakeUpContract.contentUri, contentValues,
                    "fileId = ? ", new String[]{fileId});
        } catch (RuntimeException runtimeException) {
            FilesLogger.logError(TAG, "updateMakeUpItem runtime error: " + runtimeException.toString());
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "updateMakeUpItem error: " + exception.toString());
        }
        return -1;
    }

    public final ContentValues recycledValues() {
        ContentValues values = new ContentValues();
        values.put("isRecycled", 1);
        // Marks rows recycled with an empty recycledTime, the same value buildRecycledValues
        // writes.
        values.put("recycledTime", "");
        return values;
    }


    /**
     * queryPreFileIdExist
     *
     * @return List CloudFileInfo
     */
    public List<CloudFileInfo> queryFilesWithPreFileId() {
        List<CloudFileInfo> cloudFileInfos = new ArrayList<>();
        Cursor cursor = null;
        try {
            String[] projections = new String[]{"_id",
                    "fileName", "preFileId",
                    "fileParent", "_fileParentId"};
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "fix fileId queryPreFileIdExist ContentResolver is null");
                return cloudFileInfos;
            }
            // Selects rows that have no fileId but do have a preFileId. Only the five projected
            // columns are filled, and every other field of the result keeps its default.
            cursor = contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, projections,
                    "(fileId is null OR fileId = '') AND (preFileId is not null AND preFileId !='')", null, null);

            if (null != cursor && cursor.moveToFirst()) {
                do {
                    CloudFileInfo cloudFileInfo = new CloudFileInfo();
                    cloudFileInfo.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
                    cloudFileInfo.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
                    cloudFileInfo.setPreFileId(cursor.getString(cursor.getColumnIndex("preFileId")));
                    cloudFileInfo.setFileParent(cursor.getString(cursor.getColumnIndex("fileParent")));
                    cloudFileInfo.setFileParentLocalId(cursor.getInt(cursor.getColumnIndex("_fileParentId")));
                    cloudFileInfos.add(cloudFileInfo);
                } while (cursor.moveToNext());
            }
            return cloudFileInfos;
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "fix fileId queryPreFileIdExist error: " + exception.toString());
        } finally {
            closeCursor(cursor);
        }
        return cloudFileInfos;
    }

    /**
     * updateNameByFileId
     *
     * @param fileId String
     * @param name   String
     */
    public void updateNameByFileId(String fileId, String name) {
        try {
            ContentResolver contentResolver = getContentResolver();
            if (null == contentResolver) {
                FilesLogger.logError(TAG, "updateNameInDbByLocalId ContentResolver is null");
                return;
            }
            ContentValues values = new ContentValues();
            values.put("fileName", name);
            // Every row sharing this fileId is renamed. Errors are only logged, so the caller
            // cannot tell whether anything changed.
            contentResolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values, "fileId = ? ",
                    new String[]{fileId});
        } catch (RuntimeException runtimeException) {
            FilesLogger.logError(TAG, "updateNameInDbByLocalId runtime error: " + runtimeException.toString());
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "updateNameInDbByLocalId error: " + exception.toString());
        }
    }

    /**
     * setRecycledFileCount
     *
     * @param fileInfo CloudFileInfo
     * @param resolver ContentResolver
     * @param taskState TaskCancel
     */
    public void setRecycledFileCount(CloudFileInfo fileInfo, ContentResolver resolver, TaskCancel taskState) {
        FilesLogger.logInfo(TAG, "rent delete count recycled subFile num start.");
        String[] projection = new String[]{"fileId", "opType"};
        // Only directly recycled entries are counted. For any other entry the method only logs and
        // leaves the file count as it was.
        if (fileInfo.isDirectlyRecycled()) {
            Set<String> subFileCheckSet = new HashSet<>();
            Cursor cursor = null;
            int subCount = 0;
            try {
                cursor = queryDirectlyRecycled(fileInfo, resolver, projection);
                if (null != cursor && cursor.moveToFirst()) {
                    do {
                        if (isCancelled(taskState)) {
                            FilesLogger.logInfo(TAG, "rent delete countRecycledSubFile taskCancelled");
                            subFileCheckSet.clear();
                            return;
                        }
                        String uniFileId = cursor.getString(cursor.getColumnIndex("fileId"));
                        // the same file id is counted only once
                        if (!TextUtils.isEmpty(uniFileId) && subFileCheckSet.contains(uniFileId)) {
                            // A continue inside do-while still runs the moveToNext() condition, so
                            // skipping a row advances the cursor and cannot loop forever.
                            continue;
                        }
                        // Empty or null ids skip the duplicate check above, so every row with an
                        // empty id is counted on its own. Ids are recorded before the opType
                        // check, so a repeat of a deleted id is skipped as a duplicate and never
                        // counted.
                        subFileCheckSet.add(uniFileId);
                        int opType = cursor.getInt(cursor.getColumnIndex("opType"));
                        boolean isDeleted = 4 == opType;
                        if (isDeleted) {
                            FilesLogger.logInfo(TAG, "rent delete count recycled file skip, file is deleted.");
                            continue;
                        }
                        subCount++;
                    } while (cursor.moveToNext());
                }
                // A null cursor leaves the previous file count in place, while a cursor with no
                // rows sets it to 0. A cancelled run returns before this point and never writes a
                // partial count.
                if (null != cursor) {
                    fileInfo.setFileCount(subCount);
                }
            } catch (Exception exception) {
                FilesLogger.logError(TAG, "rent delete countRecycledSubFile error: " + exception.toString());
                // The exception is rethrown after logging, so the caller sees the failure. The
                // finally block still closes the cursor.
                throw exception;
            } finally {
                closeCursor(cursor);
            }
        }
        FilesLogger.logInfo(TAG, "rent delete count recycled subFile num end.");
    }

    public final ContentValues buildRecycledValues(DateTime nowTime, CloudFileInfo folder) {
        ContentValues contentValue = new ContentValues();
        contentValue.put("isRecycled", 1);
        contentValue.put("directlyRecycled", 1);
        // Op types 1 and 3 are left unchanged and are not written. Any other row becomes opType 2
        // with flag 16 (restored), as fillOpTypeValues marks it, so the batch update restores it.
        if (folder.getOpType() != 1 && folder.getOpType() != 3) {
            folder.setOpTypeFlag(16);
            contentValue.put("opType", 2);
            contentValue.put("opTypeV2", folder.getOpTypeV2());
        }
        contentValue.put("isDirty", 0);
        contentValue.put("modifyTime", nowTime.toStringRfc3339());
        contentValue.put("recycledTime", "");
        if (folder.isCloudDirectory()) {
            // The flag is stored as the string "1", unlike the integer flags above.
            contentValue.put("folder_upload", "1");
        }
        return contentValue;
    }

    public final ArrayList<CloudFileInfo> queryRecycledFileInfo(String selection, String[] selectionArg,
                                                                boolean isSoftDelete, TaskCancel taskState) {
        ArrayList<CloudFileInfo> cloudFileInfos = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "rent delete queryRecycledFileInfo ContentResolver is null");
                return cloudFileInfos;
            }

            // Cancellation is checked before the query runs. After that, any further checks are
            // left to repairRepeatRecycledData, which fills the result list.
            if (isCancelled(taskState)) {
                FilesLogger.logInfo(TAG, "rent delete queryRecycledFileInfo taskCancelled");
                return cloudFileInfos;
            }
            cursor = contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, null, selection, selectionArg,
                    getRecycledSortOrder());
            if (null != cursor && cursor.moveToFirst()) {
                FilesLogger.logInfo(TAG, "rent delete query recycle file cursor count in cloud: " + cursor.getCount());
                // The result list is filled only through this call. An empty or null cursor
                // returns an empty list.
                repairRepeatRecycledData(isSoftDelete, cloudFileInfos, contentResolver, cursor, taskState);
            }
        } catch (RuntimeException runtimeException) {
            FilesLogger.logError(TAG, "rent delete queryRecycledFileInfo runtime error: " + runtimeException.toString());
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "rent delete queryRecycledFileInfo error: " + exception.toString());
        } finally {
            closeCursor(cursor);
        }
        return cloudFileInfos;
    }

    /**
     * updateNameByLocalId
     *
     * @param localId int
     * @param name    String
     */
    public void updateNameByLocalId(int localId, String name) {
        // A local id of -1 is skipped without touching the database.
        if (-1 == localId) {
            return;
        }
        try {
            ContentResolver contentResolver = getContentResolver();
            if (null == contentResolver) {
                FilesLogger.logError(TAG, "updateNameInDbByLocalId ContentResolver is null");
                return;
            }
            ContentValues values = new ContentValues();
            values.put("fileName", name);
            contentResolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values, "_id = ? ",
                    new String[]{String.valueOf(localId)});
        } catch (RuntimeException runtimeException) {
            FilesLogger.logError(TAG, "updateNameInDbByLocalId runtime error: " + runtimeException.toString());
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "updateNameInDbByLocalId error: " + exception.toString());
        }
    }

    /**
     * 统计回收站子文件个数
     *
     * @param parentFileId String
     * @param parentId     int
     * @return int
     */
    public int countSubFile(String parentFileId, int parentId) {
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "countSubFile ContentResolver is null");
                // -1 means no resolver or a failure, so it cannot be confused with a real count of
                // 0.
                return -1;
            }

            return countRecycledSubFile(parentFileId, parentId, contentResolver);
        } catch (RuntimeException runtimeException) {
            FilesLogger.logError(TAG, "countSubFile runtime error: " + runtimeException.toString());
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "countSubFile error: " + exception.toString());
        }
        return -1;
    }

    public final void fillRecycledValues(DateTime nowTime, CloudFileInfo folder,
                                         ContentValues contentValue, Map<Integer, String> folderParentMap) {
        // Both recycle flags are cleared here, while recycledTime and modifyTime are set to the
        // same moment.
        contentValue.put("isRecycled", 0);
        contentValue.put("directlyRecycled", 0);
        fillOpTypeValues(folder, contentValue);
        contentValue.put("isDirty", 0);
        contentValue.put("modifyTime", nowTime.toStringRfc3339());
        contentValue.put("recycledTime", nowTime.toStringRfc3339());

        // source paths are cached per parent folder
        String fileParentSrcPath = folderParentMap.get(folder.getFileParentLocalId());
        if (!TextUtils.isEmpty(fileParentSrcPath)) {
            contentValue.put("srcPath", fileParentSrcPath);
        } else {
            fileParentSrcPath = buildSrcParentPath(folder);
            folderParentMap.put(folder.getFileParentLocalId(), fileParentSrcPath);
            contentValue.put("srcPath", fileParentSrcPath);
        }
    }

    public ArrayList<SaveFileInfo> querySaveFileInfo(String where, String[] selectionArgs, String sortOrder) {
        ArrayList<SaveFileInfo> saveFileInfos = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (null == contentResolver) {
                FilesLogger.logError(TAG, "querySaveFileInfo ContentResolver is null");
                // With no resolver this returns null, but after a query failure it returns the
                // list read so far. Callers must handle both cases.
                return null;
            }
            cursor = contentResolver.query(SaveFileContract.contentUri, null,
                    where, selectionArgs, sortOrder);
            if (null != cursor && cursor.moveToFirst()) {
                do {
                    SaveFileInfo saveFileInfo = new SaveFileInfo();
                    saveFileInfo.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
                    saveFileInfo.setTaskId(cursor.getString(cursor.getColumnIndex("taskId")));
                    saveFileInfo.setFileId(cursor.getString(cursor.getColumnIndex("fileId")));
                    saveFileInfo.setMimeType(cursor.getString(cursor.getColumnIndex("mimeType")));
                    saveFileInfo.setThumbnailPath(cursor.getString(cursor.getColumnIndex("thumbnailPath")));
                    saveFileInfo.setFileLength(cursor.getInt(cursor.getColumnIndex("fileLength")));
                    saveFileInfo.setSourceId(cursor.getString(cursor.getColumnIndex("sourceId")));
                    saveFileInfo.setFileStatus(cursor.getInt(cursor.getColumnIndex("fileStatus")));
                    saveFileInfos.add(saveFileInfo);
                } while (cursor.moveToNext());
            }
            return saveFileInfos;
        } catch (RuntimeException runtimeException) {
            FilesLogger.logError(TAG, "querySaveFileInfo runtime error: " + runtimeException.toString());
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "querySaveFileInfo error: " + exception.toString());
        } finally {
            closeCursor(cursor);
        }
        return saveFileInfos;
    }

    /**
     * updatePreFileId
     *
     * @param preFileId String
     * @param localId   int
     */
    public void updatePreFileId(String preFileId, int localId) {
        // A local id of -1 is skipped without touching the database.
        if (localId == -1) {
            return;
        }

        try {
            ContentResolver contentResolver = getContentResolver();
            if (null == contentResolver) {
                FilesLogger.logError(TAG, "updateRootFileId ContentResolver is null");
                return;
            }
            ContentValues values = new ContentValues();
            values.put("preFileId", preFileId);
            String[] selectionArgs = new String[]{String.valueOf(localId)};
            contentResolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values,
                    "_id = ? ", selectionArgs);
        } catch (RuntimeException runtimeException) {
            FilesLogger.logError(TAG, "updatePreFileId runtime error: " + runtimeException.toString());
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "updatePreFileId error: " + exception.toString());
        }
    }

    /**
     * load Sub directories and File count
     *
     * @param fileInfo CloudFileInfo
     * @param resolver ContentResolver
     */
    public void loadSubCounts(CloudFileInfo fileInfo, ContentResolver resolver) {
        if (!fileInfo.isCloudDirectory()) {
            return;
        }

        Cursor cursor = null;
        try {
            String fileId = AccountManager3.getInstance().getAccountId();
            // TextUtils.isEmpty also catches a null file id, so the equals call in the next branch
            // never runs on null.
            if (TextUtils.isEmpty(fileInfo.getFileId())) {
                String query = fileInfo.isDirectlyRecycled() ?
                        "_fileParentId = ? AND directlyRecycled = ? " :
                        "_fileParentId = ? AND isRecycled = ? ";
                cursor = resolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI,
                        new String[]{"isDirectory", "fileId"}, query,
                        new String[]{String.valueOf(fileInfo.getLocalId()), String.valueOf(1)}, null);
            } else if (!fileInfo.getFileId().equals(fileId) &&
                    fileInfo.getLocalId() != -1) {
                String query = fileInfo.isDirectlyRecycled() ?
                        "directlyRecycled = ? AND (fileParent = ? OR _fileParentId = ?) " :
                        "isRecycled = ? AND (fileParent = ? OR _fileParentId = ?) ";
                cursor = resolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI,
                        new String[]{"isDirectory", "fileId"}, query,
                        new String[]{String.valueOf(1), fileInfo.getFileId(),
                                String.valueOf(fileInfo.getLocalId())}, null);
            } else {
                String query = fileInfo.isDirectlyRecycled() ? "fileParent = ? AND directlyRecycled = ? " :
                        "fileParent = ? AND isRecycled = ? ";
                cursor = resolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI,
                        new String[]{"isDirectory", "fileId"}, query,
                        new String[]{String.valueOf(fileInfo.getFileId()),
                                String.valueOf(1)}, null);
            }
            // Only the isDirectory and fileId columns are projected, so fillSubCount can read
            // nothing else from this cursor.
            fillSubCount(fileInfo, cursor);
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "countSubFile error: " + exception.toString());
            // Unlike the other query methods, this one rethrows after logging instead of returning
            // a default.
            throw exception;
        } finally {
            closeCursor(cursor);
        }
    }

    public final String buildSrcParentPath(CloudFileInfo cloudFile) {
        String recycledPath = FormatUtils.getFilePath(cloudFile.getFileId(), cloudFile.getLocalId());
        String srcParentPath = "";
        // The path is cut at the first '/' and keeps the slash. For example, "a/b/c" becomes
        // "/b/c". A path with no '/' gives "".
        if (recycledPath.indexOf("/") >= 0) {
            srcParentPath = recycledPath.substring(recycledPath.indexOf("/"));
        }

        try {
            FilesLogger.logInfo(TAG, "recent delete marked soft delete srcParent path: " + srcParentPath +
                    ", srcPath length: " + srcParentPath.getBytes("UTF-8").length);
        } catch (UnsupportedEncodingException exception) {
            FilesLogger.logError(TAG, "recent delete marked soft delete srcParent path getBytes error: " + exception.toString());
        }
        return srcParentPath;
    }

    /**
     * query save file task and query save file information in each task
     *
     * @param where         String
     * @param selectionArgs String[]
     * @param sortOrder     String
     * @return HashMap SaveFileItem
     */
    public HashMap<String, SaveFileItem> querySaveFileTasks(String where, String[] selectionArgs, String sortOrder) {
        HashMap<String, SaveFileItem> fileTasks = new HashMap<>();
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "querySaveFileTask ContentResolver is null");
                // With no resolver this returns null, while a failure later returns the map.
                // Callers must check for null.
                return null;
            }
            cursor = contentResolver.query(SaveTaskContract.contentUri, null, where,
                    selectionArgs, sortOrder);
            if (null != cursor && cursor.moveToFirst()) {
                do {
                    SaveFileItem fileTask = new SaveFileItem();
                    fileTask.setTaskName(cursor.getString(cursor.getColumnIndex("taskName")));
                    fileTask.setChannel(cursor.getInt(cursor.getColumnIndex("channel")));
                    fileTask.setTaskType(cursor.getInt(cursor.getColumnIndex("taskType")));
                    fileTask.setShareCode(cursor.getString(cursor.getColumnIndex("shareCode")));
                    fileTask.setTaskStatus(cursor.getInt(cursor.getColumnIndex("taskStatus")));
                    fileTask.setSavedNums(cursor.getInt(cursor.getColumnIndex("savedNums")));
                    fileTask.setTotalSize(cursor.getLong(cursor.getColumnIndex("totalSize")));
                    fileTask.setSavedSize(cursor.getLong(cursor.getColumnIndex("savedSize")));
                    fileTask.setParentId(cursor.getString(cursor.getColumnIndex("parentId")));
                    fileTask.setParentName(cursor.getString(cursor.getColumnIndex("parentName")));
                    fileTask.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
                    fileTask.setTaskId(cursor.getString(cursor.getColumnIndex("taskId")));
                    fileTask.setFailureCode(cursor.getString(cursor.getColumnIndex("failureCode")));
                    fileTask.setShareId(cursor.getString(cursor.getColumnIndex("shareId")));
                    fileTask.setThumbnailType(cursor.getInt(cursor.getColumnIndex("thumbnailType")));
                    fileTask.setThumbnailFileId(cursor.getString(cursor.getColumnIndex("thumbnailFileId")));
                    fileTask.setThumbnailName(cursor.getString(cursor.getColumnIndex("thumbnailName")));
                    fileTask.setThumbnailPath(cursor.getString(cursor.getColumnIndex("thumbnailPath")));
                    fileTask.setThumbnailMimeType(cursor.getString(cursor.getColumnIndex("thumbnailMimeType")));

                    // Tasks with status 0 go to the transfer list and load their own files through
                    // a second query. That query can return null. All other tasks go to the
                    // share-copy-or-download list without loading files.
                    if (fileTask.getStatus() == 0) {
                        SaveTaskManager.getInstance().addToTransferList(fileTask, false);
                        fileTask.setFileItems(querySaveFileInfo("taskId = ? ", new String[]{fileTask.getTaskId()}, null));
                    } else {
                        SaveTaskManager.getInstance().addToShareCopyOrDownloadList(fileTask, false);
                    }
                    // Every task read here is marked as queried, whichever list it joined.
                    fileTask.setQueried(1);
                    fileTasks.put(fileTask.getTaskId(), fileTask);
                } while (cursor.moveToNext());
            }
            return fileTasks;
        } catch (RuntimeException runtimeException) {
            FilesLogger.logError(TAG, "querySaveFileTask runtime error: " + runtimeException.toString());
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "querySaveFileTask error: " + exception.toString());
        } finally {
            closeCursor(cursor);
        }
        return fileTasks;
    }

    /**
     * update recycled time, recycled state and op type of each file in the database
     *
     * @param deleteList ArrayList
     * @return total number of changed data
     */
    public int markAllRecycled(ArrayList<CloudFileInfo> deleteList) {
        // A null list throws here, because nothing in this method catches it.
        int where = 0;
        Integer status = 0;
        for (CloudFileInfo value : deleteList) {
            ContentValues values = new ContentValues();
            values.put("recycledTime", value.getRecycledTime());
            values.put("isRecycled", status);
            values.put("isDirty", status);
            // Each input object is changed in place to op type 2 before its values are built, so
            // callers see the new op type afterwards.
            value.setOpType(2);
            values.put("opType", value.getOpType());
            values.put("opTypeV2", value.getOpTypeV2());
            where += updateDataInDb(value.getFileId(), value.getLocalId(), values);
        }
        return where;
    }


    /**
     * Hard deletes the top level items of the operation: a directory's recycled children first,
     * then the item itself gets the deleted values. Items whose row was written go to infoList.
     */
    public final void hardDeleteFiles(ArrayList<CloudFileInfo> files, ArrayList<CloudFileInfo> infoList,
            FileOperateParam param, int type) {
        ContentValues values = new ContentValues();
        putDefaultFileValues(new DateTime(new Date(), TimeZone.getTimeZone("UTC")), values);
        for (CloudFileInfo file : files) {
            if (param.isCancel()) {
                FilesLogger.logInfo(TAG, "recent delete hardDeleteFiles cancel");
                break;
            }
            if (file.isCloudDirectory()) {
                hardDeleteChildren(queryRecycledFilesByParent(file.getFileId(), file.getLocalId(), false), file,
                        param, type, values);
                if (param.isCancel()) {
                    break;
                }
            }
            if (updateDataInDb(file.getFileId(), file.getLocalId(), values) > 0) {
                infoList.add(file);
            }
            updateRecycleProgress(param, type, 1, true);
            incrementFinishedCount(param, file);
        }
    }

    public boolean isStopped() {
        return running2;
    }

    public void setStopped(boolean status) {
        this.running2 = status;
    }

    /**
     * A null task counts as not cancelled.
     */
    public final boolean isCancelled(TaskCancel task) {
        return task != null && task.isTaskCancelled();
    }

    /**
     * True only for status 4 while the task is not cancelled. A null task counts as not cancelled.
     */
    private boolean isCancelledFolder(TaskCancel taskRecycleDataClearCase, CloudFileInfo info) {
        return (info.getStatus() == 4) && !isCancelled(taskRecycleDataClearCase);
    }

    private void hardDeleteWithCancel(ArrayList list, TaskCancel task) {
        deleteRecycledLocalData(list, task);
    }

    /**
     * Holds the ids and folder id so that deleteByIds runs when call() is invoked. syncLock always
     * returns false.
     */
    public class IdListTask3 extends Task{

        public ArrayList<Integer> fileIds;
        public String folderId;
        public IdListTask3(ArrayList<Integer> fileIds, String folderId){
            this.fileIds = fileIds;
            this.folderId = folderId;
        }

        @Override
        public void call() {
            deleteLocalDataInCloud(fileIds, folderId);
        }

        @Override
        public boolean syncLock() {
            return false;
        }
    }

    public static ArrayList<CloudFileInfo> getCloudFileList() {
        return cloudFileList;
    }
    /**
     * Writes the given file's row (updateFileModel) with the shared ContentResolver.
     *
     * @param cloudFileInfo          cloudFileInfo
     * @return false when there is no ContentResolver or an error occurred
     */
    public boolean updateFile(CloudFileInfo cloudFileInfo) {
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "countSubFile ContentResolver is null");
                return false;
            }
            // Any exception from the update is logged and turned into false.
            updateFileModel(cloudFileInfo);
            return true;
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "countSubFile runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "countSubFile error: " + e.toString());
        }
        return false;
    }
    /**
     * 获取该级目录下所有上传来的文件
     *
     * @param fileParent fileParentId
     * @return preFileId的HashSet集合对象
     */
    public HashSet<String> getUploadCreateFileIds(String fileParent) {
        Cursor cursor = null;
        HashSet<String> preFileIds = new HashSet<>();
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "getUploadCreateFileId ContentResolver is null");
                return preFileIds;
            }
            String[] columns = {"preFileId"};
            String selection = "(file_create_type = 1) AND (fileParent = ? )";
            // String.valueOf on a null parent yields the text "null", so a null parent matches
            // rows whose fileParent is that text, not SQL NULL rows.
            String[] selectionArgs = new String[]{String.valueOf(fileParent)};
            cursor = contentResolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI,
                    columns, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String preFileId = cursor.getString(cursor.getColumnIndex("preFileId"));
                    // Empty or null preFileId values are skipped. The set drops duplicates.
                    if (!TextUtils.isEmpty(preFileId)) {
                        preFileIds.add(preFileId);
                    }
                } while (cursor.moveToNext());
            }
            return preFileIds;
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "getUploadCreateFileId runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "getUploadCreateFileId error: " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        // On an exception the ids collected before the failure are still returned. A missing
        // resolver gives an empty set.
        return preFileIds;
    }

    public void updateRootFileId(String oldRoot, String newRoot) {
        try {
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
                FilesLogger.logError(TAG, "updateRootFileId ContentResolver is null");
                return;
            }
            ContentValues values = new ContentValues();
            values.put("fileParent", newRoot);
            String selection = "fileParent = ? ";
            String[] selectionArgs = new String[]{oldRoot};
            // Every row whose fileParent equals oldRoot is moved under newRoot. Failures are only
            // logged.
            resolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values, selection, selectionArgs);
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "updateRootFileId runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "updateRootFileId error: " + e.toString());
        }
    }

    /**
     * count children recycled item list in db
     *
     * @param fileId                  fileId for file db record
     * @param fileParentLocalIdString local parent id for file db record
     * @param resolver                ContentResolver to operate db
     * @return the count of recycled item list in the dir for fileId, or -1 when the query returns no cursor
     */
    public final int countRecycledSubFile(String fileId, int fileParentLocalIdString, ContentResolver resolver) {
        Cursor cursor = null;
        try {
            String acc = AccountManager4.getInstance().getRootFileId();
            if (TextUtils.isEmpty(fileId)) {
                // no file id, query by local parent id only
                cursor = resolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI,
                        new String[]{"isDirectory"},
                        "_fileParentId = ? AND directlyRecycled = ? ",
                        new String[]{String.valueOf(fileParentLocalIdString), String.valueOf(1)}, null);
            } else if (!fileId.equals(acc) && fileParentLocalIdString != -1) {
                cursor = resolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI,
                        new String[]{"isDirectory"},
                        "directlyRecycled = ? AND (fileParent = ? OR _fileParentId = ?) ",
                        new String[]{String.valueOf(1), fileId, String.valueOf(fileParentLocalIdString)}, null);
            } else {
                cursor = resolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI,
                        new String[]{"isDirectory"},
                        "fileParent = ? AND directlyRecycled = ? ", new String[]{fileId, String.valueOf(1)},
                        null);
            }
            // -1 lets callers tell a missing cursor apart from a directory with zero recycled
            // children.
            if (cursor == null) {
                return -1;
            }
            return cursor.getCount();
        } catch (Exception e) {
            FilesLogger.logError(TAG, "countRecycledSubFile error: " + e.toString());
            // Unlike the other queries here, the failure is rethrown after logging, and finally
            // still closes the cursor.
            throw e;
        } finally {
            closeCursor(cursor);
        }
    }


    /**
     * True only when every bit of mask is set. Flags 0b0110 pass mask 0b0010 but fail mask 0b0011,
     * and mask 0 always passes.
     */
    public static boolean isFlagSet(int mask, CloudFileInfo operateItem) {
        return (operateItem.getFlags() & mask) == mask;
    }

    public static boolean isFlagMatch(int mask, CloudFileInfo operateItem) {
        return (operateItem.getFlags() & mask) == mask;
    }

    public static void resetTransient(CloudFileInfo operateItem) {
        operateItem.setTransient(false);
    }


    /**
     * Hard deletes the children of a directory, recursing into sub directories.
     */
    public final void hardDeleteChildren(ArrayList<CloudFileInfo> fileIdList, CloudFileInfo currentDirFileId, final FileOperateParam param, final int type, ContentValues values) {
        // A cancel seen on entry skips everything, including the update of this directory's own
        // rows.
        if (param.isCancel()) {
            FilesLogger.logInfo(TAG, "recent delete hardDeleteChildren directly cancel");
            return;
        }
        int count = batchUpdateDataInDb(currentDirFileId.getFileId(), currentDirFileId.getLocalId(), values, 2);
        FilesLogger.logInfo(TAG, "recent delete hard delete update success file count: " + count + ", current fileId: " + currentDirFileId.getFileId());
        for (CloudFileInfo fileInfo : fileIdList) {

            // Directly recycled children are not recursed into and are not counted in progress.
            // Outside V2 they are first moved up to the parent of the directory being deleted, and
            // their change info is dropped either way.
            if (fileInfo.isDirectlyRecycled()) {
                if (!param.isV2()) {
                    ContentValues parentValues = new ContentValues();
                    parentValues.put("fileParent",
                            currentDirFileId.getFileParent());
                    parentValues.put("_fileParentId",
                            currentDirFileId.getFileParentLocalId());
                    updateDataInDb(fileInfo.getFileId(), fileInfo.getLocalId(), parentValues);
                }

                deleteChangeInfo(fileInfo.getFileId());
                continue;
            }
            // Hard delete the children of the sub directory first.
            if (fileInfo.isCloudDirectory()) {
                if (param.isCancel()) {
                    FilesLogger.logInfo(TAG, "recent delete hardDeleteChildren before deal directory cancel，fileName: " + fileInfo.getFileName());
                    continue;
                }
                if (fileInfo.isDirectlyRecycled()) {
                    continue;
                }
                // Depth first: a sub directory's children are handled before the sub directory
                // itself is updated.
                ArrayList<CloudFileInfo> subDirectoryList = queryRecycledFilesByParent(fileInfo.getFileId(), fileInfo.getLocalId(), false);
                hardDeleteChildren(subDirectoryList, fileInfo, param, type, values);
                // A cancel during the recursion leaves this directory unupdated and uncounted.
                if (param.isCancel()) {
                    FilesLogger.logInfo(TAG, "recent delete hardDeleteChildren after deal directory cancel，fileName: " + fileInfo.getFileName());
                    continue;
                }
                String dirId = fileInfo.getFileId();
                int localId = fileInfo.getLocalId();
                // The delete values are applied only to directories still marked recycled.
                if (fileInfo.isRecycled()) {
                    updateDataInDb(dirId, localId, values);
                }
            }
            // Files with no cloud file id have no server side, so they are deleted from the local
            // db directly.
            if (TextUtils.isEmpty(fileInfo.getFileId()) && !fileInfo.isCloudDirectory()) {
                ArrayList<CloudFileInfo> singleList = new ArrayList<>(Arrays.asList(fileInfo));
                deleteDataInDb(singleList, true);
            }
            if (!fileInfo.isCloudDirectory()) {
                FilesLogger.logInfo(TAG, "recent delete hardDeleteChildren delete item");
                // delete local upload task belong to file
                UploadManager.getInstance().deleteTaskById(fileInfo.getLocalId());
            }
            // Every non directly recycled item counts one step of progress, directories included.
            updateRecycleProgress(param, type, 1, true);
            incrementFinishedCount(param, fileInfo);
        }
    }

    public final void updateRecycleProgress(FileOperateParam param, int type, int completedCount, boolean mCurrFinishedDirCount1) {
        // No-op for a non-positive count, when progress is hidden, or when param is no longer the
        // current operation, so a stale operation never reports.
        if (completedCount <= 0 || !param.isNeedShowRecycleProgress() || !FileOperateParamCache.isCurrent(param)) {
            return;
        }
        param.currFinishedCloudCountIncrement(completedCount);
        if (mCurrFinishedDirCount1) {
            param.finishedSingleDirCountIncrement(completedCount);
        }
        // The finished count is overwritten with the running total, not added to.
        param.setFinishedCloudCount(param.getCurrFinishedCloudCount());
        sendRecycleProgress(param, 6, false, type);
    }


    /**
     * Flushes only when the queue holds a multiple of 10000 operations or the last operation has
     * been queued. Otherwise it returns 0 and leaves the operations queued. For a totalCount of
     * 25000 that is three flushes: at operation 10000, at 20000, and at 25000 with 5000 left. An
     * empty or null list always returns 0.
     */
    public final int countBatchSuccess(ArrayList<ContentProviderOperation> operations, int operationCount, int totalCount) {
        int completedCount = 0;
        if (operations == null || operations.size() == 0) {
            return completedCount;
        }
        if ((operations.size() % 10000 == 0 || operationCount == totalCount)) {
            ContentProviderResult[] results = executeApplyBatch(operations);
            operations.clear();
            if (results == null) {
                return completedCount;
            }
            for (ContentProviderResult result : results) {
                if (result != null && result.count != null && (result.count >0)) {
                    completedCount++;
                }

            }
        }

        return completedCount;
    }


    /**
     * resultList must hold one entry per queued operation in the same order. The result at index i
     * is matched back to resultList.get(i), so a mismatch pairs successes with the wrong files.
     * Flushing follows the same 10000 or last-operation rule as countBatchSuccess.
     */
    public final int executeBatchOperations(ArrayList<ContentProviderOperation> operations, int operationCount,
                                       int totalCount, FileOperateParam param, ArrayList<CloudFileInfo> successList, int type, ArrayList<CloudFileInfo> resultList) {
        int completedCount = 0;
        if (operations == null || operations.size() == 0) {
            return completedCount;
        }
        if ((operations.size() % 10000 == 0 || operationCount == totalCount)) {
            ContentProviderResult[] results = executeApplyBatch(operations);
            ArrayList<CloudFileInfo> successDeleteResultList = new ArrayList<>();
            // A null batch result drops the queued operations and their files, and reports no
            // success or progress for them.
            if (results == null) {
                operations.clear();
                resultList.clear();
                return completedCount;
            }
            int index = 0;
            for (ContentProviderResult result : results) {
                if (result != null && result.count != null && (result.count) > 0) {
                    successDeleteResultList.add(resultList.get(index));
                    completedCount++;
                }
                index++;
            }
            if (completedCount != 0) {
                successList.addAll(successDeleteResultList);
            }
            // Progress and the finished cloud count advance only by operations whose result
            // touched at least one row.
            updateRecycleProgress(param, type, completedCount, false);
            param.finishedCloudFileCountIncrement(completedCount);
            operations.clear();
            resultList.clear();
        }
        return completedCount;
    }

    /**
     * The stop flag is cleared before work starts so a stop left over from an earlier run does not
     * abort this one. The report uses the size of the input list, not the number actually deleted.
     */
    public final void hardDeleteFromDisk(FileOperateParam param, ArrayList<CloudFileInfo> queryRecycledFiles, LinkedHashMap<String, String > reportParams) {
        setStopped(false);
        sendRecycleProgress(param, 7, true, 1);
        sendSuccessList(queryRecycledFiles, param);
        param.clearCloudOperateList();
        addOperateReportParams(queryRecycledFiles.size(), reportParams, param);
        reportDevOps("diskHardDelete", "09010", reportParams);
    }


    public ArrayList<CloudFileInfo> queryFilesInDefaultDir(String parent, String[] params, boolean hasQueryContentInfo) {
        return queryCloudFileInfo(parent, params, getRecycledSortOrder(), true, hasQueryContentInfo);
    }

    public ArrayList<CloudFileInfo> queryFiles(String parent, String[] params, String sortOrder,
                                                         boolean joinUserAppInfo, boolean hasQueryContentInfo) {
        return queryCloudNormalFiles(parent, params, sortOrder, joinUserAppInfo, hasQueryContentInfo, -1);
    }

    public ArrayList<CloudFileInfo> queryFilesInRoot(String parent, String[] params, boolean hasQueryContentInfo) {
        return queryFiles(parent, params, getRecycledSortOrder(), true, hasQueryContentInfo);
    }


    public String queryThumbnailPathByUserAppId(String userAppId) {
        Cursor cursor = null;
        try {
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
                FilesLogger.logError(TAG, "queryThumbnailPathByUserAppId ContentResolver is null");
                return null;
            }
            String[] columns = new String[]{"thumbnail_path"};
            String selection = "user_app_id = ? ";
            String[] selectionArgs = new String[]{userAppId};
            cursor = resolver.query(AppInfoContract.USER_APP_INFO_URI, columns, selection, selectionArgs, null);
            // Only the first matching row is read. Null covers no match, no resolver and errors
            // alike.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("thumbnail_path"));
            }
            return null;
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "queryThumbnailPathByUserAppId runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "queryThumbnailPathByUserAppId error: " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return null;
    }


    /**
     * 用file id 查询文件的缩略图路径
     *
     * @param fileId file id
     * @return thumbnail path, or null when not found
     */

    public String querySmallThumbnailPath(String fileId) {
        Cursor cursor = null;
        try {
            ContentResolver resolver = getContentResolver();
            if (resolver == null) {
                FilesLogger.logError(TAG, "querySmallThumbnailPath ContentResolver is null");
                return null;
            }
            String[] columns = new String[]{"thumbnailPath"};
            String selection = "fileId = ?";
            String[] selectionArgs = new String[]{fileId};
            cursor = resolver.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, columns, selection, selectionArgs, null);
            // Only the first row matching the file id is read.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("thumbnailPath"));
            }
            return null;
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "querySmallThumbnailPath runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "querySmallThumbnailPath error: " + e.toString());
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    public int updateCloudFileInfo(CloudFileInfo fileInfo) {
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "updateCloudFileInfo ContentResolver is null");
                return -1;
            }
            // Only isRecycled is written, keyed by the local _id. Other fields of fileInfo are
            // ignored.
            ContentValues values = new ContentValues();
            values.put("isRecycled", Integer.valueOf(0));
            String selection = "_id = ? ";
            String[] selectArgs = new String[]{String.valueOf(fileInfo.getLocalId())};
            int updateState = contentResolver.update(CloudFileInfoContract.CLOUD_FILE_INFO_URI, values, selection, selectArgs);
            FilesLogger.logDebug(TAG, "updateCloudFileInfo updateState: " + updateState);
            // Rows updated: 0 means no row with that local id, and -1 means no resolver or an
            // error.
            return updateState;
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "updateCloudFileInfo runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "updateCloudFileInfo error: " + e.toString());
        }
        return -1;
    }

    public ArrayList<LocalAppInfo> queryUserAppWithExtension(String extension) {
        ArrayList<LocalAppInfo> localAppInfos = new ArrayList<>();
        String[] selectArgs = new String[]{extension};
        HashSet<String> uuidBitSet = new HashSet<>();
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        try {
            Context context = AppContext2.getContext();
            // A new helper and database are opened per call and closed in finally.
            DBankDBHelper helper = new DBankDBHelper(context);
            sqLiteDatabase = helper.getReadableDatabase();
            // The WHERE condition on typeWithAppInfo removes rows with no match, so only apps with
            // status 2 that list this exact extension come back.
            String sql = "select userAppInfo.* from userAppInfo left join typeWithAppInfo on userAppInfo.user_app_id = typeWithAppInfo.user_app_id where userAppInfo.status = 2 and typeWithAppInfo.file_extensions = ? ";
            cursor = sqLiteDatabase.rawQuery(sql, selectArgs);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String userAppId = cursor.getString(cursor.getColumnIndex("user_app_id"));
                    // An app can match several typeWithAppInfo rows. Only its first row is kept.
                    if (!uuidBitSet.contains(userAppId)) {
                        LocalAppInfo localAppInfo = new LocalAppInfo();
                        localAppInfo.setId(userAppId);
                        localAppInfo.setAppType(cursor.getString(cursor.getColumnIndex("app_type")));
                        localAppInfo.setCreatedTime(cursor.getString(cursor.getColumnIndex("created_time")));
                        localAppInfo.setEditedTime(cursor.getString(cursor.getColumnIndex("edited_time")));
                        localAppInfo.setDisplayName(cursor.getString(cursor.getColumnIndex("description_name")));
                        localAppInfo.setDescriptionCode(cursor.getString(cursor.getColumnIndex("description_code")));
                        localAppInfo.setDescriptionSketch(cursor.getString(cursor.getColumnIndex("description_sketch")));
                        localAppInfo.setOpenUrl(cursor.getString(cursor.getColumnIndex("open_url")));
                        localAppInfo.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("thumbnail_url")));
                        localAppInfo.setThumbnailPath(cursor.getString(cursor.getColumnIndex("thumbnail_path")));
                        localAppInfo.setValidTime(cursor.getString(cursor.getColumnIndex("valid_time")));
                        localAppInfos.add(localAppInfo);
                        uuidBitSet.add(userAppId);
                    }
                } while (cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "queryUserAppWithExtension runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "queryUserAppWithExtension error: " + e.toString());
        } finally {
            closeCursor(cursor);
            closeDatabase(sqLiteDatabase);
        }
        // After an error the apps read so far are still returned.
        return localAppInfos;
    }

    /**
     * A null database is ignored.
     */
    public final void closeDatabase(SQLiteDatabase sqLiteDatabase) {
        if (sqLiteDatabase != null) {
            sqLiteDatabase.close();
        }
    }


    public int updateSaveFileTaskInfo(SaveFileItem mediaFileTaskInfo) {
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "updateSaveFileTaskInfo ContentResolver is null");
                return -1;
            }
            // A non-empty task id takes priority over the local _id as the row key.
            if (!TextUtils.isEmpty(mediaFileTaskInfo.getTaskId())) {
                String selection = "taskId = ? ";
                contentResolver.update(SaveTaskContract.CONTENT_URI, mediaFileTaskInfo.toContentValues(), selection, new String[]{mediaFileTaskInfo.getTaskId()});
            } else {
                String selection = "_id = ? ";
                contentResolver.update(SaveTaskContract.CONTENT_URI, mediaFileTaskInfo.toContentValues(), selection, new String[]{String.valueOf(mediaFileTaskInfo.getId())});
            }
            // 1 is returned whether or not any row matched, -1 when there is no resolver, and 0 on
            // an exception.
            return 1;
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "updateDataInDB(fm) runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "updateDataInDB(fm) error: " + e.toString());
        }
        return 0;
    }

    public int updateThumbnailPathWithUserAppId(String userAppId, String thumbnailPath) {
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "updateThumbnailPathWithUserAppId ContentResolver is null");
                return -1;
            }
            ContentValues values = new ContentValues();
            values.put("thumbnail_path", thumbnailPath);
            String args[] = new String[]{userAppId};
            // Rows updated, or -1 when there is no resolver or an error.
            return contentResolver.update(AppInfoContract.USER_APP_INFO_URI, values, "user_app_id = ?", args);
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "updateThumbnailPathWithUserAppId runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "updateThumbnailPathWithUserAppId error: " + e.toString());
        }
        return -1;
    }

    public Uri insertAppInfo(ContentValues values) {
        try {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                FilesLogger.logError(TAG, "insertAppInfo ContentResolver is null");
                return null;
            }
            // Null when there is no resolver or the insert throws.
            return contentResolver.insert(AppInfoContract.USER_APP_INFO_URI, values);
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG, "insertAppInfo runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "insertAppInfo error: " + e.toString());
        }
        return null;
    }


    // Members the cloud code calls under these names: most point at the query or update above
    // that does the job; the rest are small resolver calls on the cloud file table.

    public int bulkInsertFiles(ArrayList<CloudFileInfo> list) {
        return insertFileInfos(list);
    }

    public Uri insertFile(CloudFileInfo info) {
        return insertCloudFileInfo(info);
    }

    public Uri insertFileInfo(CloudFileInfo info) {
        return insertUploadedFileInfo(info);
    }

    /** Keeps the local version of a row that the cloud version replaces: a dirty copy. */
    public Uri insertDirtyFile(CloudFileInfo info) {
        info.setDirty(true);
        return insertCloudFileInfo(info);
    }

    /** A dirty local row whose cloud version arrived: it becomes a plain row again. */
    public void processDirtyFile(CloudFileInfo info) {
        ContentValues values = new ContentValues();
        values.put("isDirty", 0);
        updateByLocalId(info.getLocalId(), values);
    }

    /** Empties the cloud file table before a full listing. */
    public void clearAll() {
        ContentResolver cr = getContentResolver();
        if (cr == null) {
            FilesLogger.logError(TAG, "clearAll ContentResolver is null");
            return;
        }
        cr.delete(CloudFileInfoContract.CLOUD_FILE_INFO_URI, null, null);
    }

    public void deleteByParent(String parentId) {
        deleteFilesByParentId(parentId);
    }

    public int deleteFiles(ArrayList<CloudFileInfo> list, boolean synchronizeIndex) {
        return deleteDataInDb(list, synchronizeIndex);
    }

    public boolean existsByLocalId(int localId) {
        return isFileDeletedByLocalId(localId);
    }

    public ArrayList<CloudFileInfo> filterByFlagExact(ArrayList<CloudFileInfo> fileModels, int flag) {
        return (ArrayList) fileModels.stream().filter(file -> isFlagMatch(flag, file)).collect(Collectors.toList());
    }

    public String getParentName(String fileParent, int parentLocalId, boolean byLocalId) {
        if (byLocalId || TextUtils.isEmpty(fileParent)) {
            return queryFileParentName("_id = ? ", new String[] {String.valueOf(parentLocalId)});
        }
        return queryFileParentName("fileId = ? ", new String[] {fileParent});
    }

    /** The recycle bin is hidden where restoring from the cloud is not offered. */
    public boolean isRecycleHidden() {
        return !AccountManager4.getInstance().isCloudRevertEnabled();
    }

    public void markNoPath(CloudFileInfo info) {
        revertNoPathFileInfo(info.getLocalId());
    }

    public ArrayList<CloudFileInfo> queryChildren(String parentId, int parentLocalId, boolean checkCloudExist) {
        return queryChildFiles(parentId, parentLocalId, checkCloudExist);
    }

    public ArrayList<CloudFileInfo> queryChildrenByPage(String parentId, int offset, int count, boolean checkCloudExist) {
        ArrayList<CloudFileInfo> all = queryChildFiles(parentId, 0, checkCloudExist);
        ArrayList<CloudFileInfo> page = new ArrayList<>();
        for (int i = offset; all != null && i < all.size() && page.size() < count; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    public CloudFileInfo queryCloudFile(String fileId) {
        return queryFileById(fileId, true);
    }

    public CloudFileInfo queryFile(String id, boolean isByFileId) {
        return queryFileById(id, isByFileId);
    }

    public CloudFileInfo getFileById(String id, boolean isByFileId) {
        return queryFileById(id, isByFileId);
    }

    public String queryCloudFileName(String selection, String[] selectionArgs) {
        return queryFileParentName(selection, selectionArgs);
    }

    public CloudParentIdBean queryCloudParentId(String selection, String[] selectionArgs) {
        return queryCloudParentIdBean(selection, selectionArgs);
    }

    public ArrayList<CloudParentIdBean> queryCloudParentIdBeanList(String selection, String[] selectionArgs) {
        return queryCloudParentIdBeans(selection, selectionArgs);
    }

    public ArrayList<String> queryCloudParentIds(String selection, String[] selectionArgs) {
        return queryCloudFileParentIdList(selection, selectionArgs);
    }

    /** Rows that hold this cloud file id or this local id. */
    public int queryFileCount(String fileId, int localId) {
        ContentResolver cr = getContentResolver();
        if (cr == null) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = cr.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, new String[] {"_id"},
                    "fileId = ? OR _id = ? ", new String[] {String.valueOf(fileId), String.valueOf(localId)}, null);
            return cursor == null ? 0 : cursor.getCount();
        } finally {
            closeCursor(cursor);
        }
    }

    public ArrayList<String> queryFileIdList(String selection, String[] selectionArgs) {
        ArrayList<String> ids = new ArrayList<>();
        ContentResolver cr = getContentResolver();
        if (cr == null) {
            return ids;
        }
        Cursor cursor = null;
        try {
            cursor = cr.query(CloudFileInfoContract.CLOUD_FILE_INFO_URI, new String[] {"fileId"}, selection,
                    selectionArgs, null);
            while (cursor != null && cursor.moveToNext()) {
                String id = cursor.getString(0);
                if (!TextUtils.isEmpty(id)) {
                    ids.add(id);
                }
            }
        } finally {
            closeCursor(cursor);
        }
        return ids;
    }

    public HashSet<String> queryFileIdsByParent(String parentId) {
        return new HashSet<>(queryFileIdList("fileParent = ? ", new String[] {String.valueOf(parentId)}));
    }

    public ArrayList<CloudFileInfo> queryFileInfos(String where, String[] args, boolean hasQueryContentInfo) {
        return queryFilesInDefaultDir(where, args, hasQueryContentInfo);
    }

    public ArrayList<CloudFileInfo> queryFilesByFileId(String fileId) {
        return queryFileModelsByFileId(fileId);
    }

    public ConcurrentHashMap<String, String> queryNameMap() {
        return queryCloudFileNames();
    }

    public ArrayList<CloudFileInfo> queryRecycledChildren(String parentKey, int parentId, int isRecycled,
            boolean isNeedProjections) {
        return queryRecycledFilesByParent(parentKey, parentId, isRecycled, isNeedProjections);
    }

    public void replaceFileByLocalId(CloudFileInfo file, int localId) {
        updateFileModelById(file, localId);
    }

    public void updateDataInDbByLocalId(int localId, String fileParent, int localParentId, boolean isRecycled) {
        updateParentByLocalId(localId, fileParent, localParentId, isRecycled);
    }

    /** A dirty directory that the cloud deleted stays, marked as gone from the cloud. */
    public void updateDirtyDirectory(int localId, String fileId) {
        ContentValues values = new ContentValues();
        values.put("isCloudExist", 1);
        updateDataInDb(fileId, localId, values);
    }

    public void updateFileAfterUpload(CloudFileInfo file) {
        updateFileModelByLocalId(file);
    }

    public void updateFileInfo(CloudFileInfo file) {
        updateFileModel(file);
    }

    public void updateThumbnails(CloudFileInfo file) {
        updateFileModelByLocalId(file);
    }

    /** The cloud file id that an upload or a created folder got, on its local row. */
    public void updateFileId(String fileId, int localId) {
        ContentValues values = new ContentValues();
        values.put("fileId", fileId);
        updateByLocalId(localId, values);
    }

    public void updateTaskFileId(int localId, String fileId) {
        updateFileId(fileId, localId);
    }

    public void updateFileName(int localId, String name) {
        updateNameByLocalId(localId, name);
    }

    public void updateFilePath(String fileId, int localId, String path) {
        updateCachePath(fileId, localId, path);
    }

    public int updateFileValues(String fileId, int localId, ContentValues values) {
        return updateDataInDb(fileId, localId, values);
    }

    public int updateValues(String fileId, int localId, ContentValues values) {
        return updateDataInDb(fileId, localId, values);
    }

    public int updateValuesByFileId(String fileId, ContentValues values) {
        return updateByFileId(fileId, values);
    }

    public int updateValuesByLocalId(int localId, ContentValues values) {
        return updateByLocalId(localId, values);
    }

    public CloudFileInfo getFileByFileIdOrPreId(String fileId) {
        return queryFileByFileIdOrPreFileId(fileId);
    }

    public List<CloudFileInfo> queryFileInfoByFileId(String fileId) {
        return queryFilesByFileId(fileId);
    }

    public void clearFileRecords() {
        clearDatabaseRecords();
    }

    public void clearFolderRecords() {
        clearShareDatabase();
    }

    public void clearCachePathRecords() {
        clearCachePaths();
    }

    public void clearAll(Context context) {
        clearAllData(context);
        clearFileRecords();
        clearFolderRecords();
        AccountManager4.getInstance().clearVersions();
    }

    /** Applies the operations; the ids of rows that were not updated are added to failedIds. */
    public int applyBatch(ArrayList<ContentProviderOperation> operations, ArrayList<String> batchIds,
            ArrayList<String> failedIds) {
        return applyBatchCount(operations, batchIds, failedIds);
    }

    public void updateRecordState(String fileId, int localId, String cachePath) {
        updateCachePath(fileId, localId, cachePath);
    }

    /** The ids of the files under the parent that came from uploads, which a list refresh keeps. */
    public HashSet<String> queryFileIdSet(String fileParent) {
        return getUploadCreateFileIds(fileParent);
    }

    public void clearFiles(String fileParent) {
        deleteFilesByParentId(fileParent);
    }

    public int deleteFile(CloudFileInfo file) {
        ArrayList<CloudFileInfo> list = new ArrayList<>();
        list.add(file);
        return deleteDataInDb(list, true);
    }

    public void updateUploadFile(CloudFileInfo file) {
        updateFileAfterUpload(file);
    }

    public void markRevert(FileOperateParam param) {
        markReverted(param);
    }

    public ArrayList<CloudFileInfo> queryFilesWithSelection(String where, String[] args, boolean hasQueryContentInfo) {
        return queryFileInfos(where, args, hasQueryContentInfo);
    }

    public CloudFileInfo getFileInfoOrRoot(String fileParent, int parentLocalId) {
        return findNonChildFile(fileParent, parentLocalId);
    }

    public CloudFileInfo readFileFromCursor(Cursor cursor) {
        return buildFileFromCursor(cursor);
    }

    public void updateLocalIdByFileId(int localId, String fileId) {
        updateFileId(fileId, localId);
    }

    /** Recycled folders are skipped while the recycle bin is hidden. */
    public boolean isDbBusy() {
        return isRecycleHidden();
    }

    public Uri insertCloudQueryTask(CloudQueryTaskInfo info) {
        return insertCloudQueryTaskInfo(info);
    }

    public ArrayList<CloudFileInfo> filterByFlag2(ArrayList<CloudFileInfo> fileModels, int flag) {
        return filterByFlagExact(fileModels, flag);
    }

    public int updateByFileId(String fileId, int localId, ContentValues values) {
        return updateDataInDb(fileId, localId, values);
    }

    public int updateChildren(String fileId, int localId, ContentValues values, int deleteType) {
        return batchUpdateDataInDb(fileId, localId, values, deleteType);
    }

    public ArrayList<CloudFileInfo> queryRecycledFilesFiltered(boolean loadAll, TaskCancel taskCancel) {
        return getFilteredRecycledFiles(loadAll, taskCancel);
    }
}
