/*
 * Wraps a byte array as a signature that callers compare raw bytes against with equalsBytes, and
 * holds shared constants: six empty signatures and two two-byte ones.
 */
package unnamed;

import java.util.Arrays;

public class ByteSignature {
    /**
     * Every EMPTY constant holds a zero-length array, so equalsBytes on any of them is true for
     * any zero-length input and false for null.
     */
    public static final ByteSignature EMPTY_FIRST = new ByteSignature(new byte[] {});

    public static final ByteSignature EMPTY_SECOND = new ByteSignature(new byte[] {});

    public static final ByteSignature EMPTY_THIRD = new ByteSignature(new byte[] {});

    public static final ByteSignature EMPTY_FOURTH = new ByteSignature(new byte[] {});

    /**
     * Signature "AV" (0x41, 0x56).
     */
    public static final ByteSignature AV_SIGNATURE = new ByteSignature(new byte[] {65, 86});

    /**
     * Signature "RR" (0x52, 0x52).
     */
    public static final ByteSignature RR_SIGNATURE = new ByteSignature(new byte[] {82, 82});

    public static final ByteSignature EMPTY_FIFTH = new ByteSignature(new byte[] {});

    public static final ByteSignature EMPTY_SIXTH = new ByteSignature(new byte[] {});

    /**
     * The constructor stores the caller's array as given, so later writes to that array change
     * this signature.
     */
    public final byte[] bytes;

    public ByteSignature(byte[] bytes) {
        this.bytes = bytes;
    }

    public boolean equalsBytes(byte[] bytes2) {
        return Arrays.equals(bytes, bytes2);
    }

    @Override
    public String toString() {
        // Decodes with the platform default charset, so bytes that are not valid text may not come
        // back unchanged.
        return new String(bytes);
    }
}
