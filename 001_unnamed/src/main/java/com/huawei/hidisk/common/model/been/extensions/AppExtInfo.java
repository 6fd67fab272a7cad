/*
 * Read-only JSON model: GenericJson fills the @Key fields from a response, and the getters return
 * them as they are.
 */
package com.huawei.hidisk.common.model.been.extensions;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;

/** An app of the user's app list with its category. */
public class AppExtInfo extends GenericJson {
    @Key
    private AppInfo appInfo;

    @Key
    private String categoryId;

    /**
     * priority and status are Integer, not int, so a member missing from the response reads as
     * null; unboxing it without a check throws.
     */
    @Key
    private Integer priority;

    @Key
    private Integer status;

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public Integer getPriority() {
        return priority;
    }

    public Integer getStatus() {
        return status;
    }
}
