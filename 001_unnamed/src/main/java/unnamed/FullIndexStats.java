package unnamed;

/**
 * State of the search index push: the index and push states, whether the indexed files changed,
 * whether a push failed and whether a retry is pending.
 */
public final class FullIndexStats {
    private static volatile int indexState;
    private static volatile int pushState;
    private static volatile boolean changed;
    private static volatile boolean hasFailedPush;
    private static volatile boolean retryPending;

    private FullIndexStats() {
    }

    public static void setIndexState(int state) {
        indexState = state;
    }

    public static void setPushState(int state) {
        pushState = state;
    }

    public static void markChanged(boolean isChanged) {
        changed = isChanged;
    }

    public static void setHasFailedPush(boolean failed) {
        hasFailedPush = failed;
    }

    public static void setRetryPending(boolean pending) {
        retryPending = pending;
    }
}
