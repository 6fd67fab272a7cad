package com.huawei.cloud.pay.model;

import java.util.Map;

/**
 * A class to define CheckCampaignReq.
 *
 */
public class CheckCampaignReq extends Request {

    /**
     * 活动信息
     */
    private Map<String, String> campaignInfo;

    /**
     * Holds the constructor's campaignSource. Being an int, it is never null.
     */
    private int campaignSource;

    /**
     * Check campaign request constructor.
     *
     * @param campaignInfo   campaign info
     * @param campaignSource campaign source
     */
    public CheckCampaignReq(Map<String, String> campaignInfo, int campaignSource) {
        // Passes "checkCampaign" to Request. The fields match CheckCampStatusReq, and the map is
        // kept by reference.
        super("checkCampaign");
        this.campaignInfo = campaignInfo;
        this.campaignSource = campaignSource;
    }

    /**
     * Get campaignInfo.
     *
     * @return Map - result
     */
    public Map<String, String> getCampaignInfo() {
        return campaignInfo;
    }

    /**
     * Set campaignInfo.
     *
     * @param campaignInfo campaign info
     */
    public void setCampaignInfo(Map<String, String> campaignInfo) {
        this.campaignInfo = campaignInfo;
    }

    /**
     * Get campaignSource.
     *
     * @return int - result
     */
    public int getCampaignSource() {
        return campaignSource;
    }

    /**
     * Set campaignSource.
     *
     * @param campaignSource campaign source
     */
    public void setCampaignSource(int campaignSource) {
        this.campaignSource = campaignSource;
    }

}
