/*
 * Returns StringMasker.maskSensitive applied to the given message.
 */
package unnamed;

public abstract class StringUtils2 {
    public static String convert(String msg) {
        return StringMasker.maskSensitive(msg);
    }
}
