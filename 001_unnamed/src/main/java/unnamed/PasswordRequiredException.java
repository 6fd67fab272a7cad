/*
 * IOException for encrypted content read without a password; the message names the source that was
 * passed in.
 */
package unnamed;

import java.io.IOException;

public class PasswordRequiredException extends IOException {
    private static final long serialVersionUID = 1391070005491684483L;

    public PasswordRequiredException(String name) {
        super("Cannot read encrypted content from " + name + " without a password.");
    }
}
