/*
 * Converts between byte arrays and hex text. toHexString writes two upper-case digits for each
 * byte. fromHexString checks the whole string before it decodes pairs of digits back into bytes,
 * and returns an empty array for bad input instead of throwing.
 */
package unnamed;

import java.util.Locale;

/* Converts a byte[] to an upper-case hex string and vice versa.
 */
public abstract class HexCodec {
    public static String toHexString(byte[] bytes, int size) {
        StringBuffer sb = new StringBuffer();
        // A null array gives null here, while fromHexString turns null into an empty array.
        if (bytes == null) {
            return null;
        }
        // A size of zero or less, or one larger than the array, means the whole array;
        // toHexString(bytes) depends on this by passing 0.
        if (size <= 0 || size > bytes.length) {
            size = bytes.length;
        }
        for (int i = 0; i < size; i++) {
            // Masking with 0xff keeps negative bytes positive: -1 becomes "ff", and 10 becomes
            // "a", which is then padded to "0A".
            String tmp = Integer.toHexString(bytes[i] & 0x00ff);
            if (tmp.length() == 1) {
                tmp = "0" + tmp;
            }
            sb.append(tmp.toUpperCase(Locale.ENGLISH));
        }
        return sb.toString();
    }

    public static String toHexString(byte[] bytes) {
        return toHexString(bytes, 0);
    }

    public static byte[] fromHexString(String hex) {
        byte[] tmp = new byte[2];
        byte[] bytes;
        int size;
        if (hex == null) {
            return new byte[0];
        }
        size = hex.length();
        // Input of odd length is rejected.
        if (size % 2 != 0) {
            return new byte[0];
        }
        // Upper-casing first lets the check below accept a to f as well.
        hex = hex.toUpperCase(Locale.ENGLISH);
        for (int i = 0; i < size; i++) {
            char charTmp = hex.charAt(i);
            if ((('0' <= charTmp) && (charTmp <= '9')) || (('A' <= charTmp) && (charTmp <= 'F'))) {
                continue;
            } else {
                return new byte[0];
            }
        }
        bytes = new byte[size / 2];
        for (int i = 0, index = 0; index < bytes.length; index++) {
            tmp[0] = (byte) hex.charAt(i++);
            tmp[1] = (byte) hex.charAt(i++);		
            for (int j = 0; j < 2; j++) {
                // Character codes 65 to 70 ('A' to 'F') minus 55 give 10 to 15, and digits minus
                // 48 give 0 to 9; for example, "3F" gives 3 and 15, so the byte is 0x3F.
                if ((65 <= tmp[j]) && (tmp[j] <= 70)) {
                    tmp[j] = (byte) (tmp[j] - 55);
                } else {
                    tmp[j] = (byte) (tmp[j] - 48);
                }
            }
            bytes[index] = (byte) (tmp[0] << 4 | tmp[1]);
        }
        return bytes;
    }
}
