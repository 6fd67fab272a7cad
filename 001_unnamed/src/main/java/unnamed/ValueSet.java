/*
 * Stores up to ten int values by index, with a bitmask recording which indices were set; the typed
 * getters return a fixed fallback for unset slots.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ValueSet {
    public static final Companion Companion = new Companion(null);
    public final int[] values = new int[10];
    public int mask;

    /**
     * Copies every index from 0 to 9 that is set in other; slots that other lacks keep this set's
     * values and bits.
     */
    public final void copyFrom(ValueSet other) {
        int i = 0;
        do {
            int flag = i;
            i = flag + 1;
            if (other.has(flag)) {
                put(flag, other.get(flag));
            }
        } while (i < 10);
    }

    /**
     * Indices outside 0 to 9 are ignored. put(4, 7) sets mask bit 16 and stores 7, and it returns
     * this for chaining.
     */
    public final ValueSet put(int flag, int value) {
        if (flag >= 0 && flag < this.values.length) {
            this.mask |= 1 << flag;
            this.values[flag] = value;
        }
        return this;
    }

    /**
     * Fallbacks for unset slots: index 1 gives -1, index 4 Integer.MAX_VALUE and index 7 65535.
     */
    public final int getValue1() {
        if ((this.mask & 2) != 0) {
            return this.values[1];
        }
        return -1;
    }

    public final int getValue4() {
        if ((this.mask & 16) != 0) {
            return this.values[4];
        }
        return Integer.MAX_VALUE;
    }

    public final int getValue7() {
        if ((this.mask & 128) != 0) {
            return this.values[7];
        }
        return 65535;
    }

    public final int getValue5OrDefault(int defaultValue) {
        if ((this.mask & 32) != 0) {
            return this.values[5];
        }
        return defaultValue;
    }

    public final boolean has(int flag) {
        return (this.mask & (1 << flag)) != 0;
    }

    /**
     * Reads the slot without checking the mask, and mask bits are never cleared, so an index that
     * was never put returns 0; call has to tell the cases apart.
     */
    public final int get(int flag) {
        return this.values[flag];
    }

    /**
     * Counts the set bits, which is the number of distinct indices put; putting the same index
     * twice counts once.
     */
    public final int size() {
        return Integer.bitCount(this.mask);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
