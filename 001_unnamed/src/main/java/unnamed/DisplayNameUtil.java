package unnamed;

/**
 * An account name as shown in the bind prompt, its middle hidden.
 */
public class DisplayNameUtil {
    public static String format(String name) {
        return AccountFormatter.format(name);
    }
}
