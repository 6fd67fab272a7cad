/*
 * Declares start, pause and clear operations for a request, plus queries on its state.
 */
package unnamed;

public interface Request2 {
    boolean isEquivalentTo(Request2 request);

    boolean isComplete();

    boolean isFailed();

    boolean isCancelled();

    boolean isRunning();

    void begin();

    void pause();

    void clear();
}
