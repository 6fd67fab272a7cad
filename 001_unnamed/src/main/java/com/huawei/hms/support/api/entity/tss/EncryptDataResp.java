/*
 * Response for the encrypt-data command; all parsing is done by CommonStringResp.
 */
package com.huawei.hms.support.api.entity.tss;

import org.json.JSONException;

/**
 * 作用于<code>ENCRYPT_DATA</code>命令的响应
 */
public class EncryptDataResp extends CommonStringResp {
    public EncryptDataResp(String request) throws JSONException {
        super(request);
    }
}
