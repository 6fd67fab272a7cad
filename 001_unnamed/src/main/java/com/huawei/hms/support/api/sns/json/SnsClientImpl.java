package com.huawei.hms.support.api.sns.json;

import com.huawei.hms.fwkcom.eventlog.Logger;

/**
 * SNS client: records how each call ended.
 */
public class SnsClientImpl implements SnsClient {
    private static final String TAG = "SnsClientImpl";

    /**
     * Reports the end of a call: its name, transaction, the reply's status code and error code.
     */
    public void biReportExit(String apiName, String transactionId, int statusCode, int errorCode) {
        Logger.i(TAG, "exit %s, transaction %s, status %s, error %s", apiName, transactionId, statusCode, errorCode);
    }
}
