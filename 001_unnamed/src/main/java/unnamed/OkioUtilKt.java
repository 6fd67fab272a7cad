/*
 * Helpers over an okio Buffer: readLine pulls one line given the index of its line feed, and
 * select matches the buffer's leading bytes against an Options trie by walking the buffer's
 * circular segment list directly, without consuming anything. select returns an option index, -1
 * when nothing matches, or -2 when the bytes run out mid-match and the caller asked for truncation
 * to be reported; select$default supplies false for that flag.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import okio.Buffer;
import okio.Options;
import okio.Segment;

import java.io.EOFException;

public final class OkioUtilKt {
    private static final byte[] HEX_DIGITS = StringBytesKt.toBytes("0123456789abcdef");

    /**
     * Bit 2 of mask set means the flag was not supplied, so false is used in its place.
     */
    public static /* synthetic */ int select$default(Buffer buffer, Options options, boolean selectTruncated, int mask, Object marker) {
        return select(buffer, options, (mask & 2) != 0 ? false : selectTruncated);
    }

    public static final byte[] getHEX_DIGITS() {
        return HEX_DIGITS;
    }

    /**
     * Reads the text up to the given newline index and consumes the line break,
     * dropping a carriage return directly before it.
     */
    public static final String readLine(Buffer buffer, long newline) throws EOFException {
        Intrinsics.checkNotNullParameter(buffer, "<this>");
        String line;
        // The index check keeps getByte from reading position -1 when the line feed is the first
        // byte.
        if (newline > 0L) {
            long lineEnd = newline - 1L;
            // Example: for "ab\r\n" and newline 3, byte 2 is a carriage return, so "ab" is read
            // and two bytes are skipped.
            if (buffer.getByte(lineEnd) == (byte) 13) {
                line = buffer.readUtf8(lineEnd);
                buffer.skip(2L);
                return line;
            }
        }
        line = buffer.readUtf8(newline);
        buffer.skip(1L);
        return line;
    }

    /**
     * Walks the trie of the options over the buffered bytes and returns the index of the matched option.
     */
    public static final int select(Buffer buffer, Options options, boolean selectTruncated) {
        Intrinsics.checkNotNullParameter(buffer, "<this>");
        Intrinsics.checkNotNullParameter(options, "options");
        Segment head = buffer.head;
        if (head == null) {
            return !selectTruncated ? -1 : -2;
        }
        byte[] data = head.data;
        int pos = head.pos;
        int limit = head.limit;
        // Trie layout as read below: each node starts with a count and a prefix index; a negative
        // count -n is followed by n bytes to scan and then one next step, a positive count n by n
        // candidate bytes and then n next steps.
        int[] trie = options.getTrie$okio();
        // Last option whose bytes were fully matched so far, returned when a later byte fails to
        // match.
        int prefixIndex = -1;
        Segment segment = head;
        int triePos = 0;
        navigate: while (true) {
            int scanOrSelect = trie[triePos++];
            int possiblePrefixIndex = trie[triePos++];
            if (possiblePrefixIndex != -1) {
                prefixIndex = possiblePrefixIndex;
            }
            // A null segment means every buffered byte was consumed; the loop still reads this
            // node's prefix index first.
            if (segment == null) {
                break;
            }
            int nextStep;
            int nextPos;
            if (scanOrSelect < 0) {
                // Scan node: each following byte must match in order.
                int trieLimit = triePos + scanOrSelect * -1;
                while (true) {
                    nextPos = pos + 1;
                    int byteValue = data[pos] & 0xff;
                    int nextTriePos = triePos + 1;
                    if (byteValue != trie[triePos]) {
                        return prefixIndex;
                    }
                    boolean scanComplete = nextTriePos == trieLimit;
                    if (nextPos == limit) {
                        Intrinsics.checkNotNull(segment);
                        segment = segment.next;
                        Intrinsics.checkNotNull(segment);
                        nextPos = segment.pos;
                        data = segment.data;
                        limit = segment.limit;
                        // Wrapping back to head means the buffer is exhausted; mid-scan this is a
                        // truncation, while at scan end the null segment stops the walk at the
                        // next node.
                        if (segment == head) {
                            if (!scanComplete) {
                                break navigate;
                            }
                            segment = null;
                        }
                    }
                    if (scanComplete) {
                        nextStep = trie[nextTriePos];
                        break;
                    }
                    pos = nextPos;
                    triePos = nextTriePos;
                }
            } else {
                // Select node: find the branch matching the next byte.
                nextPos = pos + 1;
                int byteValue = data[pos] & 0xff;
                int selectLimit = triePos + scanOrSelect;
                while (true) {
                    if (triePos == selectLimit) {
                        return prefixIndex;
                    }
                    if (byteValue == trie[triePos]) {
                        nextStep = trie[triePos + scanOrSelect];
                        if (nextPos == limit) {
                            segment = segment.next;
                            Intrinsics.checkNotNull(segment);
                            nextPos = segment.pos;
                            data = segment.data;
                            limit = segment.limit;
                            if (segment == head) {
                                segment = null;
                            }
                        }
                        break;
                    }
                    triePos++;
                }
            }
            // A non-negative step is a matched option index; a negative one is the negated trie
            // position of the next node.
            if (nextStep >= 0) {
                return nextStep;
            }
            triePos = -nextStep;
            pos = nextPos;
        }
        // -2 tells the caller that more bytes could still extend the match.
        if (selectTruncated) {
            return -2;
        }
        return prefixIndex;
    }
}
