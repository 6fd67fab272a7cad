package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public final class TargetTracker implements LifecycleListener {
  /**
   * Weak keys let a target that nothing else references drop out without removeTarget. The set is
   * not synchronized.
   */
  public final Set<ImageTarget<?>> targets =
      Collections.newSetFromMap(new WeakHashMap<ImageTarget<?>, Boolean>());

  public void addTarget(ImageTarget<?> target) {
    targets.add(target);
  }

  public void removeTarget(ImageTarget<?> target) {
    targets.remove(target);
  }

  public List<ImageTarget<?>> getTargets() {
    return CollectionUtils.toList(targets);
  }

  @Override
  public void onDestroy() {
    // Each lifecycle event goes to every target that is registered at the time of the call.
    for (ImageTarget<?> target : CollectionUtils.toList(targets)) {
      target.onDestroy();
    }
  }

  @Override
  public void onStart() {
    for (ImageTarget<?> target : CollectionUtils.toList(targets)) {
      target.onStart();
    }
  }

  @Override
  public void onStop() {
    for (ImageTarget<?> target : CollectionUtils.toList(targets)) {
      target.onStop();
    }
  }

  public void clearTargets() {
    targets.clear();
  }
}
