/*
 * String constants for a preferences store named "feedback" and key names within it; interface
 * fields are implicitly public, static and final.
 */
package com.huawei.feedback.mail.zip.sp;

public interface SharedPreferencesKey {
	public static final String FEEDBACK_SP = "feedback";
	public static final String DEVICE_ID = "";
	public static final String UNLIMIT_UPLOADSIZE_FLAG = "unlimit_iploadsize_flag";
	public static final String DEVICE_TOKEN_KEY = "device_token_key";
	public static final String SYS_SETTING = "sys_setting";

}
