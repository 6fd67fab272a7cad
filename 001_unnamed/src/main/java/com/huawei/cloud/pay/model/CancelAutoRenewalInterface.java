package com.huawei.cloud.pay.model;

/**
 * the interface of cancel auto renewal
 *
 */
public interface CancelAutoRenewalInterface {

    /**
     * Report button positive clicked.
     */
    void reportButtonPositiveClicked();

    /**
     * Report cancel auto renewal result failed.
     *
     * @param errCode String
     */
    void reportCancelAutoRenewalResultFailed(String errCode);

    /**
     * Check confirm cancel password.
     */
    void checkConfirmCancelPassword();
}
