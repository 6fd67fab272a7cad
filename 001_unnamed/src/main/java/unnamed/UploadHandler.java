/*
 * Turns upload status messages for one FileUploadInfo into task state. A message code sets the
 * task's upload status and often its retry count, and the task is then saved through
 * UploadDatabaseUtil and its row redrawn through UploadManager. handleMessage ignores everything
 * while disabled. It lets dispatchDownOrUpload take progress, completion, start and upgrade codes,
 * then routes error, state and toast codes to their handlers. A FileExpand in message 311
 * schedules UploadRunnable, which marks and pauses the task, deletes any snapshot copy and reports
 * completion.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.Formatter;
import android.widget.Toast;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.cloud.drive.expand.model.FileExpand;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadHandler extends Handler {
    /**
     * While false, handleMessage drops every message right after the base call.
     */
    public boolean enabled = true;

    /**
     * The single upload this handler reports on. Most branches read or write it, so it must be set
     * before such messages arrive.
     */
    public FileUploadInfo task;

    /**
     * Passed to UploadRunnable as its tag when an upload completes.
     */
    public String sourceTag;

    public UploadHandler(Looper looper) {
        super(looper);

    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setEnabled(boolean enabled) {

        this.enabled = enabled;

    }

    public void setTask(FileUploadInfo task) {
        this.task = task;
    }

    /**
     * Fallback for codes that no other branch takes. A null message only refreshes the row. Codes
     * 514, 515 and 516 show toasts without touching the task. Any other code refreshes the row
     * without saving the task.
     */
    public void handleDefaultMessage(Message msg) {
        if (null == msg) {
            UploadManager.getInstance().refreshUploadItemUI(task.getFileParent(),
                    task.getLocalParent(), this.task);
            return;
        } else {
            switch (msg.what) {
                case 514: {
                    Context ct = AppContext2.getContext();
                    if (ct != null) {
                        // Formats HiDiskCommonUtil.toDisplaySize(0L) as a short size into the
                        // message; without a context no toast is shown.
                        String res = ct
                                .getString(
                                        R.string.locale_pcdir_upload_file_length_error,
                                        Formatter.formatShortFileSize(
                                                ct,
                                                HiDiskCommonUtil
                                                        .toDisplaySize(0L)));
                        ToastHelper.showToast(res, Toast.LENGTH_SHORT);
                    }
                    break;
                }
                case 515: {
                    String maxSize = CommonUtil.formatFileSize(
                            AppContext2.getContext(),
                            SizeLimitConfig.getMaxUploadSize(), true);
                    // The toast is skipped when formatting the configured maximum upload size
                    // gives null.
                    if (maxSize != null) {
                        ToastHelper
                                .showToast(AppManager
                                        .getInstance()
                                        .getContext()
                                        .getString(
                                                R.string.pcdir_upload_file_length_error_1,
                                                maxSize), Toast.LENGTH_SHORT);
                    }
                    break;
                }
                case 516:
                    ToastHelper
                            .showToastRes(
                                    R.string.netdisk_space_not_enough_new,
                                    Toast.LENGTH_SHORT);
                    break;

                default:
                    UploadManager.getInstance().refreshUploadItemUI(
                            task.getFileParent(), task.getLocalParent(),
                            this.task);
                    break;
            }
        }

    }

    /**
     * Stores 526 as both the status and the retry count, then saves and refreshes. When
     * UpgradeDialogHelper allows it, it asks for the upgrade dialog through a local broadcast and
     * then calls CloudUtil.setShowUpgradeDialog(false).
     */
    public final void handleUpgradeFinished(Message msg) {

        task.setUploadStatus(526);

        task.setRetryCount(526);

        UploadDatabaseUtil.getInstance().updateItem(task);

        UploadManager.getInstance().refreshUploadItemUI(task.getFileParent(),
                task.getLocalParent(), this.task);

        if (UpgradeDialogHelper.shouldShowUpgradeDialog()) {
            Intent broadcastIntent = new Intent();
            broadcastIntent
                    .setAction("com.huawei.filemanager.action.SHOW_UPGRADE_DIALOG");
            LocalBroadcastManager.getInstance(AppContext2.getContext())
                    .sendBroadcast(broadcastIntent);
            CloudUtil.setShowUpgradeDialog(false);
        }

    }

    /**
     * Shows an error toast when msg.obj is a JSON string with a non-empty failList; a malformed
     * string is logged and the rest still runs. The retry count is set to the message code itself,
     * except that 1040 with arg2 102 stores 102. Codes 11 and 21014041 are kept as the status;
     * every other code stores 3. The task is then saved and its row refreshed.
     */
    public final void handleErrorMessage(Message msg) {

        try {

            if (null != msg.obj && msg.obj instanceof String) {
                JSONObject errjson = new JSONObject((String) msg.obj);
                if (errjson.has("failList")) {
                    JSONArray failList = errjson
                            .getJSONArray("failList");
                    if (failList.length() > 0) {
                        Context context = AppContext2.getContext();
                        if (context != null) {
                            String msgErr = context.getString(CloudUtil.showErrMsgFromJson(
                                    R.string.error, errjson));
                            Toast.makeText(context, msgErr, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }
            }
        } catch (JSONException err) {
            FilesLogger.logError("UploadHandler",
                    "JSONException:" + err.toString());
        }
        FilesLogger.logInfo("UploadHandler",
                "JSONException:" + msg.what);

        task.setRetryCount(msg.what);
        switch (msg.what) {

            case 205:
                ToastHelper.showToastRes(R.string.error, Toast.LENGTH_SHORT);
                break;
            case 1040:
                if (msg.arg2 == 102) {
                    task.setRetryCount(102);
                }
                break;
            default:
                break;
        }

        if (11 == msg.what) {
            task.setUploadStatus(11);
        } else if (21014041 == msg.what) {
            task.setUploadStatus(21014041);
        } else {
            task.setUploadStatus(3);
        }

        UploadDatabaseUtil.getInstance().updateItem(task);

        UploadManager.getInstance().refreshUploadItemUI(task.getFileParent(),
                task.getLocalParent(), this.task);

    }

    /**
     * Same sequence as handleUpgradeFinished, with 312 as the status and the retry count.
     */
    public final void handleUpgradePrompt(Message msg) {

        task.setUploadStatus(312);

        task.setRetryCount(312);

        UploadDatabaseUtil.getInstance().updateItem(task);

        UploadManager.getInstance().refreshUploadItemUI(task.getFileParent(),
                task.getLocalParent(), this.task);

        if (UpgradeDialogHelper.shouldShowUpgradeDialog()) {
            Intent broadcastIntent = new Intent();
            broadcastIntent
                    .setAction("com.huawei.filemanager.action.SHOW_UPGRADE_DIALOG");
            LocalBroadcastManager.getInstance(AppContext2.getContext())
                    .sendBroadcast(broadcastIntent);
            CloudUtil.setShowUpgradeDialog(false);
        }

    }

    /**
     * Returns true when it handled the code, which tells handleMessage to stop; any other code
     * returns false and falls through to the main switch. Codes 1 and 512 change the status or
     * refresh only and are not saved here.
     */
    public final boolean dispatchDownOrUpload(Message msg) {

        FilesLogger.logInfo("UploadHandler", "procMsgDownOrUpload, msg.what = " + msg.what);

        boolean procResult = true;

        switch (msg.what) {
            case 310:
                handleProgressMessage(msg);

                break;
            case 311:
                handleFileExpand(msg);

                break;

            case 206:
            case 10113:
                handleUpgradePrompt(msg);

                break;
            case 1:
                task.setUploadStatus(1);
                UploadManager.getInstance().refreshUploadItemUI(task.getFileParent(),
                        task.getLocalParent(), this.task);

                break;

            case 10117:
                handleUpgradeFinished(msg);

                break;

            case 512:
                UploadManager.getInstance().refreshUploadItemUI(task.getFileParent(),
                        task.getLocalParent(), this.task);

                break;

            default:
                procResult = false;
                break;
        }

        return procResult;
    }

    /**
     * The toast shows only while GlobalConfig test mode is off, and the call then turns test mode
     * on, so later calls skip the toast until it is cleared. The task gets retry count 403 and
     * status 10, and is saved and refreshed.
     */
    public final void handleNetworkUnavailable(Message msg) {

        Context context = AppContext2.getContext();
        if (!GlobalConfig.isTestMode()) {
            Toast.makeText(context, R.string.hidisk_cloud_disk_networkt_fake,
                    Toast.LENGTH_SHORT).show();
            GlobalConfig.setTestMode(true);
        }

        task.setRetryCount(403);

        task.setUploadStatus(10);

        UploadDatabaseUtil.getInstance().updateItem(task);

        UploadManager.getInstance().refreshUploadItemUI(task.getFileParent(),
                task.getLocalParent(), this.task);

    }

    /**
     * Maps state codes to statuses: 203, 401 and 212 become 313, 314 and 315, and 1002 with arg1
     * 102 becomes 102. The other listed codes keep their own value. A code that matches no branch,
     * such as 102, leaves the status as it was, but the task is still saved and refreshed.
     */
    public final void handleStateMessage(Message msg) {

        if (203 == msg.what) {
            task.setUploadStatus(313);
        } else if (401 == msg.what) {
            task.setUploadStatus(314);
        } else if (212 == msg.what) {
            task.setUploadStatus(315);
        } else if (10112 == msg.what) {
            task.setUploadStatus(10112);
        } else if (1002 == msg.what
                && 102 == msg.arg1) {
            FilesLogger.logInfo("UploadHandler",
                    "set file not exits tips");
            task.setUploadStatus(102);
        } else if (10117 == msg.what) {
            task.setUploadStatus(10117);
        } else if (10113 == msg.what) {
            task.setUploadStatus(10113);
        } else if (10114 == msg.what) {
            task.setUploadStatus(10114);
        } else if (301 == msg.what) {
            task.setUploadStatus(301);
        }

        UploadDatabaseUtil.getInstance().updateItem(task);
        UploadManager.getInstance().refreshUploadItemUI(task.getFileParent(),
                task.getLocalParent(), this.task);

    }

    /**
     * msg.obj must be a long array holding progress and then total, and arg1 1 marks a resumable
     * upload. A forward step within total is always taken. Otherwise a non-resumable upload takes
     * any value, while a resumable one takes progress not above total only when arg2 is 1. For
     * stored 500 and progress 300 of 1000: resumable with arg2 0 keeps 500, with arg2 1 stores
     * 300, and non-resumable stores 300.
     */
    public final void handleProgressMessage(Message msg) {
        boolean isSupportResumable = false;
        if (msg.arg1 == 1) {
            isSupportResumable = true;
        }
        long[] progressArr = (long[]) msg.obj;
        long progress = progressArr[0];

        long total = progressArr[1];

        if (task.getUploadLength() < progress && progress <= total) {
            task.setUploadLength(progress);

        } else if (!isSupportResumable) {
            task.setUploadLength(progress);

        } else if (progress <= total
                && 1 == msg.arg2) {

            task.setUploadLength(progress);

        }

        task.setUploadStatus(2);
        UploadDatabaseUtil.getInstance().updateItem(task);

        UploadManager.getInstance().updateProgress(task);
        UploadManager.getInstance().refreshUploadItemUI(task.getFileParent(),
                task.getLocalParent(), this.task);

    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        if (!this.enabled) {
            return;
        }

        if (dispatchDownOrUpload(msg)) {
            return;
        }
        switch (msg.what) {

            case 3:
            case 11:
            case 205:
            case 505:
            case 520:
            case 1001:
            case 1040:
            case 21014041:

                FilesLogger.logInfo("UploadHandler",
                        "msg is :" + msg.what);
                handleErrorMessage(msg);
                break;
            case 12:

                task.setUploadStatus(12);

                UploadDatabaseUtil.getInstance().updateItem(task);

                UploadManager.getInstance().refreshUploadItemUI(
                        task.getFileParent(),
                        task.getLocalParent(), this.task);
                break;
            case 10:

                FilesLogger.logInfo("UploadHandler",
                        "msg is :" + msg.what);
                handleNetworkUnavailable(msg);

                break;
            case 102:
            case 203:
            case 212:
            case 301:
            case 401:
            case 10112:
            case 10114:

                FilesLogger.logInfo("UploadHandler",
                        "msg is :" + msg.what);
                handleStateMessage(msg);
                break;
            case 513: {
                ToastHelper
                        .showToastRes(
                                R.string.pcdir_upload_file_length_error_2,
                                Toast.LENGTH_SHORT);
                break;
            }
            // 1002 splits on arg1. A value of 102 goes to handleStateMessage, which maps it to
            // status 102; anything else is handled as an error.
            case 1002:
                if (msg.arg1 != 102) {
                    FilesLogger.logInfo("UploadHandler",
                            " procErr CommonConstants.ERROR_REQUEST_PARAM");
                    handleErrorMessage(msg);
                    break;
                }
                FilesLogger.logInfo("UploadHandler",
                        " procSpeErr CommonConstants.ERROR_REQUEST_PARAM");
                handleStateMessage(msg);
                break;

            default:
                handleDefaultMessage(msg);
                break;
        }
    }

    /**
     * Completion work for one upload, built from the task, the uploaded FileExpand and the
     * handler's source tag.
     */
    public static class UploadRunnable implements Runnable {

        public FileUploadInfo task;

        public FileExpand file;

        public String tag;

        public UploadRunnable(FileUploadInfo task, FileExpand file, String tag) {
            this.task = task;
            this.file = file;
            this.tag = tag;

        }

        /**
         * Sets status 5. Auto tasks are removed from the upload table; other tasks are updated.
         */
        public final void updateTaskStatus(FileUploadInfo task) {
            task.setUploadStatus(5);

            if (task.isAuto()) {
                UploadDatabaseUtil.getInstance().removeItem(task);
            } else {
                UploadDatabaseUtil.getInstance().updateItem(task);
            }
        }

        /**
         * The order is status saved, task paused, snapshot removed, then
         * CloudDiskUtil.updateForUploadFinish. The local file is deleted only when its path starts
         * with the current user path plus /.upload, and a failed delete is only logged.
         */
        @Override
        public void run() {

            updateTaskStatus(task);
            UploadManager.getInstance().pauseTask(task);
            boolean deleteLocalFlag = false;
            if (null != task.getFilePath()
                    && task.getFilePath().startsWith(
                            PathUtil
                                    .getCurrentUserPath(false)
                                    + "/.upload")) {
                deleteLocalFlag = true;
            }

            if (deleteLocalFlag) {

                FilesLogger.logInfo("UploadHandler",
                        "file need delete");
                File snapshot = FileUtils
                        .newFile(task.getFilePath());

                if (snapshot.exists()) {
                    boolean isDelete = snapshot.delete();
                    if (!isDelete) {
                        FilesLogger
                                .logWarn("UploadHandler",
                                        "snapshot file delete fail");
                    }
                }
            }
            CloudDiskUtil.updateForUploadFinish(task, file, tag);
        }
    }

    /**
     * Schedules UploadRunnable only when msg.obj is a FileExpand, but clears the CloudSyncOperator
     * upload listener in either case.
     */
    public final void handleFileExpand(Message msg) {

        if (msg.obj instanceof FileExpand) {
            FileExpand file = (FileExpand) msg.obj;

            FileDeleter
                    .execute(new UploadRunnable(task, file, this.sourceTag));
        }

        CloudSyncOperator.getInstance().setUploadListener(null);

    }

}
