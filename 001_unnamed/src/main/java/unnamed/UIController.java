package unnamed;

/**
 * The main screen's edit-mode state as seen on a back press: resetting it takes the edit mask off
 * the top screen.
 */
public class UIController {
    private static final UIController INSTANCE = new UIController();

    public static UIController getInstance() {
        return INSTANCE;
    }

    public void reset() {
        MaskController.getInstance().hideMask(ActivityCallbacks.getTopActivity());
    }
}
