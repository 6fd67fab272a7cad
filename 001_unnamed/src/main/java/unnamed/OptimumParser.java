/*
 * Chooses, for each position of an LZMA encode, between a literal, a repeat of one of four recent
 * distances, or a new match, using only length and distance comparisons. getOptimum returns how
 * many bytes to code and leaves the choice in back: -1 for a literal, 0 to 3 for a repeat index,
 * or the match distance plus 4. The match list found by one call's look-ahead is kept in
 * lastMatches for the next call, and skip moves the match finder past the chosen bytes.
 */
package unnamed;

public final class OptimumParser extends LzmaEncoderBase {
    public MatchList lastMatches = null;

    public OptimumParser(RangeCoder in, int bufSize, int keepSizeBefore,
                         int keepSizeAfter, int dictSize, int lc, int lp, int matchCycles,
                         int mode, BufferPool bufPool) {
        super(in, MatchFinder.create(dictSize, Math.max(lc, 1), 272, lp, 273,
                matchCycles, mode, bufPool), bufSize, keepSizeBefore,
                keepSizeAfter, dictSize, lp);
    }

    /**
     * True when dist is under one 128th of maxDist; for example, dist 500 against maxDist 70000
     * passes, since 70000 >>> 7 is 546.
     */
    public final boolean isSmallDistance(int dist, int maxDist) {
        return dist < (maxDist >>> 7);
    }

    @Override
    public int getOptimum() {
        if (readAhead == -1) {
            lastMatches = getMatches();
        }
        back = -1;
        int available = Math.min(matchFinder.getAvailable(), 273);
        if (available < 2) {
            return 1;
        }
        // look for repetitions first
        int bestRepLen = 0, bestRepIndex = 0;
        for (int rep = 0; rep < 4; ++rep) {
            final int[] reps = this.reps;
            int len = matchFinder.getMatchLength(reps[rep], available);
            if (len >= 2) {
                // match length is >= 2 and >= niceLength
                if (len >= niceLength) {
                    back = rep;
                    skip(len - 1);
                    return len;
                }
                // updated best repeat?
                if (len > bestRepLen) {
                    bestRepIndex = rep;
                    bestRepLen = len;
                }
            }
        }
        // look for the best match
        int mainRepLen = 0;
        int matchDist = 0;
        MatchList matches = lastMatches;
        if (matches.count > 0) {
            mainRepLen = matches.lengths[matches.count - 1];
            matchDist = matches.distances[matches.count - 1];
            if (mainRepLen >= niceLength) {
                back = matchDist + 4;
                int LL = mainRepLen - 1;
                skip(LL);
                return mainRepLen;
            }
            // Drops the last match while the one before it is one byte shorter and much closer;
            // for example, length 6 at distance 40000 gives way to length 5 at 200, because 40000
            // >>> 7 is 312. This lowers count in the shared list.
            while (matches.count > 1
                    && mainRepLen == matches.lengths[matches.count - 2] + 1
                    && isSmallDistance(matches.distances[matches.count - 2], matchDist)) {
                --matches.count;
                mainRepLen = matches.lengths[matches.count - 1];
                matchDist = matches.distances[matches.count - 1];
            }
            if (mainRepLen == 2 && matchDist >= 0x80) {
                mainRepLen = 1;
            }
        }
        if (bestRepLen >= 2) {
            // A repeat wins if it is at most 1 byte shorter than the main match, 2 shorter with
            // distance at least 512, or 3 shorter with distance at least 32768; repeat 4 against
            // match 6 at distance 1000 picks the repeat.
            if (bestRepLen + 1 >= mainRepLen || bestRepLen + 2 >= mainRepLen
                    && matchDist >= (1 << 9) || bestRepLen + 3 >= mainRepLen
                    && matchDist >= (1 << 15)) {
                back = bestRepIndex;
                int LL = bestRepLen - 1;
                skip(LL);
                return bestRepLen;
            }
        }
        if (mainRepLen < 2 || available <= 2) {
            return 1;
        }
        // look one step ahead: a longer or closer next match means emit a literal now
        matches = getMatches();
        lastMatches = matches;
        int opt1re = 0;
        int opt1dist = 0;
        if (matches.count > 0) {
            opt1re = matches.lengths[matches.count - 1];
            opt1dist = matches.distances[matches.count - 1];
            if ((opt1re >= mainRepLen && opt1dist < matchDist) ||
                    (opt1re == mainRepLen + 1 && !isSmallDistance(matchDist,opt1dist)) ||
                    (opt1re > mainRepLen + 1) ||
                    (opt1re + 1 >= mainRepLen && mainRepLen >= 3 &&
                            isSmallDistance(opt1dist,matchDist))){
                    return 1;
            }
        }
        int limit = Math.max(mainRepLen - 1, 2);
        for (int rep = 0; rep < 4; ++rep) {
            final int len = matchFinder.getMatchLength(this.reps[rep],
                    limit);
            if (len == limit) {
                return 1;
            }
        }

        back = matchDist + 4;
        // Skips two fewer than the length because the look-ahead above already advanced the finder
        // one more byte.
        int LL = mainRepLen - 2;
        skip(LL);
        return mainRepLen;
    }

}
