/*
 * A callback with one no-argument method, onFinished, and no return value.
 */
package unnamed;

public interface CompletionListener {
    void onFinished();
}
