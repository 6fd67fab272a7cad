package unnamed;

import android.os.Bundle;

import com.huawei.hidisk.common.splitmode.interfaces.ItemOnHoverListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions index into sourceItems, and getItemId returns the position itself. selectedItems holds
 * the same objects found in sourceItems.
 */
public abstract class BaseSelectableAdapter extends SelectionAdapter {
    public byte flags;
    public ItemOnHoverListener hoverListener;
    public int selectMode;
    public ArrayList<BoxFileInfo> selectedItems = new ArrayList();
    public int selectedPosition = -1;
    public ImageThumbnailLoader selectionHelper2 = ImageThumbnailLoader.getInstance();
    public List<BoxFileInfo> sourceItems;

    public abstract void onItemChanged(BoxFileInfo boxFileInfo);

    public BaseSelectableAdapter(Bundle bundle) {
        super(bundle);
        this.selectionHelper2.initLoader();
    }

    public void setHoverListener(ItemOnHoverListener itemOnHoverListener) {
        this.hoverListener = itemOnHoverListener;
    }

    /**
     * The position is cast to int. The item is added only once, and listeners are notified only
     * when it was actually added.
     */
    public final void selectItem(long j) {
        BoxFileInfo fileItem = getItem((int) j);
        if (!this.selectedItems.contains(fileItem)) {
            this.selectedItems.add(fileItem);
            notifyAndUpdateCount();
        }
    }

    public void setSelectMode(int i) {
        this.selectMode = i;
    }

    /**
     * Matches by id, not by identity. An unknown id changes nothing, and onItemChanged runs after
     * removal.
     */
    public void removeItem(BoxFileInfo boxFileInfo) {
        int indexOfItemId = indexOfItemId(boxFileInfo.getId());
        if (indexOfItemId != -1) {
            this.sourceItems.remove(indexOfItemId);
            onItemChanged(boxFileInfo);
        }
    }

    @Override
    public void resetSelection() {
        this.selectedItems.clear();
        if (this.sourceItems != null) {
            this.selectedItems.addAll(this.sourceItems);
        }
        notifyAndUpdateCount();
    }

    @Override
    public void detach() {
        this.selectedItems.clear();
        notifyAndUpdateCount();
    }

    @Override
    public int getCount() {
        List list = this.sourceItems;
        return list != null ? list.size() : 0;
    }

    /**
     * Null entries are skipped. Sizes are summed as long.
     */
    public long getTotalSize() {
        long j = 0;
        for (BoxFileInfo boxFileInfo : this.selectedItems) {
            if (boxFileInfo != null) {
                j += boxFileInfo.getSize();
            }
        }
        return j;
    }

    /**
     * Returns the live list, so changes made through it skip notifyAndUpdateCount.
     */
    public List<BoxFileInfo> getSelectedItems() {
        return this.selectedItems;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public List<BoxFileInfo> getSourceItems() {
        return this.sourceItems;
    }

    public List<BoxFileInfo> getItemList() {
        return this.sourceItems;
    }

    /**
     * Redraws first, then reports the selection size to the controller if one is set.
     */
    public void notifyAndUpdateCount() {
        notifyDataSetChanged();
        int size = this.selectedItems.size();
        SelectionListener selectionController = getSelectionController();
        if (selectionController != null) {
            selectionController.onSelectCountChanged(size);
        }
    }

    public int getDefaultType() {
        return -1;
    }

    public void releaseSelectionHelper() {
        ImageThumbnailLoader imageThumbnailLoader = this.selectionHelper2;
        if (imageThumbnailLoader != null) {
            imageThumbnailLoader.clearCache();
        }
    }

    /**
     * Creates the list lazily. The selection is untouched and nothing is notified.
     */
    public void addItemToTop(BoxFileInfo boxFileInfo) {
        if (this.sourceItems == null) {
            this.sourceItems = new ArrayList();
        }
        this.sourceItems.add(0, boxFileInfo);
    }

    /**
     * Linear scan where the first id match wins. Returns -1 for a null list or no match. Entries
     * must be non-null.
     */
    public final int indexOfItemId(long j) {
        List list = this.sourceItems;
        if (list == null) {
            return -1;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (this.sourceItems.get(i).getId() == j) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public BoxFileInfo getItem(int i) {
        List<BoxFileInfo> list = this.sourceItems;
        if (list == null) {
            return null;
        }
        // -1 and indices at or past size give null. Other negative values reach get() and throw.
        if (i != -1 && i < list.size()) {
            return this.sourceItems.get(i);
        }
        return null;
    }

    public void setAllChecked(boolean z) {
        if (this.checkedState != null) {
            int count = getCount();
            for (int i = 0; i < count; i++) {
                if (z) {
                    this.checkedState.setChecked(i, true);
                } else {
                    this.checkedState.setChecked(i, false);
                }
            }
        }
    }

    /**
     * A null list clears the selection. Survivors are replaced by the matching objects from the
     * new list. Example: selected ids {5, 9} with a new list holding only id 9 leaves that one
     * item selected.
     */
    public void setSourceItems(List<BoxFileInfo> list) {
        this.sourceItems = list;
        ArrayList arrayList;
        if (this.sourceItems != null) {
            // Keep only the selected items that are still present in the new list.
            if (!this.selectedItems.isEmpty()) {
                arrayList = new ArrayList();
                for (BoxFileInfo boxFileInfo : this.selectedItems) {
                    int indexOfItemId = indexOfItemId(boxFileInfo.getId());
                    if (indexOfItemId >= 0 && indexOfItemId < this.sourceItems.size()) {
                        arrayList.add(this.sourceItems.get(indexOfItemId));
                    }
                }
                this.selectedItems = arrayList;
            }
        } else {
            this.selectedItems.clear();
        }
        notifyAndUpdateCount();
    }

    public boolean isSelected(BoxFileInfo boxFileInfo) {
        return this.selectedItems.contains(boxFileInfo);
    }

    public final void deselectItem(long j) {
        BoxFileInfo fileItem = getItem((int) j);
        if (this.selectedItems.contains(fileItem)) {
            this.selectedItems.remove(fileItem);
            notifyAndUpdateCount();
        }
    }

    public void setSelectedPosition(int i) {
        this.selectedPosition = i;
    }

    @Override
    public boolean isPositionEnabled(int i) {
        // Every position is enabled only in select mode 1, whatever the position.
        return this.selectMode == 1;
    }

    @Override
    public void setItemChecked(long j, boolean z) {
        if (z) {
            selectItem(j);
        } else {
            deselectItem(j);
        }
    }

    @Override
    public boolean isItemChecked(long j) {
        return isSelected(getItem((int) j));
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }
}
