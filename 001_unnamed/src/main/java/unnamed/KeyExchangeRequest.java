/*
 * Holds the fields of a key exchange request and renders them as JSON through Gson, writing each
 * field under its SerializedName key. The constructor fixes the data and key types. The setters
 * fill in the other fields before toString is called.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Key exchange request
 */
public class KeyExchangeRequest {
    @SerializedName("authCode")
    private String authCode;

    // Client id
    @SerializedName("clientId")
    private String clientId;

    @SerializedName("publicKey")
    private String publicKey;

    @SerializedName("appId")
    private String appId;

    // Encryption version
    @SerializedName("encryVersion")
    private int encryVersion;

    @SerializedName("dataType")
    private int dataType;

    @SerializedName("keyType")
    private int keyType;

    /**
     * constructor
     *
     * @param dataType data type
     * @param keyType key type
     */
    public KeyExchangeRequest(int dataType, int keyType) {
        this.dataType = dataType;
        this.keyType = keyType;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setEncryVersion(int encryVersion) {
        this.encryVersion = encryVersion;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    @Override
    public String toString() {
        // A new Gson instance serializes this object. Strings that were never set are left out,
        // since Gson skips nulls by default, and int fields that were never set are written as 0.
        return new Gson().toJson(this);
    }
}
