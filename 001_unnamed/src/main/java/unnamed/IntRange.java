/*
 * Models an ascending integer range with step 1 on top of IntProgression. It adds value equality
 * in which all empty ranges are equal, a hash that agrees with it, a first..last string form and
 * one shared EMPTY instance.
 */
package unnamed;

public final class IntRange extends IntProgression {

    public static final Companion Companion = new Companion(null);

    /**
     * Empty because first exceeds last; getEmptyRange and Companion.getEmpty both return this one
     * instance.
     */
    public static final IntRange EMPTY = new IntRange(1, 0);

    public static final class Companion {
        public Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }

        public final IntRange getEmpty() {
            return IntRange.getEmptyRange();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof IntRange) {
            // Bounds are compared only when at least one side is non-empty, so 3..2 equals 9..1.
            if (!isEmpty() || !((IntRange) obj).isEmpty()) {
                if (!(getFirst() == ((IntRange) obj).getFirst() && getLast() == ((IntRange) obj).getLast())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static final IntRange getEmptyRange() {
        return EMPTY;
    }

    public Integer getEndInclusive() {
        return Integer.valueOf(getLast());
    }

    public Integer getStart() {
        return Integer.valueOf(getFirst());
    }

    @Override
    public int hashCode() {
        // Empty ranges share hash -1 to agree with equals; for example, 2..5 hashes to 2*31+5 =
        // 67.
        if (isEmpty()) {
            return -1;
        }
        return (getFirst() * 31) + getLast();
    }

    @Override
    public boolean isEmpty() {
        return getFirst() > getLast();
    }

    @Override
    public String toString() {
        return getFirst() + ".." + getLast();
    }

    public IntRange(int i, int i2) {
        super(i, i2, 1);
    }
}
