/*
 * Returns the second byte minus 161 (0 to 72) when the first byte is 164 and the second is 161 to
 * 243, else -1.
 */
package unnamed;

public class DoubleByteIndexer extends ByteIndexReader {
    @Override
    public int getSecondByteIndex(byte[] buf, int pos) {
        if ((buf[pos] & 255) == 164) {
            int secondByte = buf[pos + 1] & 255;
            if (secondByte >= 161 && secondByte <= 243) {
                return secondByte - 161;
            }
        }
        return -1;
    }
}
