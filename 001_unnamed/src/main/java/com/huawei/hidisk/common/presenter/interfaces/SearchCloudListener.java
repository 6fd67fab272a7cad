package com.huawei.hidisk.common.presenter.interfaces;

import android.os.Message;

/**
 * Refresh and error results arrive as android Message objects. Network state arrives as a bare
 * int.
 */
public interface SearchCloudListener {
    /**
     * handleRefreshUI
     *
     * @param msg msg
     */
    void handleRefreshUI(Message msg);

    /**
     * handleErrorUI
     *
     * @param msg msg
     */
    void handleErrorUI(Message msg);

    /**
     * handleNetWorkUI
     *
     * @param ui ui
     */
    void handleNetWorkUI(int ui);
}
