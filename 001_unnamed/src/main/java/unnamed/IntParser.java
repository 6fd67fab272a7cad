package unnamed;

/**
 * Parses an optional integer: null for a missing or non-numeric text.
 */
public final class IntParser {
    private IntParser() {
    }

    public static Integer parseInteger(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Integer parseIntOrNull(String text) {
        return parseInteger(text);
    }
}
