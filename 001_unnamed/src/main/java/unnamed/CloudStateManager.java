package unnamed;

/**
 * Last known state of the cloud disk service.
 */
public final class CloudStateManager {
    private static volatile int state;

    public static void updateState(int newState) {
        state = newState;
    }

}
