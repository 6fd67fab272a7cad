package unnamed;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Key scheme version 2. The file key is a random 256-bit value (hex). It is stored wrapped under
 * the password (workInfo2, parameters encryptSalt1) and under the security answer (workInfo3,
 * parameters encryptSalt2): AES/CBC with a PBKDF2-HMAC-SHA256 key of the secret, salted and
 * seeded with the 16 parameter bytes. workInfo1 is a PBKDF2 hash of the key under salt, which
 * tells a right secret from a wrong one.
 */
public class PasswordCodec extends Utf8Codec {
    private static final String TAG = "KeyManagerImpVer2";
    public static final int ITERATIONS = 5000;
    public static byte[] pbkdf2(String secret, String saltHex, int iterations) throws Exception {
        PBEKeySpec spec = new PBEKeySpec(secret.toCharArray(), HexCodec.fromHexString(saltHex), iterations, 256);
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
    }

    /** The key's check value under salt; null when either is missing. */
    public String hashKey(String key, String salt, int iterations) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(salt)) {
            return null;
        }
        try {
            return HexCodec.toHexString(pbkdf2(key, salt, iterations));
        } catch (Exception e) {
            FilesLogger.e(TAG, "hashKey error: " + e.toString());
            return null;
        }
    }

    public static String wrapKey(String params, String key, String secret, int iterations) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(pbkdf2(secret, params, iterations), "AES"),
                    new IvParameterSpec(HexCodec.fromHexString(params)));
            return HexCodec.toHexString(cipher.doFinal(key.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            FilesLogger.e(TAG, "wrapKey error: " + e.toString());
            return null;
        }
    }

    /** The key wrapped under secret, or null when the secret is wrong or a value is missing. */
    public String unwrapKey(String params, String wrapped, String secret, int iterations) {
        if (TextUtils.isEmpty(params) || TextUtils.isEmpty(wrapped) || TextUtils.isEmpty(secret)) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(pbkdf2(secret, params, iterations), "AES"),
                    new IvParameterSpec(HexCodec.fromHexString(params)));
            return new String(cipher.doFinal(HexCodec.fromHexString(wrapped)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private boolean isKey(String key, FileHandle handle) {
        return key != null && TextUtils.equals(hashKey(key, handle.getSalt(), ITERATIONS), handle.getWorkInfo1());
    }

    private String keyByPassword(FileHandle handle, String password) {
        String key = unwrapKey(handle.getEncryptSalt1(), handle.getWorkInfo2(), password, ITERATIONS);
        return isKey(key, handle) ? key : null;
    }

    /** Wraps key under the handle's password with fresh parameters. */
    private boolean wrapUnderPassword(FileHandle handle, String key) {
        String password = decodeUtf8(handle.getPasswordBytes());
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        String params = CryptoUtils.randomHex(16);
        String wrapped = wrapKey(params, key, password, ITERATIONS);
        if (wrapped == null) {
            return false;
        }
        handle.setEncryptSalt1(params);
        handle.setWorkInfo2(wrapped);
        return true;
    }

    /** Makes a version 2 handle from a known key and the handle's password. */
    private boolean rebuild(FileHandle handle, String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        String salt = CryptoUtils.randomHex(16);
        String hash = hashKey(key, salt, ITERATIONS);
        String oldSalt = handle.getSalt();
        handle.setSalt(salt);
        if (hash == null || !wrapUnderPassword(handle, key)) {
            handle.setSalt(oldSalt);
            return false;
        }
        handle.setWorkInfo1(hash);
        handle.setWorkType(2);
        handle.setCategory(1);
        return true;
    }

    /** Creates a new key for a new safe, wrapped under password. */
    @Override
    public boolean isDirectory(String password, FileHandle handle) {
        if (TextUtils.isEmpty(password) || handle == null) {
            return false;
        }
        handle.setPasswordBytes(encodeUtf8(password));
        return rebuild(handle, CryptoUtils.randomHex(32));
    }

    /** True when password opens the key. */
    @Override
    public boolean createFile(String password, FileHandle handle) {
        return handle != null && keyByPassword(handle, password) != null;
    }

    /** True when the security answer opens the key. */
    @Override
    public boolean deleteFile(String answer, FileHandle handle) {
        return handle != null && getChildPath(handle, answer) != null;
    }

    /** The key, opened with the password held in the handle. */
    @Override
    public String getFilePath(FileHandle handle) {
        return handle == null ? null : keyByPassword(handle, decodeUtf8(handle.getPasswordBytes()));
    }

    /** The key, opened with the security answer. */
    @Override
    public String getChildPath(FileHandle handle, String answer) {
        if (handle == null) {
            return null;
        }
        String key = unwrapKey(handle.getEncryptSalt2(), handle.getWorkInfo3(), answer, ITERATIONS);
        return isKey(key, handle) ? key : null;
    }

    /** Sets a new password; the handle's password (the current one) must open the key. */
    @Override
    public boolean canWrite(String newPassword, FileHandle handle) {
        String key = getFilePath(handle);
        if (key == null || TextUtils.isEmpty(newPassword)) {
            FilesLogger.e(TAG, "setPasswd checkKey error");
            return false;
        }
        handle.setPasswordBytes(encodeUtf8(newPassword));
        return wrapUnderPassword(handle, key);
    }

    /** Stores the security question and the key wrapped under its answer. */
    @Override
    public boolean copyFrom(FileSource source, FileHandle handle) {
        if (source == null || handle == null || TextUtils.isEmpty(source.getAnswer())) {
            return false;
        }
        if (!TextUtils.isEmpty(source.getPassword())) {
            handle.setPasswordBytes(encodeUtf8(source.getPassword()));
        }
        String key = getFilePath(handle);
        if (key == null) {
            return false;
        }
        String params = CryptoUtils.randomHex(16);
        String wrapped = wrapKey(params, key, source.getAnswer(), ITERATIONS);
        if (wrapped == null) {
            return false;
        }
        handle.setEncryptSalt2(params);
        handle.setWorkInfo3(wrapped);
        handle.setRecoveryQuestion(source.getRecoveryQuestion());
        handle.setRecoveryType(source.getRecoveryType());
        handle.setRecoveryHint(source.getRecoveryHint());
        return true;
    }

    /** Sets newPassword, opening the key with the old password or else with the security answer. */
    @Override
    public boolean moveFile(String newPassword, String oldPasswordOrAnswer, FileHandle handle) {
        if (handle == null || TextUtils.isEmpty(newPassword)) {
            return false;
        }
        String key = keyByPassword(handle, oldPasswordOrAnswer);
        if (key == null) {
            key = getChildPath(handle, oldPasswordOrAnswer);
        }
        if (key == null) {
            return false;
        }
        handle.setPasswordBytes(encodeUtf8(newPassword));
        return wrapUnderPassword(handle, key);
    }

    /** Moves a key read from an older scheme into version 2 under the handle's password. */
    @Override
    public boolean renameFile(String oldSecret, String key, FileHandle handle) {
        return handle != null && rebuild(handle, key);
    }

    public void migrateFromType0(FileHandle handle, String key) {
        rebuild(handle, key);
    }

    public void migrateFromType1(FileHandle handle, String key) {
        rebuild(handle, key);
    }
}
