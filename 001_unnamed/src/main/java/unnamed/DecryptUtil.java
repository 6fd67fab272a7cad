/*
 * Never throws for bad input: every failure path returns null.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reverses AesCipherHelper.encryptWithKey: "ivHex:cipherHex", AES/CBC/PKCS5Padding under the first
 * 16 bytes of the key, zero padded. Returns null when the text or key does not fit.
 */
public final class DecryptUtil {
    private static final int KEY_SIZE = 16;

    private DecryptUtil() {
    }

    public static String decrypt(String text, byte[] key) {
        if (text == null || key == null || key.length == 0) {
            return null;
        }
        int colon = text.indexOf(':');
        // A colon at index 0 also fails, since the IV part would be empty. For example, ":abcd"
        // gives null.
        if (colon <= 0) {
            return null;
        }
        byte[] paddedKey = new byte[KEY_SIZE];
        // Longer keys are cut to 16 bytes and shorter ones are zero-filled. A 10-byte key leaves
        // bytes 10 to 15 as 0.
        System.arraycopy(key, 0, paddedKey, 0, Math.min(key.length, KEY_SIZE));
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(paddedKey, "AES"),
                new IvParameterSpec(HexCodec.fromHexString(text.substring(0, colon))));
            byte[] plain = cipher.doFinal(HexCodec.fromHexString(text.substring(colon + 1)));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }
}
