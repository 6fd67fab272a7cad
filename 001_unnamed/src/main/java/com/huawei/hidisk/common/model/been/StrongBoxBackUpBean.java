package com.huawei.hidisk.common.model.been;

/**
 * One file of a safe backup: where it is and where its backup copy goes.
 */
public class StrongBoxBackUpBean {
    private final String sourcePath;

    private final String targetPath;

    public StrongBoxBackUpBean(String sourcePath, String targetPath) {
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
    }
}
