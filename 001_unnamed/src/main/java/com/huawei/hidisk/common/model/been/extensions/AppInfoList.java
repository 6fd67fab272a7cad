/*
 * Parsed JSON page: appExtInfoList holds the entries of one page, and nextCursor holds the cursor
 * string returned with them. Each is null when the response omits it.
 */
package com.huawei.hidisk.common.model.been.extensions;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;
import java.util.List;

/** A page of the user's app list. */
public class AppInfoList extends GenericJson {
    @Key
    private List<AppExtInfo> appExtInfoList;

    @Key
    private String nextCursor;

    public List<AppExtInfo> getAppExtInfoList() {
        return appExtInfoList;
    }

    public String getNextCursor() {
        return nextCursor;
    }
}
