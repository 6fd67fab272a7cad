/*
 * Response for the ECDH command holding one public key string parsed from a JSON string.
 */
package com.huawei.hms.support.api.entity.tss;

import com.huawei.hms.support.api.entity.tss.base.BaseResp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用于<code>ECDH</code>命令的响应
 */
public class EcdhResp extends BaseResp {
    /**
     * ecdh公钥
     */
    private String ecdhKey;

    /**
     * 初始化赋值
     *
     * @param request
     * @throws JSONException json解析失败时抛出
     */
    public EcdhResp(String request) throws JSONException {
        JSONObject jsonObject = new JSONObject(request);
        // optString means a response without ecdhKey still constructs, with no exception; only
        // malformed JSON throws.
        ecdhKey = jsonObject.optString("ecdhKey");
    }

    public String getEcdhKey() {
        return this.ecdhKey;
    }

    public void setEcdhKey(String ecdhKey) {
        this.ecdhKey = ecdhKey;
    }

    @Override
    public String toString() {
        return "EcdhResp{" +
                "ecdhKey=" + ecdhKey +
                '}';
    }
}
