/*
 * Supplies fixed lookup tables to BaseCodec, which holds all the behaviour; this class only builds
 * the constructor arguments. Two tables are packed eight values per int with BitPacker, and each
 * is wrapped in a BitPacker built with the same four parameters. They are passed with a five-entry
 * shift table and the Big5 charset name from the universalchardet Constants class. The tables are
 * public static arrays shared by every instance.
 */
package unnamed;

import org.mozilla.universalchardet.Constants;

public class TrellisCodeTable extends BaseCodec {
    /**
     * Thirty-two packed ints of eight values each, 256 entries in all, every entry between 0 and
     * 4.
     */
    public static int[] stateTransitionTable =
            new int[]{
                    BitPacker.pack(1, 1, 1, 1, 1, 1, 1, 1),
                    BitPacker.pack(1, 1, 1, 1, 1, 1, 0, 0),
                    BitPacker.pack(1, 1, 1, 1, 1, 1, 1, 1),
                    BitPacker.pack(1, 1, 1, 0, 1, 1, 1, 1),
                    BitPacker.pack(1, 1, 1, 1, 1, 1, 1, 1),
                    BitPacker.pack(1, 1, 1, 1, 1, 1, 1, 1),
                    BitPacker.pack(1, 1, 1, 1, 1, 1, 1, 1),
                    BitPacker.pack(1, 1, 1, 1, 1, 1, 1, 1),
                    BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2),
                    BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2),
                    BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2),
                    BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2),
                    BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2),
                    BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2),
                    BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2),
                    BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 1),
                    BitPacker.pack(4, 4, 4, 4, 4, 4, 4, 4),
                    BitPacker.pack(4, 4, 4, 4, 4, 4, 4, 4),
                    BitPacker.pack(4, 4, 4, 4, 4, 4, 4, 4),
                    BitPacker.pack(4, 4, 4, 4, 4, 4, 4, 4),
                    BitPacker.pack(4, 3, 3, 3, 3, 3, 3, 3),
                    BitPacker.pack(3, 3, 3, 3, 3, 3, 3, 3),
                    BitPacker.pack(3, 3, 3, 3, 3, 3, 3, 3),
                    BitPacker.pack(3, 3, 3, 3, 3, 3, 3, 3),
                    BitPacker.pack(3, 3, 3, 3, 3, 3, 3, 3),
                    BitPacker.pack(3, 3, 3, 3, 3, 3, 3, 3),
                    BitPacker.pack(3, 3, 3, 3, 3, 3, 3, 3),
                    BitPacker.pack(3, 3, 3, 3, 3, 3, 3, 3),
                    BitPacker.pack(3, 3, 3, 3, 3, 3, 3, 3),
                    BitPacker.pack(3, 3, 3, 3, 3, 3, 3, 3),
                    BitPacker.pack(3, 3, 3, 3, 3, 3, 3, 3),
                    BitPacker.pack(3, 3, 3, 3, 3, 3, 3, 0)
            };
    /**
     * Three packed ints of eight values each, 24 entries in all, every entry between 0 and 3.
     */
    public static int[] outputTable =
            new int[]{
                    BitPacker.pack(1, 0, 0, 3, 1, 1, 1, 1),
                    BitPacker.pack(1, 1, 2, 2, 2, 2, 2, 1),
                    BitPacker.pack(1, 0, 0, 0, 0, 0, 0, 0)
            };
    /**
     * Holds five entries; the count 5 is also passed to BaseCodec right after the first table.
     */
    public static int[] shiftTable = new int[]{0, 1, 1, 2, 0};

    /**
     * Both tables are wrapped with identical BitPacker parameters, so the two are read the same
     * way.
     */
    public TrellisCodeTable() {
        super(
                new BitPacker(3, 7, 2, 15, stateTransitionTable),
                5,
                new BitPacker(3, 7, 2, 15, outputTable),
                shiftTable,
                Constants.CHARSET_BIG5);
    }
}
