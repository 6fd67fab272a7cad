package unnamed;

/**
 * A screen that a presenter reports to.
 */
public interface Model {
}
