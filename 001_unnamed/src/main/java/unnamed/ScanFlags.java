/*
 * Reports a fixed flag: isDisabled always returns false.
 */
package unnamed;

public class ScanFlags {
    public static boolean isDisabled() {
        return false;
    }
}
