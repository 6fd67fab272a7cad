/*
 * Request entity whose packed string and int fields carry key-derivation inputs, some used only by
 * HKDF and some only by PBKDF2 as the field notes say. Callers fill it through the setters; the
 * packed fields travel over the message channel, while toJson renders the same seven values as a
 * JSON string. No field is checked or required here, so fields that do not apply to the chosen
 * algorithm simply stay at their defaults.
 */
package com.huawei.hms.support.api.entity.tss;

import com.huawei.hms.core.aidl.annotation.Packed;
import com.huawei.hms.support.api.entity.tss.base.BaseRequ;
import com.huawei.hms.support.log.HMSLog;

import org.json.JSONException;
import org.json.JSONObject;

public class DecryptDataRequ extends BaseRequ {

    /**
     * TAG
     */
    private static final String TAG = "DecryptDataRequ";

    /**
     * 加密算法(HKDF,PBKDF2)
     */
    @Packed
    private String algorithm;

    /**
     * 密钥（Base64编码）(HKDF,PBKDF2)
     */
    @Packed
    private String secret;

    /**
     * 种子（Base64编码）(HKDF)
     */
    @Packed
    private String seed;

    /**
     * 用户id(HKDF,PBKDF2)
     */
    @Packed
    private String info;

    /**
     * 需要返回的密钥长度(HKDF)
     */
    @Packed
    private int okmLen;

    /**
     * 别名(PBKDF2)
     */
    @Packed
    private String alias;

    /**
     * 随机数（Base64编码）(PBKDF2)
     */
    @Packed
    private String iv;

    /**
     * 判断差异性的json
     *
     * @return String json
     */
    public String toJson() {
        // Every field goes into one JSON object, including the secret, so the returned text holds
        // the key material in readable form.
        JSONObject json = new JSONObject();

        try {
            json.put("algorithm", algorithm);
            // okmLen is a primitive int and is always written, as 0 when never set; a null string
            // field is not stored by JSONObject.put, so unset strings are left out of the output.
            json.put("okmLen", okmLen);
            json.put("seed", seed);
            json.put("info", info);
            json.put("iv", iv);
            json.put("alias", alias);
            json.put("secret", secret);
        } catch (JSONException e) {
            // On failure only a log line is written and the method still returns the object built
            // so far, so a caller cannot tell a partial result from a full one.
            HMSLog.e(TAG, "toJson failed");
        }

        return json.toString();
    }

    public String getAlgorithm() {
        return this.algorithm;
    }

    public String getAlias() {
        return this.alias;
    }

    public String getInfo() {
        return this.info;
    }

    public String getIv() {
        return this.iv;
    }

    public int getOkmLen() {
        return this.okmLen;
    }

    public String getSecret() {
        return this.secret;
    }

    public String getSeed() {
        return this.seed;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public void setOkmLen(int okmLen) {
        this.okmLen = okmLen;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }
}
