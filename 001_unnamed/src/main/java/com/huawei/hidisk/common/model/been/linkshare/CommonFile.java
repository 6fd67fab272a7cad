package com.huawei.hidisk.common.model.been.linkshare;

import com.huawei.cloud.base.util.Key;
import com.huawei.cloud.services.drive.model.File;

import java.util.List;

/** A file inside a share link as the share's file list gives it. */
public class CommonFile extends File {
    @Key
    private Integer scaState;

    @Key
    private List<String> riskType;

    public Integer getScaState() {
        return scaState;
    }

    public List<String> getRiskType() {
        return riskType;
    }

    public Boolean isRiskFile() {
        return getIsRiskFile();
    }
}
