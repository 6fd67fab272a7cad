/*
 * Finds earlier repeats of the bytes at the current position inside a sliding window, and keeps
 * window positions in a binary search tree whose links live in the son array. Both getCoder and
 * skip first call advancePos, which moves pos2 and the ring index cyclicPos together. They then
 * read candidate positions from MatchHashTable before updating it with pos2. getCoder fills the
 * shared PairedIntBuffers with (length, distance - 1) pairs, first from the hash hits and then
 * from a tree walk. skip and skipMatches only re-link the tree. Each walk also links the current
 * position into the tree, so every advanced position should go through one of them.
 */
package unnamed;

public final class BinTreeMatchFinder extends MatchFinder {
    /**
     * Ring slot of the current position. It starts at -1 so the first advancePos that returns a
     * nonzero count moves it to 0. son slots 2*cyclicPos and 2*cyclicPos+1 belong to this
     * position.
     */
    public int cyclicPos;
    /**
     * Maximum number of tree nodes one walk visits. It defaults to maxDepth / 2 + 16, so maxDepth
     * 64 gives 48.
     */
    public final int depthLimit2;
    public final MatchHashTable hash;
    /**
     * Two links per ring slot. The even slot holds the subtree that compares lower by unsigned
     * byte value, and the odd slot holds the higher one. A stored 0 ends a walk because pos2 - 0
     * is never below cyclicSize.
     */
    public final int[] son;
    public final PairedIntBuffers matches;
    /**
     * Absolute position counter. It starts at cyclicSize and returns to cyclicSize after
     * normalization, so it never drops below cyclicSize and an empty position of 0 always fails
     * the window checks.
     */
    public int pos2;
    public final int cyclicSize;

    public BinTreeMatchFinder(int ringSize, int keepSize, int maxMatchLen, int maxDepth, int keepSizeOrCustomDepth, int customDepth, BufferPool bufferPool) {
        super(ringSize, keepSize, maxMatchLen, maxDepth, keepSizeOrCustomDepth, bufferPool);
        this.cyclicPos = -1;
        this.cyclicSize = ringSize + 1;
        this.pos2 = this.cyclicSize;
        this.hash = new MatchHashTable(ringSize, bufferPool);
        this.son = bufferPool.allocateInts(this.cyclicSize * 2, false);
        // Holds up to maxDepth - 1 (length, distance - 1) pairs.
        this.matches = new PairedIntBuffers(maxDepth - 1);
        this.depthLimit2 = customDepth <= 0 ? (maxDepth / 2) + 16 : customDepth;
    }

    @Override
    public void releaseBuffer(BufferPool bufferPool) {
        bufferPool.releaseInts(this.son);
        this.hash.release(bufferPool);
        super.releaseBuffer(bufferPool);
    }

