/*
 * Listener with three no-argument hooks: authentication started, finished and cancelled.
 */
package unnamed;

public interface AuthListener {
    void onAuthStarted();

    void onAuthFinished();

    void onAuthCancelled();
}
