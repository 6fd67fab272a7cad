package com.huawei.hidisk.common.model.been.recent;

import java.util.List;

/**
 * One entry of the media scan configuration: whether it is in use (1) and the paths to scan.
 */
public class MediaScanSourceListBean {
    private int using;

    private List<String> scanPath;

    public int getUsing() {
        return using;
    }

    public List<String> getScanPath() {
        return scanPath;
    }
}
