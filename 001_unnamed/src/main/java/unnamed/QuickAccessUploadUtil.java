/*
 * Static helpers for quick-access auto-upload. They turn each source app's chosen categories and
 * scan folders into MediaStore-style SQL selections, and make sure the app's main cloud folder and
 * category subfolders exist through the static router service. They also queue upload checks and
 * clear state when upload is disabled. Category names map to integer type codes (0 picture, 1
 * audio, 2 video, 3 document, 6 other, 7 application), which flow from getFileTypeArray into
 * buildUploadTask and buildQuerySelection. The fair uploadLock is shared by getUploadFolders and
 * getQuickAccessMainId around picking or creating the main folder and saving its id.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.BatteryManager;
import android.provider.MediaStore.Files.FileColumns;
import android.text.TextUtils;

import com.huawei.cloud.base.util.StringUtils;
import com.huawei.cloud.services.drive.model.File;
import com.huawei.hidisk.common.model.been.recent.QuickAccessCloudPathBean;
import com.huawei.hidisk.common.model.been.recent.QuickAccessSubdirectoryBean;
import com.huawei.hidisk.common.model.been.recent.RecentSourceListBean;
import com.huawei.hidisk.common.model.been.recent.ScanFileByTagBean;
import com.huawei.hidisk.common.model.been.recent.SourceBean;
import com.huawei.hidisk.common.model.been.recent.UploadCategoryPathBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.locks.ReentrantLock;

public class QuickAccessUploadUtil {
    /**
     * Resolved once when the class loads and may be null; several methods test it for null before
     * use.
     */
    public static CloudDiskService2 router = ServiceLocator.getInstance().getService(CloudDiskService2.class);


    /**
     * Fair lock, so waiting threads acquire it in arrival order; held while the main cloud folder
     * is picked or created and its id saved.
     */
    public static final ReentrantLock uploadLock = new ReentrantLock(true);

    public static final String QUICK_ACCESS_UPLOAD_TABLE = "quick_access_upload";


    private static final String TAG = "QuickAccessUploadUtil";

    /**
     * Matches images by media type or MIME prefix; with the platform constants it reads
     * (media_type = 1 OR mime_type like 'image/%').
     */
    public static final String imageSelection = new StringBuilder(128).append("(").append(FileColumns.MEDIA_TYPE)
            .append(" = ").append(FileColumns.MEDIA_TYPE_IMAGE)
            .append(" OR ").append(FileColumns.MIME_TYPE).append(" like 'image/%'")
            .append(")")
            .toString();

    /**
     * Complement of imageSelection; the explicit 'is null' branch keeps rows with no MIME type,
     * which NOT LIKE alone would drop because a comparison with NULL is never true in SQL.
     */
    public static final String nonImageSelection = new StringBuilder(128).append("(").append(
            FileColumns.MEDIA_TYPE)
            .append(" <> ")
            .append(FileColumns.MEDIA_TYPE_IMAGE)
            .append(" and (")
            .append(FileColumns.MIME_TYPE)
            .append(" not like 'image/%' or ")
            .append(FileColumns.MIME_TYPE)
            .append(" is null)")
            .append(")")
            .toString();

    /**
     * Same shape as imageSelection, using the audio media type and an 'audio/%' prefix.
     */
    public static final String audioSelection = new StringBuilder(128).append("(").append(FileColumns.MEDIA_TYPE)
            .append(" = ").append(FileColumns.MEDIA_TYPE_AUDIO)
            .append(" OR ").append(FileColumns.MIME_TYPE).append(" like 'audio/%'")
            .append(")")
            .toString();

    /**
     * Audio counterpart of nonImageSelection, also keeping rows whose MIME type is null.
     */
    public static final String nonAudioSelection = new StringBuilder(128).append("(").append(
            FileColumns.MEDIA_TYPE)
            .append(" <> ")
            .append(FileColumns.MEDIA_TYPE_AUDIO)
            .append(" and (")
            .append(FileColumns.MIME_TYPE)
            .append(" not like 'audio/%' or ")
            .append(FileColumns.MIME_TYPE)
            .append(" is null)")
            .append(")")
            .toString();

    /**
     * Same shape as imageSelection, using the video media type and a 'video/%' prefix.
     */
    public static final String videoSelection = new StringBuilder(128).append("(").append(FileColumns.MEDIA_TYPE)
            .append(" = ").append(FileColumns.MEDIA_TYPE_VIDEO)
            .append(" OR ").append(FileColumns.MIME_TYPE).append(" like 'video/%'")
            .append(")")
            .toString();

    /**
     * Video counterpart of nonImageSelection, also keeping rows whose MIME type is null.
     */
    public static final String nonVideoSelection = new StringBuilder(128).append("(").append(
            FileColumns.MEDIA_TYPE)
            .append(" <> ")
            .append(FileColumns.MEDIA_TYPE_VIDEO)
            .append(" and (")
            .append(FileColumns.MIME_TYPE)
            .append(" not like 'video/%' or ")
            .append(FileColumns.MIME_TYPE)
            .append(" is null)")
            .append(")")
            .toString();

    /**
     * Set by the first static block below to an OR of exact matches against each document MIME
     * type from RecentSourceCache.
     */
    public static String mimeTypeSelection;
    /**
     * Set by the second static block to: not any document MIME type, or no MIME type at all.
     */
    public static String notMimeTypeSelection;

    /**
     * 非媒体，指定mimetype选择语句
     */
    static {
        int length = RecentSourceCache.getDocumentMimeTypes().length;
        StringBuilder strQuerySql = new StringBuilder(1024);
        strQuerySql.append("(");
        for (int i = 0; i < length; i++) {
            strQuerySql.append("(").append(FileColumns.MIME_TYPE).append("='")
                    .append(RecentSourceCache.getDocumentMimeTypes()[i]).append("') OR ");
        }
        // Cuts the trailing ' OR ' back to a single space, because the delete stops at length - 1.
        // With types a and b the final string is ((mime_type='a') OR (mime_type='b')  ).
        strQuerySql.delete(strQuerySql.lastIndexOf(")") + 1, strQuerySql.length() - 1);
        strQuerySql.append(" )");

        mimeTypeSelection = strQuerySql.toString();
    }

    /**
     * 非媒体，指定mimetype选择语句
     */
    static {
        int length = RecentSourceCache.getDocumentMimeTypes().length;
        StringBuilder strQuerySql = new StringBuilder(1024);
        strQuerySql.append("((");
        for (int i = 0; i < length; i++) {
            strQuerySql.append("(").append(FileColumns.MIME_TYPE).append("<>'").append(
                    RecentSourceCache.getDocumentMimeTypes()[i]).append("') and ");
        }
        // Same trim for the trailing ' and '. With types a and b the final string is
        // (((mime_type<>'a') and (mime_type<>'b') ) or mime_type is null ); the null branch keeps
        // rows that <> alone would exclude.
        strQuerySql.delete(strQuerySql.lastIndexOf(")") + 1, strQuerySql.length() - 1);
        strQuerySql.append(")")
                .append(" or ").append(FileColumns.MIME_TYPE).append(" is null")
                .append(" )");

        notMimeTypeSelection = strQuerySql.toString();
    }

    /**
     * 关闭自动上传
     */
    public static void disableUpload(ArrayList<SourceBean> diableList) {

        // Nothing is cleared while logged out or when the router is unavailable; a null or empty
        // list is also a no-op.
        if (!isLoggedIn(router)) {
            return;
        }

        if (diableList == null || diableList.size() <= 0) {
            return;
        }
        // Mobile data is switched off once for the whole batch, before any app is processed.
        MobileDataChecker.getInstance().setMobileDataAllowed(false);
        // Iterates over a snapshot of the list, so the loop is unaffected if the list changes
        // while it runs. Each pass also stops that app's upload and schedules deleteUploadRecords
        // with an empty package name. That wipes the whole upload table and clears settings keyed
        // by the user id.
        for (SourceBean sourceBean : new ArrayList<>(diableList)) {
            String pkgName = sourceBean.getPkgName();
            // 清除缓存数据
            sourceBean.setClickCancel(0);
            sourceBean.setUploadConfirm(false);
            sourceBean.setUpLoadCategoryList(new ArrayList<>());
            RecentFileUtil.setTipClickedQuick(pkgName, false);
            RecentFileUtil.setAutoUploadClickCancel(pkgName, 0);

            // 清除文件夹名称
            UploadSettings.getInstance().clearFolderName(pkgName);

            // 停止任务
            QuickAccessUploadManager.getInstance().stopUploadForApp(pkgName);

            // 清除数据DB
            deleteUploadRecords(AppManager.getInstance().getContext(), "");
        }
    }

    /**
     * Runs one write on the upload table inside a transaction: 0 inserts contentValues, 1 updates
     * rows matching selection, 2 deletes every row and ignores both other arguments. Any other
     * code commits an empty transaction.
     */
    public static void operateUploadTable(SQLiteDatabase writableDatabase, ContentValues contentValues,
                                          String selection, int operationType) {
        if (null == writableDatabase) {
            return;
        }
        writableDatabase.beginTransaction();
        switch (operationType) {
            case 0:
                writableDatabase.insert(QUICK_ACCESS_UPLOAD_TABLE, null, contentValues);
                break;
            case 1:
                writableDatabase.update(QUICK_ACCESS_UPLOAD_TABLE, contentValues, selection, null);
                break;
            case 2:
                writableDatabase.delete(QUICK_ACCESS_UPLOAD_TABLE, null, null);
                break;
        }
        // Marking the transaction successful before endTransaction commits the write; without it
        // endTransaction would roll the change back.
        writableDatabase.setTransactionSuccessful();
        writableDatabase.endTransaction();
    }


    /**
     * Queues an upload check for every source that supports upload and has been confirmed.
     * setCurrentSourceBean is called per source, so the last one in the filtered list is left as
     * current.
     */
    public static void autoUpload(Context context, ArrayList<SourceBean> autoUploadList) {
        // Falls back to the application context; with neither available, nothing is queued.
        if (null == context) {
            context = AppManager.getInstance().getContext();
        }
        if (null == context) {
            return;
        }

        // 过滤支持上传且已确认上传的SourceBean
        ArrayList<SourceBean> sourceBeanList = filterUploadable(autoUploadList);
        if (sourceBeanList.isEmpty()) {
            return;
        }

        for (SourceBean sourceBean : sourceBeanList) {
            FilesLogger.logInfo(TAG, "needAutoUpload = " + sourceBean.getPkgName());
            // Category strings such as "0" and "3" become type codes [0, 3]; the scan paths are
            // derived from the package name inside buildUploadTask.
            int[] autoUploadFileTypeArray = getFileTypeArray(sourceBean.getUpLoadCategoryList());
            KeyConfig task = buildUploadTask(sourceBean.getPkgName(), autoUploadFileTypeArray, sourceBean.getSourceFolder());
            QuickAccessUploadCheckManager.getInstance().addCheck(task);
            QuickAccessUploadManager.getInstance().setCurrentSourceBean(sourceBean);
        }
        // The queued checks start unless a check is running, which takes them next.
        if (!QuickAccessUploadCheckManager.getInstance().isRunning()) {
            QuickAccessUploadCheckManager.getInstance().initUploadQueue();
            QuickAccessUploadCheckManager.getInstance().startNextCheck();
        }
    }

    /**
     * Parses each category string with NumberParser in list order; a null or empty list gives an
     * empty array, never null.
     */
    public static int[] getFileTypeArray(ArrayList<String> upLoadCategory) {
        int[] autoUploadFileTypeArray;
        if (upLoadCategory == null || upLoadCategory.isEmpty()) {
            autoUploadFileTypeArray = new int[0];
        } else {
            autoUploadFileTypeArray = new int[upLoadCategory.size()];
            for (int i = 0; i < upLoadCategory.size(); i++) {
                int fileType = NumberParser.parseInt(upLoadCategory.get(i));
                FilesLogger.logInfo(TAG, "getAutoUploadFileTypeArray fileType= " + fileType);
                autoUploadFileTypeArray[i] = fileType;
            }
        }
        return autoUploadFileTypeArray;
    }

    /**
     * Returns the app's main cloud folder, then its existing child folders, then any category
     * subfolders created here; null on any lookup or main-folder failure. pkgName must have an
     * entry in RecentSourceCache with a cloud path bean, because those lookups are not
     * null-checked.
     */
    public static ArrayList<CloudFileInfo> getUploadFolders(String pkgName) {
        if (router == null) {
            return null;
        }
        ArrayList<UploadCategoryPathBean> uploadCategoryPathList =
                RecentSourceCache.getSourceMap().get(pkgName).getUploadCategoryPathList();
        String cloudPathByRom = RecentSourceCache.getSourceMap().get(pkgName)
                .getQuickAccessCloudPathBean().getUploadPathByRom();
        List<CloudFileInfo> subdir;
        ArrayList<String> cloudFolderName = new ArrayList<>();

        // Collects the subfolder name configured for each category; entries without subdirectory
        // info are skipped.
        for (UploadCategoryPathBean uploadCategoryPath : uploadCategoryPathList) {
            QuickAccessSubdirectoryBean subdirectoryBean = uploadCategoryPath.getSubdirectoryBean();
            boolean isAutoUploadUpdate = subdirectoryBean != null
                    && !StringUtils.isNullOrEmpty(subdirectoryBean.getSubdirectoryInfo());
            if (isAutoUploadUpdate) {
                cloudFolderName.add(subdirectoryBean.getSubdirectoryInfo());
            }
        }

        List<CloudFileInfo> result;
        // Looks for a folder named after the ROM upload path directly under the cloud root, using
        // the local store's own directory and recycle flag values.
        List<CloudFileInfo> mainDir = router.queryFiles(
                "fileName = ? " + "and fileParent = ? and isDirectory = 0 and isRecycled = 1",
                new String[]{cloudPathByRom, router.getRootFolderId()});
        if (mainDir == null) {
            FilesLogger.logError(TAG, "mainDir get null");
            return null;
        }
        CloudFileInfo mainDirInfo = null;
        String mainDirId;
        final ReentrantLock lock = uploadLock;
        // The lock covers picking or creating the main folder and saving its id; finally releases
        // it on every return and exception inside the try.
        lock.lock();
        try {
            // No match creates the folder at the root, exactly one is reused, and more than one is
            // treated as ambiguous and aborts with null.
            if (mainDir.size() == 0) {
                mainDirInfo = createCloudFolder(cloudPathByRom, null);
            } else if (mainDir.size() > 1) {
                FilesLogger.logError(TAG, "mainDir more than 1");
                return null;
            } else {
                mainDirInfo = mainDir.get(0);
            }
            if (mainDirInfo == null) {
                FilesLogger.logError(TAG, "mainDir get error");
                return null;
            }
            result = new ArrayList<>();
            result.add(mainDirInfo);

            mainDirId = mainDirInfo.getFileId();
            // Saves the id under the upload path name through HiDiskCommonUtil, the same store
            // getQuickAccessMainId reads first.
            HiDiskCommonUtil.saveMainDirId(cloudPathByRom, mainDirId);
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "checkIfNetDiskDirExist error" + exception.toString());
            return null;
        } finally {
            lock.unlock();
        }
        // Child folders are queried after the lock is released, using the id just resolved.
        subdir = router.queryFiles("fileParent = ? and isDirectory = 0" + " and isRecycled = 1",
                new String[]{mainDirId});
        if (subdir == null) {
            FilesLogger.logError(TAG, "subDir get null");
            return null;
        }
        result.addAll(subdir);
        // 排除存在的分类文件夹名称ArrayList, 剩余的为新创建的子节点
        for (CloudFileInfo file : subdir) {
            // List.remove drops only the first equal name, so with wanted [A, B] and existing
            // children [A], only B is left to create.
            cloudFolderName.remove(file.getFileName());
        }

        if (cloudFolderName.size() > 0) {
            for (String folderName : cloudFolderName) {
                // Each missing subfolder is created under the main folder; a failed creation is
                // skipped rather than failing the whole call.
                CloudFileInfo cloudFileInfo = createCloudFolder(folderName, mainDirInfo);
                if (null != cloudFileInfo) {
                    result.add(cloudFileInfo);
                }
            }
        }
        // The cast holds because result was created as an ArrayList.
        return (ArrayList<CloudFileInfo>) result;
    }

    /**
     * 异步删除快速访问上传记录
     */
    public static synchronized void deleteUploadRecords(Context context, String pkgName) {
        // Schedules the work on FileDeleter and returns at once; synchronized only serializes the
        // scheduling, not the deletes themselves.
        FileDeleter.execute(new Runnable() {
            @Override
            public void run() {
                FilesLogger.logInfo(TAG, "delete start");
                // Skipped only when both the passed context and the application context are
                // missing.
                if (null == context && null == AppManager.getInstance().getContext()) {
                    return;
                }
                try {
                    SQLiteDatabase writableDatabase = RecentDbHelper.getInstance(context).getWritableDatabase();
                    if (null != writableDatabase) {
                        // Operation 2 clears every row in the table, whatever pkgName is.
                        operateUploadTable(writableDatabase, null, null, 2);
                        FilesLogger.logInfo(TAG, "delete end");
                    }
                    String targetName = pkgName;
                    // An empty package name falls back to the router's user id, and the chosen
                    // name is hashed before the stored upload settings are cleared.
                    if (TextUtils.isEmpty(pkgName) && getRouter() != null) {
                        targetName = getRouter().getUserId();
                    }
                    SourceBeanPresenter.clearUploadSettings(HashUtils.hashString(targetName));
                } catch (Exception exception) {
                    FilesLogger.logError(TAG, "delete error: " + exception.toString());
                }
            }
        });
    }

    /**
     * 创建保存云空间云路径文件夹
     */
    public static CloudFileInfo createCloudFolder(String dirName, CloudFileInfo fileParentInfo) {
        // Creates dirName under fileParentInfo, or at the cloud root when it is null. Returns a
        // local record with its local id set, or null when creation or the local insert fails.
        CloudFileInfo fileInfo = null;

        // The literal "root" is passed to createFolder when there is no parent, and a root-level
        // folder gets parent local id 0.
        String fileParentId = "root";
        if (fileParentInfo != null) {
            fileParentId = fileParentInfo.getFileId();
        }

        // 创建云空间下的备份目录
        File file = router.createFolder(dirName, fileParentId, false);
        // 云空间路径回调失败
        if (null == file || file.getId() == null) {
            FilesLogger.logError(TAG, "createCloudFolder error");
            return null;
        }

        int parentLocalId = fileParentInfo != null ? fileParentInfo.getLocalId() : 0;
        // 本地已有该云文件记录时直接复用
        List<CloudFileInfo> existing = router.queryFiles("fileId = ?", new String[]{file.getId()});
        int id;
        if (existing != null && existing.size() != 0) {
            fileInfo = existing.get(0);
            id = fileInfo.getLocalId();
        } else {
            fileInfo = new CloudFileInfo();
            fileInfo.setFileId(file.getId());
            fileInfo.setFileName(file.getFileName());
            // For a root-level folder, the stored parent is the first parent id the service
            // returns rather than the literal "root".
            if ("root".equals(fileParentId)) {
                fileInfo.setFileParent(file.getParentFolder().get(0));
            } else {
                fileInfo.setFileParent(fileParentId);
            }
            fileInfo.setFileParentLocalId(parentLocalId);
            fileInfo.setCloudDirectory(true);
            fileInfo.setModifyTime(file.getEditedTime().toStringRfc3339());
            fileInfo.setRecycled(file.getRecycled());
            // Type code 7 is used for both the cloud file type and the category; size 0 and "0"
            // hashes are written because the folder carries no file content.
            fileInfo.setCloudFileType(7);
            fileInfo.setFileCategory(FileCategory.categoryOf(7));
            fileInfo.setCloudVersion(file.getVersion() == null ? -1 : file.getVersion());
            fileInfo.setContentVersion(file.getContentVersion());
            fileInfo.setNameForSort(HiDiskCommonUtil.transliterateName(file.getFileName()));
            fileInfo.setSyncState(-1);
            fileInfo.setTransferState(-1);
            fileInfo.setCloudFile(true);
            fileInfo.setSelected(false);
            fileInfo.resetState();
            fileInfo.setFileType((byte) 7);
            fileInfo.setFileSize(0L);
            fileInfo.setFileSHA256("0");
            fileInfo.setFileMD5("0");
            // The long row id from insertFileInfo is narrowed to int; -1 is treated as failure
            // below.
            id = (int) router.insertFileInfo(fileInfo);
        }

        if (id == -1) {
            FilesLogger.logError(TAG, "insertCloudFileInfo error");
            return null;
        }
        fileInfo.setLocalId(id);
        return fileInfo;
    }

    /**
     * False when no router is available; otherwise the router's own login check decides.
     */
    public static boolean isLoggedIn(CloudDiskService2 router) {
        if (router == null) {return false;}
        return router.checkLogStatus();
    }

    /**
     * 分类名称转换为文件类型: 0图片, 1音频, 2视频, 3文档, 6其他, 7安装包
     */
    public static Integer getFileTypeCode(String category) {
        // Codes 4 and 5 are never produced; unknown names give -1, and a null category throws
        // NullPointerException from the String switch.
        switch (category) {
            case "picture":
                return 0;
            case "audio":
                return 1;
            case "video":
                return 2;
            case "document":
                return 3;
            case "application":
                return 7;
            case "other":
                return 6;
            default:
                return -1;
        }
    }

    /**
     * ORs the clause for each code from 0 to 3 in array order, e.g. [0, 3] gives (imageSelection
     * or mimeTypeSelection); other codes add no clause of their own.
     */
    public static String buildMediaTypeSelection(int[] FileTypeArray) {
        StringBuilder selection = new StringBuilder(512);
        selection.append("(");
        int index = 0;
        for (int fileType : FileTypeArray) {
            if (index > 0) {
                selection.append(" or ");
            }
            if (fileType == 0) {
                selection.append(imageSelection);
            }
            if (fileType == 1) {
                selection.append(audioSelection);
            }
            if (fileType == 2) {
                selection.append(videoSelection);
            }
            if (fileType == 3) {
                selection.append(mimeTypeSelection);
            }
            index++;
        }
        selection.append(")");
        return selection.toString();
    }

    /**
     * 过滤支持上传且已确认上传的SourceBean
     */
    public static ArrayList<SourceBean> filterUploadable(ArrayList<SourceBean> autoUploadSourceList) {
        // Always returns a new list, empty for null or empty input; kept beans stay in their
        // original order.
        ArrayList<SourceBean> sourceBeanList = new ArrayList<>();
        if (null == autoUploadSourceList || autoUploadSourceList.isEmpty()) {
            return sourceBeanList;
        }
        for (int i = 0; i < autoUploadSourceList.size(); i++) {
            SourceBean sourceBean = autoUploadSourceList.get(i);
            if (sourceBean.isSupportUpload() && sourceBean.isUploadConfirm()) {
                sourceBeanList.add(sourceBean);
            }
        }
        return sourceBeanList;
    }

    /**
     * An empty MIME type gives 6 before mediaType is consulted. Otherwise the checks run image,
     * audio, video, document in that order, by MIME substring or platform media type 1, 2 or 3. So
     * "video/mp4" with media type 0 gives 2, and anything unmatched gives 6.
     */
    public static Integer detectFileType(String mimeType, int mediaType) {
        if (TextUtils.isEmpty(mimeType)) {
            return 6;
        }
        if (mimeType.contains("image") || mediaType == 1) {
            return 0;
        } else if (mimeType.contains("audio") || mediaType == 2) {
            return 1;
        } else if (mimeType.contains("video") || mediaType == 3) {
            return 2;
        } else if (RecentSourceCache.isDocumentMimeType(mimeType)) {
            return 3;
        }
        return 6;
    }

    /**
     * ANDs the four exclusions, so only rows that are not image, audio, video or a listed document
     * type match, including rows with no MIME type.
     */
    public static String getOtherFilesSelection() {
        return new StringBuilder(1024)
                .append(nonImageSelection)
                .append(" and ")
                .append(nonAudioSelection)
                .append(" and ")
                .append(nonVideoSelection)
                .append(" and ")
                .append(notMimeTypeSelection)
                .toString();
    }

    /**
     * Holds uploadLock for the whole lookup, including the remote query and any folder creation,
     * and releases it in finally on every path.
     */
    public static String getQuickAccessMainId(SourceBean sourceBean) {
        if (sourceBean == null) {
            return null;
        }
        final ReentrantLock lock = uploadLock;
        lock.lock();
        String mainDirId = null;
        try {
            // A main folder id already saved for the bean's upload path is returned without any
            // remote call.
            String cloudPathByRom = HiDiskCommonUtil.getMainDirId(sourceBean.getUploadPath());
            if (!TextUtils.isEmpty(cloudPathByRom)) {
                return cloudPathByRom;
            }
            RecentSourceListBean recentSourceListBean =
                    RecentSourceCache.getSourceMap().get(sourceBean.getPkgName());
            if (recentSourceListBean == null) {
                return null;
            }
            // Otherwise the ROM upload path from the source cache names the folder; a bean whose
            // package is not in the cache gets null.
            cloudPathByRom = recentSourceListBean.getQuickAccessCloudPathBean().getUploadPathByRom();

            if (router == null) {
                FilesLogger.logError(TAG, "router is null");
                return null;
            }

            List<CloudFileInfo> mainDir = router.queryFiles(
                    "fileName = ? " + "and fileParent = ? and isDirectory = 0 and isRecycled = 1",
                    new String[]{cloudPathByRom, router.getRootFolderId()});
            if (mainDir == null) {
                FilesLogger.logError(TAG, "mainDir get null");
                return null;
            }

            CloudFileInfo mainDirInfo = null;
            // Same rule as getUploadFolders: none creates the folder at the root, one is reused,
            // several abort with null.
            if (mainDir.size() == 0) {
                mainDirInfo = createCloudFolder(cloudPathByRom, null);
            } else if (mainDir.size() > 1) {
                FilesLogger.logError(TAG, "mainDir more than 1");
                return null;
            } else {
                mainDirInfo = mainDir.get(0);
            }

            if (mainDirInfo == null) {
                FilesLogger.logError(TAG, "mainDir get error");
                return null;
            }

            mainDirId = mainDirInfo.getFileId();
            HiDiskCommonUtil.saveMainDirId(cloudPathByRom, mainDirId);

            return mainDirId;
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "getQuickAccessMainId error" + exception.toString());
            // mainDirId is still null unless the exception came from saving it, in which case the
            // resolved id is returned.
            return mainDirId;
        } finally {
            lock.unlock();
        }

    }

    /**
     * Returns null for a null path list or a null or empty type array. The path clause comes
     * first; with five or more types, no type filter is added at all.
     */
    public static String buildQuerySelection(List<String> scanPathList, int[] FileTypeArray, String pkgName) {
        if (scanPathList == null || FileTypeArray == null || FileTypeArray.length <= 0) {
            return null;
        }
        boolean containsOtherFiles = containsType(FileTypeArray, 6);
        StringBuilder selection = new StringBuilder(1024);
        selection.append(buildPathSelection(scanPathList, pkgName));
        if (FileTypeArray.length < 5) {
            if (!containsOtherFiles) {
                // 选择哪个增量选哪个
                // 没有others文件，则不用单独选择不是图片
                selection.append(" and ").append(buildMediaTypeSelection(FileTypeArray));
            } else {
                // With "other" (6) chosen, unchosen kinds are excluded instead of chosen kinds
                // being included. For example, [0, 6] adds the nonVideo, nonAudio and notMimeType
                // clauses, so images and uncategorised files pass.
                if (!containsType(FileTypeArray, 0)) {
                    selection.append(" and ").append(nonImageSelection);
                }
                if (!containsType(FileTypeArray, 2)) {
                    selection.append(" and ").append(nonVideoSelection);
                }
                if (!containsType(FileTypeArray, 1)) {
                    selection.append(" and ").append(nonAudioSelection);
                }

                // 如果others选中了，则其他文档类型不选中，以文档为主
                if (!containsType(FileTypeArray, 3)) {
                    selection.append(" and ").append(notMimeTypeSelection);
                }
            }
        }
        // RecentFileUtil appends its own exclusions to the builder in place, after the type
        // clauses.
        RecentFileUtil.appendDbExclusion(scanPathList, selection);
        return selection.toString();
    }

    public static String buildPathSelection(List<String> scanPathList, String pkgName) {
        if (scanPathList == null || scanPathList.size() <= 0) {
            return "";
        }

        StringBuilder pathSelection = new StringBuilder(512);
        pathSelection.append("(");
        int index = 0;
        for (String file : scanPathList) {
            if (index > 0) {
                pathSelection.append(" or ");
            }

            // 添加扫描目录
            if (!TextUtils.isEmpty(file) && file.contains("*")) {
                file = file.substring(0, file.lastIndexOf("*"));
            }
            pathSelection.append(FileColumns.DATA).append(" like '").append(file).append("%'");
            index++;
        }

        // The user storage path is added to the list PathManager returns before that list is
        // passed to buildScanTagSelection.
        List<String> externalStoragePaths = PathManager.getInstance().getExternalStoragePaths();
        String userStoragePath = PathManager.getInstance().getUserStoragePath();
        if (!TextUtils.isEmpty(userStoragePath)) {
            externalStoragePaths.add(userStoragePath);
        }
        String scanTagSelection = RecentFileUtil.buildScanTagSelection(
                RecentSourceCache.getSourceMap().get(pkgName), externalStoragePaths);
        pathSelection.append(scanTagSelection);
        pathSelection.append(")");
        return pathSelection.toString();
    }

    /**
     * 获取自动上传扫描路径
     */
    public static List<String> getScanPaths(String pkgName) {
        // Builds storage root plus tag path for every tag bean and every root, bean by bean: roots
        // [/a, /b] with tag path /x give /a/x, then /b/x. An unknown package or a null tag list
        // yields an empty list.
        List<String> scanPathList = new ArrayList<>();
        List<String> externalStoragePaths = PathManager.getInstance().getExternalStoragePaths();
        String userStoragePath = PathManager.getInstance().getUserStoragePath();
        if (!TextUtils.isEmpty(userStoragePath)) {
            externalStoragePaths.add(userStoragePath);
        }
        Optional.ofNullable(RecentSourceCache.getSourceMap().get(pkgName)).map
                (RecentSourceListBean::getScanFileByTagBeans).ifPresent((it) -> addAllScanPaths(externalStoragePaths, scanPathList, it));
        return scanPathList;
    }

    public static void addAllScanPaths(List<String> externalStoragePaths, List<String> scanPathList, List<ScanFileByTagBean> scanFileByTagBeans) {
        scanFileByTagBeans.forEach((scanFileByTagBean) -> addScanPathsForBean(externalStoragePaths, scanPathList, scanFileByTagBean));
    }

    public static void addScanPathsForBean(List<String> externalStoragePaths, List<String> scanPathList, ScanFileByTagBean scanFileByTagBean) {
        externalStoragePaths.forEach((storagePath) -> addScanPath(scanPathList, scanFileByTagBean, storagePath));
    }

    /**
     * Linear scan; an empty array gives false.
     */
    public static boolean containsType(int[] fileTypeFilters, int type) {
        for (int fileType : fileTypeFilters) {
            if (fileType == type) {
                return true;
            }
        }
        return false;
    }

    public static void addScanPath(List<String> scanPathList, ScanFileByTagBean scanFileByTagBean, String externalStoragePath) {
        // Plain concatenation with no separator inserted, so the tag path has to carry its own
        // leading slash.
        scanPathList.add(externalStoragePath + scanFileByTagBean.getPath());
    }

    public static KeyConfig buildUploadTask(String pkgName, int[] FileTypeArray, ArrayList<String> sourceFolder) {
        // The type codes go in through setSizes, the source folders through setAliases and the
        // derived scan paths through setLabels; autoUpload queues the result as a check.
        KeyConfig task = new KeyConfig();
        task.setName(pkgName);
        task.setSizes(FileTypeArray);
        task.setAliases(sourceFolder);
        task.setLabels(getScanPaths(pkgName));
        return task;
    }

    public static String getCategoryName(int category) {
        // Inverse of getFileTypeCode, except that 4, 5 and 6 all map to "other". The default
        // branch coming first does not change matching, and unknown codes give "".
        switch (category) {
            default:
                return "";
            case 3:
                return "document";
            case 0:
                return "picture";
            case 1:
                return "audio";
            case 2:
                return "video";
            case 7:
                return "application";
            case 4:
            case 5:
            case 6:
                return "other";
        }
    }

    /**
     * Returns the configured subdirectory name for the type's category, or the ROM upload path
     * when there is no matching entry, no subdirectory bean or an empty name. Only the first entry
     * whose id equals the category name is examined, and the package must be in the source cache.
     */
    public static String getUploadPathForType(String pkgName, int type) {
        ArrayList<UploadCategoryPathBean> uploadCategoryPathList =
                RecentSourceCache.getSourceMap().get(pkgName).getUploadCategoryPathList();
        String defaultPath = "";
        QuickAccessCloudPathBean quickAccessCloudPathBean =
                RecentSourceCache.getSourceMap().get(pkgName).getQuickAccessCloudPathBean();
        if (quickAccessCloudPathBean != null) {
            defaultPath = quickAccessCloudPathBean.getUploadPathByRom();
        }
        String categoryName = getCategoryName(type);
        for (int i = 0; i < uploadCategoryPathList.size(); i++) {
            UploadCategoryPathBean uploadCategoryPathBean = uploadCategoryPathList.get(i);
            if (categoryName.equals(uploadCategoryPathBean.getId())) {
                QuickAccessSubdirectoryBean subdirectoryBean = uploadCategoryPathBean.getSubdirectoryBean();
                if (subdirectoryBean != null) {
                    String subdirectoryInfo = subdirectoryBean.getSubdirectoryInfo();
                    if (!TextUtils.isEmpty(subdirectoryInfo)) {
                        return subdirectoryInfo;
                    }
                }
                break;
            }
        }
        return defaultPath;
    }

    /**
     * 检查电池剩余电量
     *
     * @return true-低电量
     */
    public static boolean isBatteryTooLow() {
        Context context = AppManager.getInstance().getContext();
        if (context == null) {
            return false;
        }
        // Registering a null receiver for ACTION_BATTERY_CHANGED just returns the last sticky
        // battery intent; no receiver stays registered.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus == null) {
            FilesLogger.logInfo(TAG, "BatteryStatus is null");
            return false;
        }

        // A failed status read leaves UNKNOWN, which counts as not charging and goes on to the
        // level check.
        int status = BatteryManager.BATTERY_STATUS_UNKNOWN;
        try {
            status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        } catch (RuntimeException exception) {
            FilesLogger.logError(TAG, "intent Serializable error: " + exception.toString());
        }
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;

        // Only CHARGING skips the check; a FULL or discharging status still goes to the level
        // test.
        if (isCharging) {
            // 充电时不进入低电量
            return false;
        }

        // 获取当前电量
        int currentLevel = 0;
        try {
            // A missing level defaults to 100, so not low, while a read error sets 0 and so
            // reports low.
            currentLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
        } catch (Exception exception) {
            FilesLogger.logError(TAG, "get battery level error: " + exception.toString());
            currentLevel = 0;
        }
        FilesLogger.logInfo(TAG, "isBatteryTooLow currentLevel= " + currentLevel);
        // Inclusive threshold: a level of 20 reports low, 21 does not.
        return currentLevel <= 20;
    }

    /**
     * 检查网络连接状态
     *
     * @return true-网络可用
     */
    public static boolean isNetworkUsable() {
        FilesLogger.logInfo(TAG, "isConnectWifi " + NetworkTypeUtil.getNetworkType(AppManager.getInstance().getContext()));
        // Type 4 alone is accepted; any other non-zero type is accepted only when the auto-network
        // setting is on, and type 0 never is. The type is read again for each comparison rather
        // than once.
        boolean isConnectWifi = (4 == NetworkTypeUtil.getNetworkType(AppManager.getInstance().getContext())) ? true : false;
        boolean isAutoConnectMobile = (0 != NetworkTypeUtil.getNetworkType(AppManager.getInstance().getContext())
                && 4 != NetworkTypeUtil.getNetworkType(AppManager.getInstance().getContext())
                && CommonUtil.NetworkSetting.isAutoNetwork()) ? true : false;
        return isConnectWifi || isAutoConnectMobile;
    }

    /**
     * Exposes the shared static router; deleteUploadRecords reads it through here.
     */
    public static CloudDiskService2 getRouter() {
        return router;
    }
}
