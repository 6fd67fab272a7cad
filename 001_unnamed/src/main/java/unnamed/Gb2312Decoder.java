/*
 * Maps a two-byte GB2312 character to a row-column index: (first - 0xA1) * 94 + (second - 0xA1).
 * For example, bytes B0 A1 give 15 * 94 = 1410. A first byte below 0xA1 gives -1.
 */
package unnamed;

public class Gb2312Decoder extends CharDistributionAnalyzer {

    @Override
    public int readCharCode(byte[] sourceBytes, int offset) {
        int firstByte = sourceBytes[offset] & 0xFF;
        if (firstByte >= 0xA1) {
            int secondByte = (sourceBytes[offset + 1] & 0xFF) - 0xA1;
            int code = firstByte - 0xA1;
            return code * 94 + secondByte;
        }
        return -1;
    }
}
