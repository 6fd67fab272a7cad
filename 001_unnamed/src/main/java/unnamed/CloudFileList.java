/*
 * Holds one process-wide list of cloud file entries, reached through getInstance, along with a
 * count of the entries that are directories. setItems replaces both values at once. addItem and
 * removeItem adjust the count by checking isCloudDirectory on the entry passed in, and both match
 * entries by local id through findByLocalId. A null list reads as empty in getCount and
 * hasMissingFileIds.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 云空间下文件列表模型
 */
public class CloudFileList {
    public volatile ArrayList<CloudFileInfo> items = null; // 文件列表
    public int cloudDirectoryCount = 0;

    private static final CloudFileList INSTANCE = new CloudFileList();

    /**
     * The shared list of checked cloud files, which an account exit clears.
     */
    public static CloudFileList getInstance() {
        return INSTANCE;
    }

    /**
     * The count is taken as given and is not recomputed from the list.
     */
    public final void setItems(ArrayList<CloudFileInfo> items, int directoryCount) {
        this.items = items;
        cloudDirectoryCount = directoryCount;
    }

    public final int getCount() {
        if (null == items) {
            return 0;
        }
        return items.size();
    }

    public final ArrayList<CloudFileInfo> getItems() {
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
        // Like getCount, it treats a null list as empty.
        if (null == items) {
            return false;
        }
        for (CloudFileInfo item : items) {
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
    public void removeItem(CloudFileInfo item) {
        if (null != items) {
            // The stored entry that shares the argument's local id is removed, which may be a
            // different object from item.
            CloudFileInfo toRemove = findByLocalId(item);
            if (toRemove != null) {
                items.remove(toRemove);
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
    public void addItem(CloudFileInfo item) {
        // The list is created on the first add, with an initial capacity of 10.
        if (null == items) {
            items = new ArrayList<CloudFileInfo>(10);
        }
        // An entry whose local id is already present is skipped, so neither the list nor the count
        // changes.
        CloudFileInfo toAdd = findByLocalId(item);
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
     * @return CloudFileInfo
     */
    public CloudFileInfo findByLocalId(CloudFileInfo item) {
        // Both callers reach this loop only after items is non-null, and the first entry with an
        // equal local id is returned.
        if (item != null) {
            for (CloudFileInfo tmp : items) {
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
        // When the list is null, the directory count is left as it was.
        if (null != items) {
            items.clear();
            cloudDirectoryCount = 0;
        }
    }
}
