/*
 * Counts files in seven categories on a pool thread, sends each count to the handler and reports
 * them together. startQuery hands queryAllCounts to ThreadPoolHelper. For indices 0 to 6,
 * queryAllCounts counts files, posts a message whose what is the index and whose obj is the count,
 * and adds all but the last category to an ordered map that goes to AppUtils.reportWithDate.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;

import java.util.LinkedHashMap;

/**
 * 查询全部分类别数量
 */
public class CategoryCountTask {
    public static final String TAG = "lr1";
    public Handler handler;
    public Context context;

    public CategoryCountTask(Handler handler) {
        this.handler = handler;
        this.context = AppManager.getInstance().getContext();
    }

    public void startQuery() {
        ThreadPoolHelper.execute(new TaskObject() {
            @Override
            public void runTask() throws InterruptedException {
                queryAllCounts();
            }

            @Override
            public void onCancelTask() {
                // Empty
            }
        });
    }

    public final void queryAllCounts() {
        // When no report is due (a week since the last), no messages are sent and nothing is reported.
        if (!HiDiskCommonUtil.isReportDue(context)) {
            return;
        }
        try {
            FilesLogger.i(TAG, "query all start");
            // 埋点数据使用
            LinkedHashMap<String, String> sendMap = new LinkedHashMap<>();
            // Counted once before the loop and added only to category 5.
            int apkCount = QueryFileManager.countInstalledPackages(context);
            for (int i = 0; i < 7; i++) {
                Long count = MediaCategoryQuery.countFilesForType(context, i, null);
                // Example: 4 files of type 5 plus 3 installed packages give a count of 7.
                if (i == 5) {
                    count += apkCount;
                }
                FilesLogger.i(TAG, "query index " + i + " counts - " + count);
                if (handler != null) {
                    handler.obtainMessage(i, count).sendToTarget();
                }
                // Index 6 still reaches the handler but is left out of the report.
                if (i != 6) {
                    sendMap.put(HiDiskCommonUtil.getCategoryName(i), String.valueOf(count));
                }
            }
            AppUtils.reportWithDate(context, 126, sendMap);
            FilesLogger.i(TAG, "query all end");
        } catch (Exception ex) {
            FilesLogger.e(TAG, "QueryCategoryCountTask Exception: " + ex.toString());
        }
    }
}
