/*
 * UTF-8 helpers for turning a String into bytes and back again; both reject null input before
 * converting.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class StringBytesKt {
    /**
     * Both conversions use the same charset, Charsets.UTF_8, so they match.
     */
    public static final byte[] toBytes(String text) {
        // Fails at once on a null string instead of later inside getBytes.
        Intrinsics.checkNotNullParameter(text, "<this>");
        byte[] bytes = text.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
        return bytes;
    }

    public static final String fromBytes(byte[] bytes) {
        Intrinsics.checkNotNullParameter(bytes, "<this>");
        return new String(bytes, Charsets.UTF_8);
    }
}
