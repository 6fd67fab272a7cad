package unnamed;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC for the old trusted-zone password file: the first 16 bytes after offset are the IV,
 * the key is the first 32 bytes of the given key.
 */
public class AesCipher {
    public static byte[] decryptCbc(byte[] data, int offset, byte[] key, int keyOffset) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] keyBytes = Arrays.copyOfRange(key, keyOffset, keyOffset + 32);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"),
                new IvParameterSpec(Arrays.copyOfRange(data, offset, offset + 16)));
        return cipher.doFinal(data, offset + 16, data.length - offset - 16);
    }
}
