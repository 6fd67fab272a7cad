/*
 * Finds earlier occurrences of the bytes at the current buffer position by combining positions
 * reported by MatchHashTable with a cyclic array, tree, that links each position to the previous
 * position stored under its 4-byte hash. Each call advances one position through advance, which
 * wraps cyclicPos and shifts positions down before readPos can overflow. getCoder fills the reused
 * matches buffer with pairs of length and distance minus one, in increasing length, and stops
 * early at the inherited depthLimit length. skip advances and updates the tables and chain without
 * searching. The arrays come from the given BufferPool and releaseBuffer returns them.
 */
package unnamed;

/**
 * Match finder that links the positions with equal hashes in a cyclic chain.
 *
 */
public final class MatchFinderBT extends MatchFinder {
    public final MatchHashTable hash;

    public final int[] tree;

    public final PairedIntBuffers matches;

    /**
     * Maximum number of chain links walked per getCoder call; a non-positive constructor
     * depthLimit gives keepSize / 4 + 4, so keepSize 64 yields 20.
     */
    public final int depthLimit3;

    /**
     * Slot count of tree, before + 1; a candidate at this distance or more is no longer reachable
     * through tree.
     */
    public final int cyclicSize;

    public int readPos;

    /**
     * Slot in tree for the current position; starting at -1 makes the first advance use slot 0.
     */
    public int cyclicPos;

    /**
     * constructor
     *
     * @param before before
     * @param after after
     * @param matchLenMax matchLenMax
     * @param keepSize keepSize
     * @param limit limit
     * @param depthLimit depthLimit
     * @param pool pool
     */
    public MatchFinderBT(int before, int after, int matchLenMax, int keepSize, int limit, int depthLimit,
                         BufferPool pool) {
        super(before, after, matchLenMax, keepSize, limit, pool);

        cyclicPos = -1;

        int cyclicSizeTmp = before + 1;
        hash = new MatchHashTable(before, pool);
        this.cyclicSize = cyclicSizeTmp;
        this.tree = pool.newIntArray(cyclicSizeTmp, false);
        this.readPos = cyclicSizeTmp;
        this.matches = new PairedIntBuffers(keepSize - 1);

        this.depthLimit3 = depthLimit > 0 ? depthLimit : keepSize / 4 + 4;
    }

    /**
     * releaseBuffer
     *
     * @param pool BufferPool
     */
    @Override
    public void releaseBuffer(BufferPool pool) {
        pool.releaseIntArray(tree);
        hash.releaseBuffer(pool);
        super.releaseBuffer(pool);
    }

