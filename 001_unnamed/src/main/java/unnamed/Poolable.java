package unnamed;

/**
 * An object kept in a pool of keys; offer() puts it back into its pool.
 */
public interface Poolable {
    void offer();
}
