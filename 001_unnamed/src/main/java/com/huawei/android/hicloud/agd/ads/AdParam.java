/*
 * Serializable holder for one ad entry's type, id and order, each behind a plain getter and setter
 * with no checks, so an unset adId stays null and the ints stay 0.
 */
package com.huawei.android.hicloud.agd.ads;

import java.io.Serializable;

public class AdParam implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable; changing it makes them
     * fail to deserialize.
     */
    public static final long serialVersionUID = 4654787121237557484L;
    public int adType;

    public String adId;

    public int order;

    public String getAdId() {
        return adId;
    }

    public int getAdType() {
        return adType;
    }

    public int getOrder() {
        return order;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
