/*
 * A ModuleProvider that offers no modules; getProviders returns an empty set.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

public final class EmptyModuleProvider implements ModuleProvider {

  @Override
  public Set<ModuleInfo> getProviders() {
    return Collections.emptySet();
  }
}
