package unnamed;

import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * Random bytes and SHA-256 for the safe's key and file crypto.
 */
public class CryptoUtils {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    /** count random bytes as hex. */
    public static String randomHex(int count) {
        return HexCodec.toHexString(randomBytes(count));
    }

    public static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            FilesLogger.e("CryptoUtils", "digest error: " + e.toString());
            return null;
        }
    }
}
