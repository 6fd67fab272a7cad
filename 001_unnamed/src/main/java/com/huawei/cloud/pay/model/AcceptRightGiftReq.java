package com.huawei.cloud.pay.model;

import java.util.Map;

/**
 * A class to define the AcceptRightGiftReq.
 *
 */
public class AcceptRightGiftReq extends Request {

    private Map<String, String> campaignInfo;

    /**
     * AcceptRightGiftReq constructor.
     *
     * @param campaignInfo campaign info
     */
    public AcceptRightGiftReq(Map<String, String> campaignInfo) {
        // Fixes the name "acceptRightGift" passed to Request. The map is stored by reference, so
        // later changes by the caller show through.
        super("acceptRightGift");
        this.campaignInfo = campaignInfo;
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
     * Set campaign info.
     *
     * @param campaignInfo campaign info
     */
    public void setCampaignInfo(Map<String, String> campaignInfo) {
        this.campaignInfo = campaignInfo;
    }
}
