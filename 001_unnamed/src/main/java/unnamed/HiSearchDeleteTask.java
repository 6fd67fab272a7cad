/*
 * Removes file ids from the search index in groups and stores failed ids as pending "delete"
 * records. run checks the search service first. When the service is not connected, it starts a
 * connection: onStart reports the disconnect and stores every id as pending, and onFinish later
 * runs deleteFiles. When it is connected, it either clears all pending records and resets the
 * index, if isIndexFormVersion3 says so, or calls deleteFiles directly. deleteFiles sends at most
 * 100 ids per call, accumulates the returned failures, persists them through deleteBatch and
 * reports the totals.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hidisk.common.model.been.hisearch.IndexesPushRecordBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 向搜索SDK发送删除请求任务
 */
public class HiSearchDeleteTask implements Runnable {
    public ArrayList<String> taskFileIds = null;

    public Context context = null;

    /*
     * 同步搜索索引删除
     * */
    public HiSearchDeleteTask(String fileId) {
        // Both constructors copy the ids into a new list, so later changes to the caller's list do
        // not affect the task.
        context = AppContext2.getContext();
        taskFileIds = new ArrayList<>();
        this.taskFileIds.add(fileId);
    }

    /*
     * 批量同步搜索索引
     * */
    public HiSearchDeleteTask(ArrayList<String> fileIds) {
        context = AppContext2.getContext();
        taskFileIds = new ArrayList<>();
        this.taskFileIds.addAll(fileIds);
    }

    /**
     * 将失败后的删除任务存入数据库中
     *
     * @param failedList 删除失败列表
     */
    public final void deleteBatch(List<String> failedList) {
        try {
            // A null or empty list writes nothing and leaves the changed flag untouched.
            if (failedList == null || failedList.size() <= 0) {
                return;
            }
            IndexesPushRecordDao dao = new IndexesPushRecordDao();
            List<IndexesPushRecordBean> records = new ArrayList<>();
            for (String fileId : failedList) {
                IndexesPushRecordBean record = new IndexesPushRecordBean();
                record.setFileId(fileId);
                // Each failed id becomes a record with retry count 0. replaceData is given the
                // whole list in one call.
                record.setOperation("delete");
                record.setRetryTimes(0);
                records.add(record);
            }
            dao.replaceData(records);
            // Only reached when replaceData did not throw. Any exception is logged and swallowed,
            // so callers continue.
            FullIndexStats.markChanged(true);
        } catch (Exception e) {
            FilesLogger.logError("HiSearchDeleteTask", "searchSDK deleteTask batchInsert exception:" + e.getMessage());
        }
    }

    public final void reportResult(int resultSize, int errorSize, String flag) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("success", String.valueOf(resultSize - errorSize));
        params.put("error", String.valueOf(errorSize));
        params.put("msg", flag);
        HiDiskCommonUtil.reportEvent(2037, params);
    }

    public final void deleteFiles() {
        if (taskFileIds.isEmpty()) {
            FilesLogger.logInfo("HiSearchDeleteTask", "searchSDK deleteTask fileId is empty");
            return;
        }
        FilesLogger.logInfo("HiSearchDeleteTask", "searchSDK deleteTask fileId size: " + taskFileIds.size());
        ArrayList<String> fileIds = new ArrayList<String>();
        int size = taskFileIds.size();
        int count = 0;
        List<String> failedList = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            String filePath = taskFileIds.get(i);
            // Empty ids are skipped for sending but still count toward size, and so toward the
            // reported successes.
            if (!TextUtils.isEmpty(filePath)) {
                count++;
                fileIds.add(filePath);
            }
            // 100分一组
            boolean isEnoughOneGroup = (count == 100) || (i == (size - 1) && !fileIds.isEmpty());
            // A group is sent at 100 ids or at the last index with ids pending. Example: 250 ids
            // gives groups of 100, 100 and 50.
            if (isEnoughOneGroup) {
                List<String> lists = HiSearchHelper.getInstance().deleteSearchData(fileIds);
                // A null result adds no failures and writes nothing.
                if (lists != null) {
                    if (!lists.isEmpty()) {
                        FilesLogger.logInfo("HiSearchDeleteTask", "searchSDK delete failedList size: " + lists.size());
                    }
                    failedList.addAll(lists);
                    // The accumulated list is written after each group, so failures from earlier
                    // groups are written again.
                    deleteBatch(failedList);
                }
                fileIds.clear();
                count = 0;
            }
        }
        // 搜索SDK删除数据上报
        reportResult(size, failedList.isEmpty() ? 0 : failedList.size(), "hiSearch delete: data");
        FilesLogger.logInfo("HiSearchDeleteTask", "searchSDK deleteTask end");
    }

    @Override
    public void run() {
        FilesLogger.logInfo("HiSearchDeleteTask", "searchSDK deleteTask start");

        // 搜索服务是否连接成功
        if (!HiSearchHelper.getInstance().isSearchServiceConnected()) {
            // onFinish hands deleteFiles to FileDeleter's pool, off the callback thread.
            HiSearchHelper.getInstance().connectSearchService(context, new TaskCallback2() {
                @Override
                public void onStart() {
                    // Without a connection, every id is stored for retry before any delete is
                    // tried.
                    reportResult(0, 0, "hiSearch delete: onDisconnect");
                    if (!taskFileIds.isEmpty()) {
                        deleteBatch(taskFileIds);
                    }
                }

                @Override
                public void onFinish() {
                    FileDeleter.execute(HiSearchDeleteTask.this::deleteFiles);
                }
            });
        } else {
            // On this branch the ids are neither sent nor stored. All pending records are cleared
            // instead.
            if (HiSearchHelper.getInstance().isIndexFormVersion3()) {
                FilesLogger.logInfo("HiSearchDeleteTask", "searchSDK no permission");
                IndexesPushRecordDao dao = new IndexesPushRecordDao();
                dao.clearAll();
                HiSearchHelper.getInstance().resetAllIndex();
            } else {
                deleteFiles();
            }
        }
    }
}
