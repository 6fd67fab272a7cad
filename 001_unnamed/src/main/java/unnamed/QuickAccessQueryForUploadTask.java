/*
 * Finds one app's local files to upload automatically. It lists candidates from MediaStore and the
 * app's white-list cache, then filters them by alias or label directory, shielded subdirectories
 * and allowed file types. It records new or changed files in the quick_access_upload table and
 * hands the remaining entries to QuickAccessUploadManager. doTask drives the sequence: it checks
 * state, opens both database handles, fetches the cloud target folders, claims a resource, then
 * runs collectUploadFiles and, for large batches, compareWithNetDisk. Finally it drops
 * already-pending files, publishes the result and posts a message to the handler. The shared
 * mCancel flag is polled between and inside these steps, and cancel() sets it.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.huawei.cloud.base.util.StringUtils;
import com.huawei.hidisk.common.model.been.recent.RecentSourceListBean;
import com.huawei.hidisk.common.model.been.recent.SubdirectoryFileTypeBean;
import com.huawei.hidisk.manager.FileManagerPowerKit;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * QuickAccessQueryForUploadTask
 */
public class QuickAccessQueryForUploadTask extends BaseTask2 {
    private static final String TAG = "QuickAccessQueryForUploadTask";
    /**
     * Both handles stay null until doTask assigns them; collectUploadFiles and compareWithNetDisk
     * read them, so neither should run before doTask has opened the database.
     */
    public SQLiteDatabase mWritableDatabase;
    public SQLiteDatabase mReadableDatabase;
    /**
     * Set only by cancel(); the loops below poll it and return or break at their next check, and
     * nothing in this class resets it.
     */
    public boolean mCancel = false;
    public KeyConfig mKeyConfig;
    public Handler mHandler;
    public CloudDiskService2 mCloudDiskService2;
    /**
     * key is parentPath
     */
    public Map<String, List<CloudFileInfo>> mRecycledFilesInDirMap;

    /**
     * QuickAccessQueryForUploadTask
     *
     * @param keyConfig KeyConfig
     * @param handler Handler
     */
    public QuickAccessQueryForUploadTask(KeyConfig keyConfig, Handler handler) {
        this.mKeyConfig = keyConfig;
        this.mHandler = handler;
        // When this lookup yields null, isInvalidState makes doTask return before any database
        // work.
        this.mCloudDiskService2 = ServiceLocator.getInstance().getService(CloudDiskService2.class);
    }

    /**
     * Sets the stop flag and releases the resource claim that doTask makes under the same key
     * string; the two strings must stay identical for the release to match the claim.
     */
    @Override
    public void cancel() {
        FilesLogger.logInfo(TAG, "doCancel");
        mCancel = true;
        Context context = AppManager.getInstance().getContext();
        FileManagerPowerKit.getInstance(context).unapplyForResourceUse("user-autoupload_apply");
    }

