/*
 * Reading helpers for a BufferedSource: readUtf8Line returns the text before a known terminator
 * index, and select matches the start of the buffered bytes against the trie of a
 * ByteStringOptions, returning the deepest option matched. select reads segments from head onward
 * through their data, pos and limit without consuming anything, alternating between scan nodes and
 * select nodes of the trie.
 */
package unnamed;

import java.io.EOFException;

public final class SourceUtilKt {
    /**
     * Hex digit bytes in order, so index n holds the lowercase digit for value n.
     */
    public static final byte[] hexDigits = StringBytesKt.toBytes("0123456789abcdef");

    /**
     * newline is the index of the terminator byte; a 13 (carriage return) just before it is
     * dropped too, e.g. ab\r\n with newline 3 reads ab and skips 2 bytes.
     */
    public static final String readUtf8Line(BufferedSource $this$readUtf8Line, long newline) throws EOFException {
        Intrinsics.checkNotNullParameter($this$readUtf8Line, "<this>");
        if (newline > 0 && $this$readUtf8Line.getByte(newline - 1) == 13) {
            String result2 = $this$readUtf8Line.readUtf8(newline - 1);
            $this$readUtf8Line.skip(2L);
            return result2;
        }
        String result = $this$readUtf8Line.readUtf8(newline);
        $this$readUtf8Line.skip(1L);
        return result;
    }

    public static final int select(BufferedSource $this$select, ByteStringOptions options, boolean selectTruncated) {
        Intrinsics.checkNotNullParameter($this$select, "<this>");
        Intrinsics.checkNotNullParameter(options, "options");
        Segment head = $this$select.head;
        // An empty buffer matches nothing: -2 when truncated matches are requested, -1 otherwise.
        if (head == null) {
            return selectTruncated ? -2 : -1;
        }
        Segment bufferSegment = head;
        byte[] bufferBytes = bufferSegment.data;
        int bufferOffset = bufferSegment.pos;
        int bufferLimit = bufferSegment.limit;
        int[] trie = options.getTrie();
        // selection keeps the option index of the deepest node passed whose second entry is not
        // -1, returned when a later byte fails to match.
        int selection = -1;
        int trieOffset = 0;
        while (true) {
            // Each node begins with trie0, negative for a scan node of that many bytes or else the
            // number of choices in a select node, then trie1, an option index ending here or -1.
            int trieOffset2 = trieOffset + 1;
            int trie0 = trie[trieOffset];
            int trieOffset3 = trieOffset2 + 1;
            int trie1 = trie[trieOffset2];
            if (trie1 != -1) {
                selection = trie1;
            }
            if (bufferSegment == null) {
                break;
            }
            if (trie0 < 0) {
                int pos = bufferOffset;
                // For a scan node the -trie0 entries after the header must all match in order, and
                // nextStep is the offset of the entry that follows them.
                int nextStep = trieOffset3 + (trie0 * -1);
                while (true) {
                    int pos2 = pos + 1;
                    int byte0 = bufferBytes[pos] & 255;
                    int i = trieOffset3 + 1;
                    if (byte0 != trie[trieOffset3]) {
                        return selection;
                    }
                    int trieOffset4 = i == nextStep ? 1 : 0;
                    if (pos2 == bufferLimit) {
                        Intrinsics.checkNotNull(bufferSegment);
                        bufferSegment = bufferSegment.next;
                        Intrinsics.checkNotNull(bufferSegment);
                        pos2 = bufferSegment.pos;
                        bufferBytes = bufferSegment.data;
                        bufferLimit = bufferSegment.limit;
                        // Wrapping back to head means the buffer ran out: mid-scan this returns -2
                        // or the best selection, while at the scan's last byte the walk goes on
                        // with bufferSegment null.
                        if (bufferSegment == head) {
                            if (trieOffset4 == 0) {
                                if (selectTruncated) {
                                    return -2;
                                }
                                return selection;
                            }
                            bufferSegment = null;
                        }
                    }
                    if (trieOffset4 != 0) {
                        // A non-negative next entry is the matched option's index; a negative one
                        // is the negated offset of the next node.
                        int i2 = trie[i];
                        if (i2 >= 0) {
                            return i2;
                        }
                        trieOffset = -i2;
                        bufferOffset = pos2;
                        break;
                    }
                    pos = pos2;
                    trieOffset3 = i;
                }
            } else {
                int pos3 = bufferOffset;
                int bufferOffset2 = pos3 + 1;
                int byte02 = bufferBytes[pos3] & 255;
                // The choices sit after the header and each choice's next step lies trie0 entries
                // later, e.g. choices at offsets 10 and 11 with trie0 2 have steps at 12 and 13.
                int nextStep2 = trieOffset3 + trie0;
                while (true) {
                    if (trieOffset3 == nextStep2) {
                        return selection;
                    }
                    if (byte02 == trie[trieOffset3]) {
                        int i2 = trie[trieOffset3 + trie0];
                        if (bufferOffset2 == bufferLimit) {
                            bufferSegment = bufferSegment.next;
                            Intrinsics.checkNotNull(bufferSegment);
                            bufferOffset2 = bufferSegment.pos;
                            bufferBytes = bufferSegment.data;
                            bufferLimit = bufferSegment.limit;
                            if (bufferSegment == head) {
                                bufferSegment = null;
                            }
                        }
                        if (i2 >= 0) {
                            return i2;
                        }
                        trieOffset = -i2;
                        bufferOffset = bufferOffset2;
                        break;
                    } else {
                        trieOffset3++;
                    }
                }
            }
        }
        // Reaching a node with no bytes left ends the loop; a truncated request then gives -2 even
        // if an option ended there.
        if (selectTruncated) {
            return -2;
        }
        return selection;
    }

    public static int select$default(BufferedSource bufferedSource, ByteStringOptions byteStringOptions, boolean selectTruncated, int mask, Object obj) {
        // Bit value 2 in mask marks selectTruncated as omitted, making it false.
        if ((mask & 2) != 0) {
            selectTruncated = false;
        }
        return select(bufferedSource, byteStringOptions, selectTruncated);
    }

    public static final byte[] getHexDigits() {
        return hexDigits;
    }
}
