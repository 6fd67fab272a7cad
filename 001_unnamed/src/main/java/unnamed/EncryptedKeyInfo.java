/*
 * Holds encrypted key metadata read by Gson, each field bound to its JSON key by SerializedName;
 * for example, the JSON key "keySHA256" fills keySha256. Only the ciphertext and the key hash have
 * getters.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * 密钥密文信息
 *
 */
public class EncryptedKeyInfo {

    // 算法名称
    @SerializedName("algorithm")
    private String algorithm;

    // 数据类型
    @SerializedName("dataType")
    private int dataType;

    // 被使用的公钥的SHA256
    @SerializedName("keySHA256")
    private String keySha256;

    // 密钥类型
    @SerializedName("keyType")
    private int keyType;

    // 被使用的公钥的UUID
    @SerializedName("keyUuid")
    private String keyUuid;

    // 密文
    @SerializedName("encryptedKey")
    private String encryptedKey;

    public String getEncryptedKey() {
        return encryptedKey;
    }

    public String getKeySha256() {
        return keySha256;
    }
}
