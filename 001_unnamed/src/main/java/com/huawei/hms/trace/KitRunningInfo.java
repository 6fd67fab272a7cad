/*
 * Records a kit's name, process and begin and last times, and joins them into one
 * underscore-separated string.
 */
package com.huawei.hms.trace;

import com.huawei.hms.fwkcom.utils.StringUtils;

public class KitRunningInfo {
    public String kitName;

    public String kitProcessName;

    public String beginTime;

    public String lastTime;

    public String getKitName() {
        return kitName;
    }

    /**
     * beginTime is set only while empty, so repeated calls keep the first start time while the
     * name and process are overwritten.
     */
    public void setKitInfo(String kitName, String beginTime, String kitProcessName) {
        this.kitName = kitName;
        this.kitProcessName = kitProcessName;
        if (StringUtils.isEmpty(this.beginTime)) {
            this.beginTime = beginTime;
        }
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmpty(kitName)) {
            sb.append(kitName);
        }
        if (!StringUtils.isEmpty(beginTime)) {
            sb.append("_").append(beginTime);
        }
        if (!StringUtils.isEmpty(lastTime)) {
            sb.append("_").append(lastTime);
        }
        if (!StringUtils.isEmpty(kitProcessName)) {
            sb.append("_").append(kitProcessName);
        }
        return sb.toString();
    }
}
