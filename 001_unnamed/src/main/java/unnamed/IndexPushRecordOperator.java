/*
 * Data access for search index push records in indexes_push_recording (fileId, operation,
 * retryTimes) and for the full_index_push staging table. Records are written in batches by
 * REPLACE, paged by operation, counted, retried by incrementing retryTimes, and removed by file id
 * or by retry threshold. fromCursor maps the three selected columns back to beans in that column
 * order. transferFullIndex rebuilds full_index_push from cloudFileInfo and resets the saved cursor
 * to 0, so queryFullIndexFileIds can page through it from the start.
 */
package unnamed;

import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.hidisk.common.model.been.hisearch.IndexesPushRecordBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 索引推送数据库操作类
 */
public class IndexPushRecordOperator extends BaseDao<IndexesPushRecordBean> {
    /**
     * A null or empty list is logged and nothing is written. SQLite's REPLACE overwrites a row
     * only where it conflicts with a unique key, otherwise it inserts; the argument order comes
     * from toSqlArgs.
     */
    public void replaceData(List<IndexesPushRecordBean> list) throws Exception {
        if (list == null || list.isEmpty()) {
            FilesLogger.w("HiSearchOperator", "replaceData , listInsert is empty");
            return;
        }
        ArrayList argsList = new ArrayList();
        for (IndexesPushRecordBean indexesPushRecordBean : list) {
            argsList.add(toSqlArgs(indexesPushRecordBean));
        }
        executeBatch("REPLACE INTO indexes_push_recording (fileId, operation, retryTimes) VALUES(?,?,?)", argsList);
    }

    public List<IndexesPushRecordBean> queryRetryFailedRecords() {
        // Threshold is fixed at 10 retries here; an empty list is returned instead of null when
        // nothing matches.
        List<IndexesPushRecordBean> records = queryList("select fileId, operation, retryTimes from indexes_push_recording WHERE retryTimes >= ?", new String[]{String.valueOf(10)});
        if (records != null && !records.isEmpty()) {
            return records;
        }
        FilesLogger.i("HiSearchOperator", "queryAllDataIllegal: recordBeans is null, return empty list");
        return Collections.emptyList();
    }

    public List<IndexesPushRecordBean> queryDataByPage(String operation, String limit, String offset) {
        // Any empty argument yields an empty list without querying. Example: limit "50" and offset
        // "100" skips the first 100 matching rows and returns up to 50.
        if (TextUtils.isEmpty(operation) || TextUtils.isEmpty(limit) || TextUtils.isEmpty(offset)) {
            return Collections.emptyList();
        }
        List<IndexesPushRecordBean> records = queryList("select fileId, operation, retryTimes from indexes_push_recording where operation = ? limit ? offset ?", new String[]{operation, limit, offset});
        if (records != null && records.size() > 0) {
            return records;
        }
        FilesLogger.w("HiSearchOperator", "queryDataByPage: recordBeans is null, return empty list");
        return Collections.emptyList();
    }

    public int countByOperation(String operation) {
        return queryCount("select count(*) from indexes_push_recording where operation = ?", new String[]{operation});
    }

    /**
     * Each SQL step goes through executeSql, which logs and swallows its own errors, so every
     * later step, including the state write of 2, runs regardless.
     */
    public void transferFullIndex() {
        FilesLogger.i("HiSearchOperator", "full index transfer begin");
        PrefsUtil.putLong(AppContext2.getContext(), "sp_hi_search_config", "full_index_cursor", 0L);
        executeSql("delete from full_index_push");
        // Copies only rows with isRecycled = 1 and a non-null fileId, inserted newest modifyTime
        // first.
        executeSql("insert into full_index_push (fileId, modifyTime) select fileId, modifyTime from cloudFileInfo where isRecycled = 1 and fileId is not null order by modifyTime DESC");
        PrefsUtil.putInt(AppContext2.getContext(), "sp_hi_search_config", "full_index_insert_state", 2);
        FilesLogger.d("HiSearchOperator", "full index transfer success");
    }

    /**
     * Each file id is bound as a one-element argument array, giving one update per id in a single
     * batch; ids with no row change nothing.
     */
    public void incrementRetryTimes(List<String> list) throws Exception {
        if (list == null || list.isEmpty()) {
            return;
        }
        ArrayList argsList = new ArrayList();
        for (String fileId : list) {
            argsList.add(new String[]{fileId});
        }
        executeBatch("update indexes_push_recording set retryTimes = (retryTimes + 1) where fileId = ?;", argsList);
    }

    public void deleteByFileIds(List<String> list) throws Exception {
        if (list == null || list.isEmpty()) {
            return;
        }
        ArrayList argsList = new ArrayList();
        for (String fileId : list) {
            argsList.add(new String[]{fileId});
        }
        executeBatch("delete from indexes_push_recording where fileId = ?", argsList);
    }

    /**
     * A null or empty threshold deletes nothing.
     */
    public void deleteRetryFailed(String retryTimes) throws Exception {
        if (TextUtils.isEmpty(retryTimes)) {
            return;
        }
        ArrayList argsList = new ArrayList();
        argsList.add(new String[]{retryTimes});
        executeBatch("delete from indexes_push_recording where retryTimes >= ?", argsList);
    }

    /**
     * Failures are logged and not rethrown, so callers never see them.
     */
    public void executeSql(String sql) {
        FilesLogger.d("HiSearchOperator", "executeSql");
        try {
            execute(sql, (String[]) null);
        } catch (Exception e) {
            FilesLogger.e("HiSearchOperator", "executeSql: Exception = " + e.toString());
        }
    }

    /**
     * Since executeSql catches its own errors, the second delete runs even if the first one fails.
     */
    public void clearAll() {
        FilesLogger.d("HiSearchOperator", "clear begin");
        try {
            executeSql("delete from indexes_push_recording");
            executeSql("delete from full_index_push");
        } catch (Exception e) {
            FilesLogger.e("HiSearchOperator", "clear fail:" + e.toString());
        }
    }

    /**
     * Uses SQLite's LIMIT offset,count form: offset 200 and count 100 return the 201st to the
     * 300th fileId.
     */
    public ArrayList<String> queryFullIndexFileIds(long offset, long count) {
        return queryStringList("SELECT fileId FROM full_index_push limit ?,?", new String[]{String.valueOf(offset), String.valueOf(count)});
    }

    /**
     * The order matches the REPLACE column list: fileId, operation, retryTimes.
     */
    public final String[] toSqlArgs(IndexesPushRecordBean indexesPushRecordBean) {
        return new String[]{indexesPushRecordBean.getFileId(), indexesPushRecordBean.getOperation(), String.valueOf(indexesPushRecordBean.getRetryTimes())};
    }

    /**
     * Column indexes assume the SELECT lists fileId, operation and retryTimes in that order, as
     * every record query in this class does.
     */
    @Override
    public IndexesPushRecordBean fromCursor(Cursor cursor) {
        IndexesPushRecordBean indexesPushRecordBean = new IndexesPushRecordBean();
        indexesPushRecordBean.setFileId(cursor.getString(0));
        indexesPushRecordBean.setOperation(cursor.getString(1));
        indexesPushRecordBean.setRetryTimes(cursor.getInt(2));
        return indexesPushRecordBean;
    }
}
