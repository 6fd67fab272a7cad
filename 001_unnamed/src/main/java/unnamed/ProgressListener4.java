package unnamed;

/** Told of progress by the listener set of EventDispatcher. */
public interface ProgressListener4 {
    void onProgress(int progress);
}