    @Override
    public void doTask() {
        FilesLogger.logInfo(TAG, "autoUpload check Task start");
        Context context = AppManager.getInstance().getContext();
        // Returns before the database is opened, so an invalid or cancelled task leaves no side
        // effects and sends no handler message.
        if (isInvalidState(context)) {
            FilesLogger.logError(TAG, "autoUpload noData return");
            return;
        }

        SQLiteOpenHelper dbOpenHelper = RecentDbHelper.getInstance(context);
        mWritableDatabase = dbOpenHelper.getWritableDatabase();
        mReadableDatabase = dbOpenHelper.getReadableDatabase();
        if (isDbNotReady()) {
            FilesLogger.logInfo(TAG, "autoUpload get db is null");
            return;
        }
        // Marked before the folder check, so the flag is already set on every path after this
        // point, including the error return below.
        UploadSettings.getInstance().setUploadRunning(true);
        String appName = mKeyConfig.getName();
        FilesLogger.logInfo(TAG, "autoUpload app = " + appName);

        ArrayList<CloudFileInfo> uploadFolders = QuickAccessUploadUtil.getUploadFolders(appName);
        // Only a null list counts as failure here; an empty list continues, and every later
        // findFileByName call then yields an entry without a fileId, so no file is queued.
        if (uploadFolders == null) {
            FilesLogger.logError(TAG, "autoUpload folder check error");
            Message msg = Message.obtain();
            // The failure path posts what = 1 with the KeyConfig; the success path at the end
            // posts what = 0.
            msg.what = 1;
            msg.obj = mKeyConfig;
            mHandler.sendMessage(msg);
            return;
        }

        UploadCallbackHandler callbackHandler = new UploadCallbackHandler();
        // This claim is paired with the unapplyForResourceUse call in cancel(), which uses the
        // same key.
        FileManagerPowerKit.getInstance(context).applyForResourceUse("user-autoupload_apply", callbackHandler);

        // 清除空的缓存
        clearEmptyAppCache(appName);

        // Returns a partial list if collection stopped or failed partway; rows gathered so far are
        // still saved to the upload table.
        List<Entry> autoUploadFileInfos = collectUploadFiles(mKeyConfig, uploadFolders, context);
        int size = autoUploadFileInfos.size();
        FilesLogger.logInfo(TAG, "autoUpload autoUploadFileInfos.size = " + size);
        // Only batches of more than 100 entries are compared with recycled cloud folders, e.g. 100
        // entries skip the check and 101 run it; matched entries are removed from this same list
        // through the iterator.
        if (size > 100) {
            compareWithNetDisk(autoUploadFileInfos.iterator());
        }

        if (mCancel) {
            return;
        }
        List<String> tempPaths = new ArrayList<>();
        // 减去正在上传的文件
        if (autoUploadFileInfos.size() > 0) {
            // Entries whose paths are already pending for this app are removed so they are not
            // queued twice; every remaining path is collected into tempPaths for registration.
            List<String> appAllUploadFiles = QuickAccessUploadManager.getInstance().getPendingFiles(appName);
            Iterator<Entry> iterator = autoUploadFileInfos.iterator();
            while (iterator.hasNext()) {
                Entry entry = iterator.next();
                if (appAllUploadFiles.contains(entry.getLocalPath())) {
                    try {
                        // If removal throws, the entry stays in the list, but continue still skips
                        // adding its path to tempPaths.
                        iterator.remove();
                    } catch (Exception e) {
                        FilesLogger.logError(TAG, "appAllUploadFiles remove exception: " + e.toString());
                    }
                    continue;
                }
                if (mCancel) {
                    return;
                }
                tempPaths.add(entry.getLocalPath());
            }
        }
        if (mCancel) {
            return;
        }
        // Pending paths are registered before the entries are published, and nothing is published
        // if cancellation was seen above.
        QuickAccessUploadManager.getInstance().addPendingPaths(appName, tempPaths);
        // 检查完成
        QuickAccessUploadManager.getInstance().addAutoUploadFiles(appName, autoUploadFileInfos);
        FilesLogger.logInfo(TAG, "autoUpload send msg start size= " + autoUploadFileInfos.size());
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = mKeyConfig;
        // The handler receives the same KeyConfig object in msg.obj on both the success path and
        // the failure path.
        mHandler.sendMessage(msg);
        FilesLogger.logInfo(TAG, "autoUpload send msg end");
    }

    /**
     * Does nothing while an upload is running; otherwise it removes the app's pending package
     * files when the manager's map is null or holds no entries for this app. doTask calls it
     * before collecting candidates.
     */
    public final void clearEmptyAppCache(String appName) {
        if (QuickAccessUploadManager.getInstance().isUploadRunning()) {
            return;
        }
        Map<String, List<Entry>> autoUploadFiles = QuickAccessUploadManager.getInstance().getAutoUploadFiles();
        if (autoUploadFiles != null) {
            List<Entry> needUploadFiles = autoUploadFiles.get(appName);
            if (needUploadFiles == null || needUploadFiles.isEmpty()) {
                QuickAccessUploadManager.getInstance().removePendingPkgFiles(appName);
            }
        } else {
            QuickAccessUploadManager.getInstance().removePendingPkgFiles(appName);
        }
    }

