/*
 * Converts between hex text and byte arrays, using a fixed English locale for upper-casing so
 * results do not depend on the device's language setting.
 */
package unnamed;

import java.util.Locale;

public class HexUtils {

    public static Locale locale = new Locale("en");

    public static byte[] hexToBytes(String hex) {
        // Null input, odd-length input or any non-hex character yields an empty array rather than
        // an exception; case is ignored because the text is upper-cased first.
        if (hex == null) {
            return new byte[0];
        } else {
            int length = hex.length();
            if (length % 2 != 0) {
                return new byte[0];
            } else {
                String upper = hex.toUpperCase(locale);

                int i;
                char ch;
                for (i = 0; i < length; ++i) {
                    ch = upper.charAt(i);
                    if (('0' > ch || ch > '9') && ('A' > ch || ch > 'F')) {
                        return new byte[0];
                    }
                }

                byte[] digits = new byte[]{0, 0};
                byte[] result = new byte[length / 2];
                int pos = 0;

                // Each pair of characters becomes one byte, high digit first: 'A' to 'F' minus 55
                // give 10 to 15, and digits minus 48 give 0 to 9. For example, "1f" becomes "1F",
                // then 1 and 15, then 0x1F (31).
                for (i = 0; i < result.length; ++i) {
                    int next = pos + 1;
                    digits[0] = (byte) upper.charAt(pos);
                    pos = next + 1;
                    digits[1] = (byte) upper.charAt(next);
                    int j = 0;

                    while (j < digits.length) {
                        if ('A' <= digits[j] && digits[j] <= 'F') {
                            digits[j] = (byte) (digits[j] - 55);
                        } else {
                            digits[j] = (byte) (digits[j] - 48);
                        }

                        ++j;
                    }

                    result[i] = (byte) (digits[0] << 4 | digits[1]);
                }

                return result;
            }
        }
    }

    public static String toHexString(byte[] bytes, int length) {
        StringBuilder builder = new StringBuilder();
        if (bytes == null) {
            return null;
        } else {
            for (int i = 0; i < length; ++i) {
                // Masking with 255 treats the byte as unsigned, and single digits get a leading
                // zero, so byte -1 gives "FF" and byte 10 gives "0A". Only the first length bytes
                // are read, so length must not exceed bytes.length.
                String hex = Integer.toHexString(bytes[i] & 255);
                String padded = hex;
                if (hex.length() == 1) {
                    padded = "0" + hex;
                }

                builder.append(padded.toUpperCase(locale));
            }

            return builder.toString();
        }
    }

    public static String toHexString(byte[] bytes) {
        return toHexString(bytes, bytes.length);
    }
}
