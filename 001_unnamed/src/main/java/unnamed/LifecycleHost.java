/*
 * Deprecated alias of LifecycleOwner redeclaring getLifecycle with the same return type.
 */
package unnamed;

@Deprecated
public interface LifecycleHost extends androidx.lifecycle.LifecycleOwner {

    androidx.lifecycle.Lifecycle getLifecycle();

}
