/*
 * Supplies BaseCodec with fixed lookup data: two tables of small values packed eight per int by
 * PackedBits.packOctet, a list of group lengths, and the juniversalchardet EUC-JP charset name.
 * The constructor wraps each table in a PackedBits with the same four parameters and passes them,
 * with the value 6 and the lengths, to the base class.
 */
package unnamed;

import org.mozilla.universalchardet.Constants;

/**
 * Preset tables for BaseCodec.
 */
public class CodecParams extends BaseCodec {
    /**
     * 32 packed entries of eight values each, 256 values in all; the constructor wraps the array
     * in a PackedBits.
     */
    public static int[] primaryTable = {
        PackedBits.packOctet(4, 4, 4, 4, 4, 4, 4, 4),
        PackedBits.packOctet(4, 4, 4, 4, 4, 4, 5, 5),
        PackedBits.packOctet(4, 4, 4, 4, 4, 4, 4, 4),
        PackedBits.packOctet(4, 4, 4, 5, 4, 4, 4, 4),
        PackedBits.packOctet(4, 4, 4, 4, 4, 4, 4, 4),
        PackedBits.packOctet(4, 4, 4, 4, 4, 4, 4, 4),
        PackedBits.packOctet(4, 4, 4, 4, 4, 4, 4, 4),
        PackedBits.packOctet(4, 4, 4, 4, 4, 4, 4, 4),
        PackedBits.packOctet(4, 4, 4, 4, 4, 4, 4, 4),
        PackedBits.packOctet(4, 4, 4, 4, 4, 4, 4, 4),
        PackedBits.packOctet(4, 4, 4, 4, 4, 4, 4, 4),
        PackedBits.packOctet(4, 4, 4, 4, 4, 4, 4, 4),
        PackedBits.packOctet(4, 4, 4, 4, 4, 4, 4, 4),
        PackedBits.packOctet(4, 4, 4, 4, 4, 4, 4, 4),
        PackedBits.packOctet(4, 4, 4, 4, 4, 4, 4, 4),
        PackedBits.packOctet(4, 4, 4, 4, 4, 4, 4, 4),
        PackedBits.packOctet(5, 5, 5, 5, 5, 5, 5, 5),
        PackedBits.packOctet(5, 5, 5, 5, 5, 5, 1, 3),
        PackedBits.packOctet(5, 5, 5, 5, 5, 5, 5, 5),
        PackedBits.packOctet(5, 5, 5, 5, 5, 5, 5, 5),
        PackedBits.packOctet(5, 2, 2, 2, 2, 2, 2, 2),
        PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2),
        PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2),
        PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2),
        PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2),
        PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2),
        PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2),
        PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2),
        PackedBits.packOctet(0, 0, 0, 0, 0, 0, 0, 0),
        PackedBits.packOctet(0, 0, 0, 0, 0, 0, 0, 0),
        PackedBits.packOctet(0, 0, 0, 0, 0, 0, 0, 0),
        PackedBits.packOctet(0, 0, 0, 0, 0, 0, 0, 5),
    };

    /**
     * Five packed entries, 40 values in all, wrapped the same way as primaryTable.
     */
    public static int[] shiftTable = {
        PackedBits.packOctet(3, 4, 3, 5, 0, 1, 1, 1),
        PackedBits.packOctet(1, 1, 1, 1, 2, 2, 2, 2),
        PackedBits.packOctet(2, 2, 0, 1, 0, 1, 1, 1),
        PackedBits.packOctet(1, 1, 0, 1, 1, 1, 3, 1),
        PackedBits.packOctet(3, 1, 1, 1, 0, 0, 0, 0),
    };

    /**
     * Six lengths, handed to BaseCodec as they are.
     */
    public static int[] groupLengths = { 2, 2, 2, 3, 1, 0 };

    // Constructor for CodecParams, initializing the base codec with predefined parameters
    public CodecParams() {
        // Both tables use the PackedBits parameters 3, 7, 2 and 15, and the same static, public
        // arrays are passed on every construction.
        super(new PackedBits(3, 7, 2, 15, primaryTable),
              6, new PackedBits(3, 7, 2, 15, shiftTable),
              groupLengths, Constants.CHARSET_EUC_JP);
    }
}
