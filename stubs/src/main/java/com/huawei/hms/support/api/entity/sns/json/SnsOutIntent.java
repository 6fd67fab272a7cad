/* Stand-in for the HMS SNS SDK (com.huawei.hms.support.api.entity.sns.json): a reply body and its intent. */
package com.huawei.hms.support.api.entity.sns.json;

import android.content.Intent;

public class SnsOutIntent {
    private final String json;

    private Intent intent;

    public SnsOutIntent(String json) {
        this.json = json;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
