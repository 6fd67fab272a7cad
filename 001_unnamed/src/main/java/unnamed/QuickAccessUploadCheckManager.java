/*
 * Runs one-key upload checks, one app at a time, from two lists of KeyConfig items: a priority
 * list and a normal list. Each start call takes the head item and drops it if invalid. Otherwise
 * it submits a QuickAccessQueryForUploadTask with the main-thread handler and marks running, with
 * that package as currentCheckId. UploadHandler starts the upload on message 0 and moves to the
 * next item, priority list first; on message 1 it calls isUploadBlocked and stops. initUploadQueue
 * must run before any start call, since start calls use taskQueue.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskHandle;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskQueue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 一键上传管理类
 */
public final class QuickAccessUploadCheckManager {
    /**
     * Created eagerly and returned by getInstance.
     */
    public static QuickAccessUploadCheckManager instance = new QuickAccessUploadCheckManager();

    public Handler handler;

    public QuickAccessUploadManager uploadManager;

    public TaskQueue taskQueue;

    public TaskHandle taskHandle;

    /**
     * Package name of the check in flight, or null when idle. While running, a start call for the
     * same package returns without submitting.
     */
    public String currentCheckId;

    /**
     * setPriorityCheck clears this list before adding, so it holds at most one item; addCheck
     * never touches it.
     */
    public List<KeyConfig> priorityCheckList;

    public List<KeyConfig> checkList;

    public boolean running = false;

    public static QuickAccessUploadCheckManager getInstance() {
        return instance;
    }

