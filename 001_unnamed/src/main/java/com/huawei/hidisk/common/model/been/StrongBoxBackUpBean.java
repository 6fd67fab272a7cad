package com.huawei.hidisk.common.model.been;

/**
 * Where a file taken out of the safe goes back to: its path before it went in, and the path it
 * is restored to (the same path, or one rebased onto the current storage root).
 */
public class StrongBoxBackUpBean {
    public final String sourcePath;

    public final String targetPath;

    public StrongBoxBackUpBean(String sourcePath, String targetPath) {
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
    }
}
