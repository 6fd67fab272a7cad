/*
 * Holds one static flag, starting false, read by isFirstUseSpaceDetail and set by
 * setFirstUseSpaceDetailTag, shared by every caller in the process.
 */
package com.huawei.android.hicloud.commonlib.space;

public class FirstDetailUseInfo {
    private static boolean isFirstUseSpaceDetail = false;

    public static boolean isFirstUseSpaceDetail() {
        return isFirstUseSpaceDetail;
    }

    public static void setFirstUseSpaceDetailTag(boolean firstUseSpaceDetail) {
        isFirstUseSpaceDetail = firstUseSpaceDetail;
    }
}
