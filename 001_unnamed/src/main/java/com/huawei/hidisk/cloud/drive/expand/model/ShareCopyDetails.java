/*
 * Reply model of a share-copy task. It matches DownloadDetails but names the share by shareId and
 * shareCode instead of a link. fileList holds the LinkedFile entries saved into the folder, and
 * copyStatus holds the task's state. Getters only.
 */
package com.huawei.hidisk.cloud.drive.expand.model;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;
import java.util.List;

/** The state of a share-copy cloud task. */
public class ShareCopyDetails extends GenericJson {
    @Key
    private String directoryId;

    @Key
    private String directoryName;

    @Key
    private String shareId;

    @Key
    private String shareCode;

    @Key
    private List<LinkedFile> fileList;

    @Key
    private CopyStatus copyStatus;

    public String getDirectoryId() {
        return directoryId;
    }

    public String getDirectoryName() {
        return directoryName;
    }

    public String getShareId() {
        return shareId;
    }

    public String getShareCode() {
        return shareCode;
    }

    public List<LinkedFile> getFileList() {
        return fileList;
    }

    public CopyStatus getCopyStatus() {
        return copyStatus;
    }
}
