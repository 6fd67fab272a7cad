package com.huawei.hidisk.common.model.been;

/**
 * One file or folder as the lists show it: local, cloud, samba or safe.
 */
public class CommonFileBean {
    public enum From {
        DEFAULT, PRE_LOAD, UI
    }

    public enum DisplayMode {
        LIST, GRID
    }
}
