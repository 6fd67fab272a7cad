/*
 * Read-only JSON model of a stored asset: its id, its version, a status code, the Resource with
 * its length and SHA-256, and a free map of attributes. The JSON parser fills these fields through
 * @Key.
 */
package com.huawei.hidisk.cloud.drive.expand.model;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;

/** One stored piece of a file (its content or a thumbnail). */
public class Asset extends GenericJson {
    @Key
    private String id;

    @Key
    private String versionId;

    @Key
    private Integer status;

    @Key
    private Resource resource;

    @Key
    private java.util.Map<String, Object> attributes;

    public String getId() {
        return id;
    }

    public String getVersionId() {
        return versionId;
    }

    public Integer getStatus() {
        return status;
    }

    public Resource getResource() {
        return resource;
    }

    public java.util.Map<String, Object> getAttributes() {
        return attributes;
    }
}
