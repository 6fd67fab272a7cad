package unnamed;

import android.text.TextUtils;

import java.util.Locale;

public class StringEscaper {
    public static final char[] SAFE_CHARS = new char[]{',', '.', '_'};
    public static final String[] ESCAPE_TABLE = new String[256];

    public static String escape(String text) {
        // Null and empty input both give "". escapeNullable instead maps null to null.
        return TextUtils.isEmpty(text) ? "" : escapeNullable(text);
    }

    public static String escapeNullable(String text) {
        return text == null ? null : escapeChars(SAFE_CHARS, text);
    }

    public static String escapeChars(char[] safeChars, String text) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            result.append(escapeChar(safeChars, Character.valueOf(ch)));
        }
        return result.toString();
    }

    public static String escapeChar(char[] safeChars, Character ch) {
        if (containsChar(ch.charValue(), safeChars)) {
            return "" + ch;
        }

        // Values of 255 and above get a non-null hex string, so they are always escaped. Below
        // 255, only table entries left null keep the character.
        String escape = lookupEscape(ch.charValue());
        if (escape == null) {
            return "" + ch;
        }

        String hex = toHex(ch.charValue());
        return ch.charValue() < 256
                ? "\\x" + "00".substring(hex.length()) + hex.toUpperCase(Locale.getDefault())
                : "\\u" + "0000".substring(hex.length()) + hex.toUpperCase(Locale.getDefault());
    }

    public static boolean containsChar(char c, char[] chars) {
        for (char ch : chars) {
            if (c == ch) return true;
        }
        return false;
    }

    public static String lookupEscape(char c) {
        return c < 255 ? ESCAPE_TABLE[c] : toHex(c);
    }

    static {
        // Index 255 is never filled, and lookupEscape does not read it. Entries 128 to 254 count
        // as non-alphanumeric and get a hex string.
        for (char i = 0; i < 255; i = (char) (i + 1)) {
            if ((i < 48 || i > 57) &&
                    (i < 65 || i > 90) &&
                    (i < 97 || i > 122)) {
                ESCAPE_TABLE[i] = toHex(i).intern();
            } else {
                ESCAPE_TABLE[i] = null;
            }
        }
    }

    public static String toHex(char value) {
        return Integer.toHexString(value);
    }
}
