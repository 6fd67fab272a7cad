package unnamed;

/**
 * Implemented by objects whose operation can be canceled.
 *
 */
public interface Cancelable {

    /**
     * Cancel
     */
    void cancel();
}
