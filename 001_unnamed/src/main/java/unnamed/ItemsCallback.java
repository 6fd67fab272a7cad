/*
 * Receives a loaded file list with first-load and finished flags and a code.
 */
package unnamed;

import java.util.ArrayList;

public interface ItemsCallback {
    void onItemsLoaded(ArrayList<FileInfo2> list, boolean isFirstLoad, boolean isFinished, int code);
}
