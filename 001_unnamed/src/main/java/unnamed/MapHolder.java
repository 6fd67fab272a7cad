/*
 * A class with only a public no-argument constructor, and no fields.
 */
package unnamed;

import java.util.HashMap;

public class MapHolder {
    public MapHolder() {
        new HashMap<>();
    }
}