    /**
     * Rejects a type that appears in the app's task-id list first. With no subdirectory rules or a
     * null path it allows the type. Otherwise the first rule whose path is a case-insensitive
     * substring of filePath decides, by whether its showType list holds the type as a decimal
     * string. Example: rule "/Download/" with ["2","3"] and "/sdcard/download/a.pdf" gives true
     * for type 3 and false for type 5. Rules with a null path or empty showType are skipped, and
     * when no rule matches the type is allowed.
     */
    public final boolean isShowTypeAllowed(String filePath, int fileType,
                                      List<SubdirectoryFileTypeBean> subdirectoryFileTypeList) {
        List<Integer> taskmanagertask = QuickAccessUploadManager
                .getInstance().getTaskIds(mKeyConfig.getName());
        if (taskmanagertask != null && taskmanagertask.contains(fileType)) {
            return false;
        }
        if (subdirectoryFileTypeList == null || subdirectoryFileTypeList.isEmpty() || filePath == null) {
            return true;
        }
        String typeStr = String.valueOf(fileType);
        for (SubdirectoryFileTypeBean subdirectoryFileType : subdirectoryFileTypeList) {
            String subdirectoryPath = subdirectoryFileType.getPath();
            List<String> showTypeList = subdirectoryFileType.getShowType();
            if (subdirectoryPath == null || showTypeList == null || showTypeList.isEmpty()) {
                continue;
            }
            if (filePath.toLowerCase(Locale.ENGLISH).contains(subdirectoryPath.toLowerCase(Locale.ENGLISH))) {
                return showTypeList.contains(typeStr);
            }
        }
        return true;
    }

    /**
     * Requires the parent directory to match an alias or a label, the file not to be hidden or
     * under a shielded subdirectory, and the file to exist as a regular file with a length above
     * zero. Zero-length files are therefore never uploadable.
     */
    public final boolean isFileUploadable(File file) {
        boolean result = false;
        if (file == null || mKeyConfig == null) {
            return false;
        }
        String parentPath = file.getParent();
        // Adds a trailing slash so the parent can equal non-wildcard alias entries written with
        // one, e.g. "/a/b/c.jpg" gives parent "/a/b/" for comparison.
        if (parentPath != null && !parentPath.endsWith("/")) {
            parentPath = parentPath + "/";
        }

        // 文件所在目录需匹配别名目录或标签目录
        boolean isExtensionMatch = matchesPathList(mKeyConfig.getAliases(), parentPath)
                || matchesPathList(mKeyConfig.getLabels(), parentPath);
        if (!isExtensionMatch || file.isHidden() || isShieldedPath(parentPath)) {
            FilesLogger.logInfo(TAG, "checkFileValid return false: " + parentPath + ", " + file.getPath());
            return false;
        }
        if (file.exists() && file.isFile() && file.length() > 0) {
            result = true;
        }
        return result;
    }

    /**
     * For each entry it looks up the SHA-256 of a same-named recycled cloud item in the entry's
     * parent path. An empty result leaves the entry unchanged. An equal hash marks the local row
     * status 1, drops the file from the manager and removes it from the caller's list. A different
     * hash renames the cloud file with a timestamp. Any exception ends the loop, and entries not
     * yet visited stay unchanged.
     */
    public final void compareWithNetDisk(Iterator<Entry> iterator) {
        try {
            Entry entry;
            while (iterator.hasNext()) {
                if (mCancel) {
                    return;
                }

                entry = iterator.next();
                String folderSha256 = findRecycledHash(entry);
                if (TextUtils.isEmpty(folderSha256)) {
                    continue;
                }

                if (TextUtils.equals(folderSha256, entry.getHash())) {
                    ContentValues values = new ContentValues();
                    StringBuilder whereClause = new StringBuilder(256);
                    whereClause.append("(");
                    whereClause.append("local_path");
                    whereClause.append(" = '");
                    // Single quotes are doubled to form a valid SQL string literal, e.g.
                    // O'Neil.jpg becomes 'O''Neil.jpg'.
                    whereClause.append(entry.getLocalPath().replaceAll("'", "''"));
                    whereClause.append("')");
                    values.put("status", 1);
                    QuickAccessUploadUtil.operateUploadTable(mWritableDatabase, values, whereClause.toString(), 1);

                    QuickAccessUploadManager.getInstance().removeUploadFile(entry.getPackageName(),
                            entry.getLocalPath());
                    // When cancelled here, the row update has already happened but the entry stays
                    // in the list; doTask then returns at its own cancel check without publishing.
                    if (mCancel) {
                        return;
                    }
                    iterator.remove();
                    continue;
                }
                // 文件内容变化的情况
                if (mCancel) {
                    return;
                }
                // Appends the current time in yyyyMMddHHmmss form so the upload does not take the
                // recycled item's name.
                entry.setCloudFileName(HiDiskCommonUtil.appendDateToName(entry.getFileName(),
                        new SimpleDateFormat("yyyyMMddHHmmss")));
            }

        } catch (Exception e) {
            FilesLogger.logError(TAG, "doCompareWithFileFromNetDisk exception: " + e.toString());
        }

    }

