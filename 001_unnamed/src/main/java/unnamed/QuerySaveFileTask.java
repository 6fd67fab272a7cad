/*
 * Runs as a background task that rebuilds the list of save-file tasks. runTask first fills the
 * shared SaveFileCloudManager from the local database when the manager holds no transfer items.
 * mergeData then pages through cloud tasks, merges each one with local state, and sorts it into
 * three lists and two maps. It hands those to the manager and rewrites the database tables. A
 * weakly held Handler receives loading messages, and the counters and timestamps gathered on the
 * way are reported once when runTask ends.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hidisk.cloud.drive.DriveExpandBuilderManager;
import com.huawei.hidisk.cloud.drive.expand.DriveExpand;
import com.huawei.hidisk.cloud.drive.expand.SyncDriveRequest;
import com.huawei.hidisk.cloud.drive.expand.model.CloudTask;
import com.huawei.hidisk.cloud.drive.expand.model.CloudTaskList;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class QuerySaveFileTask
  implements TaskObject
{
  public String errorMessage;
  /**
   * Filled by classifyTask: status 0 goes to finishedTasks; otherwise taskType 2 goes to
   * specialTasks and every other type goes to normalTasks.
   */
  public CopyOnWriteArrayList<SaveFileItem> specialTasks = new CopyOnWriteArrayList<>();
  public CopyOnWriteArrayList<SaveFileItem> normalTasks = new CopyOnWriteArrayList<>();
  public CopyOnWriteArrayList<SaveFileItem> finishedTasks = new CopyOnWriteArrayList<>();
  /**
   * Keyed by task id; each map keeps the first item added for an id.
   */
  public ConcurrentHashMap<String, SaveFileItem> runningTaskMap = new ConcurrentHashMap<>();
  public ConcurrentHashMap<String, SaveFileItem> pausedOrFailedTaskMap = new ConcurrentHashMap<>();
  /**
   * totalCount counts every cloud task returned, including ones skipped later; the other counters
   * count classify calls, so a repeated task id is counted again.
   */
  public int totalCount = 0;
  public int finishedCount = 0;
  public int runCount = 0;
  public int failCount = 0;
  public int pauseCount = 0;
  /**
   * Millisecond timestamps for runTask start, merge start, end of paging and end of mergeData;
   * their differences become the reported phase durations.
   */
  public long startTime = 0L;
  public long mergeStartTime = 0L;
  public long queryEndTime = 0L;
  public long endTime = 0L;
  /**
   * Set to 5 when local loading or runTask fails and to 3 when merging fails; stays 0 if nothing
   * was caught.
   */
  public int errorCode = 0;
  public String selection = null;
  public String[] selectionArgs = null;
  public WeakReference<Handler> handlerRef;
  
  public QuerySaveFileTask(Handler handler)
  {
    this.handlerRef = new WeakReference<>(handler);
  }
  
  /**
   * Filters by taskType 2 when only type two is supported and by taskType 1 when only type one is.
   * When both or neither are supported, selection and args are null and every row is read.
   */
  public final void buildTypeSelection()
  {
    if ((!FileDeleter.supportsTaskTypeOne()) && (FileDeleter.supportsTaskTypeTwo()))
    {
      this.selection = "taskType = ?";
      this.selectionArgs = new String[] { String.valueOf(2) };
      return;
    }
    if ((FileDeleter.supportsTaskTypeOne()) && (!FileDeleter.supportsTaskTypeTwo()))
    {
      this.selection = "taskType = ?";
      this.selectionArgs = new String[] { String.valueOf(1) };
      return;
    }
    this.selection = null;
    this.selectionArgs = null;
  }
  
  /**
   * Sends the loading message, clears the manager's lists and reloads them newest first. The done
   * message is sent only if that reload produced transfer items. A failure sets errorCode 5, and
   * runTask still goes on to mergeData.
   */
  public final void loadDataFromLocal()
  {
    try
    {
      FilesLogger.logInfo("QuerySaveFileTask", "loadDataFromLocal");
      notifyHandler(true);
      SaveFileCloudManager.getInstance().clearAllLists();
      buildTypeSelection();
      DatabaseUtil.getInstance().querySaveFileTasks(this.selection, this.selectionArgs, "createTime desc");
      if (SaveFileCloudManager.getInstance().hasTransferItems()) {
        notifyHandler(false);
      }
      SaveFileCloudManager.getInstance().refreshSaveFileUI();
    }
    catch (Exception e)
    {
      FilesLogger.logError("QuerySaveFileTask", "loadDataFromLocal error: " + e.toString());
      this.errorCode = 5;
      this.errorMessage = e.toString();
    }
  }
  
  public final void mergeData()
  {
    try
    {
      this.mergeStartTime = System.currentTimeMillis();
      HashMap<String, SaveFileItem> saveFileMap = SaveFileCloudManager.getInstance().getSaveFileMap();
      HashMap<String, SaveFileItem> deleteMap = SaveFileCloudManager.getInstance().getDeleteMap();
      HashMap<String, SaveFileItem> validTransferMap = SaveFileCloudManager.getInstance().getValidTransferMap();
      DriveExpand driveExpand = DriveExpandBuilderManager.getInstance().getDriveExpand();
      // Without DriveExpand the method returns before paging, leaving the manager's lists and the
      // database as they were.
      if (driveExpand == null)
      {
        FilesLogger.logError("QuerySaveFileTask", "DriveExpand is NULL.");
        return;
      }
      // Requests up to 100 tasks per page, newest first, returning only the cursor and taskList
      // fields.
      DriveExpand.CloudTasks.List request = driveExpand.cloudTasks().list("cursor,taskList");
      request.setPageSize(100);
      request.setOrderBy("createdTime desc");
      applyQueryFilter(request);
      // the shown lists are replaced once, after the first page that arrives
      boolean firstPage = true;
      String cursor;
      do
      {
        if (HiDiskCommonUtil.shouldAbortSync()) {
          return;
        }
        // Each page's cursor is fed back into the request, and paging ends when the returned
        // cursor is empty or null.
        CloudTaskList result = new SyncDriveRequest<>(request).execute();
        List<CloudTask> taskList = result.getTaskList();
        cursor = result.getCursor();
        request.setCursor(cursor);
        this.totalCount += taskList.size();
        FilesLogger.logInfo("QuerySaveFileTask", "query list size: " + taskList.size());
        for (CloudTask task : taskList)
        {
          SaveFileItem item = convertToItem(task);
          if ((item == null) || (TextUtils.isEmpty(item.getTaskId())) || (deleteMap.containsKey(item.getTaskId()))) {
            continue;
          }
          // For a task that is not finished on the server (status not 0), a locally known copy
          // keeps its local status and local info over the server's.
          if ((saveFileMap.containsKey(item.getTaskId())) && (item.getStatus() != 0))
          {
            SaveFileItem localItem = saveFileMap.get(item.getTaskId());
            item.setStatus(localItem.getStatus());
            item.setLocalInfo(localItem.getLocalInfo());
          }
          if (validTransferMap.containsKey(item.getTaskId())) {
            item.setTransferState(validTransferMap.get(item.getTaskId()).getTransferState());
          }
          SaveFileCloudManager.getInstance().mergeWithExisting(item);
          classifyTask(item);
        }
        // If the manager already has transfer items, firstPage stays true, and the lists are
        // handed over once after paging ends.
        if ((!SaveFileCloudManager.getInstance().hasTransferItems()) && (firstPage) && (!HiDiskCommonUtil.shouldAbortSync()))
        {
          SaveFileCloudManager.getInstance().clearQueryLists();
          SaveFileCloudManager.getInstance().setTransferLists(this.specialTasks, this.normalTasks, this.finishedTasks, this.runningTaskMap, this.pausedOrFailedTaskMap);
          if (SaveFileCloudManager.getInstance().hasTransferItems()) {
            notifyHandler(false);
          }
          firstPage = false;
        }
        SaveFileCloudManager.getInstance().refreshSaveFileUI();
      }
      while (!TextUtils.isEmpty(cursor));
      this.queryEndTime = System.currentTimeMillis();
      // The local snapshot maps are cleared once paging completes, even when the abort check below
      // then returns.
      saveFileMap.clear();
      deleteMap.clear();
      if (HiDiskCommonUtil.shouldAbortSync()) {
        return;
      }
      if (firstPage)
      {
        SaveFileCloudManager.getInstance().clearQueryLists();
        SaveFileCloudManager.getInstance().setTransferLists(this.specialTasks, this.normalTasks, this.finishedTasks, this.runningTaskMap, this.pausedOrFailedTaskMap);
      }
      // Both tables are emptied before all three task lists are inserted again.
      DatabaseUtil.getInstance().deleteAllSaveFileTaskItems();
      DatabaseUtil.getInstance().deleteAllSaveFileItems();
      DatabaseUtil.getInstance().insertSaveFileTaskItems(this.specialTasks);
      DatabaseUtil.getInstance().insertSaveFileTaskItems(this.normalTasks);
      DatabaseUtil.getInstance().insertSaveFileTaskItems(this.finishedTasks);
      // skips finished tasks without sub items
      for (SaveFileItem item : this.finishedTasks)
      {
        ArrayList<SaveFileInfo> subItems = item.getSubItems();
        if ((subItems == null) || (subItems.size() == 0)) {
          continue;
        }
        DatabaseUtil.getInstance().insertSaveFileItems(subItems);
      }
    }
    catch (Exception e)
    {
      FilesLogger.logError("QuerySaveFileTask", "mergeData error: " + e.toString());
      this.errorCode = 3;
      this.errorMessage = e.toString();
    }
    finally
    {
      this.endTime = System.currentTimeMillis();
    }
  }
  
  /**
   * Only unfinished tasks reach the two maps. For example, a taskType 2 item with status 3 goes to
   * specialTasks, increments pauseCount and is added to pausedOrFailedTaskMap. Any runningTaskMap
   * entry for its id is removed only if it equals this item.
   */
  public final void classifyTask(SaveFileItem item)
  {
    if ((item == null) || (TextUtils.isEmpty(item.getTaskId()))) {
      return;
    }
    if (item.getStatus() == 0)
    {
      this.finishedTasks.add(item);
      this.finishedCount += 1;
      return;
    }
    if (item.getTaskType() == 2) {
      this.specialTasks.add(item);
    } else {
      this.normalTasks.add(item);
    }
    int status = item.getStatus();
    String taskId = item.getTaskId();
    updateRunningMap(status, taskId, item);
    updatePausedOrFailedMap(status, taskId, item);
  }
  
  /**
   * Status 3 counts as pause and 4 as fail, and either adds the item if its id is absent. Any
   * other status removes the entry for the id only when the stored value equals this item.
   */
  public final void updatePausedOrFailedMap(int status, String taskId, SaveFileItem item)
  {
    if (status == 3)
    {
      this.pauseCount += 1;
      if (!this.pausedOrFailedTaskMap.containsKey(taskId)) {
        this.pausedOrFailedTaskMap.put(taskId, item);
      }
      return;
    }
    if (status == 4)
    {
      this.failCount += 1;
      if (!this.pausedOrFailedTaskMap.containsKey(taskId)) {
        this.pausedOrFailedTaskMap.put(taskId, item);
      }
      return;
    }
    if (this.pausedOrFailedTaskMap.containsKey(taskId)) {
      this.pausedOrFailedTaskMap.remove(taskId, item);
    }
  }
  
  /**
   * Statuses 1, 2 and 5 count as running and add the item if its id is absent; any other status
   * removes a matching entry the same way.
   */
  public final void updateRunningMap(int status, String taskId, SaveFileItem item)
  {
    if ((status == 1) || (status == 5) || (status == 2))
    {
      this.runCount += 1;
      if (!this.runningTaskMap.containsKey(taskId)) {
        this.runningTaskMap.put(taskId, item);
      }
      return;
    }
    if (this.runningTaskMap.containsKey(taskId)) {
      this.runningTaskMap.remove(taskId, item);
    }
  }
  
  /**
   * Always excludes channel 4; when neither type is supported, the last branch still requests
   * taskType 2.
   */
  public final void applyQueryFilter(DriveExpand.CloudTasks.List request)
  {
    if ((FileDeleter.supportsTaskTypeOne()) && (FileDeleter.supportsTaskTypeTwo())) {
      request.setQueryParam("channel != 4 and ( taskType = 1 or taskType = 2 )");
    } else if (FileDeleter.supportsTaskTypeOne()) {
      request.setQueryParam("channel != 4 and taskType = 1");
    } else {
      request.setQueryParam("channel != 4 and taskType = 2");
    }
  }
  
  /**
   * Phase durations are timestamp differences. For example, start 1000, merge start 1200, query
   * end 4200 and end 4500 give load 200, query 3000 and update_db 300 ms.
   */
  public final void reportStatistics()
  {
    long loadTime = this.mergeStartTime - this.startTime;
    long queryTime = this.queryEndTime - this.mergeStartTime;
    long updateDbTime = this.endTime - this.queryEndTime;
    FilesLogger.logInfo("QuerySaveFileTask", " runNum: " + this.runCount + " failNum: " + this.failCount + " pauseNum: " + this.pauseCount);
    LinkedHashMap<String, String> params = new LinkedHashMap<>();
    params.put("all_nums", String.valueOf(this.totalCount));
    params.put("run_nums", String.valueOf(this.runCount));
    params.put("fail_nums", String.valueOf(this.failCount));
    params.put("pause_nums", String.valueOf(this.pauseCount));
    params.put("finsh_nums", String.valueOf(this.finishedCount));
    params.put("load_time", String.valueOf(loadTime));
    params.put("query_time", String.valueOf(queryTime));
    params.put("update_db_time", String.valueOf(updateDbTime));
    AnalyticsReporter.report(this.errorCode, this.errorMessage, null, "savefile_task_query_all", params);
  }
  
  /**
   * Sends what 1 when loading starts and 2 when it ends; nothing is sent once the handler has been
   * collected.
   */
  public final void notifyHandler(boolean loading)
  {
    Reference<Handler> ref = this.handlerRef;
    Handler handler;
    if (ref == null) {
      handler = null;
    } else {
      handler = ref.get();
    }
    if (handler != null)
    {
      Message message = handler.obtainMessage();
      message.what = loading ? 1 : 2;
      handler.sendMessage(message);
    }
  }
  
  /**
   * Returns null for a null task or a task without taskType; otherwise the manager fills a new
   * item from the task.
   */
  public final SaveFileItem convertToItem(CloudTask task)
  {
    if (task == null) {
      return null;
    }
    if (task.getTaskType() == null)
    {
      FilesLogger.logInfo("QuerySaveFileTask", "taskType is not right");
      return null;
    }
    SaveFileItem item = new SaveFileItem();
    SaveFileCloudManager.getInstance().transferCloudTaskToModel(task, item, false);
    return item;
  }
  
  @Override
  public void onCancelTask()
  {
    FilesLogger.logInfo("QuerySaveFileTask", "onCancelTask");
  }
  
  /**
   * Local loading is skipped when the manager already has transfer items or sync abort is
   * signalled. The finally always clears the running flag, starts the save-file task, sends the
   * done message, refreshes the UI and reports statistics.
   */
  @Override
  public void runTask()
  {
    try
    {
      this.startTime = System.currentTimeMillis();
      SaveFileCloudManager.getInstance().setQueryRunning(true);
      FilesLogger.logInfo("QuerySaveFileTask", "runTask start.");
      if ((!SaveFileCloudManager.getInstance().hasTransferItems()) && (!HiDiskCommonUtil.shouldAbortSync())) {
        loadDataFromLocal();
      }
      mergeData();
      FilesLogger.logInfo("QuerySaveFileTask", "runTask end.");
    }
    catch (Exception e)
    {
      FilesLogger.logError("QuerySaveFileTask", "runTask error: " + e.toString());
      this.errorCode = 5;
      this.errorMessage = e.toString();
    }
    finally
    {
      SaveFileCloudManager.getInstance().setQueryRunning(false);
      SaveFileCloudManager.getInstance().startSaveFileTask();
      notifyHandler(false);
      SaveFileCloudManager.getInstance().refreshSaveFileUI();
      reportStatistics();
    }
  }
}
