/*
 * Derives the names of the framework's Android processes from the package name returned by
 * HmsCoreApkInfoUtils, by appending suffixes such as .core, .persistent or .container1, and
 * answers which process the caller is in. A lazily created singleton fills the shared static maps
 * when it is constructed. Every static getter goes through getInstance first, so the maps are
 * filled before they are read. When the app is a super app, extra nest process names are fetched
 * by reflection and merged into the lists and checks. Membership tests compare the current process
 * name, read through CommonUtils, with these derived names, ignoring case.
 */
package com.huawei.hms.env;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.utils.CommonUtils;
import com.huawei.hms.fwkcom.utils.RomPropertiesReader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * hms service各进程名配置
 */
public final class HmsProcUtils {
    /**
     * UI进程
     */
    public static final String KEY_UI = "ui";

    /**
     * 内核进程
     */
    public static final String KEY_CORE = ".core";

    /**
     * 保活进程
     */
    public static final String KEY_PERSISTENT = ".persistent";

    /**
     * Suffix for the alive process; like the dexopt name, it is mapped in the constructor but left
     * out of the set built by getFwkProcsNoOOBE.
     */
    public static final String KEY_ALIVE = ".alive";

    /**
     * 配置dex2oat进程
     */
    public static final String KEY_DEXOPT = ".dexopt";

    /**
     * KIT 内核进程
     */
    public static final String KEY_CORE_FOR_KIT = KEY_CORE;
    /**
     * KIT 保活进程
     */
    public static final String KEY_PERSISTENT_FOR_KIT = KEY_PERSISTENT;

    public static final int CONTAINER_NUM_1 = 1;
    public static final int CONTAINER_NUM_2 = 2;
    public static final String TAG = "process_utils";
    public static final String KEY_OOBE = ".oobe";
    public static final String KEY_CONTAINER1 = ".container1";
    public static final String KEY_CONTAINER2 = ".container2";
    public static final String KEY_CONTAINER3 = ".container3";
    /**
     * Joined with a number from the L1 or L2 range to form keys such as .container11;
     * isFwkProcsses also uses it after the package name as a prefix match for super-app processes.
     */
    public static final String CONTAINER_INFIX = ".container";
    public static final String KEY_CONTAINER4 = ".container4";
    public static final String KEY_NOBREAKCONTAINER = ".nobreakcontainer";
    /**
     * Inclusive bounds: L1 keys run from .container11 to .container20 and L2 keys from
     * .container21 to .container30, ten of each.
     */
    public static final int L1_SEC_CONTAINER_START = 11;
    public static final int L1_SEC_CONTAINER_END = 20;
    public static final int L2_SEC_CONTAINER_START = 21;
    public static final int L2_SEC_CONTAINER_END = 30;
    /**
     * Service class whose declared process decides, in isEnableSeprateCore, whether core gets a
     * process of its own.
     */
    public static final String DUMMY_CORE_SERVICE_CLASS = "com.huawei.hms.fwksdk.service.DummyCoreService";
    /**
     * Nest process names, replaced by a fresh reflection result each time a super-app path calls
     * getNestAllProcess; insertion order decides which names getNormalProcessList takes first.
     */
    public static LinkedHashMap<String, String> sNestProMap = new LinkedHashMap<String, String>();
    /**
     * Single instance, created under the class lock by getInstance.
     */
    public static HmsProcUtils sInstance;
    /**
     * Key-to-name map that getProcByKey reads; only the constructor fills it, so it stays empty
     * until getInstance has run.
     */
    public static HashMap<String, String> sFwkProcMap = new HashMap<String, String>();
    /**
     * Per-level maps of secondary container names, kept apart from the main map so level
     * membership and the L1 list can be answered separately.
     */
    public static HashMap<String, String> sSecProcMapL1 = new HashMap<String, String>();
    public static HashMap<String, String> sSecProcMapL2 = new HashMap<String, String>();
    /**
     * Cached process name of the dummy core service; it is set only after a successful lookup, so
     * a failed lookup is tried again on the next call.
     */
    public static String dummyCoreServiceProcess = null;
    public String processUI;
    public String processCore;
    public String processPersist;
    public String processAlive;
    public final String processContainer1;
    public final String processContainer2;
    public final String processContainer3;
    public final String processContainer4;
    public String processNoBreak;
    public final String processDexOpt;

