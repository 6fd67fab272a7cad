package unnamed;

public final class StringBytesKt {
    /**
     * Both conversions use the same charset, TextCharsets.DEFAULT, so they match.
     */
    public static final byte[] toBytes(String text) {
        w51.d(text, "<this>");
        byte[] bytes = text.getBytes(TextCharsets.DEFAULT);
        w51.c(bytes, "(this as java.lang.String).getBytes(charset)");
        return bytes;
    }

    public static final String fromBytes(byte[] bytes) {
        w51.d(bytes, "<this>");
        return new String(bytes, TextCharsets.DEFAULT);
    }
}
