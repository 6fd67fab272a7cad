package unnamed;

/**
 * State handed from the detail page back to the list when an action mode ends.
 */
public class ActionModeState {
    private int detailPreState;

    private String preOptionPath;

    public int getDetailPreState() {
        return detailPreState;
    }

    public String getPreOptionPath() {
        return preOptionPath;
    }

}
