package com.huawei.hidisk.common.model.been;

/** The parent of a cloud file: its drive id and its local row id. */
public class CloudParentIdBean {
    private final String parentId;

    private final int parentLocalId;

    public CloudParentIdBean(String parentId, int parentLocalId) {
        this.parentId = parentId;
        this.parentLocalId = parentLocalId;
    }

    public String getParentId() {
        return parentId;
    }

    public int getParentLocalId() {
        return parentLocalId;
    }
}
