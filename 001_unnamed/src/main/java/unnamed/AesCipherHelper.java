/*
 * Encrypts a byte array with a caller's key and returns text of the form "prefix:ciphertext". The
 * prefix is a newly generated hex string that is also decoded to bytes and passed to
 * AesCbcCipher.encrypt. HexCodec converts between bytes and hex, and buildAesKey fits the key to
 * 16 bytes.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCipherHelper
{
    @SuppressLint({ "TrulyRandom" })
    public static String generateKey() {
        final String randomText = CryptoUtils.randomHex(8);
        return HexCodec.toHexString(randomText.getBytes(Charset.defaultCharset()), randomText.length());
    }
    
    public static String encryptWithKey(final byte[] data, final byte[] keyBytes) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        // The same hex string is both decoded for the cipher call and written before the colon, so
        // whoever reads the result can recover those bytes.
        final String generateKey = generateKey();
        final byte[] fromHexString = HexCodec.fromHexString(generateKey);
        final SecretKeySpec buildAesKey = buildAesKey(keyBytes, 0);
        return generateKey + ":" + HexCodec.toHexString(AesCbcCipher.encrypt(data, fromHexString, buildAesKey));
    }
    
    /**
     * A length of zero or less, or one beyond the array, means the whole key, which is then capped
     * at 16 bytes. Unused bytes stay zero: a 5-byte key fills bytes 0 to 4 and leaves 5 to 15
     * zero, and a 20-byte key keeps only its first 16.
     */
    public static SecretKeySpec buildAesKey(final byte[] keyBytes, int length) {
        if (length <= 0 || length > keyBytes.length) {
            length = keyBytes.length;
        }
        final int keySize = 16;
        if (length > keySize) {
            length = keySize;
        }
        final byte[] paddedKey = new byte[keySize];
        for (int j = 0; j < keySize; ++j) {
            paddedKey[j] = 0;
        }
        for (int k = 0; k < length; ++k) {
            paddedKey[k] = keyBytes[k];
        }
        return new SecretKeySpec(paddedKey, 0, 16, "AES/CBC/PKCS5Padding");
    }
}