    public class UploadHandler extends Handler {
        public UploadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            FilesLogger.i("QuickAccessUploadCheckManager", "autoUpload handleMessage");
            switch (msg.what) {
                case 0:
                    KeyConfig uploadParams = (KeyConfig)msg.obj;
                    if (uploadParams != null) {
                        // The upload manager is fetched and initialized only once, with the first
                        // message's config; later messages reuse it.
                        if (uploadManager == null) {
                            uploadManager = QuickAccessUploadManager.getInstance();
                            uploadManager.initCloudDisk(uploadParams);
                        }
                        uploadManager.mIsStopUploadLowBatteryOrNoWifi = false;
                        uploadManager.startUploadForApp(uploadParams.getPackageName());
                    }
                    // Clearing the id before chaining lets the next start call submit even the
                    // same package again.
                    currentCheckId = null;
                    if (priorityCheckList != null && priorityCheckList.size() > 0) {
                        startNextPriorityCheck();
                    } else if (checkList != null && checkList.size() > 0) {
                        startNextCheck();
                    } else {
                        running = false;
                    }
                    break;
                // Stops the chain: items still queued wait until a later start call.
                case 1:
                    KeyConfig forbiddenParams = (KeyConfig)msg.obj;
                    if (forbiddenParams != null) {
                        if (uploadManager == null) {
                            uploadManager = QuickAccessUploadManager.getInstance();
                            uploadManager.initCloudDisk(forbiddenParams);
                        }
                        uploadManager.isUploadBlocked(forbiddenParams.getPackageName());
                    }
                    currentCheckId = null;
                    running = false;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * init upload queue
     */
    public void initUploadQueue() {
        // A new queue is created on every call, while the handler is created only once.
        taskQueue = new TaskQueue(1);
        if (handler == null) {
            handler = new UploadHandler(Looper.getMainLooper());
        }
    }

    /**
     * 开始一键上传检测
     */
    public void startNextCheck() {
        if (checkList == null || checkList.size() <= 0) {
            FilesLogger.i("QuickAccessUploadCheckManager", "autoUpload checkList is null, return");
            running = false;
            return;
        }

        KeyConfig checkItem = checkList.get(0);

        // An invalid head item is removed and the next item is checked.
        if (isInvalidCheck(checkItem)) {
            checkList.remove(0);
            startNextCheck();
            return;
        }

        // When this guard returns, the head item stays in the list and is tried again on a later
        // call.
        if (running && TextUtils.equals(checkItem.getPackageName(), currentCheckId)) {
            // 已经有相同 packageName 正在执行上传检查，return
            return;
        }
        FilesLogger.i("QuickAccessUploadCheckManager", "autoUpload QuickAccessUploadCheckManager start check");
        running = true;
        currentCheckId = checkItem.getPackageName();
        // taskHandle keeps only the latest task, which is the one cancelCurrentCheck cancels.
        taskHandle = taskQueue.addTask(new QuickAccessQueryForUploadTask(checkItem, handler));
        checkList.remove(0);
    }

    /**
     * 优先开始一键上传检测
     */
    public void startNextPriorityCheck() {
        if (priorityCheckList == null || priorityCheckList.size() <= 0) {
            FilesLogger.i("QuickAccessUploadCheckManager", "autoUpload mPriorityCheckList is null, return");
            running = false;
            return;
        }
        KeyConfig priorityCheckItem = priorityCheckList.get(0);

        if (isInvalidCheck(priorityCheckItem)) {
            priorityCheckList.remove(0);
            startNextCheck();
            return;
        }

        if (running && TextUtils.equals(priorityCheckItem.getPackageName(), currentCheckId)) {
            // 已经有相同 packageName 正在执行上传检查，return
            return;
        }
        FilesLogger.i("QuickAccessUploadCheckManager", "autoUpload QuickAccessUploadCheckManager start PriorityCheck");
        running = true;
        currentCheckId = priorityCheckItem.getPackageName();
        taskHandle = taskQueue.addTask(new QuickAccessQueryForUploadTask(priorityCheckItem, handler));
        priorityCheckList.remove(0);
    }

    /**
     * 检查数据的有效性
     */
    public final boolean isInvalidCheck(KeyConfig checkItem) {
        // An item is invalid if it is null, has no name, or has a null or empty sizes array; the
        // package name is not checked.
        if (checkItem == null || checkItem.getName() == null
                || checkItem.getSizes() == null
                || checkItem.getSizes().length <= 0) {
            return true;
        }
        return false;
    }

    /**
     * 新增上传检查项
     */
    public void addCheck(KeyConfig checkItem) {
        if (checkList == null) {
            checkList = new ArrayList<>();
        }
        FilesLogger.i("QuickAccessUploadCheckManager", "autoUpload app add= " + checkItem.getPackageName());
        // Duplicates are allowed, so the same package can be queued several times.
        checkList.add(checkItem);
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * 设置优先检查项
     *
     * @param checkItem checkItem
     */
    public void setPriorityCheck(KeyConfig checkItem) {
        if (priorityCheckList == null) {
            priorityCheckList = new ArrayList<>();
        }
        priorityCheckList.clear();
        priorityCheckList.add(checkItem);
    }

    /**
     * 取消当前QuickAccessQueryForUploadTask
     */
    public void cancelCurrentCheck() {
        if (taskQueue == null) {
            return;
        }
        // Cancels only the last submitted task and leaves both lists untouched; nothing new starts
        // until a start call.
        if (taskHandle != null) {
            taskHandle.cancel();
        }
        running = false;  // Task 被强制结束时，需要reset标志位
        currentCheckId = null;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public List<KeyConfig> getCheckListItems() {
        return checkList;
    }

    public String getCurrentCheckId() {
        return currentCheckId;
    }

    /**
     * 移除指定应用任务
     * @param packageName 应用包名
     */
    public void removeAppAndContinue(String packageName) {
        // Matching entries are removed from both lists first, so the restart below cannot pick the
        // removed app again.
        removeFromPriorityList(packageName);
        removeFromCheckList(packageName);
        // If the removed app was not the current check, a check in flight for another app keeps
        // running and nothing new is started.
        if (TextUtils.equals(currentCheckId, packageName)) {
            cancelCurrentCheck();
            if (priorityCheckList != null && priorityCheckList.size() > 0) {
                startNextPriorityCheck();
            } else if (checkList != null && checkList.size() > 0) {
                startNextCheck();
            }
        }
    }

    public final void removeFromPriorityList(String packageName) {
        if (priorityCheckList == null || priorityCheckList.size() == 0) {
            return;
        }
        removeMatchingItems(priorityCheckList.iterator(), packageName);
    }

    public final void removeFromCheckList(String packageName) {
        if (checkList == null || checkList.size() == 0) {
            return;
        }
        removeMatchingItems(checkList.iterator(), packageName);
    }

    /**
     * Removes every entry whose package name equals the given one, including duplicates. Null
     * entries are skipped and left in place.
     */
    public final void removeMatchingItems(Iterator<KeyConfig> itemIterator, String packageName) {
        if (itemIterator == null) {
            return;
        }
        while (itemIterator.hasNext()) {
            KeyConfig item = itemIterator.next();
            if (item == null || !TextUtils.equals(item.getPackageName(), packageName)) {
                continue;
            }
            try {
                itemIterator.remove();
            } catch (Exception ex) {
                FilesLogger.e("QuickAccessUploadCheckManager", "remove checkItem exception: " + ex.toString());
            }
        }
    }
}
