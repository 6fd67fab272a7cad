/*
 * Request bean carrying a client capability string, a list of AgrInfo entries and a term flag,
 * with the url handed to BasicBaseReq.
 */
package com.huawei.hicloud.request.basic.bean;

import java.util.List;

public class BasicDevConfInitReq extends BasicBaseReq {
    private String clientCap;
    private List<AgrInfo> agrInfo;
    private boolean termIsAgreed;

    public BasicDevConfInitReq(String url) {
        super(url);
    }

    public String getClientCap() {
        return clientCap;
    }

    public void setClientCap(String clientCap) {
        this.clientCap = clientCap;
    }

    public List<AgrInfo> getAgrInfo() {
        return agrInfo;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through here.
     */
    public void setAgrInfo(List<AgrInfo> agrInfo) {
        this.agrInfo = agrInfo;
    }

    public boolean isTermIsAgreed() {
        return termIsAgreed;
    }

    public void setTermIsAgreed(boolean termIsAgreed) {
        this.termIsAgreed = termIsAgreed;
    }
}
