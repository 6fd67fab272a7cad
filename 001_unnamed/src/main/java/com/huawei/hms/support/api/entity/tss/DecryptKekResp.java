/*
 * Response for the decrypt-KEK command, parsed entirely by CommonStringResp.
 */
package com.huawei.hms.support.api.entity.tss;

import org.json.JSONException;

/**
 * 作用于<code>DECRYPT_KEK</code>命令的响应
 */
public class DecryptKekResp extends CommonStringResp {
    public DecryptKekResp(String request) throws JSONException {
        super(request);
    }
}
