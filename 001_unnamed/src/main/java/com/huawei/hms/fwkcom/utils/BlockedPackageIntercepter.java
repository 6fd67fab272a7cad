/*
 * Resolves the blocked package list: an empty remote packageBlockList value blocks nothing, a
 * non-empty list parsed from the remote value is returned as is, and otherwise the list from
 * PropertiesUtil.getBlockedPkgs is used.
 */
package com.huawei.hms.fwkcom.utils;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.rc.RcHelper;
import com.huawei.hms.fwkcom.rc.RemoteConfigParser;

import java.util.ArrayList;
import java.util.List;

public class BlockedPackageIntercepter {

    public static final String TAG = "BlockedPackageIntercepter";

    public static List<String> getBlockedPackages() {
        String pkgBlockConfig = RcHelper.getRcConfig("packageBlockList");
        if ("".equals(pkgBlockConfig)) {
            Logger.w(TAG, "remote block is empty, open all");
            return new ArrayList<>();
        }
        List<String> pkgs = RemoteConfigParser.getPackageBlockConfig(pkgBlockConfig);
        if (!pkgs.isEmpty()) {
            return pkgs;
        }
        return PropertiesUtil.getBlockedPkgs();
    }
}
