/*
 * Supplies no data-set keys: getKeys returns an immutable empty set.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

public final class EmptyDataSetProvider implements DataSetProvider {
    @Override
    public Set<DataSetKey> getKeys() {
        return Collections.emptySet();
    }
}
