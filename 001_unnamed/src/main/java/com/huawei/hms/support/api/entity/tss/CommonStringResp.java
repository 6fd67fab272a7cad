package com.huawei.hms.support.api.entity.tss;

import com.huawei.hms.support.api.entity.tss.base.BaseResp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A trusted storage reply that is one JSON object; a reply that is not one throws JSONException.
 */
public class CommonStringResp extends BaseResp {
    private final JSONObject json;

    public CommonStringResp(String request) throws JSONException {
        json = new JSONObject(request);
    }
}
