package unnamed;

public interface Request4 {
    boolean isRunning();
    void begin(Request3 request);
    boolean isEquivalentTo(Request3 request);
    boolean isAnyResourceSet(Request3 request);
    void clear(Request3 request);
    boolean canNotifyStatusChanged(Request3 request);
    Request4 getRoot();

    /**
     * Lifecycle states of a request. Only SUCCESS and FAILED count as finished, so PAUSED and
     * CLEARED are not finished.
     */
    enum Status {
        RUNNING(false),
        PAUSED(false),
        CLEARED(false),
        SUCCESS(true),
        FAILED(true);

        public final boolean finished;

        Status(boolean z) {
            this.finished = z;
        }

        public boolean getFinished() {
            return this.finished;
        }
    }
}
