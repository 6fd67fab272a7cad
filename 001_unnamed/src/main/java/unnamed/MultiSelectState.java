package unnamed;

import java.util.ArrayList;

/**
 * The selection in a search result list as its menus read it: the net-disk files selected, the
 * cloud state the menus branch on (0 or 1) and whether moving and copying them is turned off.
 */
public class MultiSelectState {
    private final ArrayList<CloudFileInfo> selectedFiles = new ArrayList<>();

    private int cloudState;

    private boolean moveCopyDisabled;

    public ArrayList<CloudFileInfo> getSelectedFiles() {
        return selectedFiles;
    }

    public int getSelectedCount() {
        return selectedFiles.size();
    }

    public int getCloudState() {
        return cloudState;
    }

    public void setCloudState(int cloudState) {
        this.cloudState = cloudState;
    }

    public boolean isMoveCopyDisabled() {
        return moveCopyDisabled;
    }

    public void setMoveCopyDisabled(boolean moveCopyDisabled) {
        this.moveCopyDisabled = moveCopyDisabled;
    }
}
