/*
 * An IOException that reports an operation needing more memory than a kilobyte limit allows; it
 * keeps the byte count and the limit, and builds its message from them.
 */
package unnamed;

import java.io.IOException;

public class MemoryLimitException extends IOException {
    private static final long serialVersionUID = 1;
    public final long requiredBytes;
    public final int limitKb;

    public MemoryLimitException(long requiredBytes, int limitKb) {
        // Bytes round up to whole kilobytes: 1025 bytes give (1025 + 1023) / 1024 = 2.
        super(buildMessage((requiredBytes + 1023) / 1024, limitKb));
        this.requiredBytes = requiredBytes;
        this.limitKb = limitKb;
    }

    public static String buildMessage(long requiredKb, int limitKb) {
        return requiredKb + " kb of memory would be needed; limit was " + limitKb + " kb. If the file is not corrupt, consider increasing the memory limit.";
    }
}
