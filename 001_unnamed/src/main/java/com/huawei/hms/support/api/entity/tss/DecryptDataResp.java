/*
 * Response for the decrypt-data command; all parsing is done by CommonStringResp.
 */
package com.huawei.hms.support.api.entity.tss;

import org.json.JSONException;

/**
 * 作用于<code>DECRYPT_DATA</code>命令的响应
 */
public class DecryptDataResp extends CommonStringResp {
    public DecryptDataResp(String request) throws JSONException {
        super(request);
    }
}
