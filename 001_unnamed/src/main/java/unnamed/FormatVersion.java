/*
 * Three format versions; only OLD makes isOldVersion return true.
 */
package unnamed;

public enum FormatVersion {
    OLD,
    V4,
    V5;

    public static boolean isOldVersion(FormatVersion version) {
        return version == OLD;
    }
}
