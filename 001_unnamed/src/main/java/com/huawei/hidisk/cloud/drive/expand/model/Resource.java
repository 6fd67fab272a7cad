/*
 * Read-only JSON model of an asset's stored bytes: length and SHA-256 text, each null if absent.
 */
package com.huawei.hidisk.cloud.drive.expand.model;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;

/** The stored bytes of an asset. */
public class Resource extends GenericJson {
    @Key
    private Long length;

    @Key
    private String sha256;

    public Long getLength() {
        return length;
    }

    public String getSha256() {
        return sha256;
    }
}
