/*
 * Background task that pushes a full file index to the search service. call connects first if
 * needed: it prepares a Looper on the current thread, connects with a SearchConnectListener and
 * loops, and the listener later posts ConnectRunnable to call startFullPush. When already
 * connected, call checks the index form version, then pushes. runFullIndexPush copies file ids
 * into a push table, then reads it 1000 at a time from a cursor stored in shared preferences. It
 * sends each page in batches of 100 and records the items that failed. After the last page it
 * empties the table and resets the cursor to 0.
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

public class HiSearchFullTask extends BackgroundTask {
    public Context context;

    public HiSearchFullTask() {
        this.context = AppContextHolder.getContext();
    }

    public final void startFullPush(String traceId) {
        try {
            if (!HiSearchUtils.isHiSearchBlocked()) {
                runFullIndexPush(traceId);
            }
        } catch (Exception e) {
            FilesLogger.logInfo("HiSearchFullTask", "full index error: " + e.getMessage());
        }
    }

    public final void runFullIndexPush(String traceId) {
        FilesLogger.logInfo("HiSearchFullTask", "full index push begin");
        FullIndexStats.setPushState(2);
        // Any insert state other than 2, including the -1 default when none is stored, copies the
        // index first. If that copy fails, the push stops before anything is sent.
        int insertState = SpUtil.getInt(AppContextHolder.getContext(), "sp_hi_search_config", "full_index_insert_state", -1);
        IndexesPushRecordDao indexesPushRecordDao = new IndexesPushRecordDao();
        if (insertState != 2) {
            try {
                indexesPushRecordDao.transferFullIndex();
            } catch (Exception e) {
                FilesLogger.logError("HiSearchFullTask", "full index insert exception: " + e.getMessage());
                return;
            }
        }
        // Because the cursor is saved after each page, a run that stops part way resumes at the
        // first page not yet fully handled.
        long cursor = SpUtil.getLong(AppContextHolder.getContext(), "sp_hi_search_config", "full_index_cursor", 0L);
        ArrayList<String> queryFileIdsByPage = indexesPushRecordDao.queryFileIdsByPage(cursor, 1000L);
        // An empty first page marks the push as finished and reports success without touching the
        // table or the cursor.
        if (queryFileIdsByPage.size() == 0) {
            FilesLogger.logInfo("HiSearchFullTask", "full index size 0");
            FullIndexStats.setPushState(3);
            reportPushDetail(traceId, "full index size 0", "success");
            return;
        }
        IndexBuilder indexBuilder = new IndexBuilder();
        int totalCount = 0;
        int totalFail = 0;
        while (queryFileIdsByPage.size() > 0) {
            FilesLogger.logInfo("HiSearchFullTask", "full index deal begin: " + queryFileIdsByPage.size() + " nextCursor: " + cursor + " traceId: " + traceId);
            if (queryFileIdsByPage.isEmpty()) {
                break;
            }
            ArrayList<String> arrayList = new ArrayList<>();
            Iterator<String> it = queryFileIdsByPage.iterator();
            int batchTotal = 0;
            int batchFail = 0;
            while (it.hasNext()) {
                String next = it.next();
                arrayList.add(next);
                // push in batches of 100, plus the remainder at the end of the page
                if (arrayList.size() == 100 || (arrayList.size() > 0 && !it.hasNext())) {
                    FilesLogger.logDebug("HiSearchFullTask", "full index batch push begin");
                    ArrayList<CloudFileInfo> fileInfos = indexBuilder.buildFileInfos(arrayList);
                    List<IndexesPushRecordBean> updateSearchData = HiSearchHelper.getInstance().updateSearchData(fileInfos);
                    // If the proxy is null, the method returns at once, without saving the cursor
                    // or setting state 3. The next run then restarts from the same page.
                    if (HiSearchHelper.getInstance().isProxyNull()) {
                        FilesLogger.logError("HiSearchFullTask", "full index searchServiceProxy is null");
                        return;
                    }
                    batchTotal += fileInfos.size();
                    totalCount += fileInfos.size();
                    // The list returned by updateSearchData holds the failed records, which are
                    // counted and stored. Totals count the built file infos, which need not match
                    // the number of ids in the batch.
                    if (updateSearchData != null && updateSearchData.size() > 0) {
                        batchFail += updateSearchData.size();
                        totalFail += updateSearchData.size();
                        FilesLogger.logDebug("HiSearchFullTask", "full index batch push fail");
                        insertRecords(updateSearchData);
                    }
                    arrayList.clear();
                    fileInfos.clear();
                    FilesLogger.logDebug("HiSearchFullTask", "full index batch push end");
                }
            }
            // The cursor moves by the full page size even when the page was short. It is saved
            // before the next page is queried.
            cursor += 1000L;
            SpUtil.putLong(AppContextHolder.getContext(), "sp_hi_search_config", "full_index_cursor", cursor);
            queryFileIdsByPage.clear();
            FilesLogger.logDebug("HiSearchFullTask", "full index batch query next index");
            queryFileIdsByPage = indexesPushRecordDao.queryFileIdsByPage(cursor, 1000L);
            FilesLogger.logDebug("HiSearchFullTask", "full index batch query next index end");
            String batchDetail = "batch total: " + batchTotal + " fail: " + batchFail + " nextCursor: " + cursor;
            reportPushDetail(traceId, batchDetail, "success");
            FilesLogger.logInfo("HiSearchFullTask", "full index deal end detail: " + batchDetail);
        }
        String endDetail = "end total: " + totalCount + " fail: " + totalFail;
        reportPushDetail(traceId, endDetail, "success");
        FullIndexStats.setPushState(3);
        // The table is cleared and the cursor reset only after every page has been handled.
        indexesPushRecordDao.executeSql("delete from full_index_push");
        SpUtil.putLong(AppContextHolder.getContext(), "sp_hi_search_config", "full_index_cursor", 0L);
        FilesLogger.logInfo("HiSearchFullTask", "full index push end detail: " + endDetail + " traceId: " + traceId);
    }

    public final void reportPushDetail(String traceId, String detail, String result) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("pushDetail", detail);
        ReportSender.report(0, result, traceId, "fullIndexPush", linkedHashMap);
    }

    @Override
    public void call() {
        String traceId;
        try {
            FilesLogger.logInfo("HiSearchFullTask", "full index start");
            traceId = EventCodeMapper.createTraceId("09004");
            // Looper.loop blocks this thread to serve the handler that SearchConnectListener posts
            // to. The push then happens from ConnectRunnable, not from the code below.
            if (!HiSearchHelper.getInstance().isSearchServiceConnected()) {
                Looper.prepare();
                Handler handler = new Handler();
                HiSearchHelper.getInstance().connectSearchService(this.context, new SearchConnectListener(this, handler, traceId));
                Looper.loop();
                return;
            }
            int checkIndexFormVersion = HiSearchHelper.getInstance().checkIndexFormVersion();
            // When the version check returns 3, the local records are cleared and all indexes
            // reset without pushing. When it returns 1, the form is created first; if that fails,
            // the method returns without pushing.
            if (checkIndexFormVersion == 3) {
                FilesLogger.logInfo("HiSearchFullTask", "full index searchSDK no permission");
                clearIndex();
                HiSearchHelper.getInstance().resetAllIndex();
                return;
            }
            if (checkIndexFormVersion == 1) {
                if (!HiSearchHelper.getInstance().createIndexForm()) {
                    return;
                }
                clearIndex();
                HiSearchHelper.getInstance().resetIndexMaintainState();
            }
            FilesLogger.logInfo("HiSearchFullTask", "full index startFullPush");
            startFullPush(traceId);
        } catch (Exception e) {
            FilesLogger.logError("HiSearchFullTask", "searchSDK HiSearchFullTask exception: " + e.getMessage());
        } catch (Throwable th) {
            FilesLogger.logError("HiSearchFullTask", "searchSDK HiSearchFullTask throwable: " + th.getMessage());
        }
    }

    public final void clearIndex() {
        new IndexesPushRecordDao().clearAll();
    }

    /**
     * Stores the failed records and sets the failed-push flag. Exceptions are only logged, so the
     * batch loop continues.
     */
    public final void insertRecords(List<IndexesPushRecordBean> list) {
        try {
            if (list != null) {
                if (list.size() > 0) {
                    new IndexesPushRecordDao().replaceData(list);
                    FullIndexStats.setHasFailedPush(true);
                }
            }
        } catch (Exception e) {
            FilesLogger.logError("HiSearchFullTask", "full index push batchInsert exception:" + e.toString());
        }
    }
}
