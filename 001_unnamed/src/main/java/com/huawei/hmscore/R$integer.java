/*
 * Holds a single int value, emui_device_type, as a compile-time constant.
 */
package com.huawei.hmscore;

public final class R$integer {
    public static final int emui_device_type = 2131492874;
}
