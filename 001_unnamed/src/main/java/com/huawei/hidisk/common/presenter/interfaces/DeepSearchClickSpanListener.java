/*
 * Single no-argument callback, onDeepSearchClick, whose reaction each implementer supplies.
 */
package com.huawei.hidisk.common.presenter.interfaces;

public interface DeepSearchClickSpanListener {

    void onDeepSearchClick();
}