    /**
     * <p>
     * 功能描述: [收集一个应用包名下所有需要上传的文件，文件路径 ,
     * 文件类型,修改时间和云空间中文件名,更新本地相关的文件信息数据, 例如:状态，hash值等等 ]
     * </p>
     *
     * @param keyConfig    key
     * @param folderInfos  folderInfos
     * @param context      context
     * @return List<Entry> 需要上传的文件列表，包含每个文件的路径，文件类型，云空间上传目录等字段
     */
    public final synchronized List<Entry> collectUploadFiles(KeyConfig keyConfig,
            List<CloudFileInfo> folderInfos, Context context) {
        // manyContentValues batches the inserts for new files and is flushed in finally, so rows
        // gathered before an exception or a stop are still written.
        List<Entry> autoUploadFileInfos = new ArrayList<>();
        ArrayList<ContentValues> manyContentValues = new ArrayList<>();
        try {
            String appName = keyConfig.getName();
            List<SubdirectoryFileTypeBean> subdirectoryFileTypeList = getSubdirectoryTypes(appName);
            ArrayList<FileInfo2> uploadFilePaths = queryMediaFiles(keyConfig, context);
            // Paths already pending for this app are skipped before any file access or hashing.
            List<String> alreadyUploadFiles = QuickAccessUploadManager.getInstance().getPendingFiles(appName);
            String path;
            // Deduplicates the media results together with the appended white-list results. A path
            // is added only after it passes every filter, so a repeat of a rejected path is
            // rejected again by the same checks.
            Set<String> seenPaths = new HashSet<>();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            // 获取本地数据的数据库中的文件简要信息 Map
            Map<String, SimpleFileRecord> pathSimpleMap = new HashMap<>();
            // Keys are lower-cased paths and lookups below lower-case too, so paths that differ
            // only in letter case share one record.
            loadSimpleData(mReadableDatabase, pathSimpleMap);
            FilesLogger.logInfo(TAG, "pathSimpleDataMap size: " + pathSimpleMap.size());
            for (FileInfo2 itemFilePath : uploadFilePaths) {
                // Breaking here still runs the finally block and returns the entries built so far.
                if (shouldStop()) {
                    break;
                }
                path = itemFilePath.getFilePath();

                if (alreadyUploadFiles.contains(path)) {
                    continue;
                }

                File file = FileUtils.getFileByPath(path);
                if (!isFileUploadable(file)) {
                    continue;
                }
                int fileType = QuickAccessUploadUtil
                        .detectFileType(itemFilePath.getMineType(), itemFilePath.getSortIndex());
                if (!isShowTypeAllowed(path, fileType, subdirectoryFileTypeList)) {
                    continue;
                }
                if (!seenPaths.add(path)) {
                    continue;
                }
                long lastModified = itemFilePath.getDateModify();
                // Takes the text after the last '/'; a path without a '/' gives lastIndexOf -1, so
                // the whole path becomes the name.
                String fileName = path.substring(path.lastIndexOf("/") + 1);
                ContentValues values = new ContentValues();
                StringBuilder whereClause = new StringBuilder(256);
                whereClause.append("(");
                whereClause.append("local_path");
                whereClause.append(" = '");
                whereClause.append(path.replaceAll("'", "''"));
                whereClause.append("')");

                boolean isNeedUpload = true;
                SimpleFileRecord pathSimple = pathSimpleMap.get(path.toLowerCase(Locale.ENGLISH));
                String sha256;
                String cloudFileName;
                if (pathSimple != null) {
                    int status = pathSimple.getStatus();
                    cloudFileName = pathSimple.getCloudFileName();
                    long modTime = pathSimple.getModifyTime();
                    sha256 = pathSimple.getHash();
                    // A changed modification time forces a fresh hash and resets status to 0. The
                    // row is updated at once rather than batched. The cloud name gets a timestamp
                    // only when the stored status was 1; otherwise the stored name is kept.
                    if (modTime != lastModified) {
                        // 文件修改时间变化需要直接更新
                        sha256 = getOrComputeSha256("", file);
                        values.put("hash", "SHA256:" + sha256);
                        values.put("status", 0);
                        values.put("modify_time", lastModified);
                        cloudFileName = resolveCloudFileName(status, fileName, sdf, cloudFileName);
                        values.put("cloud_file_name", cloudFileName);
                        QuickAccessUploadUtil.operateUploadTable(mWritableDatabase, values, whereClause.toString(), 1);
                    } else {
                        // With an unchanged time, the file is queued only when its stored status
                        // is neither 1 nor 203, and the stored hash, without its prefix, is
                        // reused.
                        isNeedUpload = !isSyncedStatus(status);
                    }
                } else {
                    // A new row is batched with status 0, its type category and the prefixed hash.
                    // A matching record is also added to the in-memory map, without a hash.
                    values.put("local_path", path);
                    values.put("package_name", appName);
                    values.put("file_type", fileType);
                    values.put("status", 0);
                    sha256 = getOrComputeSha256("", file);
                    values.put("hash", "SHA256:" + sha256);
                    values.put("modify_time", lastModified);
                    cloudFileName = fileName;
                    values.put("cloud_file_name", fileName);
                    String categoryName = HiDiskCommonUtil.toCategoryName(fileType);
                    values.put("category", categoryName);
                    SimpleFileRecord afterInsertElement = new SimpleFileRecord();
                    afterInsertElement.setStatus(0);
                    afterInsertElement.setCloudFileName(fileName);
                    afterInsertElement.setModifyTime(lastModified);
                    pathSimpleMap.put(path.toLowerCase(Locale.ENGLISH), afterInsertElement);
                    manyContentValues.add(values);
                }

                if (!isNeedUpload) {
                    continue;
                }

                // Gets the upload folder whose name equals the path for this file type. A missing
                // folder yields an empty CloudFileInfo with no fileId, so the file is skipped,
                // although any row written above stays in the table.
                CloudFileInfo goalFolderInfo = findFileByName(QuickAccessUploadUtil
                        .getUploadPathForType(appName, fileType), folderInfos);
                String fileId = goalFolderInfo.getFileId();
                if (StringUtils.isNullOrEmpty(fileId)) {
                    continue;
                }
                int localId = goalFolderInfo.getLocalId();

                Entry accessUploadFileInfo = new Entry();
                accessUploadFileInfo.setPackageName(appName);
                accessUploadFileInfo.setLocalPath(path);
                accessUploadFileInfo.setFileType(fileType);
                accessUploadFileInfo.setModifyTime(lastModified);
                accessUploadFileInfo.setCloudFileName(cloudFileName);
                accessUploadFileInfo.setFileId(fileId);
                accessUploadFileInfo.setLocalId(localId);

                // Reuses the known hash and computes one only when it is null or empty, e.g. when
                // the stored hash column was null.
                accessUploadFileInfo.setHash(getOrComputeSha256(sha256, file));
                autoUploadFileInfos.add(accessUploadFileInfo);
            }
        } catch (Exception e) {
            // An exception ends the whole loop instead of skipping one file; entries built before
            // it are still returned.
            FilesLogger.logError(TAG, "Exception e: " + e.toString());
        } finally {
            try {
                RecentFileUtil.saveContentValuesToDb(AppConfig.UPLOAD_URI, manyContentValues);
            } catch (Exception e) {
                FilesLogger.logError(TAG, "save upload rows exception: " + e.toString());
            }
        }

        return autoUploadFileInfos;
    }

