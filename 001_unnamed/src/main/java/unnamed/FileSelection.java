/*
 * Holds a list of selected cloud files and a count of how many are cloud directories; add, remove
 * and clear keep the two in step.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

public class FileSelection {

    /**
     * Starts null; add creates the list, and set swaps in the caller's own list object.
     */
    public volatile ArrayList<CloudFileInfo> items = null;
    public int cloudCount = 0;

    /**
     * The directory count is taken as given, not computed from newItems.
     */
    public final void set(ArrayList<CloudFileInfo> newItems, int newCloudCount) {
        this.items = newItems;
        this.cloudCount = newCloudCount;
    }

    public final int size() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public final ArrayList<CloudFileInfo> getItems() {
        return items;
    }

    public final int getCloudCount() {
        return cloudCount;
    }

    public boolean hasItemWithoutFileId() {
        if (AppUtils.isCollectionEmpty(items)) {
            return false;
        }
        for (CloudFileInfo fileInfo : items) {
            if (TextUtils.isEmpty(fileInfo.getFileId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * An item already present by equals is ignored, so it does not raise cloudCount a second time.
     */
    public void add(CloudFileInfo fileInfo) {
        if (items == null) {
            items = new ArrayList<>(10);
        }
        if (!items.contains(fileInfo)) {
            items.add(fileInfo);
            if (fileInfo.isCloudDirectory()) {
                cloudCount++;
            }
        }
    }

    public void remove(CloudFileInfo fileInfo) {
        if (items != null && items.contains(fileInfo)) {
            items.remove(fileInfo);
            if (fileInfo.isCloudDirectory()) {
                cloudCount--;
            }
        }
    }

    /**
     * With a null list the count keeps its value.
     */
    public void clear() {
        if (items != null) {
            items.clear();
            cloudCount = 0;
        }
    }
}
