/*
 * Password-based encryption helpers, plus key checks on a FileHandle built on them. encrypt draws
 * a fresh salt and IV and derives a key from the password with PBKDF2-HMAC-SHA1. It then encrypts
 * through sCrypto and joins salt, IV and ciphertext into one string, which decrypt splits apart
 * again. The handle checks decrypt a stored key with a secret, rederive it with the handle's salt,
 * and compare the result with the stored key hash. canWrite then re-encrypts the key under a new
 * secret.
 */
package unnamed;

import android.text.TextUtils;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class PasswordCipher extends Utf8Codec {

    /**
     * One shared static helper, used for generating and extracting salt and IV and for the cipher
     * step itself.
     */
    public static CryptoHelper sCrypto = new CryptoHelper();

    public static final String TAG2 = "l71";

    // Result is salt + iv + ciphertext.
    public static String encrypt(String password, String content) {
        String saltStr;
        String ivStr;
        String encryptedStr;

        // A failure in generating, deriving or encrypting returns null instead of a partial
        // string, so callers must check for null.
        try {
            saltStr = sCrypto.generateKey();
            ivStr = sCrypto.generateIv();
            String pkcs5Key = deriveKey(password, saltStr);
            encryptedStr = sCrypto.encryptAes(pkcs5Key, content, ivStr);
        } catch (Exception e) {
            FilesLogger.logError(TAG2, "encrypt error: " + e.toString());
            return null;
        }

        return saltStr + ivStr + encryptedStr;
    }

    public static String decrypt(String encrypted, String password) {
        // Empty input gives an empty string, while a missing salt or IV or a cipher failure gives
        // null, so callers can tell the two apart.
        if (TextUtils.isEmpty(encrypted) || TextUtils.isEmpty(password)) {
            return "";
        }
        String saltStr = sCrypto.extractKey(encrypted);
        String ivStr = sCrypto.extractIv(encrypted);
        if (saltStr == null || ivStr == null) {
            FilesLogger.logError(TAG2, "de salt iv Null");
            return null;
        }
        try {
            String key = deriveKey(password, saltStr);
            // The ciphertext starts right after salt and IV; the 64-char salt and the 32-char IV
            // give substring(96).
            String cipherStr = encrypted.substring(saltStr.length() + ivStr.length());
            return sCrypto.decryptAes(key, cipherStr, ivStr);
        } catch (Exception e) {
            FilesLogger.logError(TAG2, "decrypt error: " + e.toString());
            return null;
        }
    }

    public static String deriveKey(String password, String saltStr) {
        // A null or empty password or salt returns an empty result without deriving. A derivation
        // error also returns empty after logging, so an empty return means no key was made.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(saltStr)) {
            return "";
        }
        String derivedStr = "";
        try {
            // 1000 rounds and a 192-bit (24-byte) output; the salt string is hex-decoded to raw
            // bytes first.
            PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), stringToBytes(saltStr), 1000, 192);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            derivedStr = bytesToString(factory.generateSecret(keySpec).getEncoded());
        } catch (RuntimeException e) {
            FilesLogger.logError(TAG2, "pf2 runtime error: " + e.toString());
        } catch (Exception e) {
            FilesLogger.logError(TAG2, "pf2 error: " + e.toString());
        }
        return derivedStr;
    }

    /**
     * Null on either side never matches; otherwise plain string equality.
     */
    public boolean keysMatch(String secret1, String secret2) {
        if (secret1 == null || secret2 == null) {
            return false;
        }
        return secret1.equals(secret2);
    }

    @Override
    public boolean copyFrom(FileSource source, FileHandle target) {
        return false;
    }

    @Override
    public boolean createFile(String secret, FileHandle handle) {
        // Checks the secret against the backup copy of the key. If decrypt returns null, deriveKey
        // sees an empty password and returns empty, so the first comparison fails and the
        // fallbacks run.
        if (secret == null || handle == null || handle.getKeyHash() == null || handle.getBackupEncryptedKey() == null) {
            return false;
        }
        String deSecret = decrypt(handle.getBackupEncryptedKey(), secret);
        String key = deriveKey(deSecret, handle.getSalt());
        boolean isMatch = keysMatch(key, handle.getKeyHash());

        // Fall back to the older cipher formats.
        if (!isMatch) {
            // Each fallback recovers the key through another codec's getChildPath with the same
            // secret, then repeats the derive-and-compare; the first match skips the rest.
            String sePlsh = new PasswordKeyManager().getChildPath(handle, secret);
            key = deriveKey(sePlsh, handle.getSalt());
            isMatch = keysMatch(key, handle.getKeyHash());
        }

        if (!isMatch) {
            String sePlsh = new PasswordCodec().getChildPath(handle, secret);
            key = deriveKey(sePlsh, handle.getSalt());
            isMatch = keysMatch(key, handle.getKeyHash());
        }

        return isMatch;
    }

    @Override
    public boolean isDirectory(String secret, FileHandle handle) {
        return false;
    }

    @Override
    public boolean deleteFile(String secret, FileHandle handle) {
        // Same check as createFile, but against the primary encrypted key and with no fallbacks.
        if (secret == null || handle == null || handle.getKeyHash() == null || handle.getEncryptedKey() == null) {
            return false;
        }
        String deSecret = decrypt(handle.getEncryptedKey(), secret);
        String key = deriveKey(deSecret, handle.getSalt());
        return keysMatch(key, handle.getKeyHash());
    }

    @Override
    public String getFilePath(FileHandle handle) {
        if (handle == null) {
            return null;
        }
        // Uses the password stored in the handle itself, turned back into text by decodeUtf8; any
        // decrypt failure gives null.
        String secret = decodeUtf8(handle.getEncodedPassword());
        return PasswordCipher.decrypt(handle.getEncryptedKey(), secret);
    }

    @Override
    public boolean renameFile(String oldPlainName, String newPlainName, FileHandle handle) {
        return false;
    }

    @Override
    public boolean moveFile(String oldPlainName, String newPlainName, FileHandle handle) {
        return false;
    }

    @Override
    public boolean canWrite(String secret, FileHandle handle) {
        // handle must not be null. The stored password must still unlock the key before the key is
        // re-encrypted under the new secret with a fresh salt and IV.
        if (secret == null || handle.getEncodedPassword() == null || handle.getSalt() == null) {
            return false;
        }
        String key;
        String secretu8 = decodeUtf8(handle.getEncodedPassword());
        String deSecret = decrypt(handle.getEncryptedKey(), secretu8);
        key = deriveKey(deSecret, handle.getSalt());
        if (keysMatch(key, handle.getKeyHash())) {
            String ioName = PasswordCipher.encrypt(secret, deSecret);
            if (ioName == null) {
                FilesLogger.logError(TAG2, "setPasswd error");
                return false;
            }
            // Password and encrypted key are updated together, and only after encrypt succeeded,
            // so the handle never pairs a new password with the old key.
            handle.setEncodedPassword(encodeUtf8(secret));
            handle.setEncryptedKey(ioName);
            return true;
        } else {
            FilesLogger.logError(TAG2, "setPasswd checkKey error");
            return false;
        }
    }

    @Override
    public String getChildPath(FileHandle handle, String pchild) {
        if (handle == null || pchild == null) {
            return null;
        }
        // Decrypts the backup key using pchild as the password; null when either argument is null
        // or decryption fails.
        return PasswordCipher.decrypt(handle.getBackupEncryptedKey(), pchild);
    }

    public static String bytesToString(byte[] bytes) {
        return HexCodec.toHexString(bytes);
    }

    public static byte[] stringToBytes(String hex) {
        //将hex字符串转换成byte码
        return HexCodec.fromHexString(hex);
    }
}
