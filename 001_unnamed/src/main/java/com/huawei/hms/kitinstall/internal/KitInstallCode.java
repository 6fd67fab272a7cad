/*
 * Holds the numeric result codes of the kit install flow and translates incoming codes into the
 * codes handed out. changeErrorInfo first looks the code up in errorCodeMap, which maps some codes
 * to OUT_* values and passes others through unchanged. A code that is not in the map goes to
 * otherErrorCode, which sorts it by numeric range into an inner error or another error.
 */
package com.huawei.hms.kitinstall.internal;

import android.os.Bundle;

import java.util.HashMap;

/**
 * CODE
 */

public class KitInstallCode {
    public static final int CODE_OK = 0;
    public static final int CODE_FAILED = -1;
    //common
    public static final int OUT_SUCCESS = 0;
    public static final int OUT_FAILED = -1;
    public static final int OUT_INSTALL_FAILED = 20;
    public static final int OUT_COPY_FAILED = 10;
    public static final int OUT_INNER_ERROR = 30;
    public static final int OUT_PARAMETER_ERROR = 40;
    public static final int OUT_CONNECTION_ERROR = 80;
    public static final int OUT_INSTALLED = 60;
    public static final int OUT_OTHER_ERROR = 50;
    public static final int OUT_NOT_INSTALLED = 70;

    public static final int KIT_INSTALL_PARAM_INVALID = 100;
    public static final int KIT_INSTALL_NOT_READY = 101;
    public static final int KIT_INSTALL_UPDATING = 102;
    public static final int KIT_INSTALL_SIGN_CHECK_ERROR = 103;
    public static final int KIT_INSTALL_COPY_ERROR = 104;
    public static final int KIT_INSTALL_FAILED = 105;
    public static final int KIT_INSTALL_INSTALLED = 106;
    public static final int KIT_INSTALL_NOT_INSTALLED = 107;
    public static final int KIT_INSTALL_QUERY_FAILED = 108;
    public static final int KIT_INSTALL_VALID_FAILED = 109;
    public static final int KIT_INSTALL_PARTIAL_FAILED = 110;
    public static final int KIT_INSTALL_PARTIAL_VALID_FAILED = 111;


    /**
     * Several PUB_* values share numbers with OUT_* values, such as 60 for both a connection error
     * and OUT_INSTALLED, so a bare number only has meaning together with where it came from.
     */
    public static final int PUB_INSTALL_KITS_SUCCESS = 0;
    public static final int PUB_GET_FILE_INVALID_PATH = 51;
    public static final int PUB_GET_FILE_URI_FAILED = 52;
    public static final int PUB_GET_FILE_RESULT_NULL = 53;
    public static final int PUB_COPY_KITS_FAILED = 54;
    public static final int PUB_INSTALL_KITS_EMPTY = 55;
    public static final int PUB_INSTALL_KITS_FAILED = 56;
    public static final int PUB_INSTALL_KITS_FREQUENTLY = 58;

    public static final int PUB_INSTALL_KITS_CONTEXT_NULL = 59;
    public static final int PUB_INSTALL_KITS_CONNECTION_ERROR = 60;

    /**
     * Keys are incoming codes and values are the codes handed out: 54 becomes 10, 100 becomes 40,
     * 107 becomes 70 and 60 becomes 80, while 105 keeps its value.
     */
    public static HashMap<Integer, Integer> errorCodeMap = new HashMap<>();

    static {
        errorCodeMap.put(CODE_FAILED, CODE_FAILED);
        errorCodeMap.put(CODE_OK, CODE_OK);
        errorCodeMap.put(PUB_COPY_KITS_FAILED, OUT_COPY_FAILED);
        errorCodeMap.put(KIT_INSTALL_PARAM_INVALID, OUT_PARAMETER_ERROR);
        // HMS_ERROR_UPDATE is declared below, but as a compile-time constant its value 1212 is
        // already available here, and this entry keeps 1212 out of the range rule that would turn
        // it into 30.
        errorCodeMap.put(KitInstallCode.HMS_ERROR_UPDATE, KitInstallCode.HMS_ERROR_UPDATE);
        errorCodeMap.put(PUB_INSTALL_KITS_CONNECTION_ERROR, OUT_CONNECTION_ERROR);
        errorCodeMap.put(KIT_INSTALL_NOT_READY, KIT_INSTALL_NOT_READY);
        errorCodeMap.put(KIT_INSTALL_UPDATING, KIT_INSTALL_UPDATING);
        errorCodeMap.put(KIT_INSTALL_SIGN_CHECK_ERROR, KIT_INSTALL_SIGN_CHECK_ERROR);
        errorCodeMap.put(KIT_INSTALL_COPY_ERROR, KIT_INSTALL_COPY_ERROR);
        errorCodeMap.put(KIT_INSTALL_FAILED, KIT_INSTALL_FAILED);
        errorCodeMap.put(KIT_INSTALL_INSTALLED, KIT_INSTALL_INSTALLED);
        errorCodeMap.put(KIT_INSTALL_NOT_INSTALLED, OUT_NOT_INSTALLED);
        errorCodeMap.put(KIT_INSTALL_QUERY_FAILED, KIT_INSTALL_QUERY_FAILED);
        errorCodeMap.put(KIT_INSTALL_VALID_FAILED, KIT_INSTALL_VALID_FAILED);
        errorCodeMap.put(KIT_INSTALL_PARTIAL_FAILED, KIT_INSTALL_PARTIAL_FAILED);
        errorCodeMap.put(KIT_INSTALL_PARTIAL_VALID_FAILED, KIT_INSTALL_PARTIAL_VALID_FAILED);
    }

    public static int changeErrorInfo(int errorCode, Bundle extInfo) {
        // The containsKey check means the lookup is never null, so unboxing cannot fail; 0 and -1
        // are listed so that they come back unchanged instead of reaching the range rule.
        if(errorCodeMap.containsKey(errorCode)) {
            return errorCodeMap.get(errorCode);
        } else {
            return otherErrorCode(errorCode, extInfo);
        }
    }

    public static int otherErrorCode(int errorCode, Bundle extInfo) {
        // Codes of 1000 and above, and the codes 1, 2 and 3, become 30, and every other code
        // becomes 50: 1001 gives 30, 2 gives 30, 57 gives 50 and -5 gives 50.
        if(errorCode >= HMS_ERROR_CODE || (errorCode > HMS_ERROR_ONE && errorCode < HMS_ERROR_FOUR)) {
            // hms error
            return OUT_INNER_ERROR;
        } else {
            return OUT_OTHER_ERROR;
        }
    }

    public static final int HMS_ERROR_ONE = 0;
    public static final int HMS_ERROR_FOUR = 4;
    public static final int HMS_ERROR_CODE = 1000;
    public static final int HMS_ERROR_UPDATE = 1212;

}
