/*
 * Holds one quick-access source as plain mutable fields behind getters and setters, plus a natural
 * order on the sort field so a list of sources can be sorted straight into display order. Lists
 * are stored and returned by reference, so a list taken from a getter or passed to a setter is
 * shared with the bean.
 */
package com.huawei.hidisk.common.model.been.recent;

import java.util.ArrayList;

/**
 * One quick-access source (an app or a custom folder) as the recent page and its source table
 * keep it: names, folders, file count and last file time, upload settings and display state.
 */
public class SourceBean implements Comparable<SourceBean> {
    private String pkgName;

    private String displayName;

    /**
     * Starts as an empty list, so getSourceFolder returns a non-null list unless setSourceFolder
     * was given null.
     */
    private ArrayList<String> sourceFolder = new ArrayList<>();

    private int fileNum;

    private long lastFileTime;

    private boolean installed;

    private boolean supportUpload;

    private boolean uploadConfirm;

    private String uploadPath;

    /**
     * Starts empty as well; setUpLoadCategoryList replaces the whole list rather than filling it.
     */
    private ArrayList<String> upLoadCategoryList = new ArrayList<>();

    private int upLoadedLastTime;

    private int uploadedLastCount;

    private int receiveDownload;

    /**
     * Kept as an int and set through setIsResident, so callers pass a number, not a boolean.
     */
    private int resident;

    /**
     * The only key compareTo looks at; lower values come first.
     */
    private int sort;

    private int clickCancel;

    private String lastUserId;

    /**
     * Written through setLastCancelTopTime; this class offers no getter for it.
     */
    private long lastCancelTopTime;

    /**
     * Written through setIsCanNotShow; this class offers no getter for it.
     */
    private boolean canNotShow;

    /**
     * Read through getRemoteDeviceId; no method of this class assigns it, so within this class it
     * stays null.
     */
    private String remoteDeviceId;

    /**
     * This flag and the two below are only read in this class; no method here assigns them, so by
     * this class alone they stay false.
     */
    private boolean remote;

    private boolean refreshing;

    private boolean fromSpaceClean;

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public ArrayList<String> getSourceFolder() {
        // Returns the live list, not a copy, so adding to it changes the bean.
        return sourceFolder;
    }

    public void setSourceFolder(ArrayList<String> sourceFolder) {
        this.sourceFolder = sourceFolder;
    }

    public int getFileNum() {
        return fileNum;
    }

    public void setFileNum(int fileNum) {
        this.fileNum = fileNum;
    }

    public long getLastFileTime() {
        return lastFileTime;
    }

    public void setLastFileTime(long lastFileTime) {
        this.lastFileTime = lastFileTime;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setIsInstalled(boolean installed) {
        this.installed = installed;
    }

    public boolean isSupportUpload() {
        return supportUpload;
    }

    public void setIsSupportUpload(boolean supportUpload) {
        this.supportUpload = supportUpload;
    }

    public boolean isUploadConfirm() {
        return uploadConfirm;
    }

    public void setUploadConfirm(boolean uploadConfirm) {
        this.uploadConfirm = uploadConfirm;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public ArrayList<String> getUpLoadCategoryList() {
        return upLoadCategoryList;
    }

    @SuppressWarnings("unchecked")
    public void setUpLoadCategoryList(ArrayList upLoadCategoryList) {
        // Takes a raw ArrayList and stores it unchecked, so its elements are treated as strings
        // only when read back through getUpLoadCategoryList.
        this.upLoadCategoryList = upLoadCategoryList;
    }

    public int getUpLoadedLastTime() {
        return upLoadedLastTime;
    }

    public void setUpLoadedLastTime(int upLoadedLastTime) {
        this.upLoadedLastTime = upLoadedLastTime;
    }

    public int getUploadedLastCount() {
        return uploadedLastCount;
    }

    public void setUploadedLastCount(int uploadedLastCount) {
        this.uploadedLastCount = uploadedLastCount;
    }

    public int getReceiveDownload() {
        return receiveDownload;
    }

    public void setReceiveDownload(int receiveDownload) {
        this.receiveDownload = receiveDownload;
    }

    public int getResident() {
        return resident;
    }

    public void setIsResident(int resident) {
        this.resident = resident;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getClickCancel() {
        return clickCancel;
    }

    public void setClickCancel(int clickCancel) {
        this.clickCancel = clickCancel;
    }

    public String getLastUserId() {
        return lastUserId;
    }

    public void setLastUserId(String lastUserId) {
        this.lastUserId = lastUserId;
    }

    public void setLastCancelTopTime(long lastCancelTopTime) {
        this.lastCancelTopTime = lastCancelTopTime;
    }

    public void setIsCanNotShow(boolean canNotShow) {
        this.canNotShow = canNotShow;
    }

    public String getRemoteDeviceId() {
        return remoteDeviceId;
    }

    public boolean isRemote() {
        return remote;
    }

    public boolean isIsRefreshing() {
        return refreshing;
    }

    public boolean isFromSpaceClean() {
        return fromSpaceClean;
    }

    /** Sources order by their sort position, lowest first. */
    @Override
    public int compareTo(SourceBean other) {
        // Integer.compare avoids the overflow that subtracting could hit at extreme values. Sort 2
        // against sort 5 gives a negative result, so the first bean comes first; equal values give
        // 0, and a stable sort such as List.sort keeps such sources in their input order.
        return Integer.compare(sort, other.sort);
    }
}
