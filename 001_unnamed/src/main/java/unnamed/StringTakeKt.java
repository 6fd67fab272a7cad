package unnamed;

/**
 * “take”方法提供了安全地从字符串中获取一定数量的字符的能力。
 */
public class StringTakeKt extends df3 {
    public static final String take(String $this$takeChars, int n) {
        qd3.b($this$takeChars, "<this>");
        // Zero is allowed. Only a negative count is rejected, with IllegalArgumentException,
        // before any substring is taken.
        if ((n >= 0 ? 1 : 0) == 0) {
            throw new IllegalArgumentException(("Requested character count " + n + " is less than zero.").toString());
        }

        String substring = $this$takeChars.substring(0, ee3.b(n, $this$takeChars.length()));
        qd3.a(
            (Object) substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        return substring;
    }
}
