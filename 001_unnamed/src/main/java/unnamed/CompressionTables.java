/*
 * Supplies BaseCodec with two PackedBits tables and an ordering array, all fixed at class load.
 * Each table is built from PackedBits.packOctet calls that pack eight small values into one int.
 * The constructor wraps both arrays in PackedBits objects that take the same four leading
 * arguments. It passes them, the count 6, codeOrder and the juniversalchardet
 * Constants.CHARSET_EUC_JP value to the base class.
 */
package unnamed;

import org.mozilla.universalchardet.Constants;

public class CompressionTables extends BaseCodec {
    /**
     * 32 ints of eight packed values each, 256 values in all, every one between 0 and 5.
     */
    public static int[] literalCodes = new int[]{
        PackedBits.packOctet(4, 4, 4, 4, 4, 4, 4, 4), PackedBits.packOctet(4, 4, 4, 4, 4, 4, 5, 5),
        PackedBits.packOctet(4, 4, 4, 4, 4, 4, 4, 4), PackedBits.packOctet(4, 4, 4, 5, 4, 4, 4, 4),
        PackedBits.packOctet(4, 4, 4, 4, 4, 4, 4, 4), PackedBits.packOctet(4, 4, 4, 4, 4, 4, 4, 4),
        PackedBits.packOctet(4, 4, 4, 4, 4, 4, 4, 4), PackedBits.packOctet(4, 4, 4, 4, 4, 4, 4, 4),
        PackedBits.packOctet(4, 4, 4, 4, 4, 4, 4, 4), PackedBits.packOctet(4, 4, 4, 4, 4, 4, 4, 4),
        PackedBits.packOctet(4, 4, 4, 4, 4, 4, 4, 4), PackedBits.packOctet(4, 4, 4, 4, 4, 4, 4, 4),
        PackedBits.packOctet(4, 4, 4, 4, 4, 4, 4, 4), PackedBits.packOctet(4, 4, 4, 4, 4, 4, 4, 4),
        PackedBits.packOctet(4, 4, 4, 4, 4, 4, 4, 4), PackedBits.packOctet(4, 4, 4, 4, 4, 4, 4, 4),
        PackedBits.packOctet(5, 5, 5, 5, 5, 5, 5, 5), PackedBits.packOctet(5, 5, 5, 5, 5, 5, 1, 3),
        PackedBits.packOctet(5, 5, 5, 5, 5, 5, 5, 5), PackedBits.packOctet(5, 5, 5, 5, 5, 5, 5, 5),
        PackedBits.packOctet(5, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2),
        PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2),
        PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2),
        PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2),
        PackedBits.packOctet(0, 0, 0, 0, 0, 0, 0, 0), PackedBits.packOctet(0, 0, 0, 0, 0, 0, 0, 0),
        PackedBits.packOctet(0, 0, 0, 0, 0, 0, 0, 0), PackedBits.packOctet(0, 0, 0, 0, 0, 0, 0, 5)
    };
    /**
     * Five ints holding 40 packed values, each between 0 and 5.
     */
    public static int[] distanceCodes = new int[]{
        PackedBits.packOctet(3, 4, 3, 5, 0, 1, 1, 1), PackedBits.packOctet(1, 1, 1, 1, 2, 2, 2, 2),
        PackedBits.packOctet(2, 2, 0, 1, 0, 1, 1, 1), PackedBits.packOctet(1, 1, 0, 1, 1, 1, 3, 1),
        PackedBits.packOctet(3, 1, 1, 1, 0, 0, 0, 0)
    };
    /**
     * Six entries. The base constructor receives this array along with the same PackedBits
     * parameters used for both tables.
     */
    public static int[] codeOrder = new int[]{2, 2, 2, 3, 1, 0};

    /**
     * The 6 passed here equals the length of codeOrder; the two PackedBits objects differ only in
     * their array.
     */
    public CompressionTables() {
        super(
            new PackedBits(3, 7, 2, 15, literalCodes),
            6,
            new PackedBits(3, 7, 2, 15, distanceCodes),
            codeOrder, Constants.CHARSET_EUC_JP
        );
    }
}
