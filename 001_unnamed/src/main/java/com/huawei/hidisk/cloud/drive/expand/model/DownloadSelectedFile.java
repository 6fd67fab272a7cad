/*
 * JSON entry naming one file of a link for DownloadRequest.selectedFiles: its name, length, MIME
 * type, and path as a list of strings. It has setters only, since it is only sent.
 */
package com.huawei.hidisk.cloud.drive.expand.model;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;
import java.util.List;

/** A file of a link that an offline-download task fetches. */
public class DownloadSelectedFile extends GenericJson {
    @Key
    private String name;

    @Key
    private Long length;

    @Key
    private String mimeType;

    @Key
    private List<String> path;

    public void setName(String name) {
        this.name = name;
    }

    public void setLength(Long length) {
        this.length = length;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setPath(List<String> path) {
        this.path = path;
    }
}
