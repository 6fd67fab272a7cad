/*
 * Decodes an adaptive LZ stream from the input buffer into a circular window and writes the
 * decoded bytes back out through input. decompressBlock drives it: it keeps the input buffer
 * filled, takes eight flag bits at a time from decodeAlignedOffset, and sends each step to
 * decodeShortMatch, decodeLongMatch or decodeRepeatMatch. Codes are read by readHuffmanSymbol with
 * tables picked by decaying state counters. Symbol order lives in tables that reorder on every
 * use. Every match goes through copyMatch, and with keepWindow true the window, tables and
 * statistics carry into the next block.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public abstract class LzDecoder extends DecoderBase {
    public int zeroRun;
    public int runMode;
    public int lastDist;
    public int lastLen;
    public int tagCounter;
    public int recentIdx;
    public int writePos;
    public int flushPos;
    public int windowEnd;
    public int windowLimit;
    public int extraFlag;
    public int lenState;
    public int matchState;
    public int mainState;
    public int distThreshold;
    public int flagState;
    public int shortState;
    public int matchProb;
    public int literalProb;
    public long remaining;
    public boolean finished;
    public boolean wrapped;
    public boolean dataChanged;
    /**
     * Circular output. copyMatch, flushWindow and the main loop wrap positions with the mask
     * 4194303, so it is indexed as a 4194304-byte ring.
     */
    public byte[] window;
    public ByteSource input;
    public int bitBuffer;
    public int bitCount;
    public int[] recentDistances = new int[4];
    /**
     * Like offsetTree and lenTree, each entry packs a symbol in bits 8 and up above a usage
     * counter in the low byte. The matching place-count array gives, for each counter value, the
     * next slot an entry moves to.
     */
    public int[] mainTreeA = new int[256];
    public int[] mainTreeB = new int[256];
    public int[] offsetTree = new int[256];
    public int[] lenTree = new int[256];
    public int[] identityTableA = new int[256];
    public int[] shortPlaceCounts = new int[256];
    public int[] identityTableB = new int[256];
    public int[] negatedTable = new int[256];
    public int[] literalPlaceCounts = new int[256];
    public int[] offsetPlaceCounts = new int[256];
    public int[] flagPlaceCounts = new int[256];
    /**
     * Limit/base pairs for readHuffmanSymbol. Every limits array is nondecreasing and ends with
     * 65535, which is above the largest masked code 65520, so the scan stops inside the array;
     * base is indexed by the final code length.
     */
    public static final int[] distanceLimits1 = {32768, 40960, 49152, 53248, 57344, 59904, 60928, 61440, 61952, 61952, 65535};
    public static final int[] distanceBase1 = {0, 0, 0, 2, 3, 5, 7, 11, 16, 20, 24, 32, 32};
    public static final int[] distanceLimits2 = {40960, 49152, 53248, 57344, 59904, 60928, 61440, 61952, 62016, 65535};
    public static final int[] distanceBase2 = {0, 0, 0, 0, 5, 7, 9, 13, 18, 22, 26, 34, 36};
    public static final int[] lengthLimits1 = {32768, 49152, 57344, 61952, 61952, 61952, 61952, 61952, 65535};
    public static final int[] lengthBase1 = {0, 0, 0, 0, 0, 8, 16, 24, 33, 33, 33, 33, 33};
    public static final int[] lengthLimits2 = {8192, 49152, 57344, 61440, 61952, 61952, 63456, 65535};
    public static final int[] lengthBase2 = {0, 0, 0, 0, 0, 0, 4, 44, 60, 76, 80, 80, 127};
    public static final int[] offsetLimits = {4096, 9216, 32768, 49152, 64000, 65535, 65535, 65535};
    public static final int[] offsetBase = {0, 0, 0, 0, 0, 0, 2, 7, 53, 117, 233, 0, 0};
    public static final int[] alignLimits = {2048, 9216, 60928, 65152, 65535, 65535, 65535};
    public static final int[] alignBase = {0, 0, 0, 0, 0, 0, 0, 2, 16, 218, 251, 0, 0};
    public static final int[] extraLimits = {65280, 65535, 65535, 65535, 65535, 65535};
    public static final int[] extraBase = {0, 0, 0, 0, 0, 0, 0, 0, 0, 255, 0, 0, 0};
    public static int[] lenBitCounts = {1, 3, 4, 4, 5, 6, 7, 8, 8, 4, 4, 5, 6, 6, 4, 0};
    public static int[] lenLimits = {0, 160, 208, 224, 240, 248, 252, 254, 255, 192, 128, 144, 152, 156, 176};
    public static int[] distBitCounts = {2, 3, 3, 3, 4, 4, 5, 6, 6, 4, 4, 5, 6, 6, 4, 0};
    public static int[] distLimits = {0, 64, 96, 160, 208, 224, 240, 248, 252, 192, 128, 144, 152, 156, 176};

    // Resets the low-byte counters of a table to block numbers and rebuilds its position cursors
    public void buildBlockTables(int[] outMask, int[] outCursor) {
        int idx = 0;
        for (int bits = 7; bits >= 0; --bits) {
            int j = 0;
            while (j < 32) {
                outMask[idx] = outMask[idx] & ~0xff | bits;
                ++j;
                ++idx;
            }
        }
        Arrays.fill(outCursor, 0);
        // Cursor c points at the start of the 32-entry group holding counter c: outCursor[7] = 0,
        // outCursor[6] = 32, down to outCursor[0] = 224.
        for (int bits = 6; bits >= 0; --bits) {
            outCursor[bits] = (7 - bits) * 32;
        }
    }

    /**
     * Starting from the minimum length k, every limit the masked code reaches adds one bit. Those
     * k bits are consumed, and the result is base[k] plus the code's offset above the previous
     * limit, shifted down to k bits. For example, with the offset tables and k = 5, code 5000
     * masks to 4992, which passes 4096 but not 9216, so six bits are skipped and the result is 2 +
     * (896 >>> 10) = 2.
     */
    public int readHuffmanSymbol(int code, int k, int[] limits, int[] base) {
        int section = code & 65520;
        int i = 0;
        while (limits[i] <= section) {
            ++k;
            ++i;
        }
        skipBits(k);
        int limit = i > 0 ? limits[i - 1] : 0;
        int symbolOffset = base[k];
        // Shift binds looser than subtraction, so this is (section - limit) >>> (16 - k).
        return symbolOffset + (section - limit >>> 16 - k);
    }

    /**
     * Refills the flag byte. The decoded index selects a lenTree entry whose symbol becomes
     * bitBuffer, and that entry then swaps into the slot flagPlaceCounts gives for its counter,
     * with the counter raised by one.
     */
    public void decodeAlignedOffset() {
        int idx = readHuffmanSymbol(peekBits(), 5, offsetLimits, offsetBase);
        int entry;
        int ptr;
        int nextIdx;
        while (true) {
            entry = lenTree[idx];
            bitBuffer = entry >>> 8;
            ptr = entry & 255;
            nextIdx = flagPlaceCounts[ptr]++;
            if ((entry + 1 & 255) != 0) {
                break;
            }
            buildBlockTables(lenTree, flagPlaceCounts);
        }
        lenTree[idx] = lenTree[nextIdx];
        lenTree[nextIdx] = entry + 1;
    }

    public final int getShortLen(int sel) {
        return sel == 1 ? extraFlag + 3 : lenBitCounts[sel];
    }

    public final int getShortLenBits(int sel) {
        return sel == 3 ? extraFlag + 3 : distBitCounts[sel];
    }

    /**
     * Normally emits one literal: the symbol, decoded with the table set mainState picks, indexes
     * mainTreeA, and the entry's high byte is written. In run mode the symbol is first lowered by
     * one. A zero symbol counts as 256 when the code exceeds 4095; otherwise it is an escape that
     * either leaves run mode or copies a 3- or 4-byte match.
     */
    public void decodeShortMatch() {
        int code = peekBits();
        int state = mainState;
        // Above 30207 the extra tables are used, above 24063 align, above 13823 offset, above 3583
        // lengthLimits2, and otherwise lengthLimits1. resetState starts mainState at 13568, which
        // selects lengthLimits2.
        int len = state > 30207 ? readHuffmanSymbol(code, 8, extraLimits, extraBase) : (state > 24063 ? readHuffmanSymbol(code, 6, alignLimits, alignBase) : (state > 13823 ? readHuffmanSymbol(code, 5, offsetLimits, offsetBase) : (state > 3583 ? readHuffmanSymbol(code, 5, lengthLimits2, lengthBase2) : readHuffmanSymbol(code, 4, lengthLimits1, lengthBase1))));
        len &= 255;
        if (runMode != 0) {
            if (len == 0 && code > 4095) {
                len = 256;
            }
            if (--len == -1) {
                int sel = peekBits();
                skipBits(1);
                if ((sel & 32768) != 0) {
                    runMode = 0;
                    zeroRun = 0;
                    return;
                }
                // One peek supplies both bits: bit 15 chose the exit and bit 14 picks length 4 or
                // 3. The distance is an offset symbol shifted left by 5, with the next five raw
                // bits below it.
                len = (sel & 16384) != 0 ? 4 : 3;
                skipBits(1);
                int sym = readHuffmanSymbol(peekBits(), 5, offsetLimits, offsetBase);
                int dist = (sym << 5) | (peekBits() >>> 11);
                skipBits(5);
                copyMatch(dist, len);
                return;
            }
        } else {
            if (zeroRun++ >= 16 && bitCount == 0) {
                runMode = 1;
            }
        }
        // Decaying sum: add the symbol, then subtract 1/256 of the total. For example, 13568 + 10
        // = 13578, minus 53, gives 13525.
        mainState += len;
        mainState -= mainState >>> 8;
        // literalProb and matchProb compete. Each literal adds 16, and once past 255 literalProb
        // drops to 144 while matchProb halves; decompressBlock compares the two to decide what
        // each flag bit means.
        literalProb += 16;
        if (literalProb > 255) {
            literalProb = 144;
            matchProb >>>= 1;
        }
        window[writePos++] = (byte)(mainTreeA[len] >>> 8);
        --remaining;
        int tag;
        int j;
        while (true) {
            tag = mainTreeA[len];
            j = literalPlaceCounts[tag & 255]++;
            if ((tag + 1 & 255) <= 161) break;
            buildBlockTables(mainTreeA, literalPlaceCounts);
        }
        mainTreeA[len] = mainTreeA[j];
        mainTreeA[j] = tag + 1;
    }

    /**
     * Explicit match: the length code comes from a method chosen by matchState, the distance's
     * high part from offsetTree and its low seven bits from the stream, and the length is then
     * corrected by distance.
     */
    public void decodeLongMatch() {
        zeroRun = 0;
        matchProb += 16;
        if (matchProb > 255) {
            matchProb = 144;
            literalProb >>>= 1;
        }
        int state = matchState;
        int code = peekBits();
        int len;
        // Below 64, a code under 256 is taken whole and uses 16 bits. Otherwise the value is the
        // count of leading zero bits, consuming those plus the 1 bit, so 0x2000 gives 2 and skips
        // 3 bits.
        if (matchState >= 122) {
            len = readHuffmanSymbol(code, 3, distanceLimits2, distanceBase2);
        } else if (matchState >= 64) {
            len = readHuffmanSymbol(code, 2, distanceLimits1, distanceBase1);
        } else if (code < 256) {
            len = code;
            skipBits(16);
        } else {
            len = 0;
            while ((code << len & 32768) == 0) {
                ++len;
            }
            skipBits(len + 1);
        }
        matchState += len;
        matchState -= matchState >>> 5;
        code = peekBits();
        int idx = lenState > 10495 ? readHuffmanSymbol(code, 5, offsetLimits, offsetBase) : (lenState > 1791 ? readHuffmanSymbol(code, 5, lengthLimits2, lengthBase2) : readHuffmanSymbol(code, 4, lengthLimits1, lengthBase1));
        lenState += idx;
        lenState -= lenState >>> 8;
        int tag;
        int j;
        while (true) {
            tag = offsetTree[idx & 255];
            j = offsetPlaceCounts[tag & 255]++;
            if ((tag + 1 & 255) != 0) {
                break;
            }
            buildBlockTables(offsetTree, offsetPlaceCounts);
        }
        offsetTree[idx] = offsetTree[j];
        offsetTree[j] = tag + 1;
        // The raised entry gives the high byte and the next eight bits the low byte. The shift
        // drops one of those bits, so seven are consumed; for example, entry 0x0305 with peek
        // 0xAB00 gives 0x03AB >>> 1 = 469.
        int dist = (tag + 1 & '\uff00' | peekBits() >>> 8) >>> 1;
        skipBits(7);
        int fs = flagState;
        if (len != 1 && len != 4) {
            if (len == 0 && dist <= distThreshold) {
                flagState += 1;
                flagState -= flagState >>> 8;
            } else if (fs > 0) {
                flagState += -1;
            }
        }
        // Code 0 at distance 200 with threshold 8193 gives 3 + 8 = 11. At distance 9000 it gives 3
        // + 1 = 4.
        int length = len + 3;
        if (dist >= distThreshold) {
            length += 1;
        }
        if (dist <= 256) {
            length += 8;
        }
        // Uses flagState and matchState from before this call, so the new threshold only affects
        // later matches.
        if (fs > 176 || mainState >= 10752 && state < 64) {
            distThreshold = 32512;
        } else {
            distThreshold = 8193;
        }
        recentDistances[recentIdx] = dist;
        recentIdx = recentIdx + 1 & 3;
        lastLen = length;
        lastDist = dist;
        copyMatch(dist, length);
    }

    /**
     * A prefix symbol from lenLimits or distLimits, chosen by shortState, selects the kind of
     * match. Below 9 it is a match of length sym + 2 at a mainTreeB distance; 9 repeats the last
     * match; 10 to 13 use a recent distance; 14 is a far match.
     */
    public void decodeRepeatMatch() {
        zeroRun = 0;
        int code = peekBits();
        // After two symbol-9 repeats in a row, a single bit decides. A 1 repeats again; a 0 clears
        // the counter and shifts the code past that bit.
        if (tagCounter == 2) {
            skipBits(1);
            if (code >= '耀') {
                copyMatch(lastDist, lastLen);
                return;
            }
            code <<= 1;
            tagCounter = 0;
        }
        int b = code >>> 8;
        int sym;
        if (shortState < 37) {
            // Finds the first symbol whose pattern matches the top getShortLen(sym) bits of b. For
            // example, with extraFlag 0 and b = 0xA5, symbol 0 fails and symbol 1 matches the 101
            // of 160, so three bits are skipped.
            for (sym = 0; ((lenLimits[sym] ^ b) & ~(255 >>> getShortLen(sym))) != 0; ++sym) {
            }
            skipBits(getShortLen(sym));
        } else {
            for (sym = 0; ((distLimits[sym] ^ b) & ~(255 >>> getShortLenBits(sym))) != 0; ++sym) {
            }
            skipBits(getShortLenBits(sym));
        }
        int len;
        if (sym >= 9) {
            if (sym == 9) {
                ++tagCounter;
                copyMatch(lastDist, lastLen);
                return;
            }
            if (sym == 14) {
                tagCounter = 0;
                len = readHuffmanSymbol(peekBits(), 3, distanceLimits2, distanceBase2) + 5;
                int dist = peekBits() >>> 1 | '耀';
                skipBits(15);
                lastLen = len;
                lastDist = dist;
                copyMatch(dist, len);
                return;
            }
            tagCounter = 0;
            // Symbol 10 reads the latest stored distance and 13 the oldest of the four.
            int dist = recentDistances[recentIdx - (sym - 9) & 3];
            len = readHuffmanSymbol(peekBits(), 2, distanceLimits1, distanceBase1) + 2;
            // Code 257 under symbol 10 only toggles extraFlag, which changes the code lengths of
            // symbols 1 and 3 in the prefix tables; nothing is copied.
            if (len == 257 && sym == 10) {
                extraFlag ^= 1;
                return;
            }
            if (dist > 256) {
                ++len;
            }
            if (dist >= distThreshold) {
                ++len;
            }
            recentDistances[recentIdx] = dist;
            recentIdx = recentIdx + 1 & 3;
            lastLen = len;
            lastDist = dist;
            copyMatch(dist, len);
            return;
        }
        tagCounter = 0;
        shortState += sym;
        shortState -= shortState >>> 4;
        // Indexes mainTreeB, a permutation of 0..255. The chosen value swaps one place toward the
        // front, and adding one below turns it into a distance of 1 to 256.
        int idx = readHuffmanSymbol(peekBits(), 5, offsetLimits, offsetBase) & 255;
        int dist = mainTreeB[idx];
        if (idx-- != 0) {
            shortPlaceCounts[dist]--;
            int w = mainTreeB[idx];
            shortPlaceCounts[w]++;
            mainTreeB[idx + 1] = w;
            mainTreeB[idx] = dist;
        }
        ++dist;
        len = sym + 2;
        recentDistances[recentIdx] = dist;
        recentIdx = recentIdx + 1 & 3;
        lastLen = len;
        lastDist = dist;
        copyMatch(dist, len);
    }

    /**
     * Returns false when inputPos has already passed windowEnd or the source reports end of
     * stream. A read of 0 bytes still returns true.
     */
    public boolean fillWindow() throws IOException, CryptoException {
        int remain = windowEnd - inputPos;
        if (remain < 0) {
            return false;
        }
        if (inputPos > 16384) {
            if (remain > 0) {
                System.arraycopy(inputBuffer, inputPos, inputBuffer, 0, remain);
            }
            inputPos = 0;
            windowEnd = remain;
        }
        // Reads into the free space below 32768, rounded down to a multiple of 16, so windowEnd
        // 1000 allows 31760 bytes.
        int read = input.read(inputBuffer, windowEnd, 32768 - windowEnd & -16);
        if (read > 0) {
            windowEnd += read;
        }
        windowLimit = windowEnd - 30;
        return read != -1;
    }

    /**
     * Copies len bytes from dist back. It uses a wrapping byte loop if the write passes
     * window.length, a fill for distance 1, a byte loop for overlap, and System.arraycopy
     * otherwise.
     */
    public void copyMatch(int dist, int len) {
        remaining -= len;
        int src = writePos - dist & 4194303;
        if (writePos + len > window.length) {
            while (len-- != 0) {
                window[writePos] = window[src];
                writePos = (writePos + 1) & 4194303;
                src = (src + 1) & 4194303;
            }
        } else if (dist == 1) {
            Arrays.fill(window, writePos, writePos + len, window[src]);
            writePos += len;
        } else if (src + len > writePos) {
            while (len-- != 0) {
                window[writePos] = window[src];
                writePos = (writePos + 1) & 4194303;
                src = (src + 1) & 4194303;
            }
        } else {
            System.arraycopy(window, src, window, writePos, len);
            writePos += len;
        }
    }

    /**
     * Sets the starting order: identity for most tables, lenTree holding (-i) & 255 at index i,
     * and all counters at 0. Only offsetTree's counters are spread into block numbers.
     */
    public void initTables() {
        int i = 0;
        while (i < 256) {
            identityTableB[i] = i;
            shortPlaceCounts[i] = i;
            identityTableA[i] = i;
            int code = (negatedTable[i] = ~i + 1 & 255);
            mainTreeB[i] = i;
            offsetTree[i] = i << 8;
            mainTreeA[i] = i << 8;
            lenTree[i] = code << 8;
            ++i;
        }
        Arrays.fill(literalPlaceCounts, 0);
        Arrays.fill(offsetPlaceCounts, 0);
        Arrays.fill(flagPlaceCounts, 0);
        buildBlockTables(offsetTree, offsetPlaceCounts);
    }

    public void resetState(boolean keepWindow) {
        if (!keepWindow) {
            extraFlag = 0;
            zeroRun = 0;
            flagState = 0;
            matchState = 0;
            shortState = 0;
            lenState = 0;
            mainState = 13568;
            distThreshold = 8193;
            matchProb = 128;
            literalProb = 128;
        }
        bitCount = 0;
        bitBuffer = 0;
        runMode = 0;
        tagCounter = 0;
        windowEnd = 0;
    }

    public void flushWindow() throws IOException {
        if (writePos != flushPos) {
            dataChanged = true;
        }
        // After a wrap, the span from flushPos to the ring's end is written first, then 0 to
        // writePos. For example, flushPos 4194000 first writes 304 bytes.
        if (writePos < flushPos) {
            input.write(window, flushPos, -flushPos & 4194303);
            input.write(window, 0, writePos);
            wrapped = true;
        } else {
            input.write(window, flushPos, writePos - flushPos);
        }
        flushPos = writePos;
    }

    public abstract void prepareBlock(boolean bl);

    // Main loop: flag bits select between literal, long match and short match decoding
    public void decompressBlock(boolean keepWindow) throws IOException, CryptoException {
        if (finished) {
            writePos = flushPos;
        } else {
            prepareBlock(keepWindow);
            resetState(keepWindow);
            fillWindow();
            if (!keepWindow) {
                initTables();
                writePos = 0;
            } else {
                writePos = flushPos;
            }
            --remaining;
        }
        if (remaining >= 0L) {
            decodeAlignedOffset();
            // Later refills set bitCount to 7, because each refill replaces a bit that was already
            // counted.
            bitCount = 8;
        }
        while (remaining >= 0L) {
            writePos &= 4194303;
            if (inputPos > windowEnd - 30 && !fillWindow()) {
                break;
            }
            // Flushes when fewer than 270 bytes of ring remain before the unflushed data. For
            // example, flushPos 100 and writePos 4194200 give 204.
            if ((flushPos - writePos & 4194303) < 270 && flushPos != writePos) {
                flushWindow();
                if (finished) {
                    return;
                }
            }
            if (runMode != 0) {
                decodeShortMatch();
                continue;
            }
            if (--bitCount < 0) {
                decodeAlignedOffset();
                bitCount = 7;
            }
            // If the first bit is 1, a long match is decoded when matchProb exceeds literalProb,
            // and decodeShortMatch otherwise. A second bit of 1 swaps those, and two zeros mean
            // decodeRepeatMatch.
            if ((bitBuffer & 128) != 0) {
                bitBuffer <<= 1;
                if (matchProb > literalProb) {
                    decodeLongMatch();
                    continue;
                }
                decodeShortMatch();
                continue;
            }
            bitBuffer <<= 1;
            if (--bitCount < 0) {
                decodeAlignedOffset();
                bitCount = 7;
            }
            if ((bitBuffer & 128) != 0) {
                bitBuffer <<= 1;
                if (matchProb > literalProb) {
                    decodeShortMatch();
                    continue;
                }
                decodeLongMatch();
                continue;
            }
            bitBuffer <<= 1;
            decodeRepeatMatch();
        }
        flushWindow();
    }
}
