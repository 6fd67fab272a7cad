// Stand-in for the safe's native white-box crypto (com.huawei.hidisk.strongbox.fileencrypt.encrypt.WbSecurity,
// a JNI class): b turns a key text into key bytes, c decodes hex, e encrypts a password under a
// salt and d reverses it (AES/CBC with a key from SHA-256 of the salt).
package com.huawei.hidisk.strongbox.fileencrypt.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class WbSecurity {
    public static byte[] b(String keyText) {
        try {
            return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(StandardCharsets.UTF_8)), 16);
        } catch (Exception e) {
            return new byte[16];
        }
    }

    public static byte[] c(String hex) {
        return Security.unhex(hex);
    }

    private static Cipher cipher(int mode, String salt) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(b(salt), "AES"), new IvParameterSpec(new byte[16]));
        return cipher;
    }

    public static byte[] e(String pwd, String salt) {
        try {
            return cipher(Cipher.ENCRYPT_MODE, salt).doFinal(pwd.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new byte[0];
        }
    }

    public static String d(byte[] data, String salt) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, salt).doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
