package unnamed;

import java.util.ArrayList;

public interface ItemsCallback {
    void onItemsLoaded(ArrayList<LoadedItem> list, boolean isFirstLoad, boolean isFinished, int code);
}
