/*
 * Builds FwkKitInfo objects from a static table keyed by kit name. A static initializer fills the
 * table once with seven entries. Each entry is a nine-element string array in a fixed positional
 * order, and getFwkKitInfo copies each position into the matching setter. The map is public,
 * static and mutable, and getInfoMapper returns the map itself, so entries added or replaced
 * elsewhere are what later lookups see.
 */
package com.huawei.hms.fwkcom;

import android.text.TextUtils;

import com.huawei.hms.fwkcom.eventlog.Logger;

import java.util.HashMap;

/**
 * Framework Kit Mapper
 *
 */
public class FwkKitMapper {
    public static final String TAG = "fc_fkm";

    /**
     * key : fwkKitName (manager, runtime etc)
     * value : fwkKitName, kitApkName, kitPkgName, installedKitName, installedKitPath,
     * keyToInstalledKitPath, lockFileName, lockApkName, kit type
     */
    public static HashMap<String, String[]> infoMapper = new HashMap<>();

    static {
        // Four entries here have type kit_type_framework and three have kit_type_early_install.
        // Only the latter become early-install kits in getFwkKitInfo.
        infoMapper.put("manager", new String[]{"manager", "framework-manager.apk", "com.huawei.hms.fwkit",
                "com.huawei.hms.fwkit.apk", "/kits/com.huawei.hms.fwkit/",
                "frameworkApkPath", "fwkit.lock", "fwkit.apk", "kit_type_framework"});
        infoMapper.put("runtime", new String[]{"runtime", "framework-runtime.apk", "com.huawei.hms.runtimekit",
                "com.huawei.hms.runtimekit.apk", "/kits/com.huawei.hms.runtimekit/",
                "runtimeApkPath", "runtime.lock", "runtime.apk", "kit_type_framework"});
        infoMapper.put("commonkit", new String[]{"commonkit", "common-kit.apk", "com.huawei.hms.commonkit",
                "com.huawei.hms.commonkit.apk", "/kits/com.huawei.hms.commonkit/",
                "commKitApkPath", "commonkit.lock", "commonkit.apk", "kit_type_framework"});
        infoMapper.put("corekit", new String[]{"corekit", "corekit.apk", "com.huawei.hms.corekit",
                "com.huawei.hms.corekit.apk", "/kits/com.huawei.hms.corekit/",
                "corekitApkPath", "corekit.lock", "corekit.apk", "kit_type_framework"});
        infoMapper.put("account", new String[]{"account", "AccountKit.apk", "com.huawei.hms.account",
                "com.huawei.hms.account.apk", "/kits/com.huawei.hms.account/",
                "accountApkPath", "account.lock", "account.apk", "kit_type_early_install"});
        infoMapper.put("game", new String[]{"game", "GameServiceKit.apk", "com.huawei.hms.game",
                "com.huawei.hms.game.apk", "/kits/com.huawei.hms.game/",
                "gameApkPath", "game.lock", "game.apk", "kit_type_early_install"});
        infoMapper.put("iap", new String[]{"iap", "IAP.apk", "com.huawei.hms.iap",
                "com.huawei.hms.iap.apk", "/kits/com.huawei.hms.iap/",
                "iapApkPath", "iap.lock", "iap.apk", "kit_type_early_install"});
    }

    public static HashMap<String, String[]> getInfoMapper() {
        return infoMapper;
    }

    public static FwkKitInfo getFwkKitInfo(String fwkKitName) {
        FwkKitInfo fwkKitInfo;
        // TextUtils.isEmpty treats both null and "" as missing, so either one logs a warning and
        // yields null.
        if (TextUtils.isEmpty(fwkKitName)) {
            Logger.w(TAG, "fwkKitName is null");
            fwkKitInfo = null;
        } else {
            String[] infoList = getInfoMapper().get(fwkKitName);
            // A name not in the map gives null. Any array that passes this check must hold at
            // least nine elements, because indexes 0 to 8 are read below.
            if (infoList == null || infoList.length == 0) {
                Logger.e(TAG, "infoList is null, getInfoList failed!");
                fwkKitInfo = null;
            } else {
                fwkKitInfo = new FwkKitInfo();
                fwkKitInfo.setFwkKitName(infoList[0]);
                fwkKitInfo.setKitApkName(infoList[1]);
                fwkKitInfo.setKitPkgName(infoList[2]);
                fwkKitInfo.setInstalledKitName(infoList[3]);
                fwkKitInfo.setInstalledKitPath(infoList[4]);
                fwkKitInfo.setKeyToInstalledKitPath(infoList[5]);
                fwkKitInfo.setLockFileName(infoList[6]);
                fwkKitInfo.setLockApkName(infoList[7]);
                // For "account", index 8 is kit_type_early_install, so this is true. For
                // "runtime", it is kit_type_framework, so this is false.
                boolean isEarlyInstall = "kit_type_early_install".equals(infoList[8]);
                fwkKitInfo.setEarlyInstall(isEarlyInstall);
                // These four values are not in the table, so they are reset to defaults on every
                // lookup.
                fwkKitInfo.setKitApkVerInJson(0);
                fwkKitInfo.setKitApkNameInJson(null);
                fwkKitInfo.setApkInAssetOk(false);
                fwkKitInfo.setSystemApp(false);
            }
        }
        // Callers must handle null for an empty or unknown name.
        return fwkKitInfo;
    }
}
