/*
 * Holds the fixed values the FAQ code shares: request parameter names, channel and module codes,
 * result codes, names of service and storage keys, and an error enum. Every field is public static
 * final. The private constructor keeps the class from being instantiated, so values are read
 * through the class name. Module codes form a hierarchy written as parent or parent-child strings,
 * such as "3" and "3-1".
 */
package com.huawei.phoneservice.faq.base.constants;

import java.nio.charset.StandardCharsets;

/**
 * WebAPI and FAQ System, Constant key, such as parameters, default values.
 */

public final class FaqConstants {

    /**
     * Charset of Bytes
     */
    public static final String BYTES_ENCODING_TYPE = StandardCharsets.UTF_8.name();

    public static final int ONLINE_SERVICE = 21;
    /**
     * GOTOFAQ is the single word "gotofaq" and differs from GO_TO_FAQ ("go-to-faq") further down,
     * so the two strings are not interchangeable.
     */
    public static final String GOTOFAQ = "gotofaq";


    /**
     * Locale parameter names. FAQ_ISOLANGUAGE and FAQ_LANGUAGE are distinct keys, as are
     * FAQ_COUNTRYCODE and FAQ_COUNTRY, so code must use whichever key the receiver expects.
     */
    public static final String FAQ_ISOLANGUAGE = "ISOLanguage";
    public static final String FAQ_LANGUAGE = "languageCode";
    public static final String FAQ_COUNTRYCODE = "countryCode";
    public static final String FAQ_COUNTRY = "country";
    public static final String FAQ_DEFAULT_LANGUAGE = "defaultLanguage";
    public static final String FAQ_DEFAULT_COUNTRY = "defaultCountry";

    /**
     * DISABLE_HA_REPORT holds the text "true" rather than a boolean, and by name it pairs with the
     * key FAQ_DISABLE_HA_REPORT.
     */
    public static final String DISABLE_HA_REPORT = "true";
    public static final String FAQ_DISABLE_HA_REPORT = "disableHAReport";

    /**
     * These names are case-sensitive, and several differ from their constant names: for example,
     * FAQ_UPLOAD_FLAG is "Type" and FAQ_FEEDBACK_ISVISIBLE is "inner_feedback_init".
     */
    public static final String FAQ_URIDATA = "URIData";
    public static final String FAQ_EMUI_LANGUAGE = "language";
    public static final String FAQ_SOFT_VERSION = "softversion";
    public static final String FAQ_UPLOAD_FLAG = "Type";
    public static final String FAQ_EMUIVERSION = "emuiVersion";
    public static final String FAQ_FEEDBACK_ISVISIBLE = "inner_feedback_init";
    public static final String FAQ_SHASN = "shaSN";
    public static final String FAQ_PICID = "picId";
    public static final String FAQ_CHANNEL = "channel";
    public static final String FAQ_CALLFUNCTION = "callFunction";
    public static final String FAQ_CALLFLAG = "callFlag";
    public static final String FAQ_ISSELECTED = "isSelect";
    public static final String FAQ_TYPECODE = "typeCode";
    public static final String FAQ_MODEL = "model";
    public static final String FAQ_OSVERSION = "osVersion";
    public static final String FAQ_ROMVERSION = "romVersion";
    public static final String FAQ_APPVERSION = "appVersion";
    /**
     * FAQ_REFRESH and FAQ_ACCESS are parameter names for tokens, not token values.
     */
    public static final String FAQ_REFRESH = "refreshToken";
    public static final String FAQ_ACCESS = "accessToken";
    public static final String FAQ_WECHATID = "wechatId";
    public static final String FAQ_LEVEL = "level";
    public static final String FAQ_WEIBOID = "weiboId";
    /**
     * MODULE_KNOWLEDGE, "1", is the parent of the "1-x" knowledge module codes defined further
     * down.
     */
    public static final String MODULE_KNOWLEDGE = "1";

    /**
     * CHANNEL_CODE is a text code. The CHANNEL_ values after it are numeric strings running from
     * "1004" to "1016" with no gaps.
     */
    public static final String CHANNEL_CODE = "APP";
    public static final String CHANNEL_HICARE = "1004";
    public static final String CHANNEL_WALLET = "1005";
    public static final String CHANNEL_APPMARKET = "1006";
    public static final String CHANNEL_GAMECENTER = "1007";
    public static final String CHANNEL_HIMOVIE = "1008";
    public static final String CHANNEL_HWVPLAYER_YOUKU = "1009";
    public static final String CHANNEL_HWREADER = "1010";
    public static final String CHANNEL_HWMUSIC = "1011";
    public static final String CHANNEL_THEME = "1012";
    public static final String CHANNEL_LIFESERVICE = "1013";
    public static final String CHANNEL_ACCOUNT = "1014";
    public static final String CHANNEL_HISKYTONE = "1015";
    public static final String CHANNEL_HICLOUD = "1016";

