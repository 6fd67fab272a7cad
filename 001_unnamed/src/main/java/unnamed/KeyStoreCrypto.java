/*
 * Encrypts and decrypts byte arrays with AES/CBC/PKCS7 under a 128-bit key held in the Android
 * Keystore under an alias the caller chooses. Both encrypt and decrypt get the key through
 * getOrCreateKey, which creates it on first use, so the same alias must be passed to both. The
 * encrypted output is the 16-byte IV followed by the ciphertext, the layout that decrypt expects.
 * Errors are logged and returned as an empty array instead of being thrown.
 */
package unnamed;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.Key;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * cipher工具
 *
 */
public class KeyStoreCrypto {
    /**
     * 加密
     */
    public static byte[] encrypt(String alias, byte[] plainText) {
        // Returned from the catch block, so any exception yields an empty array.
        byte[] result = new byte[0];
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            SecretKey key = getOrCreateKey(alias);
            if (key == null) {
                return new byte[0];
            }
            // No IV is supplied, so the cipher picks its own; it is read back after doFinal so it
            // can be stored.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] cipherText = cipher.doFinal(plainText);
            byte[] iv = cipher.getIV();
            // Only a 16-byte IV, one AES block, matches what decrypt slices off; any other IV is
            // treated as a failure.
            if (iv != null && iv.length == 16) {
                // IV is prepended to the cipher text
                byte[] ivAndCipherText = Arrays.copyOf(iv, iv.length + cipherText.length);
                // For example, a 5-byte plaintext pads to 16 ciphertext bytes, so the result is 32
                // bytes.
                System.arraycopy(cipherText, 0, ivAndCipherText, iv.length, cipherText.length);
                return ivAndCipherText;
            }
            FilesLogger.logError("KeyStoreEncryptAndDecrypt_disk", "IV is invalid.");
            return new byte[0];
        } catch (Exception e) {
            FilesLogger.logError("KeyStoreEncryptAndDecrypt_disk", "encrypt error: " + e.toString());
            return result;
        }
    }

    /**
     * 解密
     */
    public static byte[] decrypt(String alias, byte[] ivAndCipherText) {
        // At least one block must follow the IV; 16 bytes or fewer cannot hold both, so such input
        // is rejected before any key lookup.
        if (ivAndCipherText.length <= 16) {
            FilesLogger.logError("KeyStoreEncryptAndDecrypt_disk", "Decrypt source data is invalid.");
            return new byte[0];
        }
        byte[] result = new byte[0];
        try {
            // If no key exists yet for the alias, a fresh one is generated here, and it cannot
            // recover data encrypted under a different key.
            SecretKey key = getOrCreateKey(alias);
            if (key == null) {
                return new byte[0];
            }
            byte[] iv = Arrays.copyOf(ivAndCipherText, 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            // For a 32-byte input, bytes 0 to 15 are the IV and bytes 16 to 31 are deciphered.
            return cipher.doFinal(ivAndCipherText, 16, ivAndCipherText.length - 16);
        } catch (Exception e) {
            FilesLogger.logError("KeyStoreEncryptAndDecrypt_disk", "decrypt error: " + e.toString());
            return result;
        }
    }

    public static SecretKey getOrCreateKey(String alias) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // Loading with null parameters must happen before the Android Keystore can be queried.
            keyStore.load(null);
            Key key = keyStore.getKey(alias, null);
            // A key of another type under this alias is not returned; generating a new key is
            // tried instead.
            if (key != null && (key instanceof SecretKey)) {
                FilesLogger.logDebug("KeyStoreEncryptAndDecrypt_disk", "generate old Key");
                return (SecretKey) key;
            }
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            // The key is limited to CBC with PKCS7 padding, which must match the transformation
            // that encrypt and decrypt request.
            keyGenerator.init(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(KeyProperties.BLOCK_MODE_CBC).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7).setKeySize(128).build());
            SecretKey secretKey = keyGenerator.generateKey();
            FilesLogger.logInfo("KeyStoreEncryptAndDecrypt_disk", "generate new Key");
            return secretKey;
        } catch (Exception e) {
            FilesLogger.logError("KeyStoreEncryptAndDecrypt_disk", "generate key error: " + e.toString());
            // Both callers treat null as failure and return an empty array.
            return null;
        }
    }
}
