/*
 * Declares one method through which implementers put string key-value pairs into a map the caller
 * supplies, which keeps insertion order.
 */
package unnamed;

import java.util.LinkedHashMap;

public interface UbaParamsProvider {

    void addUBAParams(LinkedHashMap<String, String> map);

}
