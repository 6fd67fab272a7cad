/*
 * Parsed JSON page: appealsList holds the entries and nextCursor the cursor string returned with
 * them. Each is null when the response omits that member.
 */
package com.huawei.hidisk.common.model.been.extensions;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;
import java.util.List;

/** A page of the user's appeals. */
public class AppealRecord extends GenericJson {
    @Key
    private List<Appeals> appealsList;

    @Key
    private String nextCursor;

    public List<Appeals> getAppealsList() {
        return appealsList;
    }

    public String getNextCursor() {
        return nextCursor;
    }
}
