/*
 * Holds a set of system parameters as a plain mutable bean, with no validation and no logic that
 * links one field to another. Each field is read through its own getter, and most have a matching
 * setter that stores the argument unchanged. On construction both drive periods start at 168 and
 * syncWaitingTime at 0; every other field starts at the Java default of zero or null. The UBA
 * report flag is stored as an int but read back as a boolean.
 */
package com.huawei.android.hicloud.commonlib.db.bean;

public class HiCloudSysParamMap {
    private String customerHelpURL;
    /**
     * Stays 168 until setDriveSubscribePeriod overwrites it; any int is accepted, so a setter call
     * with 0 or a negative value replaces the default without a check.
     */
    private int driveSubscribePeriod = 168;
    /**
     * Same rule as the subscribe period: starts at 168 and is replaced by whatever value the
     * setter receives.
     */
    private int driveComparisonPeriod = 168;
    private int UBACacheSum;
    private long UBACacheTime;
    private long UBARepPeriod;
    private long UBARepOutdatetime;
    private int UBARepFlag;
    private int UBARepMaxNum;
    private int appRecomendStatus;
    private String fileManAdvId;
    private String independFileManAdvId;
    private int newDeviceGiftMainPop;
    private int phoneCentralRandomMin;
    private String phoneCentralTime;
    /**
     * Setting 0L here gives the same value the field would get by default.
     */
    private long syncWaitingTime = 0L;
    private int enableVoucher;
    private int enableOnlineEdit;
    private int enableOnlinePreview;
    private String pushUrlHostAllowList;
    /**
     * This class declares no setter for this field, so none of the shown setters change what
     * getSambaFaqHost returns.
     */
    private String sambaFaqHost;

    public String getSambaFaqHost() {
        return this.sambaFaqHost;
    }

    public long getSyncWaitingTime() {
        return this.syncWaitingTime;
    }

    public void setSyncWaitingTime(long syncWaitingTime) {
        this.syncWaitingTime = syncWaitingTime;
    }

    public String getCustomerHelpURL() {
        return this.customerHelpURL;
    }

    public void setCustomerHelpURL(String customerHelpURL) {
        this.customerHelpURL = customerHelpURL;
    }

    /**
     * A new instance returns 168 here, not 0, because of the field initializer.
     */
    public int getDriveSubscribePeriod() {
        return this.driveSubscribePeriod;
    }

    public void setDriveSubscribePeriod(int driveSubscribePeriod) {
        this.driveSubscribePeriod = driveSubscribePeriod;
    }

    public int getDriveComparisonPeriod() {
        return this.driveComparisonPeriod;
    }

    public void setDriveComparisonPeriod(int driveComparisonPeriod) {
        this.driveComparisonPeriod = driveComparisonPeriod;
    }

    public int getUBACacheSum() {
        return this.UBACacheSum;
    }

    /**
     * The value is stored as given, so a negative count is kept as is.
     */
    public void setUBACacheSum(int cacheSum) {
        this.UBACacheSum = cacheSum;
    }

    public long getUBACacheTime() {
        return this.UBACacheTime;
    }

    public void setUBACacheTime(long cacheTime) {
        this.UBACacheTime = cacheTime;
    }

    public long getUBARepPeriod() {
        return this.UBARepPeriod;
    }

    public void setUBARepPeriod(long repPeriod) {
        this.UBARepPeriod = repPeriod;
    }

    public long getUBARepOutdatetime() {
        return this.UBARepOutdatetime;
    }

    public void setUBARepOutdatetime(long repOutdatetime) {
        this.UBARepOutdatetime = repOutdatetime;
    }

    /**
     * Converts the stored int to a boolean: 0 gives false and any other value gives true. For
     * example, after setUBARepFlag(2) or setUBARepFlag(-1) this returns true.
     */
    public boolean getUBARepFlag() {
        return this.UBARepFlag != 0;
    }

    /**
     * Keeps the raw int, but the getter reduces it to true or false, so the exact number passed in
     * cannot be read back.
     */
    public void setUBARepFlag(int repFlag) {
        this.UBARepFlag = repFlag;
    }

    public int getUBARepMaxNum() {
        return this.UBARepMaxNum;
    }

    public void setUBARepMaxNum(int repMaxNum) {
        this.UBARepMaxNum = repMaxNum;
    }

    public int getAppRecomendStatus() {
        return this.appRecomendStatus;
    }

    public void setAppRecomendStatus(int appRecomendStatus) {
        this.appRecomendStatus = appRecomendStatus;
    }

    public String getFileManAdvId() {
        return this.fileManAdvId;
    }

    public void setFileManAdvId(String fileManAdvId) {
        this.fileManAdvId = fileManAdvId;
    }

    public String getIndependFileManAdvId() {
        return this.independFileManAdvId;
    }

    public void setIndependFileManAdvId(String independFileManAdvId) {
        this.independFileManAdvId = independFileManAdvId;
    }

    public int getNewDeviceGiftMainPop() {
        return this.newDeviceGiftMainPop;
    }

    public void setNewDeviceGiftMainPop(int newDeviceGiftMainPop) {
        this.newDeviceGiftMainPop = newDeviceGiftMainPop;
    }

    public String getPushUrlHostAllowList() {
        return this.pushUrlHostAllowList;
    }

    public void setPushUrlHostAllowList(String pushUrlHostAllowList) {
        this.pushUrlHostAllowList = pushUrlHostAllowList;
    }

    public int getPhoneCentralRandomMin() {
        return this.phoneCentralRandomMin;
    }

    public void setPhoneCentralRandomMin(int phoneCentralRandomMin) {
        this.phoneCentralRandomMin = phoneCentralRandomMin;
    }

    public String getPhoneCentralTime() {
        return this.phoneCentralTime;
    }

    public void setPhoneCentralTime(String phoneCentralTime) {
        this.phoneCentralTime = phoneCentralTime;
    }

    /**
     * Unlike the UBA flag, this int is returned unconverted, so callers must decide which values
     * count as enabled.
     */
    public int getEnableVoucher() {
        return this.enableVoucher;
    }

    public void setEnableVoucher(int enableVoucher) {
        this.enableVoucher = enableVoucher;
    }

    public int getEnableOnlineEdit() {
        return this.enableOnlineEdit;
    }

    public void setEnableOnlineEdit(int enableOnlineEdit) {
        this.enableOnlineEdit = enableOnlineEdit;
    }

    public int getEnableOnlinePreview() {
        return this.enableOnlinePreview;
    }

    public void setEnableOnlinePreview(int enableOnlinePreview) {
        this.enableOnlinePreview = enableOnlinePreview;
    }

    /**
     * Both fields are public and have no setters, so callers assign them directly; their getters
     * return them unchanged and give null until they are set.
     */
    public String strongBoxFaqHost;
    public String strongBoxFaqKnowId;

    /** Host of the safe's forgot-password help page, when the cloud config gives one. */
    public String getStrongBoxFaqHost() {
        return strongBoxFaqHost;
    }

    public String getStrongBoxFaqKnowId() {
        return strongBoxFaqKnowId;
    }
}
