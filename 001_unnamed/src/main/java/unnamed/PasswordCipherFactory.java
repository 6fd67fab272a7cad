package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Derives an AES-128 key and IV from a password and salt with iterated SHA-1 and returns an
 * AES/CBC decrypt cipher.
 */
public class PasswordCipherFactory {
    /**
     * Create a decrypt Cipher with a password and salt
     *
     * @param password String
     * @param salt     byte array
     * @return Cipher
     * @throws IOException                        If writing to the internal buffer fails
     * @throws NoSuchAlgorithmException           If SHA-1 or AES/CBC is not available
     * @throws InvalidKeyException                If the derived key is rejected by the cipher
     * @throws InvalidAlgorithmParameterException If the password is null or the derived IV is rejected
     * @throws NoSuchPaddingException             If the NoPadding scheme is not available
     */
    public static Cipher createDecryptCipher(String password, byte[] salt) throws IOException,
            NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException,
            NoSuchPaddingException {
        if (password == null) {
            throw new InvalidAlgorithmParameterException("password should be specified");
        }

        byte[] key = new byte[16];
        byte[] iv = new byte[16];
        // Each password character takes two bytes, followed by 8 bytes for the salt. A salt longer
        // than 8 bytes throws ArrayIndexOutOfBoundsException, and a shorter one leaves trailing
        // zero bytes.
        byte[] passwordAndSaltBytes = new byte[password.length() * 2 + 8];
        byte[] encodedPasswd = password.getBytes(StandardCharsets.UTF_16LE);
        int i;
        for (i = 0; i < password.length(); i++) {
            // Each character is stored as its two UTF-16LE bytes, low byte first, as RAR hashes it.
            passwordAndSaltBytes[i * 2] = encodedPasswd[i * 2];
            passwordAndSaltBytes[i * 2 + 1] = encodedPasswd[i * 2 + 1];
        }
        for (i = 0; i < salt.length; i++) {
            passwordAndSaltBytes[i + password.length() * 2] = salt[i];
        }
        // The loop runs 64 × 4096 = 262144 rounds. Each round appends the buffer and a 3-byte
        // little-endian round counter.
        MessageDigest decryptionMD = MessageDigest.getInstance("sha-1");
        ByteArrayOutputStream byos = new ByteArrayOutputStream();

        // Calculate the key.
        for (i = 0; i < 64 * 4096; i++) {
            byos.write(passwordAndSaltBytes);
            byos.write(new byte[]{(byte) i, (byte) (i >> 8), (byte) (i >> 16)});
            // Every 0x4000 = 16384 rounds, byte 19 of a digest over the whole buffer so far fills
            // the next IV byte. 262144 / 16384 gives IV indices 0 to 15. digest() resets the hash
            // state, so each sample hashes from the start.
            if (i % 0x4000 == 0) {
                decryptionMD.update(byos.toByteArray());
                byte[] digestResult = decryptionMD.digest();
                iv[i / 0x4000] = digestResult[19];
            }
        }
        decryptionMD.update(byos.toByteArray());
        byte[] digestResult = decryptionMD.digest();
        for (i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                int dstOffset = 4 * i + j;
                // The first 16 digest bytes are read as four big-endian words and written out
                // little-endian. For example, digest bytes 01 02 03 04 become key bytes 04 03 02
                // 01.
                int interim0 = (digestResult[4 * i] << 24) & (0xFF << 24);
                int interim1 = (digestResult[4 * i + 1] << 16) & (0xFF << 16);
                int interim2 = (digestResult[4 * i + 2] << 8) & (0xFF << 8);
                int interim3 = digestResult[4 * i + 3] & 0xFF;
                key[dstOffset] = (byte) ((interim0 | interim1 | interim2 | interim3) >> 8 * j);
            }
        }

        // With NoPadding, the input must be a whole number of 16-byte blocks.
        Cipher nonBackupCipher = Cipher.getInstance("AES/CBC/NoPadding");
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        nonBackupCipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
        return nonBackupCipher;
    }
}
