package unnamed;

/**
 * Decoder for a compact packed string format.
 * Extracts text data serialized into a packed byte array.
 */
public class PackedStringDecoder {

    /**
     * Decodes packed string data.
     *
     * @param data     the packed source bytes
     * @param startPos position of the prefix byte; decoding starts after it
     * @return the decoded string
     */
    public static String decodeString(byte[] data, int startPos) {
        int pointer = startPos;
        // The prefix byte supplies the high byte for modes 1 and 3. Decoding begins at the byte
        // after it.
        int prefix = readUnsignedByte(data, pointer++);

        StringBuilder result = new StringBuilder();
        int flagBits = 0;
        int activeWidth = 0;
        int readIndex = 0;

        while (pointer < data.length) {
            if (activeWidth == 0) {
                // Each flag byte carries four 2-bit modes, read from the top pair down, so a new
                // flag byte is read after every fourth item.
                flagBits = readUnsignedByte(data, pointer++);
                activeWidth = 8;
            }

            switch (flagBits >>> 6) {
            case 0: {
                // Literal byte
                int b = readUnsignedByte(data, pointer++);
                result.append((char)(b));
                readIndex++;
                break;
            }
            case 1: {
                // Stored low byte with the prefix as high byte
                int hi = readUnsignedByte(data, pointer++);
                result.append((char)(hi + (prefix << 8)));
                readIndex++;
                break;
            }
            case 2: {
                // Raw 16-bit value
                int loRaw = readUnsignedByte(data, pointer);
                int hiRaw = readUnsignedByte(data, pointer + 1);
                // The low byte comes first, so bytes 0x41, 0x04 give char 0x0441.
                result.append((char)(loRaw + (hiRaw << 8)));
                readIndex++;
                pointer += 2;
                break;
            }
            case 3: {
                // Sequence copy
                int length = readUnsignedByte(data, pointer++);
                if ((length & 0x80) != 0) {
                    int offset = readUnsignedByte(data, pointer++);
                    // The low seven bits plus two give the count: 0x80 gives 2 characters and 0xFF
                    // gives 129.
                    int repeatCount = (length & 0x7F) + 2;
                    // Copies read source bytes from data at readIndex, which advances with every
                    // emitted character. They stop early at the end of data.
                    while (repeatCount > 0 && readIndex < data.length) {
                        // The sum wraps to 8 bits, so 0xF0 plus 0x20 gives 0x10.
                        int low = readUnsignedByte(data, readIndex) + offset;
                        result.append((char)((prefix << 8) + (low & 0xFF)));
                        readIndex++;
                        repeatCount--;
                    }
                } else {
                    length += 2;
                    while (length > 0 && readIndex < data.length) {
                        int ch = readUnsignedByte(data, readIndex++);
                        result.append((char) ch);
                        length--;
                    }
                }
                break;
            }
            }

            // The shift moves the next pair into the top bits. The mask drops the pair just used,
            // so flagBits >>> 6 stays within 0..3.
            flagBits <<= 2;
            flagBits &= 0xFF;
            activeWidth -= 2;
        }

        return result.toString();
    }

    /**
     * Converts a signed byte to unsigned integer.
     */
    public static int readUnsignedByte(byte[] d, int pos) {
        return d[pos] & 0xFF;
    }

}
