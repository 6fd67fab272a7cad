/*
 * JSON body that starts an offline-download task, the write-only counterpart of DownloadDetails.
 * It sets the target folder by id and name, the link, and the DownloadSelectedFile entries to
 * fetch. Fields left unset stay null.
 */
package com.huawei.hidisk.cloud.drive.expand.model;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;
import java.util.List;

/** What an offline-download cloud task fetches: files of a link into a folder of mine. */
public class DownloadRequest extends GenericJson {
    @Key
    private String directoryId;

    @Key
    private String directoryName;

    @Key
    private String linkUrl;

    @Key
    private List<DownloadSelectedFile> selectedFiles;

    public void setDirectoryId(String directoryId) {
        this.directoryId = directoryId;
    }

    public void setDirectoryName(String directoryName) {
        this.directoryName = directoryName;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setSelectedFiles(List<DownloadSelectedFile> selectedFiles) {
        this.selectedFiles = selectedFiles;
    }
}
