package unnamed;

/**
 * Huffman查找表构建.
 */
public class HuffmanTable {
    /**
     * build Table.
     *
     * @param table table
     * @param rootBase  offset of the root table in table
     * @param rootBits rootBits
     * @param codeLengths codeLengths
     * @param codeLengthCount codeLengthCount
     */
    public static void buildTable(int[] table, int rootBase, int rootBits, int[] codeLengths, int codeLengthCount) {
        // Code lengths must be 0..15, since count has 16 slots. table must hold the root table of
        // 1 << rootBits entries at rootBase, followed by any second-level tables. An entry keeps a
        // bit length in bits 16 and up, and a symbol or sub-table offset in the low bits.
        final int[] sorted = new int[codeLengthCount]; // Symbols sorted by code length
        final int[] count = new int[16]; // Number of codes of each length
        final int[] offset = new int[16]; // Offsets in sorted table for each length
        int code = 0; // Code in binary, counting up (reversed)

        for (int sym = 0; sym < codeLengthCount; sym++) {
            count[codeLengths[sym]]++;
        }

        offset[1] = 0;

        for (int len = 1; len < 15; len++) {
            // offset[len] is the first slot in sorted for length len. For example, one code of
            // length 1 and two of length 2 give offsets 0, 1 and 3.
            offset[len + 1] = offset[len] + count[len];
        }

        for (int sym = 0; sym < codeLengthCount; sym++) {
            int len = codeLengths[sym];
            if (len != 0) {
                // After this loop offset[15] equals the number of symbols with a nonzero length,
                // which the single-symbol check relies on.
                sorted[offset[len]++] = sym;
            }
        }

        int tableSize = 1 << rootBits;

        // Only one symbol: fill the whole root table with it
        if (offset[15] == 1) {
            for (int key = 0; key < tableSize; key++) {
                table[rootBase + key] = sorted[0];
            }
            return;
        }

        int subStep = 2;
        int step = 2;
        int symbol = 0;

        // Fill in the root table
        int len = 1;
        while (len <= rootBits) {
            while (count[len] > 0) {
                // Codes are bit-reversed, so each root entry repeats every 2^len slots. For
                // example, with rootBits 8 a length-3 code fills 32 entries spaced 8 apart.
                fillTable(table, rootBase + code, step, tableSize, sorted[symbol] | len << 16);
                code = nextReversedCode(code, len);
                count[len]--;
                symbol++;
            }
            len++;
            step <<= 1;
        }

        // Fill in the second level tables and link them from the root table
        int mask = tableSize - 1;
        int low = -1;
        int currentTable = rootBase;
        len = rootBits + 1;
        while (len <= 15) {
            while (count[len] > 0) {
                // The low rootBits bits of the code select the root slot. A new slot starts a
                // sub-table after the previous one, and the root entry stores its total bits and
                // its distance from that slot.
                int key = code & mask;
                if (key != low) {
                    currentTable += tableSize;
                    int tableBits = computeSubTableBits(count, len, rootBits);
                    table[rootBase + key] = ((tableBits + rootBits) << 16) | (currentTable - rootBase - key);
                    tableSize = 1 << tableBits;
                    low = key;
                }
                fillTable(table, (code >> rootBits) + currentTable, subStep, tableSize,
                        ((len - rootBits) << 16) | sorted[symbol]);
                code = nextReversedCode(code, len);
                count[len]--;
                symbol++;
            }
            len++;
            subStep <<= 1;
        }
    }

    /**
     * computeSubTableBits.
     *
     * @param offset offset
     * @param startPos  startPos
     * @param numBits numBits
     * @return int
     */
    public static int computeSubTableBits(int[] offset, int startPos, int numBits) {
        // Finds the bits a sub-table needs for the codes left from length startPos on. left counts
        // free slots and doubles with each longer length. The result is the bits beyond numBits.
        int left = 1 << (startPos - numBits);

        while (startPos < 15) {
            left -= offset[startPos];

            if (left <= 0) {
                break;
            }

            ++startPos;
            left <<= 1;
        }

        return startPos - numBits;
    }

    /**
     * fillTable.
     *
     * @param table table
     * @param tableBase  tableBase
     * @param tableHop tableHop
     * @param end end
     * @param value value
     */
    public static void fillTable(int[] table, int tableBase, int tableHop, int end, int value) {
        // Writes from end - tableHop down to tableBase. end must be a positive multiple of
        // tableHop.
        do {
            end -= tableHop;
            table[tableBase + end] = value;
        } while (end > 0);
    }

    /**
     * nextReversedCode.
     *
     * @param code code
     * @param len len
     * @return int
     */
    public static int nextReversedCode(int code, int len) {
        // Adds one to a bit-reversed code of len bits. With len 3 the sequence runs 000, 100, 010,
        // 110.
        int now;
        now = 1 << (len - 1);
        while ((code & now) != 0) {
            now >>= 1;
        }
        return (code & (now - 1)) + now;
    }
}
