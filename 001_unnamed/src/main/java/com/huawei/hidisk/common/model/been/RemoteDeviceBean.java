package com.huawei.hidisk.common.model.been;

import unnamed.FileInfo2;

import java.util.ArrayList;

/**
 * What one query of a remote device's media library gave: the device's own id there, the number
 * of rows found and the files taken from them.
 */
public class RemoteDeviceBean {
    private String selfId;

    private int fileCounts;

    private ArrayList<FileInfo2> fileCacheList = new ArrayList<>();

    public String getSelfId() {
        return selfId;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }

    public int getFileCounts() {
        return fileCounts;
    }

    public void setFileCounts(int fileCounts) {
        this.fileCounts = fileCounts;
    }

    public ArrayList<FileInfo2> getFileCacheList() {
        return fileCacheList;
    }

    public void setFileCacheList(ArrayList<FileInfo2> fileCacheList) {
        this.fileCacheList = fileCacheList;
    }
}
