package unnamed;

public interface ProgressListener2 {
    /**
     * Reports progress as a value against a maximum, e.g. 30 of 120.
     */
    void onProgress(int currentProgress, int maxProgress);

    /**
     * The operation ended; result is the operation's type or result code.
     */
    default void onOperationComplete(int result) {
    }
}