    /**
     * Scans every folder, so the last one whose name equals uploadFilePath wins. With no match it
     * returns a new, empty CloudFileInfo and never null. uploadFilePath must be non-null because
     * equals is called on it.
     */
    public final CloudFileInfo findFileByName(String uploadFilePath, List<CloudFileInfo> uploadFolders) {
        CloudFileInfo folderInfo = new CloudFileInfo();
        for (CloudFileInfo fileInfo : uploadFolders) {
            String folderFileName = fileInfo.getFileName();
            if (uploadFilePath.equals(folderFileName)) {
                folderInfo = fileInfo;
            }
        }
        return folderInfo;
    }

    /**
     * Removes every "SHA256:" occurrence, e.g. "SHA256:abc" becomes "abc". The pattern holds no
     * regex metacharacters, so replaceAll matches it literally.
     */
    public final String stripHashPrefix(String fileSha256) {
        if (fileSha256 == null) {
            return null;
        }
        return fileSha256.replaceAll("SHA256:", "");
    }

    /**
     * Queries the service once per parent path per task instance and caches the result; a miss is
     * cached as an empty list so it is not queried again. It returns the SHA-256 of the first
     * cached item whose name equals the entry's file name. Every failure case returns "", which
     * compareWithNetDisk treats as no match.
     */
    public final String findRecycledHash(Entry entry) {
        if (mCloudDiskService2 == null) {
            return "";
        }
        if (entry == null) {
            return "";
        }
        if (mRecycledFilesInDirMap == null) {
            mRecycledFilesInDirMap = new HashMap<>();
        }
        String parentPath = entry.getParentPath();
        if (parentPath == null) {
            return "";
        }
        if (mRecycledFilesInDirMap.get(parentPath) == null) {
            // The selector limits results to rows under this parent whose isDirectory and
            // isRecycled columns are 1; the parent path is bound as an argument, not concatenated.
            String sqlSelector = "fileParent = ? and isDirectory = 1 and isRecycled = 1";
            List<CloudFileInfo> cloudFileInfos = mCloudDiskService2
                    .listRecycledDirs(sqlSelector, new String[]{parentPath});
            if (cloudFileInfos == null || cloudFileInfos.isEmpty()) {
                mRecycledFilesInDirMap.put(parentPath, new ArrayList<>());
                return "";
            }
            mRecycledFilesInDirMap.put(parentPath, cloudFileInfos);
        }
        List<CloudFileInfo> recycledFile = mRecycledFilesInDirMap.get(parentPath);
        if (recycledFile == null || recycledFile.isEmpty()) {
            return "";
        }

        for (CloudFileInfo fileInfo : recycledFile) {
            if (fileInfo == null) {
                continue;
            }
            String fileSHA256 = fileInfo.getFileSHA256();
            String recycledFileName = fileInfo.getFileName();
            if (TextUtils.equals(recycledFileName, entry.getFileName())) {
                return fileSHA256;
            }
        }
        return "";
    }

