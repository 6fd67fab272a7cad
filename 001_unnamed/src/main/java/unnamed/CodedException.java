/*
 * Checked exception that pairs a message with a numeric code; getCode reads the code back from a
 * transient LongHolder.
 */
package unnamed;

public class CodedException extends Exception {
    public transient LongHolder value;

    public CodedException(long code, String reason) {
        super(reason);
        this.value = new LongHolder(code);
    }

    public long getCode() {
        return this.value.getValue();
    }
}
