/*
 * Declares a single test of whether a character range of some input matches.
 */
package unnamed;

public interface TextMatcher {
    boolean matches(CharSequence input, int start, int end);
}
