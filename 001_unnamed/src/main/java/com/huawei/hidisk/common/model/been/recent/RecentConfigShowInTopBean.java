package com.huawei.hidisk.common.model.been.recent;

/**
 * A source's show-in-top rule for the domestic and the overseas build; stored as "normal,oversea".
 */
public class RecentConfigShowInTopBean {
    private String topNormal;

    private String topOversea;

    public void setTopNormal(String topNormal) {
        this.topNormal = topNormal;
    }

    public void setTopOversea(String topOversea) {
        this.topOversea = topOversea;
    }

    /** The rule of this build: the overseas one on an overseas ROM when it has one. */
    public String getTopRules() {
        return (QuickAccessCloudPathBean.isOverseaRom() && topOversea != null) ? topOversea : topNormal;
    }

    public String getTopRulesString() {
        return topNormal + "," + topOversea;
    }
}
