package com.huawei.hms.fwkcom;

/**
 * OK and ERROR are the generic results; the specific reasons are in ErrorCode.
 */
public interface CommonCode {
    // Common Success Code
    int OK = 0;

    // Common Error Code
    int ERROR = 1;

    /**
     * Codes are not declared in numeric order, and the interface does not stop two constants from
     * sharing a value. Search the whole list for a number before adding one.
     */
    interface ErrorCode {
        /**
         * Together with ERROR_CODE_FRAMEWORK_MAX (1999) this bounds the framework range. Codes
         * from 1200 to 1501 fall inside it, while the 9071xxxxx codes and ERROR_CODE_HMS_OTHER
         * (2000) fall outside.
         */
        int ERROR_CODE_FRAMEWORK_MIN = 1000;

        // kit call parameter is invalid
        int ERROR_CODE_PARAMETER_INVALID = 1210;

        // session id is invalid
        int ERROR_CODE_SESSION_INVALID = 1211;

        // kit need to update
        int ERROR_CODE_KIT_NEED_UPDATE = 1212;

        // kit break
        int ERROR_CODE_KIT_BREAKER = 1213;

        // framework break
        int ERROR_CODE_FRAMEWORK_BREAKER = 1214;

        // memory over limit
        int ERROR_CODE_MEMORY_OVER_LIMIT = 1215;

        // kit request cannot be found
        int ERROR_CODE_REQUEST_NOT_EXIST = 1216;

        // authentication failed
        int ERROR_CODE_AUTH_FAILED = 1217;

        // binder error
        int ERROR_CODE_BINDER = 1234;

        // hidden api error
        int ERROR_CODE_HIDDENAPI = 1233;

        // so library cannot be loaded
        int ERROR_CODE_LOAD_SO = 1231;

        // reflection error
        int ERROR_CODE_REFLECTION = 1232;

        // framework is updating
        int ERROR_CODE_FRAMEWORK_UPDATING = 1200;

        // framework is not ready
        int ERROR_CODE_FRAMEWORK_NOT_READY = 1201;

        // PMS error
        int ERROR_CODE_PMS = 1400;

        /**
         * The upper bound sits in the middle of the list rather than at the end.
         */
        int ERROR_CODE_FRAMEWORK_MAX = 1999;

        // AMS error
        int ERROR_CODE_AMS = 1300;

        // KAC error
        int ERROR_CODE_KAC = 1500;
        /**
         * The activity codes below mirror the service codes in the same order. Adding 7 to an
         * activity code gives its service counterpart, for example 1308 activity not found maps to
         * 1315 service not found.
         */
        int ERROR_CODE_KAC_NOT_READY = 1501;
        // No matching activity stub found
        int ERROR_CODE_GET_ACTIVITY_STUB_NOT_FOUND = 1306;
        // Invalid parameters when obtaining activities
        int ERROR_CODE_GET_ACTIVITY_INTENT_INVALID_PARAMETERS = 1307;
        // The activity does not exist in the client
        int ERROR_CODE_GET_ACTIVITY_NOT_FOUND = 1308;
        // The component name of the activity is invalid
        int ERROR_CODE_GET_ACTIVITY_COMPONENT_NAME_INVALID_PARAMETERS = 1309;
        // Insufficient processes
        int ERROR_CODE_GET_ACTIVITY_NO_ENOUGH_PROCESS = 1310;
        // No available stub in all processes
        int ERROR_CODE_GET_ACTIVITY_NO_AVAILABLE_STUB_IN_ALL_PROCESS = 1311;
        // The required process has no available stub
        int ERROR_CODE_GET_ACTIVITY_NO_AVAILABLE_STUB_IN_REQUESTED_PROCESS = 1312;
        // No matching service stub found
        int ERROR_CODE_GET_SERVICE_STUB_NOT_FOUND = 1313;
        // Invalid parameters when obtaining services
        int ERROR_CODE_GET_SERVICE_INTENT_INVALID_PARAMETERS = 1314;
        // The service does not exist in the client
        int ERROR_CODE_GET_SERVICE_NOT_FOUND = 1315;
        // The component name of the service is invalid
        int ERROR_CODE_GET_SERVICE_COMPONENT_NAME_INVALID_PARAMETERS = 1316;
        // Insufficient processes
        int ERROR_CODE_GET_SERVICE_NO_ENOUGH_PROCESS = 1317;
        // No available stub in all processes
        int ERROR_CODE_GET_SERVICE_NO_AVAILABLE_STUB_IN_ALL_PROCESS = 1318;
        // The required process has no available stub
        int ERROR_CODE_GET_SERVICE_NO_AVAILABLE_STUB_IN_REQUESTED_PROCESS = 1319;
        // Statement is not agreed.
        int ERROR_CODE_STATEMENT_NOT_AGREED = 1320;

        // kit does not exist or cannot be found
        int KIT_NOT_EXIST = 907135900;

        // intercepted by device policy
        int DEVICE_POLICY_INTERCEPTOR = 907135901;

        // failed to get scope
        int GET_SCOPE_ERROR = 907135700;

        // internal error
        int INTERNAL_ERROR = 907135001;

        // naming is invalid
        int NAMING_INVALID = 907135002;

        // transform route json error
        int APP_ROUTER_JSON_ERROR = 907138000;

        // activity not found
        int ACTIVITY_NOT_FOUND = 907138002;

        // invalid scheme
        int INVALID_SCHEME = 907138003;

        // unique id not found
        int UNIQUEID_NOT_FOUND = 907138004;

        // For other errors.
        int ERROR_CODE_OTHER = 1600;
        /**
         * At 2000 this lies above ERROR_CODE_FRAMEWORK_MAX.
         */
        int ERROR_CODE_HMS_OTHER = 2000;

        // failed to get package name
        int GET_PKG_NAME_ERROR = 907138001;
        /**
         * Codes 1301 to 1305 are declared here, apart from the 1306 to 1320 group above.
         */
        int ERROR_CODE_SESSION_ERROR = 1304;

        // Other runtime AMS errors
        int ERROR_CODE_RUNTIME_AMS = 1230;

        // Other runtime PMS errors
        int ERROR_CODE_RUNTIME_PMS = 1240;

        // Other runtime KAC errors
        int ERROR_CODE_RUNTIME_KAC = 1250;

        // Other runtime errors
        int ERROR_CODE_RUNTIME_OTHER = 1260;

        // No available stub with higher priority
        int ERROR_CODE_NO_AVAILABLE_HIGH_PRIORITY_STUB = 1305;

        // No matching stub found
        int ERROR_CODE_STUB_NOT_FOUND = 1303;

        // Invalid target parameter in the intent
        int ERROR_CODE_INTENT_INVALID_PARAMETERS = 1302;

        // kit component not found
        int ERROR_CODE_GET_KIT_COMPONENT_NOT_FOUND = 1301;
    }
}
