package unnamed;

/**
 * This class declares no members.
 */
public final class Placeholder {
}
