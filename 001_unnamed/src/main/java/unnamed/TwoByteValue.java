package unnamed;

/**
 * Utility class that represents a two byte integer with conversion
 */
public final class TwoByteValue implements Cloneable {
    /**
     * Not range-checked. getBytes keeps only the low 16 bits, so 0x12345 writes as 0x2345.
     */
    public final int value;

    /**
     * Create instance from a number.
     *
     * @param value the int to store as a Two byte integer
     */
    public TwoByteValue(int value) {
        this.value = value;
    }

    /**
     * Create instance from the two bytes starting at offset.
     *
     * @param bytes the bytes to store as a Two byte integer
     * @param offset the offset to start
     */
    public TwoByteValue(byte[] bytes, int offset) {
        value = readShortAt(bytes, offset);
    }

    public static int readShortAt(byte[] data, int offset) {
        // Little-endian: the byte at offset is low and offset+1 is high. The masks stop sign
        // extension, giving 0..65535; for example {0x34, 0x12} reads as 0x1234 = 4660. offset+1
        // must be inside the array.
        return (data[offset + 1] << 8 & 0xff00) + (data[offset] & 0xff);
    }

    public static void writeShortAt(int data, byte[] buffer, int offset) {
        buffer[offset] = (byte) (data & 0xff);
        // Bits above 15 are dropped; -1 writes as {0xff, 0xff}.
        buffer[offset + 1] = (byte) ((data & 0xff00) >> 8);
    }

    /**
     * Get value as two bytes in little endian byte order.
     *
     * @return the value as a two byte array in little endian byte order
     */
    public byte[] getBytes() {
        byte[] result = new byte[2];
        writeShortAt(value, result, 0);
        return result;
    }

    /**
     * Get value as Java int.
     *
     * @return value as a Java int
     */
    public int getValue() {
        return value;
    }

    /**
     * Get value as two bytes in little endian byte order.
     *
     * @param value the Java int to convert to bytes
     * @return the converted int as a byte array in little endian byte order
     */
    public static byte[] valueToBytes(int value) {
        // Same layout as writeShortAt.
        return new byte[] {
            (byte) (value & 0xff),
            (byte) ((value & 0xff00) >> 8)
        };
    }

    /**
     * Get value as Java int from two bytes in little endian byte order.
     *
     * @param bytes the bytes to convert from little endian to Java int
     * @return the corresponding Java int value
     */
    public static int readShort(byte[] bytes) {
        return readShortAt(bytes, 0);
    }

    /**
     * Override to make two instances with same value equal.
     *
     * @param o an object to compare
     * @return true if 'o' is a Two byte value with the same value
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof TwoByteValue) {
            // Compares the stored int, so new TwoByteValue(65536) is not equal to one read back
            // from its bytes, which gives 0.
            return value == ((TwoByteValue) o).getValue();
        }
        return false;
    }

    /**
     * Override to make two instances with same value equal.
     *
     * @return the value stored in the ZipShort
     */
    @Override
    public int hashCode() {
        // Matches equals, since both use only the value.
        return value;
    }

    /**
     * Provide a textual representation of ZipShort.
     *
     * @return the value ZipShort as a String
     */
    @Override
    public String toString() {
        return "ZipShort value: " + value;
    }

    /**
     * Ensure Cloneable is implemented.
     *
     * @return clone of the value
     */
    @Override
    public Object clone() {
        try {
            // Cannot throw because the class implements Cloneable. A shallow copy suffices because
            // the only field is a final int.
            return super.clone();
        } catch (CloneNotSupportedException cnfe) {
            // impossible
            throw new RuntimeException(cnfe);
        }
    }
}