    public final List<SubdirectoryFileTypeBean> getSubdirectoryTypes(String appName) {
        List<SubdirectoryFileTypeBean> subdirectoryFileTypeList;
        // A null result, for an app missing from the cache or a bean without a list, makes
        // isShowTypeAllowed allow every type not excluded by task id.
        RecentSourceListBean recentSourceListBean =
                RecentSourceCache.getCache().get(appName);
        if (recentSourceListBean != null) {
            subdirectoryFileTypeList = recentSourceListBean.getSubdirectoryFileTypeBeanList();
        } else {
            subdirectoryFileTypeList = null;
        }
        return subdirectoryFileTypeList;
    }

    /**
     * Returns the given hash unchanged when non-empty. Otherwise it computes one through the
     * service, or uses "" when the service is null. On CloudException it logs and returns the
     * input as passed, null or "", so callers can receive either.
     */
    public final String getOrComputeSha256(String sha256, File file) {
        if (sha256 == null || sha256.length() == 0) {
            try {
                if (mCloudDiskService2 == null) {
                    sha256 = "";
                } else {
                    sha256 = mCloudDiskService2.computeSha256(file);
                }
            } catch (CloudException e) {
                FilesLogger.logError(TAG, "getFileSHA256 error: " + e.getMessage());
            }
        }
        return sha256;
    }

