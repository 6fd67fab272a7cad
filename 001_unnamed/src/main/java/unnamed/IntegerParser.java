/*
 * Parses text as a signed int in the given radix, returning null instead of throwing for empty
 * text, a lone sign, a rejected character or overflow; digits build a negative total, which is
 * negated at the end unless a leading minus was seen.
 */
package unnamed;

public class IntegerParser extends ze3 {

    public static final Integer parseIntWithRadix(String text, int radix) {
        qd3.b(text, "<this>");
        oe3.a(radix);
        int length = text.length();
        if (length == 0) {
            return null;
        }
        // the value is accumulated as a negative number so that Integer.MIN_VALUE fits
        int result = 0;
        char firstChar = text.charAt(0);
        int compared = qd3.a(firstChar, 48);
        int limit = -2147483647;
        int start = 1;
        int negative;
        // A negative comparison means a sign is expected; a lone sign, or any first character
        // other than '-' or '+', returns null.
        if (compared < 0) {
            if (length == 1) {
                return null;
            }
            if (firstChar == '-') {
                limit = Integer.MIN_VALUE;
                negative = 1;
            } else {
                if (firstChar != '+') {
                    return null;
                }
                negative = 0;
            }
        } else {
            negative = 0;
            start = 0;
        }
        int limitBeforeMul = -59652323;
        for (; start < length; start++) {
            int digit = oe3.a(text.charAt(start), radix);
            if (digit < 0) {
                return null;
            }
            if (result < limitBeforeMul) {
                // On the first drop below the preset threshold, it is replaced by limit / radix,
                // and being below that exact bound returns null.
                if (limitBeforeMul != -59652323) {
                    return null;
                }
                limitBeforeMul = limit / radix;
                if (result < limitBeforeMul) {
                    return null;
                }
            }
            int multiplied = result * radix;
            // Rejects when subtracting the digit would pass limit; for "2147483648", -2147483640 <
            // -2147483647 + 8 returns null, while after a minus the limit is MIN_VALUE and the
            // value parses.
            if (multiplied < limit + digit) {
                return null;
            }
            result = multiplied - digit;
        }
        return negative != 0 ? Integer.valueOf(result) : Integer.valueOf(-result);
    }

    public static final Integer parseInt(String text) {
        qd3.b(text, "<this>");
        return parseIntWithRadix(text, 10);
    }
}
