package com.huawei.openalliance.ad.views.interfaces;

import unnamed.BaseView;

/**
 *
 * PPSNativeView interface.
 */
public interface IPPSNativeView extends BaseView {

    /**
     * Callback for the native view status.
     * @param status The current status.
     */
    void onNativeStatus(Integer status);
}
