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
    public static byte[] encrypt(String str, byte[] byteArray) {
        // Returns the 16-byte IV followed by the cipher text. An empty array means failure,
        // because any successful result is at least 32 bytes.
        byte[] result = new byte[0];
        try {
            Cipher instance = Cipher.getInstance("AES/CBC/PKCS7Padding");
            SecretKey key = getOrCreateKey(str);
            if (key == null) {
                return new byte[0];
            }
            // Mode 1 is encrypt mode. No IV is passed, so the cipher chooses one and getIV reads
            // it back.
            instance.init(1, key);
            byte[] doFinal = instance.doFinal(byteArray);
            byte[] iv = instance.getIV();
            // decrypt takes exactly the first 16 bytes as the IV, so any other IV length is
            // refused.
            if (iv != null && iv.length == 16) {
                // IV is prepended to the cipher text
                byte[] copyOf = Arrays.copyOf(iv, iv.length + doFinal.length);
                System.arraycopy(doFinal, 0, copyOf, iv.length, doFinal.length);
                return copyOf;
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
    public static byte[] decrypt(String str, byte[] byteArray) {
        // Input must hold the 16-byte IV plus at least one cipher block.
        if (byteArray.length <= 16) {
            FilesLogger.logError("KeyStoreEncryptAndDecrypt_disk", "Decrypt source data is invalid.");
            return new byte[0];
        }
        byte[] result = new byte[0];
        try {
            // When the alias is absent, a fresh key is created, and that key cannot recover data
            // encrypted earlier.
            SecretKey key = getOrCreateKey(str);
            if (key == null) {
                return new byte[0];
            }
            byte[] copyOf = Arrays.copyOf(byteArray, 16);
            Cipher instance = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // Mode 2 is decrypt mode. The bytes after the IV are the cipher text.
            instance.init(2, key, new IvParameterSpec(copyOf));
            return instance.doFinal(byteArray, 16, byteArray.length - 16);
        } catch (Exception e) {
            FilesLogger.logError("KeyStoreEncryptAndDecrypt_disk", "decrypt error: " + e.toString());
            return result;
        }
    }

    /**
     * Returns the AES key stored under the alias, creating one when absent. Returns null on any
     * error.
     */
    public static SecretKey getOrCreateKey(String str) {
        try {
            KeyStore instance = KeyStore.getInstance("AndroidKeyStore");
            // The keystore must be loaded before any entry can be read.
            instance.load(null);
            Key key = instance.getKey(str, null);
            if (key != null && (key instanceof SecretKey)) {
                FilesLogger.logDebug("KeyStoreEncryptAndDecrypt_disk", "generate old Key");
                return (SecretKey) key;
            }
            KeyGenerator instance2 = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            // CBC mode with PKCS7 padding must match the transformation used by encrypt and
            // decrypt.
            instance2.init(new KeyGenParameterSpec.Builder(str, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(KeyProperties.BLOCK_MODE_CBC).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7).setKeySize(128).build());
            SecretKey generateKey = instance2.generateKey();
            FilesLogger.logInfo("KeyStoreEncryptAndDecrypt_disk", "generate new Key");
            return generateKey;
        } catch (Exception e) {
            FilesLogger.logError("KeyStoreEncryptAndDecrypt_disk", "generate key error: " + e.toString());
            return null;
        }
    }
}
