/*
 * Maps a two-byte sequence with lead byte 0x82 and trail byte 0x9F..0xF1 to an index from 0 to 82;
 * any other pair gives -1.
 */
package unnamed;

public class ShiftJisIndexReader extends ByteIndexReader {
    @Override
    public int readIndex(byte[] bytes, int startIndex) {
        int lead = bytes[startIndex] & 0xFF;
        if (lead != 0x82) {
            return -1;
        }
        int trail = bytes[startIndex + 1] & 0xFF;
        if (trail >= 0x9F && trail <= 0xF1) {
            return trail - 0x9F;
        }
        return -1;
    }
}
