/*
 * Holds a list of media-scan source entries together with a version string and a date string, with
 * plain accessors and a toString.
 */
package com.huawei.hidisk.common.model.been.recent;

import java.util.List;

/**
 * 扫描媒体文件的配置
 *
 */
public class MediaScanConfigBean {
    /**
     * Stays null until set; the getter returns the same list reference, not a copy.
     */
    public List<MediaScanSourceListBean> configList;

    public String date;

    public String version;

    public List<MediaScanSourceListBean> getConfigList() {
        return configList;
    }

    public String getDate() {
        return date;
    }

    public String getVersion() {
        return version;
    }

    public void setConfigList(List<MediaScanSourceListBean> configList) {
        this.configList = configList;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * configList is printed through List.toString, which calls each element's toString, so the
     * output is only as detailed as MediaScanSourceListBean makes it.
     */
    @Override
    public String toString() {
        return "MediaScanConfigBean{" + "version='" + version + '\'' + ", date='" + date + '\'' + ", configList="
                + configList + '}';
    }
}
