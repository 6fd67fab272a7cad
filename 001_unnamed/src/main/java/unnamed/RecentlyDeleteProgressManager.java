/*
 * Tracks one restore or permanent-delete run over recently deleted items. It merges local and
 * cloud finished counts into a percentage and pushes changes to registered observers, the dialog
 * helper and the bound activity. A run is set up through chained setters after reset(). Each
 * notify method first checks that the passed FileOperateParam is the current one, so callbacks
 * from an earlier run are dropped. Completion is signalled at most once per run, guarded by
 * hasNotifyFinished and shared between notifyFinishProgress and refreshProgress. The stop and
 * external-device paths cancel the operation and report events, and a fair lock serializes reset,
 * addObserver and calculateProgress.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hidisk.common.model.been.recentdelete.FileOperateParam;
import com.huawei.hidisk.common.presenter.interfaces.RecentlyDeleteProgressObserver;
import com.huawei.hidisk.common.presenter.interfaces.RecycleOperateListener;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.activity.recycle.RecentlyDeletedActivity;
import com.huawei.hidisk.view.activity.search.SearchActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 单例管理类，用于维护最近删除中恢复和彻底删除的进度信息，主要用来做进度的显示
 */
public final class RecentlyDeleteProgressManager {
  /**
   * 列表绑定的 activity
   */
  public volatile Activity activity;
  /**
   * The current run's parameters. Its identity is what the notify methods compare against, and it
   * carries the cancel flag and the finished counts that workers update.
   */
  public volatile FileOperateParam operateParam;
  /**
   * localCount and cloudCount only go into reported event data; progress is computed from
   * totalCount.
   */
  public int localCount = 0;
  public int cloudCount = 0;
  /**
   * Denominator for currentProgress; while it is zero, calculateProgress leaves currentProgress
   * unchanged.
   */
  public volatile int totalCount = 0;
  public volatile int finishedCloudCount = 0;
  public volatile int finishedLocalCount = 0;
  public volatile int finishedCount = 0;
  public volatile int currentProgress = 0;
  /**
   * Highest percentage already pushed to the dialog. Progress is only reported when it rises above
   * this value, so displayed progress never goes backwards.
   */
  public volatile int lastProgress = 0;
  /**
   * With the local and cloud statuses, any one that is RUNNABLE makes hasRunningOperation true.
   */
  public volatile ThreadState operateStatus;

  public volatile ThreadState cloudOperateStatus;
  public volatile ThreadState localOperateStatus;
  /**
   * Selects the restore or the delete event id and name when a run stops or completes.
   */
  public boolean restore;
  public int completeEventId;
  public String completeEventName;

  /**
   * Storage roots reported as removed. A pending or incoming file path that starts with one of
   * these means the run touched removed storage.
   */
  public volatile ArrayList<String> mountedPaths = new ArrayList<String>();
  public volatile ArrayList<String> pendingPaths = new ArrayList<String>();

  /**
   * Ensures completion is signalled once per run; reset() clears it.
   */
  public volatile boolean hasNotifyFinished;

  /**
   * Set once the device-removed notification has gone out, which blocks repeats from both
   * addMountedPath and updateExternalDeviceRemoved.
   */
  public volatile boolean externalDeviceRemoved;

  /**
   * CopyOnWriteArrayList lets the notify loops iterate without the lock while addObserver or reset
   * changes the list.
   */
  public final List<RecentlyDeleteProgressObserver> observers = new CopyOnWriteArrayList<>();

  /**
   * The fairness flag (true) grants the lock to waiting threads in arrival order.
   */
  public final Lock lock = new ReentrantLock(true);

  public volatile TaskType executeTask;

  public volatile TaskType localCalculateTask;

  public volatile TaskType cloudCalculateTask;

  public RecentlyDeleteProgressManager() {
  }

  /**
   * InstanceHolder is initialized on its first use, which creates the shared instance exactly
   * once.
   */
  public static RecentlyDeleteProgressManager getInstance() {
    return InstanceHolder.getInstance();
  }

