package com.huawei.hms.kitinstall.internal;

import java.util.List;
import java.util.Map;

/**
 * 下载管理服务接口
 */
public interface IKitInstallTask {
    /**
     * 通过指定的产品Id列表来安装
     * @param productIds 组件列表
     */
    void doInstallKits(List<String> productIds);

    /**
     * 通过指定包名和版本列表来校验已安装组件版本
     * @param productVersions Map:key表示产品Id，value表示版本信息
     */
    void doValidKits(Map<String, Integer> productVersions);

    /**
     * 查询所有组件的下载信息
     */
    void queryAllKit();

    /**
     * 安装组件并校验
     * @param productIds 组件列表
     */
    void installAndValidKits(List<String> productIds);

    /**
     * 判断组件是否安装
     * @param pkgName 包名
     * @param version 版本号
     */
    void isKitInstalled(String pkgName, int version);

    /**
     * 内联hms
     */
    void setInnerHms();
}
