package com.huawei.hidisk.common.model.been.recent;

/**
 * The cloud subfolder that one upload category of a source goes to.
 */
public class QuickAccessSubdirectoryBean {
    private String subdirectoryInfo;

    public String getSubdirectoryInfo() {
        return subdirectoryInfo;
    }
}
