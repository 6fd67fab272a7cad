package unnamed;

/**
 * Base of the stores (PageStore adds nothing to it).
 */
public abstract class AbstractStore {
}
