package com.huawei.cloud.pay.model;

import com.huawei.hicloud.request.basic.bean.MemGradeRights;

/**
 * A class to define the AcceptRightGiftResp.
 *
 */
public class AcceptRightGiftResp extends Response {

    /**
     * Both fields stay null until their setters run, so callers must check before dereferencing.
     */
    private GiftProductBean giftProduct;
    private MemGradeRights gradeRights;

    /**
     * Get GiftProduct from AcceptRightGiftResp.
     *
     * @return GiftProductBean - result
     */
    public GiftProductBean getGiftProduct() {
        return giftProduct;
    }

    /**
     * Set GiftProduct.
     *
     * @param giftProducts GiftProductBean
     */
    public void setGiftProduct(GiftProductBean giftProducts) {
        // Parameter name is plural but it holds a single GiftProductBean.
        this.giftProduct = giftProducts;
    }

    /**
     * Get MemGradeRights from AcceptRightGiftResp.
     *
     * @return memGradeRights MemGradeRights result
     */
    public MemGradeRights getGradeRights() {
        return gradeRights;
    }

    /**
     * Set MemGradeRights.
     *
     * @param memGradeRights MemGradeRights
     */
    public void setGradeRights(MemGradeRights memGradeRights) {
        this.gradeRights = memGradeRights;
    }
}