    /**
     * Builds every name from the package name; for example, with package p the L1 loop puts
     * .container11 -> p.container11. Because the maps are static, a second construction writes the
     * same keys again instead of adding entries.
     */
    public HmsProcUtils(Context context) {
        Logger.d(TAG, "HmsProcUtils  init start");
        processUI = HmsCoreApkInfoUtils.getPackageName(context);
        // When core is not separate, the core name is the UI name itself; getProcByKey then logs
        // that the name lacks .core but still returns it.
        if (isEnableSeprateCore(context)) {
            processCore = processUI + KEY_CORE;
        } else {
            processCore = processUI;
        }
        processPersist = processUI + KEY_PERSISTENT;
        processNoBreak = processUI + KEY_NOBREAKCONTAINER;
        processContainer1 = processUI + KEY_CONTAINER1;
        processContainer2 = processUI + KEY_CONTAINER2;
        processContainer3 = processUI + KEY_CONTAINER3;
        processContainer4 = processUI + KEY_CONTAINER4;
        processDexOpt = processUI + KEY_DEXOPT;
        processAlive = processUI + KEY_ALIVE;

        sFwkProcMap.put(KEY_UI, processUI);
        sFwkProcMap.put(KEY_CORE, processCore);
        sFwkProcMap.put(KEY_PERSISTENT, processPersist);
        sFwkProcMap.put(KEY_NOBREAKCONTAINER, processNoBreak);
        sFwkProcMap.put(KEY_CONTAINER1, processContainer1);
        sFwkProcMap.put(KEY_CONTAINER2, processContainer2);
        sFwkProcMap.put(KEY_CONTAINER3, processContainer3);
        sFwkProcMap.put(KEY_CONTAINER4, processContainer4);
        sFwkProcMap.put(KEY_DEXOPT, processDexOpt);
        sFwkProcMap.put(KEY_ALIVE, processAlive);

        String key;
        for (int i = L1_SEC_CONTAINER_START; i <= L1_SEC_CONTAINER_END; i++) {
            key = CONTAINER_INFIX + i;
            sSecProcMapL1.put(key, processUI + key);
        }
        // L1 and L2 entries are merged into the main map so getProcByKey can resolve them as well.
        sFwkProcMap.putAll(sSecProcMapL1);
        for (int i = L2_SEC_CONTAINER_START; i <= L2_SEC_CONTAINER_END; i++) {
            key = CONTAINER_INFIX + i;
            sSecProcMapL2.put(key, processUI + key);
        }
        sFwkProcMap.putAll(sSecProcMapL2);
        if (HmsCoreApkInfoUtils.isSuperApp(context)) {
            // The cast reflection result is null when the invoked method returns null, hence the
            // guard before merging.
            if (getNestAllProcess() != null && getNestAllProcess().size() > 0) {
                sFwkProcMap.putAll(getNestAllProcess());
            }
        }
        Logger.i(TAG, " fwk proc map " + sFwkProcMap);
        Logger.i(TAG, "HmsProcUtils  init over");
    }

    /**
     * Lists containers one to four in that order, then, for a super app, every nest name; the list
     * keeps duplicates, unlike the set from getFwkProcsNoOOBE.
     */
    public static List<String> getAllContainerProcsList(Context context) {
        List<String> containerProcessList = new ArrayList<String>();
        String procContainer = getProcContainer1(context);
        containerProcessList.add(procContainer);
        containerProcessList.add(getProcContainer2(context));
        containerProcessList.add(getProcContainer3(context));
        containerProcessList.add(getProcContainer4(context));
        if (HmsCoreApkInfoUtils.isSuperApp(context)) {
            sNestProMap = getNestAllProcess();
            containerProcessList.addAll(sNestProMap.values());
        }
        return containerProcessList;
    }

    /**
     * Collects framework process names into a set, leaving out the dexopt and alive names and any
     * .oobe name. When core is not separate, core and UI are the same string, so the set holds one
     * entry fewer.
     */
    public static HashSet<String> getFwkProcsNoOOBE(Context context) {
        HmsProcUtils hmsProcUtils = getInstance(context);
        HashSet<String> procSet = new HashSet<String>();
        procSet.add(hmsProcUtils.getProcByKey(KEY_UI));
        procSet.add(hmsProcUtils.getProcByKey(KEY_CORE));
        procSet.add(hmsProcUtils.getProcByKey(KEY_PERSISTENT));
        procSet.add(hmsProcUtils.getProcByKey(KEY_CONTAINER1));
        procSet.add(hmsProcUtils.getProcByKey(KEY_CONTAINER2));
        procSet.add(hmsProcUtils.getProcByKey(KEY_CONTAINER3));
        procSet.add(hmsProcUtils.getProcByKey(KEY_NOBREAKCONTAINER));
        procSet.add(hmsProcUtils.getProcByKey(KEY_CONTAINER4));
        procSet.addAll(sSecProcMapL1.values());
        procSet.addAll(sSecProcMapL2.values());
        if (HmsCoreApkInfoUtils.isSuperApp(context)) {
            sNestProMap = getNestAllProcess();
            procSet.addAll(sNestProMap.values());
        }
        Logger.d(TAG, "[getFwkProcsNoOOBE] fwk process set " + procSet.size() + procSet);
        return procSet;
    }

