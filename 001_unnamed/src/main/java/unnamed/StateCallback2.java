/*
 * Declares a single no-argument callback that implementers use to signal a state change.
 */
package unnamed;

public interface StateCallback2 {

    void notifyStateChanged();
}
