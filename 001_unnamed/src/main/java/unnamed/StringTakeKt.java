/*
 * Returns the first n characters of a string, or the whole string when it is shorter. For example,
 * "abc" with n=5 gives coerceAtMost(5, 3) = 3, so the result is "abc". A negative n throws
 * IllegalArgumentException.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

/**
 * “take”方法提供了安全地从字符串中获取一定数量的字符的能力。
 */
public class StringTakeKt {
    public static final String take(String $this$takeChars, int n) {
        Intrinsics.checkNotNullParameter($this$takeChars, "<this>");
        if ((n >= 0 ? 1 : 0) == 0) {
            throw new IllegalArgumentException(("Requested character count " + n + " is less than zero.").toString());
        }

        // n=0 returns an empty string.
        String substring = $this$takeChars.substring(0, RangesKt.coerceAtMost(n, $this$takeChars.length()));
        Intrinsics.checkNotNullExpressionValue(
            (Object) substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        return substring;
    }
}
