package unnamed;

public class BitReader {
   /**
    * Creates a new {@link BitReader}.
    */
    public BitReader() {
    }

   /**
    * Returns the buffer.
    *
    * @return the buffer.
    */
    public byte[] getBuffer() {
        return buffer;
    }

   /**
    * Resets this reader.
    */
    public void reset() {
        bytePos = 0;
        bitPos = 0;
    }

   /**
    * Returns true if reading the specified number of bytes from the current
    * position would reach the end of the buffer, otherwise returns false.
    *
    * @param size the number of bytes to check for.
    * @return true if the current position plus size reaches the buffer size.
    */
    public boolean wouldOverflow(int size) {
        // Uses >=, so landing exactly on the end counts as overflow. For example, bytePos 32766
        // with size 2 gives true.
        return bytePos + size >= BUFFER_SIZE;
    }

   /**
    * Advances this reader's position by the specified number of bits.
    *
    * @param bitSkipCount the number of bits to advance this reader by.
    */
    public void advance(int bitSkipCount) {
        int bitComplete = bitPos + bitSkipCount;
        // Carries whole bytes out of the bit offset. For example, bitPos 5 plus 6 bits gives 11,
        // so bytePos grows by 1 and bitPos becomes 3.
        bytePos += (bitComplete >>> 3);
        bitPos = bitComplete & 7;
    }

   /**
    * Advances this reader's position by the specified total number of bits.
    *
    * @param bitCount the total number of bits to advance by.
    */
    public void skipBits(int bitCount) {
        advance(bitCount);
    }

   /**
    * Reads a 16-bit integer from this reader.
    *
    * @return a 16-bit integer from this reader.
    */
    public int readBits() {
        // Does not advance. Callers move the position with advance or skipBits.
        return peekBits();
    }

   /**
    * Reads a 16-bit integer from this reader, without advancing the reader.
    *
    * @return a 16-bit integer from this reader.
    */
    public int peekBits() {
        // Reads three bytes and shifts right by 8 - bitPos, keeping the 16 bits that start at
        // bitPos. With bitPos 0 these are the first two bytes whole. Requires bytePos + 2 < 32768,
        // else an ArrayIndexOutOfBoundsException is thrown.
        return ((((buffer[bytePos] & 255) << 16 |
            (buffer[bytePos + 1] & 255) << 8 |
            (buffer[bytePos + 2] & 255)) >>> (8 - bitPos)) & 0xFFFF);
    }

    private static final int BUFFER_SIZE = 32768;

    public byte[] buffer = new byte[BUFFER_SIZE];
    public int bytePos;
    public int bitPos;
}
