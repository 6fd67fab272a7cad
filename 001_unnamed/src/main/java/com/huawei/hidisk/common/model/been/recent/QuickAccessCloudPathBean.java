package com.huawei.hidisk.common.model.been.recent;

import java.util.Locale;

/**
 * The cloud folder that a source uploads to, for the domestic and the overseas build; stored as
 * "normal,oversea".
 */
public class QuickAccessCloudPathBean {
    private String normal;

    private String oversea;

    static boolean isOverseaRom() {
        return !"CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    public void setOversea(String oversea) {
        this.oversea = oversea;
    }

    public String getUploadPathByRom() {
        return (isOverseaRom() && oversea != null) ? oversea : normal;
    }

    public String getUploadPathStr() {
        return normal + "," + oversea;
    }
}
