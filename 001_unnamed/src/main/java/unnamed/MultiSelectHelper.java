package unnamed;

/**
 * Hooks of the multi-select mode of a file list.
 */
public class MultiSelectHelper {
    /**
     * Run once a multi-select action (such as collecting or uncollecting the selected files) is
     * done, so the list can leave the mode.
     */
    public interface Callback {
        void call();
    }
}
