/*
 * Interface over Glide requests for starting, comparing and clearing them, asking about their
 * status, and returning another Request4 from getRoot.
 */
package unnamed;

import com.bumptech.glide.request.Request;

public interface Request4 {
    boolean isRunning();
    void begin(Request request);
    boolean isEquivalentTo(Request request);
    boolean isAnyResourceSet(Request request);
    void clear(Request request);
    boolean canNotifyStatusChanged(Request request);
    Request4 getRoot();

    enum Status {
        /**
         * finished is true only for SUCCESS and FAILED; RUNNING, PAUSED and CLEARED report false.
         */
        RUNNING(false),
        PAUSED(false),
        CLEARED(false),
        SUCCESS(true),
        FAILED(true);

        public final boolean finished;

        Status(boolean finished) {
            this.finished = finished;
        }

        public boolean getFinished() {
            return this.finished;
        }
    }
}
