/*
 * List adapter over FileInfo items that keeps a selection list alongside them. Check changes from
 * the base class go through selectItem or deselectItem, and each change to the selection calls
 * refreshView, which redraws the list and reports the selected count to the selection-state
 * listener. setItems keeps selections across data reloads by matching ids. The album loader
 * obtained in the constructor is freed only through releaseAlbum.
 */
package unnamed;

import android.os.Bundle;

import com.huawei.hidisk.common.splitmode.interfaces.ItemOnHoverListener;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectionAdapter2 extends BaseListAdapter {
    public byte flags;
    public AlbumLoader albumLoader;
    /**
     * Membership uses contains, so FileInfo equality decides what is already selected; selectItem
     * checks first, so equal entries are never added twice.
     */
    public ArrayList<FileInfo> selectedItems = new ArrayList<>();
    public List<FileInfo> items;
    /**
     * A value of 1 means multi-select mode; isMultiSelectMode ignores its position argument.
     */
    public int mode;
    /**
     * -1 means no position, the same value getInvalidPosition returns.
     */
    public int selectedPosition = -1;
    public ItemOnHoverListener hoverListener;

    public SelectionAdapter2(Bundle bundle) {
        super(bundle);
        this.albumLoader = AlbumLoader.getInstance();
        this.albumLoader.init();
    }

    @Override
    public boolean isMultiSelectMode(int position) {
        return this.mode == 1;
    }

    @Override
    public void onItemCheckedChanged(long position, boolean checked) {
        if (checked) {
            selectItem(position);
        } else {
            deselectItem(position);
        }
    }

    @Override
    public boolean isItemChecked(long position) {
        // The long position is narrowed to int; a position outside the list maps to a null item
        // and reads as unchecked unless null itself was selected.
        return isSelected(getItem((int) position));
    }

    @Override
    public int getCount() {
        List<FileInfo> list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public FileInfo getItem(int position) {
        if (this.items == null) {
            return null;
        }
        // Only -1 and positions past the end return null; any other negative position reaches
        // List.get and throws.
        if (position == -1 || position >= this.items.size()) {
            return null;
        }
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    public int getInvalidPosition() {
        return -1;
    }

    public final int indexOfItemId(long id) {
        List<FileInfo> list = this.items;
        if (list == null) {
            return -1;
        }
        int size = list.size();
        // Linear scan that returns the first index whose id matches, so when ids repeat, later
        // items are never found.
        for (int index = 0; index < size; index++) {
            if (this.items.get(index).getId() == id) {
                return index;
            }
        }
        return -1;
    }

    public final void deselectItem(long position) {
        FileInfo item = getItem((int) position);
        if (this.selectedItems.contains(item)) {
            this.selectedItems.remove(item);
            refreshView();
        }
    }

    public final void selectItem(long position) {
        // For a position outside the list getItem returns null, and that null is added as a
        // selection entry.
        FileInfo item = getItem((int) position);
        if (!this.selectedItems.contains(item)) {
            this.selectedItems.add(item);
            refreshView();
        }
    }

    public void refreshView() {
        notifyDataSetChanged();
        int size = this.selectedItems.size();
        ProgressListener3 selectionState = getSelectionState();
        if (selectionState != null) {
            selectionState.onProgress(size);
        }
    }

    @Override
    public void refreshHelper() {
        this.selectedItems.clear();
        // Selects every current item; items must be non-null here, because addAll of null throws.
        this.selectedItems.addAll(this.items);
        refreshView();
    }

    @Override
    public void notifyChanged() {
        this.selectedItems.clear();
        refreshView();
    }

    public void releaseAlbum() {
        AlbumLoader albumLoader = this.albumLoader;
        if (albumLoader != null) {
            albumLoader.release();
        }
    }

    public List<FileInfo> getSelectedItems() {
        // Returns the live list, not a copy; setItems replaces it, so a reference taken earlier
        // can go stale.
        return this.selectedItems;
    }

    public boolean isSelected(FileInfo fileInfo) {
        return this.selectedItems.contains(fileInfo);
    }

    public void selectAll(boolean checked) {
        if (selection != null) {
            int count = getCount();
            for (int position = 0; position < count; position++) {
                if (checked) {
                    selection.setChecked(position, true);
                } else {
                    selection.setChecked(position, false);
                }
            }
        }
    }

    public long getSelectedTotalSize() {
        long totalSize = 0;
        for (FileInfo next : this.selectedItems) {
            if (next != null) {
                totalSize += next.getSize();
            }
        }
        return totalSize;
    }

    // Keeps only the selected items that are still present in the new list
    public void setItems(List<FileInfo> list) {
        this.items = list;
        if (list != null) {
            if (!this.selectedItems.isEmpty()) {
                ArrayList<FileInfo> arrayList = new ArrayList<>();
                for (FileInfo fileInfo : this.selectedItems) {
                    // For example, a selected item with id 7 that now sits at index 3 is replaced
                    // by the new list's instance at index 3; ids that are not found are dropped.
                    int indexOfItemId = indexOfItemId(fileInfo.getId());
                    if (indexOfItemId >= 0 && indexOfItemId < this.items.size()) {
                        arrayList.add(this.items.get(indexOfItemId));
                    }
                }
                this.selectedItems = arrayList;
            }
        } else {
            this.selectedItems.clear();
        }
        refreshView();
    }

    public List<FileInfo> getItems() {
        return this.items;
    }

    public List<FileInfo> getAllItems() {
        return this.items;
    }

    public void removeItem(FileInfo fileInfo) {
        int indexOfItemId = indexOfItemId(fileInfo.getId());
        if (indexOfItemId != -1) {
            // Only the items list changes here: the removed item stays in selectedItems and
            // refreshView is not called.
            this.items.remove(indexOfItemId);
            onItemRemoved(fileInfo);
        }
    }

    public void addItemToTop(FileInfo fileInfo) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // The new item moves every existing position up by one; no refresh is triggered.
        this.items.add(0, fileInfo);
    }

    public abstract void onItemRemoved(FileInfo fileInfo);

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setHoverListener(ItemOnHoverListener itemOnHoverListener) {
        this.hoverListener = itemOnHoverListener;
    }
}
