package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public final class LifecycleTracker implements LifecycleListener3 {
    /**
     * Weakly keyed, so a target no longer referenced elsewhere drops out without removeTarget.
     */
    public final Set<LifecycleTarget<?>> targets =
            Collections.newSetFromMap(new WeakHashMap<LifecycleTarget<?>, Boolean>());

    // Called when the observer's context is destroyed
    @Override
    public void onDestroy() {
        // Iteratively call onDestroy for all tracked targets
        for (LifecycleTarget<?> target : CollectionUtils.copyOf(targets)) {
            target.onDestroy();
        }
    }

    // Called when the observer's context starts
    @Override
    public void onStart() {
        // Iteratively call onStart for all tracked targets
        for (LifecycleTarget<?> target : CollectionUtils.copyOf(targets)) {
            target.onStart();
        }
    }

    // Called when the observer's context stops
    @Override
    public void onStop() {
        // Iteratively call onStop for all tracked targets
        for (LifecycleTarget<?> target : CollectionUtils.copyOf(targets)) {
            target.onStop();
        }
    }

    // Clears all tracked targets
    public void clearTargets() {
        targets.clear();
    }

    // Retrieves a copy of all tracked targets as a list
    public List<LifecycleTarget<?>> getTargets() {
        // A copy, so later changes to the returned list leave targets as it is.
        return CollectionUtils.copyOf(targets);
    }

    // Adds a target to the set of tracked targets
    public void addTarget(LifecycleTarget<?> target) {
        targets.add(target);
    }

    // Removes a target from the set of tracked targets
    public void removeTarget(LifecycleTarget<?> target) {
        targets.remove(target);
    }
}
