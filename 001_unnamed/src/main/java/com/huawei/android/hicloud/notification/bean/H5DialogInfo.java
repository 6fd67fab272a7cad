package com.huawei.android.hicloud.notification.bean;

/**
 * The web (H5) dialog the cloud service asks the app to show on entry or exit, as JSON from its
 * provider: the page, the notification it belongs to and when it expires.
 */
public class H5DialogInfo {
    private String url;

    private String notifyType;

    private String notifyUri;

    private String activeUri;

    private String packageId;

    private int notifyAction;

    private String gradeCode;

    private String expireTime;

    public String getUrl() {
        return url;
    }

    public String getNotifyType() {
        return notifyType;
    }

    public String getNotifyUri() {
        return notifyUri;
    }

    public String getActiveUri() {
        return activeUri;
    }

    public String getPackageId() {
        return packageId;
    }

    public int getNotifyAction() {
        return notifyAction;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public String getExpireTime() {
        return expireTime;
    }
}
