/*
 * Holds one attachment record for JSON exchange: the Asset object, its asset id, a version id and
 * a usage string. Fields marked @Key are the ones the GenericJson base reads and writes. Each
 * getter returns its field and each setter assigns one, with no checks, so any field may be null.
 */
package com.huawei.hidisk.cloud.drive.expand.model;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;

public class Attachment extends GenericJson {
    public static final String USAGE_CONTENT = "content";
    public static final String USAGE_THUMBNAIL = "thumbnail";
    @Key
    public Asset asset;
    @Key
    public String assetId;
    /**
     * A free string. The two USAGE constants give the values this class names, but setUsage
     * accepts any string or null.
     */
    @Key
    public String usage;
    @Key
    public String versionId;

    public Asset getAsset() {
        return this.asset;
    }

    public String getAssetId() {
        return this.assetId;
    }

    public String getUsage() {
        return this.usage;
    }

    public String getVersionId() {
        return this.versionId;
    }

    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }
}
