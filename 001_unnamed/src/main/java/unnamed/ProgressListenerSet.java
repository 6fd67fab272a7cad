package unnamed;

/** A set of ProgressListener4 that hands each progress on to all its members (EventDispatcher). */
public interface ProgressListenerSet {
    void onProgress(int progress);

    void addListener(ProgressListener4 listener);

    void removeListener(ProgressListener4 listener);
}
