package com.huawei.hidisk.common.model.been.recent;

/**
 * Whether a source shows while it holds no file, for the domestic and the overseas build;
 * stored as "normal,oversea".
 */
public class RecentConfigDisplayEmptyBean {
    private String displayNormal;

    private String displayOversea;

    public void setdisplayNormal(String displayNormal) {
        this.displayNormal = displayNormal;
    }

    public void setdisplayOversea(String displayOversea) {
        this.displayOversea = displayOversea;
    }

    /**
     * The rule of this build: the overseas one outside China when it is set.
     */
    public String getEmptyRules() {
        return (QuickAccessCloudPathBean.isOverseaRom() && displayOversea != null) ? displayOversea : displayNormal;
    }

    public String getEmptyRulesString() {
        return displayNormal + "," + displayOversea;
    }
}
