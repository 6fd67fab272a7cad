/*
 * Callback for objects told of network connection changes, given the current NetworkInfo.
 */
package com.huawei.hms.fwkcom;

import android.net.NetworkInfo;

public interface ConnectChangeSubscriber {

	/**
     * 通知订阅者网络连接信息改变了。
     *
     * @param networkInfo 当前网络相关信息包装类
     */
    void notify(NetworkInfo networkInfo);
}
