package unnamed;

/**
 * A link of a chain whose next link can be swapped (ReplaceableDelegate).
 */
public interface ChainNode {
    /** Sets the next link and returns the one it replaces. */
    ChainNode replaceNext(ChainNode next);
}
