/*
 * Collects framework telemetry (API calls, AIDL calls, call timings, memory, upgrades, partner app
 * info and analytics upload problems) and sends each record as a named event through the
 * HmsHiAnalyticsClient singleton. Callers get the HmsProfiler singleton and call init once with a
 * context; init stores the static sContext and starts background collectors on the
 * mServiceConstruct executor. Most trace methods first check evnOrUserNotAllow, and several also
 * check notInSampling. They then build a LinkedHashMap stamped with current_time and upload it,
 * many of them on the executor. Start times for delay tracing and per-kit running info are kept in
 * two concurrent maps shared across threads.
 */
package com.huawei.hms.trace;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.core.common.message.ClientIdentity;
import com.huawei.hms.env.HmsCoreApkInfoUtils;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.utils.CommonUtils;
import com.huawei.hms.fwkcom.utils.ConfigUtils;
import com.huawei.hms.fwkcom.utils.CountryUtil;
import com.huawei.hms.fwkcom.utils.FrameworkExecutorsUtil;
import com.huawei.hms.fwkcom.utils.StringUtils;
import com.huawei.hms.timermonitor.TickTimerMonitor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * for hms trace module
 *
 */
public class HmsProfiler {

    public static final String TAG = "HmsProfiler";

    /**
     * Per-value limit that checkMapInfo tries first; values longer than this many characters are
     * cut to this length.
     */
    public static final int MAX_ENTRY_LENGTH = 10 * 1024;

    /**
     * Stricter per-value limit that checkMapInfo applies only when cutting to MAX_ENTRY_LENGTH
     * left the map's toString() longer than MAX_MAP_LENGTH.
     */
    public static final int MIN_ENTRY_LENGTH = 6 * 1024;

    /**
     * Budget in characters for a map's toString() form; checkMapInfo trims down to it and
     * traceHaUploadResult reports maps beyond it.
     */
    public static final int MAX_MAP_LENGTH = 100 * 1024;

    /**
     * Entry count above which traceHaUploadResult reports a map as too big.
     */
    public static final int MAX_MAP_SIZE = 2048;

    /**
     * Upper bound in milliseconds for a measured call duration; traceTimeDelay drops durations of
     * this value or more.
     */
    public static final long TIME_DELAY_MAX = 1000;

    public static final String HMS_TRACE_THREAD = "hms-trace";

    /**
     * Set once by init and read by the background tasks; initHandlerThread sets it back to null
     * when its setup throws, so a later init call can run again.
     */
    public static volatile Context sContext = null;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    public static volatile HmsProfiler instance = null;

    /**
     * Sampling decision used by notInSampling; once it becomes false it stays false for this
     * instance, so sampled-only events stop for good.
     */
    public boolean mInSampling = true;

    /**
     * Start times in milliseconds keyed by API name, written on a begin stage and read on an end
     * stage by traceTimeDelay; entries are never removed.
     */
    public ConcurrentHashMap<String, Long> mStartTimeMap = new ConcurrentHashMap<>();

    /**
     * Running info per kit, keyed by "packageName" or "packageName_version", filled by
     * updateKitInfo and exposed through getKitInfoMap.
     */
    public ConcurrentHashMap<String, KitRunningInfo> mKitInfoMap = new ConcurrentHashMap<>();

    /**
     * Shared executor, built with a count of 3 and the hms-trace name; init setup, AIDL and API
     * tracing and RAM processing all run on it, so their relative order depends on its scheduling.
     */
    public ExecutorService mServiceConstruct = FrameworkExecutorsUtil.newThreadExecutor(3, HMS_TRACE_THREAD);

