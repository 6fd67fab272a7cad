package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The buffer holds kept history before pos and lookahead after it: bytes between pos and writePos
 * are written but not yet processed.
 */
public abstract class MatchFinder {
    public final byte[] buffer;
    public final int keepBefore;
    public final int keepAfter;

    /**
     * Maximum length of a match.
     */
    public final int matchLenMax;

    public final int depthLimit;

    /**
     * Size requested for the buffer.
     */
    public final int bufSize;

    /**
     * Current read position in the buffer.
     */
    public int pos = -1;

    /**
     * Read position limit up to which the buffered input may be processed.
     */
    public int readLimit = -1;

    /**
     * Set to true when finishing encoding. This makes moveAndCount() keep
     * returning available bytes even when there are fewer than the usual
     * minimum left.
     */
    public boolean finishing = false;

    /**
     * Position in the buffer where the next input byte is written.
     */
    public int writePos = 0;

    /**
     * Number of positions passed over while too little input was available.
     * These are fed to {@code skip} once more input is present.
     */
    public int pendingCount = 0;

    /**
     * Gets the size of the buffer array: history and extra space before and
     * after it, plus an additional margin.
     */
    public static int getMemSize(int historySize, int extraSizeBefore, int extraSizeAfter,
        int matchLenMax) {
        // buffer size
        int bufferSize = extraSizeBefore + historySize + extraSizeAfter + matchLenMax;

        // cyclic size
        int cycSize = historySize / 2 + 256 * 1024;
        // The extra cyclic space grows with half the history and is capped at 512 MiB; e.g. 8 MiB
        // history adds 4 MiB + 256 KiB.
        cycSize = Math.min(cycSize, 512 * 1024 * 1024);

        return bufferSize + cycSize;
    }

    public static MatchFinder create(int historySize, int bufferFront, int bufferBack,
        int niceLen, int matchLenMax, int matchFinderType, int depthLimit,
        BufferPool bufferPool) {
        MatchFinder matchFinder;
        switch (matchFinderType) {
            case MatchFinder.HC4:
                matchFinder = new MatchFinderHC4(historySize, bufferFront, bufferBack, niceLen,
                    matchLenMax, depthLimit, bufferPool);
                break;

            case MatchFinder.BT4:
                matchFinder = new MatchFinderBT(historySize, bufferFront, bufferBack, niceLen,
                    matchLenMax, depthLimit, bufferPool);
                break;

            default:
                // Any type other than HC4 or BT4 is rejected.
                throw new IllegalArgumentException();
        }

        return matchFinder;
    }

    /**
     * Subtracts {@code normalizeOffset} from the first {@code count} values,
     * setting values that would not stay positive to zero.
     */
    public static void normalize(int[] values, int count, int normalizeOffset) {
        for (int index = 0; index < count; index++) {
            // Values at or below the offset become 0; e.g. offset 100 turns 250 into 150, and both
            // 100 and 40 into 0.
            if (values[index] <= normalizeOffset) {
                values[index] = 0;
            } else {
                values[index] -= normalizeOffset;
            }
        }
    }

    /**
     * The number of bytes that can be processed by the encode/skip functions
     * *without* getting more input.
     */
    public int getAvail() {
        return writePos - pos;
    }

    /**
     * Reads the byte position bytes before pos; getByte(0) is the byte at pos.
     */
    public int getByte(int position) {
        return buffer[pos - position] & 0xFF;
    }

    /**
     * Gets the byte {@code forward} bytes after {@link MatchFinder#pos pos},
     * minus {@code backward}. The distance from the current read position
     * to the desired location is given as
     * <blockquote><pre>offset = forward - backward</pre></blockquote>
     */
    public int getByteAt(int forward, int backward) {
        return buffer[pos + forward - backward] & 0xFF;
    }

    public abstract PairedIntBuffers getCoder();

    /**
     * Gets the length of a byte sequence, with the same distance rules as
     * {@code getByteAt(forward, backward)}.
     *
     * @param forward   the position of the first byte to get, relative to {@code pos}
     * @param backward  the distance between the byte at {@code forward}
     *                  and the second byte to get, relative to {@code forward}
     * @param lenLimit  maximum length of the match to count
     * @return          length of the match
     */
    public int getMatchLen(int forward, int backward, int lenLimit) {
        int indexCur = this.pos + forward;
        // A distance of backward means backward + 1 bytes back: backward 0 compares against the
        // byte just before indexCur.
        int index = indexCur - backward - 1;
        int len;
        // No bounds check is made, so lenLimit must keep both indexes inside the written part of
        // the buffer.
        for (len = 0; len < lenLimit; ++len) {
            if (this.buffer[indexCur + len] != this.buffer[index + len])
                break;
        }
        return len;
    }

    /**
     * Gets the length of a byte sequence exactly {@code backward}
     * bytes back, while only searching up to {@code lenLimit} bytes.
     *
     * @param backward      the distance back, in bytes
     * @param lenLimit      maximum length of the match to count
     * @return              length of the match
     */
    public int getLongestMatch(int backward, int lenLimit) {
        int index = this.pos - backward - 1;
        int len;
        for (len = 0; len < lenLimit; ++len) {
            if (this.buffer[this.pos + len] != this.buffer[index + len])
                break;
        }
        return len;
    }

    /**
     * Checks whether {@code pos - backward} lies below {@link #readLimit}.
     */
    public boolean hasDistance(int backward) {
        // True when pos - backward is below readLimit.
        return this.pos - backward < this.readLimit;
    }

    public int getPos() {
        return this.pos;
    }

    /**
     * Processes the given number of positions without searching for matches.
     *
     * @param bytesToSkip   number of positions to process
     */
    public abstract void skip(int bytesToSkip);

