/*
 * Reply model of an offline-download task: the target folder by id and name, the link it fetches,
 * a total length, the LinkedFile entries it made and its DownloadStatus. It has getters only, and
 * each value is null when the reply leaves it out.
 */
package com.huawei.hidisk.cloud.drive.expand.model;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;
import java.util.List;

/** The state of an offline-download cloud task. */
public class DownloadDetails extends GenericJson {
    @Key
    private String directoryId;

    @Key
    private String directoryName;

    @Key
    private String linkUrl;

    @Key
    private Long length;

    @Key
    private List<LinkedFile> fileList;

    @Key
    private DownloadStatus downloadStatus;

    public String getDirectoryId() {
        return directoryId;
    }

    public String getDirectoryName() {
        return directoryName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public Long getLength() {
        return length;
    }

    public List<LinkedFile> getFileList() {
        return fileList;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }
}
