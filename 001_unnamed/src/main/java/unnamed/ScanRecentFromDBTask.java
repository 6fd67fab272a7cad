/*
 * Loads the recent-file list and sends it to the handler through RecentHandlerRegistry. execute
 * collects recent groups from the database and, unless skipExtraSources is set, operator and
 * brand-market entries, then sorts them and dispatches one message. That message has what 33 when
 * the scan count is zero or the item table is dirty, and 32 otherwise. In the 32 case,
 * updateRecentData may refresh the recent cards, and a second message with arg1 31 follows. A
 * cancel request after loading ends the task without sending any message.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hidisk.common.model.been.RecentFileBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Background task for updating recent record database table
 */
public class ScanRecentFromDBTask extends RemoteTask {

    private static final String TAG = "ScanRecentFromDBTask";

    /**
     * Callback processor
     */
    public Handler handler;

    /**
     * Whether to skip operator and brand markets info
     */
    public boolean skipExtraSources = false;

    // Whether the task is running
    public boolean running = false;

    /**
     * Set when this task starts the card refresh. onTaskCancelled reads it, and the shown code
     * never sets it back to false.
     */
    public boolean dbScanStarted = false;

    /**
     * Constructor
     *
     * @param handler          Callback processor
     * @param isSkipExtraInfos Whether to skip extra info
     */
    public ScanRecentFromDBTask(Handler handler, boolean isSkipExtraInfos) {
        this.handler = handler;
        this.skipExtraSources = isSkipExtraInfos;
    }

    /**
     * Update recent file table
     *
     * @param needNotify true to skip refreshing the recent cards
     */
    public final void updateRecentData(boolean needNotify) {
        FilesLogger.i(TAG, "updateRecentData start");
        RecentItemTableManager itemMgr = RecentItemTableManager.getInstance();
        // Another update already holds the status, so this call returns and leaves the status
        // untouched.
        if (itemMgr.hasStatus()) {
            FilesLogger.i(TAG, "updateRecentData isRunningStatus return");
            return;
        }
        // The status is reset below on every path past this point, because any Throwable from the
        // refresh is caught.
        itemMgr.setStatus(2);
        if (!needNotify) {
            try {
                if (RecentFileUtil.isScanCountTwo()) {
                    dbScanStarted = true;
                    itemMgr.updateRecentCards(handler, null, skipExtraSources, false);
                }
            } catch (Throwable e) {
                FilesLogger.e(TAG, "updateRecentData error: " + e.getMessage());
            }
        }
        itemMgr.resetStatus();
        FilesLogger.i(TAG, "updateRecentData end");
    }

