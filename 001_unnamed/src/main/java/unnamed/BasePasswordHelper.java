/*
 * Declares the abstract encode, verify and check operations that concrete helpers implement
 * against StrongboxData, plus static UTF-8 helpers. decodeUtf8 walks the bytes once:
 * isMultiByteLead spots a lead byte, sequenceLength counts its continuation bytes, and
 * isInvalidSurrogate plus a range check decide whether the code point is kept or replaced by
 * U+FFFD.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class BasePasswordHelper {
    public static final String TAG = "kv1";

    public abstract String encode(StrongboxData data);

    public abstract String encode(StrongboxData data, String encKey);

    public abstract boolean verify(String password, StrongboxData data);

    public abstract boolean verifyWithHint(String password, String hint, StrongboxData data);

    public abstract boolean verify(AuthToken tk, StrongboxData data);

    public abstract boolean checkRecovery(String recAns, StrongboxData data);

    public abstract boolean checkQuestion(String ques, StrongboxData data);

    public abstract boolean checkHint(String hint, StrongboxData data);

    /**
     * Output never outgrows cBuffer: each byte yields at most one char, and the only two-char
     * case, a surrogate pair, consumes at least four bytes.
     */
    public static String decodeUtf8(byte[] utf8) {
        char[] cBuffer = new char[utf8.length];
        int byteLen = utf8.length;
        int to = 0;
        int i = 0;

        decodeLoop:
        while (i < byteLen) {
            //1 byte
            byte b = utf8[i++];
            if ((b & 128) == 0) {
                cBuffer[to++] = (char) (b & 255);
            } else {
                int remaining;
                if (isMultiByteLead(b)) {
                    // 后续字节数
                    int expectedLength = sequenceLength(b);
                    // A truncated sequence emits one U+FFFD for the lead alone; i already points
                    // past it, so each leftover continuation byte is decoded, and replaced, on
                    // later passes.
                    if (i + expectedLength > byteLen) {
                        cBuffer[to++] = '\ufffd';
                        continue;
                    }

                    // Precedence makes this b & (31 >> (expectedLength - 1)), keeping 5, 4 or 3
                    // payload bits for 1, 2 or 3 continuation bytes. Example E4 B8 AD: E4 & 15 =
                    // 4, then 4 << 6 | 0x38 = 0x138, then 0x138 << 6 | 0x2D = 0x4E2D.
                    remaining = b & 31 >> expectedLength - 1;

                    for (int i1 = 0; i1 < expectedLength; ++i1) {
                        byte next = utf8[i];
                        // A byte that is not 10xxxxxx ends the sequence without advancing i, so
                        // that byte is decoded again as a fresh start.
                        if ((next & 192) != 128) {
                            // 非法后续字节：输出替换字符，并从该字节重新解码
                            cBuffer[to++] = '\ufffd';
                            continue decodeLoop;
                        }

                        remaining = remaining << 6 | next & 63;
                        ++i;
                    }

                    if (isInvalidSurrogate(expectedLength, remaining)) {
                        cBuffer[to++] = '\ufffd';
                    } else if (remaining > 1114111) {
                        cBuffer[to++] = '\ufffd';
                    } else if (remaining < 65536) {
                        cBuffer[to++] = (char) remaining;
                    } else {
                        // 拆分为UTF-16代理对
                        int chBase = remaining - 65536;
                        // Example 0x1F600: chBase 0xF600 gives high 0xD800 | 0x3D = 0xD83D and low
                        // 0xDC00 | 0x200 = 0xDE00.
                        int chHi = 55296 | (chBase >> 10 & 1023);
                        int chLo = '\udc00' | chBase & 1023;
                        cBuffer[to++] = (char) chHi;
                        cBuffer[to++] = (char) chLo;
                    }
                } else {
                    cBuffer[to++] = '\ufffd';
                }
            }
        }

        char[] out;
        if (to == cBuffer.length) {
            out = cBuffer;
        } else {
            out = new char[to];
            System.arraycopy(cBuffer, 0, out, 0, to);
        }
        String s = new String(out);
        Arrays.fill(out, (char) 0);
        return s;
    }

    /**
     * With one continuation byte the value tops out at 0x7FF, so only sequences of four or more
     * bytes can reach 0xD800..0xDFFF and return true.
     */
    public static boolean isInvalidSurrogate(int expectedLength, int codePoint) {
        return (expectedLength != 2) && codePoint >= '\ud800' && codePoint <= '\udfff';
    }

    public static boolean isFourOrMoreByteLead(byte leadByte) {
        return ((leadByte & 248) == 240 || (leadByte & 252) == 248 || (leadByte & 254) == 252);
    }

    /**
     * Counts continuation bytes, not total length; anything unmatched, including the two-byte lead
     * 110xxxxx, falls through to 1.
     */
    public static int sequenceLength(byte leadByte) {
        return (leadByte & 240) == 224 ? 2
            : (leadByte & 248) == 240 ? 3
            : (leadByte & 252) == 248 ? 4
                : (leadByte & 254) == 252 ? 5
                : 1;
    }

    //获取utf-8码
    public static byte[] toUtf8Bytes(String input) {
        // Null input or an encoding failure yields an empty array, never null; the failure is only
        // logged.
        byte[] output = new byte[0];
        if (input != null) {
            String encode = "UTF-8";
            try {
                output = input.getBytes(encode);
            } catch (UnsupportedEncodingException e) {
                FilesLogger.e(TAG, "UnsupportedEncodingException: " + e.toString());
            }
        }
        return output;
    }

    public static String getDeviceInfo() {
        return DeviceInfo.getInfo();
    }

    public static boolean isMultiByteLead(byte leadByte) {
        return (leadByte & 224) == 192 || (leadByte & 240) == 224 || isFourOrMoreByteLead(leadByte);
    }
}
