package unnamed;

/**
 * Where a screen's file list stands: its page type (which list it shows), its state and the state
 * and folder it came from, and whether an operation keeps it busy.
 */
public class CloudPageState {
    private int pageType;

    private int state;

    private int preState;

    private String preOptionPath = "";

    private boolean busy;

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public int getState() {
        return state;
    }

    /** Enters a new state; the one left becomes the previous state. */
    public void setState(int state) {
        this.preState = this.state;
        this.state = state;
    }

    public int getPreState() {
        return preState;
    }

    public String getPreOptionPath() {
        return preOptionPath;
    }

    public void setPreOptionPath(String preOptionPath) {
        this.preOptionPath = preOptionPath;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /** Back to the plain list: no state entered, none before it, nothing keeping the page busy. */
    public void resetState() {
        this.state = 0;
        this.preState = 0;
        this.busy = false;
    }
}
