package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The id of a change-notification channel: the SHA-256 of its seed in hex, so one seed (device and
 * app) always gives the same channel.
 */
public class ChannelIdEncoder {

    public static String encode(String seed) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(
                    (seed == null ? "" : seed).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return seed;
        }
    }
}
