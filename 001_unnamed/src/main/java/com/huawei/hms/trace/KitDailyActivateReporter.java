/*
 * Decides whether a kit-load event may be reported, using a per-kit-name timestamp that blocks
 * repeats within 24 hours, and builds and sends kit-load and device-info events. init must succeed
 * first: it points the cache path at kitDAUTimestamp.json in the cache directory, loads saved
 * timestamps into a static map and starts following SIM changes; until then every kit trace is
 * dropped. isReport checks the map, then under an in-process lock and an exclusive lock on that
 * file rereads it, rechecks and stores the new time, so processes sharing the file see each
 * other's stamps. Most trace entry points queue their work on mActivateExecutor.
 */
package com.huawei.hms.trace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.utils.CommonUtils;
import com.huawei.hms.fwkcom.utils.ConfigUtils;
import com.huawei.hms.fwkcom.utils.CountryUtil;
import com.huawei.hms.fwkcom.utils.FileUtil;
import com.huawei.hms.fwkcom.utils.FrameworkExecutorsUtil;
import com.huawei.hms.fwkcom.utils.IOUtils;
import com.huawei.hms.fwkcom.utils.OOBEUtil;
import com.huawei.hms.fwkcom.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class KitDailyActivateReporter {
    public static final String THREAD_POOL_PREFIX_COLLECTOR = "KitDailyActivateReporter";
    public static final String ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED";
    public static final String KIT_DAU_FILE_NAME = "kitDAUTimestamp.json";
    public static final String TAG = "KitDAReporter";
    /**
     * 86,400,000 ms; a stored timestamp counts as current while now minus it lies in [0, ONE_DAY).
     */
    public static final long ONE_DAY = TimeUnit.DAYS.toMillis(1);
    /**
     * Double-checked singleton; volatile so a thread that skips the synchronized block still sees
     * a fully constructed object.
     */
    public static volatile KitDailyActivateReporter instance = null;
    /**
     * Set by init and read by isReport and by the caller package lookup in the six-argument
     * traceKitEvent.
     */
    public static volatile Context context = null;
    /**
     * Shared in-memory copy of the timestamp file: the key is "v2_" plus a kit name, and the value
     * is the epoch milliseconds of its last accepted report. Each load overwrites entries found on
     * disk, and keys absent from disk are kept.
     */
    public static ConcurrentHashMap<String, Long> kitDAUTimestamp = new ConcurrentHashMap<>();
    /**
     * Serialises isReport's lock-read-write section among the threads of this process; the file
     * lock covers other processes.
     */
    public static final Object LOCK = new Object();
    /**
     * Number of tryLock attempts, with a 5 ms pause after each failure, so lockKitFile spends
     * about 200 ms in sleeps before isReport falls back to memory only.
     */
    public static final int MAX_TIMES = 40;
    /**
     * Prefix of every cache key; loadData2Buffer drops file keys that don't start with it.
     */
    public static final String FILE_CONTENT_VERSION = "v2";
    /**
     * Handles of the current lock attempt, opened by lockKitFile and released by closeLockResource
     * in isReport's finally; a released lock stays in fileLock but reports invalid, so
     * isFileLockValid gives false.
     */
    public volatile RandomAccessFile lockRaf;
    public volatile FileChannel lockChannel;
    public volatile FileLock fileLock;
    /**
     * Canonical path of kitDAUTimestamp.json; the same file holds the data and is the lock target.
     * It stays null until init gets that far.
     */
    public String kitDAUCachePath = null;
    /**
     * Set only as the last step of a successful init; isReport and the six-argument traceKitEvent
     * return early while it is false.
     */
    public volatile boolean isInited = false;
    /**
     * Runs queued trace tasks, so traceHmsEvent and the Bundle and three-argument traceKitEvent
     * return before any report work happens.
     */
    public ExecutorService mActivateExecutor =
            FrameworkExecutorsUtil.newThreadExecutor(1, THREAD_POOL_PREFIX_COLLECTOR);
    /**
     * Set by init and overwritten by the SIM broadcast receiver; copied into every event map as
     * simCountry.
     */
    public String simCountryIso;

    public static KitDailyActivateReporter getInstance() {
        if (instance == null) {
            synchronized (KitDailyActivateReporter.class) {
                if (instance == null) {
                    instance = new KitDailyActivateReporter();
                }
            }
        }
        return instance;
    }

    private boolean isFileLockValid() {
        return fileLock != null && fileLock.isValid();
    }

    /**
     * Worked case: a stamp from 10:00 yesterday checked at 09:59 today gives 86,340,000 ms, still
     * valid; at 10:00 the difference equals ONE_DAY and is not. A stamp in the future gives a
     * negative difference and so allows a new report.
     */
    private boolean isTimeStampValid(String nameVersion) {
        Long stamp = kitDAUTimestamp.get(nameVersion);
        if (stamp != null) {
            long time = System.currentTimeMillis() - stamp;
            return 0 <= time && time < ONE_DAY;
        }
        return false;
    }

    /**
     * Releases the lock before closing its channel, because releasing a lock on a closed channel
     * throws; each step catches its own IOException so one failure doesn't leave the later handles
     * open.
     */
    private void closeLockResource() {
        if (fileLock != null) {
            try {
                fileLock.release();
            } catch (IOException e) {
                Logger.e(TAG, "failded to release fileLock", e);
            }
        }
        if (lockChannel != null) {
            try {
                lockChannel.close();
            } catch (IOException e) {
                Logger.e(TAG, "failded to close lockChannel", e);
            }
        }
        if (lockRaf != null) {
            try {
                lockRaf.close();
            } catch (IOException e) {
                Logger.e(TAG, "failded to close lockRaf", e);
            }
        }
    }

    /**
     * Merges the file into kitDAUTimestamp. Missing or empty content leaves the map unchanged, and
     * a parse error is logged while any entries put before it are kept.
     */
    private void loadData2Buffer() {
        String dataStr = loadDataFromDisk();
        if (TextUtils.isEmpty(dataStr)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(dataStr);
            Iterator<String> iter = jsonObject.keys();
            String key;
            while (iter.hasNext()) {
                key = iter.next();
                if (key.startsWith(FILE_CONTENT_VERSION)) {
                    kitDAUTimestamp.put(key, jsonObject.getLong(key));
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, "load cache buffer failed, ", e.getMessage());
        }
    }

    /**
     * Returns null when the file doesn't exist, otherwise its text with each line ending in the
     * platform separator; on a read error it returns whatever was read so far, which may be empty.
     */
    private String loadDataFromDisk() {
        if (!FileUtil.existFile(kitDAUCachePath)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(kitDAUCachePath), "UTF-8"));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line + System.lineSeparator());
            }
        } catch (IOException e) {
            Logger.e(TAG, "read kitDAUCachePath failed,", e);
        } finally {
            IOUtils.closeQuietly(bufferedReader);
        }
        return sb.toString();
    }

    /**
     * Opening the file read-write creates it empty if missing. tryLock doesn't block: it returns
     * null while another process holds the lock, so the loop pauses 5 ms between tries and an
     * interrupt ends them early. When every attempt fails, fileLock is left null or invalid and
     * isReport takes its memory-only path.
     */
    private void lockKitFile() {
        Logger.d(TAG, "try to get file lock");
        if (kitDAUCachePath == null) {
            return;
        }
        File lockFile = new File(kitDAUCachePath);
        try {
            lockRaf = new RandomAccessFile(lockFile, "rw");
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "create lock file failed");
            return;
        }
        lockChannel = lockRaf.getChannel();
        int attempCount = 0;
        while (attempCount < MAX_TIMES) {
            try {
                fileLock = lockChannel.tryLock();
                if (fileLock != null && fileLock.isValid()) {
                    Logger.d(TAG, "success to get file lock: " + fileLock.hashCode() + ", isShared:" +
                            fileLock.isShared());
                    break;
                }
            } catch (IOException e) {
                Logger.i(TAG, "failed to block on file lock", e);
            }
            try {
                Thread.sleep(TimeUnit.MILLISECONDS.toMillis(5));
            } catch (InterruptedException e) {
                Logger.i(TAG, "An error occurred when sleep", e);
                break;
            }
            attempCount++;
        }
    }

    /**
     * Each SIM_STATE_CHANGED broadcast rereads the SIM country from TelephonyManager; if the
     * country lookup throws, simCountryIso keeps its previous value.
     */
    private void registerSimStateChangeReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter(ACTION_SIM_STATE_CHANGED);
        BroadcastReceiver simStateBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm == null) {
                    Logger.e(TAG, "TelephonyManager is null");
                } else {
                    int simState = TelephonyManager.SIM_STATE_UNKNOWN;
                    try {
                        simCountryIso = tm.getSimCountryIso();
                        simState = tm.getSimState();
                    } catch (Exception e) {
                        Logger.e(TAG, "TelephonyManager Exception: " + e.getMessage());
                    }
                    Logger.i(TAG, "sim state changed, state = " + simState + ", simCountry = " + simCountryIso);
                }
            }
        };
        context.registerReceiver(simStateBroadcast, intentFilter);
    }

    /**
     * Each early return leaves isInited false: no context, no cache directory, or any throwable
     * while building the path or loading the file. Loading here only fills memory; isReport
     * rereads the file under lock.
     */
    public void init(Context context) {
        KitDailyActivateReporter.context = context;
        // On Android N and later the context becomes the device-protected storage one, so
        // getCacheDir below resolves there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (KitDailyActivateReporter.context != null) {
                KitDailyActivateReporter.context = KitDailyActivateReporter.context.createDeviceProtectedStorageContext();
            }
        }
        if (KitDailyActivateReporter.context == null) {
            Logger.e(TAG, "get context failed");
            return;
        }
        try {
            File cacheDir = KitDailyActivateReporter.context.getCacheDir();
            if (cacheDir == null) {
                Logger.e(TAG, "initResource get Cache Dir is null");
                return;
            }
            kitDAUCachePath = cacheDir.getCanonicalPath() + File.separator + KIT_DAU_FILE_NAME;
            loadData2Buffer();
        } catch (Throwable e) {
            Logger.e(TAG, "load kit DAU cache failed, ", e.getMessage());
            return;
        }
        // SIM country and receiver are set up only after the cache loads; a failure above skips
        // them.
        simCountryIso = SettlementCollectionUtil.getSimCountryIso(KitDailyActivateReporter.context);
        registerSimStateChangeReceiver(KitDailyActivateReporter.context);
        Logger.i(TAG, "registerSimStateChangeReceiver, simCountryIso" + simCountryIso);
        isInited = true;
    }

    public boolean isInited() {
        return isInited;
    }

    /**
     * Returns true when this call may report kitNameVersion now and stamps it with the current
     * time. The unlocked check turns away repeats cheaply; the rest runs under LOCK and the file
     * lock, rereading the file so that a stamp written by another process is seen before this key
     * is stamped.
     */
    public boolean isReport(String kitNameVersion) {
        if (!isInited) {
            Logger.w(TAG, "isInited is " + isInited);
            return false;
        }

        if (context == null || OOBEUtil.isOOBENotCompleted(context)) {
            Logger.i(TAG, "OOBE Not Completed");
            return false;
        }

        if (isTimeStampValid(kitNameVersion)) {
            Logger.d(TAG, "Less than 24 hours since the last report, cacheKey: " + kitNameVersion);
            return false;
        }
        synchronized (LOCK) {
            try {
                lockKitFile();
                // With the lock held, the code reloads, rechecks and writes the whole map back;
                // without it, the timestamp is only kept in memory and the call still returns
                // true.
                if (isFileLockValid()) {
                    loadData2Buffer();
                    if (isTimeStampValid(kitNameVersion)) {
                        Logger.d(TAG, "isTimeStampValid, kitNameVersion: " + kitNameVersion);
                        return false;
                    }
                    kitDAUTimestamp.put(kitNameVersion, System.currentTimeMillis());
                    FileUtil.writeFile(kitDAUTimestamp.toString(), kitDAUCachePath);
                } else {
                    kitDAUTimestamp.put(kitNameVersion, System.currentTimeMillis());
                }
            } catch (Throwable e) {
                Logger.w(TAG, "updateKitTimestamp Throwable:", e);
            } finally {
                // Runs on every exit, including the early return false, so the handles from
                // lockKitFile are closed.
                closeLockResource();
            }
            return true;
        }
    }

    /**
     * 上报HMS设备信息
     *
     * @param message event string
     */
    public void traceHmsEvent(final String message) {
        // Runs on mActivateExecutor without the init or 24-hour checks; auto_upgrade is 1 when the
        // WLAN update switch is on, else 0.
        mActivateExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                map.put("message", message);
                map.put("auto_upgrade", String.valueOf(ConfigUtils.isWlanUpdateSwitchOn() ? 1 : 0));
                map.put("simCountry", KitDailyActivateReporter.this.simCountryIso);
                SettlementCollectionInfo.getInstance().addInfoToMap(map);
                HmsProfiler.getInstance().onEvent("hmsdeviceinfo", map);
                HmsProfiler.getInstance().reportNoJudgmentSwitch("hmsdeviceinfo", map);
            }
        });
    }

    /**
     * Kit加载情况打点
     *
     * @param kitPkgName kit包名
     * @param kitName    kit名字
     * @param kitVersion kit版本
     * @param kitType    kit类型
     * @param cpPkgName  kit使用方包名
     * @param message    操作
     */
    public void traceKitEvent(String kitPkgName, String kitName, String kitVersion, String kitType, String cpPkgName,
        String message) {
        // Runs on the calling thread; the other trace overloads reach it from mActivateExecutor.
        if (!isInited || StringUtils.isEmpty(kitName)) {
            return;
        }
        try {
            // The key holds only the kit name: kitName "push" gives "v2_push", so the 24-hour
            // limit covers all versions and callers of a kit, and the prefix lets loadData2Buffer
            // keep the key.
            String cacheKey = FILE_CONTENT_VERSION + "_" + kitName;
            if (!isReport(cacheKey)) {
                return;
            }
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            // service and kit_package_name both carry kitPkgName; the three-argument overload
            // passes an empty one.
            map.put("service", kitPkgName);
            map.put("kit_package_name", kitPkgName);
            map.put("kit_name", kitName);
            map.put("kit_version", kitVersion);
            map.put("kit_type", kitType);
            map.put("country", CountryUtil.getCountryCode());
            map.put("message", message);
            // Caller fields are added only for a non-empty cpPkgName, and cp_version only when
            // that package is found on this device.
            if (!StringUtils.isEmpty(cpPkgName)) {
                map.put("cp_package_name", cpPkgName);
                PackageInfo packageInfo = null;
                try {
                    packageInfo = context.getPackageManager().getPackageInfo(cpPkgName, PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.w(TAG, "Caller package not found.");
                }
                if (packageInfo == null) {
                    Logger.w(TAG, "Get packageInfo failed.");
                } else {
                    map.put("cp_version", packageInfo.versionName);
                }
            }
            // Entries keep insertion order because the map is a LinkedHashMap.
            map.put("simCountry", simCountryIso);
            SettlementCollectionInfo.getInstance().addInfoToMap(map);
            Logger.d(TAG, "SettlementCollectionInfo: " + SettlementCollectionInfo.getInstance().toString());
            Logger.d(TAG, "map: " + map.toString());
            HmsProfiler.getInstance().onEvent("kitloadinfo", map);
            HmsProfiler.getInstance().reportNoJudgmentSwitch("kitloadinfo", map);
        } catch (Throwable e) {
            Logger.w(TAG, "traceKitEvent Throwable:" + e.getMessage());
        }
    }

    /**
     * Kit打点
     *
     * @param stubLoadInfo stubLoadInfo
     * @param message      message
     */
    public void traceKitEvent(final Bundle stubLoadInfo, final String message) {
        // Queued on mActivateExecutor; kitType is fixed at "1".
        mActivateExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (stubLoadInfo == null) {
                    return;
                }
                LinkedHashMap<String, String> kitInfo = CommonUtils.getKitInfo(stubLoadInfo);
                String kitPkgName = kitInfo.get("kit_package_name");
                String kitVersion = kitInfo.get("kit_version");
                String kitUid = kitInfo.get("kit_uid");
                String cpPkgName = kitInfo.get("kpms_key_caller_packagename");
                if (kitUid != null && kitUid.lastIndexOf("_") >= 0) {
                    // The name is the uid up to its last underscore, e.g. "push_3" gives "push".
                    // Events without a uid, or with a uid lacking an underscore, are skipped.
                    String kitName = kitUid.substring(0, kitUid.lastIndexOf("_"));
                    KitDailyActivateReporter.getInstance()
                        .traceKitEvent(kitPkgName, kitName, kitVersion, "1", cpPkgName, message);
                }
            }
        });
    }

    /**
     * 功能：CP上报Kit调用数据
     *
     * @param kitName Kit名称
     * @param cpName  CP包名
     * @param message 操作
     */
    public void traceKitEvent(final String kitName, final String cpName, final String message) {
        // Queued on mActivateExecutor with an empty kit package name and version and kitType "1";
        // cpName becomes the caller package.
        mActivateExecutor.execute(new Runnable() {
            @Override
            public void run() {
                KitDailyActivateReporter.getInstance().traceKitEvent("", kitName, "", "1", cpName, message);
            }
        });

    }
}
