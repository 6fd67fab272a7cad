/*
 * Mutable wrapper holding one long value in a public field.
 */
package unnamed;

public class LongHolder {
    public long value;

    public LongHolder(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