    /**
     * 返回Stub的所有宿主进程
     *
     * @param context 上下文
     * @return 宿主进程列表
     */
    public static List<String> getHostProcessList(Context context) {
        getInstance(context);
        // The host list holds only the container4 name.
        List<String> hostProcList = new ArrayList<String>();
        hostProcList.add(getProcContainer4(context));

        return hostProcList;
    }

    /**
     * Synchronized so that concurrent first calls create and publish one instance; the context
     * passed on later calls is ignored.
     */
    public static synchronized HmsProcUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HmsProcUtils(context);
        }
        return sInstance;
    }

    /**
     * Calls the static no-argument getNestAllProcess of NestStubConstants by reflection, so this
     * class needs no compile-time link to it. If the class or method is missing or the call
     * throws, a warning is logged and an empty map is returned.
     */
    public static LinkedHashMap<String, String> getNestAllProcess() {
        LinkedHashMap<String, String> nestProMap = new LinkedHashMap<String, String>();
        try {
            Class<?> nestStubConstants = Class.forName("com.huawei.hms.fwkit.kams.NestStubConstants");
            Method getNestAllProcess = nestStubConstants.getMethod("getNestAllProcess");
            Object invoke = getNestAllProcess.invoke(null);
            return (LinkedHashMap<String, String>) invoke;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException ignore) {
            Logger.w(TAG, "getNestAllProcess*NOT*Available");
        }
        return nestProMap;
    }

    /**
     * Builds the container list sized by the ROM's container process count: container1 always,
     * container2 when the count exceeds 1, and container3 when it exceeds 2.
     */
    public static List<String> getNormalProcessList(Context context) {
        List<String> procList = new ArrayList<String>();
        int containerProcNum = RomPropertiesReader.getContainerProcessNum();

        String procContainer = getProcContainer1(context);
        procList.add(procContainer);

        if (containerProcNum > 1) {
            procList.add(getProcContainer2(context));
        }
        if (containerProcNum > 2) {
            procList.add(getProcContainer3(context));
        }

        if (HmsCoreApkInfoUtils.isSuperApp(context)) {
            // For a super app, nest names fill the slots beyond the first three. Nothing is added
            // unless the nest map holds at least count minus three entries. When the count is
            // below three the remainder is negative and the loop adds no name; with a count of
            // exactly three it adds the first nest name.
            int restProcesses = containerProcNum - 3;
            sNestProMap = getNestAllProcess();
            if (sNestProMap.size() >= restProcesses) {
                for (Map.Entry<String, String> entry : sNestProMap.entrySet()) {
                    if (restProcesses >= 0) {
                        procList.add(entry.getValue());
                        restProcesses--;
                    }
                }
            }
        }
        Logger.i(TAG, "[getNormalProcessList] " + procList);
        return procList;
    }

    /**
     * Each getter below resolves its key through the singleton, so it returns null when the key
     * maps to no name.
     */
    public static String getProcAlive(Context context) {
        String process = getInstance(context).getProcByKey(KEY_ALIVE);

        return process;
    }

    public static String getProcContainer1(Context context) {
        String process = getInstance(context).getProcByKey(KEY_CONTAINER1);
        return process;
    }

    public static String getProcContainer2(Context context) {
        String process = getInstance(context).getProcByKey(KEY_CONTAINER2);
        return process;
    }

    public static String getProcContainer3(Context context) {
        String process = getInstance(context).getProcByKey(KEY_CONTAINER3);
        return process;
    }

    public static String getProcContainer4(Context context) {
        String process = getInstance(context).getProcByKey(KEY_CONTAINER4);
        return process;
    }

    public static String getProcCore(Context context) {
        String process = getInstance(context).getProcByKey(KEY_CORE);
        return process;
    }

    /**
     * KEY_CORE_FOR_KIT equals KEY_CORE, so this returns the same name as getProcCore; in the same
     * way, getProcPersistForKit matches getProcPersist.
     */
    public static String getProcCoreForKit(Context context) {
        String process = getInstance(context).getProcByKey(KEY_CORE_FOR_KIT);
        return process;
    }

    public static String getProcDexOpt(Context context) {
        String process = getInstance(context).getProcByKey(KEY_DEXOPT);
        return process;
    }

    public static String getProcNoBreak(Context context) {
        String process = getInstance(context).getProcByKey(KEY_NOBREAKCONTAINER);
        return process;
    }

    public static String getProcPersist(Context context) {
        String process = getInstance(context).getProcByKey(KEY_PERSISTENT);
        return process;
    }

    public static String getProcPersistForKit(Context context) {
        String process = getInstance(context).getProcByKey(KEY_PERSISTENT_FOR_KIT);
        return process;
    }

    public static String getProcUI(Context context) {
        String process = getInstance(context).getProcByKey(KEY_UI);
        return process;
    }

    /**
     * Returns a new list of the L1 names that callers may change; its order follows HashMap
     * iteration, not the numeric range.
     */
    public static List<String> getSEContainerL1ProcessList(Context context) {
        getInstance(context);
        return new ArrayList<String>(sSecProcMapL1.values());
    }

    /**
     * Matches the current process against containers one to three and, for a super app, the nest
     * names; container4 and the numbered secondary containers are not checked here. An empty
     * process name gives false.
     */
    public static boolean isContainerProcess(Context context) {
        String ctxProc = CommonUtils.getProcessName(context);
        if (TextUtils.isEmpty(ctxProc)) {
            Logger.w(TAG, "[isContainerProcess] ctxproc is null");
            return false;
        }
        String procContainer1 = getInstance(context).processContainer1;
        if (ctxProc.equalsIgnoreCase(procContainer1)) {
            Logger.d(TAG, "[isContainerProcess] " + procContainer1 + " , " + ctxProc);
            return true;
        }
        String procContainer2 = getInstance(context).processContainer2;
        if (ctxProc.equalsIgnoreCase(procContainer2)) {
            Logger.d(TAG, "[isContainerProcess] " + procContainer2 + " , " + ctxProc);
            return true;
        }
        String procContainer3 = getInstance(context).processContainer3;
        if (ctxProc.equalsIgnoreCase(procContainer3)) {
            Logger.d(TAG, "[isContainerProcess] " + procContainer3 + " , " + ctxProc);
            return true;
        }

        if (HmsCoreApkInfoUtils.isSuperApp(context)) {
            sNestProMap = getNestAllProcess();
            for (String proc : sNestProMap.values()) {
                if (proc.equalsIgnoreCase(ctxProc)) {
                    Logger.d(TAG, "[isContainerProcess] " + proc + " , " + ctxProc);
                    return true;
                }
            }
        }
        Logger.d(TAG, "[isContainerProcess] " + procContainer3 + " , " + ctxProc);
        return false;
    }

    /**
     * True only when the current name equals the core name, ignoring case; without a separate
     * core, that is the UI process itself.
     */
    public static boolean isCoreProcess(Context context) {
        String ctxProc = CommonUtils.getProcessName(context);
        if (TextUtils.isEmpty(ctxProc)) {
            Logger.w(TAG, "[isCoreProcess] ctxproc is null");
            return false;
        }
        String procCore = getInstance(context).processCore;
        Logger.d(TAG, "[isCoreProcess] " + procCore + " , " + ctxProc);
        return ctxProc.equalsIgnoreCase(procCore);
    }

    /**
     * 是否使hms使用独立的公共core进程
     *
     * @param context 上下文
     * @return 是否使hms使用独立的公共core进程
     */
    public static boolean isEnableSeprateCore(Context context) {
        // A null context, a missing package manager or an unresolvable service all count as a
        // separate core, and none of these cases fills the cache.
        if (context == null) {
            Logger.e(TAG, "isEnableSeprateCore context is null");
            return true;
        }
        if (dummyCoreServiceProcess == null) {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                Logger.e(TAG, "isEnableSeprateCore getPackageManager is null");
                return true;
            }
            Intent intent = new Intent();
            // Resolves the dummy service by its explicit component in this package to read the
            // process it is declared in.
            intent.setComponent(new ComponentName(context.getPackageName(), DUMMY_CORE_SERVICE_CLASS));
            ResolveInfo resolveInfo = pm.resolveService(intent, 0);
            if (resolveInfo == null) {
                return true;
            }
            ServiceInfo serviceInfo = resolveInfo.serviceInfo;
            if (serviceInfo == null) {
                return true;
            }
            dummyCoreServiceProcess = serviceInfo.processName;
        }

        // A separate core is reported when the service runs in any process other than the one
        // named after the package; for package p, a service in p.core gives true and one in p
        // gives false.
        return !(context.getPackageName()).equals(dummyCoreServiceProcess);
    }

    public static boolean isFwkProcsses(Context context, String proc) {
        // A name counts as a framework process if it is in the non-OOBE set or ends with .oobe; a
        // super app also accepts any name that starts with the package name plus .container.
        boolean result = getFwkProcsNoOOBE(context).contains(proc) || isOOBEProcess(proc);
        // 对KIT侧进程判断
        if (HmsCoreApkInfoUtils.isSuperApp(context)) {
            return result || proc.startsWith(HmsCoreApkInfoUtils.getPackageName(context) + CONTAINER_INFIX);
        }

        return result;
    }

    /**
     * 当前进程是否为 NoBreak 进程
     *
     * @param context 上下文
     * @return 当前进程是否为 NoBreak 进程
     */
    public static boolean isNoBreakProcess(Context context) {
        // Like isCoreProcess, compares the current name with the nobreak name, ignoring case.
        String ctxProc = CommonUtils.getProcessName(context);
        if (TextUtils.isEmpty(ctxProc)) {
            Logger.w(TAG, "[isNoBreakProcess] ctxproc is null");
            return false;
        }
        String procNoBreak = getInstance(context).processNoBreak;
        Logger.d(TAG, "[isNoBreakProcess] " + procNoBreak + " , " + ctxProc);
        return ctxProc.equalsIgnoreCase(procNoBreak);
    }

    /**
     * Null-safe suffix test; it does not check the package prefix, so any name ending in .oobe
     * matches.
     */
    public static boolean isOOBEProcess(String proc) {
        return proc != null && proc.endsWith(KEY_OOBE);
    }

    /**
     * 当前进程是否为保活进程
     *
     * @param context 上下文
     * @return 当前进程是否为保活进程
     */
    public static boolean isPersistentProcess(Context context) {
        String ctxProc = CommonUtils.getProcessName(context);
        if (TextUtils.isEmpty(ctxProc)) {
            Logger.w(TAG, "[isPersistentProcess] ctxproc is null");
            return false;
        }
        String procPersistent = getInstance(context).processPersist;
        Logger.d(TAG, "[isPersistentProcess] " + procPersistent + " , " + ctxProc);
        return ctxProc.equalsIgnoreCase(procPersistent);
    }

    /**
     * 判断是否L1/L2级的二级container进程
     *
     * @param proc 进程名
     * @return 是否L1/L2级的二级container进程
     */
    public static boolean isSEContainerProcess(String proc) {
        // Looks up by value, which scans each map. These maps are filled only by the constructor
        // and this method does not call getInstance, so it answers false until an instance exists.
        return proc != null && (sSecProcMapL1.containsValue(proc) || sSecProcMapL2.containsValue(proc));
    }

    /**
     * Returns null for a missing or empty entry. For every key but UI the name is expected to
     * contain its key as a substring; a mismatch is only logged, and the name is still returned.
     */
    private String getProcByKey(String key) {
        String process = sFwkProcMap.get(key);
        if (TextUtils.isEmpty(process)) {
            Logger.e(TAG, "[getProcByKey] key:" + key + ", procName is null");
            return null;
        }
        if (!KEY_UI.equals(key)) {
            if (!process.contains(key)) {
                Logger.e(TAG, "[getProcByKey] key:" + key + ", proc:" + process);
            }
        }
        return process;
    }

    /**
     * Integer codes for process kinds; PROCESS_CORE and PROCESS_HIGHPRIORITY share the value 1, so
     * they cannot be told apart by value.
     */
    public static class ProcessType {
        public static final int UI_PROCESS = 11;        // ui进程
        public static final int PROCESS_HIGHPRIORITY = 1;       // hpi内核进程
        public static final int PROCESS_CORE = PROCESS_HIGHPRIORITY;        // hpi内核进程
        public static final int PROCESS_NORMAL = 2;     // 标准独立进程
        public static final int PROCESS_BETA = 3;       // beta独立进程
        public static final int PROCESS_CONTAINER1 = 4; // 可升级子进程1
        public static final int PROCESS_CONTAINER2 = 5; // 可升级子进程2
        public static final int PROCESS_SECONTAINERL2 = 20; // L2级二级子进程
        public static final int PROCESS_NOBREAK = 7;    // NoBreak进程
        public static final int PROCESS_HOST = 10;      // 宿主进程
        public static final int PROCESS_PERSIST = 0;    // 保活进程
    }
}
