package unnamed;

/**
 * Holds the state of the conflict dialogs (0: no conflict dialog pending).
 */
public class ConflictStatusManager {
    private static final ConflictStatusManager INSTANCE = new ConflictStatusManager();

    private volatile int status;

    public static ConflictStatusManager getInstance() {
        return INSTANCE;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
