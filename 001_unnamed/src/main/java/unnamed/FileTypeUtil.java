package unnamed;

/**
 * Orders file names by the kind of their first character: digits, then Latin letters, then
 * everything else (other scripts, symbols, empty names).
 */
public final class FileTypeUtil {
    private FileTypeUtil() {
    }

    /**
     * Negative when f's kind sorts before s's, 0 when both are of one kind.
     */
    public static int compareByType(String f, String s) {
        return Integer.compare(kindOf(f), kindOf(s));
    }

    private static int kindOf(String name) {
        if (name == null || name.isEmpty()) {
            return 2;
        }
        char first = name.charAt(0);
        if (first >= '0' && first <= '9') {
            return 0;
        }
        if ((first >= 'a' && first <= 'z') || (first >= 'A' && first <= 'Z')) {
            return 1;
        }
        return 2;
    }
}
