package unnamed;

import java.util.UUID;

/**
 * Names for scratch files.
 */
public class DefaultPathProvider {
    /** A fresh random name without an extension. */
    public static String randomName() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
