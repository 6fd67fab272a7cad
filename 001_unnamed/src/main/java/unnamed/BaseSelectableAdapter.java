/*
 * Keeps a list of BoxFileInfo source items and a separate list of selected items for a list
 * adapter, and reports each selection change to the view and to the selection controller.
 * selectItem, deselectItem and setItemChecked resolve a position through getItem, change
 * selectedItems, and then call notifyAndUpdateCount, which refreshes the view and passes the new
 * selected count on. setSourceItems swaps in a new list and keeps only the selected entries whose
 * ids still appear in it. The thumbnail loader is initialised in the constructor and its cache is
 * cleared by releaseSelectionHelper.
 */
package unnamed;

import android.os.Bundle;

import com.huawei.hidisk.common.splitmode.interfaces.ItemOnHoverListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSelectableAdapter extends SelectionAdapter {
    public byte flags;
    public ItemOnHoverListener hoverListener;
    public int selectMode;
    /**
     * Membership is tested with contains, so an item counts as selected when it equals an entry
     * here; selectItem never adds the same item twice.
     */
    public ArrayList<BoxFileInfo> selectedItems = new ArrayList();
    /**
     * Starts at -1 and is only stored and returned by this class.
     */
    public int selectedPosition = -1;
    public ImageThumbnailLoader selectionHelper2 = ImageThumbnailLoader.getInstance();
    /**
     * May be null until setSourceItems or addItemToTop runs; getCount, getItem and indexOfItemId
     * treat null as an empty list.
     */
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
     * The view and controller are notified only when the item was not already selected.
     */
    public final void selectItem(long position) {
        BoxFileInfo fileItem = getItem((int) position);
        if (!this.selectedItems.contains(fileItem)) {
            this.selectedItems.add(fileItem);
            notifyAndUpdateCount();
        }
    }

    public void setSelectMode(int mode) {
        this.selectMode = mode;
    }

    /**
     * Matches by id rather than by identity and removes the first entry with that id;
     * onItemChanged runs only when something was removed, and the selection is left unchanged.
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
        // Replaces the selection with every source item, so the reported count becomes the size of
        // the source list, or 0 when it is null.
        this.selectedItems.clear();
        if (this.sourceItems != null) {
            this.selectedItems.addAll(this.sourceItems);
        }
        notifyAndUpdateCount();
    }

    @Override
    public void detach() {
        // Reports a count of 0 to the controller after clearing.
        this.selectedItems.clear();
        notifyAndUpdateCount();
    }

    @Override
    public int getCount() {
        List list = this.sourceItems;
        return list != null ? list.size() : 0;
    }

    public long getTotalSize() {
        // Adds up getSize over the selection and skips null entries; for example, sizes 100 and
        // 250 give 350.
        long totalSize = 0;
        for (BoxFileInfo boxFileInfo : this.selectedItems) {
            if (boxFileInfo != null) {
                totalSize += boxFileInfo.getSize();
            }
        }
        return totalSize;
    }

    public List<BoxFileInfo> getSelectedItems() {
        // Returns the live list, so a caller's changes alter the selection without any
        // notification.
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

    public void notifyAndUpdateCount() {
        // The view is refreshed before the count is sent; no count is sent when there is no
        // selection controller.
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

    public void addItemToTop(BoxFileInfo boxFileInfo) {
        // Creates the list on first use; the new item goes to index 0 and no notification is sent.
        if (this.sourceItems == null) {
            this.sourceItems = new ArrayList();
        }
        this.sourceItems.add(0, boxFileInfo);
    }

    public final int indexOfItemId(long itemId) {
        // Linear scan that returns the index of the first item with the id, or -1 when the list is
        // null or no item matches.
        List list = this.sourceItems;
        if (list == null) {
            return -1;
        }
        int size = list.size();
        for (int index = 0; index < size; index++) {
            if (this.sourceItems.get(index).getId() == itemId) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public BoxFileInfo getItem(int position) {
        List<BoxFileInfo> list = this.sourceItems;
        if (list == null) {
            return null;
        }
        if (position != -1 && position < list.size()) {
            return this.sourceItems.get(position);
        }
        return null;
    }

    public void setAllChecked(boolean checked) {
        // Writes only to the inherited checkedState for positions 0 to getCount()-1 and leaves
        // selectedItems unchanged; does nothing when checkedState is null.
        if (this.checkedState != null) {
            int count = getCount();
            for (int i = 0; i < count; i++) {
                if (checked) {
                    this.checkedState.setChecked(i, true);
                } else {
                    this.checkedState.setChecked(i, false);
                }
            }
        }
    }

    public void setSourceItems(List<BoxFileInfo> items) {
        // A null list clears the selection, and an empty selection is left as it is. Otherwise
        // each selected item is looked up by id. For example, with ids 3 and 7 selected and a new
        // list that holds only id 7, the selection becomes the new list's object with id 7. The
        // count is always sent afterwards.
        this.sourceItems = items;
        ArrayList keptItems;
        if (this.sourceItems != null) {
            // Keep only the selected items that are still present in the new list.
            if (!this.selectedItems.isEmpty()) {
                keptItems = new ArrayList();
                for (BoxFileInfo boxFileInfo : this.selectedItems) {
                    int indexOfItemId = indexOfItemId(boxFileInfo.getId());
                    if (indexOfItemId >= 0 && indexOfItemId < this.sourceItems.size()) {
                        keptItems.add(this.sourceItems.get(indexOfItemId));
                    }
                }
                // The field now points at a new list object, so a list fetched earlier from
                // getSelectedItems no longer tracks the selection.
                this.selectedItems = keptItems;
            }
        } else {
            this.selectedItems.clear();
        }
        notifyAndUpdateCount();
    }

    public boolean isSelected(BoxFileInfo boxFileInfo) {
        return this.selectedItems.contains(boxFileInfo);
    }

    public final void deselectItem(long position) {
        BoxFileInfo fileItem = getItem((int) position);
        // The item is removed and notified only when it was selected.
        if (this.selectedItems.contains(fileItem)) {
            this.selectedItems.remove(fileItem);
            notifyAndUpdateCount();
        }
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public boolean isPositionEnabled(int position) {
        // Ignores the position: every row is enabled when selectMode is 1, and none is enabled
        // otherwise.
        return this.selectMode == 1;
    }

    @Override
    public void setItemChecked(long position, boolean checked) {
        if (checked) {
            selectItem(position);
        } else {
            deselectItem(position);
        }
    }

    @Override
    public boolean isItemChecked(long position) {
        return isSelected(getItem((int) position));
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves and do not come from BoxFileInfo.getId.
        return (long) position;
    }
}
