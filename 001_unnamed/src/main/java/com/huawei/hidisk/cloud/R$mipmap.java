package com.huawei.hidisk.cloud;

/**
 * Mipmap IDs use type byte 0x10, so 2131755008 is 0x7F100000, entry 0.
 */
public final class R$mipmap {
    public static final int fastview_sdk_ic_cfu_cancel_normal = 2131755008;
    public static final int scankit_back_mirroring = 2131755009;
    public static final int scankit_ic_photo = 2131755010;
}
