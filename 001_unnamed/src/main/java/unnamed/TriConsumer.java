package unnamed;

/**
 * Takes three values.
 */
public interface TriConsumer<A, B, C> {
    void accept(A first, B second, C third);
}
