/*
 * Response holding the campaign configuration list. The getter returns the list last passed to the
 * setter, or null if none was set.
 */
package com.huawei.cloud.pay.model;

import java.util.List;

public class CheckCampaignResp extends Response {

    private List<CampaignConfigInfo> campaignInfoList;

    public List<CampaignConfigInfo> getCampaignInfoList() {
        return campaignInfoList;
    }

    public void setCampaignInfoList(List<CampaignConfigInfo> campaignInfoList) {
        this.campaignInfoList = campaignInfoList;
    }
}
