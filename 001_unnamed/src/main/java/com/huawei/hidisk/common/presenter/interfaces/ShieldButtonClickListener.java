/*
 * Single no-argument callback, shieldClick, that implementers supply for a button press.
 */
package com.huawei.hidisk.common.presenter.interfaces;

public interface ShieldButtonClickListener {

    /**
     * showShield  dialog
     */
    void shieldClick();
}
