/*
 * Configures a BaseCodec for the ISO-2022-JP charset name from juniversalchardet's Constants. It
 * hands BaseCodec two PackedBits built from static packed tables, the number 10 and a ten-entry
 * zero table. The tables are built once at class load, when packOctet runs for every entry.
 */
package unnamed;

import org.mozilla.universalchardet.Constants;

public class BitStateCodec extends BaseCodec {

    /**
     * 32 packed entries of eight values each, given to the first PackedBits; the last 16 entries
     * pack the value 2 in every slot.
     */
    public static int[] levelTableA = {PackedBits.packOctet(2, 0, 0, 0, 0, 0, 0, 0), PackedBits.packOctet(0, 0, 0, 0, 0, 0, 2, 2),
            PackedBits.packOctet(0, 0, 0, 0, 0, 0, 0, 0), PackedBits.packOctet(0, 0, 0, 1, 0, 0, 0, 0),
            PackedBits.packOctet(0, 0, 0, 0, 7, 0, 0, 0), PackedBits.packOctet(3, 0, 0, 0, 0, 0, 0, 0),
            PackedBits.packOctet(0, 0, 0, 0, 0, 0, 0, 0), PackedBits.packOctet(0, 0, 0, 0, 0, 0, 0, 0),
            PackedBits.packOctet(6, 0, 4, 0, 8, 0, 0, 0), PackedBits.packOctet(0, 9, 5, 0, 0, 0, 0, 0),
            PackedBits.packOctet(0, 0, 0, 0, 0, 0, 0, 0), PackedBits.packOctet(0, 0, 0, 0, 0, 0, 0, 0),
            PackedBits.packOctet(0, 0, 0, 0, 0, 0, 0, 0), PackedBits.packOctet(0, 0, 0, 0, 0, 0, 0, 0),
            PackedBits.packOctet(0, 0, 0, 0, 0, 0, 0, 0), PackedBits.packOctet(0, 0, 0, 0, 0, 0, 0, 0),
            PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2),
            PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2),
            PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2),
            PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2),
            PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2),
            PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2),
            PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2),
            PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2)};

    /**
     * Nine packed entries of eight values each, given to the second PackedBits.
     */
    public static int[] levelTableB = {PackedBits.packOctet(0, 3, 1, 0, 0, 0, 0, 0), PackedBits.packOctet(0, 0, 1, 1, 1, 1, 1, 1),
            PackedBits.packOctet(1, 1, 1, 1, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 1, 1),
            PackedBits.packOctet(1, 5, 1, 1, 1, 4, 1, 1), PackedBits.packOctet(1, 1, 1, 6, 2, 1, 2, 1),
            PackedBits.packOctet(1, 1, 1, 1, 1, 1, 2, 2), PackedBits.packOctet(1, 1, 1, 2, 1, 1, 1, 1),
            PackedBits.packOctet(1, 1, 1, 1, 2, 1, 0, 0)};

    /**
     * Ten entries, the same count as the 10 passed beside it to the superclass constructor.
     */
    public static int[] zeroTable = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Both PackedBits get the same four leading arguments, 3, 7, 2 and 15, and differ only in the
     * table they wrap: levelTableA with 32 entries, levelTableB with 9.
     */
    public BitStateCodec() {
        super(new PackedBits(3, 7, 2, 15, levelTableA), 10, new PackedBits(3, 7,
                2, 15, levelTableB), zeroTable, Constants.CHARSET_ISO_2022_JP);
    }

}