    @Override
    public PairedIntBuffers getCoder() {
        // Cleared first so that every early return hands back only this call's matches.
        this.matches.head = 0;
        int maxValue = this.matchLenMax;
        int depth = this.depthLimit;
        int advancePos = advancePos();
        int matchCount;
        // The count from advancePos caps how far matches are extended, and the reused advancePos
        // variable becomes the stop length. For example, with matchLenMax 64 and depthLimit 32, an
        // available count of 10 gives limit 10 and stop 10, while 100 gives limit 64 and stop 32.
        if (advancePos < maxValue) {
            if (advancePos == 0) {
                return this.matches;
            }
            matchCount = advancePos;
            advancePos = depth;
            if (advancePos > matchCount) {
                advancePos = matchCount;
            }
        } else {
            matchCount = maxValue;
            advancePos = depth;
        }
        this.hash.computeHashes(this.buffer, this.pos);
        // Hash lookups are read before update so that they refer to earlier positions. depth and
        // diffB are distances back from pos2, while diffC is a raw position that starts the tree
        // walk.
        depth = this.pos2 - this.hash.getPos2();
        int diffB = this.pos2 - this.hash.getPos3();
        int diffC = this.hash.getPos4();
        this.hash.update(this.pos2);
        int length = 0;
        // Only the first byte is compared here, so the entry starts with length 2 at distance
        // depth - 1.
        if (depth < this.cyclicSize && this.buffer[this.pos - depth] == this.buffer[this.pos]) {
            PairedIntBuffers pairedIntBuffers = this.matches;
            pairedIntBuffers.keys[0] = 2;
            pairedIntBuffers.values[0] = depth - 1;
            pairedIntBuffers.head = 1;
            length = 2;
        }
        // A second candidate counts only if it differs from the first distance, lies within the
        // window and matches the first byte. Its key is filled in by the extension below, and
        // depth switches to it so that the extension measures this candidate.
        if (!(depth == diffB || diffB >= this.cyclicSize || this.buffer[this.pos - diffB] != this.buffer[this.pos])) {
            PairedIntBuffers pairedIntBuffers2 = this.matches;
            int i = pairedIntBuffers2.head;
            pairedIntBuffers2.head = i + 1;
            pairedIntBuffers2.values[i] = diffB - 1;
            length = 3;
            depth = diffB;
        }
        if (this.matches.head > 0) {
            diffB = length;
            // Extends the last recorded candidate from length up to matchCount and overwrites its
            // key. If the result reaches the stop length, the search ends early, but skipMatches
            // still links the position into the tree.
            while (diffB < matchCount && this.buffer[this.pos + diffB - depth] == this.buffer[this.pos + diffB]) {
                diffB++;
            }
            PairedIntBuffers pairedIntBuffers = this.matches;
            pairedIntBuffers.keys[pairedIntBuffers.head - 1] = diffB;
            if (diffB >= advancePos) {
                skipMatches(advancePos, diffC);
                return this.matches;
            }
            length = diffB;
        }
        // Tree results must be longer than 3 to be recorded, even when no hash hit set a length.
        if (length < 3) {
            length = 3;
        }
        int depthLeft = this.depthLimit2;
        // ptr0 and ptr1 are the open link slots on the higher and lower sides, and they start at
        // this position's own odd and even slots. len0 and len1 count the leading bytes already
        // proven equal on each side.
        int ptr0 = (this.cyclicPos << 1) + 1;
        int ptr1 = this.cyclicPos << 1;
        int len0 = 0;
        int len1 = 0;

        while (true) {
            int delta = this.pos2 - diffC;
            if (depthLeft-- == 0 || delta >= this.cyclicSize) {
                break;
            }
            // Ring slot of the candidate, wrapped when needed. With cyclicPos 5, cyclicSize 10 and
            // delta 7, the result is (5 - 7 + 10) << 1 = 16.
            int pair = (this.cyclicPos - delta + (delta > this.cyclicPos ? this.cyclicSize : 0)) << 1;
            // Every candidate reached here shares at least min(len0, len1) leading bytes with the
            // current position, so comparison starts there.
            int mLength = Math.min(len0, len1);
            if (this.buffer[this.pos + mLength - delta] == this.buffer[this.pos + mLength]) {
                while (++mLength < matchCount) {
                    if (this.buffer[this.pos + mLength - delta] != this.buffer[this.pos + mLength]) {
                        break;
                    }
                }
                if (mLength > length) {
                    PairedIntBuffers pairedIntBuffers = this.matches;
                    int head = pairedIntBuffers.head;
                    pairedIntBuffers.keys[head] = mLength;
                    pairedIntBuffers.values[head] = delta - 1;
                    pairedIntBuffers.head = head + 1;
                    // At the stop length, the current node takes over the candidate's two links,
                    // which drops the candidate from the tree, and returns without the final
                    // zeroing.
                    if (mLength >= advancePos) {
                        this.son[ptr1] = this.son[pair];
                        this.son[ptr0] = this.son[pair + 1];
                        return pairedIntBuffers;
                    }
                    length = mLength;
                }
            }
            // Unsigned comparison, so byte 0x80 counts as 128 and sorts above 0x7F. A lower
            // candidate hangs on the lower side, and the walk continues into its higher (odd)
            // link. A higher or equal candidate does the mirror image.
            if ((this.buffer[this.pos + mLength - delta] & 255) < (this.buffer[this.pos + mLength] & 255)) {
                this.son[ptr1] = diffC;
                ptr1 = pair + 1;
                diffC = this.son[ptr1];
                len1 = mLength;
            } else {
                this.son[ptr0] = diffC;
                ptr0 = pair;
                diffC = this.son[ptr0];
                len0 = mLength;
            }
        }
        // Closes both open slots so that later walks stop there.
        this.son[ptr0] = 0;
        this.son[ptr1] = 0;
        return this.matches;
    }

