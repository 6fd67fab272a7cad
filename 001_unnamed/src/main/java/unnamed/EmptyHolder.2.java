package unnamed;

/**
 * Final with no members, so it can be neither extended nor hold state.
 */
public final class EmptyHolder {
}
