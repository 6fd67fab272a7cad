/*
 * Pairs a file with its size and last-modified time so lists of these entries can be sorted newest
 * first, and larger first when times are equal. All three fields are public and are also reachable
 * through plain getters and setters.
 */
package com.huawei.hidisk.common.model.been;

import java.io.File;
import java.util.Objects;

/**
 * 白名单文件排序信息
 *
 */
public class WhiteListSortBean implements Comparable<WhiteListSortBean> {

    public File file;

    public long fileSize;

    public long modifyTime;

    /**
     * Equality uses only modifyTime and the file, compared with Objects.equals, so fileSize plays
     * no part. An instance of a subclass never equals one of this class, because the classes are
     * compared exactly.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (null != obj) {
            if (WhiteListSortBean.class == obj.getClass()) {
                WhiteListSortBean sortBean = (WhiteListSortBean) obj;
                return this.modifyTime == sortBean.modifyTime && Objects.equals(this.file, sortBean.file);
            }
            return false;
        }
        return false;
    }

    public File getFile() {
        return file;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    /**
     * Hashes the same two fields that equals uses, so entries that are equal always get the same
     * hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(modifyTime, file);
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * Orders by descending time, then by descending size. With times 200 and 100 this returns -1,
     * so this entry sorts first. With equal times and sizes 10 and 5 it also returns -1.
     */
    @Override
    public int compareTo(WhiteListSortBean whiteListSortBean) {
        long curModifiedTime = this.modifyTime;
        long targetModifiedTime = whiteListSortBean.getModifyTime();

        long curSize = this.fileSize;
        long targetSize = whiteListSortBean.getFileSize();

        // 修改时间晚的放前面，时间相同时大文件放前面
        if (curModifiedTime < targetModifiedTime) {
            return 1;
        } else if (curModifiedTime > targetModifiedTime) {
            return -1;
        } else if (curSize > targetSize) {
            return -1;
        } else if (curSize < targetSize) {
            return 1;
        } else {
            return 0;
        }
    }
}
