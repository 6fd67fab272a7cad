package com.huawei.hicloud.request.basic.bean;

/**
 * One confirmed terms version as kept in the "agreements" list: "latest" for the current one,
 * "history" for earlier ones, whether it was agreed and when.
 */
public class AgreementV2Info {
    private String name;
    private String version;
    private boolean agreed;
    private long time;

    public AgreementV2Info(String name, String version, boolean agreed, long time) {
        this.name = name;
        this.version = version;
        this.agreed = agreed;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }
}
