/*
 * Creates a new office document from a bundled template, queues it for cloud upload and opens it
 * for online editing. upload is the entry point: under operationLock it clears reportParams,
 * checks the fragment, copies the template chosen by fileType into the app cache through
 * copyDefaultDoc, and passes the copy to directUpload. directUpload fills currentFile, calls
 * startOnlineEdit and registers an upload item through addUploadItem. Each step records failure
 * flags in the shared reportParams map, and upload sends that map as one report when it finishes.
 * A non-empty uploadingList makes directUpload refuse new work until removeUploadItem or
 * clearUploadingList empties it.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import com.huawei.cloud.base.util.DateTime;
import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.cloud.drive.expand.media.HashFile;
import com.huawei.hidisk.cloud.view.fragment.DirectoryListFragment;
import com.huawei.hidisk.common.model.been.MimeType;

import java.io.File;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class CreateFileUploadManager {

    private static final String TAG = "CreateFileUploadManager";

    private static final String WORD_PATH = "defaultDocs/word.docx";

    private static final String EXCEL_PATH = "defaultDocs/excel.xlsx";

    private static final String PPTPATH = "defaultDocs/ppt.pptx";

    private static final String FROM = "cloud_disk_create_file";

    /**
     * Created lazily by getInstance, which reads and writes it only while holding instanceLock.
     */
    public static CreateFileUploadManager instance;

    public static final ReentrantLock instanceLock = new ReentrantLock();

    /**
     * Static, so it serializes upload across every caller; one upload call's clear, fill and send
     * of reportParams cannot interleave with another's.
     */
    public static final ReentrantLock operationLock = new ReentrantLock();

    /**
     * Set by upload once the fragment passes its checks, read by refreshView and nulled by
     * clearFragment; volatile so a thread calling refreshView sees the latest assignment.
     */
    public volatile DirectoryListFragment listFragment;

    /**
     * Replaced with a fresh object by each directUpload; startOnlineEdit reads its name and size
     * from here rather than from its fileInfo argument, so it must be assigned before that call.
     */
    public volatile CloudFileInfo currentFile;

    /**
     * Insertion-ordered diagnostics for one upload call: cleared at its start, extended with
     * failure keys by the helper methods, then sent whole by upload's finally block.
     */
    public LinkedHashMap<String, String> reportParams = new LinkedHashMap<>();

    /**
     * Copy-on-write list, so reads such as size in directUpload need no lock; entries are added by
     * addUploadItem and leave only through removeUploadItem or clearUploadingList.
     */
    public List<FileUploadInfo> uploadingList = new CopyOnWriteArrayList<>();

    public static CreateFileUploadManager getInstance() {
        // Holding the lock across both the null check and the assignment keeps two threads from
        // each seeing null and creating two instances.
        instanceLock.lock();

        try {
            if (instance == null) {
                instance = new CreateFileUploadManager();
            }

            return instance;
        } finally {
            instanceLock.unlock();
        }
    }

    /**
     * Maps fileType 0 to the .docx template, 1 to the .pptx template and 2 to the .xlsx template,
     * copies it into the cache under fileName and returns the copy's path. Any failure returns ""
     * after recording a reason in reportParams. For fileType 1 and fileName "a.pptx" the result is
     * the canonical cache directory followed by "/defaultDocs/a.pptx".
     */
    public final String copyDefaultDoc(Activity activity, String fileName, int fileType) {
        String assetPath = "";
        switch (fileType) {
            case 0:
                assetPath = WORD_PATH;
                break;
            case 1:
                assetPath = PPTPATH;
                break;
            case 2:
                assetPath = EXCEL_PATH;
                break;
            default:
                break;
        }

        // Any other fileType leaves assetPath empty, so nothing is copied.
        if (TextUtils.isEmpty(assetPath)) {
            FilesLogger.logError(TAG, "create doc copyFile invalid fileType");
            reportParams.put("file_type_invalid", String.valueOf(true));
            return "";
        }

        File localFile = null;
        try {
            String toDir;
            // The global context is preferred; the activity's application context serves only as a
            // fallback when it is null.
            Context context = AppContext2.getContext();
            if (context == null) {
                FilesLogger.logError(TAG, "create doc copyFile copyAssetFile ContextHolder.getContext()"
                        + " is null");
                if (activity != null && activity.getApplicationContext() != null) {
                    context = activity.getApplicationContext();
                }
            }
            if (context == null) {
                FilesLogger.logError(TAG, "create doc copyFile copyAssetFile context is null");
                reportParams.put("context_is_null", String.valueOf(true));
                return "";
            }

            // getCanonicalPath can throw IOException, which the catch below turns into a
            // copy_file_exception entry.
            toDir = context.getCacheDir().getCanonicalPath() + "/defaultDocs";
            localFile = new File(toDir + File.separator + fileName);
            // An older file with the same name is deleted first, so the copy never lands on top of
            // a previous document.
            AssetFileCopier.deleteLocalFile(localFile);
            boolean copyFlag = AssetFileCopier.copyAssetFile(context, assetPath, toDir, fileName);
            // A failed copy falls through to the final return of "".
            if (!copyFlag) {
                reportParams.put("copy_asset_file_success", String.valueOf(false));
                FilesLogger.logError(TAG, "create doc copyFile copyAssetFile fail");
            } else {
                return localFile.getPath();
            }
        } catch (Exception e) {
            FilesLogger.logError(TAG, "create doc copyFile Exception: " + e.toString());
            AssetFileCopier.deleteLocalFile(localFile);
            reportParams.put("copy_file_exception", e.toString());
        }

        return "";
    }

    /**
     * Returns true only when directUpload registered an upload task. The report in the finally
     * block is always sent with code 200 and "success", whatever the outcome; the real failure
     * reason is carried by the keys in reportParams.
     */
    public boolean upload(DirectoryListFragment fragment, String fileName, int fileType,
        String fileParent, int localParent, String parentName) {
        boolean ret = false;
        operationLock.lock();
        try {
            try {
                // Clearing first keeps flags left by the previous call out of this report.
                reportParams.clear();
                reportParams.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
                if (fragment == null || fragment.getActivity() == null
                        || fragment.getActivity().isFinishing()) {
                    FilesLogger.logError(TAG, "create doc upload fragment is error");
                    reportParams.put("fragment_abnormal", String.valueOf(true));
                    // Returning here still runs the inner finally, so the report is sent, and the
                    // outer finally then releases operationLock.
                    return ret;
                }

                Activity activity = fragment.getActivity();
                // CopyFile
                String filePath = copyDefaultDoc(activity, fileName, fileType);
                // Assigned even when the copy returned "", so refreshView targets this fragment
                // whether or not a task was created.
                listFragment = fragment;
                ret = directUpload(fragment, filePath, fileParent, localParent, parentName);
            } catch (Exception e) {
                FilesLogger.logError(TAG, "create doc upload error: " + e.toString());
                reportParams.put("upload_exception", e.toString());
            } finally {
                reportParams.put("fileName", fileName);
                reportParams.put("endTime", HiDiskCommonUtil.getCurrentTimeText());
                ReportSender.report(200,
                        "success",
                        EventCodeMapper.getEventCode("09015"),
                        "create_doc_create_task",
                        reportParams);
            }
        } finally {
            operationLock.unlock();
        }

        return ret;
    }

    /**
     * Refuses work while another item is uploading or when filePath is empty, and records which
     * case applied. Otherwise it fills a fresh currentFile from the cached copy (size, UTC modify
     * time, SHA-256, MIME-derived type and category) and opens online editing. It then builds a
     * FileUploadInfo from the same values and hands both to addUploadItem. It returns true once
     * the task is registered, even if startOnlineEdit only logged a failure.
     */
    public final boolean directUpload(DirectoryListFragment fragment, String filePath, String fileParent,
        int localParent, String parentName) {
        FilesLogger.logInfo(TAG, "create doc directUpload uploadingList count is " + uploadingList.size());
        // At most one created document uploads at a time; because the busy check comes first, a
        // busy list is reported even when the path is also empty.
        if (uploadingList.size() > 0) {
            FilesLogger.logError(TAG, "create doc directUpload uploadingList has executing");
            reportParams.put("has_other_file_uploading", String.valueOf(true));
        } else if (TextUtils.isEmpty(filePath)) {
            FilesLogger.logError(TAG, "create doc directUpload filePath is empty");
            reportParams.put("upload_file_path_is_empty", String.valueOf(true));
        } else {
            try {
                FilesLogger.logDebug(TAG, "create doc directUpload FileModel start :" + filePath);
                File cacheFile = FileUtils.toFile(filePath);
                currentFile = new CloudFileInfo();
                currentFile.setFileSize(cacheFile.length());
                // The RFC 3339 UTC string is stored once and reused below as the item's upload
                // time, so both carry the same instant.
                DateTime modifyTime = new DateTime(new Date(), TimeZone.getTimeZone("UTC"));
                currentFile.setModifyTime(modifyTime.toStringRfc3339());
                currentFile.setFileParent(fileParent);
                currentFile.setFileParentLocalId(localParent);
                currentFile.setCloudDirectory(false);
                currentFile.setLocalOnly(false);
                // Hashes the whole file; any I/O error is caught below and reported as
                // create_upload_task_exception.
                String sha256 = HashFile.getMd5AndSha256(cacheFile).getSha256();
                currentFile.setSha256(sha256);
                MimeType mimeType = FileTypeUtil.getMimeType(PathUtils.resolvePath(cacheFile), false);
                currentFile.setCloudFileType(mimeType.getFileType());
                currentFile
                        .setFileCategory(FileCategoryUtil.categoryOf(currentFile.getCloudFileType()));
                currentFile.setSyncType(1);
                currentFile.setOperation(0);
                currentFile.setShareType(1);
                currentFile.setBatchOperTime("1");
                currentFile.setOnlineEdit(true);
                currentFile.setFileName(cacheFile.getName());
                // Runs only after every currentFile field above is set, because startOnlineEdit
                // saves this object and reads its name and size for its reports.
                startOnlineEdit(fragment, currentFile);
                FileUploadInfo item = FileUploadInfo.create();
                item.setFileParent(fileParent);
                item.setLocalParent(currentFile.getFileParentLocalId());
                setParentName(item, parentName, fileParent);
                item.setFilePath(cacheFile.getPath());
                item.setFileName(currentFile.getFileName());
                item.setFileType(currentFile.getCloudFileType());
                item.setFileCategory(currentFile.getFileCategory());
                item.setUploadTime(currentFile.getModifyTime());
                item.setFileSize(currentFile.getSize());
                item.setUploadStatus(0);
                item.setAuto(false);
                item.setUploadMobile(1);
                item.setFolderUpload("1");
                // The callback is attached here, so addUploadItem takes its "has progress
                // callback" branch and does not create a second one.
                UploadProgressCallback progressClb = new UploadProgressCallback(item);
                item.setConflictInfo(progressClb);
                currentFile.setOperation(2);
                addUploadItem(item, currentFile);
                return true;
            } catch (Exception e) {
                FilesLogger.logError(TAG, "create doc directUpload error : " + e.toString());
                reportParams.put("create_upload_task_exception", e.toString());
            }

        }
        return false;
    }

    /**
     * When the feature is off, it only records online_edit_enable=false. Otherwise it saves the
     * file info and starts a fixed component through an explicit Intent for a result, with request
     * code 5030. It sends its own report from a separate map, with code 1 on success or 2 on
     * failure. A failure message is also copied into the shared reportParams.
     */
    public final void startOnlineEdit(DirectoryListFragment fragment, CloudFileInfo fileInfo) {
        if (!TaskExecutor.isOnlineEditEnabled()) {
            FilesLogger.logError(TAG, "create doc online edit not enable");
            reportParams.put("online_edit_enable", String.valueOf(false));
            return;
        }

        LinkedHashMap<String, String> reportParam = new LinkedHashMap<>();
        reportParam.put("startTime", HiDiskCommonUtil.getCurrentTimeText());
        //在线文档编辑入口
        Intent intent1 = new Intent();
        ComponentName componentName = new ComponentName("com.huawei.filemanager",
                "com.huawei.hidisk.view.activity.onlineedit.OnlineEditingActivity");
        intent1.setComponent(componentName);
        intent1.putExtra("from", UploadSource.CREATE_FILE);
        int code;
        String message;
        try {
            // Saving comes first; if it throws, the activity is never started and the catch sets
            // code 2.
            HiDiskCommonUtil.saveOnlineEditInfo(fileInfo);
            fragment.startActivityForResult(intent1, 5030);
            code = 1;
            message = "success";
        } catch (Exception e) {
            FilesLogger.logError(TAG, "create doc start OnlineEditingActivity error: " + e.toString());
            message = e.toString();
            reportParams.put("open_online_edit_exception", message);
            code = 2;
        }

        // Name and size come from currentFile, which is the same object directUpload passes in as
        // fileInfo.
        reportParam.put("fileName", currentFile.getFileName());
        reportParam.put("from", FROM);
        reportParam.put("endTime", HiDiskCommonUtil.getCurrentTimeText());

        ReportSender.report(
                code, message,
                EventCodeMapper.getEventCode("09005"),
                "create_doc_open_online_edit",
                reportParam);

        HiDiskCommonUtil.reportOnlineOperation(138, currentFile.getFileName(), currentFile.getFileSize());
    }

    /**
     * A no-op after clearFragment, or before any upload has set listFragment.
     */
    public void refreshView() {
        FilesLogger.logInfo(TAG, "create doc refreshCloudDiskUI start");
        if (null != listFragment) {
            listFragment.refreshData();
        }
    }

    /**
     * Adds the item to uploadingList before creating the task, which is what makes directUpload
     * reject further uploads. It makes sure a progress callback exists and wraps the item and file
     * info in an UploadTask. It then moves the status from 0, as set by directUpload, to 1, stores
     * the handle from UploadTaskFactory.createTask and registers the task as the item's callback.
     */
    public final void addUploadItem(FileUploadInfo item, CloudFileInfo currentInfo) {
        uploadingList.add(item);
        if (item.getConflictInfo() != null) {
            FilesLogger.logInfo(TAG, "create doc upload item has progress callback");
        } else {
            FilesLogger.logInfo(TAG, "create doc upload item new progress callback");
            UploadProgressCallback progressClb = new UploadProgressCallback(item);
            item.setConflictInfo(progressClb);
        }
        UploadTask uploadTask = new UploadTask(item, currentInfo);
        item.setUploadStatus(1);
        FilesLogger.logInfo(TAG, "create doc uploadItem add Task");
        item.setTaskHandle(UploadTaskFactory.createTask(uploadTask));
        item.setCallback(uploadTask);
    }

    public void clearFragment() {
        listFragment = null;
    }

    public void clearUploadingList() {
        uploadingList.clear();
    }

    /**
     * Once this empties the list, directUpload accepts a new document again.
     */
    public void removeUploadItem(FileUploadInfo uploadItem) {
        uploadingList.remove(uploadItem);
    }

    /**
     * For the drive root path, the item gets the localized my-drive string instead of parentName;
     * if context or resources are null, it returns without setting any parent name. Any other
     * fileParent, including null, takes parentName unchanged.
     */
    public final void setParentName(FileUploadInfo item, String parentName, String fileParent) {
        if (fileParent != null && fileParent.equals(AccountManager.getInstance().getDriveRootPath())) {
            Context context = AppContext2.getContext();
            if (context == null) {
                FilesLogger.logInfo(TAG, "create doc setParentName context is null");
                return;
            }
            Resources resources = context.getResources();
            if (resources == null) {
                FilesLogger.logInfo(TAG, "create doc setParentName resources is null");
                return;
            }
            item.setParentName(resources.getString(R.string.hidisk_my_drive));
        } else {
            item.setParentName(parentName);
        }
    }
}
