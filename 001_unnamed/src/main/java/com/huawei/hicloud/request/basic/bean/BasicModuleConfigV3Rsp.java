package com.huawei.hicloud.request.basic.bean;

/**
 * The module config answer: whether the client must upgrade (forcedUpdate 0 means no), the
 * upgrade type the notifications are matched on, and whether requests carry the key-param header.
 */
public class BasicModuleConfigV3Rsp extends BasicBaseResp {
    public int forcedUpdate;
    public int upgradeType;
    public boolean keyParamHeader;

    public int getForcedUpdate() {
        return forcedUpdate;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public boolean isKeyParamHeader() {
        return keyParamHeader;
    }
}
