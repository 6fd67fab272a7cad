/*
 * Turns a named group of file entries into upload tasks, runs them a few at a time, and reports
 * progress through one shared callback. startAutoUpload hands the work to
 * DriveCloudRequest.executeInfo. prepareUpload keeps the entries that pass the size check, and
 * addUploadTasks queues them in waitingTasks, then starts as many as TaskSubmitManager allows
 * through createUploadTask. When a task ends, removeTask drops it from uploadingTasks, reports its
 * state and pulls in more waiting work. Success, failure and total counts are kept in maps keyed
 * by a name string, and most changes to both lists and the running flag happen under TASK_LOCK.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class AutoUploadManager {
    /**
     * A reentrant lock is needed here: removeTask holds it while calling tryStartNextTask,
     * startWaitingTasks and createUploadTask, and each of these locks it again.
     */
    public static final ReentrantLock TASK_LOCK = new ReentrantLock();
    /**
     * Guards only the lazy creation of the singleton in getInstance.
     */
    public static final ReentrantLock INSTANCE_LOCK = new ReentrantLock();
    public static AutoUploadManager instance = null;
    /**
     * A single callback for the whole manager; each prepareUpload replaces it, so all later
     * reports, including those for tasks from earlier groups, go to the newest one.
     */
    public UploadCallback callback;
    /**
     * Created lazily, like the other count maps, so every reader checks for null first.
     */
    public Map<String, Integer> totalCounts;
    /**
     * Batch-level progress item, replaced by each prepareUpload and reused by notifyStarted and
     * onLogout.
     */
    public FileItem2 progressItem;
    public Map<String, Integer> successCounts;
    public Map<String, Integer> failureCounts;
    /**
     * Tasks that were accepted but not yet submitted; addUploadTasks and startWaitingTasks move
     * them to uploadingTasks.
     */
    public ArrayList<CloudFileTask> waitingTasks = new ArrayList<>();
    /**
     * Set by the first createUploadTask of a batch; cleared once both lists are empty, and by
     * cancelAllTask, reset and onLogout.
     */
    public boolean running = false;
    public ArrayList<CloudFileTask> uploadingTasks = new ArrayList<>();
    
    public Context context = AppContext2.getContext();
    /**
     * Per-name lists of state codes; duplicates are allowed, so each disable needs its own enable.
     */
    public Map<String, List<Integer>> disabledStateCodes;

    /**
     * Takes INSTANCE_LOCK on every call, not only the first, so two threads can never create two
     * instances.
     */
    public static AutoUploadManager getInstance() {
        INSTANCE_LOCK.lock();
        try {
            if (instance == null) {
                instance = new AutoUploadManager();
            }
            return instance;
        } finally {
            INSTANCE_LOCK.unlock();
        }
    }

    /**
     * The boolean from prepareUpload is dropped; the outcome reaches the caller only through the
     * callback.
     */
    private void runAutoUpload(ItemGroup itemGroup, UploadCallback uploadCallback) {
        prepareUpload(itemGroup, uploadCallback);
    }

    /**
     * Returns false with only a log line for a null group, empty entries or a null callback; in
     * those cases the callback and counts are left untouched.
     */
    public final boolean prepareUpload(ItemGroup item, UploadCallback uploadCallback) {
        if (item == null) {
            FilesLogger.logInfo("AutoUploadManager", "upload autoUploadBean is null");
            return false;
        }
        ArrayList<Entry> entries = item.getEntries();
        if (entries == null || entries.isEmpty()) {
            FilesLogger.logInfo("AutoUploadManager", "upload fileLists is empty");
            return false;
        }
        if (uploadCallback == null) {
            FilesLogger.logInfo("AutoUploadManager", "upload autoUploadCallback is null");
            return false;
        }
        this.callback = uploadCallback;
        this.progressItem = new FileItem2();
        String title = item.getName();
        this.progressItem.setTitle(title);
        this.progressItem.setSelected(false);
        if (this.successCounts == null) {
            this.successCounts = new HashMap();
        }
        if (this.failureCounts == null) {
            this.failureCounts = new HashMap();
        }
        // Resets this title's success and failure counts to zero, so a group that is submitted
        // again starts counting fresh.
        this.successCounts.remove(title);
        this.failureCounts.remove(title);
        this.successCounts.put(title, 0);
        this.failureCounts.put(title, 0);
        ArrayList<CloudFileTask> acceptedTasks = new ArrayList<>();
        // Null entries are skipped without a log; entries that fail checkFileSize are logged and
        // dropped.
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            if (entry != null) {
                String path = entry.getPath();
                File file = new File(path);
                UploadHandler handler = new UploadHandler(Looper.getMainLooper());
                // The last argument is true when the account is not set to Wi-Fi only.
                if (FileSizeUtils.checkFileSize(this.context, file, handler, false, !AccountManager3.getInstance().isWifiOnly())) {
                    CloudFileTask fileTask = new CloudFileTask();
                    fileTask.setUserId(entry.getUserId());
                    fileTask.setFilePath(path);
                    fileTask.setFileSize(file.length());
                    // Takes the text after the last slash, for example "/sdcard/a/b.jpg" gives
                    // "b.jpg"; a path with no slash gives -1 + 1 = 0, which keeps the whole path.
                    String fileName = path.substring(path.lastIndexOf("/") + 1);
                    fileTask.setFileName(fileName);
                    fileTask.setUploadHandler(new FileUploadHandler(Looper.getMainLooper()));
                    fileTask.setFileType(MimeTypeUtils.getFileTypeInfo(PathUtils.getStandardPath(file), false).getFileType());
                    fileTask.setCategory(FileCategory.categoryOf(fileTask.getFileType()));
                    fileTask.setParentFolderId(entry.getParentFolderId());
                    fileTask.setSourceTag(entry.getSourceTag());
                    fileTask.setCloudUploadId(entry.getCloudUploadId());
                    fileTask.setCallback(new UploadCallback(fileTask));
                    fileTask.setFileId(entry.getFileId());
                    fileTask.setExtra(entry.getExtra());
                    acceptedTasks.add(fileTask);
                } else {
                    FilesLogger.logInfo("AutoUploadManager", "this file is larger than upload size or size is 0");
                }
            }
        }
        int uploadFileNum = acceptedTasks.size();
        // When every entry was rejected, the callback gets status 525 with type and index both set
        // to the entry count; for example, 3 rejected entries give type 3, index 3, count 0, and
        // selected is true.
        if (uploadFileNum == 0) {
            this.progressItem.setStatus(525);
            this.progressItem.setType(entries.size());
            this.progressItem.setIndex(entries.size());
            this.progressItem.setCount(0);
            this.progressItem.setSelected(true);
            this.callback.onStateChanged(this.progressItem);
            FilesLogger.logInfo("AutoUploadManager", "has no upload item");
            return false;
        }
        addUploadTasks(acceptedTasks, title);
        return true;
    }

    /**
     * Needs progressItem to be set first, which prepareUpload does; the total for this title is
     * overwritten with this batch's size, not added to.
     */
    public final void addUploadTasks(ArrayList<CloudFileTask> uploadList, String title) {
        int uploadFileNum = uploadList.size();
        if (this.totalCounts == null) {
            this.totalCounts = new HashMap();
        }
        this.totalCounts.put(title, uploadFileNum);
        this.progressItem.setType(uploadFileNum);
        Iterator<CloudFileTask> it = uploadList.iterator();
        while (it.hasNext()) {
            CloudFileTask task = it.next();
            try {
                // The lock is taken and released once per task, and an exception from the
                // analytics call is logged without stopping the loop; the task was already added
                // before the report.
                TASK_LOCK.lock();
                this.waitingTasks.add(task);
                AnalyticsReportUtil.reportAutoUploadFileCount("file_added_to_transport_num", task.getAppName(), HiDiskCommonUtil.getCategoryName(task.getCategory()), task.getFileSize(), task.getUserId());
            } catch (RuntimeException r) {
                FilesLogger.logError("AutoUploadManager", "upload runtime error: " + r.toString());
            } catch (Exception e) {
                FilesLogger.logError("AutoUploadManager", "upload error: " + e.toString());
            } finally {
                TASK_LOCK.unlock();
            }
        }
        // This pass covers all of waitingTasks, including tasks left from earlier batches, and
        // stops at the first refusal from canExecuteUploadTask.
        try {
            TASK_LOCK.lock();
            ArrayList<CloudFileTask> startedTasks = new ArrayList<>();
            for (CloudFileTask task : this.waitingTasks) {
                if (!TaskSubmitManager.canExecuteUploadTask(true)) {
                    break;
                }
                startedTasks.add(task);
                createUploadTask(task);
            }
            // Started tasks are removed after the loop, because removing them inside the for-each
            // would throw ConcurrentModificationException.
            this.waitingTasks.removeAll(startedTasks);
        } catch (RuntimeException r) {
            FilesLogger.logError("AutoUploadManager", "upload createUploadTask runtime error: " + r.toString());
        } catch (Exception e) {
            FilesLogger.logError("AutoUploadManager", "upload createUploadTask error: " + e.toString());
        } finally {
            TASK_LOCK.unlock();
        }
    }

    /**
     * Loops over a copy, so removing from waitingTasks inside the loop is allowed; null entries
     * are skipped and stay in waitingTasks.
     */
    public void startWaitingTasks() {
        try {
            TASK_LOCK.lock();
            if (this.waitingTasks.size() <= 0) {
                return;
            }
            CopyOnWriteArrayList<CloudFileTask> workingList = new CopyOnWriteArrayList<>(this.waitingTasks);
            for (CloudFileTask task : workingList) {
                if (!TaskSubmitManager.canExecuteUploadTask(true)) {
                    break;
                } else if (task == null) {
                    continue;
                }
                if (this.waitingTasks.size() == 0) {
                    return;
                }
                this.waitingTasks.remove(task);
                // Clears the stopped flag that cancelTask may have set, so a task that was
                // cancelled earlier can run again.
                if (task.getCallback() != null) {
                    task.getCallback().setStopped(false);
                } else {
                    task.setCallback(new UploadCallback(task));
                }
                createUploadTask(task);
            }
        } finally {
            TASK_LOCK.unlock();
        }
    }

    public void tryStartNextTask(boolean checkUploadManager) {
        // When checkUploadManager is true and UploadManager has waiting tasks, those are added instead, and this
        // manager's waiting list is not started in this call.
        if (!checkUploadManager || !UploadManager.getInstance().hasWaitingTasks()) {
            startWaitingTasks();
        } else {
            UploadManager.getInstance().tryAddTasks(true, false);
        }
    }

    /**
     * Appends without checking for an existing entry; disabling the same code twice stores it
     * twice.
     */
    public void disableStateCode(Integer stateCode, String appName) {
        if (this.disabledStateCodes == null) {
            this.disabledStateCodes = new HashMap();
        }
        List<Integer> list = this.disabledStateCodes.get(appName);
        FilesLogger.logInfo("AutoUploadManager", "autoUpload turn off " + stateCode + ", appname= " + appName);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(stateCode);
        this.disabledStateCodes.put(appName, list);
    }

    /**
     * Increments only keys that already exist, so a name that prepareUpload never set up stays
     * absent and still reads as 0.
     */
    public final void incrementFailureCount(String title) {
        if (this.failureCounts != null) {
            Integer value = this.failureCounts.get(title);
            if (value != null) {
                this.failureCounts.put(title, value + 1);
            }
        }
    }

    /**
     * stateCode is an Integer, so list.remove removes the first equal value, not an index. Each call
     * undoes one disable.
     */
    public void enableStateCode(Integer stateCode, String appName) {
        List<Integer> list;
        Map<String, List<Integer>> disabledCodes = this.disabledStateCodes;
        if (disabledCodes != null && (list = disabledCodes.get(appName)) != null) {
            FilesLogger.logInfo("AutoUploadManager", "autoUpload turn on " + stateCode);
            list.remove(stateCode);
        }
    }

    /**
     * Does nothing unless a batch has been prepared and a callback is set; otherwise it sends
     * status 1 with zeroed counters.
     */
    public final void notifyStarted() {
        if (this.progressItem != null && this.callback != null) {
            this.progressItem.setCount(0);
            this.progressItem.setIndex(0);
            this.progressItem.setStatus(1);
            this.progressItem.setSelected(false);
            this.callback.onStateChanged(this.progressItem);
        }
    }

    /**
     * Cancels by marking each task's callback stopped and then empties both lists; the count maps
     * are not touched.
     */
    public void cancelAllTask() {
        TASK_LOCK.lock();
        try {
            for (CloudFileTask task : this.uploadingTasks) { 
                cancelTask(task);
            }
            this.uploadingTasks.clear();
            for (CloudFileTask task2 : this.waitingTasks) {
                cancelTask(task2);
            }
            this.waitingTasks.clear();
            this.running = false;
        } finally {
            TASK_LOCK.unlock();
        }
        FilesLogger.logInfo("AutoUploadManager", "cancelAllTask");
    }

    /**
     * Clears only the flag; queued and running tasks are left as they are.
     */
    public void reset() {
        this.running = false;
    }

    /**
     * A task with no callback cannot be marked and is left unchanged.
     */
    public final void cancelTask(CloudFileTask task) {
        if (task == null) {
            return;
        }
        if (task.getCallback() != null) {
            task.getCallback().setStopped(true);
        }
    }

    public final void incrementSuccessCount(String title) {
        if (this.successCounts != null) {
            Integer value = this.successCounts.get(title);
            if (value != null) {
                this.successCounts.put(title, value + 1);
            }
        }
    }

    /**
     * A reused callback is unpaused and unstopped, so a task that was cancelled or paused before
     * can be submitted again.
     */
    public final void createUploadTask(CloudFileTask task) {
        if (task == null) {
            return;
        } else if (task.getCallback() != null) {
            FilesLogger.logInfo("AutoUploadManager", "upload item has progress callback");
            task.getCallback().setPaused(false);
            task.getCallback().setStopped(false);
        } else {
            FilesLogger.logInfo("AutoUploadManager", "upload item new progress callback");
            task.setCallback(new UploadCallback(task));
        }
        AutoUploadTask autoUploadTask = new AutoUploadTask(task);
        
        try {
            // The running check and the set to true happen under the lock, so notifyStarted fires
            // once per batch until something clears running.
            TASK_LOCK.lock();
            FilesLogger.logInfo("AutoUploadManager", "createUploadTask add task");
            this.uploadingTasks.add(task);
            // The first task of a batch announces the start to the callback
            if (!this.running) {
                notifyStarted();
                this.running = true;
            }
            TaskSubmitManager.executeUpload(autoUploadTask);
        } finally {
            TASK_LOCK.unlock();
        }
        // The analytics report runs after the lock is released.
        AnalyticsReportUtil.reportAutoUploadFileCount("file_started_auto_upload_success_num", task.getAppName(), HiDiskCommonUtil.getCategoryName(task.getCategory()), task.getFileSize(), task.getUserId());
    }

    /**
     * Synchronizes on the instance, not on TASK_LOCK.
     */
    public synchronized int getUploadingCount() {
        return this.uploadingTasks != null ? this.uploadingTasks.size() : 0;
    }

    /**
     * Called from removeTask with code 10115. Because that code is neither 0 nor 601, every
     * waiting task counts as a failure: three waiting tasks of one name raise its failure count by
     * 3.
     */
    public void dealWithParentModified(int i) {
        FilesLogger.logInfo("AutoUploadManager", "dealWithParentModified , stateCode = " + i);
        if (this.waitingTasks.size() == 0) {
            return;
        }
        Iterator<CloudFileTask> it = this.waitingTasks.iterator();
        while (it.hasNext()) {
            CloudFileTask next = it.next();
            cancelTask(next);
            reportTaskState(next, i);
            // Removal through the iterator avoids ConcurrentModificationException; it runs after
            // reportTaskState, so each report still sees the task in waitingTasks.
            it.remove();
        }
    }

    /**
     * Returns 0 when the map has not been created or the name is missing; the next two getters
     * work the same way.
     */
    public final int getSuccessCount(String title) {
        if (this.successCounts == null) {
            return 0;
        }
        Integer value = this.successCounts.get(title);
        if (value == null) {
            return 0;
        }
        return value;
    }

    public final int getFailureCount(String title) {
        if (this.failureCounts == null) {
            return 0;
        }
        Integer value = this.failureCounts.get(title);
        if (value == null) {
            return 0;
        }
        return value;
    }

    public final int getTotalCount(String title) {
        if (this.totalCounts == null) {
            return 0;
        }
        Integer value = this.totalCounts.get(title);
        if (value == null) {
            return 0;
        }
        return value;
    }

    /**
     * Status 600 is sent on the batch progress item, which is created if no batch was ever
     * prepared; nothing is sent without a callback.
     */
    public void onLogout() {
        FilesLogger.logInfo("AutoUploadManager", "onLogout");
        cancelAllTask();
        this.running = false;
        if (this.callback == null) {
            return;
        }
        if (this.progressItem == null) {
            this.progressItem = new FileItem2();
        }
        this.progressItem.setStatus(600);
        this.callback.onStateChanged(this.progressItem);
    }

    /**
     * Builds a new progress item from the counts for the task's name: index is the failure count,
     * count the success count, type the total. For example, with a total of 5, two successes and
     * one failure, a report shows index 1, count 2, type 5.
     */
    public final void reportTaskState(CloudFileTask task, int i) {
        int status;
        if (this.callback == null) {
            return;
        }
        // 0 means success and is reported as 1; 601 is not counted as a failure
        if (i == 0) {
            incrementSuccessCount(task.getAppName());
            status = 1;
        } else if (i != 601) {
            // Code 3001 is reported and counted as 10113.
            if (i == 3001) {
                i = 10113;
            }
            incrementFailureCount(task.getAppName());
            status = i;
        } else {
            status = i;
        }
        FileItem2 item = new FileItem2();
        item.setStatus(status);
        item.setIndex(getFailureCount(task.getAppName()));
        item.setCount(getSuccessCount(task.getAppName()));
        item.setPath(task.getFilePath());
        item.setSummary(task.getSummary());
        item.setTitle(task.getAppName());
        item.setType(getTotalCount(task.getAppName()));
        long startTime = task.getStartTime();
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        // Start time in milliseconds becomes seconds, for example 12345 ms gives 12; an unset
        // start time of 0 falls back to the current time.
        item.setTimestamp(startTime / 1000);
        // removeTask removes the task from uploadingTasks before this runs, so the last task to
        // finish sees both lists empty; the report is marked selected and running is cleared.
        if (this.waitingTasks.size() == 0 && this.uploadingTasks.size() == 0) {
            this.running = false;
            item.setSelected(true);
        } else {
            item.setSelected(false);
        }
        this.callback.onStateChanged(item);
    }

    /**
     * Order matters: the task is cancelled, removed and reported first, then more waiting work is
     * started, and only then does code 10115 cancel whatever is still waiting. A null task still
     * triggers the next start.
     */
    public void removeTask(CloudFileTask task, int i) {
        FilesLogger.logInfo("AutoUploadManager", "removeTask , stateCode = " + i);
        try {
            TASK_LOCK.lock();
            if (task != null) {
                cancelTask(task);
                this.uploadingTasks.remove(task);
                reportTaskState(task, i);
            }
            tryStartNextTask(true);
            if (i == 10115) {
                dealWithParentModified(i);
            }
        } finally {
            TASK_LOCK.unlock();
        }
    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * Matches only waiting tasks, removing at most one per path. All removals are subtracted from
     * the total of the last matched task's name; if nothing matched, the name stays empty and the
     * size subtracted is 0.
     */
    public void removeItemsFromUploadList(ArrayList<String> paths) {
        TASK_LOCK.lock();
        try {
            ArrayList<CloudFileTask> list = new ArrayList<>();
            String appName = "";
            for (String path : paths) {
                if (path == null) {
                    FilesLogger.logInfo("AutoUploadManager", "removeItemsFromUploadList filePath is null");
                } else {
                    Iterator<CloudFileTask> it = this.waitingTasks.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            CloudFileTask task = it.next();
                            if (path.equals(task.getFilePath())) {
                                appName = task.getAppName();
                                list.add(task);
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
            this.waitingTasks.removeAll(list);
            if (this.totalCounts != null) {
                Integer value = this.totalCounts.get(appName);
                if (value != null) {
                    this.totalCounts.put(appName, value - list.size());
                    FilesLogger.logInfo("AutoUploadManager", "now total= " + this.totalCounts.get(appName));
                }
            }
            if (this.uploadingTasks.size() == 0 && this.waitingTasks.size() == 0) {
                this.running = false;
            }
        } finally {
            TASK_LOCK.unlock();
        }
    }

    /**
     * Compares fileType with each waiting task's category and returns the paths of the removed
     * tasks; totals are adjusted for a single name, the last one matched, as in
     * removeItemsFromUploadList.
     */
    public List<String> removeItemsByFileType(int fileType) {
        TASK_LOCK.lock();
        try {
            FilesLogger.logInfo("AutoUploadManager", "removeItemsFromUploadListByType fileType= " + fileType + ", mWaitUploadList.size= " + this.waitingTasks.size());
            ArrayList<CloudFileTask> uploadList = new ArrayList<>();
            String appName = "";
            List<String> pathList = new ArrayList<>();
            for (CloudFileTask task : this.waitingTasks) {
                if (fileType == task.getCategory()) {
                    uploadList.add(task);
                    pathList.add(task.getFilePath());
                    appName = task.getAppName();
                }
            }
            this.waitingTasks.removeAll(uploadList);
            if (this.totalCounts != null) {
                Integer total = this.totalCounts.get(appName);
                if (total != null) {
                    this.totalCounts.put(appName, total - uploadList.size());
                    FilesLogger.logInfo("AutoUploadManager", "now total= " + this.totalCounts.get(appName));
                }
            }
            if (this.uploadingTasks.size() == 0 && this.waitingTasks.size() == 0) {
                this.running = false;
                return pathList;
            }
            return pathList;
        } finally {
            TASK_LOCK.unlock();
        }
    }

    /**
     * Empties the list before dropping the key, so any other holder of that same list also sees it
     * empty.
     */
    public void clearDisabledStateCodes(String title) {
        Map<String, List<Integer>> modifyTasks = this.disabledStateCodes;
        if (modifyTasks != null) {
            List<Integer> list = modifyTasks.get(title);
            if (list != null) {
                FilesLogger.logInfo("AutoUploadManager", "autoUpload turn clear");
                list.clear();
            }
            this.disabledStateCodes.remove(title);
        }
    }

    /**
     * Returns at once; the upload is prepared later by DriveCloudRequest.executeInfo, and any
     * rejection is seen only through the log or the callback.
     */
    public void startAutoUpload(ItemGroup item, UploadCallback uploadCallback) {
        DriveCloudRequest.executeInfo(() -> this.runAutoUpload(item, uploadCallback));
    }

}
