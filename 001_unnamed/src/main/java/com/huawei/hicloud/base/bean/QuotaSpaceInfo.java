/*
 * Holds total, used and available space plus a return code, all starting at -1 so that a value
 * never set can be told apart from a real zero.
 */
package com.huawei.hicloud.base.bean;

public class QuotaSpaceInfo {

    public long total = -1;

    public long used = -1;

    public long available = -1;

    public int retCode = -1;

    /**
     * Returns -1 until setAvailable is called.
     */
    public long getAvailable() {
        return available;
    }

    public int getRetCode() {
        return retCode;
    }

    public long getTotal() {
        return total;
    }

    public long getUsed() {
        return used;
    }

    public void setAvailable(long available) {
        this.available = available;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setUsed(long used) {
        this.used = used;
    }
}