    /**
     * getCoder
     *
     * @return PairedIntBuffers
     */
    @Override
    public PairedIntBuffers getCoder() {
        // The same buffer is returned on every call, so resetting head discards the previous
        // result and callers must read it before calling again.
        matches.head = 0;

        int len = matchLenMax;
        int depthLimitLocal = depthLimit;

        // avail bounds every comparison: matchLenMax normally, or the smaller value advance
        // returns, in which case the early-stop length is lowered to it. With a return of 10 and a
        // depthLimit of 32, any 10-byte match ends the search; 0 returns no matches.
        int availLocal = advance();
        int avail;
        if (availLocal < len) {
            if (availLocal == 0) {
                return matches;
            }
            avail = availLocal;
            if (depthLimitLocal > avail) {
                depthLimitLocal = avail;
            }
        } else {
            avail = len;
        }

        // The distances are taken before updateTables records readPos, so the current position
        // cannot be reported as its own match.
        hash.computeHashes(buffer, pos);
        int minLen = 0;
        int delta2 = readPos - hash.getHash2Pos();
        int delta3 = readPos - hash.getHash3Pos();

        int delta = delta2;
        int matchLenLimit = minLen;
        byte[] bufTmp = buffer;
        int bufPosTmp = pos;
        int cyclicSizeTmp = cyclicSize;

        int currentMatch = hash.getHash4Pos();

        hash.updateTables(readPos);

        // Stores the previous position with the same 4-byte hash in the current slot, extending
        // the chain walked below.
        tree[cyclicPos] = currentMatch;

        // Look for match with same size as 2-byte hash
        if (delta2 < cyclicSizeTmp && bufTmp[bufPosTmp - delta2] == bufTmp[bufPosTmp]) {
            // Only one byte was compared; this length 2 is provisional and is replaced by the
            // extended length unless a 3-byte candidate is also recorded.
            matchLenLimit = 2;
            matches.keys[0] = matchLenLimit;
            matches.values[0] = delta2 - 1;
            matches.head = 1;
        }

        // Look for match with same size as 3-byte hash
        if (delta2 != delta3 && delta3 < cyclicSizeTmp
                && bufTmp[bufPosTmp - delta3] == bufTmp[bufPosTmp]) {
            // Skipped when delta3 equals delta2, so the same candidate is never listed twice; its
            // length is filled in after extension.
            matchLenLimit = 3;

            delta = delta3;
            matches.values[matches.head++] = delta3 - 1;
        }

        // Extends the last recorded candidate byte by byte up to avail; reaching the early-stop
        // length ends the search.
        if (matches.head > 0) {
            while (matchLenLimit < avail
                    && bufTmp[bufPosTmp + matchLenLimit - delta] == bufTmp[bufPosTmp
                    + matchLenLimit]) {
                ++matchLenLimit;
            }

            matches.keys[matches.head - 1] = matchLenLimit;

            if (matchLenLimit >= depthLimitLocal) {
                return matches;
            }
        }

        // The chain only appends matches longer than this, so tree candidates must reach at least
        // 4 bytes.
        if (matchLenLimit < 3) {
            matchLenLimit = 3;
        }

        for (int depth = depthLimit3; true; --depth) {
            int curDelta = readPos - currentMatch;
            if (depth == 0 || curDelta >= cyclicSizeTmp) {
                return matches;
            }

            // Maps a distance back to its tree slot with wraparound: cyclicSize 8, cyclicPos 2 and
            // curDelta 5 give 2 - 5 + 8 = 5.
            int pair = cyclicPos - curDelta + (curDelta > cyclicPos ? cyclicSizeTmp : 0);
            currentMatch = tree[pair];

            // Comparing the byte just past the best length and the first byte is a cheap filter
            // before the full scan; appending only longer matches keeps the keys increasing.
            if (bufTmp[bufPosTmp + matchLenLimit - curDelta] == bufTmp[bufPosTmp + matchLenLimit]
                    && bufTmp[bufPosTmp - curDelta] == bufTmp[bufPosTmp]) {
                int curLen = 1;
                while ((curLen < avail)
                        && (bufTmp[bufPosTmp + curLen - curDelta] == bufTmp[bufPosTmp + curLen])) {
                    ++curLen;
                }

                if (curLen > matchLenLimit) {
                    matches.keys[matches.head] = curLen;
                    matches.values[matches.head] = curDelta - 1;
                    matches.head++;
                    matchLenLimit = curLen;

                    if (curLen >= depthLimitLocal) {
                        return matches;
                    }
                }
            }
        }
    }

    /**
     * skip
     *
     * @param len3Limit The len3Limit
     */
    @Override
    public void skip(int len3Limit) {
        while (len3Limit-- > 0) {
            if (advance() != 0) {
                hash.computeHashes(buffer, pos);

                // Update the hash chain
                tree[cyclicPos] = hash.getHash4Pos();
                hash.updateTables(readPos);
            }
        }
    }

    /**
     * advance by one position
     *
     * @return avail
     */
    public final int advance() {
        // When nothing is available no counter moves, which is why skip leaves the tables and
        // chain untouched in that case.
        int avail = moveAndCount(4, 4);
        if (avail == 0) {
            return 0;
        }

        // On reaching Integer.MAX_VALUE, readPos drops back to cyclicSize, and hash.normalize and
        // normalize receive the same offset so stored positions shift with it.
        if (++readPos == Integer.MAX_VALUE) {
            int normalizeOffset = Integer.MAX_VALUE - cyclicSize;

            hash.normalize(normalizeOffset);
            normalize(tree, cyclicSize, normalizeOffset);
            readPos -= normalizeOffset;
        }

        if (++cyclicPos == cyclicSize) {
            cyclicPos = 0;
        }

        return avail;
    }
}
