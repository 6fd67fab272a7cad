package unnamed;

public final class ThumbBlConverter implements ByteProcessor {

    public final boolean forward;

    public int position;

    /**
     * Constructs a new instance.
     *
     * @param forward  operate in forward or reverse direction
     * @param position the current position
     */
    public ThumbBlConverter(boolean forward, int position) {
        this.forward = forward;
        // Stored 4 ahead, so the amount added is given position + 4 + offset in the buffer; e.g.
        // start 0, match at offset 8 adds 12.
        this.position = position + 4;
    }

    /**
     * Converts the BL instruction pairs found in the given range and returns the number of bytes processed.
     */
    @Override
    public int process(byte[] input, int index, int length) {
        int i;
        // Stops 4 bytes from the end; up to 3 trailing bytes stay unprocessed and uncounted, and
        // position advances only by the count returned.
        for (i = index; i <= index + length - 4; i += 2) {
            if ((input[i + 1] & 0xf8) == 0xf0 && (input[i + 3] & 0xf8) == 0xf8) {
                int v = ((input[i + 1] & 0x07) << 19) | ((input[i] & 0xff) << 11) | ((input[i + 3] & 0x07) << 8) | (input[i + 2] & 0xff);
                // The field counts halfwords; shifted to bytes for the add, then back.
                v <<= 1;
                v = forward ? v + (position + (i - index)) : v - (position + (i - index));
                v >>>= 1;
                input[i + 1] = (byte) (0xf0 | (v >>> 19) & 0x07);
                input[i] = (byte) (v >>> 11);
                input[i + 3] = (byte) (0xf8 | (v >>> 8) & 0x07);
                input[i + 2] = (byte) v;
                // skip the second half of the converted instruction
                i += 2;
            }
        }
        int processed = i - index;
        position += processed;
        return processed;
    }

}
