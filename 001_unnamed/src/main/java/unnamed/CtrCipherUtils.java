/*
 * Decrypts strings whose text carries an IV and salt ahead of an AES body, and encrypts or
 * decrypts strings with a keystore-held AES key, Base64-wrapping the ciphertext. decryptCtr
 * derives the AES key from the given key and the extracted salt, then hands body and IV to the
 * shared CryptoHelper; the two wrapper methods only choose which GrsManager key to pass in. Every
 * public method reports failure by logging and returning null rather than throwing.
 */
package unnamed;

import android.text.TextUtils;

public class CtrCipherUtils {
    /**
     * Single CryptoHelper shared by every call; it extracts the salt and IV from the ciphertext
     * and performs the AES step.
     */
    public static CryptoHelper ctrCipher = new CryptoHelper();

    /**
     * CTR模式解密
     *
     * @param encrypterData 待解密的密文
     * @param key           String
     * @return String
     */
    public static String decryptCtr(final String encrypterData, final String key) {
        String result = null;
        // Null or empty input returns null before any parsing.
        if (TextUtils.isEmpty(encrypterData)) {
            return result;
        }
        String salt = ctrCipher.getSalt(encrypterData);
        String decode = PasswordCipher.deriveKey(key, salt);
        String iv = ctrCipher.getIv(encrypterData);
        // A missing IV or salt means the input lacks the expected prefix, so the method logs and
        // returns null.
        if (iv == null) {
            FilesLogger.e("STUtils", "decrypter Ctr ERROR");
            return result;
        }
        if (salt == null) {
            FilesLogger.e("STUtils", "decrypterCtr salt NULL");
            return result;
        }
        try {
            // The body follows the IV and salt text, so both lengths are skipped; e.g. a 16-char
            // IV and a 16-char salt leave the body starting at index 32.
            String contents = encrypterData.substring(iv.length() + salt.length());
            result = ctrCipher.decryptAes(decode, contents, iv);
        } catch (RuntimeException ex) {
            FilesLogger.e("STUtils", "decrypterCtr runtime error: " + ex.toString());
        } catch (Exception ex) {
            FilesLogger.e("STUtils", "decrypterCtr error: " + ex.toString());
            return result;
        }

        return result;
    }

    /**
     * @param encrypterData 密文
     * @return String
     */
    public static String decryptCtrWithDefaultKey(final String encrypterData) {
        // Looks the key up by name via getKey; an unset or empty key aborts with null instead of
        // decrypting.
        String realKey = GrsManager.getInstance().getKey("ctr_key_filemanager_clouddisk");
        if (TextUtils.isEmpty(realKey)) {
            FilesLogger.e("STUtils", "key is empty");
            return null;
        }
        return decryptCtr(encrypterData, realKey);
    }

    /**
     * @param encrypterData 密文
     * @return String
     */
    public static String decryptCtrWithAltKey(final String encrypterData) {
        // Same flow as decryptCtrWithDefaultKey, but the key under the same name comes from
        // getSecureKey.
        String realKey = GrsManager.getInstance().getSecureKey("ctr_key_filemanager_clouddisk");
        if (TextUtils.isEmpty(realKey)) {
            FilesLogger.e("STUtils", "key is empty");
            return null;
        }
        return decryptCtr(encrypterData, realKey);
    }

    /**
     * @param encrypterData 待加密的明文
     * @return String
     */
    public static String encryptSecureCbc(final String encrypterData) {
        String encrypterData2 = null;
        try {
            // Plaintext becomes UTF-8 bytes, is encrypted under the keystore alias, then
            // Base64-encoded for storage as text; any exception yields null.
            byte[] tmpEncode = KeyStoreCrypto.encrypt("fileManager_aes_alias", getUtf8Bytes(encrypterData));
            encrypterData2 = Base64Codec.encode(tmpEncode);
        } catch (Exception ex) {
            FilesLogger.e("STUtils", "encrypterBySecureCbc error: " + ex.toString());
        }
        return encrypterData2;
    }

    public static byte[] getUtf8Bytes(final String data) {
        // Null or empty strings return null, as does an encoding failure after it is logged.
        if (!TextUtils.isEmpty(data)) {
            try {
                return data.getBytes("UTF-8");
            } catch (Exception ex) {
                FilesLogger.e("STUtils", "getUTF8Bytes exception:" + ex.toString());
            }
        }
        return null;
    }

    /**
     * @param encrypterData 密文
     * @return String
     */
    public static String decryptSecureCbc(final String encrypterData) {
        String decrypterData = null;
        try {
            // Reverses encryptSecureCbc: Base64 decode, decrypt under the same alias, then rebuild
            // the string as UTF-8; a null decrypt result or any exception returns null.
            byte[] tmpEncode = KeyStoreCrypto.decrypt("fileManager_aes_alias", Base64Codec.decode(encrypterData));
            if (tmpEncode != null) {
                decrypterData = new String(tmpEncode, "UTF-8");
            }
        } catch (Exception ex) {
            FilesLogger.e("STUtils", "decrypterBySecureCbc error: " + ex.toString());
        }
        return decrypterData;
    }
}
