/*
 * Supplies a map of request headers; EMPTY returns an immutable empty map, and DEFAULT is built by
 * HeaderValues.HeaderGenerator.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public interface HeaderProvider {
    @Deprecated
    HeaderProvider EMPTY = new HeaderProvider() {
        @Override
        public Map<String, String> getHeaders() {
            return Collections.emptyMap();
        }
    };
    HeaderProvider DEFAULT = new HeaderValues.HeaderGenerator().build();

    Map<String, String> getHeaders();
}
