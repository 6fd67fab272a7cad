package unnamed;

import java.util.ArrayList;

public class ItemList {
    public ArrayList<CloudFileItem> items;

    /**
     * Keeps the given list itself; getItems returns that same list.
     */
    public ItemList(String name, long time, ArrayList<CloudFileItem> items) {
        this.items = items;
    }

    public ArrayList<CloudFileItem> getItems() {
        return items;
    }
}
