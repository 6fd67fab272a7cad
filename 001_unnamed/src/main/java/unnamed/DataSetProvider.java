package unnamed;

import java.util.Set;

/** Hands out the keys of the data sets it provides (EmptyDataSetProvider: none). */
public interface DataSetProvider {
    Set<DataSetKey> getKeys();
}
