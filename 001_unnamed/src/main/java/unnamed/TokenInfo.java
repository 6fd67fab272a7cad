/*
 * Carries an encrypted token with its SHA-256 digest string, version labels and algorithm name,
 * and turns them into JSON through Gson. The algorithm is fixed at construction and the other
 * fields are filled by setters. toString serializes the fields under their SerializedName keys, so
 * renaming a Java field leaves the JSON unchanged.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * TokenInfo
 */
public class TokenInfo {
    /**
     * encryptedToken
     */
    @SerializedName("encryptedToken")
    private String encryptedToken;

    /**
     * tokenSha256
     */
    @SerializedName("tokenSha256")
    private String tokenSha256;

    /**
     * version
     */
    @SerializedName("version")
    private String version;

    /**
     * encryVersion
     */
    @SerializedName("encryVersion")
    private int encryVersion;

    /**
     * algorithm
     */
    @SerializedName("algorithm")
    private String algorithm;

    /**
     * constructor
     *
     * @param algorithm algorithm.
     */
    public TokenInfo(String algorithm) {
        this.algorithm = algorithm;
    }

    /**
     * setEncryVersion.
     *
     * @param encryVersion encryVersion
     */
    public void setEncryVersion(int encryVersion) {
        this.encryVersion = encryVersion;
    }

    /**
     * setEncryptedToken.
     *
     * @param encryptedToken encryptedToken
     */
    public void setEncryptedToken(String encryptedToken) {
        this.encryptedToken = encryptedToken;
    }

    /**
     * setTokenSha256.
     *
     * @param tokenSha256 tokenSha256
     */
    public void setTokenSha256(String tokenSha256) {
        this.tokenSha256 = tokenSha256;
    }

    /**
     * setVersion.
     *
     * @param version version
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Unset string fields stay null, which a default Gson leaves out of the output, while
     * encryVersion defaults to 0 and is always written.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
