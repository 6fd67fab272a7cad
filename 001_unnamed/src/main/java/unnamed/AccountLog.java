/*
 * Static helpers that pass a message to the matching HMSLog level (debug, info, warn or error),
 * prefixed with BODY, and drop the message when isHms is false.
 */
package unnamed;

import com.huawei.hms.support.log.HMSLog;

public class AccountLog {
    private static final String VERSION = "6.6.0.300";

    /**
     * Built once at class load; each log line is this prefix followed directly by msg, with no
     * separator.
     */
    private static final String BODY = "Account_Picker_log[" + VERSION + "]";

    public static void logDebug(String tag, String msg, boolean isHms) {
        if (isHms) {
            HMSLog.d(tag, BODY + "" + msg);
        }
    }

    public static void logInfo(String tag, String msg, boolean isHms) {
        if (isHms) {
            HMSLog.i(tag, BODY + "" + msg);
        }
    }

    public static void logWarn(String tag, String msg, boolean isHms) {
        if (isHms) {
            HMSLog.w(tag, BODY + "" + msg);
        }
    }

    public static void logError(String tag, String msg, boolean isHms) {
        if (isHms) {
            HMSLog.e(tag, BODY + "" + msg);
        }
    }
}
