package unnamed;

/**
 * Byte array helpers.
 */
public final class ByteArrayUtil {
    private ByteArrayUtil() {
    }

    /**
     * A copy of the array, so the holder and the caller never share it; null gives null.
     */
    public static byte[] copy(byte[] data) {
        return data == null ? null : data.clone();
    }
}
