package com.huawei.hms.support.api.sns.json;

/**
 * SNS client of HMS Core.
 */
public interface SnsClient {
    /**
     * Receives the raw reply body of a call, or "error " and the reason.
     */
    interface Callback {
        void notify(String json);
    }
}