    @Override
    public void skip(int size) {
        // Each count consumes one position, including a position with nothing available, which is
        // passed over without touching the hash or the tree.
        while (size-- > 0) {
            int matchLen = this.depthLimit;
            int avail = advancePos();
            if (avail < matchLen) {
                if (avail == 0) {
                    continue;
                }
                matchLen = avail;
            }
            hash.computeHashes(buffer, pos);
            int currentMatch = hash.getPos4();
            hash.update(pos2);
            skipMatches(matchLen, currentMatch);
        }
    }

    /**
     * Runs the same walk as getCoder's tree search without recording matches. nowPos is the stop
     * length, and the walk ends as soon as matchLen equals it.
     */
    public final void skipMatches(int nowPos, int distanceOffset) {
        int depthLeft = this.depthLimit2;
        int stackTail = (this.cyclicPos << 1) + 1;
        int stackBack = this.cyclicPos << 1;
        int leftLen = 0;
        int rightLen = 0;
        while (true) {
            int depth = this.pos2 - distanceOffset;
            if (depthLeft-- == 0 || depth >= this.cyclicSize) {
                break;
            }
            int moveNodePos = (this.cyclicPos - depth + (depth <= this.cyclicPos ? 0 : this.cyclicSize)) << 1;
            int matchLen = Math.min(leftLen, rightLen);
            if (this.buffer[(this.pos + matchLen) - depth] == this.buffer[this.pos + matchLen]) {
                do {
                    if (++matchLen == nowPos) {
                        this.son[stackBack] = this.son[moveNodePos];
                        this.son[stackTail] = this.son[moveNodePos + 1];
                        return;
                    }
                } while (this.buffer[(this.pos + matchLen) - depth] == this.buffer[this.pos + matchLen]);
            }
            if ((this.buffer[(this.pos + matchLen) - depth] & 255) < (this.buffer[this.pos + matchLen] & 255)) {
                this.son[stackBack] = distanceOffset;
                stackBack = moveNodePos + 1;
                distanceOffset = this.son[stackBack];
                leftLen = matchLen;
            } else {
                this.son[stackTail] = distanceOffset;
                stackTail = moveNodePos;
                distanceOffset = this.son[stackTail];
                rightLen = matchLen;
            }
        }
        this.son[stackTail] = 0;
        this.son[stackBack] = 0;
    }

    public final int advancePos() {
        // On a nonzero count, pos2 and cyclicPos advance together. A zero count leaves both
        // unchanged.
        int advanceByAndCount = moveAndCount(this.depthLimit, 4);
        if (advanceByAndCount != 0) {
            int i = this.pos2 + 1;
            this.pos2 = i;
            // At Integer.MAX_VALUE, the offset MAX_VALUE - cyclicSize is subtracted, which puts
            // pos2 back at cyclicSize. The same offset is passed to the hash table's and son's
            // normalize so stored positions can be brought into line with pos2.
            if (i == Integer.MAX_VALUE) {
                i = Integer.MAX_VALUE - this.cyclicSize;
                this.hash.normalize(i);
                MatchFinder.normalize(this.son, this.cyclicSize * 2, i);
                this.pos2 -= i;
            }
            i = this.cyclicPos + 1;
            this.cyclicPos = i;
            if (i == this.cyclicSize) {
                this.cyclicPos = 0;
            }
        }
        return advanceByAndCount;
    }
}
