/*
 * Runs SQL through BaseDao over two tables: indexes_push_recording holds records of a fileId, an
 * operation and a retry counter, and full_index_push holds fileIds copied from cloudFileInfo for
 * paged reading. transferFullIndex rebuilds full_index_push and resets its cursor preference, and
 * queryFileIdsByPage then reads it in slices. Records are written by replaceData, counted and
 * paged by operation, bumped through incrementRetryTimes, and dropped by fileId or once retryTimes
 * reaches a threshold. toArgs, fromCursor and the record selects share the column order fileId,
 * operation, retryTimes.
 */
package unnamed;

import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.hidisk.common.model.been.hisearch.IndexesPushRecordBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IndexesPushRecordDao extends BaseDao<IndexesPushRecordBean> {
    /**
     * convert IndexesPushRecordBean to sql args
     */
    public final String[] toArgs(IndexesPushRecordBean indexesPushRecordBean) {
        // The order must match the REPLACE statement in replaceData: fileId, operation, then
        // retryTimes as decimal text.
        return new String[] {indexesPushRecordBean.getFileId(), indexesPushRecordBean.getOperation(), String.valueOf(
            indexesPushRecordBean.getRetryTimes())};
    }

    /**
     * parse cursor
     *
     * @param cursor cursor
     * @return IndexesPushRecordBean
     */
    @Override
    public IndexesPushRecordBean fromCursor(Cursor cursor) {
        // Reads by position, so the query must select fileId, operation and retryTimes in that
        // order, as queryByPage and queryAllIllegal do.
        IndexesPushRecordBean indexesPushRecordBean = new IndexesPushRecordBean();
        int cursorCount = 0;
        indexesPushRecordBean.setFileId(cursor.getString(cursorCount++));
        indexesPushRecordBean.setOperation(cursor.getString(cursorCount++));
        indexesPushRecordBean.setRetryTimes(cursor.getInt(cursorCount));
        return indexesPushRecordBean;
    }

    /**
     * query fileIds by page
     *
     * @param beginIndex beginIndex
     * @param limit      limit
     * @return list of fileId
     */
    public ArrayList<String> queryFileIdsByPage(long beginIndex, long limit) {
        // SQLite reads LIMIT a,b as offset a and count b. For example, beginIndex 200 and limit
        // 100 return at most 100 fileIds, starting at the 201st row.
        String querySql = "SELECT fileId FROM full_index_push limit ?,?";
        String[] args = new String[] {String.valueOf(beginIndex), String.valueOf(limit)};
        return queryStringList(querySql, args);
    }

    /**
     * delete from indexes_push_recording by retry times
     */
    public void deleteByRetryTimes(String retryTimes) throws Exception {
        // An empty or null threshold deletes nothing.
        if (TextUtils.isEmpty(retryTimes)) {
            return;
        }
        // Removes every row whose retryTimes is at or above the given threshold. The batch holds a
        // single argument set.
        String deleteSql = "delete from indexes_push_recording where retryTimes >= ?";
        List<String[]> args = new ArrayList<>();
        String[] arg = new String[] {retryTimes};
        args.add(arg);
        executeBatch(deleteSql, args);
    }

    /**
     * delete from indexes_push_recording by fileId
     */
    public void deleteByFileIds(List<String> fileIds) throws Exception {
        if (fileIds == null || fileIds.isEmpty()) {
            return;
        }
        String deleteSql = "delete from indexes_push_recording where fileId = ?";
        List<String[]> args = new ArrayList<>();
        // Each fileId becomes one delete in a single batch. A duplicate fileId is harmless,
        // because the second delete finds no row.
        for (String fileId : fileIds) {
            String[] arg = new String[] {fileId};
            args.add(arg);
        }
        executeBatch(deleteSql, args);
    }

    /**
     * increment retry times
     */
    public void incrementRetryTimes(List<String> fileIds) throws Exception {
        if (fileIds == null || fileIds.isEmpty()) {
            return;
        }
        String deleteSql = "update indexes_push_recording set retryTimes = (retryTimes + 1) where fileId = ?;";
        List<String[]> args = new ArrayList<>();
        // Each list entry becomes one update, so a fileId listed twice is incremented twice: 3
        // becomes 5. A fileId with no row updates nothing.
        for (String fileId : fileIds) {
            String[] arg = new String[] {fileId};
            args.add(arg);
        }
        executeBatch(deleteSql, args);
    }

    /**
     * clear data from full index push and indexes push recording
     */
    public void clearAll() {
        FilesLogger.logDebug("HiSearchOperator", "clear begin");
        try {
            // Both tables are cleared through executeSql, which logs and absorbs its own errors,
            // so the second delete still runs if the first one fails.
            executeSql("delete from indexes_push_recording");
            executeSql("delete from full_index_push");
        } catch (Exception e) {
            FilesLogger.logError("HiSearchOperator", "clear fail:" + e.toString());
        }
    }

    /**
     * execute sql that has not args
     *
     * @param sql sql
     */
    public void executeSql(String sql) {
        FilesLogger.logDebug("HiSearchOperator", "executeSql");
        try {
            // Errors are logged and not rethrown, so callers cannot tell from this method whether
            // the statement ran.
            execute(sql, null);
        } catch (Exception e) {
            FilesLogger.logError("HiSearchOperator", "executeSql: Exception = " + e.toString());
        }
    }

    /**
     * count recording by operation
     *
     * @param operation operation
     * @return int
     */
    public int countByOperation(String operation) {
        String querySql = "select count(*) from indexes_push_recording where operation = ?";
        String[] args = new String[] {operation};
        return queryCount(querySql, args);
    }

    /**
     * transfer cloud file from cloudFileInfo into table named full_index_push
     */
    public void transferFullIndex() {
        FilesLogger.logInfo("HiSearchOperator", "full index transfer begin");
        // Resets full_index_cursor to 0 in the sp_hi_search_config store before the table is
        // rebuilt.
        PrefsUtil.putLong(AppContext2.getContext(),
            "sp_hi_search_config", "full_index_cursor", (long) 0);
        // delete from full_index_push before insert
        executeSql("delete from full_index_push");
        // insert fileId into full_index_push from cloudFileInfo
        executeSql("insert into full_index_push (fileId, modifyTime) "
            + "select fileId, modifyTime from cloudFileInfo "
            + "where isRecycled = 1 and fileId is not null order by modifyTime DESC");
        // Written after both statements have been issued, in the same preference store as the
        // cursor.
        PrefsUtil.putInt(AppContext2.getContext(),
            "sp_hi_search_config", "full_index_insert_state", 2);
        FilesLogger.logDebug("HiSearchOperator", "full index transfer success");
    }

    /**
     * query data from indexes_push_recording by page
     *
     * @param operation operation
     * @param limit     limit
     * @param offset    offset
     * @return list of IndexesPushRecordBean
     */
    public List<IndexesPushRecordBean> queryByPage(String operation, String limit, String offset) {
        // Any empty argument returns an empty list without querying. limit and offset are bound as
        // text; for example, limit "50" with offset "100" returns rows 101 to 150 for that
        // operation.
        if (TextUtils.isEmpty(operation) || TextUtils.isEmpty(limit) || TextUtils.isEmpty(offset)) {
            return Collections.emptyList();
        }
        String querySql = "select fileId, operation, retryTimes from indexes_push_recording where operation = ? "
            + "limit ? offset ?";
        String[] args = new String[] {operation, limit, offset};
        List<IndexesPushRecordBean> recordBeans = queryList(querySql, args);
        // Collections.emptyList is immutable, so callers must not add to the result returned on
        // this path.
        if (recordBeans == null || recordBeans.size() <= 0) {
            FilesLogger.logWarn("HiSearchOperator", "queryDataByPage: recordBeans is null, return empty list");
            return Collections.emptyList();
        }
        return recordBeans;
    }

    /**
     * query data from indexes_push_recording with retry times
     *
     * @return List recordBeans
     */
    public List<IndexesPushRecordBean> queryAllIllegal() {
        // query all records whose retry times reached the limit
        String querySql = "select fileId, operation, retryTimes from indexes_push_recording WHERE retryTimes >= ?";
        // The threshold is 10: a record retried 10 times is returned, and one retried 9 times is
        // not.
        String[] args = new String[] {String.valueOf(10)};
        List<IndexesPushRecordBean> recordBeans = queryList(querySql, args);
        if (recordBeans == null || recordBeans.isEmpty()) {
            FilesLogger.logInfo("HiSearchOperator", "queryAllDataIllegal: recordBeans is null, return empty list");
            return Collections.emptyList();
        }
        return recordBeans;
    }

    /**
     * replace data into indexes_push_recording
     *
     * @param listInsert listInsert
     */
    public void replaceData(List<IndexesPushRecordBean> listInsert) throws Exception {
        if (listInsert == null || listInsert.isEmpty()) {
            FilesLogger.logWarn("HiSearchOperator", "replaceData , listInsert is empty");
            return;
        }
        // REPLACE removes any existing row that conflicts on a unique constraint before inserting,
        // so a re-sent record overwrites the old one, including its retry count.
        String insertSql = "REPLACE INTO indexes_push_recording (fileId, operation, retryTimes) VALUES(?,?,?)";
        List<String[]> args = new ArrayList<>();
        for (IndexesPushRecordBean indexesPush : listInsert) {
            String[] arg = toArgs(indexesPush);
            args.add(arg);
        }
        executeBatch(insertSql, args);
    }
}
