/*
 * Abstract base whose subclasses supply file operations on a FileHandle, together with static
 * UTF-8 helpers. decodeUtf8 decodes a byte array by hand and does not throw: each malformed,
 * truncated or out-of-range sequence becomes the replacement character 65533 (U+FFFD). Code points
 * above the basic plane become surrogate pairs. encodeUtf8 uses the platform encoder and never
 * returns null. isLeadByte, isFourByteLead and getSequenceLength classify lead bytes for the
 * decoder.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class Utf8Codec {
    public static final String TAG = "j71";

    public abstract boolean canWrite(String secret, FileHandle fileHandle);

    public abstract boolean copyFrom(FileSource fileSource, FileHandle fileHandle);

    public abstract boolean createFile(String secret, FileHandle fileHandle);

    public abstract boolean deleteFile(String secret, FileHandle fileHandle);

    public abstract String getChildPath(FileHandle fileHandle, String secret);

    public abstract String getFilePath(FileHandle fileHandle);

    public abstract boolean isDirectory(String secret, FileHandle fileHandle);

    public abstract boolean moveFile(String str, String str2, FileHandle fileHandle);

    public abstract boolean renameFile(String str, String str2, FileHandle fileHandle);

    /** Checks the security answer (deleteFile of each key version). */
    public boolean verify(String answer, FileHandle fileHandle) {
        return deleteFile(answer, fileHandle);
    }

    public static String decodeUtf8(byte[] buffer) {
        int length = buffer.length;
        // The byte count is always enough room: a sequence of n bytes yields at most two chars,
        // and two only when n is at least 4.
        char[] chars = new char[length];
        int sublen = 0;
        char[] charsRet;
        int end = 0 + length;
        int i = 0;
        decode:
        while (i < end) {
            byte b = buffer[i++];
            if ((b & 128) != 0) {
                if (!isLeadByte(b)) {
                    chars[sublen++] = 65533;
                    continue;
                }
                // Counts continuation bytes, not the total length: 1110xxxx gives 2, while
                // 110xxxxx falls through to 1.
                int sequenceLength = getSequenceLength(b);
                // A sequence cut off by the buffer end yields one replacement character. Its
                // remaining continuation bytes are then read one at a time, and each also becomes
                // 65533 because none is a lead byte.
                if (i + sequenceLength > end) {
                    chars[sublen++] = 65533;
                    continue;
                }
                // Keeps the payload bits of the lead byte: 5 bits for one continuation byte, 4 for
                // two, down to 1 for five.
                int unicodeValue = 31 >> (sequenceLength - 1) & b;
                for (int j = 0; j < sequenceLength; j++) {
                    byte next = buffer[i];
                    if ((next & 192) != 128) {
                        // the unexpected byte is decoded again as the start of a new sequence
                        chars[sublen++] = 65533;
                        continue decode;
                    }
                    unicodeValue = (unicodeValue << 6) | (next & 63);
                    i++;
                }
                if (isSurrogateInvalid(sequenceLength, unicodeValue)) {
                    chars[sublen++] = 65533;
                } else if (unicodeValue > 1114111) {
                    chars[sublen++] = 65533;
                } else if (unicodeValue < 65536) {
                    chars[sublen++] = (char) unicodeValue;
                } else {
                    // split into a surrogate pair: (plane - 1) goes to bits 6-9 of the high surrogate
                    int lowBits = unicodeValue & 0xFFFF;
                    // Example U+1F600: plane 1 and low bits 0xF600 give a high surrogate of 0xD800
                    // | (0xF600 >> 10) = 0xD83D and a low surrogate of 0xDC00 | 0x200 = 0xDE00.
                    chars[sublen++] = (char) (((((unicodeValue >> 16) & 31) - 1) & 0xFFFF) << 6 | 0xD800 | (lowBits >> 10));
                    chars[sublen++] = (char) ((lowBits & 1023) | 56320);
                }
            } else {
                // Bytes below 128 map directly to the same char value.
                chars[sublen++] = (char) (b & 255);
            }
        }
        if (sublen != length) {
            char[] new_chars = new char[sublen];
            System.arraycopy(chars, 0, new_chars, 0, sublen);
            charsRet = new_chars;
        } else {
            charsRet = chars;
        }
        String sRet = new String(charsRet);
        // Zeroes the array the String was built from; the String keeps its own copy.
        Arrays.fill(charsRet, (char) 0);
        return sRet;
    }

    public static byte[] encodeUtf8(String text) {
        // Returned for null text and when the encoding exception is thrown. Every Java platform
        // must support UTF-8, so that path is not expected to run.
        byte[] bytes = new byte[0];
        if (text != null) {
            try {
                return text.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                FilesLogger.logError(TAG, "UnsupportedEncodingException: " + e.toString());
            }
        }
        return bytes;
    }

    public static boolean isLeadByte(byte leadByte) {
        // Accepts 110xxxxx, 1110xxxx and the longer forms. Continuation bytes 10xxxxxx and the
        // bytes 0xFE and 0xFF are not lead bytes.
        if ((leadByte & 224) == 192 || (leadByte & 240) == 224 || isFourByteLead(leadByte)) {
            return true;
        }
        return false;
    }

    public static boolean isFourByteLead(byte leadByte) {
        if ((leadByte & 248) == 240 || (leadByte & 252) == 248 || (leadByte & 254) == 252) {
            return true;
        }
        return false;
    }

    public static boolean isSurrogateInvalid(int size, int unicodeValue) {
        return size != 2 && unicodeValue >= 55296 && unicodeValue <= 57343;
    }

    public static String getPlatformName() {
        return BuildInfo.getPlatform();
    }

    public static int getSequenceLength(byte leadByte) {
        if ((leadByte & 240) == 224) {
            return 2;
        }
        if ((leadByte & 248) == 240) {
            return 3;
        }
        if ((leadByte & 252) == 248) {
            return 4;
        }
        if ((leadByte & 254) == 252) {
            return 5;
        }
        return 1;
    }
}