    /**
     * get hms profiler instance
     *
     * @return hms profiler instance
     */
    public static HmsProfiler getInstance() {
        // Double-checked locking: the unlocked check keeps later calls cheap, and the second check
        // inside the lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (HmsProfiler.class) {
                if (instance == null) {
                    instance = new HmsProfiler();
                }
            }
        }

        return instance;
    }

    /**
     * get global uuid for hms
     *
     * @return global uuid for hms
     */
    public static String getFwkUuid() {
        return ProfilerUtil.getFwkUuid();
    }

    /**
     * This method checks map size and value length.
     *
     * @param map input values stored in LinkedHashMap
     */
    public void checkMapInfo(LinkedHashMap<String, String> map) {
        if (evnOrUserNotAllow()) {
            return;
        }
        if (map == null || map.isEmpty()) {
            Logger.i(TAG, "map is null or empty, no need to remove map info");
            return;
        }
        // Cheap exit: a map whose toString() is under MAX_MAP_LENGTH is left untouched; only
        // larger maps get values trimmed.
        if (map.toString().length() < MAX_MAP_LENGTH) {
            Logger.d(TAG, "map length satisfies the requirement");
            return;
        }
        // Two passes: first cut values to 10240 characters; only if toString() still exceeds
        // 102400 cut again to 6144. For example, a map whose values total about 150000 characters
        // is trimmed value by value until it fits, and it falls to the second pass only if the
        // first pass cannot get it under the budget.
        checkValueLength(map, MAX_ENTRY_LENGTH);
        if (map.toString().length() > MAX_MAP_LENGTH) {
            Logger.i(TAG, "map length is still too big.");
            checkValueLength(map, MIN_ENTRY_LENGTH);
        }

        Logger.i(TAG,
            "after check and modify, map size is: " + map.size() + ", length is: " + map.toString().length());
    }

    /**
     * check if the apk or the current user of system is disallow trace hms event
     *
     * @return true or false
     */
    public boolean evnOrUserNotAllow() {
        // Rom configuration is checked before the region and user check; the first refusal returns
        // true and logs which one denied the upload.
        boolean result = !ProfilerUtil.romConfigEnable();
        if (result) {
            Logger.w(TAG, "deny upload, rom config not allowed to upload.");
            return result;
        }

        result = !ProfilerUtil.isChinaOrOverseasAllow();
        if (result) {
            Logger.w(TAG, "deny upload, user not allowed to upload.");
            return result;
        }
        return false;
    }

    /**
     * get kit info map
     *
     * @return ConcurrentHashMap contains kit running info
     */
    public ConcurrentHashMap<String, KitRunningInfo> getKitInfoMap() {
        return mKitInfoMap;
    }

    /**
     * hms profiler init, collect basic information at first
     *
     * @param context global context
     * @param isFistInit is first init or not
     */
    public void init(Context context, boolean isFistInit) {
        Logger.i(TAG, "hms profiler init enter");

        // A null context leaves sContext unset, so a later init call with a valid context can
        // still initialise.
        if (context == null) {
            Logger.w(TAG, "hms profiler init exit. params illegal.");
            return;
        }

        TickTimerMonitor.timerMonitorStart("HmsProfiler-init");
        // When the rom config disables uploads, sContext stays null and nothing is started; the
        // timer is ended on every exit path so starts and ends stay paired.
        if (!ProfilerUtil.romConfigEnable()) {
            Logger.i(TAG, "hms profiler init exit. upload disabled.");
            TickTimerMonitor.timerMonitorEnd("HmsProfiler-init");

            return;
        }

        // sContext is the "already initialised" marker, so repeat calls return here; it is set
        // back to null only if background setup fails.
        if (sContext != null) {
            Logger.i(TAG, "hms profiler init exit. has been initialized.");
            TickTimerMonitor.timerMonitorEnd("HmsProfiler-init");

            return;
        }

        Logger.i(TAG, "hms profiler init start");
        // The core app context is preferred, and the caller's context is used only when none is
        // available.
        sContext = HmsCoreApkInfoUtils.getCoreAppContext();
        if (sContext == null) {
            sContext = context;
        }
        // Collector setup runs asynchronously, so init returns before memory, crash and activity
        // reporting are ready.
        initHandlerThread(isFistInit);
        Logger.i(TAG, "hms profiler init end");
        TickTimerMonitor.timerMonitorEnd("HmsProfiler-init");
    }

    /**
     * check in sampling or not, if not, then start sampling
     *
     * @return true : the opposite of sampling; false : in sampling
     */
    public boolean notInSampling() {
        // Once sampling has been turned off, every later call returns true without re-checking.
        if (!mInSampling) {
            return !mInSampling;
        }
        // A debuggable core app is always sampled. While sampling is on, both this check and
        // createSampleStatus are re-run on every call, so the decision is made again until one
        // call turns it off.
        this.mInSampling = CommonUtils.isApkDebuggable(HmsCoreApkInfoUtils.getCoreAppContext());
        if (this.mInSampling) {
            Logger.d(TAG, "allow upload, in sampling interval.");
            return !this.mInSampling;
        }
        // Return value is the inverse of the stored flag: a sample status of false stores false
        // and returns true, meaning "skip this event".
        mInSampling = ProfilerUtil.createSampleStatus();
        Logger.d(TAG, "notInSampling value is " + !mInSampling);
        return !mInSampling;
    }

    /**
     * On event .
     *
     * @param eventName String
     * @param map LinkedHashMap
     */
    public void onEvent(String eventName, LinkedHashMap<String, String> map) {
        // Unlike reportNoJudgmentSwitch, this path is subject to the rom, region and user
        // switches.
        if (evnOrUserNotAllow()) {
            return;
        }
        if (StringUtils.isEmpty(eventName) || map == null || map.isEmpty()) {
            Logger.w(TAG, "onEvent input parameter is invalid.");
            return;
        }
        try {
            // Caller entries are copied into a fresh map after current_time, so a caller key named
            // current_time replaces the stamp while keeping its first position; the caller's map
            // is never modified.
            LinkedHashMap<String, String> map1 = getMapAndSetBasicInfo();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                map1.put(entry.getKey(), entry.getValue());
            }

            HmsHiAnalyticsClient.getInstance().uploadEventToHA(eventName, map1);
        } catch (Exception exception) {
            Logger.w(TAG, "onEvent Exception:", exception);
        } catch (Error error) {
            Logger.e(TAG, "onEvent catch Error: e:", error);
        }
    }

    /**
     * reportNoJudgmentSwitch .
     *
     * @param eventName String
     * @param map LinkedHashMap
     */
    public void reportNoJudgmentSwitch(String eventName, LinkedHashMap<String, String> map) {
        // Same copy-and-upload flow as onEvent, but without the evnOrUserNotAllow check, and it
        // goes through uploadEventToHAOnlyOperation.
        if (StringUtils.isEmpty(eventName) || map == null || map.isEmpty()) {
            Logger.w(TAG, "onEvent input parameter is invalid.");
            return;
        }
        try {
            LinkedHashMap<String, String> map1 = getMapAndSetBasicInfo();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                map1.put(entry.getKey(), entry.getValue());
            }
            HmsHiAnalyticsClient.getInstance().uploadEventToHAOnlyOperation(eventName, map1);
        } catch (Exception exception) {
            Logger.w(TAG, "onEvent Exception:", exception);
        } catch (Error error) {
            Logger.e(TAG, "onEvent catch Error: e:", error);
        }
    }

    /**
     * trace AIDL Called event
     *
     * @param clientIdentity client identity
     * @param uri uri string
     * @param name hms kit name
     * @param version hms kit version
     * @param requestOrResponse call direction
     */
    public synchronized void traceAIDLCalled(final ClientIdentity clientIdentity, final String uri, final String name,
        final String version, final String requestOrResponse) {
        // Only the hand-off is synchronized; the checks and the upload run later on the executor,
        // so the switch state is read when the task runs, not when the call is made.
        mServiceConstruct.execute(new Runnable() {
            @Override
            public void run() {
                if (evnOrUserNotAllow()) {
                    return;
                }
                if (clientIdentity == null) {
                    Logger.i(TAG, "trace aidl called failed, client identity is null!");
                    return;
                }

                // Calls from the framework's own package are not reported; only calls from other
                // packages count.
                if (HmsCoreApkInfoUtils.getPackageName(sContext).equals(clientIdentity.getPackageName())) {
                    Logger.d(TAG, "isHmsForSelf, CP packageName is " + clientIdentity.getPackageName()
                        + ", no need to report aidl called.");
                    return;
                }

                // Only calls whose name is exactly "push" are reported; any other name, including
                // null, returns here.
                if (!"push".equals(name)) {
                    Logger.d(TAG, "no need to report aidl called result, not push kit!");
                    return;
                }

                // The ro.logsystem.usertype property defaults to an empty string; a value of "1"
                // skips reporting, and any other value is sent as phone_type.
                String okPhoneType = CommonUtils.getSystemProperties("ro.logsystem.usertype", "");
                if ("1".equals(okPhoneType)) {
                    Logger.d(TAG, "no need to report aidl called result of push kit, phone type is commercial!");
                    return;
                }

                try {
                    LinkedHashMap<String, String> map = getMapAndSetBasicInfo();
                    map.put("cp_package_name", clientIdentity.getPackageName());
                    map.put("app_id", clientIdentity.getAppID());
                    map.put("trans_id", clientIdentity.getTransactionId());
                    map.put("direction", requestOrResponse);
                    map.put("api_name", uri);
                    map.put("service", name);
                    map.put("kit_version", version);
                    map.put("kit_sdk_version", String.valueOf(clientIdentity.getKitSdkVersion()));
                    map.put("base_sdk_version", String.valueOf(clientIdentity.getSdkVersion()));
                    map.put("phone_type", okPhoneType);
                    HmsHiAnalyticsClient.getInstance().uploadEventToHA("aidlcalled", map);
                } catch (Exception exception) {
                    Logger.w(TAG, "traceAIDLCalled Exception:", exception);
                } catch (Error error) {
                    Logger.e(TAG, "traceAIDLCalled catch Error: e:", error);
                }
            }
        });
    }

    /**
     * trace api event
     *
     * @param packageName huawei kit package name
     * @param kitVersion huawei kit version
     * @param apiName api name
     * @param errorCode error code
     */
    public synchronized void traceApiEvent(String packageName, String kitVersion, String apiName, int errorCode) {
        // Checked here on the calling thread and again in the delegate's background task, so a
        // switch turned off between the two still stops the upload.
        if (evnOrUserNotAllow()) {
            return;
        }
        // An empty message means the delegate adds no message key.
        traceApiEvent(packageName, kitVersion, apiName, errorCode, "");
    }

    /**
     * trace cp info
     *
     * @param name .
     * @param version .
     * @param cpPackageName .
     * @param cpVersion .
     * @param isTempKey .
     */
    public void traceCpInfo(String name, String version, String cpPackageName, String cpVersion, boolean isTempKey) {
        if (evnOrUserNotAllow()) {
            return;
        }
        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(version) || StringUtils.isEmpty(cpPackageName)
            || StringUtils.isEmpty(cpVersion)) {
            Logger.w(TAG, "traceCpInfo input parameter is null.");
            return;
        }
        // current_time added here is carried over by onEvent into its own map, where it replaces
        // onEvent's fresh stamp.
        LinkedHashMap<String, String> map = getMapAndSetBasicInfo();
        map.put("service", name);
        map.put("kit_sdk_name", name);
        map.put("kit_sdk_version", version);
        map.put("cp_package_name", cpPackageName);
        map.put("cp_version", cpVersion);
        map.put("country", CountryUtil.getCountryCode());

        // The flag is set on the analytics client before the event goes out.
        HmsHiAnalyticsClient.getInstance().setHashCodeChanged(isTempKey);
        // Routed through onEvent, so the allowance check runs again and the entries are copied
        // into a new map before the cpinfo event is uploaded.
        HmsProfiler.getInstance().onEvent("cpinfo", map);
    }

    /**
     * trace delay event
     *
     * @param cpPackageName cp package name
     * @param packageName kit package name
     * @param version kit version
     * @param stage stage of kit
     * @param apiName method name
     */
    public void traceDelayEvent(String cpPackageName, String packageName, String version, String stage,
        String apiName) {
        // The sampling check comes before the switch check, so notInSampling can update
        // mInSampling even when uploads are not allowed.
        if (notInSampling()) {
            return;
        }
        if (evnOrUserNotAllow()) {
            return;
        }
        if (StringUtils.isEmpty(stage) || StringUtils.isEmpty(apiName)) {
            Logger.w(TAG, "traceDelayEvent input parameter is null.");
            return;
        }
        // Any exception or error from timing is logged with its message only and never reaches the
        // caller.
        try {
            traceTimeDelay(cpPackageName, packageName, version, stage, apiName);
        } catch (Exception exception) {
            Logger.w(TAG, "e:" + exception.getMessage());
        } catch (Error error) {
            Logger.e(TAG, "catch Error: e:" + error.getMessage());
        }
    }

    /**
     * trace upload ha data results
     *
     * @param eventName event name
     * @param unprocessedValues unprocessed values
     */
    public synchronized void traceHaUploadResult(String eventName, LinkedHashMap<String, String> unprocessedValues) {
        if (evnOrUserNotAllow()) {
            return;
        }
        try {
            // Each problem found appends one sentence, for example a null event name with an empty
            // map gives "event is null.map is null or empty."; an empty builder means nothing to
            // report.
            StringBuilder builder = new StringBuilder();
            if (TextUtils.isEmpty(eventName)) {
                builder.append("event is null.");
            }
            if (unprocessedValues == null || unprocessedValues.isEmpty()) {
                builder.append("map is null or empty.");
            } else {
                if (unprocessedValues.get("constants") != null) {
                    builder.append("key is constants.");
                }
                if (unprocessedValues.get("_constants") != null) {
                    builder.append("key is _constants.");
                }
                // A map is flagged if it has more than 2048 entries or its toString() is longer
                // than 102400 characters; the message records both figures.
                if (unprocessedValues.size() > MAX_MAP_SIZE || unprocessedValues.toString().length() > MAX_MAP_LENGTH) {
                    builder.append("map is too big, size: " + unprocessedValues.size() + ", length: "
                        + unprocessedValues.toString().length() + ".");
                }
            }

            // An event is uploaded only when at least one problem sentence was built; it is sent
            // as hauploadresult with the joined sentences as message.
            if (builder.length() > 0 && !builder.toString().equals("null") && !builder.toString().equals("")) {
                LinkedHashMap<String, String> map = getMapAndSetBasicInfo();
                map.put("message", builder.toString());
                HmsHiAnalyticsClient.getInstance().uploadEventToHA("hauploadresult", map);
                Logger.d(TAG, "ha upload failed, reason is: " + map);
            }
        } catch (Exception exception) {
            Logger.w(TAG, "traceHaUploadResult Exception:", exception);
        } catch (Error error) {
            Logger.e(TAG, "traceHaUploadResult catch Error: e:", error);
        }
    }

    /**
     * trace privacy broadcast
     *
     * @param kitName kit name
     */
    public void tracePrivacyBroadcastEvent(String kitName) {
        if (evnOrUserNotAllow()) {
            return;
        }
        // Built directly instead of through getMapAndSetBasicInfo, so this event carries no
        // current_time.
        LinkedHashMap<String, String> resultInfoMap = new LinkedHashMap<>();
        resultInfoMap.put("kitName", kitName);
        HmsHiAnalyticsClient.getInstance().uploadEventToHA("privacy_broadcast", resultInfoMap);
    }

    /**
     * trace RAM real-time events
     *
     * @param key action
     * @param actionName stage
     * @param packageName package name
     * @param version version
     */
    public synchronized void traceRamEvent(final String key, final String actionName, final String packageName,
        final String version) {
        if (notInSampling()) {
            return;
        }
        if (evnOrUserNotAllow()) {
            return;
        }
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(actionName) || StringUtils.isEmpty(packageName)
            || StringUtils.isEmpty(version)) {
            return;
        }
        try {
            // Memory is read on the calling thread so the value matches the moment of the call; 0
            // is treated as a failed read and nothing is queued.
            final int pss = ProfilerUtil.getUsedMemory();
            if (pss == 0) {
                Logger.w(TAG, "getMemPss memory info fail.");
                return;
            }
            // Only the processing of the measured value is deferred to the executor; the
            // parameters are final so the task can capture them.
            mServiceConstruct.execute(new Runnable() {
                @Override
                public void run() {
                    MemoryMonitor.getInstance().processRamEvent(key, actionName, packageName, version, pss);
                }
            });
        } catch (Exception exception) {
            Logger.w(TAG, "traceRamEvent: exception e:" + exception.getMessage());
        } catch (Error error) {
            Logger.w(TAG, "traceRamEvent: error e:" + error.getMessage());
        }
    }

    /**
     * trace state machine report data
     *
     * @param eventMap hashmap
     */
    public synchronized void traceStateMachineReport(Map<String, String> eventMap) {
        if (evnOrUserNotAllow()) {
            return;
        }
        LinkedHashMap<String, String> map = getMapAndSetBasicInfo();
        // All entries of eventMap are added after current_time, and the result is uploaded under
        // the same upgrade event name that traceUpgradeEvent uses.
        map.putAll(eventMap);
        HmsHiAnalyticsClient.getInstance().uploadEventToHA("upgrade", map);

    }

    /**
     * trace upgrade event
     *
     * @param upgradeInfo upgrade information
     */
    public synchronized void traceUpgradeEvent(KitUpgradeInfo upgradeInfo) {
        if (evnOrUserNotAllow()) {
            return;
        }
        String packageName = upgradeInfo.getPkgName();
        String kitUpgradeId = upgradeInfo.getUpgradeId();
        String fileSize = upgradeInfo.getFileSize();
        String downloadTime = upgradeInfo.getDownloadTime();
        String networkType = upgradeInfo.getNetworkType();
        String message = upgradeInfo.getExtra();
        String invokerName = upgradeInfo.getInvokeName();
        int invokerNameType = upgradeInfo.getInvokerNameType();
        String clientId = upgradeInfo.getClientId();
        try {
            LinkedHashMap<String, String> map = getMapAndSetBasicInfo();
            // An empty upgrade id is sent as "none", so kit_upgrade_id is always present.
            String upgradeId = TextUtils.isEmpty(kitUpgradeId) ? "none" : kitUpgradeId;
            map.put("service", packageName);
            map.put("kit_upgrade_id", upgradeId);
            map.put("kit_package_name", packageName);
            map.put("kit_version", String.valueOf(upgradeInfo.getVersionCode()));
            map.put("kit_upgrade_type", String.valueOf(upgradeInfo.getType()));
            map.put("error_code", String.valueOf(upgradeInfo.getErrCode()));
            map.put("country", CountryUtil.getCountryCode());
            map.put("kstore_version_code", String.valueOf(upgradeInfo.getKstoreVersion()));
            map.put("manager_version_code", String.valueOf(upgradeInfo.getManagerVersion()));
            map.put("kit_download_type", String.valueOf(upgradeInfo.getdType()));
            map.put("download_increase_rate", String.valueOf(upgradeInfo.getiRate()));
            // Records the WLAN auto-update switch as 1 when on and 0 when off.
            map.put("auto_upgrade", String.valueOf(ConfigUtils.isWlanUpdateSwitchOn() ? 1 : 0));

            // Optional details are added only when non-empty, so absent values leave their keys
            // out of the event.
            if (!TextUtils.isEmpty(fileSize)) {
                map.put("kit_filesize", fileSize);
            }

            if (!TextUtils.isEmpty(downloadTime)) {
                map.put("kit_download_time", downloadTime);
            }

            if (!TextUtils.isEmpty(networkType)) {
                map.put("network_type", networkType);
            }

            if (!TextUtils.isEmpty(message)) {
                map.put("message", message);
            }

            // The invoker fields go in as a group and only when both invoker name and client id
            // are present; otherwise none of the three are added.
            if (!TextUtils.isEmpty(invokerName) && !TextUtils.isEmpty(clientId)) {
                map.put("invoker_name", invokerName);
                map.put("invoker_name_type", String.valueOf(invokerNameType));
                map.put("client_id", clientId);
            }

            HmsHiAnalyticsClient.getInstance().uploadEventToHA("upgrade", map);
        } catch (Exception exception) {
            Logger.w(TAG, "traceUpgradeEvent Exception:", exception);
        } catch (Error error) {
            Logger.e(TAG, "traceUpgradeEvent catch Error: e:", error);
        }
    }

    /**
     * MapSize and value should be checked in case of illegal request.
     *
     * @param limitMap map in the request
     * @param maxLength max length should be modified
     */
    private void checkValueLength(LinkedHashMap<String, String> limitMap, int maxLength) {
        // Replacing the value of an existing key in an insertion-ordered LinkedHashMap is not a
        // structural change, so the loop can keep iterating after each put.
        for (Map.Entry<String, String> entry : limitMap.entrySet()) {
            if (entry.getValue().length() <= maxLength) {
                continue;
            }
            Logger.d(TAG, "map length is too big, key: " + entry.getKey() + ", value: " + entry.getValue());
            // A value over the limit keeps only its first maxLength characters, for example a
            // value of 12000 characters becomes 10240 on the first pass.
            limitMap.put(entry.getKey(), entry.getValue().substring(0, maxLength));
            Logger.i(TAG, "map length is too big, modify value of key: " + entry.getKey());
            // Stops at the first entry after which the whole map fits, so later long values are
            // left as they are.
            if (limitMap.toString().length() < MAX_MAP_LENGTH) {
                return;
            }
        }
    }

    private void fillErrorSourceInfo(Map<String, String> resultInfoMap, int errorCode) {
        // Codes 0 and 1212 get no error_source key; any other code is tagged, for example 1005
        // gives "hms" while 2001 or -1 gives "kit".
        if (errorCode == 0 || errorCode == 1212) {
            return;
        }

        // error codes 1000..1999 come from hms core itself
        if (errorCode >= 1000 && errorCode <= 1999) {
            resultInfoMap.put("error_source", "hms");
        } else {
            resultInfoMap.put("error_source", "kit");
        }
    }

    /**
     * Each call returns a new map, so events never share state; current_time is its first key when
     * DateUtil returns a non-empty time and is omitted otherwise.
     */
    private LinkedHashMap<String, String> getMapAndSetBasicInfo() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        String currentTime = DateUtil.getCurrentTime();
        if (!StringUtils.isEmpty(currentTime)) {
            map.put("current_time", currentTime);
        }
        return map;
    }

    /**
     * Returns -1 both for an empty key and for a key with no recorded begin, and traceTimeDelay
     * treats either case as nothing to report.
     */
    private long getStartTime(String key) {
        if (StringUtils.isEmpty(key)) {
            Logger.d(TAG, "getStartTime tag is empty.");
            return -1;
        }

        Long startTime = mStartTimeMap.get(key);
        if (startTime == null) {
            Logger.d(TAG, "getStartTime startTime is empty.");
            return -1;
        }
        return startTime;
    }

    /**
     * Skipped when sContext is null, so crash handling only starts once a context was stored.
     */
    private void initCrashHandler(boolean isFirstInit) {
        Logger.v(TAG, "initCrashHandler");
        // Crash statistics
        if (sContext != null) {
            CrashHandler.getInstance().init(sContext, isFirstInit);
        }
    }

    /**
     * Runs on the executor; a throw from any step jumps to the catch blocks, and the later steps
     * are not run.
     */
    private void initHandlerThread(final boolean isFirstInit) {
        mServiceConstruct.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.d(TAG, "initHandlerThread start. context:" + String.valueOf(sContext) + ", flag:"
                        + isFirstInit);

                    TickTimerMonitor.timerMonitorStart("HmsHiAnalyticsClientInit");
                    // Order of setup: screen receiver, memory monitor, crash handler, then the
                    // daily activity reporter, all given the stored context.
                    ProfilerUtil.registerScreenStatusReceiver(sContext);

                    // Memory data collection
                    MemoryMonitor.getInstance().init(sContext);

                    // Collecting Crash Data
                    initCrashHandler(isFirstInit);
                    // 上报活跃数据
                    KitDailyActivateReporter.getInstance().init(sContext);

                    // On first init a memory reading is taken and reported as the start event with
                    // stage mem_t1; a reading of 0 is treated as a failure and skipped.
                    if (isFirstInit) {
                        final int pss = ProfilerUtil.getUsedMemory();
                        if (pss != 0) {
                            MemoryMonitor.getInstance().processRamEvent("start", "mem_t1", "none", "none", pss);
                        }
                    }
                    TickTimerMonitor.timerMonitorEnd("HmsHiAnalyticsClientInit");

                    Logger.d(TAG, "initHandlerThread end. " + String.valueOf(sContext));
                } catch (Exception exception) {
                    // Clearing sContext lets a later init call pass its already-initialised check
                    // and run setup again.
                    sContext = null;
                    Logger.e(TAG, "catch trace thread exception: e:" + exception.getMessage());
                } catch (Error error) {
                    sContext = null;
                    Logger.e(TAG, "catch trace thread catch Error: e:" + error.getMessage());
                }
            }
        });
    }

    /**
     * Only these three API names, matched exactly, cause kit running info to be recorded.
     */
    private boolean isNeedRecordKitInfo(String apiName) {
        return (apiName.equals("startactivity") || apiName.equals("startservice") || apiName.equals("binderservice"));
    }

    /**
     * Empty keys are ignored, so begin stages with an empty API name store nothing.
     */
    private void setStartTime(String key, long time) {
        if (StringUtils.isEmpty(key)) {
            return;
        }
        mStartTimeMap.put(key, time);
    }

    private void traceTimeDelay(String cpPackageName, String kitPkgName, String kitVersion, String stage,
        String apiName) {
        // Begin stages only record the current time under apiName and upload nothing; one slot per
        // API name means overlapping calls to the same API overwrite each other's start.
        if (stage.equals("begin") || stage.equals("api_begin")) {
            setStartTime(apiName, System.currentTimeMillis());
            return;
        }

        LinkedHashMap<String, String> resultInfoMap = getMapAndSetBasicInfo();
        if (!TextUtils.isEmpty(cpPackageName)) {
            resultInfoMap.put("cp_package_name", cpPackageName);
        }

        if (!TextUtils.isEmpty(kitPkgName)) {
            resultInfoMap.put("kit_package_name", kitPkgName);
            if (!TextUtils.isEmpty(kitVersion)) {
                resultInfoMap.put("kit_version", kitVersion);
            }
        }
        resultInfoMap.put("api_name", apiName);

        // Only end stages upload; any other stage builds the map and returns without sending it.
        if (stage.equals("end") || stage.equals("api_end")) {
            long startTime = getStartTime(apiName);
            if (startTime == -1) {
                Logger.d(TAG, "tag not found, donot upload event.");
                return;
            }
            // Example: begin at 1000 ms and end at 1250 ms give cost_time "250"; an end at 2100 ms
            // gives 1100, which reaches TIME_DELAY_MAX and is dropped.
            long costTime = System.currentTimeMillis() - startTime;
            // Because costTime is a whole number of milliseconds, the 0.01 bound rejects zero and
            // negative durations, for example after a clock change.
            if (costTime >= TIME_DELAY_MAX || costTime < 0.01) { // cost time is invalid
                Logger.w(TAG, "cost time is invilid. costTime: " + costTime);
                return;
            }

            Logger.d(TAG, "traceTimeDelay name:" + kitPkgName + " stage:" + stage + " method:" + apiName
                + " costTime: " + costTime);
            resultInfoMap.put("cost_time", String.valueOf(costTime));
            HmsHiAnalyticsClient.getInstance().uploadEventToHA("apitime", resultInfoMap);
        }
    }

    private void updateKitInfo(String methodName, String key) {
        // Returns early for API names other than the three recorded ones.
        if (!isNeedRecordKitInfo(methodName) || mKitInfoMap == null) {
            return;
        }

        String time = DateUtil.getCurrentTime();
        Logger.d(TAG, "traceApiEvent mKitInfoMap size  : " + mKitInfoMap.size());
        // An existing entry only gets its last time refreshed; replace puts back the same object
        // under the same key.
        KitRunningInfo kitRunningInfo = mKitInfoMap.get(key);
        if (kitRunningInfo != null) {
            Logger.i(TAG, "traceApiEvent update kit info time.");
            kitRunningInfo.setLastTime(time);
            mKitInfoMap.replace(key, kitRunningInfo);
            Logger.d(TAG, "kit info toString: " + kitRunningInfo.toString());
        } else {
            // A new entry is stored even when the process name or time could not be read, in which
            // case its kit info is left unset.
            KitRunningInfo tempInfo = new KitRunningInfo();
            String processName = CommonUtils.getProcessName(sContext);
            if (StringUtils.isEmpty(processName) || StringUtils.isEmpty(time)) {
                Logger.i(TAG, "cannot get process name or time.");
            } else {
                tempInfo.setKitInfo(key, time, processName);
                Logger.d(TAG, "kit info toString: " + tempInfo.toString());
            }
            mKitInfoMap.put(key, tempInfo);
        }
    }

    /**
     * trace api event with an extra message
     *
     * @param pkgName kit package name
     * @param version kit version
     * @param apiName api name
     * @param errorCode error code
     * @param message extra message
     */
    public synchronized void traceApiEvent(final String pkgName, final String version, final String apiName,
        final int errorCode, final String message) {
        // All work, including the second switch check, happens on the executor; this method
        // returns before the event is built.
        mServiceConstruct.execute(new Runnable() {
            @Override
            public void run() {
                if (evnOrUserNotAllow()) {
                    return;
                }
                if (StringUtils.isEmpty(apiName)) {
                    Logger.w(TAG, "traceApiEvent input parameter is null.");
                    return;
                }
                try {
                    LinkedHashMap<String, String> map = getMapAndSetBasicInfo();
                    map.put("api_name", apiName);
                    map.put("error_code", String.valueOf(errorCode));
                    if (!TextUtils.isEmpty(message)) {
                        map.put("message", message);
                    }
                    // error_source is added after message, so its position in the event depends on
                    // whether a message was given.
                    fillErrorSourceInfo(map, errorCode);
                    if (!TextUtils.isEmpty(pkgName)) {
                        map.put("kit_package_name", pkgName);
                        // Builds the kit key, for example "com.example.kit_5.0.1" when a version
                        // is given, or just the package name when it is empty.
                        StringBuilder builder = new StringBuilder();
                        builder.append(pkgName);
                        if (!TextUtils.isEmpty(version)) {
                            map.put("kit_version", version);
                            builder.append("_");
                            builder.append(version);
                        }
                        Logger.i(TAG, "traceApiEvent input : " + builder.toString());
                        if (!TextUtils.isEmpty(builder)) {
                            updateKitInfo(apiName, builder.toString());
                        }
                    }
                    // Kit running info has already been updated by this point, so it is recorded
                    // even for calls that are not sampled; only the apiinvoke upload is skipped.
                    if (notInSampling()) {
                        return;
                    }
                    HmsHiAnalyticsClient.getInstance().uploadEventToHA("apiinvoke", map);
                } catch (Exception exception) {
                    Logger.w(TAG, "traceApiEvent Exception:" + exception.getMessage());
                } catch (Error error) {
                    Logger.e(TAG, "traceApiEvent catch Error: e:" + error.getMessage());
                }
            }
        });
    }
}
