package unnamed;

public class CompressionTables extends BaseCodec {
    /**
     * Each entry packs eight values, so these 32 entries give 256 values. The array is public,
     * static and mutable, so a change affects every instance.
     */
    public static int[] literalCodes = new int[]{
        BitPacker.pack(4, 4, 4, 4, 4, 4, 4, 4), BitPacker.pack(4, 4, 4, 4, 4, 4, 5, 5),
        BitPacker.pack(4, 4, 4, 4, 4, 4, 4, 4), BitPacker.pack(4, 4, 4, 5, 4, 4, 4, 4),
        BitPacker.pack(4, 4, 4, 4, 4, 4, 4, 4), BitPacker.pack(4, 4, 4, 4, 4, 4, 4, 4),
        BitPacker.pack(4, 4, 4, 4, 4, 4, 4, 4), BitPacker.pack(4, 4, 4, 4, 4, 4, 4, 4),
        BitPacker.pack(4, 4, 4, 4, 4, 4, 4, 4), BitPacker.pack(4, 4, 4, 4, 4, 4, 4, 4),
        BitPacker.pack(4, 4, 4, 4, 4, 4, 4, 4), BitPacker.pack(4, 4, 4, 4, 4, 4, 4, 4),
        BitPacker.pack(4, 4, 4, 4, 4, 4, 4, 4), BitPacker.pack(4, 4, 4, 4, 4, 4, 4, 4),
        BitPacker.pack(4, 4, 4, 4, 4, 4, 4, 4), BitPacker.pack(4, 4, 4, 4, 4, 4, 4, 4),
        BitPacker.pack(5, 5, 5, 5, 5, 5, 5, 5), BitPacker.pack(5, 5, 5, 5, 5, 5, 1, 3),
        BitPacker.pack(5, 5, 5, 5, 5, 5, 5, 5), BitPacker.pack(5, 5, 5, 5, 5, 5, 5, 5),
        BitPacker.pack(5, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2),
        BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2),
        BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2),
        BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2),
        BitPacker.pack(0, 0, 0, 0, 0, 0, 0, 0), BitPacker.pack(0, 0, 0, 0, 0, 0, 0, 0),
        BitPacker.pack(0, 0, 0, 0, 0, 0, 0, 0), BitPacker.pack(0, 0, 0, 0, 0, 0, 0, 5)
    };
    /**
     * Five packed entries, giving 40 values.
     */
    public static int[] distanceCodes = new int[]{
        BitPacker.pack(3, 4, 3, 5, 0, 1, 1, 1), BitPacker.pack(1, 1, 1, 1, 2, 2, 2, 2),
        BitPacker.pack(2, 2, 0, 1, 0, 1, 1, 1), BitPacker.pack(1, 1, 0, 1, 1, 1, 3, 1),
        BitPacker.pack(3, 1, 1, 1, 0, 0, 0, 0)
    };
    /**
     * Six entries. The base constructor receives this array along with the same BitPacker
     * parameters used for both tables.
     */
    public static int[] codeOrder = new int[]{2, 2, 2, 3, 1, 0};

    public CompressionTables() {
        super(
            new BitPacker(3, 7, 2, 15, literalCodes),
            6,
            new BitPacker(3, 7, 2, 15, distanceCodes),
            codeOrder, CharsetNames.CODEC_NAME
        );
    }
}
