package unnamed;

/**
 * Value Filter interface
 *
 */

public interface ValueFilter<T> {
    /**
     * Whether the value needed by filter
     *
     * @return true, the value needed by filter; false, the value not needed by filter
     */
    boolean test(T value);

    /**
     * Get the value
     *
     * @return the value
     */
    T get();
}
