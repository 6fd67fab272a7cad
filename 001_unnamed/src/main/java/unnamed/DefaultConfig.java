package unnamed;

/**
 * Declares no members, so it behaves exactly like WrappedException.
 */
public class DefaultConfig extends WrappedException {
}
