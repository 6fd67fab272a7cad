/*
 * Builds a BaseCodec set up for the HZ-GB-2312 charset name from the juniversalchardet library. It
 * passes two tables whose entries are each made by BitPacker.pack from eight small values, a count
 * of 6 and a six-entry table of zeros. The first and third constructor arguments wrap those tables
 * in BitPacker objects with the same four leading arguments.
 */
package unnamed;

import org.mozilla.universalchardet.Constants;

public class BlockCipherParams extends BaseCodec {
    /**
     * Holds 32 packed entries. The array is public, static and mutable, so every instance shares
     * it, and a change to it reaches every BitPacker built from it.
     */
    public static int[] nodeTableA = new int[] {
        BitPacker.pack(1 ,0 ,0, 0, 0, 0, 0, 0)
        , BitPacker.pack(0 ,0 ,0, 0, 0, 0, 0, 0)
        , BitPacker.pack(0 ,0 ,0, 0, 0, 0, 0, 0)
        , BitPacker.pack(0 ,0 ,0, 1, 0, 0, 0, 0)
        , BitPacker.pack(0 ,0 ,0, 0, 0, 0, 0, 0)
        , BitPacker.pack(0 ,0 ,0, 0, 0, 0, 0, 0)
        , BitPacker.pack(0 ,0 ,0, 0, 0, 0, 0, 0)
        , BitPacker.pack(0 ,0 ,0, 0, 0, 0, 0, 0)
        , BitPacker.pack(0 ,0 ,0, 0, 0, 0, 0, 0)
        , BitPacker.pack(0 ,0 ,0, 0, 0, 0, 0, 0)
        , BitPacker.pack(0 ,0 ,0, 0, 0, 0, 0, 0)
        , BitPacker.pack(0 ,0 ,0, 0, 0, 0, 0, 0)
        , BitPacker.pack(0 ,0 ,0, 0, 0, 0, 0, 0)
        , BitPacker.pack(0 ,0 ,0, 0, 0, 0, 0, 0)
        , BitPacker.pack(0 ,0 ,0, 0, 0, 0, 0, 0)
        , BitPacker.pack(0 ,0 ,0, 4, 0, 5, 2, 0)
        , BitPacker.pack(1 ,1 ,1, 1, 1, 1, 1, 1)
        , BitPacker.pack(1 ,1 ,1, 1, 1, 1, 1, 1)
        , BitPacker.pack(1 ,1 ,1, 1, 1, 1, 1, 1)
        , BitPacker.pack(1 ,1 ,1, 1, 1, 1, 1, 1)
        , BitPacker.pack(1 ,1 ,1, 1, 1, 1, 1, 1)
        , BitPacker.pack(1 ,1 ,1, 1, 1, 1, 1, 1)
        , BitPacker.pack(1 ,1 ,1, 1, 1, 1, 1, 1)
        , BitPacker.pack(1 ,1 ,1, 1, 1, 1, 1, 1)
        , BitPacker.pack(1 ,1 ,1, 1, 1, 1, 1, 1)
        , BitPacker.pack(1 ,1 ,1, 1, 1, 1, 1, 1)
        , BitPacker.pack(1 ,1 ,1, 1, 1, 1, 1, 1)
        , BitPacker.pack(1 ,1 ,1, 1, 1, 1, 1, 1)
        , BitPacker.pack(1 ,1 ,1, 1, 1, 1, 1, 1)
        , BitPacker.pack(1 ,1 ,1, 1, 1, 1, 1, 1)
        , BitPacker.pack(1 ,1 ,1, 1, 1, 1, 1, 1)
        , BitPacker.pack(1 ,1 ,1, 1, 1, 1, 1, 1)
    };
    /**
     * Holds six packed entries, the same number as zeroTable and as the count of 6 passed to the
     * base constructor.
     */
    public static int[] nodeTableB = new int[] {
        BitPacker.pack(0 ,1 ,3, 0, 0, 0, 1, 1)
        , BitPacker.pack(1 ,1 ,1, 1, 2, 2, 2, 2)
        , BitPacker.pack(2 ,2 ,1, 1, 0, 0, 4, 1)
        , BitPacker.pack(5 ,1 ,6, 1, 5, 5, 4, 1)
        , BitPacker.pack(4 ,1 ,4, 4, 4, 1, 4, 1)
        , BitPacker.pack(4 ,2 ,0, 0, 0, 0, 0, 0)
    };
    public static int[] zeroTable = new int[] { 0, 0, 0, 0, 0, 0 };
    public BlockCipherParams() {
        // Each BitPacker here gets the same leading arguments and differs only in its table.
        super(new BitPacker(3, 7, 2, 15, nodeTableA),
            6,
            new BitPacker(3, 7, 2, 15, nodeTableB),
            zeroTable,
            Constants.CHARSET_HZ_GB_2312
            );
    }
}
