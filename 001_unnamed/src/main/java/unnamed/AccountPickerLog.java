/*
 * Forwards account-picker messages to the HMS log at debug, info, warn or error level. Each
 * message gets a fixed tag prefix, and nothing is logged when the caller passes enabled as false.
 */
package unnamed;

import com.huawei.hms.support.log.HMSLog;

public class AccountPickerLog {
    public static void logDebug(String tag, String message, boolean enabled) {
        if (enabled) {
            HMSLog.d(tag, "Account_Picker_log[6.12.0.301]" + message);
        }
    }

    public static void logInfo(String tag, String message, boolean enabled) {
        if (enabled) {
            HMSLog.i(tag, "Account_Picker_log[6.12.0.301]" + message);
        }
    }

    public static void logWarn(String tag, String message, boolean enabled) {
        if (enabled) {
            HMSLog.w(tag, "Account_Picker_log[6.12.0.301]" + message);
        }
    }

    public static void logError(String tag, String message, boolean enabled) {
        if (enabled) {
            HMSLog.e(tag, "Account_Picker_log[6.12.0.301]" + message);
        }
    }
}
