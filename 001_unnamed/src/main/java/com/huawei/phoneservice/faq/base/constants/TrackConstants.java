/*
 * Collects the key names and fixed values for tracking events, grouped into nested interfaces
 * whose fields are implicitly public, static and final.
 */
package com.huawei.phoneservice.faq.base.constants;

/**
 * Define some track or log strings
 */

public final class TrackConstants {

    /**
     * Key of event
     */
    public interface Events {
        /**
         * SDK_GA_EVENT is camel case, while the other event names are lower case.
         */
        String SDK_API = "sdk_api";
        String API = "api";
        String EXCEPTION = "exception";
        String PAGE = "page";
        String ACTIVITY = "activity";
        String FEATURE = "feature";
        String SDK_GA_EVENT = "SDKGAEvent";
    }

    /**
     * Label values are display text rather than identifiers, so changing one changes what is
     * recorded.
     */
    public interface Label {
        String ACCOUNT = "帐号";
        String CHECK_ROM = "报名查询";
        String DETECT_REPAIR = "智能检测";
        String DETECT_REPAIR_FIX = "智能检测修复页面";
        String DIAGNOSTIC_START = "诊断分析";
        String REMOTE_START = "远程诊断";
        String APPLY = "升级报名";
    }

    /**
     * Field names for a track record. By name, the Types and Opers values match the TYPE and
     * OPERATION keys.
     */
    public interface Keys {
        String TYPE = "type";
        String OPERATION = "operation";
        String CLASS_NAME = "className";
        String HOST_APK = "hostApk";
        String URL = "url";
        String NET_TYPE = "netType";
        String TOTAL_TIME = "totalTime";
        String TITLE = "title";
    }

    /**
     * FWK is stored as the full word "framework".
     */
    public interface Types {
        String WEBAPI = "webapi";
        String SDK_WEBAPI = "sdk_webapi";
        String WEBVIEW = "webview";
        String FWK = "framework";
        String CRASH = "crash";
        String BLUETOOTH = "bluetooth";
        String WIFI = "wifi";
        String MOBILE = "mobile";
        String GPS = "gps";
        String ACCOUNT = "account";
        String ACTIVITY = "activity";
    }

    public interface Opers {
        String REQUEST = "request";
        String RESPONSE = "response";
        String INVOKE = "invoke";
        String STARTED = "started";
        String STOPPED = "stopped";
    }

    /**
     * SUCCEED, FAILED and WEBVIEW_TIMEOUT are values, while the KEY_ entries are field names.
     */
    public interface Results {
        String SUCCEED = "succeed";
        String FAILED = "failed";
        String KEY_RESULT = "result";
        String KEY_RETURNCODE = "returnCode";
        String KEY_ERRCODE = "errCode";
        String KEY_ERRINFO = "errInfo";
        String WEBVIEW_TIMEOUT = "webview_timeout";
    }
}
