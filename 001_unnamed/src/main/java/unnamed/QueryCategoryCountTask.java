/*
 * Counts files in seven media categories, posts each count to an optional handler and reports six
 * of the counts as one event. queryAllAsync submits a task that reaches queryAllCounts through
 * runQueryAll. The whole query is skipped unless a report is due, and any exception ends it with
 * only a log line.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;

import java.util.LinkedHashMap;

public class QueryCategoryCountTask {
    public static final String TAG;
    public Handler handler;
    public Context context;

    static {
        TAG = "o32";
    }

    public QueryCategoryCountTask(Handler handler) {
        this.handler = handler;
        this.context = AppManager.getInstance().getContext();
    }

    public final void queryAllCounts() {
        if (HiDiskCommonUtil.isReportDue(this.context)) {
            try {
                FilesLogger.logInfo(TAG, "query all start");
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                int countInstalledApps = FileQueryManager.countInstalledApps(this.context);
                // Index i is both the category passed to getFileCount and the message's what code,
                // so the handler sees codes 0 through 6 with the Long count as obj.
                for (int i = 0; i < 7; i++) {
                    Long fileCount = MediaCategoryHelper.getFileCount(this.context, i, null);
                    // Category 5 also counts installed apps; for example, 40 files and 12 apps
                    // give 52, and that total is both posted and reported.
                    if (i == 5) {
                        fileCount = Long.valueOf(fileCount.longValue() + countInstalledApps);
                    }
                    FilesLogger.logInfo(TAG, "query index " + i + " counts - " + fileCount);
                    Handler handler = this.handler;
                    if (handler != null) {
                        handler.obtainMessage(i, fileCount).sendToTarget();
                    }
                    // Category 6 is posted but kept out of the map, so the event carries entries
                    // for categories 0 to 5 in insertion order.
                    if (i != 6) {
                        map.put(HiDiskCommonUtil.getCategoryKey(i), String.valueOf(fileCount));
                    }
                }
                HiDiskCommonUtil.reportEvent(this.context, 126, map);
                FilesLogger.logInfo(TAG, "query all end");
            } catch (Exception e) {
                FilesLogger.logError(TAG, "QueryCategoryCountTask Exception: " + e.toString());
            }
        }
    }

    public static void runQueryAll(QueryCategoryCountTask queryCategoryCountTask) {
        queryCategoryCountTask.queryAllCounts();
    }

    public void queryAllAsync() {
        TaskDispatcher.submit(new TaskObject() {
            @Override // com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject
            public void onCancelTask() {
            }

            @Override // com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject
            public void runTask() throws InterruptedException {
                QueryCategoryCountTask.runQueryAll(QueryCategoryCountTask.this);
            }
        });
    }
}
