package unnamed;

/**
 * Both tables are packed by BitPacker with the same parameters (3, 7, 2, 15). literalProbs has 32
 * entries and distanceSlots has 8.
 */
public class LzmaEncoderConfig extends BaseCodec {
    /**
     * These arrays are public, static and mutable, so every LzmaEncoderConfig shares them. Writing
     * to one changes every config built afterwards.
     */
    public static int[] literalProbs = new int[]{BitPacker.pack(2, 0, 0, 0, 0, 0, 0, 0), BitPacker.pack(0, 0, 0, 0, 0, 0, 0, 0), BitPacker.pack(0, 0, 0, 0, 0, 0, 0, 0), BitPacker.pack(0, 0, 0, 1, 0, 0, 0, 0), BitPacker.pack(0, 0, 0, 0, 0, 0, 0, 0), BitPacker.pack(0, 3, 0, 0, 0, 0, 0, 0), BitPacker.pack(0, 0, 0, 0, 0, 0, 0, 0), BitPacker.pack(0, 0, 0, 0, 0, 0, 0, 0), BitPacker.pack(0, 0, 0, 4, 0, 0, 0, 0), BitPacker.pack(0, 0, 0, 0, 0, 0, 0, 0), BitPacker.pack(0, 0, 0, 0, 0, 0, 0, 0), BitPacker.pack(0, 0, 0, 0, 0, 0, 0, 0), BitPacker.pack(0, 0, 0, 0, 0, 0, 0, 0), BitPacker.pack(0, 0, 0, 0, 0, 0, 0, 0), BitPacker.pack(0, 0, 0, 0, 0, 0, 0, 0), BitPacker.pack(0, 0, 0, 0, 0, 0, 0, 0), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2)};
    public static int[] distanceSlots = new int[]{BitPacker.pack(0, 3, 1, 0, 0, 0, 0, 0), BitPacker.pack(0, 1, 1, 1, 1, 1, 1, 1), BitPacker.pack(1, 1, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 1, 1, 1, 4, 1), BitPacker.pack(1, 1, 1, 2, 1, 1, 1, 1), BitPacker.pack(5, 6, 1, 1, 1, 1, 1, 1), BitPacker.pack(1, 1, 1, 2, 1, 1, 1, 1), BitPacker.pack(1, 1, 1, 1, 1, 2, 1, 0)};
    public static int[] repDistances = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};

    public LzmaEncoderConfig() {
        // The 9 passed here equals the length of repDistances.
        super(new BitPacker(3, 7, 2, 15, literalProbs), 9, new BitPacker(3, 7, 2, 15, distanceSlots), repDistances, CharsetNames.TABLE_CHARSET);
    }
}
