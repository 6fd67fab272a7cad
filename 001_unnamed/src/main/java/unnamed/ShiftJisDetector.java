/*
 * For a lead byte 0x82 followed by a byte from 0x9f to 0xf1, returns the trail byte minus 0x9f (0
 * to 82); otherwise returns -1.
 */
package unnamed;

public class ShiftJisDetector extends CharLengthDetector {
    @Override
    public int charLength(byte[] data, int i) {
        if ((data[i] & 0xFF) == 0x82) {
            // data[i + 1] is read whenever the lead byte matches, so the caller must ensure a byte
            // exists after i.
            int second = data[i + 1] & 0xff;
            if (second >= 0x9f && second <= 0xf1) {
                return second - 0x9f;
            }
        }
        return -1;
    }
}
