package unnamed;

import android.util.Base64;

/** Base64 without line breaks, for keys and values kept in preferences. */
public class Base64Codec {
    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        if (data == null) {
            return new byte[0];
        }
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
