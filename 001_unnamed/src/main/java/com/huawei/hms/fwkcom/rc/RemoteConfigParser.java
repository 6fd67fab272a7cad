package com.huawei.hms.fwkcom.rc;

import android.text.TextUtils;

import com.huawei.hms.fwkcom.eventlog.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the string values of the remote config ("RC" group): a JSON object keyed by the field
 * names of KitUpgradeTimeConfig, and the package block list written like the local one
 * ("a.b, c.d").
 */
public final class RemoteConfigParser {
    private static final String TAG = "remoteconfig";

    private RemoteConfigParser() {
    }

    /**
     * A missing or unreadable value gives a config of zeros (whose silent upgrade hours are
     * corrected to the fallback window), never null.
     */
    public static KitUpgradeTimeConfig getKitUpgradeTimeConfig(String config) {
        JSONObject json = new JSONObject();
        if (!TextUtils.isEmpty(config)) {
            try {
                json = new JSONObject(config);
            } catch (JSONException e) {
                Logger.w(TAG, "parse KitUpgradeTimeConfig failed: " + e.getMessage());
            }
        }
        return new KitUpgradeTimeConfig(json.optInt("cpNoNotificationTimeInterval"),
            json.optInt("cpForceShowUpgWindowTimeInterval"), json.optInt("silentUpgradeTimeInterval"),
            json.optInt("silentUpgradeTaskInterval"), json.optInt("silentUpgradeScreenOffInterval"),
            json.optInt("silentUpgradeCpuUsageRate"), json.optInt("silentUpgradeCpuGap"),
            json.optString("silentUpgradeExcludeTimePeriod"), json.optInt("forceUpgradeTimeInterval"),
            json.optInt("silentUpgradeStartHour"), json.optInt("silentUpgradeEndHour"),
            json.optBoolean("silentUpgradeByMobileNetWork"), json.optInt("minForceUpgradeNewVersionInterval"),
            json.optInt("maxForceUpgradeNewVersionInterval"), json.optInt("recommendUpgradeNextRemindInterval"));
    }

    /**
     * The package names of a comma-separated list, trimmed; empty entries and a null value give
     * none.
     */
    public static List<String> getPackageBlockConfig(String config) {
        List<String> pkgs = new ArrayList<>();
        if (TextUtils.isEmpty(config)) {
            return pkgs;
        }
        for (String pkg : config.split(",")) {
            if (!pkg.trim().isEmpty()) {
                pkgs.add(pkg.trim());
            }
        }
        return pkgs;
    }
}
