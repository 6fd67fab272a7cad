/*
 * Pushes every file id listed in a full-index table to the search index service, in pages of 1000
 * ids split into batches of 100, and resumes from a cursor kept in shared preferences. call either
 * connects first, parking the worker thread in a Looper until ConnectionCallback posts
 * OnConnectRunnable, which calls pushIfAllowed, or checks the search status and pushes directly.
 * Records that fail to push are saved through replaceData, and the push-waiting flag is set.
 * Progress goes out as fullIndexPush events under one trace id per run, and maintain status is set
 * to 2 when a push begins and to 3 on completion.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hidisk.common.model.been.hisearch.IndexesPushRecordBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class FullIndexTask extends BaseTask2 {

    private static final String TAG = "HiSearchFullTask";

    private static final String PUSH_DETAIL = "pushDetail";
    private static final int REPORT_EVENT_INFO = 0;
    private static final String REPORT_EVENT_ID = "fullIndexPush";

    public Context context;

    public FullIndexTask() {
        this.context = AppContext2.getContext();
    }

    @Override
    public void call() {
        try {
            FilesLogger.i(TAG, "full index start");
            // Init traceId
            final String traceId = EventCodeMapper.getEventCode("09004");
            if (!HiSearchIndexManager.getInstance().isConnected()) {
                // Looper.prepare lets a Handler be created on this worker thread, and Looper.loop
                // then blocks the thread so the posted OnConnectRunnable runs here once connect
                // succeeds.
                Looper.prepare();
                Handler handler = new Handler();
                HiSearchIndexManager.getInstance().connect(context, new ConnectionCallback(this, handler, traceId));
                Looper.loop();
            } else {
                int searchStatus = HiSearchIndexManager.getInstance().getSearchStatus();
                // Status 3 is treated as lost permission: local records are cleared, the status is
                // reset, and nothing is pushed.
                if (searchStatus == 3) {
                    FilesLogger.i(TAG, "full index searchSDK no permission");
                    this.clearIndex();
                    HiSearchIndexManager.getInstance().resetSearchStatus();
                    return;
                }
                // For status 1 the run continues only if permission is granted; old records are
                // then cleared and search is enabled before the push. Any other status goes
                // straight to the push.
                if (searchStatus == 1) {
                    if (!HiSearchIndexManager.getInstance().isPermissionGranted()) {
                        return;
                    }
                    // Clear index
                    this.clearIndex();
                    HiSearchIndexManager.getInstance().enableSearch();
                }
                FilesLogger.i(TAG, "full index startFullPush");
                this.pushIfAllowed(traceId);
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "searchSDK HiSearchFullTask exception: " + e.getMessage());
        } catch (Throwable e) {
            FilesLogger.e(TAG, "searchSDK HiSearchFullTask throwable: " + e.getMessage());
        }
    }

    /**
     * Static bridge used by OnConnectRunnable, so the push after connecting passes through the
     * same guard as the direct path.
     */
    public static void pushFromCallback(FullIndexTask task, String traceId) {
        task.pushIfAllowed(traceId);
    }

    public final void pushIfAllowed(String traceId) {
        try {
            // The push runs only when isHwSearchSdk returns false. Exceptions are logged at info
            // level and swallowed, so callers never see them.
            if (!HiSearchUtils.isHwSearchSdk()) {
                this.pushAllRecords(traceId);
            }
        } catch (Exception e) {
            FilesLogger.i(TAG, "full index error: " + e.getMessage());
        }
    }


    public final void clearIndex() {
        new IndexPushRecordOperator().clearAll();
    }

    public final void pushAllRecords(String traceId) {
        FilesLogger.i(TAG, "full index push begin");
        DiskSearchSettings.setMaintainStatus(2);
        String sql;
        // Insert the full index data unless it is already inserted
        int insertState = PrefsUtil.getInt(AppContext2.getContext(),
                "sp_hi_search_config",
                "full_index_insert_state", -1);
        IndexPushRecordOperator operator = new IndexPushRecordOperator();
        if (insertState != 2) {
            try {
                operator.transferFullIndex();
            } catch (Exception e) {
                FilesLogger.e(TAG, "full index insert exception: " + e.getMessage());
                return;
            }
        }
        // Query first batch of data from full push table
        long nextCursor = PrefsUtil.getLong(AppContext2.getContext(),
                "sp_hi_search_config",
                "full_index_cursor", 0L);
        ArrayList<String> fileIds = operator.queryFullIndexFileIds(nextCursor,
                1000L);
        // An empty first page ends the run as a success without clearing the table or the cursor.
        if (fileIds.size() == 0) {
            // If query data size is 0, indicate full index push complete
            FilesLogger.i(TAG, "full index size 0");
            DiskSearchSettings.setMaintainStatus(3);
            this.reportEvent(traceId, "full index size 0", "success");
            return;
        }
        CloudFileDao cloudFileDao = new CloudFileDao();
        int failNum = 0;
        int pushNum = 0;
        // Deal with query data
        // Loop fileIds size greater than 0
        while (fileIds.size() > 0) {

            FilesLogger.i(TAG, "full index deal begin: " + fileIds.size() + " nextCursor: " + nextCursor + " traceId: " + traceId);
            if (fileIds.isEmpty()) {
                break;
            }
            ArrayList<String> batchFileIds = new ArrayList<>();
            int totalCount = 0;
            int failCount = 0;
            // Batch push records in groups of up to 100 file ids
            for (Iterator<String> iterator = fileIds.iterator(); iterator.hasNext(); ) {
                batchFileIds.add(iterator.next());
                // A batch is flushed when it reaches 100 ids or when the page's last id has been
                // added. Example: a page of 250 ids gives batches of 100, 100 and 50.
                if (batchFileIds.size() == 100 ||
                        (batchFileIds.size() > 0 && !iterator.hasNext())) {
                    FilesLogger.d(TAG, "full index batch push begin");
                    // Query records according to file id
                    ArrayList<CloudFileInfo> records = cloudFileDao.queryRecycledFiles(
                            batchFileIds);
                    // Counts use records.size(), the records queryRecycledFiles returned, which
                    // may differ from the number of ids asked for.
                    List<IndexesPushRecordBean> failRecords = HiSearchIndexManager.getInstance().pushRecords(records);
                    // A null service proxy after pushing ends the whole run before this page's
                    // cursor is saved, so the page is pushed again on the next run, and maintain
                    // status stays 2.
                    if (HiSearchIndexManager.getInstance().isServiceProxyNull()) {
                        FilesLogger.e(TAG, "full index searchServiceProxy is null");
                        return;
                    }
                    totalCount += records.size();
                    pushNum += records.size();
                    // Failed records are stored for a later push but still count in the totals.
                    if (failRecords != null && failRecords.size() > 0) {
                        failCount += failRecords.size();
                        failNum += failRecords.size();
                        FilesLogger.d(TAG, "full index batch push fail");
                        insertPushRecords(failRecords);
                    }
                    batchFileIds.clear();
                    records.clear();
                    FilesLogger.d(TAG, "full index batch push end");
                }
            }
            // After one batch of data push complete, advance nextCursor
            nextCursor += 1000L;
            // Set file id cursor to SharePreference for storing next query position
            PrefsUtil.putLong(AppContext2.getContext(),
                    "sp_hi_search_config",
                    "full_index_cursor", nextCursor);
            fileIds.clear();
            // Query next batch of data from full push table according to nextCursor
            FilesLogger.d(TAG, "full index batch query next index");
            fileIds = operator.queryFullIndexFileIds(nextCursor,
                    1000L);
            FilesLogger.d(TAG, "full index batch query next index end");
            String detail = "batch total: " + totalCount + " fail: " + failCount + " nextCursor: " + nextCursor;
            this.reportEvent(traceId, detail, "success");
            FilesLogger.i(TAG, "full index deal end detail: " + detail);
        }
        String detail = "end total: " + pushNum + " fail: " + failNum;
        this.reportEvent(traceId, detail, "success");
        DiskSearchSettings.setMaintainStatus(3);

        // Once all pages are done, the table is emptied and the cursor is reset to 0, so the next
        // run starts from the beginning.
        sql = "delete from full_index_push";
        operator.executeSql(sql);

        // Clear cursor variable after clear all the data in full push table
        PrefsUtil.putLong(AppContext2.getContext(),
                "sp_hi_search_config",
                "full_index_cursor", 0L);
        FilesLogger.i(TAG, "full index push end detail: " + detail + " traceId: " + traceId);
    }

    /**
     * Each report carries a single pushDetail entry, sent as event fullIndexPush with the given
     * result and trace id.
     */
    public final void reportEvent(String traceId, String detail, String result) {
        LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();
        eventMap.put(PUSH_DETAIL, detail);
        ReportUtils.report(REPORT_EVENT_INFO, result, traceId, REPORT_EVENT_ID, eventMap);
    }

    /**
     * Static bridge used by ConnectionCallback to report a disconnect under the run's trace id.
     */
    public static void reportStatus(FullIndexTask task, String traceId, String detail, String result) {
        task.reportEvent(traceId, detail, result);
    }

    /**
     * Stores failed records through replaceData and sets the push-waiting flag. Any exception is
     * only logged, so the batch loop goes on with the next batch.
     */
    public final void insertPushRecords(List<IndexesPushRecordBean> failRecords) {
        try {
            if (failRecords != null && failRecords.size() > 0) {
                IndexPushRecordOperator operator = new IndexPushRecordOperator();
                operator.replaceData(failRecords);
                DiskSearchSettings.setPushWaiting(true);
            }
        } catch (Exception e) {
            FilesLogger.e(TAG, "full index push batchInsert exception:" + e.toString());
        }
    }
}
