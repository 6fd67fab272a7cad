package com.huawei.openalliance.ad.views.interfaces;

import unnamed.PPSNativeViewBase;

/**
 *
 * PPSNativeView interface.
 */
public interface IPPSNativeView extends PPSNativeViewBase {

    /**
     * Callback for the native view status.
     * @param status The current status.
     */
    void onNativeStatus(Integer status);
}
