/*
 * Plain data holder grouping two long arrays with a BitSet; it has no logic.
 */
package unnamed;

import java.util.BitSet;

public class BitSetHolder {
    public long[] values;
    public long[] offsets;
    public BitSet bits;
}
