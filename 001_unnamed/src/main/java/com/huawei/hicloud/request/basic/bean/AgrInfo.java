/*
 * Value holder pairing an agrType code with a country string, used as the list elements of
 * BasicDevConfInitReq; its fields are package-visible and mutable.
 */
package com.huawei.hicloud.request.basic.bean;

public class AgrInfo {
    int agrType;
    String country;

    public AgrInfo(int agrType, String country) {
        this.agrType = agrType;
        this.country = country;
    }

    public int getAgrType() {
        return agrType;
    }

    public void setAgrType(int agrType) {
        this.agrType = agrType;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
