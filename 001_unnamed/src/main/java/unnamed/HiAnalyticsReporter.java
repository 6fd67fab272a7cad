/*
 * Sends error and tracking events to a HiAnalytics instance through one process-wide object.
 * Events that arrive before setup are held in pendingReports, and setup is started on a new
 * thread. doInitialize logs the id, resolves a collection URL from the issuing country code,
 * builds the instance, marks it initialized and then flushes the held events. After setup, report
 * hands each event to a single-thread executor, so events are sent one at a time in submission
 * order. The initialized flag and the pendingReports lock together decide whether an event is
 * queued or sent.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hianalytics.process.HiAnalyticsManager;
import com.huawei.hms.framework.network.grs.GrsApp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tracker events reporter based on HiAnalytics.
 *
 */
public final class HiAnalyticsReporter {

    /**
     * The singleton holds a Context in a static instance; the constructor takes it from
     * ConfigProvider, and initializeAsync later overwrites it with any non-null context passed in.
     */
    @SuppressLint("StaticFieldLeak")
    public static final HiAnalyticsReporter INSTANCE = new HiAnalyticsReporter();

    public Context context;

    public HiAnalyticsInstance hiAnalytics;

    public String hwId;

    public final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Set only after a non-empty collect URL has produced an instance; it is read without the lock
     * for a quick early exit.
     */
    public AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Guarded by its own monitor; it is filled while uninitialized and emptied by
     * flushPendingReports.
     */
    public ArrayList<ErrorReportBuilder> pendingReports = new ArrayList<ErrorReportBuilder>();

    /**
     * 指定context变量的构造函数
     */
    public HiAnalyticsReporter() {
        this.context = ConfigProvider.getInstance().getContext();
    }

    /**
     * 获取HiAnalyticsReporter的单例实例
     */
    public static HiAnalyticsReporter getInstance() {
        return INSTANCE;
    }

    /**
     * 同步初始化，只允许初始化一次
     */
    public final synchronized void doInitialize(Context context, String[] hwIdInfo,
                                                String oauthId, String oauthToken) {
        // The method is synchronized, so concurrent setup threads run one after another, and once
        // one has succeeded the rest return here.
        if (this.initialized.get()) {
            return;
        }
        logHwId(hwIdInfo);
        String country = GrsApp.getInstance().getIssueCountryCode(context);
        String url = ConstantsHolder.helper
                .resolveCollectUrl(context, country, "com.huawei.cloud.hianalytics", "ROOT",
                        oauthId, oauthToken);
        // An empty URL leaves initialized false, so queued reports stay in the list and the next
        // report starts another setup attempt.
        if (TextUtils.isEmpty(url)) {
            AccountLog.logInfo("Tracker", "Initialize HiAnalytics SDK.", true);
            return;
        }
        initHiAnalytics(context, url);
        // The flag is set before flushing. A report that takes the lock after this point is sent
        // directly, and one queued earlier is sent by the flush, so no report is left stranded in
        // the list.
        this.initialized.set(true);
        flushPendingReports();
    }

