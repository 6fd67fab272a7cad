package unnamed;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public final class LifecycleTracker implements LifecycleListener {
    /**
     * Weakly keyed, so a target no longer referenced elsewhere drops out without removeTarget.
     */
    public final Set<Target<?>> targets =
            Collections.newSetFromMap(new WeakHashMap<Target<?>, Boolean>());

    // Called when the observer's context is destroyed
    @Override
    public void onDestroy() {
        // Iteratively call onDestroy for all tracked targets
        for (Target<?> target : Util.getSnapshot(targets)) {
            target.onDestroy();
        }
    }

    // Called when the observer's context starts
    @Override
    public void onStart() {
        // Iteratively call onStart for all tracked targets
        for (Target<?> target : Util.getSnapshot(targets)) {
            target.onStart();
        }
    }

    // Called when the observer's context stops
    @Override
    public void onStop() {
        // Iteratively call onStop for all tracked targets
        for (Target<?> target : Util.getSnapshot(targets)) {
            target.onStop();
        }
    }

    // Clears all tracked targets
    public void clearTargets() {
        targets.clear();
    }

    // Retrieves a copy of all tracked targets as a list
    public List<Target<?>> getTargets() {
        // A copy, so later changes to the returned list leave targets as it is.
        return Util.getSnapshot(targets);
    }

    // Adds a target to the set of tracked targets
    public void addTarget(Target<?> target) {
        targets.add(target);
    }

    // Removes a target from the set of tracked targets
    public void removeTarget(Target<?> target) {
        targets.remove(target);
    }
}
