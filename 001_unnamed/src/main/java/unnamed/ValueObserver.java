/*
 * Lifecycle callback type whose nested listener receives boolean state changes.
 */
package unnamed;

public interface ValueObserver extends LifecycleCallbacks{

    interface Listener {
        void onChanged(boolean state);
    }
}
