/*
 * Response for the ECDH-for-KD command holding an array of strings, the ECDH public key plus two
 * random values. The array comes either from a JSON string through the parsing constructor or from
 * setEcdhKey; the getter and setter copy it so callers never share the stored array.
 */
package com.huawei.hms.support.api.entity.tss;

import com.huawei.hms.support.api.entity.tss.base.BaseResp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用于<code>ECDH_FOR_KD</code>命令的响应
 */
public class EcdhForKdResp extends BaseResp {
    /**
     * ecdh公钥和KD相关的两份随机数
     */
    private String[] ecdhKey;

    public EcdhForKdResp() {

    }

    /**
     * A null field, possible after either constructor, is reported as an empty array rather than
     * null.
     */
    public String[] getEcdhKey() {
        if (ecdhKey != null) {
            return ecdhKey.clone();
        }
        return new String[0];
    }

    /**
     * Storing a copy means later changes to the caller's array do not reach this object; null is
     * stored as an empty array.
     */
    public void setEcdhKey(String[] ecdhKey) {
        if (ecdhKey != null) {
            this.ecdhKey = ecdhKey.clone();
        } else {
            this.ecdhKey = new String[0];
        }
    }

    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder("[");
        // The field can still be null here after construction, so it is checked before joining;
        // for example {"a","b"} prints as [a,b].
        if (ecdhKey != null) {
            for (int i = 0; i < ecdhKey.length; i++) {
                if (i != 0) {
                    ret.append(",");
                }
                ret.append(ecdhKey[i]);
            }
        }
        ret.append("]");
        return "EcdhForKdResp{" +
                "ecdhKey=" + ret.toString() +
                '}';
    }

    /**
     * 初始化赋值
     *
     * @param request
     * @throws JSONException json解析失败时抛出
     */
    public EcdhForKdResp(String request) throws JSONException {
        JSONObject jsonObject = new JSONObject(request);
        // optJSONArray gives null when the key is missing or not an array, which leaves the field
        // null.
        JSONArray array = jsonObject.optJSONArray("ecdhKey");
        if (array != null) {
            ecdhKey = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                // optString turns non-string elements into their text form and does not throw on
                // odd entries.
                ecdhKey[i] = array.optString(i);
            }
        }
    }
}
