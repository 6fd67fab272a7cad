/*
 * Reads and writes little-endian shorts, ints and longs on RandomAccessFile and
 * InputStream/OutputStream, and packs or unpacks them in byte arrays. All methods share three
 * scratch buffers, so one instance must not be used by several threads at once, and each read
 * overwrites the bytes of the previous read of the same size.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class LittleEndianIO {
    public final byte[] shortBuf = new byte[2];
    public final byte[] intBuf = new byte[4];
    public final byte[] longBuf = new byte[8];

    public long readLongN(RandomAccessFile in, int length) throws IOException {
        // Clearing first leaves the bytes past length at zero. For example, length 3 with bytes 01
        // 02 03 returns 0x030201. length must stay within 0 to 8.
        clearBuffer(longBuf);
        in.readFully(longBuf, 0, length);
        return getLong(longBuf, 0);
    }

    public long readLong(RandomAccessFile in) throws IOException {
        in.readFully(longBuf);
        return getLong(longBuf, 0);
    }

    public int readShort(RandomAccessFile in) throws IOException {
        in.readFully(shortBuf);
        return getShort(shortBuf, 0);
    }

    public long readLong(InputStream in) throws IOException {
        readFully(in, longBuf, longBuf.length);
        return getLong(longBuf, 0);
    }

    public int readShort(InputStream in) throws IOException {
        readFully(in, shortBuf, shortBuf.length);
        return getShort(shortBuf, 0);
    }

    public long readLongN(InputStream in, int length) throws IOException {
        clearBuffer(longBuf);
        readFully(in, longBuf, length);
        return getLong(longBuf, 0);
    }

    public long getLong(byte[] inbuf, int offset) {
        if (inbuf.length - offset < 8) {
            // When fewer than 8 bytes follow offset, the value is zero-extended: the buffer is
            // cleared so leftovers of an earlier value cannot fill the high bytes.
            clearBuffer(longBuf);
        }
        System.arraycopy(inbuf, offset, longBuf, 0, Math.min(inbuf.length - offset, 8));

        // Bytes are combined from index 7 down to index 0, so index 0 is least significant. For
        // example, 01 followed by seven 00 bytes gives 1.
        long data = ((long) longBuf[7] & 0xff);
        data = (data << 8) | ((long) longBuf[6] & 0xff);
        data = (data << 8) | ((long) longBuf[5] & 0xff);
        data = (data << 8) | ((long) longBuf[4] & 0xff);
        data = (data << 8) | ((long) longBuf[3] & 0xff);
        data = (data << 8) | ((long) longBuf[2] & 0xff);
        data = (data << 8) | ((long) longBuf[1] & 0xff);
        data = (data << 8) | ((long) longBuf[0] & 0xff);
        return data;
    }

    /**
     * Masking each byte keeps the result unsigned, from 0 to 65535. For example, FF FF gives
     * 65535.
     */
    public int getShort(byte[] buffer, int offset) {
        int i = 0;
        i |= (buffer[offset] & 0xff);
        i |= (buffer[offset + 1] & 0xff)  << 8;
        return i;
    }

    public int readInt(RandomAccessFile in) throws IOException {
        in.readFully(intBuf);
        return getInt(intBuf);
    }

    public int readInt(InputStream in) throws IOException {
        readFully(in, intBuf, 4);
        return getInt(intBuf);
    }

    public int getInt(byte[] inbuf) {
        return getInt(inbuf, 0);
    }

    /**
     * Unlike getShort, the top byte lands in bit 31, so the int is signed. For example, FF FF FF
     * FF gives -1.
     */
    public int getInt(byte[] inbuf, int offset) {
        int i = 0;
        i |= (inbuf[offset + 0] & 0xff);
        i |= (inbuf[offset + 1] & 0xff) << 8;
        i |= (inbuf[offset + 2] & 0xff) << 16;
        i |= (inbuf[offset + 3] & 0xff) << 24;

        return i;
    }

    public void writeInt(OutputStream out, int value) throws IOException {
        putInt(intBuf, 0, value);
        out.write(intBuf);
    }

    public void putInt(byte[] targetBuffer, int offset, int value) {
        // Writes the least significant byte first. For example, 0x12345678 becomes 78 56 34 12.
        targetBuffer[offset + 3] = (byte) (value >>> 24);
        targetBuffer[offset + 2] = (byte) (value >>> 16);
        targetBuffer[offset + 1] = (byte) (value >>> 8);
        targetBuffer[offset] = (byte) (value & 0xff);
    }

    public void writeShort(OutputStream out, int value) throws IOException {
        putShort(shortBuf, 0, value);
        out.write(shortBuf);
    }

    public void putShort(byte[] buffer, int offset, int value) {
        // Only the low 16 bits of value are written; higher bits are dropped.
        buffer[offset + 1] = (byte) (value >>> 8);
        buffer[offset] = (byte) (value & 0xff);
    }

    public void writeLong(OutputStream out, long value) throws IOException {
        putLong(longBuf, 0, value);
        out.write(longBuf);
    }

    public final void clearBuffer(byte[] buff) {
        Arrays.fill(buff, (byte) 0);
    }

    public final void readFully(InputStream in, byte[] b, int len) throws IOException {
        // A short read from StreamUtils.readBytes becomes a CryptoException instead of leaving a
        // partly filled buffer.
        if (StreamUtils.readBytes(in, b, 0, len) != len) {
            throw new CryptoException("Could not fill buffer");
        }
    }

    public void putLong(byte[] targetBuffer, int offset, long value) {

        targetBuffer[offset + 7] = (byte) (value >>> 56);
        targetBuffer[offset + 6] = (byte) (value >>> 48);
        targetBuffer[offset + 5] = (byte) (value >>> 40);
        targetBuffer[offset + 4] = (byte) (value >>> 32);

        targetBuffer[offset + 3] = (byte) (value >>> 24);
        targetBuffer[offset + 2] = (byte) (value >>> 16);
        targetBuffer[offset + 1] = (byte) (value >>> 8);
        targetBuffer[offset] = (byte) (value & 0xff);
    }
}
