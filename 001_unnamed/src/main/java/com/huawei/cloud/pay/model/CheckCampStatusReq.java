package com.huawei.cloud.pay.model;

import java.util.Map;

/**
 * A class to define CheckCampStatusReq.
 *
 */
public class CheckCampStatusReq extends Request {

    /**
     * 活动信息
     */
    private Map<String, String> campaignInfo;
    /**
     * 活动来源
     */
    private int campaignSource;

    /**
     * CheckCampStatusReq constructor.
     *
     * @param campaignInfo   campaign info
     * @param campaignSource campaign source
     */
    public CheckCampStatusReq(Map<String, String> campaignInfo, int campaignSource) {
        // Passes "checkCampStatus" to Request. The map is stored by reference, not copied.
        // campaignSource is an int, so it cannot be left empty.
        super("checkCampStatus");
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
     * @param campaignSource campaign Source
     */
    public void setCampaignSource(int campaignSource) {
        // Takes any int. No range is checked here.
        this.campaignSource = campaignSource;
    }

}
