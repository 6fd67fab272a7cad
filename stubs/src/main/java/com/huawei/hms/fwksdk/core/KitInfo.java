/* Stand-in for HMS Core's kit record (com.huawei.hms.fwksdk.core.KitInfo) as its kit manager takes it: the values of an installed kit plugin. */
package com.huawei.hms.fwksdk.core;

public class KitInfo {
    public KitInfo(String kitId, int apiLevel, int versionCode, String pkgName, String apkPath, String odexPath,
            String libPath, String appClass, String dependencies, int state, int type, String mainEntry, int flags,
            long installTime, String signature) {
    }
}
