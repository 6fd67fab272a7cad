/*
 * Maps string keys to re values. Replacing a key calls b() on the displaced value. releaseAll
 * calls a() on each value, then empties the map.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ResourceRegistry {

    public final HashMap<String, re> resources = new HashMap<>();

    public final void putResource(String key, re resource) {
        re oldValue = resources.put(key, resource);
        if (oldValue != null) {
            oldValue.b();
        }
    }

    public Set<String> getKeys() {
        // Returns a copy, so callers can iterate it while the map changes.
        return new HashSet<>(resources.keySet());
    }

    public final re getResource(String key) {
        return resources.get(key);
    }

    public final void releaseAll() {
        for (re resource : resources.values()) {
            resource.a();
        }
        resources.clear();
    }

}
