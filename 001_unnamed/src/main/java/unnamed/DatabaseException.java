/*
 * An SQLException subtype that attaches its cause through setInitialCause, which logs failures
 * instead of throwing them.
 */
package unnamed;

import android.database.SQLException;

public class DatabaseException extends SQLException {
    public static final long serialVersionUID = -5877937327907457779L;

    public DatabaseException(String message) {
        super(message);
    }

    /**
     * initCause throws if a cause is already set or if the cause is this exception itself. Both
     * that error and the intended cause are logged.
     */
    public void setInitialCause(Throwable cause) {
        try {
          initCause(cause);
        } catch (Throwable e) {
          GreenDaoLog.error("Could not set initial cause", e);
          GreenDaoLog.error("Initial cause is:", cause);
          }
    }

    public DatabaseException(String message, Throwable cause) {
        super(message);
        setInitialCause(cause);
    }

    public DatabaseException(Throwable cause) {
        setInitialCause(cause);
    }
}
