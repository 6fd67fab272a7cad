/*
 * Holds a list of scan path configs together with a version string and a date string, with plain
 * accessors and a toString.
 */
package com.huawei.hidisk.common.model.been.recent;

import java.util.List;

/**
 * 扫描路径列表
 *
 */
public class ScanWhiteListBean {
    /**
     * Stays null until set; the getter returns this same list reference.
     */
    public List<ScanWhitePathsConfig> configList;

    public String date;

    public String version;

    public List<ScanWhitePathsConfig> getConfigList() {
        return configList;
    }

    public String getDate() {
        return date;
    }

    public String getVersion() {
        return version;
    }

    public void setConfigList(List<ScanWhitePathsConfig> configList) {
        this.configList = configList;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * configList is printed through List.toString, which calls ScanWhitePathsConfig.toString for
     * each entry.
     */
    @Override
    public String toString() {
        return "ScanWhiteListBean{" + "version='" + version + '\'' + ", date='" + date + '\'' + ", configList="
                + configList + '}';
    }
}