    /**
     * 异步初始化（如果未初始化）
     */
    public void initializeAsync(final Context context,
                                final String[] hwIdInfo,
                                final String oauthId,
                                final String oauthToken) {


        if (context == null) {
            return;
        }
        this.context = context;
        if (this.initialized.get()) {
            return;
        }
        AccountLog.logInfo("Tracker", "start Initialize HiAnalytics SDK.", true);
        // A new plain thread is used, not the executor, so each call made while uninitialized
        // starts its own thread; the synchronized doInitialize keeps setup to one success.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                doInitialize(context, hwIdInfo, oauthId, oauthToken);
            }
        });
        th.start();
    }

    public final void logHwId(String[] hwIdInfo) {
        // hwIdInfo must hold at least two entries; element 0 becomes the id that reportEvent
        // attaches to reports, and it stays null until this runs.
        this.hwId = hwIdInfo[0];
        String info = "====== HwID-" + this.hwId + " (" + hwIdInfo[1] + ") ============================";
        AccountLog.logInfo("Tracker",
                "\n============================================================\n" + info
                        + "\n============================================================",
                true);
    }

    public final void flushPendingReports() {
        AccountLog.logInfo("Tracker", "handleUnReportList start.", true);
        synchronized (this.pendingReports) {
            if (!this.pendingReports.isEmpty()) {
                // Queued reports are sent on the setup thread while the lock is held, not through
                // the executor, using the error detail as the event key; for reports from
                // reportEvent that detail is the event number as a string, the same key report
                // uses.
                for (ErrorReportBuilder pendingReport : this.pendingReports) {
                    if (pendingReport != null) {
                        LinkedHashMap<String, String> value = pendingReport.getParams();
                        sendEvent(pendingReport.getErrorDetail(), value);
                    }
                }
                pendingReports.clear();
            }
        }
    }

    public final void initHiAnalytics(Context context, String collectUrl) {
        AccountLog.logInfo("Tracker", "initHiAnalytic start.", true);
        // The two configurations are built identically, with UDID, serial number and IMEI
        // collection disabled.
        HiAnalyticsConfig operConfig = new HiAnalyticsConfig.Builder().setCollectURL(collectUrl)
                .setEnableUDID(false).setEnableSN(false)
                .setEnableImei(false).build();
        HiAnalyticsConfig maintConfig = new HiAnalyticsConfig.Builder().setCollectURL(collectUrl)
                .setEnableUDID(false).setEnableSN(false)
                .setEnableImei(false).build();
        this.hiAnalytics = new HiAnalyticsInstance.Builder(context)
                .setOperConf(operConfig).setMaintConf(maintConfig).create("hms_hwid");
    }


    /**
     * 根据传入参数上报
     */
    public void reportEvent(Context context, int event, int errorCode, String errorReason, String transId,
                            String apiName, String keyProcess, String appid,
                            String[] hwidInfo, String hmsOauthId, String hmsOauthToken) {
        // setAppid is a static call on HiAnalyticsManager, so it applies to the SDK as a whole and
        // not only to this report.
        HiAnalyticsManager.setAppid(appid);
        ErrorReportBuilder errorReportBuilder = new ErrorReportBuilder(context, appid, this.hwId);
        errorReportBuilder.setErrorDetail(String.valueOf(event));
        errorReportBuilder.putAppId(appid);
        errorReportBuilder.putErrorCode(errorCode);
        errorReportBuilder.putErrorReason(errorReason);
        errorReportBuilder.putTransId(transId);
        errorReportBuilder.putApiName(apiName);
        errorReportBuilder.putKeyProcess(keyProcess);
        report(context, event, errorReportBuilder, hwidInfo, hmsOauthId, hmsOauthToken);

    }

    /**
     * 将报告添加到未报告队列
     */
    public final void queueReport(ErrorReportBuilder mErrorReport) {
        // report calls this while already holding the same monitor; Java monitors are reentrant,
        // so the nested lock does not block.
        synchronized (this.pendingReports) {
            this.pendingReports.add(mErrorReport);
        }
    }

    /**
     * 主动触发上报
     */
    public void sendMainTenReport2() {
        if (this.hiAnalytics != null) {
            AccountLog.logInfo("Tracker", "sendMainTenReport():", true);
            // Type 1 is the same type that sendEvent uses for events.
            this.hiAnalytics.onReport(1);
        }
    }

    /**
     * 上报app事件
     */
    public final void report(final Context context,
                             final int event, final ErrorReportBuilder errorReporter,
                             String[] hwIdStr, String hmsOauthId, String hmsOauthToken) {
        // The stored field is checked here, not the context parameter.
        if (this.context == null) {
            AccountLog.logInfo("Tracker", "report 1 failed context is null.", true);
            return;
        }
        if (!this.initialized.get()) {
            boolean queued;
            synchronized (this.pendingReports) {
                // The flag is read again under the lock because setup may finish between the first
                // check and taking the lock; without this check a report could be queued after the
                // flush and never be sent.
                queued = !this.initialized.get();
                if (queued) {
                    queueReport(errorReporter);
                }
            }
            if (queued) {
                // Each queued report triggers a setup attempt; once setup has succeeded,
                // initializeAsync returns early.
                initializeAsync(context, hwIdStr,hmsOauthId, hmsOauthToken);
                return;
            }
        }
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                sendEvent(String.valueOf(event), errorReporter.getParams());
            }
        });
    }

    public final void sendEvent(String key, LinkedHashMap<String, String> values) {
        // Events are dropped without logging while no instance has been built.
        if (this.hiAnalytics != null) {
            this.hiAnalytics.onEvent(1, key, values);
        }
    }

}
