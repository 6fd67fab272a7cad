/*
 * Pushes file changes into a search index and stores records for items that still need pushing so
 * a later pass can retry them. A task holds a batch of file models with optional ids to delete,
 * one file model, or one file id. run checks the index service, connecting first when needed, and
 * pushChanges then handles deletions before updates. Records are written as IndexesPushRecordBean
 * rows marked update or delete, with the push-waiting setting turned on. Batch work is split into
 * groups of 100 and each group is reported under the trace id.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.huawei.hidisk.cloud.search.HiSearchManager;
import com.huawei.hidisk.common.model.been.hisearch.IndexesPushRecordBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class SearchIndexUpdateTask implements Runnable {
    private static final String TAG = "HiSearchUpdateTask";
    /**
     * Shared by every report of a batch push; pushChanges fills it from an event code when it is
     * still null.
     */
    public String traceId = null;
    /**
     * batchPush empties and nulls this list once done, so a second pushChanges on the same task
     * finds nothing to push.
     */
    public ArrayList<CloudFileInfo> fileModels;
    public ArrayList<String> deleteFileIds;
    public String fileId = null;
    public CloudFileInfo fileModel = null;
    /**
     * Taken once when the task is constructed.
     */
    public Context context = AppContext2.getContext();

    /**
     * Only the id is kept; updateSingleById resolves it to a file from the database at push time.
     */
    public SearchIndexUpdateTask(String fileId) {
        this.fileModels = null;
        this.deleteFileIds = null;
        this.fileId = fileId;
    }

    public SearchIndexUpdateTask(CloudFileInfo fileModel) {
        this.fileModels = null;
        this.deleteFileIds = null;
        this.fileModel = fileModel;
    }

    /**
     * deleteFileIds stays null here, so pushChanges runs no deletions for this task.
     */
    public SearchIndexUpdateTask(ArrayList<CloudFileInfo> fileModels, String traceId) {
        this.fileModels = null;
        this.deleteFileIds = null;
        this.fileModels = fileModels;
        this.traceId = traceId;
    }

    @Override
    public void run() {
        FilesLogger.d(TAG, "change index start");
        // When the index manager is not ready, a Looper thread of its own takes the pushChanges
        // that onStart posts. It ends once the callbacks that came while connecting have run.
        if (!HiSearchHelper.getInstance().isSearchServiceConnected()) {
            HandlerThread looperThread = new HandlerThread(TAG);
            looperThread.start();
            Handler handler = new Handler(looperThread.getLooper());
            // onStart posts pushChanges to the looper thread instead of running it where the
            // callback arrives.
            HiSearchHelper.getInstance().connectSearchService(this.context, new TaskCallback2() {
                @Override
                public void onStart() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            pushChanges();
                        }
                    });
                }

                @Override
                public void onFinish() {
                    // Stores an update record with zero retries for every batch item, else for the
                    // single model, else for the id; the first non-empty choice wins, in the same
                    // order as pushChanges, and delete ids get no record here.
                    if (fileModels != null && fileModels.size() > 0) {
                        FilesLogger.i(TAG, "change index batch update size: " + fileModels.size());
                        List records = new ArrayList();
                        Iterator<CloudFileInfo> it = fileModels.iterator();
                        while (it.hasNext()) {
                            CloudFileInfo item = it.next();
                            IndexesPushRecordBean indexesPushRecordBean = new IndexesPushRecordBean();
                            indexesPushRecordBean.setFileId(item.getFileId());
                            indexesPushRecordBean.setOperation("update");
                            indexesPushRecordBean.setRetryTimes(0);
                            records.add(indexesPushRecordBean);
                        }
                        updateIndexes(records);
                    } else if (fileModel != null) {
                        FilesLogger.i(TAG, "change index single fileModel insert");
                        List records = new ArrayList();
                        IndexesPushRecordBean indexesPushRecordBean = new IndexesPushRecordBean();
                        indexesPushRecordBean.setFileId(fileModel.getFileId());
                        indexesPushRecordBean.setOperation("update");
                        indexesPushRecordBean.setRetryTimes(0);
                        records.add(indexesPushRecordBean);
                        updateIndexes(records);
                    } else if (!TextUtils.isEmpty(fileId)) {
                        FilesLogger.i(TAG, "change index single fileId insert");
                        List records = new ArrayList();
                        IndexesPushRecordBean indexesPushRecordBean = new IndexesPushRecordBean();
                        indexesPushRecordBean.setFileId(fileId);
                        indexesPushRecordBean.setOperation("update");
                        indexesPushRecordBean.setRetryTimes(0);
                        records.add(indexesPushRecordBean);
                        updateIndexes(records);
                    }
                }
            });
            // Without a search service no callback comes at all.
            handler.post(looperThread::quitSafely);
        } else {
            // Status 3 clears all stored records and resets every index; status 1 pushes only when
            // creating the index form succeeds; any other status pushes directly.
            int searchStatus = HiSearchHelper.getInstance().checkIndexFormVersion();
            if (searchStatus == 3) {
                FilesLogger.i(TAG, "change index searchSDK no permission");
                new IndexPushRecordOperator().clearAll();
                HiSearchHelper.getInstance().resetAllIndex();
            } else if (!(searchStatus == 1 && !HiSearchHelper.getInstance().createIndexForm())) {
                pushChanges();
            }
        }
    }

    /**
     * Deletions always run first when present; after them exactly one of the batch, the single
     * model or the id is pushed.
     */
    public final void pushChanges() {
        boolean hasItems = (this.deleteFileIds == null || this.deleteFileIds.size() <= 0) ? false : true;
        if (hasItems) {
            FilesLogger.i(TAG, "change index batch delete size: " + this.deleteFileIds.size());
            batchDelete();
        }
        hasItems = (this.fileModels == null || this.fileModels.size() <= 0) ? false : true;
        if (hasItems) {
            FilesLogger.i(TAG, "change index batch update size: " + this.fileModels.size());
            // A fallback trace id keeps every batch report and the end report grouped under one
            // id.
            if (this.traceId == null) {
                this.traceId = EventCodeMapper.getEventCode("09004");
            }
            batchPush(this.traceId);
        } else if (this.fileModel != null) {
            FilesLogger.i(TAG, "change index single fileModel update");
            List models = new ArrayList();
            models.add(this.fileModel);
            // The returned list, logged as the error size, is stored as retry records by
            // updateIndexes.
            List indexFileModels = HiSearchHelper.getInstance().updateSearchData(models);
            HiSearchManager.getInstance().syncIndexes(this.context);
            updateIndexes(indexFileModels);
            FilesLogger.i(TAG, "change index single total: " + (!models.isEmpty() ? models.size() : 0) + " errorSize: " + (indexFileModels == null ? 0 : !indexFileModels.isEmpty() ? indexFileModels.size() : 0));
        } else if (!TextUtils.isEmpty(this.fileId)) {
            FilesLogger.i(TAG, "change index single fileId update");
            updateSingleById();
        }
    }

    /**
     * The lookup matches the current id or a previous one; when it returns null nothing is pushed
     * or stored.
     */
    public final void updateSingleById() {
        CloudFileInfo fileByFileIdOrPreId = DatabaseUtil.getInstance().getFileByFileIdOrPreId(this.fileId);
        if (fileByFileIdOrPreId != null) {
            List models = new ArrayList();
            models.add(fileByFileIdOrPreId);
            List indexFileModels = HiSearchHelper.getInstance().updateSearchData(models);
            HiSearchManager.getInstance().syncIndexes(this.context);
            updateIndexes(indexFileModels);
            FilesLogger.i(TAG, "change index single push id total: " + (models.isEmpty() ? 0 : models.size()) + " errorSize: " + (indexFileModels == null ? 0 : indexFileModels.isEmpty() ? 0 : indexFileModels.size()));
        }
    }

    /**
     * A null or empty list does nothing. Any exception is logged and not rethrown, so a failed
     * store never stops the push loop.
     */
    public final void updateIndexes(List<IndexesPushRecordBean> list) {
        try {
            if (list != null) {
                if (list.size() > 0) {
                    new IndexPushRecordOperator().replaceData(list);
                    DiskSearchSettings.setPushWaiting(true);
                }
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "hiSearch update batchInsert exception:" + e.getMessage());
        }
    }

    // Pushes the file models in batches of 100 and reports each batch.
    public final void batchPush(String traceId) {
        List batch = new ArrayList();
        int size = this.fileModels.size();
        // last is the index of the final valid item, so the trailing partial batch still flushes;
        // with no valid item it ends at -1 and no batch is sent.
        int last = size - 1;
        while (last >= 0 && (this.fileModels.get(last) == null || TextUtils.isEmpty(this.fileModels.get(last).getFileId()))) {
            last--;
        }
        List errors = new ArrayList();
        int index = 0;
        int count = 0;
        while (index < size) {
            CloudFileInfo item = this.fileModels.get(index);
            if (item == null || TextUtils.isEmpty(item.getFileId())) {
                index++;
            } else {
                int nextCount = count + 1;
                batch.add(item);
                // A batch flushes at 100 items or at the last valid item. With 250 valid items,
                // flushes happen at 100, 200, and the final 50.
                if (nextCount == 100 || index == last) {
                    List indexFileModels = HiSearchHelper.getInstance().updateSearchData(batch);
                    // errors grows across batches and is handed whole to updateIndexes at each
                    // flush, so records from earlier batches are passed again.
                    errors.addAll(indexFileModels);
                    updateIndexes(errors);
                    String detail = "batch push total: " + batch.size() + " error: " + indexFileModels.size();
                    // Each batch is reported with result success; its error count is carried only
                    // in the detail text.
                    reportEvent(traceId, detail, "success");
                    FilesLogger.i(TAG, "change index: " + detail + " traceId: " + traceId);
                    batch.clear();
                    count = 0;
                } else {
                    count = nextCount;
                }
                index++;
            }
        }
        // The end total counts every list entry, including null items and items with an empty file
        // id that were skipped.
        count = errors.isEmpty() ? 0 : errors.size();
        String endDetail = "batch push end total: " + size + " error: " + count;
        reportEvent(traceId, endDetail, "success");
        FilesLogger.i(TAG, "change index batch end: " + endDetail);
        // The constructor kept the caller's list, so clear also empties the list the caller passed
        // in.
        if (this.fileModels != null) {
            this.fileModels.clear();
            this.fileModels = null;
        }
    }

    // Deletes the indexes in batches of 100 ids; failed ids are stored for a later retry.
    public final void batchDelete() {
        List batch = new ArrayList();
        int count = 0;
        int size = this.deleteFileIds.size();
        int last = size - 1;
        // Same scan as in batchPush: last marks the final non-empty id so the last partial group
        // of deletes is sent.
        while (last >= 0 && TextUtils.isEmpty(this.deleteFileIds.get(last))) {
            last--;
        }
        List failedIds = new ArrayList();
        for (int index = 0; index < size; index++) {
            String deleteFileId = this.deleteFileIds.get(index);
            if (!TextUtils.isEmpty(deleteFileId)) {
                count++;
                batch.add(deleteFileId);
                FilesLogger.d(TAG, "change index batch delete fileId: " + deleteFileId);
                if (count == 100 || index == last) {
                    List deleteIndexesByIds = HiSearchHelper.getInstance().deleteSearchData(batch);
                    if (deleteIndexesByIds != null && deleteIndexesByIds.size() > 0) {
                        FilesLogger.i(TAG, "change index batch delete fail size: " + deleteIndexesByIds.size());
                        // failedIds accumulates across groups and is stored whole each time a
                        // group reports failures.
                        failedIds.addAll(deleteIndexesByIds);
                        deleteIndexes(failedIds);
                    }
                    batch.clear();
                    count = 0;
                }
            }
        }
        FilesLogger.i(TAG, "change index batch delete end");
    }

    /**
     * Builds one delete record with zero retries per id; like updateIndexes, an empty list does
     * nothing and exceptions are only logged.
     */
    public final void deleteIndexes(List<String> list) {
        try {
            if (list != null) {
                if (list.size() > 0) {
                    IndexPushRecordOperator indexPushRecordOperator = new IndexPushRecordOperator();
                    List records = new ArrayList();
                    for (String id : list) {
                        IndexesPushRecordBean indexesPushRecordBean = new IndexesPushRecordBean();
                        indexesPushRecordBean.setFileId(id);
                        indexesPushRecordBean.setOperation("delete");
                        indexesPushRecordBean.setRetryTimes(0);
                        records.add(indexesPushRecordBean);
                    }
                    indexPushRecordOperator.replaceData(records);
                    DiskSearchSettings.setPushWaiting(true);
                }
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "searchSDK deleteTask batchInsert exception:" + e.getMessage());
        }
    }

    /**
     * detail is sent under the pushDetail key with the changeIndexPush event name and code 0.
     */
    public final void reportEvent(String traceId, String detail, String result) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pushDetail", detail);
        ReportUtils.report(0, result, traceId, "changeIndexPush", params);
    }

    /**
     * The only constructor that sets deleteFileIds, so only tasks built here run batchDelete.
     */
    public SearchIndexUpdateTask(ArrayList<CloudFileInfo> fileModels, ArrayList<String> deleteFileIds, String traceId) {
        this.fileModels = null;
        this.deleteFileIds = null;
        this.fileModels = fileModels;
        this.deleteFileIds = deleteFileIds;
        this.traceId = traceId;
    }
}
