/*
 * Plain holder for two long arrays and a BitSet, with no logic.
 */
package unnamed;

import java.util.BitSet;

public class BitStorage {

    public long[] longs;

    public BitSet bitSet;

    public long[] extraLongs;
}
