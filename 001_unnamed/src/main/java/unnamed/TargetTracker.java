/*
 * Keeps a weakly held set of image-loading targets and passes start, stop and destroy lifecycle
 * events to each of them.
 */
package unnamed;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public final class TargetTracker implements LifecycleListener {
  /**
   * Weak keys let a target be collected without an explicit removeTarget call.
   */
  public final Set<Target<?>> targets =
      Collections.newSetFromMap(new WeakHashMap<Target<?>, Boolean>());

  public void addTarget(Target<?> target) {
    targets.add(target);
  }

  public void removeTarget(Target<?> target) {
    targets.remove(target);
  }

  public List<Target<?>> getTargets() {
    return Util.getSnapshot(targets);
  }

  /**
   * Iterates over a snapshot copy, so a target may add or remove targets during its callback
   * without breaking the loop.
   */
  @Override
  public void onDestroy() {
    for (Target<?> target : Util.getSnapshot(targets)) {
      target.onDestroy();
    }
  }

  @Override
  public void onStart() {
    for (Target<?> target : Util.getSnapshot(targets)) {
      target.onStart();
    }
  }

  @Override
  public void onStop() {
    for (Target<?> target : Util.getSnapshot(targets)) {
      target.onStop();
    }
  }

  /**
   * Only forgets the targets and calls none of their lifecycle methods.
   */
  public void clearTargets() {
    targets.clear();
  }
}
