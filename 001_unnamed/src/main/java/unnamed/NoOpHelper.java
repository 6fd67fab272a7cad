package unnamed;

/**
 * Final class with no members; it declares no constants or methods.
 */
public final class NoOpHelper {
}
