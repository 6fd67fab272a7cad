package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 云空间下文件列表模型
 */
public class CloudFileList {
    /**
     * volatile publishes only the reference swap; the list itself is changed in place without
     * locking.
     */
    public volatile ArrayList<CloudFileItem> items = null; // 文件列表
    public int cloudDirectoryCount = 0;

    public final void setItems(ArrayList<CloudFileItem> items, int directoryCount) {
        this.items = items;
        // The count is taken as given; addItem and removeItem keep it in step afterwards.
        cloudDirectoryCount = directoryCount;
    }

    public final int getCount() {
        if (null == items) {
            return 0;
        }
        return items.size();
    }

    public final ArrayList<CloudFileItem> getItems() {
        return items;
    }

    public final int getCloudDirectoryCount() {
        return cloudDirectoryCount;
    }

    /**
     * hasMissingFileIds
     * @return boolean
     */
    public boolean hasMissingFileIds() {
        // Requires items to be set; unlike getCount, it does not treat null as empty.
        for (CloudFileItem item : items) {
            if (TextUtils.isEmpty(item.getFileId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * remove item
     * @param item item
     */
    public void removeItem(CloudFileItem item) {
        if (null != items) {
            CloudFileItem toRemove = findByLocalId(item);
            if (toRemove != null) {
                items.remove(toRemove);
                // Adjusts the count by the passed item's directory flag, not the stored match's.
                if (item.isCloudDirectory()) {
                    --cloudDirectoryCount;
                }
            }
        }
    }

    /**
     * addItem
     * @param item item
     */
    public void addItem(CloudFileItem item) {
        if (null == items) {
            items = new ArrayList<CloudFileItem>(10);
        }
        // An item whose local id is already present is ignored, and the count is unchanged.
        CloudFileItem toAdd = findByLocalId(item);
        if (null != toAdd) {
            return;
        }
        items.add(item);
        if (item.isCloudDirectory()) {
            ++cloudDirectoryCount;
        }
    }

    /**
     * findByLocalId
     * @param item item
     * @return CloudFileItem
     */
    public CloudFileItem findByLocalId(CloudFileItem item) {
        if (item != null) {
            for (CloudFileItem tmp : items) {
                if (tmp.getLocalId() == item.getLocalId()) {
                    return tmp;
                }
            }
        }
        return null;
    }

    /**
     * clear file list
     */
    public void clear() {
        // With no list, the count is left as it was.
        if (null != items) {
            items.clear();
            cloudDirectoryCount = 0;
        }
    }
}