    /**
     * Returns whether the read position has moved from its initial value.
     */
    public boolean isStarted() {
        // pos starts at -1 and only moves forward through moveAndCount.
        return this.pos != -1;
    }

    /**
     * Copy part of the history to the start of the buffer,
     * while discarding early history that is no longer kept.
     */
    public final void moveWindow() {
        // Rounded down to a multiple of 16, so at least keepBefore bytes up to pos stay in the
        // buffer; e.g. pos 1000 and keepBefore 500 give 501, rounded to 496.
        int moveOffset = (this.pos + 1 - this.keepBefore) & ~0xF;
        int moveSize = this.writePos - moveOffset;

        System.arraycopy(buffer, moveOffset, buffer, 0, moveSize);

        // All three positions shift by the same amount, so their distances from each other stay
        // unchanged.
        this.pos -= moveOffset;
        this.readLimit -= moveOffset;
        this.writePos -= moveOffset;
    }

    /**
     * Processes pending positions once the read position is below the read limit
     */
    public final void flushPending() {
        int pending = this.pendingCount;
        // Pending positions are only handled once pos is below readLimit, i.e. enough lookahead
        // exists.
        if (pending > 0 && this.pos < this.readLimit) {
            // pos moves back over the positions counted by moveAndCount, so skip starts at the
            // first one passed over.
            this.pos -= pending;
            this.pendingCount = 0;
            this.skip(pending);
        }
    }

    /**
     * Process uncompressed data bytes to see finish the compression block
     */
    public void finish() {
        // All written bytes become readable, and finishing lets moveAndCount return a short tail.
        this.readLimit = this.writePos - 1;
        this.finishing = true;

        // need to flush as we don't process uncompressed bytes immediately
        this.flushPending();
    }

    /**
     * Makes all written bytes readable and processes pending positions
     */
    public void setNoUpdate() {
        this.readLimit = this.writePos - 1;

        // need to flush as we don't process uncompressed bytes immediately
        this.flushPending();
    }

    /**
     * Set up the dictionary and lzCompressor state according to the dictionary
     * @param presetDictSize    size of the preset dictionary
     * @param presetDict        if non-null, preset dictionary bytes to use
     */
    public void setPresetDict(int presetDictSize, byte[] presetDict) {
        // Bytes go to index 0 and writePos only grows by copySize, so this must run before any
        // input is read.
        if (presetDict != null) {
            // use only the last presetDictSize bytes of preset dictionary
            int copySize = Math.min(presetDict.length, presetDictSize);

            // copy to the start of the buffer
            System.arraycopy(presetDict, presetDict.length - copySize, buffer, 0, copySize);
            this.writePos += copySize;
            this.skip(copySize);
        }

    }

    /**
     * Writes an uncompressed chunk from the buffer
     *
     * @param output    output stream for collecting an uncompressed chunk
     * @param backward  how far back to look into this chunk, relative to pos
     * @param copySize  number of bytes to write
     */
    public void getUncompressed(OutputStream output, int backward, int copySize) throws IOException {
        // Starts backward bytes before pos + 1, so backward equal to copySize ends the write at
        // pos.
        output.write(this.buffer, this.pos + 1 - backward, copySize);
    }

    /**
     * Returns buffer to cache
     */
    public void releaseBuffer(BufferPool lz) {
        // The buffer came from a pool in the constructor and should go back to that same pool.
        lz.releaseByteArray(this.buffer);
    }

    /**
     * Move the slide window and increase current position
     */
    public int moveAndCount(int historySize, int niceLen) {
        this.pos++;
        int avail = this.writePos - this.pos;

        // Without finishing, any avail below niceLen is deferred. While finishing, it is deferred
        // only if it is also below historySize. E.g. niceLen 64 and avail 10 defers, except when
        // finishing with historySize at most 10.
        if (avail < niceLen && (avail < historySize || !this.finishing)) {
            ++this.pendingCount;
            // A return of 0 tells the caller to search no match here; the position is only counted
            // for a later skip.
            avail = 0;
        }

        return avail;
    }

    /**
     * Accumulate available data bytes to buffer
     */
    public int readInput(byte[] arr, int off, int len) {
        // pos can only reach this bound at or beyond keepBefore plus the cyclic margin, so the
        // move offset in moveWindow is never negative.
        if (this.pos >= this.bufSize - this.keepAfter) {
            this.moveWindow();
        }

        // Input beyond the free space is not taken; the return value tells the caller how many
        // bytes were used.
        if (len > this.bufSize - this.writePos) {
            len = this.bufSize - this.writePos;
        }

        System.arraycopy(arr, off, this.buffer, this.writePos, len);
        this.writePos += len;

        if (this.writePos >= this.keepAfter) {
            // The last keepAfter bytes stay unprocessed until more input arrives, so a match never
            // reads past writePos.
            this.readLimit = this.writePos - this.keepAfter;
        }

        this.flushPending();
        return len;
    }

    public final static int HC4 = 0x04;
    public final static int BT4 = 0x14;

    public MatchFinder(int historySize, int keepAddBufferBefore, int keepAddBufferAfter, int depthLimit,
        int matchLenMax, BufferPool lz) {
        // bufSize equals keepBefore + keepAfter + the cyclic margin from getMemSize.
        this.bufSize = getMemSize(historySize, keepAddBufferBefore, keepAddBufferAfter, matchLenMax);
        this.buffer = lz.newByteArray(this.bufSize, false);

        this.keepBefore = historySize + keepAddBufferBefore;
        this.keepAfter = keepAddBufferAfter + matchLenMax;
        this.matchLenMax = matchLenMax;
        this.depthLimit = depthLimit;
    }
}
