/*
 * Declares a single no-argument hook that implementers run when notified.
 */
package unnamed;

public interface Callback {
    void onEvent();
}