    /**
     * The country code is upper case, so comparisons must match that case.
     */
    public static final String COUNTRY_CODE_CN = "CN";

    /**
     * Cdn server Module:Knowledge Relevance
     */
    public static final String MODULE_KNOWLEDGE_RELEVANCE = "1-1";
    /**
     * Cdn server Module:Knowledge HOTWORD
     */
    public static final String MODULE_KNOWLEDGE_HOTWORD = "1-3";

    /**
     * Cdn server Module:Contact
     */
    public static final String MODULE_CONTACT = "2";

    /**
     * Cdn server Module:Feedback
     */
    public static final String MODULE_FEEDBACK = "3";

    /**
     * Feedback sub-modules under MODULE_FEEDBACK, "3". The suffixes 1 to 4 recur in the "5-" group
     * below.
     */
    public static final String MODULE_FEEDBACK_HISTORY = "3-1";

    public static final String MODULE_FEEDBACK_CONTACT = "3-2";

    public static final String MODULE_FEEDBACK_UPLOAD_LOG = "3-3";

    public static final String MODULE_FEEDBACK_ASSESSMENT = "3-4";

    /**
     * Same suffixes as the "3-" group, but under MODULE_FEEDBACK_NEW, "5"; picking a group
     * therefore picks a different module code.
     */
    public static final String MODULE_FEEDBACK_HISTORY_NEW = "5-1";

    public static final String MODULE_FEEDBACK_CONTACT_NEW = "5-2";

    public static final String MODULE_FEEDBACK_UPLOAD_LOG_NEW = "5-3";

    public static final String MODULE_FEEDBACK_ASSESSMENT_NEW = "5-4";

    /**
     * Cdn server Module:Product Suggestion
     */
    public static final String MODULE_FEEDBACK_PRODUCT_SUGGEST = "6";
    /**
     * Children of MODULE_FEEDBACK_PRODUCT_SUGGEST, "6".
     */
    public static final String MODULE_FEEDBACK_PRODUCT_SUGGEST_LS = "6-1";
    public static final String MODULE_FEEDBACK_PS_PJ = "6-2";

    /**
     * Cdn server Module:Product upload log
     */
    public static final String MODULE_FEEDBACK_PRODUCT_UPLOAD_LOG = "7";

    /**
     * Cdn server Module:FAQ SDK
     */
    public static final String MODULE_FAQ = "8";

    /**
     * Cdn server Module:FAQ SDK Search
     */
    public static final String MODULE_KNOWLEDGE_SEARCH = "1-2";

    /**
     * Parent of the "5-" codes above. No two module strings in this class are equal, so each code
     * names exactly one module.
     */
    public static final String MODULE_FEEDBACK_NEW = "5";
    /**
     * Cdn server Module:FAQ SDK Remind
     */
    public static final String MODULE_KNOWLEDGE_REMIND = "1-4";

    /**
     * Cdn server Module:FAQ SDK Search Log
     */
    public static final String MODULE_KNOWLEDGE_SEARCH_LOG = "1-5";

    /**
     * Cdn server Module:FAQ SDK History search
     */
    public static final String MODULE_KNOWLEDGE_SEARCH_HISTORY = "1-6";

    /**
     * Empty string
     */
    public static final String COMMON_EMPTY_STR = "";

    /**
     * IPCC response data
     */
    public static final String IPCC_ROUTE = "_ROUTE";

    /**
     * Request Success
     */
    public static final int SUCCESS = 200;
    /**
     * Request Fail
     */
    public static final int FAIL = 404;

    /**
     * NO_SN sits with the request result codes but is outside the three-digit range the others
     * use.
     */
    public static final int NO_SN = 5000;
    /**
     * Request Parameter error
     */

    public static final int ERR_PARAMETER = 400;
    /**
     * Request server internal error
     */

    public static final int ERR_SYSTEM = 500;
    /**
     * Request TOKEN time out
     */
    public static final int ERR_TOKEN_OVERTIME = 401;

