package unnamed;

/**
 * Whether the HMS sign-in relay screen may be shown; it is switched off once a relay ends.
 */
public class SwitchState {
    private static final SwitchState INSTANCE = new SwitchState();

    private volatile boolean enabled;

    public static SwitchState getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
