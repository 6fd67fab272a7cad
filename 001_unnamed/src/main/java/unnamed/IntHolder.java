/*
 * Wraps a mutable int that can be read, set, reset to 0 and printed as its decimal value.
 */
package unnamed;

import java.io.Serializable;

public final class IntHolder implements Serializable {

    public int value;

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void reset() {
        value = 0;
    }
}
