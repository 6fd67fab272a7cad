/*
 * JSON body that starts a share-copy task. It names the target folder by id and name, the share by
 * shareId and shareCode, and the SharecopySelectedFile entries (id and MIME type) to save. It has
 * setters only; fields left unset stay null.
 */
package com.huawei.hidisk.cloud.drive.expand.model;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;
import java.util.List;

/** What a share-copy cloud task saves (taskType 2): files of a share into a folder of mine. */
public class ShareCopyRequest extends GenericJson {
    @Key
    private String directoryId;

    @Key
    private String directoryName;

    @Key
    private String shareId;

    /**
     * Sent together with shareId to name the share.
     */
    @Key
    private String shareCode;

    @Key
    private List<SharecopySelectedFile> selectedFiles;

    public void setDirectoryId(String directoryId) {
        this.directoryId = directoryId;
    }

    public void setDirectoryName(String directoryName) {
        this.directoryName = directoryName;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public void setSelectedFiles(List<SharecopySelectedFile> selectedFiles) {
        this.selectedFiles = selectedFiles;
    }
}
