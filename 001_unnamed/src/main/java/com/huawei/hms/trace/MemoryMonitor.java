/*
 * Tracks how much memory is added between the start and end stages of the api and act stage pairs,
 * per package and version, and later writes the large results to a memory log database.
 * processRamEvent is the entry point: "dynamic" events start the RAMSampler once, and all other
 * events go to traceCurrentProcessInfo, with "resident" ones counted and dropped after 500. A
 * start stage stores the current reading per package. The matching end stage turns it into an
 * increment, which saveMemData folds into the activity or API map. resetResidentCount uploads
 * entries whose average exceeds the threshold and then empties both maps. init must run first,
 * because it supplies the context and the threshold map.
 */
package com.huawei.hms.trace;

import android.content.Context;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.utils.CommonUtils;
import com.huawei.hms.fwkcom.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryMonitor
{
    public static final String TAG = "MemoryMonitor";

    /**
     * Resident events beyond this count are not traced until resetResidentCount.
     */
    public static final long RESIDENT_COUNT_MAX = 500L;

    /**
     * resident event count; tracing stops once it exceeds 500.
     */
    public static int count = 0;

    /**
     * Passed to RAMSampler.init as its interval when the first "dynamic" event starts sampling.
     */
    public static final long TIME_INTERVAL = 3600L;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile MemoryMonitor instance = null;

    /**
     * Created lazily by uploadMemKitEvent on the first upload and reused afterwards.
     */
    public HmsMemLogDatabaseManager mHMSEventManager = null;

    /**
     * Start-stage readings keyed by package name only, not by stage, so an api start followed by
     * an act end for the same package still pairs up. A second start before any end overwrites the
     * first.
     */
    public ConcurrentHashMap<String, Integer> saveMemMap = new ConcurrentHashMap();

    /**
     * Accumulated act-stage increments keyed by "package_version"; filled by saveMemData and
     * emptied by cleanAllKitMemInfo.
     */
    public ConcurrentHashMap<String, KitMemoryInfo> activityMemMap = new ConcurrentHashMap();

    public ConcurrentHashMap<String, KitMemoryInfo> apiMemMap = new ConcurrentHashMap();

    /**
     * Same map object that MemoryMonitorConfig holds, set by init. It is looked up by end-stage
     * name, so it stays null until init has run.
     */
    public HashMap<String, Integer> memoryThresholdMap;

    /**
     * Set only after the sampler has started, so every later "dynamic" event returns early.
     */
    public static volatile boolean isDynamicThreadInit = false;

    public Context mContext;

    /**
     * Called by resetResidentCount after the upload loop while it holds the instance lock, so
     * entries added between reading and clearing are not lost silently.
     */
    private void cleanAllKitMemInfo()
    {
        if (!this.activityMemMap.isEmpty())
        {
            this.activityMemMap.clear();
        }
        if (!this.apiMemMap.isEmpty())
        {
            this.apiMemMap.clear();
        }
    }

    public static MemoryMonitor getInstance()
    {
        if (instance == null)
        {
            synchronized (MemoryMonitor.class)
            {
                if (instance == null)
                {
                    instance = new MemoryMonitor();
                }
            }
        }
        return instance;
    }


    /**
     * Pairs a start reading with its end reading for one package and keeps only increments in the
     * range 1 to threshold*10 - 1.
     */
    private void processRamIncrement(String stage, String packageName, String version, int current)
    {
        if (packageName == null)
        {
            Logger.w("MemoryMonitor", "the pkgName is null");
            return;
        }
        // Start stage: records the reading and waits for an end stage; nothing is saved yet.
        if (("mem_kit_api_1".equals(stage)) || ("mem_kit_act_1".equals(stage)))
        {
            this.saveMemMap.put(packageName, Integer.valueOf(current));
            Logger.i("MemoryMonitor", "save first mem value, stage: " + stage + ", mem: " + current);
        }
        else if (("mem_kit_api_2".equals(stage)) || ("mem_kit_act_2".equals(stage)))
        {
            Integer startRam = this.saveMemMap.get(packageName);
            // An end with no stored start, or one whose start was already used, is ignored.
            if (startRam == null)
            {
                return;
            }
            // Only "mem_kit_api_2" and "mem_kit_act_2" reach this lookup, and they are the keys
            // that getMemoryThresholdMap seeds.
            int threshold = this.memoryThresholdMap.get(stage).intValue();
            int increment = current - startRam.intValue();

            Logger.i("MemoryMonitor", "traceCurrentProcessInfo stage: " + stage + " threshold:" + threshold + " increment:" + increment + " EndMem:" + current + " startMem:" + startRam);


            // Removed before the range check, so each start reading pairs with at most one end,
            // even if the increment is rejected.
            this.saveMemMap.remove(packageName);
            // With the act default of 20480, a start of 100000 and an end of 130000 give 30000,
            // which is kept; an end of 90000 gives -10000, which is dropped, and an increment of
            // 204800 or more is also dropped.
            if ((increment <= 0) || (increment >= threshold * 10))
            {
                Logger.i("MemoryMonitor", "increment is invilid. increment[" + increment + "]");
                return;
            }
            Logger.i("MemoryMonitor", "increment is ok need record. threshold [" + threshold + "]");
            if ("mem_kit_act_2".equals(stage))
            {
                saveMemData(packageName, version, increment, stage, this.activityMemMap);
            }
            else if ("mem_kit_api_2".equals(stage))
            {
                saveMemData(packageName, version, increment, stage, this.apiMemMap);
            }else{
                Logger.d("MemoryMonitor", "traceCurrentProcessInfo do nothing.");
            }
        }
    }

    /**
     * Resets the resident count and uploads the recorded kit memory info.
     */
    public static void resetResidentCount()
    {
        count = 0;
        Logger.i("MemoryMonitor", "reset resident count.");

        // Locks the same monitor that the synchronized saveMemData uses, so no new sample lands
        // between collecting the entries and clearing the maps.
        synchronized (getInstance())
        {
            List<KitMemoryInfo> allKitMemInfo = getInstance().getAllKitMemInfo();
            Logger.i("MemoryMonitor", "upload all record log. size:" + allKitMemInfo.size());
            for (KitMemoryInfo info : allKitMemInfo)
            {
                getInstance().uploadMemKitEvent(info.stage, info.processName, info.packageName, info.version, info.average);
            }
            getInstance().cleanAllKitMemInfo();
        }
    }


    /**
     * Synchronized on the instance so that the check-then-put on the map and computeAvg cannot
     * interleave between callers or with resetResidentCount.
     */
    private synchronized void saveMemData(String packageName, String version, int increment, String stage, ConcurrentHashMap<String, KitMemoryInfo> map)
    {
        String processName = CommonUtils.getProcessName(this.mContext);
        // Without a process name the sample is dropped, so no entry is created.
        if (StringUtils.isEmpty(processName))
        {
            return;
        }
        // For example, package "com.a" and version "10" give the key "com.a_10", so each version
        // averages separately.
        String name_version = packageName + "_" + version;


        Logger.i(TAG, "saveMemData name_version:" + name_version + " increment: " + increment + " stage:" + stage);

        if (map.containsKey(name_version))
        {
            KitMemoryInfo memInfo = map.get(name_version);
            memInfo.computeAvg(increment);

            Logger.i(TAG, "saveMemData insert, stage:" + stage + " avg: " + memInfo.average);
        }
        else
        {
            KitMemoryInfo info = new KitMemoryInfo();
            info.processName = processName;
            info.packageName = packageName;
            info.version = version;
            info.stage = stage;
            info.average = increment;
            map.put(name_version, info);

            Logger.i(TAG, "saveMemData first insert, stage:" + stage + " avg: " + info.average);
        }
    }

    /**
     * Catches Exception and Error so that a failing sample, such as one arriving before init has
     * set the thresholds, is only logged and never reaches the caller.
     */
    private void traceCurrentProcessInfo(String stage, String packageName, String version, int current)
    {
        try
        {
            if (this.saveMemMap == null)
            {
                return;
            }
            if (("mem_kit_api_1".equals(stage)) || ("mem_kit_act_1".equals(stage)) ||
                    ("mem_kit_api_2".equals(stage)) || ("mem_kit_act_2".equals(stage)))
            {
                processRamIncrement(stage, packageName, version, current);
            }
            else if (("mem_kit_t3_1".equals(stage)) || ("mem_kit_t3_2".equals(stage)) ||
                    ("mem_kit_t5_1".equals(stage)) || ("mem_kit_t5_2".equals(stage)))
            {
                Logger.i(TAG, "do something");
            }
            else if (stage.startsWith("mem_t"))
            {
                Logger.i(TAG, "do something");
            }
            else
            {
                Logger.i(TAG, "do nothing");
            }
        }
        catch (Exception e)
        {
            Logger.w(TAG, "traceRamInfo, Exception:" + e.getMessage());
        }
        catch (Error error)
        {
            Logger.e(TAG, "traceRam run catch Error: e:" +  error.getMessage());
        }
    }

    /**
     * Skips entries with an empty package name or version. The database manager is fetched here
     * only on first use, and each row is stamped with the current wall-clock time in milliseconds.
     */
    private void uploadMemKitEvent(String stage, String processName, String packageName, String version, int increment)
    {
        if ((!StringUtils.isEmpty(packageName)) && (!StringUtils.isEmpty(version)))
        {
            if (this.mHMSEventManager == null)
            {
                this.mHMSEventManager = HmsMemLogDatabaseManager.getInstance(this.mContext);
            }
            if (this.mHMSEventManager == null)
            {
                return;
            }
            long currentTime = System.currentTimeMillis();

            Logger.i(TAG, "uoload mem kit process: " + processName + ", insert pkgName: " + packageName + "versionCode" + version + ", increment: " + increment);


            this.mHMSEventManager.insertMemoryKitLog(currentTime, stage, processName, packageName, version, increment);
        }
    }

    /**
     * Returns the map entries themselves, not copies, keeping only those whose average is strictly
     * above the threshold for their end stage. For example, an act average of exactly 20480 is
     * left out.
     */
    public List<KitMemoryInfo> getAllKitMemInfo()
    {
        List<KitMemoryInfo> kitMemInfoList = new ArrayList();

        KitMemoryInfo memInfo = null;
        int memoryKitActStart;
        if (!this.activityMemMap.isEmpty())
        {
            Iterator<KitMemoryInfo> iterator = this.activityMemMap.values().iterator();
            memoryKitActStart = this.memoryThresholdMap.get("mem_kit_act_2").intValue();
            while (iterator.hasNext())
            {
                memInfo = iterator.next();
                if (memInfo.average > memoryKitActStart)
                {
                    kitMemInfoList.add(memInfo);
                }
            }
        }
        if (!this.apiMemMap.isEmpty())
        {
            Iterator<KitMemoryInfo> iterator = this.apiMemMap.values().iterator();
            memoryKitActStart = this.memoryThresholdMap.get("mem_kit_api_2").intValue();
            while (iterator.hasNext())
            {
                memInfo = iterator.next();
                if (memInfo.average > memoryKitActStart)
                {
                    kitMemInfoList.add(memInfo);
                }
            }
        }
        return kitMemInfoList;
    }

    /**
     * Only the first call takes effect; later calls return without replacing the context or the
     * thresholds.
     */
    public void init(Context context)
    {
        if (this.mContext != null)
        {
            return;
        }
        this.mContext = context;

        this.memoryThresholdMap = MemoryMonitorConfig.getMemoryThresholdMap();

        Logger.d("MemoryMonitor", "init X. context is :" + this.mContext);
    }

    /**
     * Any empty argument stops processing. Only the first "dynamic" event does anything. Memory
     * types other than "dynamic" and "resident" are traced without being counted.
     */
    public void processRamEvent(String memType, String stage, String packageName, String version, int current)
    {
        try
        {
            if ((StringUtils.isEmpty(memType)) || (StringUtils.isEmpty(stage)) || (StringUtils.isEmpty(packageName)) || (StringUtils.isEmpty(version)))
            {
                return;
            }
            Logger.i("MemoryMonitor", "processRamEvent stage: " + stage + " pkgName: " + packageName + " version:" + version);
            if (memType.equals("dynamic"))
            {
                if (isDynamicThreadInit)
                {
                    Logger.i(TAG, "traceRamEvent Dynamic ram Thread is strat.");
                    return;
                }
                Logger.i(TAG, "traceRamEvent Dynamic begin. context :" + this.mContext);

                RAMSampler.getInstance().init(this.mContext, TIME_INTERVAL);
                RAMSampler.getInstance().start();
                isDynamicThreadInit = true;
            }
            else
            {
                if (memType.equals("resident"))
                {
                    // The count rises even for dropped events, so the 501st resident event and
                    // every later one are skipped until resetResidentCount sets it back to 0.
                    count += 1;
                    if (count > RESIDENT_COUNT_MAX)
                    {
                        Logger.i(TAG, "resident count is over 500 times, donnot trace.");
                        return;
                    }
                }
                traceCurrentProcessInfo(stage, packageName, version, current);
            }
        }
        catch (Exception e)
        {
            Logger.w(TAG, "mServiceConstruct Thread: exception e:" + e.getMessage());
        }
    }
}
