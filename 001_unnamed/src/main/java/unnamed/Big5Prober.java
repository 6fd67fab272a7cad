package unnamed;

public class Big5Prober extends CharLengthDetector {
    // Returns the order of the second byte when the first byte is 0xa4, else -1.
    @Override
    public int getOrder(byte[] buf, int offset) {
        int cur = 0xff & buf[offset];
        if (cur == 0xa4) {
            int next = 0xff & buf[offset + 1];
            if (next >= 0xa1 && next <= 0xf3) {
                return next - 0xa1;
            }
        }
        return -1;
    }
}
