package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in CBC mode with PKCS5 padding, the counterpart of DecryptUtil.decrypt.
 */
public final class AesCbcCipher {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private AesCbcCipher() {
    }

    /**
     * @param data the plain bytes
     * @param iv the 16-byte initial vector
     * @param key the AES key (its bytes are used whatever algorithm name it carries)
     * @return the cipher bytes
     */
    public static byte[] encrypt(byte[] data, byte[] iv, Key key) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getEncoded(), "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }
}
