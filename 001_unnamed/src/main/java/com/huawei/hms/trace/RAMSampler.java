/*
 * Periodic memory-log uploader running on a scheduled pool. Each run reads memory records from
 * HmsMemLogDatabaseManager, turns them into "ram" or "ramabnormal" events sent through
 * HmsProfiler, and prunes records older than a day. The singleton must get init, which sets the
 * context, period and executor, before start schedules run at a fixed rate. A "last_time" mark in
 * the protected "hianalytics_constant" preferences holds where the previous successful upload
 * ended, so each run sends only newer records. Every COUNT_TIMES runs, abnormal kit records are
 * sent as well.
 */
package com.huawei.hms.trace;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.fwkcom.eventlog.EventLogInfo;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.utils.FrameworkExecutorsUtil;
import com.huawei.hms.fwkcom.utils.NetWorkUtil;
import com.huawei.hms.fwkcom.utils.StringUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * HmsProfiler RAMSampler's job.<br>
 *
 */
public class RAMSampler implements Runnable {
    public static final String TAG = "RAMSampler";

    public static final String THREAD_POOL_PREFIX_RAM_SAMPLER = "RAMSampler";

    public static final int THREAD_POOL_SIZE_RAM_SAMPLER = 2;

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    public static volatile RAMSampler instance = null;

    /**
     * Created once by init; start calls through it, so init must run first.
     */
    public volatile ScheduledThreadPoolExecutor scheduled;

    /**
     * Period between runs, in seconds, as start passes it with TimeUnit.SECONDS.
     */
    public long freq;

    public volatile Context mContext = null;

    public HmsMemLogDatabaseManager mHMSEventManager = null;

    /**
     * Number of runs after which abnormal kit memory data is uploaded; also the number of hours data is kept.
     */
    public final int COUNT_TIMES = 24;

    // Data older than 24 hours is deleted.
    public final long cleanDataDuration = TimeUnit.HOURS.toMillis(COUNT_TIMES);

    // The first upload covers the last hour.
    public final long firstUpladDuration = TimeUnit.HOURS.toMillis(1);

    /**
     * Counts runs since the last kit upload; run resets it to 0 at every 24th run.
     */
    public int uploadCount = 0;

    /**
     * Thresholds keyed by checkpoint name, read once when the instance is built; uploadKit divides
     * a match by 1024.
     */
    public HashMap<String, Integer> thresholdMap = MemoryMonitorConfig.getMemoryThresholdMap();

