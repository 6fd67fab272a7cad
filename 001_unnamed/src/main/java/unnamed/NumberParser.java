/*
 * Each parser trims the text before parsing and logs any text that fails to parse. parse and
 * parseDoubleOrDefault only pass through to parseInt and parseDouble.
 */
package unnamed;

import android.text.TextUtils;

/**
 * Parses numbers from text without throwing: null, empty or malformed text gives -1 for whole
 * numbers and the given default for decimals.
 */
public class NumberParser {
    public static int parseInt(String value) {
        // Blank text such as "  " passes this check, trims to "" and then fails to parse, so it
        // also gives -1.
        if (!TextUtils.isEmpty(value)) {
            try {
                // Out-of-range text such as "2147483648" throws here and gives -1. The text "-1"
                // gives the same result as a failure.
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                FilesLogger.e("NumberParser", "parseInt error: " + value);
            }
        }
        return -1;
    }

    public static long parseLong(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                FilesLogger.e("NumberParser", "parseLong error: " + value);
            }
        }
        return -1L;
    }

    public static int parse(String value) {
        return parseInt(value);
    }

    public static double parseDouble(String value, double def) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return Double.parseDouble(value.trim());
            } catch (NumberFormatException e) {
                FilesLogger.e("NumberParser", "parseDouble error: " + value);
            }
        }
        return def;
    }

    public static double parseDoubleOrDefault(String value, double def) {
        return parseDouble(value, def);
    }
}
