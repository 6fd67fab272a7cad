package unnamed;

/**
 * abstract class for ratio estimating
 *
 */
public abstract class RatioEstimator {
    public int[] contextTable;

    public float factor;

    public int hitCount;

    public int totalCount;

    /**
     * update the related ratio of the given buf
     *
     * @param buf pointer to the input buffer.
     * @param pos position of the data need to be handled.
     * @param bit length value; only 2 is evaluated
     */
    public void update(byte[] buf, int pos, int bit) {
        // Stays -1 unless bit is 2, so other lengths change no counts.
        int context = -1;

        if (bit == 2) {
            context = computeIndex(buf, pos);
        }

        if (context >= 0) {
            totalCount++;
            // An index past the table counts toward the total but never as a hit.
            if (context < contextTable.length) {
                int p = contextTable[context];

                if (512 > p) {
                    hitCount++;
                }
            }
        }
    }

    public boolean hasEnoughSamples() {
        return totalCount > 1024;
    }

    /**
     * reset the table
     */
    public final void reset() {
        hitCount = totalCount = 0;
    }

    public RatioEstimator() {
        reset();
    }

    // maps the data at pos to an index of the context table
    public abstract int computeIndex(byte[] buf, int pos);

    /**
     * main logic part of ratio estimating
     *
     * @return float, the result of ratio estimating
     */
    public float estimateRatio() {
        // An empty sample, or four hits or fewer, gives the floor of 0.01.
        if ((totalCount <= 0) || (hitCount <= 4)) {
            return 0.01f;
        }

        if (totalCount != hitCount) {
            // totalCount bigger than hitCount
            float ratio = hitCount / ((totalCount - hitCount) * factor);
            if (ratio < 0.99f) {
                return ratio;
            }
        }
        return 0.99f;
    }
}
