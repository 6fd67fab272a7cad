package unnamed;

import java.util.Set;

/** Hands out the modules it provides (EmptyModuleProvider: none). */
public interface ModuleProvider {
    Set<ModuleInfo> getProviders();
}
