package unnamed;

/**
 * Final, with no members here; it cannot be subclassed.
 */
public final class Constants {
}
