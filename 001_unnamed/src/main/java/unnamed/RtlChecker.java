package unnamed;

/**
 * It has one abstract method, so a lambda or method reference can implement it.
 */
public interface RtlChecker {
    /**
     * Returns whether the given range of the character sequence is right-to-left.
     */
    boolean isRtl(CharSequence charSequence, int start, int end);
}
