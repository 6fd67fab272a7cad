package unnamed;

public interface ProgressListener2 {
    /**
     * Reports progress as a value against a maximum, e.g. 30 of 120.
     */
    void onProgress(int currentProgress, int maxProgress);
}
