/*
 * Works on hex strings around AES in CTR mode. deriveKey mixes three embedded 32-byte parts into
 * one key through two digest rounds. The generate methods ask CryptoUtils.randomHex for new keys,
 * IVs and salts. The extract and get methods cut fields out of combined strings at fixed character
 * offsets. encryptAes and decryptAes take hex key and IV, and produce or consume hex cipher text.
 */
package unnamed;

import android.text.TextUtils;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {
    public String deriveKey() {
        byte[] part1 = HexCodec.fromHexString("<KEY_PART_1_HEX>");
        byte[] part2 = HexCodec.fromHexString("<KEY_PART_2_HEX>");
        byte[] part3 = HexCodec.fromHexString("<KEY_PART_3_HEX>");
        // Each part must decode to exactly 32 bytes; otherwise no key is produced.
        if (part1.length != 32 || part2.length != 32 || part3.length != 32) {
            return null;
        }
        for (int i = 0; i < 32; i++) {
            // Shift left within the byte, dropping the top bit.
            part1[i] = (byte) (part1[i] << 1);
        }
        for (int i = 0; i < 32; i++) {
            part1[i] = (byte) (part1[i] ^ part2[i]);
        }
        // The loops below read 32 bytes of this digest, so it must be at least that long.
        byte[] hash = CryptoUtils.digest(part1);
        if (hash == null || hash.length <= 0) {
            return null;
        }
        for (int i = 0; i < 32; i++) {
            // Arithmetic shift on a signed byte keeps the top bit, e.g. 0x80 becomes 0xC0, while
            // 0x40 becomes 0x20.
            hash[i] = (byte) (hash[i] >> 1);
        }
        for (int i = 0; i < 32; i++) {
            hash[i] = (byte) (hash[i] ^ part3[i]);
        }
        byte[] result = CryptoUtils.digest(hash);
        if (result == null || result.length <= 0) {
            return null;
        }
        return HexCodec.toHexString(result);
    }

    public String extractIv(String combined) {
        if (combined == null) {
            return null;
        }
        // Combined layout is 64 hex characters of key, then 32 of IV; shorter strings give null.
        if (combined.length() >= 96) {
            return combined.substring(64, 96);
        }
        return null;
    }

    public String extractKey(String combined) {
        if (combined == null) {
            return null;
        }
        if (combined.length() >= 64) {
            return combined.substring(0, 64);
        }
        return null;
    }

    /** CTR data: a 32-character iv, a 16-character salt, then the cipher text. */
    public String getIv(String data) {
        if (data == null || data.length() < 48) {
            return null;
        }
        return data.substring(0, 32);
    }

    public String getSalt(String data) {
        // Uses the same 48-character minimum as getIv, so a string of exactly iv plus salt passes.
        if (data == null || data.length() < 48) {
            return null;
        }
        return data.substring(32, 48);
    }

    public String generateIv() throws NoSuchAlgorithmException {
        return CryptoUtils.randomHex(16);
    }

    public String generateSalt() throws NoSuchAlgorithmException {
        return CryptoUtils.randomHex(16);
    }

    public String encryptAes(String key, String content, String iv) throws Exception {
        Cipher instance = Cipher.getInstance("AES/CTR/NoPadding", "BC");
        // Mode 1 is Cipher.ENCRYPT_MODE; the key hex must decode to a valid AES key length and the
        // IV to 16 bytes.
        instance.init(1, new SecretKeySpec(HexCodec.fromHexString(key), "AES"), new IvParameterSpec(HexCodec.fromHexString(iv)));
        // Null or empty content gives an empty string, though the cipher has already been set up.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        return HexCodec.toHexString(instance.doFinal(content.getBytes("UTF-8")));
    }

    public String decryptAes(String key, String content, String iv) throws Exception {
        Cipher instance = Cipher.getInstance("AES/CTR/NoPadding", "BC");
        // Mode 2 is Cipher.DECRYPT_MODE; with CTR and no padding the plain text is as long as the
        // cipher text.
        instance.init(2, new SecretKeySpec(HexCodec.fromHexString(key), "AES"), new IvParameterSpec(HexCodec.fromHexString(iv)));
        return new String(instance.doFinal(HexCodec.fromHexString(content)), "UTF-8");
    }

    public String generateKey() throws NoSuchAlgorithmException {
        return CryptoUtils.randomHex(32);
    }
}
