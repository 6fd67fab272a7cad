/*
 * Fetches one value from the "RC" section of the Config store. If the lookup throws any
 * RuntimeException or other Throwable, it logs a warning and returns null instead of rethrowing.
 */
package com.huawei.hms.fwkcom.rc;

import com.huawei.hms.commonkit.config.Config;
import com.huawei.hms.fwkcom.eventlog.Logger;

public class RcHelper {
    public static final String TAG = "remoteconfig";

    public static String getRcConfig(String key) {
        try {
            return Config.getString("RC", key);
        } catch (RuntimeException e) {
            Logger.w(TAG, "get remote config RuntimeException:", e);
            return null;
        } catch (Throwable e) {
            Logger.w(TAG, "get remote config Throwable:", e);
            return null;
        }
    }
}