  /**
   * These static readers are used by the reporting task in reportRecentlyDeleteOperation to read
   * the enclosing instance's counters when that task runs.
   */
  public static int getCurrentProgress(RecentlyDeleteProgressManager manager) {
    return manager.currentProgress;
  }

  public static int getTotalCount(RecentlyDeleteProgressManager manager) {
    return manager.totalCount;
  }

  public static int getLocalCount(RecentlyDeleteProgressManager manager) {
    return manager.localCount;
  }

  public static int getCloudCount(RecentlyDeleteProgressManager manager) {
    return manager.cloudCount;
  }

  public static int getFinishedCount(RecentlyDeleteProgressManager manager) {
    return manager.finishedCount;
  }

  public static int getFinishedLocalCount(RecentlyDeleteProgressManager manager) {
    return manager.finishedLocalCount;
  }

  public static int getFinishedCloudCount(RecentlyDeleteProgressManager manager) {
    return manager.finishedCloudCount;
  }

  /**
   * 是否可以提供显示
   */
  public boolean isRunnable() {
    // Cancellation takes precedence: a cancelled run counts as not runnable even if a status is
    // still RUNNABLE.
    boolean isCancel = operateParam != null && operateParam.isCancel();
    FilesLogger.i("RecentlyDeleteProgressManager", "recent delete isCancel(): " + isCancel);
    return !isCancel && hasRunningOperation();
  }

  /**
   * 添加观察者观察进度条变化
   */
  public RecentlyDeleteProgressManager addObserver(RecentlyDeleteProgressObserver observer) {
    lock.lock();
    try {
      // Null observers are ignored; adding the same observer twice registers it twice, and it is
      // then notified twice.
      if (observer != null) {
        observers.add(observer);
      }
    } finally {
      lock.unlock();
    }
    return this;
  }

  /**
   * 进度初始化
   */
  public void notifyInitProgress() {
    // The dialog total is set before observers are told, so both start from the same totalCount.
    RecentDeleteDialogs.setTotal(this.totalCount);
    for (RecentlyDeleteProgressObserver observer : observers) {
      observer.initProgress(currentProgress, totalCount, operateParam);
    }
  }

