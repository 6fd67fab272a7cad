package unnamed;

/**
 * A listener notified when a target is attached or detached.
 */
public interface LifecycleListener<S> {
    /**
     * Receives the same target type S on both attach and detach.
     */
    void onAttached(S target);
    void onDetached(S target);
}
