package unnamed;

/**
 * A presenter: holds the screen (model) it reports to.
 */
public interface ModelHolder extends BaseView {
}
