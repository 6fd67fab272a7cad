/*
 * Parsed JSON page of share links. shareList holds Share objects, each filled by the same @Key
 * rules, and nextCursor holds the cursor string; each is null when absent.
 */
package com.huawei.hidisk.common.model.been.linkshare;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;

import java.util.List;

/** A page of the user's share links. */
public class ShareList extends GenericJson {
    @Key
    private List<Share> shareList;

    @Key
    private String nextCursor;

    public List<Share> getShareList() {
        return shareList;
    }

    public String getNextCursor() {
        return nextCursor;
    }
}
