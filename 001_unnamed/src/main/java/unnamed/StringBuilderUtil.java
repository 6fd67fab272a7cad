/*
 * Returns a new StringBuilder holding the given string, ready for chaining.
 */
package unnamed;

public final class StringBuilderUtil {
    public static StringBuilder newBuilder(String addStr) {
        return new StringBuilder().append(addStr);
    }
}
