/*
 * Single-method callback taking two long values, usable as a lambda target.
 */
package unnamed;

public interface PairConsumer {
    void accept(long left, long right);
}
