/*
 * Shared constants for the feedback feature: where logs go and how large they may grow, package
 * names of mail apps, and SDK settings. The nested interfaces group them, and their fields are
 * implicitly public static final.
 */
package com.huawei.feedback.constant;

public class FeedbackConst {
    public static final String  LOG_PATH             = "hicloud";
    /**
     * 3_145_728 is 3 * 1024 * 1024, a 3 MiB limit.
     */
    public static final int LOG_FILE_SIZE = 3_145_728;

    public interface Mail {
        String ANDROID_EMAIL = "com.android.email";
        String GMAIL = "com.google.android.gm";
        int NUMBER_ONE = 1;
        int NUMBER_TWO = 2;
        int NUMBER_THREE = 3;
        int LOG_MAX_NUM = 50;
        /**
         * Evaluates to 5,242,880 bytes (5 MiB), larger than LOG_FILE_SIZE.
         */
        int LOG_MAX_LENGTH = 5 * 1024 * 1024;
        String EMUI10_EMAIL_PKG_NAME = "com.huawei.email";
        /**
         * Same authority string as SDK.PROVIDER_AUTHORITY, so changing one without the other makes
         * them differ.
         */
        String HIDISK_FILE_PROVIDER = "com.huawei.filemanager.share" +
                                      ".fileprovider";
    }

    public interface SDK {
        String COUNTRY_CODE = "CN";
        String EMUI_LANGUAGE = "zh-cn";
        String MCC_ZHCN = "460";

        String CHANNEL = "1030";

        String FAQ_TYPE_CODE = "SF-10044786";

        /**
         * Visibility is passed as the strings "1" and "0", not as booleans.
         */
        String FEEDBACK_VISIBLE = "1";

        String FEEDBACK_NOT_VISIBLE = "0";

        // 用于上传log日志ID（用于feedback反馈入口）
        String FEEDBACK_UPLOAD_LOG_ID = "1024";

        // ACCESSTOKEN无效
        String INVALID_ACCESS_TOKEN = "invalid";

        // 消息需要登录
        String MSG_UPLOAD_NEED_LOGIN = "1";

        // 消息需要不登录
        String MSG_UPLOAD_NEED_NOT = "2";

        // sdk初始化失败
        int MSG_INIT_FAILED = 0;

        // sdk初始化成功
        int MSG_INIT_SUCCESS = 1;

        String UUID_SP_NAME = "feedback_uuid";

        String UUID_KEY_NAME = "uuid";

        String PROVIDER_AUTHORITY = "com.huawei.filemanager.share" +
                                    ".fileprovider";
    }
}
