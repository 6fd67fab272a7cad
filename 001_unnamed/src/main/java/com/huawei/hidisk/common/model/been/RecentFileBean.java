/*
 * Describes one entry or group of similar files in the recently viewed list. setDateModified
 * stores a modification time and derives the day bounds that isSameDay tests against. equals and
 * hashCode compare the same thirteen fields, and compareTo puts the newest lastUpdateTime first,
 * with type breaking ties. Fields are public, so assigning them directly skips what a setter
 * derives.
 */
package com.huawei.hidisk.common.model.been;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.RecentFileUtil;
import unnamed.FileInfo2;

/**
 * 最近查看文件的javabean
 */
public class RecentFileBean implements Comparable<RecentFileBean> {
    /**
     * 修改时间
     * 单位，秒
     */
    public long dateModified = 0L;

    /**
     * Lower bound of the day that holds dateModified, inclusive in isSameDay; written only by
     * setDateModified, so it stays 0 if dateModified is assigned directly.
     */
    public long groupStartTime;

    /**
     * Upper bound, exclusive in isSameDay; with both bounds at 0 the test date >= 0 && date < 0
     * can never hold, so isSameDay returns false for every date.
     */
    public long groupEndTime;

    /**
     * 对应一组相似文件的文件夹或文件路径
     */
    public String primaryDirectory;

    /**
     * 对应文件的真实路径
     */
    public String path;

    /**
     * 一组相似文件的标识
     */
    public long mGroupId;

    /**
     * 一组相似的文件列表
     */
    public ArrayList<FileInfo2> fileList;

    public int type;

    public String remark;

    public String title;

    /**
     * 包名
     */
    public String pkgName;

    /**
     * 最后修改时间
     */
    public long lastUpdateTime;

    /**
     * 头像
     */
    public Bitmap icon;

    /**
     * 是否被选中
     */
    public boolean mIsChecked;

    /**
     * An int flag, not a boolean, starting at 0; it takes part in equals and hashCode.
     */
    public int isIdentifed = 0;// 是否使用图片识别

    public String bannerType;

    // 被选中后是否要判断文件是否存在
    public boolean isNeedCheckFile;

    // 对应的文件是否被删除的标志位
    public boolean isRemoved;

    /**
     * Requires an exact class match via getClass, so a subclass instance never equals this one.
     * dateModified, the group bounds, bannerType and isNeedCheckFile are ignored, so two beans
     * that differ only there are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && RecentFileBean.class == obj.getClass()) {
            RecentFileBean anotherBean = (RecentFileBean) obj;
            boolean isLastUpdateTimeSame = (this.lastUpdateTime == anotherBean.lastUpdateTime)
                && (this.type == anotherBean.type) && (this.mGroupId == anotherBean.mGroupId);
            boolean isAttributeBooleanSame = (this.mIsChecked == anotherBean.mIsChecked)
                && (this.isIdentifed == anotherBean.isIdentifed) && (this.isRemoved == anotherBean.isRemoved);
            boolean isStringTextEquals = Objects.equals(this.pkgName, anotherBean.pkgName)
                && Objects.equals(this.title, anotherBean.title) && Objects.equals(this.remark, anotherBean.remark);
            boolean isPathEquals = Objects.equals(this.path, anotherBean.path)
                && Objects.equals(this.primaryDirectory, anotherBean.primaryDirectory)
                && Objects.equals(this.fileList, anotherBean.fileList);
            boolean isBitmapSame = Objects.equals(this.icon, anotherBean.icon);
            return isLastUpdateTimeSame && isAttributeBooleanSame
                && isStringTextEquals && isPathEquals
                && isBitmapSame;
        } else {
            return false;
        }
    }

    public String getBannerType() {
        return bannerType;
    }

    public long getDateModified() {
        return dateModified;
    }

    public ArrayList<FileInfo2> getFileList() {
        return fileList;
    }

    public long getGroupId() {
        return mGroupId;
    }

    public Bitmap getIcon() {
        return icon;
    }

    /**
     * 是否使用图片识别
     *
     * @return int
     */
    public int getIsIdentifed() {
        return isIdentifed;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getPath() {
        return this.path;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getPrimaryDirectory() {
        return primaryDirectory;
    }

    public String getRemark() {
        return remark;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Hashes the same thirteen fields that equals compares, keeping the two consistent; since
     * mIsChecked is among them, setChecked changes the hash, so a bean must not be toggled while
     * it sits in a hash-based set or serves as a map key.
     */
    @Override
    public int hashCode() {
        return Objects.hash(pkgName, title, remark, path,
            primaryDirectory, lastUpdateTime, fileList, type, mGroupId, icon, mIsChecked, isIdentifed, isRemoved);
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public boolean isNeedCheckFile() {
        return isNeedCheckFile;
    }

    public boolean isRemoved() {
        return isRemoved;
    }

    /**
     * Half-open range: a date equal to groupStartTime counts as the same day, one equal to
     * groupEndTime does not.
     */
    public boolean isSameDay(long date) {
        if (date >= groupStartTime && date < groupEndTime) {
            return true;
        }
        return false;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public void setChecked(boolean checked) {
        mIsChecked = checked;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
        // dateModified is in seconds, so it is scaled to milliseconds for RecentFileUtil, e.g.
        // 86,400 s becomes 86,400,000 ms; offset 0 gives the start bound and -1 the end bound.
        long dateMS = dateModified * 1000L;
        this.groupStartTime = RecentFileUtil.getDaysAgoSeconds(dateMS, 0);
        this.groupEndTime = RecentFileUtil.getDaysAgoSeconds(dateMS, -1);
    }

    public void setFileList(ArrayList<FileInfo2> fileDetailList) {
        this.fileList = fileDetailList;
    }

    public void setGroupId(long groupId) {
        this.mGroupId = groupId;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setIsIdentifed(int isIdentifed) {
        this.isIdentifed = isIdentifed;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setNeedCheckFile(boolean needCheckFile) {
        isNeedCheckFile = needCheckFile;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPrimaryDirectory(String primary) {
        this.primaryDirectory = primary;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRemoved(boolean removed) {
        isRemoved = removed;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Lists pkgName, title, remark, lastUpdateTime, type and path only.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("pkgName:").append(pkgName);
        sb.append(";title:").append(title);
        sb.append(";remark:").append(remark);
        sb.append(";lastUpdateTime:").append(lastUpdateTime);
        sb.append(";type:").append(type);
        sb.append(";path:").append(path);
        return sb.toString();
    }

    /**
     * The arguments are swapped in Long.compare so larger times sort first: with this at 200 and
     * the other at 100, Long.compare(100, 200) gives -1 and this comes first. Equal times fall
     * back to ascending type. Other fields are ignored, so a result of 0 does not imply equals.
     */
    @Override
    public int compareTo(RecentFileBean recentFileBean) {
        long thisTime = getLastUpdateTime();
        long anotherTime = recentFileBean.getLastUpdateTime();
        int result = Long.compare(anotherTime, thisTime);
        if (result == 0) {
            return Integer.compare(getType(), recentFileBean.getType());
        }
        return result;
    }
}
