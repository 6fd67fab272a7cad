/*
 * Encodes a byte array as standard Base64 text with '=' padding, looking each 6-bit value up in a
 * 64-entry alphabet table. encode$default falls back to the standard alphabet when bit 1 of mask
 * is set.
 */
package unnamed;

public final class Base64Kt {
    public static final byte[] BASE64 = okio.ByteString.Companion.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").toByteArray();

    static {
        okio.ByteString.Companion.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_").toByteArray();
    }

    public static String encode$default(byte[] data, byte[] map, int mask, Object marker) {
        if ((mask & 1) != 0) {
            map = BASE64;
        }
        return encode(data, map);
    }

    public static final String encode(byte[] data, byte[] map) {
        // Every started group of three input bytes yields four output characters, so 4 input bytes
        // give ((4+2)/3)*4 = 8.
        byte[] out = new byte[(((data.length + 2) / 3) * 4)];
        int fullLength = data.length - (data.length % 3);
        int inIndex = 0;
        int outIndex = 0;
        // Each full group of three bytes is split into four 6-bit indexes into map; for example
        // "Man" (77, 97, 110) gives indexes 19, 22, 5, 46, which become "TWFu".
        while (inIndex < fullLength) {
            int next1 = inIndex + 1;
            byte first = data[inIndex];
            int next2 = next1 + 1;
            byte second = data[next1];
            int next3 = next2 + 1;
            byte third = data[next2];
            int out1 = outIndex + 1;
            out[outIndex] = map[(first & 255) >> 2];
            int out2 = out1 + 1;
            out[out1] = map[((first & 3) << 4) | ((second & 255) >> 4)];
            int out3 = out2 + 1;
            out[out2] = map[((second & 15) << 2) | ((third & 255) >> 6)];
            outIndex = out3 + 1;
            out[out3] = map[third & 63];
            inIndex = next3;
        }
        int remainder = data.length - fullLength;
        // One leftover byte yields two alphabet characters from its 8 bits, followed by two '='
        // (61) pad characters.
        if (remainder == 1) {
            byte first = data[inIndex];
            int out1 = outIndex + 1;
            out[outIndex] = map[(first & 255) >> 2];
            int out2 = out1 + 1;
            out[out1] = map[(first & 3) << 4];
            out[out2 + 1] = (byte) 61;
            out[out2] = 61;
        } else if (remainder == 2) {
            byte first = data[inIndex];
            int next1 = inIndex + 1;
            byte second = data[next1];
            int out1 = outIndex + 1;
            out[outIndex] = map[(first & 255) >> 2];
            int out2 = out1 + 1;
            out[out1] = map[((first & 3) << 4) | ((second & 255) >> 4)];
            out[out2] = map[(second & 15) << 2];
            out[out2 + 1] = 61;
        }
        return CharsetConvertKt.bytesToString(out);
    }
}