    /**
     * <p>
     * 功能描述: 查询系统媒体库及白名单缓存中该应用需要检查上传的文件
     * </p>
     *
     * @param keyConfig key
     * @param context   context
     * @return ArrayList<FileInfo2> 查询到的文件列表，包含路径，媒体类型，mime类型和修改时间
     */
    public final ArrayList<FileInfo2> queryMediaFiles(KeyConfig keyConfig, Context context) {
        ArrayList<FileInfo2> uploadFiles = new ArrayList<>();
        // Queries external MediaStore files with a selection built from the aliases, sizes and app
        // name; no selection arguments are bound and no order is requested.
        Uri uri = MediaStore.Files.getContentUri("external");
        List<String> alisePaths = keyConfig.getAliases();
        // getAliases() must be non-null here, since toString is called on it before the try block.
        FilesLogger.logInfo(TAG, "autoUpload checkPaths= " + alisePaths.toString());
        String selection = QuickAccessUploadUtil.buildQuerySelection(alisePaths, keyConfig.getSizes(),
                keyConfig.getName());
        FilesLogger.logInfo(TAG, "autoUpload query Media files selection= " + selection);
        String[] selectionArgs = null;
        String sortOrder = null;
        String[] projects = new String[]{MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.DATE_MODIFIED};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projects, selection,
                    selectionArgs, sortOrder);
            // An empty or null cursor skips straight to the white-list step, which still runs
            // unless a stop is requested.
            if (cursor != null && cursor.moveToFirst()) {
                FilesLogger.logInfo(TAG, "autoUpload cursor appName= " + keyConfig.getName()
                        + ", count= " + cursor.getCount());
                // Column indices are resolved once, before the row loop, rather than on every row.
                int indexData = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                int indexMediatype = cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
                int indexMinetype = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);
                int indexModified = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);

                do {
                    if (shouldStop()) {
                        break;
                    }
                    FileInfo2 uploadFileInfo = new FileInfo2();
                    uploadFileInfo.setFilePath(cursor.getString(indexData));
                    uploadFileInfo.setMineType(cursor.getString(indexMinetype));
                    uploadFileInfo.setSortIndex(cursor.getInt(indexMediatype));
                    uploadFileInfo.setDateModify(cursor.getLong(indexModified));
                    uploadFiles.add(uploadFileInfo);
                } while (cursor.moveToNext());
            }
            // White-list cache files are appended after the media results without removing
            // duplicates. collectUploadFiles skips repeated paths.
            if (!shouldStop()) {
                ArrayList<FileInfo2> whiteUploadFiles = RecentFileUtil
                        .getWhiteFileCachesFiltered(keyConfig.getName(),
                                null, keyConfig.getSizes(), true, false);
                if (whiteUploadFiles.size() > 0) {
                    uploadFiles.addAll(whiteUploadFiles);
                }
            }
        } catch (Exception e) {
            FilesLogger.logError(TAG, "get Files Exception e: " + e.toString());
        } finally {
            // Closes the cursor on every path, including after an exception or a stop.
            DeviceUtils.closeQuietly(cursor);
        }
        return uploadFiles;
    }

    public final boolean matchesPathList(List<String> paths, String filePath) {
        if (paths == null || filePath == null) {
            return false;
        }

        String lowerPath = filePath.toLowerCase(Locale.ENGLISH);
        for (String aliasItem : paths) {
            if (aliasItem == null) {
                continue;
            }
            if (aliasItem.contains("*")) {
                String aliasWithoutWildcard = aliasItem.substring(0, aliasItem.lastIndexOf("*"));
                if (!TextUtils.isEmpty(aliasWithoutWildcard)
                        && lowerPath.contains(aliasWithoutWildcard.toLowerCase(Locale.ENGLISH))) {
                    return true;
                }
            } else if (TextUtils.equals(aliasItem.toLowerCase(Locale.ENGLISH), lowerPath)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断路径是否被屏蔽
     *
     * @param lastDirPath 被判断的目录
     * @return true表示被屏蔽
     */
    public final boolean isShieldedPath(String lastDirPath) {
        // A directory is shielded when any shielded entry for this app is a case-insensitive
        // substring of it; an app missing from the cache has no shielded entries.
        RecentSourceListBean recentSourceListBean =
                RecentSourceCache.getCache().get(mKeyConfig.getName());
        List<String> shieldSubdirectory = recentSourceListBean != null
                ? recentSourceListBean.getShieldSubdirectory()
                : null;
        if (shieldSubdirectory != null) {
            for (String shieldedPath : shieldSubdirectory) {
                if (lastDirPath != null && shieldedPath != null
                        && lastDirPath.toLowerCase(Locale.ENGLISH)
                        .contains(shieldedPath.toLowerCase(Locale.ENGLISH))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Loads every upload-table row into the map, keyed by lower-cased local_path, with the hash
     * stored without its prefix. A later row overwrites an earlier one with the same lower-cased
     * path. Errors are logged and leave whatever was loaded so far.
     */
    public final void loadSimpleData(SQLiteDatabase database, Map<String, SimpleFileRecord> pathSimpleMap) {
        Cursor cursor = null;
        try {
            String[] columns = {"local_path", "status", "cloud_file_name", "modify_time", "hash"};
            cursor = database.query("quick_access_upload", columns, null, null, null, null,
                    null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }

            int indexLocalPath = cursor.getColumnIndex("local_path");
            int indexStatus = cursor.getColumnIndex("status");
            int indexRecord = cursor.getColumnIndex("cloud_file_name");
            int indexModifyTime = cursor.getColumnIndex("modify_time");
            int indexHash = cursor.getColumnIndex("hash");
            do {
                String localPath = cursor.getString(indexLocalPath);
                // In a do-while loop, continue jumps to the moveToNext condition, so empty paths
                // are skipped without stalling the cursor.
                if (TextUtils.isEmpty(localPath)) {
                    continue;
                }
                SimpleFileRecord pathSimple = new SimpleFileRecord();
                pathSimple.setStatus(cursor.getInt(indexStatus));
                pathSimple.setCloudFileName(cursor.getString(indexRecord));
                pathSimple.setModifyTime(cursor.getLong(indexModifyTime));
                String storedHash = cursor.getString(indexHash);
                pathSimple.setHash(stripHashPrefix(storedHash));
                pathSimpleMap.put(localPath.toLowerCase(Locale.ENGLISH), pathSimple);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            FilesLogger.logError(TAG, "queryAutoUploadSimpleData error: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Statuses 1 and 203 are the two values for which an unchanged file is not queued again.
     */
    public final boolean isSyncedStatus(int status) {
        return status == 1 || status == 203;
    }

    /**
     * Only status 1 produces a timestamped name; any other status returns the stored name, which
     * may be null.
     */
    public final String resolveCloudFileName(int status, String fileName, SimpleDateFormat sdf, String name) {
        if (status == 1) {
            return HiDiskCommonUtil.appendDateToName(fileName, sdf);
        }
        return name;
    }

    /**
     * Stops on cancel or when the service's checkLogStatus returns false; a null service alone
     * does not stop the loops.
     */
    public final boolean shouldStop() {
        return mCancel || mCloudDiskService2 != null && !mCloudDiskService2.checkLogStatus();
    }

    /**
     * Also covers a cancel that arrives while the database is opening, so doTask returns before it
     * sets the upload-running flag.
     */
    public final boolean isDbNotReady() {
        return mWritableDatabase == null || mReadableDatabase == null || mCancel;
    }

    /**
     * Checked first in doTask so no database is opened and no handler message is sent when any of
     * these prerequisites is absent.
     */
    public final boolean isInvalidState(Context context) {
        return mKeyConfig == null || context == null || mCloudDiskService2 == null || mCancel;
    }
}
