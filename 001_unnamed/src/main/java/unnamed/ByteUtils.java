package unnamed;

/**
 * Utilities for byte level operations.
 */
public class ByteUtils {
  /**
   * Reads a little endian short from the given array.
   */
  public static short readShortLE(byte[] src, int offset) {
    // & 0xFF stops each signed byte from sign-extending. The cast keeps the low 16 bits, so bytes
    // {0x34, 0x12} give 0x1234.
    return (short)((src[offset+1] & 0xFF) << 8 |
                   (src[offset] & 0xFF));
  }

  /**
   * Reads a little endian int from the given array at {@code offset}.
   */
  public static int readIntLE(byte[] src, int offset) {
    // The lowest index holds the least significant byte: {0x78, 0x56, 0x34, 0x12} gives
    // 0x12345678. If the top byte is 0x80 or more, the result is negative.
    return (src[offset+3] & 0xFF) << 24 |
           (src[offset+2] & 0xFF) << 16 |
           (src[offset+1] & 0xFF) << 8 |
           (src[offset] & 0xFF);
  }

  /**
   * Reads a big endian int from the given array at {@code offset}.
   */
  public static int readIntBE(byte[] src, int offset) {
    // The byte order is reversed from readIntLE: {0x12, 0x34, 0x56, 0x78} gives 0x12345678.
    return (src[offset] & 0xFF) << 24 |
           (src[offset+1] & 0xFF) << 16 |
           (src[offset+2] & 0xFF) << 8 |
           (src[offset+3] & 0xFF);
  }

  /**
   * Reads a little endian long from the given array at {@code offset}.
   */
  public static long readLongLE(byte[] src, int offset) {
    return (src[offset+3] & 0xFFL) << 24 |
           (src[offset+2] & 0xFFL) << 16 |
           (src[offset+1] & 0xFFL) << 8 |
           (src[offset] & 0xFFL);
  }

  /**
   * Writes value as a little endian short at {@code offset} to
   * the given array.
   */
  public static void writeShortLE(byte[] dest, int offset, short value) {
    dest[offset+1] =  (byte)(value >>> 8);
    dest[offset]  =  (byte)(value & 0xFF);
  }

  /**
   * Writes value as a little endian int at {@code offset} to
   * the given array.
   */
  public static void writeIntLE(byte[] dest, int offset, int value) {
    // The (byte) cast keeps only the low 8 bits of each shift, so no mask is needed. offset
    // through offset+3 must lie inside dest.
    dest[offset+3] = (byte)(value >>> 24);
    dest[offset+2] = (byte)(value >>> 16);
    dest[offset+1] = (byte)(value >>> 8);
    dest[offset] = (byte)(value & 0xFF);
  }

  /**
   * Writes value as a big endian int at {@code offset} to
   * the given array.
   */
  public static void writeIntBE(byte[] dest, int offset, int value) {
    dest[offset] = (byte)((value >>> 24) & 0xFF);
    dest[offset+1] = (byte)((value >>> 16) & 0xFF);
    dest[offset+2] = (byte)((value >>> 8) & 0xFF);
    dest[offset+3] = (byte)(value & 0xFF);
  }

  /**
   * Adds the given short value in little endian format to
   * the given array at offset.
   */
  public static void addShortLE(byte[] dest, int offset, int value) {
    int val = (dest[offset] & 0xFF) + (value & 0xFF);
    int carry = val >>> 8;
    val = dest[offset];
    val += (value & 0xFF);
    dest[offset]  =  (byte)(val & 0xFF);
    if (carry > 0 || (value & 0xFF00) != 0)
      dest[offset+1] += carry + ((value >>> 8) & 0xFF);
  }
}
