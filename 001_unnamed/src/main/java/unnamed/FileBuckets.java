/*
 * Holds two lists of CloudFileInfo, items and backupItems, each starting empty; only items has a
 * getter and a setter.
 */
package unnamed;

import java.util.ArrayList;

public class FileBuckets {
    public ArrayList<CloudFileInfo> items = new ArrayList<>();
    public ArrayList<CloudFileInfo> backupItems = new ArrayList<>();

    public ArrayList<CloudFileInfo> getItems() {
        return this.items;
    }

    /**
     * Replaces the list reference rather than copying the elements.
     */
    public void setItems(ArrayList<CloudFileInfo> arrayList) {
        this.items = arrayList;
    }
}
