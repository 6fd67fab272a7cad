/*
 * Builds one process-wide snapshot of device attributes, each held as a string, and copies them
 * into a caller's map under fixed keys. Most values are computed once, when the field initializers
 * of the single instance run in declaration order. baseContext is assigned first so that later
 * initializers can use it. romFree and locale are re-read on every addInfoToMap call, so they
 * follow current free space and the current configuration, while the other values stay as first
 * read; yes/no attributes are stored as "1" or "0".
 */
package com.huawei.hms.trace;

import unnamed.AppContext2;
import android.content.Context;

import com.huawei.hms.fwkcom.krcfs.HwBuildEx;
import com.huawei.hms.fwkcom.utils.PresetUtil;

import java.util.Map;

public class SettlementCollectionInfo {
    public static final String BRAND = "brand";
    public static final String CPU_FREQ = "cpuFreq";
    public static final String CPU_NUM = "cpuNum";
    public static final String DEVICE_TYPE = "deviceType";
    public static final String EXT_CHANNEL = "extChannel";
    public static final String GMS = "gms";
    public static final String IS_CLONED = "isCloned";
    public static final String LOCALE = "locale";
    public static final String MANUFACTURER = "manufacturer";
    public static final String OS_VERION = "osVerion";
    public static final String PRE_INSTALL = "preInstall";
    public static final String RAM_TOTAL = "ramTotal";
    public static final String ROM_FREE = "romFree";
    public static final String ROM_TOTAL = "romTotal";
    public static final String SCREEN_SIZE = "screenSize";

    public static String TAG = "SettlementCollInfo";

    /**
     * volatile is what makes the double-checked locking in getInstance work: without it another
     * thread could see a non-null reference to an object whose fields are not yet all assigned.
     */
    public static volatile SettlementCollectionInfo instance;

    /**
     * Stays null until the first addInfoToMap call fills it, as does romFree; toString before that
     * prints null for both.
     */
    public String locale;

    public String romFree;

    /**
     * Must stay above every field that passes baseContext, because initializers run in textual
     * order and a field placed earlier would receive null.
     */
    public Context baseContext = AppContext2.getContext();

    public String extChannel = SettlementCollectionUtil.getExtChannel();

    public String osVerion = SettlementCollectionUtil.getOSVersion();

    /**
     * Count of cpuN directories under sysfs, or "1" when the directory cannot be listed.
     */
    public String cpuNum = String.valueOf(SettlementCollectionUtil.getNumberOfCPUCores());

    public String cpuFreq = String.valueOf(SettlementCollectionUtil.getCPUMaxFreqKHz());

    public String ramTotal = SettlementCollectionUtil.getRAMTotal();

    public String romTotal = SettlementCollectionUtil.getROMTotal();

    public String gms = PresetUtil.isSystemApp(baseContext, "com.google.android.gms") ? "1" : "0";

    public String manufacturer = SettlementCollectionUtil.getManufacturer();

    public String brand = SettlementCollectionUtil.getBrand();

    public String screenSize = SettlementCollectionUtil.getDisplayMetrics(baseContext);

    public String deviceType = String.valueOf(HwBuildEx.getDeviceType(baseContext, -1));

    public String preInstall = PresetUtil.isSystemApp(baseContext, baseContext.getPackageName()) ? "1" : "0";

    /**
     * Derived from the app's directory layout, so its value is fixed for the life of this
     * instance.
     */
    public String isCloned = HmsTwinsManager.isClonedOrSubuserByDir(baseContext) ? "1" : "0";


    /**
     * Public, so calling it directly makes a second instance and repeats every probe; getInstance
     * is the path that shares one.
     */
    public SettlementCollectionInfo() {

    }

    /**
     * The lock is taken only while instance is still null; later calls return the cached object
     * without synchronizing.
     */
    public static SettlementCollectionInfo getInstance() {
        if (instance == null) {
            synchronized (SettlementCollectionInfo.class) {
                if (instance == null) {
                    instance = new SettlementCollectionInfo();
                }
            }
        }
        return instance;
    }

    /**
     * The map must be mutable; entries already present under these keys are overwritten, and
     * romFree and locale are refreshed on this object as a side effect.
     */
    public void addInfoToMap(Map<String, String> sList) {
        romFree = SettlementCollectionUtil.getROMFree();
        locale = SettlementCollectionUtil.getLocale(baseContext);
        sList.put(EXT_CHANNEL, extChannel);
        sList.put(OS_VERION, osVerion);
        sList.put(CPU_NUM, cpuNum);
        sList.put(CPU_FREQ, cpuFreq);
        sList.put(RAM_TOTAL, ramTotal);
        sList.put(ROM_TOTAL, romTotal);
        sList.put(GMS, gms);
        sList.put(MANUFACTURER, manufacturer);
        sList.put(BRAND, brand);
        sList.put(ROM_FREE, romFree);
        sList.put(SCREEN_SIZE, screenSize);
        sList.put(DEVICE_TYPE, deviceType);
        sList.put(LOCALE, locale);
        sList.put(PRE_INSTALL, preInstall);
        sList.put(IS_CLONED, isCloned);
    }

    @Override
    public String toString() {
        return "SettlementCollectionInfo{" +
                "baseContext=" + baseContext +
                ", extChannel='" + extChannel + '\'' +
                ", osVerion='" + osVerion + '\'' +
                ", cpuNum='" + cpuNum + '\'' +
                ", cpuFreq='" + cpuFreq + '\'' +
                ", ramTotal='" + ramTotal + '\'' +
                ", romTotal='" + romTotal + '\'' +
                ", gms='" + gms + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", brand='" + brand + '\'' +
                ", romFree='" + romFree + '\'' +
                ", screenSize='" + screenSize + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", locale='" + locale + '\'' +
                ", preInstall='" + preInstall + '\'' +
                ", isCloned='" + isCloned + '\'' +
                '}';
    }

}
