package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Values that the app keeps in its preferences encrypted (account names, user ids): AES under a
 * key of the Android key store (KeyStoreCrypto), stored as Base64 of IV and cipher text. Empty
 * input, and any value that does not decrypt, gives "".
 */
public final class CryptoUtil {
    private static final String KEY_ALIAS = "hidisk_prefs_key";

    private CryptoUtil() {
    }

    public static String encrypt(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        byte[] data = KeyStoreCrypto.encrypt(KEY_ALIAS, value.getBytes(StandardCharsets.UTF_8));
        return data.length == 0 ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decrypt(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            byte[] data = KeyStoreCrypto.decrypt(KEY_ALIAS, Base64.decode(value, Base64.NO_WRAP));
            return new String(data, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            FilesLogger.logError("CryptoUtil", "decrypt error: " + e.toString());
            return "";
        }
    }

    /** A value stored by encrypt. */
    public static String decodeValue(String value) {
        return decrypt(value);
    }
}
