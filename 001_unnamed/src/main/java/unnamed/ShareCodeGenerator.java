package unnamed;

import java.security.SecureRandom;

/** The four-character code a new share link asks for: digits and lower-case letters. */
public final class ShareCodeGenerator {
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    private ShareCodeGenerator() {
    }

    public static String generate() {
        StringBuilder code = new StringBuilder(4);
        for (int i = 0; i < 4; i++) {
            code.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return code.toString();
    }
}
