/*
 * Holds one public, mutable map from string keys to integer counts, empty at first.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Holder for map
 *
 */
public class CountHolder {
    public Map<String, Integer> counts = new HashMap<String, Integer>();
}
