/*
 * Configures BaseCodec with fixed lookup tables held in static arrays. stateTable holds 32 entries
 * and distTable holds 3. Each entry is one BitPacker.pack result over eight small values, so
 * stateTable spans 256 values and distTable spans 24. The arrays are public and static, so every
 * instance and any other code share the same arrays.
 */
package unnamed;

import org.mozilla.universalchardet.Constants;

/**
 * ProbabilityModelConfig
 *
 */
public class ProbabilityModelConfig extends BaseCodec {
    /**
     * StateTable
     */
    public static int[] stateTable = {BitPacker.pack(1, 1, 1, 1, 1, 1, 1, 1), BitPacker.pack(1, 1, 1, 1, 1, 1, 0, 0),
            BitPacker.pack(1, 1, 1, 1, 1, 1, 1, 1), BitPacker.pack(1, 1, 1, 0, 1, 1, 1, 1),
            BitPacker.pack(1, 1, 1, 1, 1, 1, 1, 1),
            BitPacker.pack(1, 1, 1, 1, 1, 1, 1, 1), BitPacker.pack(1, 1, 1, 1, 1, 1, 1, 1),
            BitPacker.pack(1, 1, 1, 1, 1, 1, 1, 1),
            BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2),
            BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2),
            BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2),
            BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2),
            BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 1),
            BitPacker.pack(3, 3, 3, 3, 3, 3, 3, 3),
            BitPacker.pack(3, 3, 3, 3, 3, 3, 3, 3), BitPacker.pack(3, 3, 3, 3, 3, 3, 3, 3),
            BitPacker.pack(3, 3, 3, 3, 3, 3, 3, 3),
            BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2),
            BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2),
            BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2),
            BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2),
            BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2), BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2),
            BitPacker.pack(3, 3, 3, 3, 3, 3, 3, 3),
            BitPacker.pack(3, 3, 3, 3, 3, 4, 4, 4), BitPacker.pack(4, 4, 4, 4, 4, 4, 4, 4),
            BitPacker.pack(4, 4, 4, 4, 4, 0, 0, 0)};

    /**
     * DistTable
     */
    public static int[] distTable = {BitPacker.pack(1, 0, 0, 3, 1, 1, 1, 1), BitPacker.pack(1, 1, 1, 1, 2, 2, 2, 2),
            BitPacker.pack(2, 2, 1, 1, 0, 0, 0, 0)};

    /**
     * NextStateTable
     */
    public static int[] nextStateTable = {0, 1, 1, 2, 0, 0};

    /**
     * ProbabilityModelConfig
     */
    public ProbabilityModelConfig() {
        // Both packed tables are wrapped in a BitPacker built with the same four parameters, while
        // nextStateTable is passed unwrapped. The literal 6 equals the number of entries in
        // nextStateTable. The last argument is the CHARSET_SHIFT_JIS constant from the
        // universalchardet Constants class.
        super(new BitPacker(3, 7, 2, 15, stateTable), 6, new BitPacker(3, 7, 2, 15, distTable),
                nextStateTable, Constants.CHARSET_SHIFT_JIS);
    }
}
