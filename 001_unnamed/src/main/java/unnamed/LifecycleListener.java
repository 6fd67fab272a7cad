package unnamed;

/**
 * A listener notified when a target is attached or detached, and of start and destroy (no
 * arguments are passed to those two). Attach and detach do nothing unless overridden, so a
 * listener of start and destroy alone needs only those.
 */
public interface LifecycleListener<S> {
    /**
     * Receives the same target type S on both attach and detach.
     */
    default void onAttached(S target) { }
    default void onDetached(S target) { }

    void onDestroy();

    void onStart();
}
