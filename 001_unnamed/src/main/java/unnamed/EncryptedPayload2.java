/*
 * Carries an encryption algorithm plus key and IV bytes, starting with algorithm UNKNOWN and null
 * key and IV; every getter and setter for the byte arrays passes them through ByteUtils2.copy.
 */
package unnamed;

public class EncryptedPayload2 {
    public EncryptAlgorithm algorithm;
    public byte[] cipherKey;
    public byte[] cipherIv;

    public EncryptedPayload2() {
        // Only the algorithm gets a default; key and IV stay null until set.
        this.algorithm = EncryptAlgorithm.UNKNOWN;
    }

    public EncryptAlgorithm getAlgorithm() {
        return algorithm;
    }

    public byte[] getCipherKey() {
        return ByteUtils2.copy(cipherKey);
    }

    public byte[] getCipherIv() {
        return ByteUtils2.copy(cipherIv);
    }

    public void setAlgorithm(EncryptAlgorithm algorithm) {
        this.algorithm = algorithm;
    }

    public void setCipherKey(byte[] cipherKey) {
        this.cipherKey = ByteUtils2.copy(cipherKey);
    }

    public void setCipherIv(byte[] cipherIv) {
        this.cipherIv = ByteUtils2.copy(cipherIv);
    }
}
