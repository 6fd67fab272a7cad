/*
 * Holds two fixed 16-element int arrays, a non-final two-element int array and an index. The
 * getters return the arrays themselves, so callers write straight into this shared storage.
 */
package unnamed;

public class IntBuffers {
    public final int[] counts = new int[16];
    public final int[] values = new int[16];
    public int[] pair = new int[2];
    public int index;

    public int[] getCounts() {
        return this.counts;
    }

    public int[] getValues() {
        return this.values;
    }

    public int[] getPair() {
        return this.pair;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
