package unnamed;

import kotlin.text.Charsets;

/**
 * Both directions use the same charset, Charsets.UTF_8.
 */
public final class CharsetConvertKt {
    public static final String bytesToString(byte[] bytes) {
        return new String(bytes, Charsets.UTF_8);
    }

    public static final byte[] stringToBytes(String text) {
        return text.getBytes(Charsets.UTF_8);
    }
}