  public void notifyStopProgress(FileOperateParam param) {
    // Compared by reference: a stop for a different or earlier param is logged and dropped.
    if (param != operateParam) {
      FilesLogger.i("RecentlyDeleteProgressManager", "recent delete notifyStopProgress operateParam not match");
      return;
    }
    // On cancel, the counts are copied directly from the param rather than merged forward-only as
    // in calculateProgress, so they can go down.
    if (operateParam != null && operateParam.isCancel()) {
      this.finishedLocalCount = operateParam.getFinishedLocalCount();
      this.finishedCloudCount = operateParam.getFinishedCloudCount();
      this.finishedCount = this.finishedLocalCount + this.finishedCloudCount;
    }
    FilesLogger.i("RecentlyDeleteProgressManager",
        "recent delete notifyStopProgress finishedCount: " + finishedCount);
    // Pending calculation and execute tasks are cancelled and cleared before observers hear about
    // the stop.
    cancelTasks();
    // 遍历观察者，设置当前进度信息
    for (RecentlyDeleteProgressObserver observer : observers) {
      observer.stopProgress(currentProgress, finishedCount, operateParam);
    }

    notifyRefreshUi("notifyStopProgress");
    LocalEventBus.getInstance().post("revert");
    if (restore) {
      completeEventId = 787;
      completeEventName = "recently_delete_end_when_restore";
    } else {
      completeEventId = 783;
      completeEventName = "recently_delete_end_when_delete";
    }

    // A Handler created with no arguments binds to the calling thread's Looper, so this must be
    // called on a thread that has one; the runnable runs there after 1000 ms.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        // 等待仍在执行的操作结束后再上报
        int tryTimes = 0;
        // Waits up to 3 × 300 ms for the running statuses to clear, then reports anyway; an
        // interrupt is only logged and still counts as one try.
        while (hasRunningOperation() && tryTimes < 3) {
          tryTimes++;
          try {
            Thread.sleep(300);
          } catch (InterruptedException e) {
            FilesLogger.i("RecentlyDeleteProgressManager", "recent delete notifyStopProgress try count:" + tryTimes + "error: "
                + e.toString());
          }
        }
        // The event id and name were chosen before the post, but they are read from the fields
        // when the runnable runs, so a later notify can change them first.
        reportEvent("recentDeleteStop", "notifyStopProgress");
        reportRecentlyDeleteOperation(completeEventId, completeEventName);
      }
    }, 1000);
  }

  public void addPendingPath(String path) {
    this.pendingPaths.add(path);
  }

  /**
   * 解挂添加之后回调
   * 进度停止
   */
  public void addMountedPath(String mountedPath) {
    this.mountedPaths.add(mountedPath);
    // 终止当前操作
    operateParam.setCancel(true).setCancelTime(HiDiskCommonUtil.getCurrentTime());
    reportEvent("recentDeleteStop", "addMountedPath");
    if (this.externalDeviceRemoved) {
      FilesLogger.i("RecentlyDeleteProgressManager", "recent delete addMountedPath has notify");
      return;
    }
    // 添加解挂路径后检查是否需要停止
    label:
    for (String path : pendingPaths) {
      for (String removedPath : mountedPaths) {
        // Matching is by string prefix: pending "a/b/c" matches removed "a/b". The first match
        // notifies once, and the labelled break leaves both loops.
        if (path != null && path.startsWith(removedPath)) {
          notifyExternalDeviceRemoved();
          break label;
        }
      }
    }
  }

  /**
   * Clears observers and all per-run state under the lock and returns this, so a new run's setters
   * can be chained after it.
   */
  public RecentlyDeleteProgressManager reset() {
    lock.lock();
    try {
      if (observers != null) {
        observers.clear();
      }
      localCount = 0;
      cloudCount = 0;
      totalCount = 0;
      finishedCount = 0;
      finishedLocalCount = 0;
      finishedCloudCount = 0;
      currentProgress = 0;
      lastProgress = 0;
      // The statuses are reset to NEW, not RUNNABLE, so hasRunningOperation is false right after
      // reset.
      operateStatus = ThreadState.NEW;
      localOperateStatus = ThreadState.NEW;
      cloudOperateStatus = ThreadState.NEW;
      restore = false;
      completeEventId = 0;
      completeEventName = "";
      activity = null;
      operateParam = null;
      mountedPaths.clear();
      pendingPaths.clear();
      externalDeviceRemoved = false;
      hasNotifyFinished = false;

      executeTask = null;
      localCalculateTask = null;
      cloudCalculateTask = null;
    } finally {
      lock.unlock();
    }
    return this;
  }

  public RecentlyDeleteProgressManager setOperateParam(FileOperateParam param) {
    operateParam = param;
    ProgressDisplayChecker.check(operateParam);
    return this;
  }

  public RecentlyDeleteProgressManager setRestore(boolean restore) {
    this.restore = restore;
    return this;
  }

  public RecentlyDeleteProgressManager setActivity(Activity activity) {
    this.activity = activity;
    return this;
  }

  public RecentlyDeleteProgressManager setStatusListener(DeleteHandler statusListener) {
    return this;
  }

  public RecentlyDeleteProgressManager setHandler(Handler handler) {
    return this;
  }

  public RecentlyDeleteProgressManager setTotalCount(int tCount) {
    totalCount = tCount;
    return this;
  }

  public RecentlyDeleteProgressManager setListener(RecycleOperateListener listener) {
    // The listener is attached to the current param. If no param is set yet, the listener is
    // discarded.
    if (operateParam != null) {
      operateParam.setListener(listener);
    }
    return this;
  }

  public RecentlyDeleteProgressManager setExecuteTask(TaskType task) {
    this.executeTask = task;
    return this;
  }

  public RecentlyDeleteProgressManager setCloudCalculateTask(TaskType task) {
    this.cloudCalculateTask = task;
    return this;
  }

  public RecentlyDeleteProgressManager setTaskLocal(TaskType task) {
    this.localCalculateTask = task;
    return this;
  }

  public RecentlyDeleteProgressManager setOperateStatus(ThreadState operateStatus) {
    this.operateStatus = operateStatus;
    return this;
  }

  public RecentlyDeleteProgressManager setLocalOperateStatus(ThreadState localOperateStatus) {
    this.localOperateStatus = localOperateStatus;
    return this;
  }

  public RecentlyDeleteProgressManager setCloudOperateStatus(ThreadState cloudOperateStatus) {
    this.cloudOperateStatus = cloudOperateStatus;
    return this;
  }

  public void notifyRefreshProgress(FileOperateParam param, boolean isCloud, boolean finishOperate) {
    if (param != operateParam) {
      FilesLogger.i("RecentlyDeleteProgressManager", "recent delete notifyRefreshProgress operateParam not match");
      return;
    }
    // 计算数量
    int finishedLocalCount = operateParam != null ? operateParam.getFinishedLocalCount() : 0;
    int finishedCloudCount = operateParam != null ? operateParam.getFinishedCloudCount() : 0;
    // 计算进度更新
    boolean isNeedReport = calculateProgress(finishedLocalCount, finishedCloudCount);
    // The finished side is marked TERMINATED before the isRunnable check below, so that check
    // already sees the side as stopped.
    if (finishOperate) {
      if (isCloud) {
        cloudOperateStatus = ThreadState.TERMINATED;
      } else {
        localOperateStatus = ThreadState.TERMINATED;
      }
    }
    // A refresh is also forced when nothing is running or the run is cancelled, so the final state
    // reaches observers even without a percentage change.
    if (isNeedReport || !isRunnable()) {
      refreshProgress();
    } else {
      FilesLogger.i("RecentlyDeleteProgressManager", "recent delete notifyRefreshProgress progress not update");
    }
  }

  public void notifyFinishProgress(FileOperateParam param) {
    if (param != operateParam) {
      FilesLogger.i("RecentlyDeleteProgressManager", "recent delete notifyFinishProgress operateParam not match");
      return;
    }
    // Shares hasNotifyFinished with refreshProgress, so only the first of the two does the
    // completion work for a run.
    if (hasNotifyFinished) {
      FilesLogger.i("RecentlyDeleteProgressManager", "recent delete notifyFinishProgress hasNotifyFinished");
      return;
    }
    hasNotifyFinished = true;
    FilesLogger.i("RecentlyDeleteProgressManager", "recent delete notifyFinishProgress finishedCount: " + finishedCount);
    for (RecentlyDeleteProgressObserver observer : observers) {
      observer.finishProgress(currentProgress, finishedCount, isRunnable(), operateParam);
    }
    notifyRefreshUi("notifyFinishProgress");
    if (restore) {
      completeEventId = 788;
      completeEventName = "recently_delete_complete_when_restore";
    } else {
      completeEventId = 784;
      completeEventName = "recently_delete_complete_when_delete";
    }
    reportEvent("recentDeleteFinish", "notifyFinishProgress");
    reportRecentlyDeleteOperation(completeEventId, completeEventName);
  }

  public void notifyRefreshUi(String from) {
    FilesLogger.i("RecentlyDeleteProgressManager", "recent delete " + from + " refreshUI");
    if (activity != null && activity instanceof RecentlyDeletedActivity) {
      FilesLogger.i("RecentlyDeleteProgressManager", "recent delete RecentlyDeletedActivity refreshUI");
      // The refresh is posted onto the activity's UI thread with runOnUiThread.
      activity.runOnUiThread(() -> ((RecentlyDeletedActivity) activity).refreshUi());
    }
  }

  public Activity getActivity() {
    return activity;
  }

  public FileOperateParam getOperateParam() {
    return operateParam;
  }

  public int getCurrentProgress() {
    return this.currentProgress;
  }

  public int getTotalCount() {
    return this.totalCount;
  }

  public int getLocalCount() {
    return localCount;
  }

  public RecentlyDeleteProgressManager setLocalCount(int localCount) {
    this.localCount = localCount;
    return this;
  }

  public RecentlyDeleteProgressManager setCloudCount(int cloudCount) {
    this.cloudCount = cloudCount;
    return this;
  }

  /**
   * All three statuses are logged on every call, so callers such as isRunnable, reportEvent and
   * the stop wait loop each add three log lines.
   */
  public final boolean hasRunningOperation() {
    boolean operateRunnable = isStatusRunnable(operateStatus);
    boolean localOperateRunnable = isStatusRunnable(localOperateStatus);
    boolean cloudOperateRunnable = isStatusRunnable(cloudOperateStatus);
    FilesLogger.i("RecentlyDeleteProgressManager", "recent delete mOperateStatus: " + operateRunnable);
    FilesLogger.i("RecentlyDeleteProgressManager", "recent delete mLocalOperateStatus: " + localOperateRunnable);
    FilesLogger.i("RecentlyDeleteProgressManager", "recent delete mCloudOperateStatus: " + cloudOperateRunnable);
    return operateRunnable || localOperateRunnable || cloudOperateRunnable;
  }

  public final boolean isProgressComplete(boolean isCancel) {
    // Complete at 100 %, or when nothing is running and the run was not cancelled. A cancelled run
    // whose workers have stopped short of 100 % is not complete.
    return currentProgress >= 100 || (!hasRunningOperation() && !isCancel);
  }

  public final boolean isStatusRunnable(ThreadState status) {
    // Calling equals on the constant keeps a null status returning false.
    return ThreadState.RUNNABLE.equals(status);
  }

  public final boolean calculateProgress(int finishedLocal, int finishedCloud) {
    boolean report = false;
    lock.lock();
    try {
      FilesLogger.i("RecentlyDeleteProgressManager", "recent delete calculateProgress totalCount = " + totalCount);
      // The local count only moves forward: a value below the stored one is ignored.
      if (finishedLocal > finishedLocalCount) {
        FilesLogger.i("RecentlyDeleteProgressManager", "recent delete calculateProgress finishedLocalCount = " + finishedLocal);
        finishedLocalCount = finishedLocal;
      }

      // When the run is cancelled, the cloud count is copied from the param even if it is lower.
      if (operateParam != null && operateParam.isCancel()) {
        finishedCloudCount = operateParam.getFinishedCloudCount();
      } else if (finishedCloud > finishedCloudCount) {
        FilesLogger.i("RecentlyDeleteProgressManager", "recent delete calculateProgress finishedCloudCount = " + finishedCloud);
        finishedCloudCount = finishedCloud;
      }

      finishedCount = finishedLocalCount + finishedCloudCount;
      FilesLogger.i("RecentlyDeleteProgressManager", "recent delete calculateProgress mFinishedCount = " + finishedCount);
      if (totalCount > 0) {
        // Integer division rounds down: 7 of 15 finished gives 700/15 = 46. The cap that follows
        // turns 16 of 15, which gives 106, into 100.
        currentProgress = (finishedCount * 100) / totalCount;
      }
      currentProgress = currentProgress <= 100 ? currentProgress : 100;
      // Only an increase updates the dialog and lastProgress and makes the method return true.
      if (currentProgress > lastProgress) {
        RecentDeleteDialogs.setProgress(currentProgress);
        lastProgress = currentProgress;
        report = true;
        FilesLogger.i("RecentlyDeleteProgressManager", "recent delete calculateProgress currentProgress = " + currentProgress);
      }
    } finally {
      lock.unlock();
    }
    return report;
  }

  public boolean onPathEvent(FileOperateParam param, String path, boolean isPendingPath, int finishCount) {
    // The param is matched with equals(). On a mismatch the method returns false without recording
    // the path.
    if (operateParam != null && operateParam.equals(param)) {
      if (isPendingPath) {
        addPendingPath(path);
      }
      // The path is checked against the removed roots whether or not it was recorded as pending.
      boolean isNeedInvokeProgress = handleMountedPathRemoved(path);
      if (isNeedInvokeProgress) {
        // Returns true whenever the path falls under a removed root, even if the removal had
        // already been notified.
        updateExternalDeviceRemoved(finishCount);
        return true;
      }
    }
    return false;
  }

  public final boolean handleMountedPathRemoved(String path) {
    if (path == null) {
      return false;
    }
    for (String mountedPath : mountedPaths) {
      if (path.startsWith(mountedPath)) {
        FilesLogger.i("RecentlyDeleteProgressManager",
            "recent delete mountedPathRemoved filePath: " + path + ", mountedPath: " + mountedPath);
        // Any match cancels the current operation.
        operateParam.setCancel(true).setCancelTime(HiDiskCommonUtil.getCurrentTime());
        return true;
      }
    }
    return false;
  }

  public final void updateExternalDeviceRemoved(int finishCount) {
    if (externalDeviceRemoved) {
      FilesLogger.i("RecentlyDeleteProgressManager", "recent delete notifyExternalDeviceRemoved has notify");
      return;
    }
    // Forward-only merge as in calculateProgress, but currentProgress is not recomputed here.
    if (finishCount > finishedLocalCount) {
      FilesLogger.i("RecentlyDeleteProgressManager", "recent delete notifyExternalDeviceRemoved finishedLocalCount = " + finishCount);
      finishedLocalCount = finishCount;
    }
    finishedCount = finishedLocalCount + finishedCloudCount;
    notifyExternalDeviceRemoved();
  }

  public final void notifyExternalDeviceRemoved() {
    // Only the local side is ended; a cloud side still RUNNABLE keeps hasRunningOperation true.
    localOperateStatus = ThreadState.TERMINATED;
    externalDeviceRemoved = true;
    FilesLogger.i("RecentlyDeleteProgressManager", "recent delete notifyExternalDeviceRemoved finishedCount: " + finishedCount);
    for (RecentlyDeleteProgressObserver observer : observers) {
      observer.externalDeviceRemoved(currentProgress, finishedCount, operateParam);
    }
    reportEvent("recentDeleteStop", "notifyExternalDeviceRemoved");
  }

  public final void refreshProgress() {
    FilesLogger.i("RecentlyDeleteProgressManager", "recent delete refreshProgress finishedCount: " + finishedCount);
    // 进行观察者刷新
    for (RecentlyDeleteProgressObserver observer : observers) {
      observer.refreshProgress(currentProgress, finishedCount, isRunnable(), operateParam);
    }
    boolean isCancel = operateParam != null && operateParam.isCancel();
    // While the progress dialog is showing, this method only refreshes observers and does no
    // completion work.
    if (!RecentDeleteDialogs.isProgressDialogShowing()) {
      if (isProgressComplete(isCancel) && !hasNotifyFinished) {
        hasNotifyFinished = true;
        FilesLogger.i("RecentlyDeleteProgressManager", "recent delete refreshProgress not hasNotifyFinished");
        // Uses the activity returned by ActivityCallbacks.getCurrentActivity(), not the bound
        // activity field.
        Activity subActivity = ActivityCallbacks.getCurrentActivity();
        // The success toast needs every item finished: 15 of 15 shows it, while 14 of 15 after a
        // cancel only refreshes the UI.
        boolean isComplete = finishedCount == totalCount;
        if (subActivity instanceof RecentlyDeletedActivity) {
          RecentlyDeletedActivity activity = (RecentlyDeletedActivity) subActivity;
          if (isComplete) {
            activity.runOnUiThread(() -> Toast
                .makeText(activity, restore ? R.string.restore_completed : R.string.delete_completed,
                    Toast.LENGTH_SHORT).show()
            );
          }
          notifyRefreshUi("refreshProgress");
        } else if (isComplete && subActivity instanceof SearchActivity) {
          ((SearchActivity) subActivity).showToast(restore ? R.string.restore_completed : R.string.delete_completed);
        }

        if (restore) {
          completeEventId = 788;
          completeEventName = "recently_delete_complete_when_restore";
        } else {
          completeEventId = 784;
          completeEventName = "recently_delete_complete_when_delete";
        }
        reportEvent("recentDeleteFinish", "refreshProgress");
        reportRecentlyDeleteOperation(completeEventId, completeEventName);
      }
    }
  }

  public final void reportEvent(String event, String from) {
    // LinkedHashMap keeps the keys in insertion order in the reported data.
    LinkedHashMap<String, String> maps = new LinkedHashMap<>();
    maps.put("from", from);
    maps.put("reportTime", HiDiskCommonUtil.getCurrentTime());
    maps.put("currentProgress", String.valueOf(currentProgress));
    maps.put("totalCount", String.valueOf(totalCount));
    maps.put("localCount", String.valueOf(localCount));
    maps.put("cloudCount", String.valueOf(cloudCount));
    maps.put("finishedCount", String.valueOf(finishedCount));
    maps.put("finishedLocalCount", String.valueOf(finishedLocalCount));
    maps.put("finishedCloudCount", String.valueOf(finishedCloudCount));
    maps.put("operateType", restore ? "restore" : "hardDelete");
    maps.put("isRunnable", String.valueOf(hasRunningOperation()));
    maps.put("hasNotifyDeviceRemoved", String.valueOf(externalDeviceRemoved));
    maps.put("hasNotifyFinished", String.valueOf(hasNotifyFinished));
    maps.put("operateStatus", String.valueOf(isStatusRunnable(operateStatus)));
    maps.put("localOperateStatus", String.valueOf(isStatusRunnable(localOperateStatus)));
    maps.put("cloudOperateStatus", String.valueOf(isStatusRunnable(cloudOperateStatus)));
    if (mountedPaths != null) {
      maps.put("mountedPath", mountedPaths.toString());
    }
    if (operateParam != null) {
      maps.put("isCancel", String.valueOf(operateParam.isCancel()));
      maps.put("cancelTime", operateParam.getCancelTime());
    }
    ReportUtils.report(
        200,
        "success",
        EventCodeMapper.getEventCode("09010"), event,
        maps);
  }

  public void reportClickEvent(FileOperateParam param, String event, String from, String showConflictDialogTime) {
    // Compared by reference, as in the notify methods; a click from another run is not reported.
    if (operateParam != param) {
      FilesLogger.i("RecentlyDeleteProgressManager", "recent delete reportClickEvent operateParam not match");
      return;
    }
    LinkedHashMap<String, String> maps = new LinkedHashMap<>();
    maps.put("from", from);
    maps.put("showConflictDialogTime", showConflictDialogTime);
    maps.put("clickTime", HiDiskCommonUtil.getCurrentTime());
    maps.put("currentProgress", String.valueOf(currentProgress));
    maps.put("totalCount", String.valueOf(totalCount));
    maps.put("localCount", String.valueOf(localCount));
    maps.put("cloudCount", String.valueOf(cloudCount));
    maps.put("finishedCount", String.valueOf(finishedCount));
    maps.put("finishedLocalCount", String.valueOf(finishedLocalCount));
    maps.put("finishedCloudCount", String.valueOf(finishedCloudCount));
    maps.put("operateType", restore ? "restore" : "hardDelete");
    maps.put("operateStatus", String.valueOf(isStatusRunnable(operateStatus)));
    maps.put("localOperateStatus", String.valueOf(isStatusRunnable(localOperateStatus)));
    maps.put("cloudOperateStatus", String.valueOf(isStatusRunnable(cloudOperateStatus)));
    if (operateParam != null) {
      maps.put("isCancel", String.valueOf(operateParam.isCancel()));
      maps.put("cancelTime", operateParam.getCancelTime());
    }
    ReportUtils.report(
        200,
        "success",
        EventCodeMapper.getEventCode("09010"), event,
        maps);
  }

  public void reportRecentlyDeleteOperation(final int eventID, final String recentlyDeleteOperateType) {
    // The id and type are captured when the task is created, but the counters are read when it
    // runs, so they reflect state at run time rather than at scheduling.
    FixedModeItem task = new FixedModeItem() {
      @Override
      public void call() {
        FilesLogger.i("RecentlyDeleteProgressManager", "recent delete reportRecentlyDeleteOperation start and mEventID is: " + eventID);
        LinkedHashMap<String, String> keyVal = new LinkedHashMap<String, String>();
        keyVal.put("recently_delete_operate_type", recentlyDeleteOperateType);
        keyVal.put("recently_delete_progress",
            String.valueOf(RecentlyDeleteProgressManager.getCurrentProgress(RecentlyDeleteProgressManager.this)));
        keyVal.put("recently_delete_total_count",
            String.valueOf(RecentlyDeleteProgressManager.getTotalCount(RecentlyDeleteProgressManager.this)));
        keyVal.put("recently_delete_local_count",
            String.valueOf(RecentlyDeleteProgressManager.getLocalCount(RecentlyDeleteProgressManager.this)));
        keyVal.put("recently_delete_cloud_count",
            String.valueOf(RecentlyDeleteProgressManager.getCloudCount(RecentlyDeleteProgressManager.this)));
        keyVal.put("recently_delete_finished_count",
            String.valueOf(RecentlyDeleteProgressManager.getFinishedCount(RecentlyDeleteProgressManager.this)));
        keyVal.put("recently_delete_finished_local_count",
            String.valueOf(RecentlyDeleteProgressManager.getFinishedLocalCount(RecentlyDeleteProgressManager.this)));
        keyVal.put("recently_delete_finished_cloud_count",
            String.valueOf(RecentlyDeleteProgressManager.getFinishedCloudCount(RecentlyDeleteProgressManager.this)));

        AppUtils.reportHiAnalyticsEvent(eventID, keyVal);
        UBAAnalyze.report("PVF", String.valueOf(eventID), "1", "8", keyVal);
        FilesLogger.i("RecentlyDeleteProgressManager", "recent delete reportRecentlyDeleteOperation end");
      }

      public String getTag() {
        return "FileManager.reportRecentlyDeleteOperation";
      }

      @Override
      public boolean syncLock() {
        return false;
      }
    };

    TaskScheduler3.getInstance().schedule(task);
  }

  /**
   * Each task is cancelled and its field nulled, so a second call does nothing; the cancel result
   * is only logged.
   */
  public final void cancelTasks() {
    if (localCalculateTask != null) {
      boolean cancelled = localCalculateTask.cancel();
      localCalculateTask = null;
      FilesLogger.i("RecentlyDeleteProgressManager", "recent delete localCalculateTask: " + cancelled);
    }
    if (cloudCalculateTask != null) {
      boolean cancelled = cloudCalculateTask.cancel();
      cloudCalculateTask = null;
      FilesLogger.i("RecentlyDeleteProgressManager", "recent delete cloudCalculateTask: " + cancelled);
    }
    if (executeTask != null) {
      boolean cancelled = executeTask.cancel();
      executeTask = null;
      FilesLogger.i("RecentlyDeleteProgressManager", "recent delete executeTask: " + cancelled);
    }
  }

  public static class InstanceHolder {
    public static final RecentlyDeleteProgressManager INSTANCE = new RecentlyDeleteProgressManager();

    public static RecentlyDeleteProgressManager getInstance() {
      return INSTANCE;
    }
  }

}
