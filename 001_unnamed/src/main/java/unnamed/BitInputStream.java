package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;
import org.apache.commons.compress.utils.CountingInputStream;

public class BitInputStream implements Closeable {

   /**
    * MASKS[n] has the low n bits set. MASKS[0] is 0 and MASKS[3] is 7.
    */
   public  static final long[] MASKS = new long[64];

    static {
        for (int i = 1; i <= 63; i = i + 1) {
            MASKS[i] = (MASKS[i - 1] << 1) + 1;
        }
    }

    public final CountingInputStream source;
    public final ByteOrder byteOrder;
    public long bitBuffer;
    public int bitCount;

    public BitInputStream(final InputStream pSource, final ByteOrder pByteOrder) {
        this.source = new CountingInputStream(pSource);
        this.byteOrder = pByteOrder;
    }

    @Override
    public void close() throws IOException {
        this.source.close();
    }

    public final boolean fillBuffer(final int count) throws IOException {
        long nextByte;
        while (bitCount < count) {
            // Stops at 57 bits because another byte would need 65. From 56, one more byte fills
            // exactly 64.
            if(bitCount >= 57) {
                break;
            }
            nextByte = source.read();
            // Returns true at end of stream. Bits already buffered stay, but readBits then returns
            // -1.
            if (nextByte < 0) {
                return true;
            }
            if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
                bitBuffer |= (nextByte << bitCount);
            } else {
                // Rotate to the left, placing empty bits on the right
                bitBuffer <<= 8;

                // Set rightmost bits by simple logical or operation
                bitBuffer |= nextByte;
            }
            bitCount += 8;
        }
        return false;
    }

    public final long readBitsFromNextByte(final int count) throws IOException {
        // Runs only when the buffer is too full to take a whole byte. For example, with 60
        // requested and 58 buffered, 2 bits are added and 6 are kept.
        final int bitsToAdd = count - bitCount;
        final int bitsToKeep = 8 - bitsToAdd;
        final long nextByte;
        final long bitsInByte = source.read();

        if (bitsInByte < 0) {
            // End of stream returns -1 and leaves the buffer untouched.
            return bitsInByte;
        }
        if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
            // mask only bits to add
            bitBuffer |= ((bitsInByte & MASKS[bitsToAdd]) << bitCount);
            // Mask only the resulting high bits
            nextByte  =((bitsInByte >>> bitsToAdd) & MASKS[bitsToKeep]);
        } else {
            // Shift to make place for bits to add
            bitBuffer <<= bitsToAdd;
            // Mask only left bits to add and add
            bitBuffer |= ((bitsInByte >>> bitsToKeep) & MASKS[bitsToAdd]);
            // Mask only the right bits that remained
            nextByte = (bitsInByte & MASKS[bitsToKeep]);
        }

        // mask the requested bits from the result
        final long value = bitBuffer & MASKS[count];
        // The unused bits of the new byte become the entire buffer.
        bitBuffer  = nextByte;
        bitCount   = bitsToKeep;
        return value;
    }

    public long readBits(final int count) throws IOException {
        // Limited to 63 bits, matching MASKS and keeping -1 free as the end marker.
        if (count < 0 || count > 63) {
            throw new IOException("count must not be negative or greater than 63");
        }
        long result;
        if (fillBuffer(count)) {
            result = -1;
        } else if (bitCount < count) {
            result = readBitsFromNextByte(count);
        } else {
            result = takeBits(count);
        }
        return result;
    }

    public final long takeBits(final int count) {
        final long result;
        if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
            result = bitBuffer & MASKS[count];
            bitBuffer >>>= count;
        } else {
            // Big-endian keeps consumed high bits in bitBuffer. Only bitCount drops, and the masks
            // hide the rest.
            result = (bitBuffer >> (bitCount-count)) & MASKS[count];
        }
        bitCount -= count;
        return result;
    }

    /**
     * Clears the read bit Buffer until the next byte boundary. <br>
     */
    public void alignToByte() {
        // Drops bits up to the byte boundary. With 13 buffered, 5 are dropped.
        int sparebits = bitCount % Byte.SIZE;
        if (sparebits > 0) {
            takeBits(sparebits);
        }
    }

    /**
     * Returns the count of remaining bits from the buffer and the underlying stream.
     */
    public long bitsAvailable() throws IOException {
        // Counts only bytes the stream reports as readable without blocking, plus buffered bits.
        return bitCount + (source.available() * 8L);
    }

    public int getBitCount() {
        return bitCount;
    }

    /**
     * Clears only the bit buffer. The source's byte count is kept.
     */
    public void reset() {
        bitBuffer = 0;
        bitCount = 0;
    }

    public long getBytesRead (){
        return source.getBytesRead();
    }
}
