package unnamed;

/**
 * The percentage of a batch that is done, from the items finished and the items still to go.
 */
public final class ProgressCalculator {
    private ProgressCalculator() {
    }

    public static int computePercent(long processed, long remaining) {
        long total = processed + remaining;
        if (total <= 0) {
            return 0;
        }
        return (int) (processed * 100 / total);
    }

    /**
     * The percentage of total that done makes up; 0 while the total is unknown (0 or less).
     */
    public static int calculatePercent(long done, long total) {
        if (total <= 0) {
            return 0;
        }
        return (int) (done * 100 / total);
    }
}
