/*
 * Declares the asynchronous calls a kit install client offers, each returning a task that
 * completes with a KitInstallOutBean, plus a callback type that receives a JSON string.
 */
package com.huawei.hms.kitinstall.internal;

import com.huawei.hms.common.HuaweiApiInterface;

import java.util.List;
import java.util.Map;

import unnamed.Task2;

public interface KitInstallClient extends HuaweiApiInterface {
    /**
     * 通过指定的产品Id列表来安装
     * @param kitNames 组件列表
     */
    Task2<KitInstallOutBean> doInstallKits(List<String> kitNames);
    Task2<KitInstallOutBean> doValidKits(Map<String, Integer> kitVersion);
    Task2<KitInstallOutBean> queryAllKits();
    Task2<KitInstallOutBean> installAndValidKits(List<String> kitNames);
    Task2<KitInstallOutBean> getFileUri(String pathFile);

    interface Callback{
        void notify(String json);
    }
}
