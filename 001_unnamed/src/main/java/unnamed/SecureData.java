/*
 * Holds a secret key, an IV and a KeyState that starts as UNKNOWN; every array setter and getter
 * routes the value through ByteArrayUtil.copy.
 */
package unnamed;

public class SecureData {
    public byte[] secretKey;
    public byte[] iv;
    public KeyState state = KeyState.UNKNOWN;

    public void setSecretKey(byte[] secretKey) {
        this.secretKey = ByteArrayUtil.copy(secretKey);
    }

    public void setIv(byte[] iv) {
        this.iv = ByteArrayUtil.copy(iv);
    }

    public void setState(KeyState state) {
        this.state = state;
    }

    public byte[] getSecretKey() {
        return ByteArrayUtil.copy(secretKey);
    }

    public byte[] getIv() {
        return ByteArrayUtil.copy(iv);
    }

    public KeyState getState() {
        return state;
    }
}
