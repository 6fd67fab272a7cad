/*
 * Declares an empty public interface with no constants or methods.
 */
package com.huawei.android.hicloud.commonlib.hianalytics;

public interface HiAnalyticsConstants$CloudSpaceBIConstant {
}
