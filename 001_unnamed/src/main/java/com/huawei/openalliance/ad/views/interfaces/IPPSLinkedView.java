package com.huawei.openalliance.ad.views.interfaces;

import unnamed.BaseView;

/**
 *
 * PPSLinkedView interface.
 */
public interface IPPSLinkedView extends BaseView {
    /**
     * Callback for the linked status.
     * @param status The current status.
     */
    void onLinkedStatus(Integer status);

}