    /**
     * Implement method of RemoteTask
     */
    @Override
    public void execute() {
        FilesLogger.i(TAG, "doTask start");
        running = true;
        // The message is created before loading, so arg1 13 goes out with the first dispatch. Its
        // what may still change to 33.
        Message msg = Message.obtain();
        msg.what = 32;
        msg.arg1 = 13;
        List<RecentFileBean> resultList = new ArrayList<>();
        try {
            // Load database info
            ArrayList<RecentFileBean> dbGroupBeanList =
                    RecentGroupDbManager.getInstance().queryRecentGroups(handler, 0, true, false,
                            MediaProjections.CheckMode.FIRST_PAGE_CHECK, true, skipExtraSources, this);
            resultList.addAll(dbGroupBeanList);
            // This must run before the clear below, or the report would count zero cards.
            reportRecentCard(dbGroupBeanList);
            dbGroupBeanList.clear();
            // Load operator and brand market info
            if (!skipExtraSources) {
                ArrayList<RecentFileBean> operatorBeanList =
                        RecentBannerManager.getInstance().getOperatorBeanList(
                                AppManager.getInstance().getContext(), false);
                FilesLogger.i(TAG, "operatorBeanList.size: " + operatorBeanList.size());
                resultList.addAll(operatorBeanList);
                ArrayList<RecentFileBean> brandMarketsBeanList =
                        BrandMarketBeanLoader.getInstance().loadBrandMarketBeans(
                                AppManager.getInstance().getContext(), false);
                FilesLogger.i(TAG, "brandMarketsBeanList.size: " + brandMarketsBeanList.size());
                resultList.addAll(brandMarketsBeanList);
            }
            // Sorts the merged entries by RecentFileBean's natural ordering.
            Collections.sort(resultList);
        } catch (Exception e) {
            // A failure leaves resultList with whatever was added before it, possibly unsorted,
            // and that list is still sent.
            FilesLogger.e(TAG, "ScanRecentFromDBTask error: " + e.getMessage());
        }
        // Whether task has been cancelled
        if (this.isCancelRequested()) {
            FilesLogger.i(TAG, "isCancelled task end");
            running = false;
            return;
        }

        // Pass the scan count and the loaded list
        int scanCount = RecentFileUtil.getRecentScanCount();
        msg.arg2 = scanCount;
        msg.obj = resultList;
        // True when the scan count is zero or the item table is marked dirty. It selects what 33
        // and makes updateRecentData skip the card refresh.
        boolean flag = RecentFileUtil.isScanCountZero() || RecentItemTableManager.getInstance().isDirty();
        if (flag) {
            // Reset the dirty flag
            RecentItemTableManager.getInstance().setDirty(false);
            msg.what = 33;
        }
        // Send message to handler
        RecentHandlerRegistry.getInstance().dispatchMessage(handler.hashCode(), msg);
        FilesLogger.i(TAG, "doTask end, recentList.size: " + resultList.size());
        // This is called after the first dispatch, so the list reaches the handler before any card
        // refresh.
        updateRecentData(flag);
        running = false;
        if (!flag) {
            // A fresh Message is obtained because the first one was already handed to the
            // registry.
            msg = Message.obtain();
            msg.what = 32;
            msg.arg1 = 31;
            RecentHandlerRegistry.getInstance().dispatchMessage(handler.hashCode(), msg);
            FilesLogger.i(TAG, "recent from db end");
        }
    }

    /**
     * Get running flag
     *
     * @return Running flag
     */
    public boolean getRunning() {
        return running;
    }

    /**
     * Sums the file-list sizes, skipping null groups and null lists. Groups with 3 and 5 files
     * plus a null one give "8".
     */
    public final String countFiles(ArrayList<RecentFileBean> recentGroups) {
        int cnt = 0;
        for (RecentFileBean groupBean : recentGroups) {
            if (groupBean != null && groupBean.getFileList() != null) {
                cnt += groupBean.getFileList().size();
            }
        }
        return String.valueOf(cnt);
    }

    /**
     * Implement method of RemoteTask
     */
    @Override
    public void onTaskCancelled() {
        // The scan is stopped only when this task started the card refresh.
        if (dbScanStarted) {
            RecentItemTableManager.getInstance().stopScanning();
        }
    }

    public final void reportRecentCard(ArrayList<RecentFileBean> recentGroups) {
        Context context = AppManager.getInstance().getContext();
        SharedPreferences sp = PrefsUtil.getPreferences(context, "FileManager_SP");
        if (sp == null) {
            return;
        }
        long lastReportTime = sp.getLong("report_card_last_date", 0L);
        long currentTime = System.currentTimeMillis();
        // Reports on the first run, or once more than seven days (604800000 ms) have passed since
        // the last report.
        if (lastReportTime == 0 || (currentTime - lastReportTime)
                > 604800000L) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("recent_card_num", String.valueOf(recentGroups.size()));
            map.put("recent_file_num", countFiles(recentGroups));
            AppUtils.reportHiAnalyticsEvent(860, map);
            UBAAnalyze.reportEvent("PVF",
                    String.valueOf(860), map);
            // The timestamp is written only after both events are sent, using a synchronous
            // commit.
            sp.edit().putLong("report_card_last_date", currentTime).commit();
        }
    }
}
