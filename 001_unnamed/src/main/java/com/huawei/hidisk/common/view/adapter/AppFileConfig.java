package com.huawei.hidisk.common.view.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The folder display config read from the assets (filemanager_dirConfig.txt) with Gson: the
 * folders that get an app's name and icon.
 */
public class AppFileConfig {
    private List<AppFileListConfig> dirListConfig;

    public List<AppFileListConfig> getDirListConfig() {
        return dirListConfig == null ? new ArrayList<>() : dirListConfig;
    }
}
