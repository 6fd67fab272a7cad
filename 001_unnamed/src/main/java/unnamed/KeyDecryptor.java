package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens a value that the cloud stores encrypted for the safe's account binding (AES/GCM under the
 * given key bytes, with the value's own IV).
 */
public class KeyDecryptor {
    private final byte[] key;

    public KeyDecryptor(byte[] key) {
        this.key = key;
    }

    public byte[] decrypt(byte[] value, byte[] iv) throws CloudException {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            return cipher.doFinal(value);
        } catch (Exception e) {
            throw new CloudException(-1, e.toString());
        }
    }
}
