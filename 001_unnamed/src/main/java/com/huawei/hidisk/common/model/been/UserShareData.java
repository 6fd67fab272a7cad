/*
 * Share data for one package: priority values, a usage frequency and a last-used time. setPkgName,
 * setAppCustomedPri, setFreq and setUserCustomedPri return this so calls can be chained. The other
 * setters return void.
 */
package com.huawei.hidisk.common.model.been;

public class UserShareData {
    public String packageName;
    public int sysCustomedPri;
    public int appCustomedPri;
    public int pri;
    public int freq;
    public long lastUsedTime;

    /**
     * Leaves packageName null and every number at 0.
     */
    public UserShareData() {
    }

    public UserShareData(String packageName, int pri, int freq) {
        this.packageName = packageName;
        this.pri = pri;
        this.freq = freq;
    }

    public int getAppCustomedPri() {
        return appCustomedPri;
    }

    public int getFreq() {
        return freq;
    }

    public long getLastUsedTime() {
        return lastUsedTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPri() {
        return pri;
    }

    public int getSysCustomedPri() {
        return sysCustomedPri;
    }

    public UserShareData setAppCustomedPri(int appCustomedPri) {
        this.appCustomedPri = appCustomedPri;
        return this;
    }

    public UserShareData setFreq(int freq) {
        this.freq = freq;
        return this;
    }

    public void setLastUsedTime(long lastUsedTime) {
        this.lastUsedTime = lastUsedTime;
    }

    /**
     * Writes the same field as setPackageName but returns this for chaining.
     */
    public UserShareData setPkgName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPri(int pri) {
        this.pri = pri;
    }

    public void setSysCustomedPri(int sysCustomedPri) {
        this.sysCustomedPri = sysCustomedPri;
    }

    /**
     * Writes sysCustomedPri, as setSysCustomedPri does; the class keeps no separate user priority,
     * so getSysCustomedPri returns this value.
     */
    public UserShareData setUserCustomedPri(int userCustomedPri) {
        this.sysCustomedPri = userCustomedPri;
        return this;
    }

    /**
     * Shows only packageName, pri and freq.
     */
    @Override
    public String toString() {
        return "packageName=" + packageName + ",pri=" + pri + ",freq=" + freq;
    }
}
