/*
 * Holds four strings, efek, hmac, iv and keyGuid, behind plain accessors; each stays null until
 * its setter is called. Setters store values as given, so nothing here checks that the four values
 * belong together.
 */
package com.huawei.android.hicloud.security.bean;

public class Unique {

    private String efek;
    private String hmac;
    private String iv;
    private String keyGuid;

    public String getEfek() {
        return this.efek;
    }

    public String getHmac() {
        return this.hmac;
    }

    public String getIv() {
        return this.iv;
    }

    public String getKeyGuid() {
        return this.keyGuid;
    }

    public void setEfek(String efek) {
        this.efek = efek;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public void setKeyGuid(String keyGuid) {
        this.keyGuid = keyGuid;
    }
}
