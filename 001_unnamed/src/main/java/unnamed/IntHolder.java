package unnamed;

import java.io.Serializable;

/**
 * Mutable int box. toString yields only the decimal value.
 */
public final class IntHolder implements Serializable {

    public int value;

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