    /**
     * Logs the event as space-separated key:value pairs.
     */
    private synchronized void dumpEventInfo(LinkedHashMap<String, String> eventValues) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : eventValues.entrySet()) {
            sb.append(entry.getKey());
            sb.append(":");
            sb.append(entry.getValue());
            sb.append(" ");
        }
        Logger.d(TAG, sb.toString());
    }

    public static String formatTimestamp(Long timestamp) {
        // A new formatter per call, because SimpleDateFormat keeps internal state and the pool has
        // two threads; the default time zone applies.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.ROOT);

        Date date = new Date(timestamp);
        return formatter.format(date);
    }

    /**
     * Singleton
     *
     * @return RAMSampler java object
     */
    public static RAMSampler getInstance() {
        if (instance == null) {
            synchronized (RAMSampler.class) {
                if (instance == null) {
                    instance = new RAMSampler();
                }
            }
        }
        return instance;
    }

    /**
     * Uploads kit records from the last 24 hours, then deletes those older than that window
     * whether or not any were found.
     */
    private boolean processEvilKit() {
        // Get local time
        long curTime = System.currentTimeMillis();
        long startTime = curTime - cleanDataDuration;

        List<EventLogInfo> memEvilKitList = mHMSEventManager.queryMemoryKitLogs(startTime);

        if (memEvilKitList.isEmpty()) {
            Logger.d(TAG, "memInfoList is empty.");
            Logger.w(TAG, "uploadEvilKit , begin delete old memory data");
            mHMSEventManager.deleteMemoryKitLogsBeforeTimeStamp(startTime);
            return false;
        }

        Logger.i(TAG, "uploadEvilKit memEvilKitList size: " + memEvilKitList.size());

        for (EventLogInfo info : memEvilKitList) {
            // Records older than the window are skipped even if the query returned them.
            if (info == null || info.timeStampMs < startTime) {
                continue;
            }

            uploadKit(info);
        }

        Logger.w(TAG, "uploadEvilKit , begin delete old memory data");
        mHMSEventManager.deleteMemoryKitLogsBeforeTimeStamp(startTime);

        return true;
    }

    /**
     * Uploads resident memory records since startTime and prunes those over 24 hours old; returns
     * true only when records were found and handled, which run uses to advance last_time.
     */
    private boolean searchLogAndDeleteOldData(long startTime, long curTime) {
        Logger.i(TAG, "last time is: " + startTime);
        // Negative times and a missing Wi-Fi connection return false before any query or pruning.
        if (startTime < 0 || curTime < 0) {
            Logger.i(TAG, "invilid param.");
            return false;
        }

        // 判断是否允许上传
        if (!NetWorkUtil.isWifiConnected(mContext)) {
            Logger.i(TAG, "wifi is not connected, do nothing.");
            return false;
        }

        List<EventLogInfo> memInfoList = mHMSEventManager.queryAllMemoryLogs(startTime);

        if (memInfoList.isEmpty()) {
            Logger.d(TAG, "memInfoList is empty.");
            Logger.w(TAG, "traceRam run , begin delete old memory data");
            mHMSEventManager.deleteAllMemoryLogsBeforeTimeStamp(curTime - cleanDataDuration);
            return false;
        }

        Logger.i(TAG, "find memInfoList size: " + memInfoList.size());

        // Every "mem_p" entry counts toward the 4000 limit, even ones later skipped as too old,
        // and the loop stops at entry 4001.
        int totalSize = 0;
        for (EventLogInfo info : memInfoList) {
            if (info == null || !"mem_p".equals(info.checkPoint)) {
                continue;
            }

            totalSize++;
            if (totalSize > 4000) {
                Logger.w(TAG, "info list is over 4000 times, discard data.");
                break;
            }

            if (info.timeStampMs < startTime) {
                continue;
            }

            upload(info);
        }

        Logger.w(TAG, "traceRam run , begin delete old memory data");
        // Pruning keeps the last 24 hours relative to curTime, not to startTime.
        mHMSEventManager.deleteAllMemoryLogsBeforeTimeStamp(curTime - cleanDataDuration);
        return true;
    }

    private void setLastTime(SharedPreferences sharedPreferences, long value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("last_time", value);
        // commit writes synchronously, so the new mark is stored before run continues.
        editor.commit();
    }

    /**
     * Builds a "ram" event; records reach here only from searchLogAndDeleteOldData, which passes
     * only "mem_p" entries, so event_name is "resident" on that path.
     */
    private void upload(EventLogInfo input) {
        LinkedHashMap<String, String> eventValues = new LinkedHashMap<>();

        if (!StringUtils.isEmpty(input.checkPoint) && input.checkPoint.equals("mem_p")) {
            eventValues.put("event_name", "resident");
        } else if (!StringUtils.isEmpty(input.checkPoint) && input.checkPoint.startsWith("mem_t")) {
            eventValues.put("event_name", "start");
        } else {
            eventValues.put("event_name", "dynamic");
        }

        String timeStr = formatTimestamp(input.timeStampMs);
        if (!StringUtils.isEmpty(timeStr)) {
            eventValues.put("current_time", timeStr);
        }

        if (!StringUtils.isEmpty(input.processName)) {
            eventValues.put("process_name", input.processName);
        }

        // Records with no positive PSS send nothing. PSS is divided by 1024 to two places,
        // rounding half up: 153600 gives "150.00" and 1000 gives "0.98".
        if (input.pSS > 0) {
            BigDecimal pssAmount = new BigDecimal(String.valueOf(input.pSS));
            BigDecimal ratio = new BigDecimal("1024");
            eventValues.put("process_memory",
                pssAmount.divide(ratio, 2, RoundingMode.HALF_UP).toString());

            if (!StringUtils.isEmpty(input.checkPoint)) {
                eventValues.put("event_stage", input.checkPoint);
            }

            if (!StringUtils.isEmpty(input.kitPackageName)) {
                eventValues.put("kit_package_name", input.kitPackageName);
            }

            if (!StringUtils.isEmpty(input.version)) {
                eventValues.put("kit_version", input.version);
            }

            // Current device RAM from ProfilerUtil.getRAM is added to each event, so total_ram and
            // used_ram reflect upload time, not record time.
            LinkedHashMap<String, String> ramInfo = ProfilerUtil.getRAM(mContext);
            if (!ramInfo.isEmpty()) {
                eventValues.putAll(ramInfo);
            }

            HmsProfiler.getInstance().onEvent("ram", eventValues);

            dumpEventInfo(eventValues);
        }
    }

    private void uploadKit(EventLogInfo info) {
        LinkedHashMap<String, String> eventValues = new LinkedHashMap<>();

        // All four fields must be non-empty, or the record is dropped with a warning.
        if (StringUtils.isEmpty(info.kitPackageName)
            || StringUtils.isEmpty(info.version)
            || StringUtils.isEmpty(info.processName)
            || StringUtils.isEmpty(info.checkPoint)) {
            Logger.w(TAG, "uploadKit info input param is invalid.");
            return;
        }

        String errCode = null;
        String point = info.checkPoint;

        // Only these two checkpoints are sent, as error codes "404" and "405"; any other
        // checkpoint is ignored.
        if ("mem_kit_api_2".equals(point)) {
            errCode = "404";
        } else if ("mem_kit_act_2".equals(point)) {
            errCode = "405";
        } else {
            Logger.w(TAG, "uploadKit do nothing.");
            return;
        }

        eventValues.put("error_code", errCode);
        eventValues.put("kit_package_name", info.kitPackageName);
        eventValues.put("kit_version", info.version);
        eventValues.put("process_name", info.processName);

        if (!thresholdMap.isEmpty()) {
            Integer value = thresholdMap.get(info.checkPoint);
            if (value != null) {
                BigInteger bi = new BigInteger(String.valueOf(value));
                BigInteger biUnit = new BigInteger("1024");
                // BigInteger division truncates toward zero: a threshold of 204800 gives 200, and
                // 1000 gives 0.
                eventValues.put("threshold_ram", String.valueOf(bi.divide(biUnit)));
            }
        }

        int increase = info.increment;
        BigInteger bi = new BigInteger(String.valueOf(increase));
        BigInteger biUnit = new BigInteger("1024");
        // Same truncation for the increment: 51300 gives 50, and -1500 gives -1.
        eventValues.put("increase_ram", String.valueOf(bi.divide(biUnit)));

        HmsProfiler.getInstance().onEvent("ramabnormal", eventValues);

        dumpEventInfo(eventValues);
    }

    /**
     * Initialization method
     *
     * @param context parameter type is Context
     * @param f freq
     */
    public void init(Context context, long f) {
        // Later calls replace the context and period but keep the first executor.
        mContext = context;
        freq = f;
        if (scheduled == null) {
            scheduled = FrameworkExecutorsUtil.newScheduledThreadExecutor(THREAD_POOL_SIZE_RAM_SAMPLER,
                THREAD_POOL_PREFIX_RAM_SAMPLER);
        }
        Logger.d(TAG, "init X. context is :" + context);
    }

    /**
     * The run function is called here every cycle
     */
    @Override
    public void run() {
        // Runs first on every tick, even when the context is missing and the run returns early.
        MemoryMonitor.resetResidentCount();
        // Determine whether the context is empty
        if (mContext == null) {
            Logger.i(TAG, "context is null.");
            return;
        }

        uploadCount++;
        Logger.d(TAG, "ram sample run. uploadCount:" + uploadCount);

        try {
            if (mHMSEventManager == null) {
                // Database object initialization
                mHMSEventManager = HmsMemLogDatabaseManager.getInstance(mContext);
            }

            // The record store is created lazily here; both it and the protected context must
            // exist before any upload is tried.
            Context protectedContext = ProfilerUtil.getProtectedContext();
            if (mHMSEventManager != null && protectedContext != null) {
                long currentTime = System.currentTimeMillis();
                SharedPreferences sharedPreferences =
                    protectedContext.getSharedPreferences("hianalytics_constant", Context.MODE_MULTI_PROCESS);
                // A zero mark means no run has saved a time yet.
                long lastTime = sharedPreferences.getLong("last_time", 0L);
                // 首次上报，间隔为firstUpladDuration
                if (lastTime == 0L) {
                    Logger.i(TAG, "save first last time is: " + currentTime);
                    // On the first run the mark is saved before uploading, so the first upload
                    // covers only the last hour and the mark moves on even if that upload fails.
                    setLastTime(sharedPreferences, currentTime);
                    searchLogAndDeleteOldData(currentTime - firstUpladDuration, currentTime);
                } else {
                    // Later runs move the mark only after a successful upload, so records held
                    // back by no Wi-Fi or an empty list are retried next run.
                    if (searchLogAndDeleteOldData(lastTime, currentTime)) {
                        Logger.i(TAG, "save new last time is: " + currentTime);
                        setLastTime(sharedPreferences, currentTime);
                    }
                }
            }

            // Kit records are handled only on every 24th run; with a period of 3600 seconds that
            // is once a day.
            if (uploadCount % COUNT_TIMES != 0) {
                return;
            }

            uploadCount = 0;
            processEvilKit();
        } catch (Exception ex) {
            Logger.e(TAG, "traceRam run , exception:", ex);
        } catch (Error err) {
            Logger.e(TAG, "traceRam run " + "catch Error: e:", err);
        }
    }

    /**
     * Start the timing task, the first run is delayed by 60s
     */
    public void start() {
        // First run comes 60 seconds after start, then every freq seconds; fixed-rate runs of one
        // task never overlap.
        scheduled.scheduleAtFixedRate(this, 60, freq, TimeUnit.SECONDS);
    }
}
