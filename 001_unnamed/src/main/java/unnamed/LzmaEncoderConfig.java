/*
 * Builds a BaseCodec from two PackedBits tables that use identical parameters, together with the
 * count 9, a nine-entry array and a library constant. All three arrays are public, static and
 * non-final. They are shared by every instance, and any change to them affects every later
 * construction.
 */
package unnamed;

import org.mozilla.universalchardet.Constants;

/**
 * Both tables are packed by PackedBits with the same parameters (3, 7, 2, 15). literalProbs has 32
 * entries and distanceSlots has 8.
 */
public class LzmaEncoderConfig extends BaseCodec {
    /**
     * The first 16 entries hold a few nonzero values in single positions, and the last 16 repeat 2
     * in all eight fields.
     */
    public static int[] literalProbs = new int[]{PackedBits.packOctet(2, 0, 0, 0, 0, 0, 0, 0), PackedBits.packOctet(0, 0, 0, 0, 0, 0, 0, 0), PackedBits.packOctet(0, 0, 0, 0, 0, 0, 0, 0), PackedBits.packOctet(0, 0, 0, 1, 0, 0, 0, 0), PackedBits.packOctet(0, 0, 0, 0, 0, 0, 0, 0), PackedBits.packOctet(0, 3, 0, 0, 0, 0, 0, 0), PackedBits.packOctet(0, 0, 0, 0, 0, 0, 0, 0), PackedBits.packOctet(0, 0, 0, 0, 0, 0, 0, 0), PackedBits.packOctet(0, 0, 0, 4, 0, 0, 0, 0), PackedBits.packOctet(0, 0, 0, 0, 0, 0, 0, 0), PackedBits.packOctet(0, 0, 0, 0, 0, 0, 0, 0), PackedBits.packOctet(0, 0, 0, 0, 0, 0, 0, 0), PackedBits.packOctet(0, 0, 0, 0, 0, 0, 0, 0), PackedBits.packOctet(0, 0, 0, 0, 0, 0, 0, 0), PackedBits.packOctet(0, 0, 0, 0, 0, 0, 0, 0), PackedBits.packOctet(0, 0, 0, 0, 0, 0, 0, 0), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 2, 2, 2, 2, 2)};
    public static int[] distanceSlots = new int[]{PackedBits.packOctet(0, 3, 1, 0, 0, 0, 0, 0), PackedBits.packOctet(0, 1, 1, 1, 1, 1, 1, 1), PackedBits.packOctet(1, 1, 2, 2, 2, 2, 2, 2), PackedBits.packOctet(2, 2, 2, 1, 1, 1, 4, 1), PackedBits.packOctet(1, 1, 1, 2, 1, 1, 1, 1), PackedBits.packOctet(5, 6, 1, 1, 1, 1, 1, 1), PackedBits.packOctet(1, 1, 1, 2, 1, 1, 1, 1), PackedBits.packOctet(1, 1, 1, 1, 1, 2, 1, 0)};
    /**
     * Nine zeros, the same count as the 9 passed beside it to super.
     */
    public static int[] repDistances = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};

    public LzmaEncoderConfig() {
        // The two PackedBits receive the same four leading arguments and differ only in their
        // table, literalProbs or distanceSlots.
        super(new PackedBits(3, 7, 2, 15, literalProbs), 9, new PackedBits(3, 7, 2, 15, distanceSlots), repDistances, Constants.CHARSET_ISO_2022_CN);
    }
}
