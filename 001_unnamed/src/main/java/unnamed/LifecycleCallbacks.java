package unnamed;

/**
 * Base type of the state callbacks (ValueObserver).
 */
public interface LifecycleCallbacks {
}
