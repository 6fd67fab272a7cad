/*
 * Holds an unsigned 32-bit value kept in a long and converts it to and from four little-endian
 * bytes. It also offers static read and write helpers on byte arrays. Values compare by their
 * number. The hash is the value cut down to an int. The public signature constants are instances
 * built from fixed values.
 */
package unnamed;

import org.apache.commons.lang3.exception.CloneFailedException;

public final class ZipLong implements Cloneable {
    private static final long BYTE_1_MASK = 0xff;
    private static final int BYTE_1_SHIFT = 0;
    private static final long BYTE_2_MASK = 0xff00L;
    private static final int BYTE_2_SHIFT = 8;
    private static final long BYTE_3_MASK = 0xff0000L;
    private static final int BYTE_3_SHIFT = 16;
    private static final long BYTE_4_MASK = 0xff000000L;
    private static final int BYTE_4_SHIFT = 24;
    public static final ZipLong CENTRAL_FILE_HEADER_SIGNATURE = new ZipLong(33639248L);
    public static final ZipLong LOCAL_FILE_HEADER_SIGNATURE = new ZipLong(67324752L);
    public static final ZipLong DATA_DESCRIPTOR_SIGNATURE = new ZipLong(134695760L);
    public final long value;

    static {
        new ZipLong(4294967295L);
    }

    public ZipLong(long l) {
        value = l;
    }

    public static byte[] toBytes(long value) {
        byte[] buffer = new byte[4];
        writeLong(value, buffer, 0);
        return buffer;
    }

    /**
     * Reads from index 0. At least four bytes must be present, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static long readLong(byte[] source) {
        return readLong(source, 0);
    }

    // Reads four bytes in little-endian order as an unsigned value
    public static long readLong(byte[] source, int offset) {
        // Each byte is shifted as an int and then masked as a long. A top byte of 0xFF first
        // becomes a negative int, and the mask clears the extended sign bits, which gives
        // 4278190080. Bytes 01 02 03 04 read as 0x04030201.
        return (BYTE_4_MASK & (source[(offset + 3)] << 24))
                + ((source[(offset + 2)] << 16) & BYTE_3_MASK)
                + ((source[(offset + 1)] << 8) & BYTE_2_MASK)
                + (BYTE_1_MASK & source[offset]);
    }

    // Writes the low four bytes in little-endian order
    public static void writeLong(long value, byte[] buffer, int offset) {
        // Writes four bytes from offset onward. Bits above the lowest 32 are dropped, so
        // 0x1_0000_0001 is written the same as 1.
        int index = offset;
        int i = index + 1;
        buffer[index] = (byte) ((BYTE_1_MASK & value) >> BYTE_1_SHIFT);
        index = i + 1;
        buffer[i] = (byte) ((BYTE_2_MASK & value) >> BYTE_2_SHIFT);
        buffer[index] = (byte) ((BYTE_3_MASK & value) >> BYTE_3_SHIFT);
        buffer[index + 1] = (byte) ((BYTE_4_MASK & value) >> BYTE_4_SHIFT);
    }

    public ZipLong(byte[] value, int offset) {
        this(readLong(value, offset));
    }

    public byte[] getBytes() {
        return toBytes(value);
    }

    public long getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        boolean z = false;
        if (o instanceof ZipLong) {
            if (value == ((ZipLong) o).getValue()) {
                z = true;
            }
            return z;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return (int) value;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new CloneFailedException(e);
        }
    }

    @Override
    public String toString() {
        return "ZipLong value -> " + getValue();
    }
}
