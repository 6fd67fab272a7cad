package unnamed;

/**
 * What a feedback screen creates to drive it: its presenter.
 */
public interface BaseView {
}
