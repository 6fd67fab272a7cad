/*
 * Parsed JSON model read through getters. resolution, url and hash are plain strings given by the
 * response; none of them is computed or checked here.
 */
package com.huawei.hidisk.common.model.been.extensions;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;

/** An icon of an app in one size. */
public class Thumbnail extends GenericJson {
    @Key
    private String resolution;

    @Key
    private String url;

    @Key
    private String hash;

    public String getResolution() {
        return resolution;
    }

    public String getUrl() {
        return url;
    }

    public String getHash() {
        return hash;
    }
}
