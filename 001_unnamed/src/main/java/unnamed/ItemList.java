/*
 * Holds a caller-supplied CloudFileInfo list; getItems returns that same list object.
 */
package unnamed;

import java.util.ArrayList;

public class ItemList {
    public ArrayList<CloudFileInfo> items;

    public ItemList(String name, long time, ArrayList<CloudFileInfo> items) {
        this.items = items;
    }

    public ArrayList<CloudFileInfo> getItems() {
        return items;
    }
}
