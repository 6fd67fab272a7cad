/*
 * Runs one save operation on a background thread and posts its outcomes to a handler as Messages.
 * There are two modes: add mode, created with a destination path, and link mode, created with a
 * share link and code. run checks the service and, in link mode, validates the link first.
 * createTask then submits the task and stores its ID, and queryTaskStatus queries that task once;
 * errors at each step are mapped to message codes and string resources. The public fields carry
 * state between these steps and the analytics reports sent at the end.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hidisk.common.presenter.handler.SaveFileHandler;
import com.huawei.hidisk.filemanager.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SaveFileThread extends Thread {
    private static final String TAG = "SaveFileThread";

    /**
     * handler
     */
    public SaveFileHandler handler;

    /**
     * file info list
     */
    public ArrayList<CloudFileInfo> fileList;

    /**
     * create task result
     */
    public Object createResult;

    /**
     * add mode
     */
    public boolean isAddMode = false;

    /**
     * add dest
     */
    public String destPath;

    /**
     * parent dir
     */

    public CloudFileInfo parentFile;

    /**
     * task store id
     */
    public String taskId = "";

    /**
     * save link
     */
    public String sourceLink;

    /**
     * share code
     */
    public String shareCode;

    /**
     * report result code
     */
    public int resultCode = 0;

    /**
     * report result message
     */
    public String resultMessage = "success";

    /**
     * first file name
     */
    public String firstFileName = "";

    /**
     * query task error
     */
    public String errorMessage = "";

    /**
     * is failed
     */
    public boolean isFailed =  false;

    /**
     * link status
     */
    public int linkStatus = 2;

    /**
     * router
     */
    public CloudDiskService2 taskService =
        ServiceLocator.getInstance().getService(CloudDiskService2.class);

    /**
     * constructor
     *
     * @param handler handler
     * @param fileList list of file info
     * @param destPath destPath
     * @param parentFile parent dir
     */
    public SaveFileThread(SaveFileHandler handler,
        ArrayList<CloudFileInfo> fileList, String destPath, CloudFileInfo parentFile) {
        this.handler = handler;
        // The list is copied into a new ArrayList, so the caller's later edits do not reach this
        // thread; a null list becomes empty.
        this.fileList = new ArrayList<CloudFileInfo>();
        if (fileList != null) {
            this.fileList.addAll(fileList);
        }
        this.destPath = destPath;
        this.isAddMode = true;
        this.parentFile = parentFile;
    }

    /**
     * constructor
     *
     * @param handler handler
     * @param fileList list of file info
     * @param parentFile parent dir
     * @param sourceLink store links
     * @param shareCode code
     */
    public SaveFileThread(SaveFileHandler handler,
        ArrayList<CloudFileInfo> fileList, String sourceLink,
        String shareCode, CloudFileInfo parentFile) {
        this.handler = handler;
        this.fileList = new ArrayList<CloudFileInfo>();
        if (fileList != null) {
            this.fileList.addAll(fileList);
        }
        this.isAddMode = false;
        this.sourceLink = sourceLink;
        this.shareCode = shareCode;
        this.parentFile = parentFile;
    }

    /**
     * Counts folder depth from a slash-separated path. "/a/b" splits into "", "a" and "b", three
     * parts, giving 2; "/a" gives two parts and so 1. A null or empty path gives 1, and so does
     * "/", which splits to no parts because trailing empty strings are dropped.
     */
    public static int getPathLevel(String path) {
        if (TextUtils.isEmpty(path)) {
            return 1;
        }
        String[] pathSplit = path.split("/");
        return pathSplit.length <= 2 ? 1 : pathSplit.length - 1;
    }

    /**
     * Returns true when the save must stop, after the reason has already been posted; false lets
     * task creation go on. The deepest entry contributes its path list size plus one, and sizes of
     * -1 are left out of the total. Example: a parent "/a/b" has level 2, and a file whose path
     * list holds two names gives level 3, so the total of 5 exceeds a cloud limit of 4. parentFile
     * must not be null.
     */
    public final boolean checkLevelAndSize() {
        int maxLevel = 1;
        long size = 0;
        for (CloudFileInfo fileInfo : fileList) {
            List<String> pathList = fileInfo.getPathList();
            if (pathList != null && maxLevel < pathList.size() + 1) {
                maxLevel = pathList.size() + 1;
            }
            if (fileInfo.getFileSize() == -1) {
                continue;
            }
            size = size + fileInfo.getFileSize();
        }
        int pathLevel = getPathLevel(parentFile.getFilePath());
        int cloudLevel = AppUtils.getCloudFolderLevel();
        FilesLogger.logInfo(TAG, "checkLevelAndSize parent level: "
            + pathLevel + " maxLevel:  " + maxLevel);
        if (pathLevel + maxLevel > cloudLevel) {
            FilesLogger.logInfo(TAG, "checkLevelAndSize out level");
            sendMessage(1,
                    R.string.savefile_level_out_limit, null);
            return true;
        }
        // If the space check fails, the service is asked to refresh user space and the check is
        // repeated once before the save is stopped.
        if (!TaskExecutor3.hasEnoughSpace(size)) {
            FilesLogger.logInfo(TAG, "checkLevelAndSize has no enough space");
            taskService.refreshUserSpace(null);
            if (!TaskExecutor3.hasEnoughSpace(size)) {
                sendMessage(10, 0, null);
                return true;
            }
        }
        return false;
    }

    /**
     * create task
     */
    public final void createTask() {
        // Only add mode runs the level and size check. When that check stops the save, taskId
        // stays empty, so run ends without querying.
        try {
            FilesLogger.logInfo(TAG, "createTask: " + fileList.size());
            String parentId = taskService.getRootFolderId();
            // When the parent is the root folder, its name is replaced with the localized drive
            // string. This changes the shared parentFile, so later reports carry that name too.
            if (!TextUtils.isEmpty(parentId) && parentId.equals(parentFile.getFileId())) {
                Resources resource = AppContext2.getContext().getResources();
                if (null != resource) {
                    String mydrivestr = resource.getString(R.string.hidisk_my_drive);
                    parentFile.setFileName(mydrivestr);
                }
            }
            FilesLogger.logInfo(TAG, "parent name" + parentFile.getFileName());
            if (!isAddMode) {
                createResult = taskService.
                    createLinkSaveTask(fileList, parentFile, sourceLink, shareCode);
            } else {
                if (checkLevelAndSize()) {
                    return;
                }
                createResult = taskService.
                    createAddSaveTask(fileList, parentFile, destPath);
            }
            // taskId is read from the create result; an empty value is what makes run skip the
            // status query.
            taskId = taskService.getTaskId(createResult);
            reportTaskResult("success");
        } catch (Exception e) {
            FilesLogger.logError(TAG, "createTask error: " + e.toString());
            // Any exception from creation, including one from the space refresh, is mapped to a
            // user message and recorded as result code 3 for the final report.
            handleCreateError(e);
            resultCode = 3;
            resultMessage = e.toString();
            reportTaskResult("fail");
        }
    }

    /**
     * handler add create error
     *
     * @param e exception
     */
    public final void handleCreateError(Exception e) {
        // When checkSt(false, "resolute_save_click") returns true, message 8 with false is sent
        // and the mode-specific error mapping is skipped.
        if (taskService.checkSt(false, "resolute_save_click")) {
            FilesLogger.logInfo(TAG, "st is valid");
            sendMessage(8, 1, false);
        } else {
            if (isAddMode) {
                handleAddCreateException(e);
            } else {
                handleCreateException(e);
            }
        }
    }

    /**
     * handler add create exception
     *
     * @param e exception
     */
    public final void handleAddCreateException(Exception e) {
        // Checks run in order and the first match wins. Each pair is an HTTP status plus a server
        // error code, and anything unmatched falls back to the generic creation-failure string.
        if (taskService.isErrorMatch(403, "4945", e)) {
            sendMessage(1,
                R.string.savefile_task_limit, null);
        } else if (taskService.isErrorMatch(403, "4935", e)) {
            sendMessage(9, 1, null);
        } else if (taskService.isErrorMatch(404, "4041", e)) {
            sendMessage(1,
                R.string.savefile_directory_invalid, null);
        } else if (taskService.isErrorMatch(403, "4032", e)) {
            sendMessage(1,
                R.string.cloudpay_server_error_later_try_again, null);
        } else if (taskService.isErrorMatch(404, "4936", e)) {
            sendMessage(1,
                R.string.savefile_level_out_limit, null);
        } else if (taskService.isHttpCodeMatch(503, e)) {
            sendMessage(1,
                R.string.cloudpay_server_error_later_try_again, null);
        } else {
            sendMessage(1,
                R.string.savefile_create_fail, null);
        }
    }

    /**
     * handler create exception
     *
     * @param e exception
     */
    public final void handleCreateException(Exception e) {
        // Link mode recognises fewer cases than add mode: only the task-limit pair and HTTP 503
        // get specific strings.
        if (taskService.isErrorMatch(403, "4945", e)) {
            sendMessage(1,
                R.string.savefile_task_limit, null);
        } else if (taskService.isHttpCodeMatch(503, e)) {
            sendMessage(1,
                R.string.cloudpay_server_error_later_try_again, null);
        } else {
            sendMessage(1,
                R.string.savefile_create_fail, null);
        }
    }

    /**
     * query task status
     *
     * @param taskId task id
     */
    public final void queryTaskStatus(String taskId) {
        try {
            // The thread sleeps 500 ms before one status query. If that query returns without
            // throwing, isFailed becomes true, and a transfer toast is posted in add mode or when
            // the link-share config is open.
            Thread.sleep(500);
            taskService.queryTaskStatus(taskId, isAddMode);
            isFailed = true;
            if (isAddMode || FileDeleter.isLinkShareConfigOpen()) {
                sendMessage(1,
                    R.string.add_save_transfer_toast, null);
            } else {
                FilesLogger.logInfo(TAG, "queryTaskStatus link share config close");
            }
        } catch (CloudException e) {
            // A CloudException is both recorded and mapped to a message. Any other exception,
            // including an interrupted sleep, is only recorded in errorMessage, which
            // reportTaskCreate sends as task_status.
            FilesLogger.logError(TAG, "queryTaskStatus Cexception: " + e.toString());
            errorMessage = e.toString();
            handleSaveError(e);
        } catch (Exception e) {
            errorMessage = e.toString();
            FilesLogger.logError(TAG, "queryTaskStatus exception: " + e.toString());
        }
    }

    /**
     * report event for task create
     */
    public final void reportTaskCreate() {
        // firstFileName keeps its empty default when the list is empty. resultCode and
        // resultMessage hold whatever run or createTask last set, or 0 and "success" if neither
        // changed them.
        if (fileList.size() > 0) {
            firstFileName = fileList.get(0).getFileName();
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("fileName", firstFileName);
        params.put("parent_name", parentFile.getFileName());
        params.put("parent_id", parentFile.getFileId());
        params.put("fileCount", String.valueOf(fileList.size()));
        params.put("task_status", errorMessage);
        AnalyticsReporter.reportEvent(resultCode, resultMessage,
                null, "savefile_task_create", params);
    }

    /**
     * report saved task operation event with params.
     *
     * @param operationResult the param of "operation result" which need to report.
     */
    public final void reportTaskResult(String operationResult) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // With an empty list nothing is reported, since the task name is taken from the first
        // file.
        if (fileList.size() == 0) {
            FilesLogger.logInfo(TAG, "list size is null.");
            return;
        }
        params.put("taskName", fileList.get(0).getFileName());
        params.put("fileCount", String.valueOf(fileList.size()));
        params.put("operation_result", operationResult);
        // The same parameter map goes to two reporters under event 844.
        HiDiskCommonUtil.reportEventWithParams(844, params);
        UBAAnalyze.reportEvent("PVF", String.valueOf(844), "1",
            "8", params);
    }

    /**
     * add Save to Handler
     *
     * @param what what
     * @param arg1 arg1
     * @param obj obj
     */
    public final void sendMessage(int what, int arg1, Object obj) {
        Handler handler = this.handler;
        if (handler == null) {
            FilesLogger.logInfo(TAG, "sendMessage handler is null");
            return;
        }
        // obtainMessage takes a Message from the shared pool with this handler as its target.
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.obj = obj;
        this.handler.sendMessage(msg);
    }

    @Override
    public void run() {
        try {
            FilesLogger.logInfo(TAG, "SaveFileThread start.");
            // taskService comes from the service locator at construction and may be null. The
            // methods called below rely on it being set, so run checks it first.
            if (taskService == null) {
                FilesLogger.logError(TAG, "router is null.");
                resultCode = 5;
                resultMessage = "router status error";
                sendMessage(1, R.string.savefile_create_fail, null);
                return;
            }
            // Only link mode posts a progress message (what 4) and validates the link. Status 2 is
            // the only value that lets the save continue; every other value goes to
            // handleLinkStatus.
            if (!isAddMode) {
                if (FileDeleter.isLinkShareConfigOpen()) {
                    sendMessage(4, R.string.savefile_adding_transfer, null);
                } else {
                    sendMessage(4, R.string.saving, null);
                }
                linkStatus = taskService.getLinkStatus(sourceLink, shareCode);
                FilesLogger.logInfo(TAG, "link status: " + linkStatus);
                if (linkStatus != 2) {
                    resultCode = 5;
                    resultMessage = "link status error";
                    handleLinkStatus(linkStatus);
                    return;
                }
            }
            createTask();
            // An empty taskId means creation failed or was stopped, and its message has already
            // been sent.
            if (TextUtils.isEmpty(taskId)) {
                FilesLogger.logError(TAG, "create task fail.");
                return;
            }
            queryTaskStatus(taskId);
        } catch (Exception e) {
            FilesLogger.logError(TAG, "runTask error: "
                + e.toString());
        } finally {
            // The finally block also runs after the early returns, so a completion message is
            // posted on each path: what 8 in add mode and what 5 in link mode, each carrying
            // isFailed. In link mode, isFailed is forced to false when the link-share config is
            // closed, and the create report is sent last.
            if (isAddMode) {
                sendMessage(8, 1, isFailed);
            } else {
                if (!FileDeleter.isLinkShareConfigOpen()) {
                    isFailed = false;
                }
                sendMessage(5,
                    1, isFailed);
            }
            reportTaskCreate();
        }
    }

    /**
     * handler add save link Error
     *
     * @param e exception
     */
    public final void handleSaveError(CloudException e) {
        // Mirrors handleCreateError for errors raised while querying task status, with the same
        // checkSt short-circuit.
        if (taskService.checkSt(false, "resolute_save_click")) {
            FilesLogger.logInfo(TAG, "st is valid");
            sendMessage(8, 1, false);
        } else {
            if (isAddMode) {
                handleAddTaskError(e);
            } else {
                handleSaveTaskError(e);
            }
        }
    }

    /**
     * handler add task Error
     *
     * @param e exception
     */
    public final void handleAddTaskError(CloudException e) {
        // Only CloudException error code 2001 is mapped; any other code sends no message from
        // here. The server code is read from the exception message. isFailed is set only for the
        // same-file case and the default case, while messages 6 and 7 carry createResult.
        if (e.getErrorCode() == 2001) {
            switch (e.getMessage()) {
                case "26001002":
                    sendMessage(3, 0, null);
                    break;
                case "26001006":
                case "26001008":
                    sendMessage(9, 1, null);
                    break;
                case "26001011":
                    sendMessage(7, 0, createResult);
                    break;
                case "26001012":
                case "26001013":
                    sendMessage(6, 0, createResult);
                    break;
                case "26001014":
                    isFailed = true;
                    sendMessage(1, R.string
                        .dest_same_file, null);
                 break;
                default:
                    isFailed = true;
                    sendMessage(1,
                        R.string.savefile_fail, null);
                break;
            }
        }
    }

    /**
     * handler save task Error
     *
     * @param e exception
     */
    public final void handleSaveTaskError(CloudException e) {
        // Same scheme as handleAddTaskError but with the link-mode server codes. Unmatched codes
        // under 2001 set isFailed and show the generic save failure.
        if (e.getErrorCode() == 2001) {
            switch (e.getMessage()) {
                case "26004934":
                    sendMessage(2, 0, null);
                    break;
                case "26084009":
                case "26084949":
                    sendMessage(6, 0, createResult);
                    break;
                case "26084039":
                    sendMessage(3, 0, null);
                    break;
                case "26084932":
                    isFailed = true;
                    sendMessage(1,
                        R.string.dest_same_file, null);
                    break;
                case "26084936":
                    sendMessage(7, 0, createResult);
                    break;
                default:
                    isFailed = true;
                    sendMessage(1,
                        R.string.savefile_fail, null);
                    break;
            }
        }
    }

    /**
     * handle link status
     *
     * @param linkStatus linkStatus
     */
    public final void handleLinkStatus(int linkStatus) {
        // Status 2 sends nothing, matching run, which only calls this for other values. Statuses 0
        // and 1 share one message, and any status not listed falls to the generic server-error
        // string.
        if (linkStatus == 2) {
            return;
        }
        switch (linkStatus) {
            case 0:
            case 1:
                //share link invalid
                sendMessage(1,
                    R.string.share_link_invalid_exception_tip, null);
                break;
            case 5:
                //session id error
                sendMessage(1,
                    R.string.session_id_error, null);
                break;
            case 6:
                //link content violation
                sendMessage(1,
                    R.string.link_content_violation, null);
                break;
            case 7:
                //srouce file invalid
                sendMessage(1,
                    R.string.savefile_srcfile_invalid, null);
                break;
            case 10:
                //function not available
                sendMessage(1,
                    R.string.function_not_available, null);
                break;
            default:
                sendMessage(1,
                    R.string.savefile_server_error, null);
                break;
        }
    }
}
