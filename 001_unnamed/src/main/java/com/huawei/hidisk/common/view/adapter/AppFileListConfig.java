package com.huawei.hidisk.common.view.adapter;

/**
 * One folder of the folder display config: its path, the name it is shown under and its icon's
 * address.
 */
public class AppFileListConfig {
    private String dirName;

    private String dirPath;

    private String iconUrl;

    public String getDirName() {
        return dirName;
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
