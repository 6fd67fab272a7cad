package com.huawei.hidisk.common.model.been.recent;

/**
 * What orders the sources of the recent page: display name, file count, newest file time,
 * installed state and the display-empty and show-in-top rules.
 */
public class RecentConfigSortBean {
    private String dislpayName;

    private int fileNum;

    private long modifyTime;

    private boolean installed;

    private String displayEmpty;

    private String showInTop;

    public String getDislpayName() {
        return dislpayName;
    }

    public void setDislpayName(String dislpayName) {
        this.dislpayName = dislpayName;
    }

    public int getFileNum() {
        return fileNum;
    }

    public void setFileNum(int fileNum) {
        this.fileNum = fileNum;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public void setDisplayEmpty(String displayEmpty) {
        this.displayEmpty = displayEmpty;
    }

    public void setShowInTop(String showInTop) {
        this.showInTop = showInTop;
    }
}
