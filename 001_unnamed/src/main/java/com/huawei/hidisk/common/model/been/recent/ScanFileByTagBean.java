/*
 * Holds a path, a package name and a tag, and can join the path and tag into one string.
 */
package com.huawei.hidisk.common.model.been.recent;

/**
 * 通过媒体主动扫描文件的bean
 *
 */
public class ScanFileByTagBean {
    public String path;

    public String pkgName;

    public String tag;

    public String getPath() {
        return path;
    }

    public String getPkgName() {
        return pkgName;
    }

    /**
     * Joins the path and the tag with a comma and leaves out pkgName: path "/a" and tag "t" give
     * "/a,t", and a null part shows up as "null".
     */
    public String getScanFileByTagStr() {
        return path + "," + tag;
    }

    public String getTag() {
        return tag;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
