/*
 * Request carrying one encrypted key string, which can be filled through the setter or parsed from
 * a JSON string and rendered back with toJson.
 */
package com.huawei.hms.support.api.entity.tss;

import com.huawei.hms.support.api.entity.tss.base.BaseRequ;
import com.huawei.hms.support.log.HMSLog;

import org.json.JSONException;
import org.json.JSONObject;

public class DecryptKekRequ extends BaseRequ {

    /**
     * TAG
     */
    private static final String TAG = "DecryptKekRequ";

    /**
     * 加密的最后的密钥（base64编码）
     */
    private String kek;

    /**
     * Leaves kek null until setKek is called; toJson then writes an empty object because put drops
     * a null value.
     */
    public DecryptKekRequ() {
    }

    /**
     * json赋值
     *
     * @return String
     */
    public String toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("kek", kek);
        } catch (JSONException e) {
            // The error is only logged and the method goes on to return the object as it stands.
            HMSLog.e(TAG, "json error");
        }
        return json.toString();
    }

    /**
     * 构造函数赋值
     *
     * @param request
     * @throws JSONException json解析失败时抛出
     */
    public DecryptKekRequ(String request) throws JSONException {
        JSONObject jsonObject = new JSONObject(request);
        // optString does not throw on a missing key, so only malformed JSON text makes this
        // constructor fail.
        kek = jsonObject.optString("kek");
    }

    public String getKek() {
        return this.kek;
    }

    public void setKek(String kek) {
        this.kek = kek;
    }
}
