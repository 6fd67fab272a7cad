/*
 * Supplies the fixed configuration for a BaseCodec under the EUC-KR charset name from
 * universalchardet. transitionTable holds 32 rows of eight values packed by BitPacker.pack, 256
 * entries in all, and the constructor wraps it in a BitPacker. A second BitPacker wraps
 * outputTable, and stateOrder and the value 4 are passed alongside. All behaviour lives in
 * BaseCodec and BitPacker; this class only wires the tables to them.
 */
package unnamed;

import org.mozilla.universalchardet.Constants;

public class TrellisDecoderConfig extends BaseCodec {
    // CHECKSTYLE:OFF
    public static int[] transitionTable = {
            BitPacker.pack(1, 1, 1, 1, 1, 1, 1, 1),
            BitPacker.pack(1, 1, 1, 1, 1, 1, 0, 0),
            BitPacker.pack(1, 1, 1, 1, 1, 1, 1, 1),
            BitPacker.pack(1, 1, 1, 0, 1, 1, 1, 1),
            BitPacker.pack(1, 1, 1, 1, 1, 1, 1, 1),
            BitPacker.pack(1, 1, 1, 1, 1, 1, 1, 1),
            BitPacker.pack(1, 1, 1, 1, 1, 1, 1, 1),
            BitPacker.pack(1, 1, 1, 1, 1, 1, 1, 1),
            BitPacker.pack(1, 1, 1, 1, 1, 1, 1, 1),
            BitPacker.pack(1, 1, 1, 1, 1, 1, 1, 1),
            BitPacker.pack(1, 1, 1, 1, 1, 1, 1, 1),
            BitPacker.pack(1, 1, 1, 1, 1, 1, 1, 1),
            BitPacker.pack(1, 1, 1, 1, 1, 1, 1, 1),
            BitPacker.pack(1, 1, 1, 1, 1, 1, 1, 1),
            BitPacker.pack(1, 1, 1, 1, 1, 1, 1, 1),
            BitPacker.pack(1, 1, 1, 1, 1, 1, 1, 1),
            BitPacker.pack(0, 0, 0, 0, 0, 0, 0, 0),
            BitPacker.pack(0, 0, 0, 0, 0, 0, 0, 0),
            BitPacker.pack(0, 0, 0, 0, 0, 0, 0, 0),
            BitPacker.pack(0, 0, 0, 0, 0, 0, 0, 0),
            BitPacker.pack(0, 2, 2, 2, 2, 2, 2, 2),
            BitPacker.pack(2, 2, 2, 2, 2, 3, 3, 3),
            BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2),
            BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2),
            BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2),
            BitPacker.pack(2, 3, 2, 2, 2, 2, 2, 2),
            BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2),
            BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2),
            BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2),
            BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2),
            BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 2),
            BitPacker.pack(2, 2, 2, 2, 2, 2, 2, 0)};

    /**
     * Two packed rows of eight values, 16 entries in all, wrapped by the second BitPacker with the
     * same four numeric arguments as the first.
     */
    public static int[] outputTable = {
            BitPacker.pack(1, 0, 3, 1, 1, 1, 1, 1),
            BitPacker.pack(2, 2, 2, 2, 1, 1, 0, 0)};
    /**
     * Passed to BaseCodec unchanged.
     */
    public static int[] stateOrder = {0, 1, 2, 0};
    // CHECKSTYLE:ON

    public TrellisDecoderConfig() {
        // The tables are static and shared, so any change to their contents affects every
        // instance.
        super(new BitPacker(3, 7, 2, 15, transitionTable),
                4,
                new BitPacker(3,
                        7,
                        2,
                        15,
                        outputTable),
                stateOrder,
                Constants.CHARSET_EUC_KR);
    }
}
