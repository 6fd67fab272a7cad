/*
 * Re-pushes search index changes recorded in a local retry table. call checks that the search
 * service is available and enabled, then either initializes the index helper and runs retryPush
 * from its finish callback or, if already initialized, checks permission and runs retryPush
 * directly. retryPush first reports the records queryAllIllegal returns and purges rows by retry
 * count. It then reads pending "update" and "delete" records in pages of 100 and pushes index
 * updates or deletions for them. Finally it deletes the records that went through and increments
 * the retry count of those that failed, using caller-owned lists that the static page methods fill
 * and retryPush merges.
 */
package unnamed;

import android.content.Context;

import com.huawei.hidisk.cloud.search.HiSearchManager;
import com.huawei.hidisk.common.model.been.hisearch.IndexesPushRecordBean;
import com.huawei.hidisk.common.model.been.hisearch.IndexesPushResultBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class HiSearchRetryTask extends Task {
    /**
     * Page size for queryByPage and the divisor in pageCount.
     */
    private static final int PAGE_COUNT = 100;

    private static final String TAG = "HiSearchRetryTask";

    /**
     * Used only as the string argument of deleteByRetryTimes.
     */
    public int pushType;

    /**
     * retryPush stores this value plus one in HiSearchManager.retryTimes once there are record ids
     * to apply.
     */
    public int retryLimit;

    public Context context;

    public HiSearchRetryTask(Context context, int retryLimit, int type) {
        this.context = context;
        this.retryLimit = retryLimit;
        this.pushType = type;
    }

    @Override
    public void call() throws CloudException {
        FilesLogger.logInfo(TAG, "begin HiSearchRetryTask call");
        // Either check failing ends the task before the index helper is touched, so no records are
        // read or changed.
        if (!HiSearchUtils.isHiAvailable(context) || !HiSearchUtils.isHiSearchEnabled(context)) {
            FilesLogger.logInfo(TAG, "HiSearchRetryTask: is not support");
            return;
        }
        try {
            // Permission is checked only on the already-initialized branch; the callback path goes
            // straight to retryPush.
            if (!HiSearchHelper.getInstance().isInitialized()) {
                // 初始化索引引擎，初始化成功后继续执行重推任务
                HiSearchHelper.getInstance().initialize(context, new TaskCallback2() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                        // runRetry is static, so the enclosing task is passed explicitly from the
                        // anonymous callback.
                        runRetry(HiSearchRetryTask.this);
                    }
                });
            } else {
                // With permission denied, the manager is notified and the retry table is left
                // untouched.
                if (HiSearchHelper.getInstance().isPermissionDenied()) {
                    FilesLogger.logInfo(TAG, "HiSearchRetryTask: no permission");
                    HiSearchManager.getInstance().onPermissionDenied();
                    return;
                }
                retryPush();
            }
        } catch (Exception e) {
            // Both handlers only log, so nothing thrown in this block reaches the caller despite
            // the throws clause.
            FilesLogger.logError(TAG, "searchSDK HiSearchRetryTask exception: " + e.getMessage());

        } catch (Throwable e) {
            FilesLogger.logError(TAG, "searchSDK HiSearchRetryTask throwable: " + e.getMessage());
        }
        FilesLogger.logInfo(TAG, "HiSearchRetryTask end");
    }

    /**
     * Returns the entries of fullFileIdList that are absent from errFileIdList, in their original
     * order. The map acts as a set, and its merge function keeps repeated error ids from making
     * toMap throw IllegalStateException. Example: full [a, b, c] and errors [b, b] give [a, c].
     * Duplicates in fullFileIdList are kept.
     */
    public final List<String> diffRecords(List<String> fullFileIdList, List<String> errFileIdList) {
        Map<String, String> errRecord =
            errFileIdList.parallelStream().collect(Collectors.toMap(Function.identity(), Function.identity(),
                (now, after) -> after));
        return fullFileIdList.parallelStream().filter(str -> !errRecord.containsKey(str)).collect(Collectors.toList());
    }

    public final Integer pageCount(Integer updateCount) {
        // Ceiling division: 250 gives (250 + 99) / 100 = 3 pages, 100 gives 1, and 0 gives 0.
        return (updateCount + PAGE_COUNT - 1) / PAGE_COUNT;
    }

    /**
     * Whenever updateFileIds is non-empty, returns that same list with deleteFileIds appended, not
     * a copy. Otherwise it returns deleteFileIds as is, which may be null. Example: [a] and [b]
     * give the first list, now [a, b].
     */
    public final <T> List<T> mergeLists(List<T> updateFileIds, List<T> deleteFileIds) {
        List<T> fullFileIdList = new ArrayList<>();
        if (updateFileIds != null && updateFileIds.size() > 0) {
            fullFileIdList = updateFileIds;
            if (deleteFileIds != null && deleteFileIds.size() > 0) {
                fullFileIdList.addAll(deleteFileIds);
            }
        } else {
            fullFileIdList = deleteFileIds;
        }
        return fullFileIdList;
    }

    /**
     * Sends one analytics event whose values map holds the failure detail under "pushFailDetail"
     * and the record file ids under "fileId". retryPushOverLimit is passed both as that detail and
     * as an argument of report.
     */
    public final void reportFailure(String eventCode, List<IndexesPushRecordBean> overLimitRecords,
        String retryPushOverLimit, String fail) {
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        values.put("pushFailDetail", retryPushOverLimit);
        List<String> fileIdList = new ArrayList<>();
        for (IndexesPushRecordBean record : overLimitRecords) {
            // Null entries are skipped so they add nothing to the id list.
            if (record == null) {
                continue;
            }
            fileIdList.add(record.getFileId());
        }
        // The ids are joined by List.toString, e.g. "[f1, f2]".
        values.put("fileId", fileIdList.toString());
        AnalyticsReporter.report(0, fail, eventCode, retryPushOverLimit, values);
    }

    public final void reportOverLimit(IndexesPushRecordDao daoHelper) {
        List<IndexesPushRecordBean> overLimitRecords = daoHelper.queryAllIllegal();
        // A null or empty result sends no event.
        if (overLimitRecords == null || overLimitRecords.isEmpty()) {
            return;
        }
        FilesLogger.logInfo(TAG, "searchSDK hiSearch record size: " + overLimitRecords.size());
        String eventCode = EventCodeMapper.getEventId("09004");
        reportFailure(eventCode, overLimitRecords, "retryPushOverLimit", "fail");
    }

    public final void retryPush() {
        try {
            // reportOverLimit runs before deleteByRetryTimes so the records it reports are still
            // in the table when queried.
            IndexesPushRecordDao daoHelper = new IndexesPushRecordDao();
            // 上报超过重推限制的记录
            reportOverLimit(daoHelper);
            // 删除超过重推次数的记录
            daoHelper.deleteByRetryTimes(pushType + "");
            int updateCount = daoHelper.countByOperation("update");
            int deleteCount = daoHelper.countByOperation("delete");
            // Nothing pending: the retry flag is cleared and no push is attempted.
            if (updateCount + deleteCount <= 0) {
                FilesLogger.logInfo(TAG, "HiSearchRetry: retry db is empty");
                FullIndexStats.setRetryPending(false);
                return;
            }
            Integer updatePageCount = pageCount(updateCount);
            Integer deletePageCount = pageCount(deleteCount);
            // 重新推送update
            List<String> updateFileIds = new ArrayList<>();
            // The page methods append into these lists. No row is deleted until both loops finish,
            // so the offsets 0, 100, 200 step through a table this method has not yet changed.
            List<String> updateErrFileIds = new ArrayList<>();
            retryUpdatePush(daoHelper, updatePageCount, updateFileIds, updateErrFileIds);
            // 重新推送delete
            List<String> deleteFileIds = new ArrayList<>();
            List<String> deleteCloudIds = new ArrayList<>();
            List<String> deleteErrFileIds = new ArrayList<>();
            retryDeletePush(daoHelper, deletePageCount, deleteFileIds, deleteCloudIds, deleteErrFileIds);
            // mergeLists appends the delete ids onto updateFileIds itself, so after this call that
            // list holds both.
            List<String> fullFileIdList = mergeLists(updateFileIds, deleteFileIds);
            // Empty when no page ran, for example because the helper was no longer initialized, or
            // when every page came back without ids; the retry flag then stays as it was.
            if (fullFileIdList == null || fullFileIdList.isEmpty()) {
                return;
            }
            List<String> cloudIdList = new ArrayList<>();
            HiSearchManager.retryTimes = retryLimit + 1;
            List<String> errFileIds = mergeLists(updateErrFileIds, deleteErrFileIds);
            // 推送失败
            if (errFileIds != null && errFileIds.size() > 0) {
                FilesLogger.logInfo(TAG, "HiSearchRetry: retry push,but has error");
                // 推送成功的数据删除
                List<String> errDelFileIds = diffRecords(fullFileIdList, errFileIds);
                daoHelper.deleteByFileIds(errDelFileIds);
                // 其余失败的更新次数
                daoHelper.incrementRetryTimes(errFileIds);
            } else { // 推送成功，移除列表数据
                FilesLogger.logInfo(TAG, "HiSearchRetry: retry push is finish");
                // Every record id read in this run is deleted, including ids for which no file
                // data was found, because the page methods add ids before looking files up.
                daoHelper.deleteByFileIds(fullFileIdList);
                FullIndexStats.setRetryPending(false);
            }
        } catch (Exception e) {
            FilesLogger.logError(TAG, "HiSearchRetry: Exception = " + e.toString());
        }
    }

    /**
     * For each page of "update" records, collects distinct file ids into fileIdList and looks up
     * their file data. It then calls updateIndexes for the files not marked deleted and collects
     * failed ids from the push result into updateErrFileIds. Paging stops early once the helper is
     * no longer initialized.
     */
    public static void retryUpdatePush(IndexesPushRecordDao daoHelper, int updatePageCount, List<String> fileIdList,
        List<String> updateErrFileIds) {
        if (updatePageCount > 0) {
            for (int i = 0; i < updatePageCount && HiSearchHelper.getInstance().isInitialized(); i++) {
                List<IndexesPushRecordBean> recordBeans = new ArrayList<>();
                // The third argument is i * PAGE_COUNT, e.g. "0", "100", "200" for three pages.
                recordBeans = daoHelper.queryByPage("update", PAGE_COUNT + "", i * PAGE_COUNT + "");
                List<String> updatePageFileIds =
                    recordBeans.stream().map(IndexesPushRecordBean::getFileId).distinct().collect(Collectors.toList());
                if (updatePageFileIds.isEmpty()) {
                    continue;
                }
                // Ids are added before the lookup, so they count as handled even if no file data
                // comes back or every file is marked deleted.
                fileIdList.addAll(updatePageFileIds);
                ArrayList<CloudFileInfo> fileInfos =
                    DatabaseUtil.getInstance().queryFileDataByFileIds(updatePageFileIds);
                if (fileInfos == null || fileInfos.isEmpty()) {
                    continue;
                }
                List<CloudFileInfo> updateFileInfo =
                    fileInfos.stream().filter((fileInfo) -> !fileInfo.isDeleted()).collect(Collectors.toList());
                List<String> updateFileIds =
                    updateFileInfo.stream().map(CloudFileInfo::getFileId).distinct().collect(Collectors.toList());

                if (!updateFileInfo.isEmpty()) {
                    IndexesPushResultBean pushResultBean = HiSearchHelper.getInstance().updateIndexes(updateFileInfo);
                    // A null result adds nothing to updateErrFileIds, so this page's ids are
                    // treated as pushed.
                    if (pushResultBean == null) {
                        continue;
                    }
                    List<String> updateErrIds = pushResultBean.getRecordBeans();
                    // Error ids are kept only when the result reports failure and lists at least
                    // one id.
                    if (!pushResultBean.isResult() && !updateErrIds.isEmpty()) {
                        updateErrFileIds.addAll(updateErrIds);
                    }
                }
            }
        }
    }

    /**
     * Same paging as retryUpdatePush, but for "delete" records: collects distinct ids into
     * fileIdList, keeps only files marked deleted, and sends their ids to deleteIndexes. Failed
     * ids are collected into deleteErrFileIds.
     */
    public static void retryDeletePush(IndexesPushRecordDao daoHelper, int deletePageCount, List<String> fileIdList,
        List<String> deleteCloudIds, List<String> deleteErrFileIds) {
        if (deletePageCount > 0) {
            for (int i = 0; i < deletePageCount && HiSearchHelper.getInstance().isInitialized(); i++) {
                List<IndexesPushRecordBean> recordBeans = new ArrayList<>();
                recordBeans = daoHelper.queryByPage("delete", PAGE_COUNT + "", i * PAGE_COUNT + "");
                List<String> delPageFileIds =
                    recordBeans.stream().map(IndexesPushRecordBean::getFileId).distinct().collect(Collectors.toList());
                if (delPageFileIds.isEmpty()) {
                    continue;
                }
                fileIdList.addAll(delPageFileIds);
                ArrayList<CloudFileInfo> fileInfos =
                    DatabaseUtil.getInstance().queryFileDataByFileIds(delPageFileIds);
                if (fileInfos == null || fileInfos.isEmpty()) {
                    continue;
                }
                List<CloudFileInfo> delFileInfo =
                    fileInfos.stream().filter(CloudFileInfo::isDeleted).collect(Collectors.toList());
                List<String> delFileIds = delFileInfo.stream().map(CloudFileInfo::getFileId).distinct().collect(Collectors.toList());
                // deleteCloudIds is caller-owned and grows across pages, and deleteIndexes
                // receives the whole list gathered so far.
                deleteCloudIds.addAll(delFileIds);
                if (!deleteCloudIds.isEmpty()) {
                    IndexesPushResultBean pushResultBean = HiSearchHelper.getInstance().deleteIndexes(deleteCloudIds);
                    if (pushResultBean == null) {
                        continue;
                    }
                    List<String> delErrFileIds = pushResultBean.getRecordBeans();
                    if (!pushResultBean.isResult() && !delErrFileIds.isEmpty()) {
                        deleteErrFileIds.addAll(delErrFileIds);
                    }
                }
            }
        }
    }

    /**
     * Static entry used by the initialization callback; it runs retryPush on the given task.
     */
    public static void runRetry(HiSearchRetryTask task) {
        task.retryPush();
    }
}
