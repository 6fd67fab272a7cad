/*
 * Request body built through setters and written to JSON by GenericJson, with its two @Key fields
 * as the members.
 */
package com.huawei.hidisk.common.model.been.extensions;

import com.huawei.cloud.base.json.GenericJson;
import com.huawei.cloud.base.util.Key;

/** An appeal against the blocking of the account. */
public class AccountAppealRequest extends GenericJson {
    @Key
    private String type;

    @Key
    private String reason;

    public void setType(String type) {
        this.type = type;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
