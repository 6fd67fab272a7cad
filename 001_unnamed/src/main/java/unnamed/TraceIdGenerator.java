package unnamed;

import java.security.SecureRandom;

/**
 * Trace ids for the operation log: the operation code, the time and a random part.
 */
public final class TraceIdGenerator {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String generate(String operationCode) {
        return operationCode + "_" + System.currentTimeMillis() + "_" + Integer.toHexString(RANDOM.nextInt());
    }
}