    /**
     * COMMON_YES and COMMON_NO are single-letter strings compared as text. COMMON_FILE is a name,
     * not a flag.
     */
    public static final String COMMON_YES = "Y";

    public static final String COMMON_NO = "N";
    public static final String COMMON_FILE = "common_file";

    /**
     * Default ISO language
     */
    public static final String DEFAULT_ISO_LANGUAGE = "en";

    /**
     * Names of the keys for log server settings. The constants hold the names, not the settings.
     */
    public static final String FAQ_LOG_SERVER_APPID = "logServerAppId";
    public static final String FAQ_LOG_SERVER_SECRET_KEY = "logServerSecretKey";
    public static final String FAQ_LOG_SERVER_LOG_PATH = "logServerPath";
    public static final String FAQ_LOG_SERVER_LOG_SDCARD = "logServerSdcard";

    /**
     * Key names for SDK address settings.
     */
    public static final String SDK_URL_YUN = "yunAddress";
    public static final String SDK_URL_MD = "mdAddress";
    public static final String SDK_URL_HA = "haAddress";

    /**
     * GRS_URL_ constants are key names for addresses, while the GRS_SERVICE_KEY_ values below are
     * upper-case service identifiers. LOGSERVICE, CCPC and DMPA appear in both sets.
     */
    public static final String GRS_URL_LOGSERVICE = "grsLogserviceAddress";
    public static final String GRS_URL_CCPC = "grsCcpcAddress";
    public static final String GRS_URL_DMPA = "grsDmpaAddress";

    public static final String GRS_SERVICE_KEY_LOGSERVICE = "ROOT";
    public static final String GRS_SERVICE_KEY_CCPC = "CCPC";
    public static final String GRS_SERVICE_KEY_DMPA = "DMPA";
    /**
     * The value keeps the spelling "onIPCCParms", and any code reading it must use exactly that
     * string.
     */
    public static final String ON_IPCC_PARMS = "onIPCCParms";
    /**
     * HTTPS_SCHEMA already ends with "://" and PATH_FAQ already starts with "/", so joining them
     * around a host needs no extra separators.
     */
    public static final String HTTPS_SCHEMA = "https://";
    public static final String PATH_FAQ = "/faq";
    public static final String HOST_NAME = "dispatchapp";
    public static final String DISPLAY = "display";

    /**
     * GO_TO_FAQ is hyphenated, while CLICKDOC and CUSTOMSEARCH are camel case.
     */
    public static final String GO_TO_FAQ = "go-to-faq";
    public static final String CLICKDOC = "clickDoc";
    public static final String CUSTOMSEARCH = "customSearch";

    /**
     * Open types are upper case, so a lower-case value equals none of them.
     */
    public static final String OPEN_TYPE_APK = "APK";
    public static final String OPEN_TYPE_IN = "IN";
    public static final String OPEN_TYPE_OUT = "OUT";
    public static final String OPEN_TYPE_MAIL = "MAIL";
    /**
     * GRS_SERVICE_NAME and GRS_LOGSERVER_SERVICE_NAME are two separate service names in
     * reverse-domain form.
     */
    public static final String GRS_SERVICE_NAME = "com.huawei.phoneservicesdk";
    public static final String GRS_LOGSERVER_SERVICE_NAME = "com.huawei.cloud.logservice";
    public static final String APP_HICARE = "HiCare";
    public static final String LOG_SWITCH = "log_switch";
    public static final String SDK_SP_SERVICEURL_NAME = "com.huawei.faq.sp_service_url";

    /**
     * SDK_SP_SERVICEURL_NAME and SDK_SP_FILE_NAME are two different file names, each with its own
     * key constant.
     */
    public static final String SDK_SP_FILE_NAME = "com.huawei.faq.sp_sdk_uri_data";
    public static final String SDK_SP_KEY = "sp_sdk_uri_key";
    public static final String SDK_SP_SERVICEURL_KEY = "sp_sdk_serviceurl";

    private FaqConstants() {
    }

    /**
     * DEFAULT is declared first and so has ordinal 0. Reordering or inserting constants changes
     * the ordinals of those after it.
     */
    public enum FaqErrorCode {
        DEFAULT,
        INTERNET_ERROR,
        CONNECT_SERVER_ERROR,
        LOAD_DATA_ERROR,
        EMPTY_DATA_ERROR
    }
}
