/*
 * Plain mutable holder for one parsed source of the recent-files configuration, read and written
 * through getters and setters. The list fields start as empty ArrayLists, so reading one before it
 * is set gives an empty list, but a setter can still replace it with null. The getters return the
 * live lists and objects, so changes made through them change this bean. Only getConfigSort
 * computes anything: it turns this build's show-in-top rule, as RecentConfigShowInTopBean picks
 * it, into a number.
 */
package com.huawei.hidisk.common.model.been.recent;

import java.util.ArrayList;
import java.util.List;

/**
 * One source of the recent-files configuration: the app it stands for, the folders and file
 * types it collects, its names and icons, and its upload and display settings.
 */
public class RecentSourceListBean {
    private String id;

    private String appId;

    private String iconRecent;

    private String iconShortcut;

    private String uidReg;

    private String category;

    private String index;

    private int receiveDownload;

    private boolean supportUpload;

    /**
     * Folders, file types, extra file types and shielded subdirectories, each held as a list of
     * strings.
     */
    private List<String> path = new ArrayList<>();

    private List<String> fileType = new ArrayList<>();

    private List<String> extFiletype = new ArrayList<>();

    private List<String> shieldSubdirectory = new ArrayList<>();

    /**
     * name, showInTopBean, displayEmptyBean and quickAccessCloudPathBean stay null until set.
     * getConfigSort copes with a null showInTopBean, but the other getters hand that null straight
     * to callers.
     */
    private RecentSourceLiseNameBean name;

    private RecentConfigShowInTopBean showInTopBean;

    private RecentConfigDisplayEmptyBean displayEmptyBean;

    private QuickAccessCloudPathBean quickAccessCloudPathBean;

    private List<SubdirectoryFileTypeBean> subdirectoryFileTypeBeanList = new ArrayList<>();

    /**
     * The field is named uploadCategory while its getter is getUploadCategoryPathList. This list
     * and the tag list are typed ArrayList, so their setters need that concrete type.
     */
    private ArrayList<UploadCategoryPathBean> uploadCategory = new ArrayList<>();

    private ArrayList<ScanFileByTagBean> scanFileByTagBeans = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getIconRecent() {
        return iconRecent;
    }

    public void setIconRecent(String iconRecent) {
        this.iconRecent = iconRecent;
    }

    public String getIconShortcut() {
        return iconShortcut;
    }

    public void setIconShortcut(String iconShortcut) {
        this.iconShortcut = iconShortcut;
    }

    public String getUidReg() {
        return uidReg;
    }

    public void setUidReg(String uidReg) {
        this.uidReg = uidReg;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public int getReceiveDownload() {
        return receiveDownload;
    }

    public void setReceiveDownload(int receiveDownload) {
        this.receiveDownload = receiveDownload;
    }

    public boolean isSupportUpload() {
        return supportUpload;
    }

    public void setSupportUpload(boolean supportUpload) {
        this.supportUpload = supportUpload;
    }

    /** The source's place in quick access: its show-in-top rule as a number, 0 when it has none. */
    public int getConfigSort() {
        // A missing rule bean gives null here, which ends as 0 below. Otherwise the rule is the
        // overseas string when the locale country is not CN and that string is set, else the
        // domestic one.
        String top = showInTopBean == null ? null : showInTopBean.getTopRules();
        try {
            // Spaces are trimmed before parsing: a rule of " 3 " gives 3, and "-1" gives -1.
            return top == null ? 0 : Integer.parseInt(top.trim());
        } catch (NumberFormatException e) {
            // Text that is not an integer, such as "2.5" or "top", also falls back to 0, so a bad
            // entry ranks like a source with no rule.
            return 0;
        }
    }

    public List<String> getPath() {
        return path;
    }

    /**
     * Stores the caller's list by reference, so later edits to it show through getPath; the other
     * list setters behave the same way.
     */
    public void setPath(List<String> path) {
        this.path = path;
    }

    public List<String> getFileType() {
        return fileType;
    }

    public void setFileType(List<String> fileType) {
        this.fileType = fileType;
    }

    public List<String> getExtFiletype() {
        return extFiletype;
    }

    public void setExtFiletype(List<String> extFiletype) {
        this.extFiletype = extFiletype;
    }

    public List<String> getShieldSubdirectory() {
        return shieldSubdirectory;
    }

    public void setShieldSubdirectory(List<String> shieldSubdirectory) {
        this.shieldSubdirectory = shieldSubdirectory;
    }

    public RecentSourceLiseNameBean getName() {
        return name;
    }

    public void setName(RecentSourceLiseNameBean name) {
        this.name = name;
    }

    public RecentConfigShowInTopBean getShowInTopBean() {
        return showInTopBean;
    }

    public void setShowInTopBean(RecentConfigShowInTopBean showInTopBean) {
        this.showInTopBean = showInTopBean;
    }

    public RecentConfigDisplayEmptyBean getDisplayEmptyBean() {
        return displayEmptyBean;
    }

    public void setDisplayEmptyBean(RecentConfigDisplayEmptyBean displayEmptyBean) {
        this.displayEmptyBean = displayEmptyBean;
    }

    public QuickAccessCloudPathBean getQuickAccessCloudPathBean() {
        return quickAccessCloudPathBean;
    }

    public void setQuickAccessCloudPathBean(QuickAccessCloudPathBean quickAccessCloudPathBean) {
        this.quickAccessCloudPathBean = quickAccessCloudPathBean;
    }

    public List<SubdirectoryFileTypeBean> getSubdirectoryFileTypeBeanList() {
        return subdirectoryFileTypeBeanList;
    }

    public void setSubdirectoryFileTypeBeanList(List<SubdirectoryFileTypeBean> subdirectoryFileTypeBeanList) {
        this.subdirectoryFileTypeBeanList = subdirectoryFileTypeBeanList;
    }

    public ArrayList<UploadCategoryPathBean> getUploadCategoryPathList() {
        return uploadCategory;
    }

    public void setUploadCategory(ArrayList<UploadCategoryPathBean> uploadCategory) {
        this.uploadCategory = uploadCategory;
    }

    public ArrayList<ScanFileByTagBean> getScanFileByTagBeans() {
        return scanFileByTagBeans;
    }

    public void setScanFileByTagBeans(ArrayList<ScanFileByTagBean> scanFileByTagBeans) {
        this.scanFileByTagBeans = scanFileByTagBeans;
    }
}
