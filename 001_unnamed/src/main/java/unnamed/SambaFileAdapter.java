/*
 * Backs a list of Samba devices and share folders. It holds FileInfo3 items, binds rows and tracks
 * selection. setData replaces the items, resets the selection counter, tells the fragment when the
 * first item is a device, and may append one guide item. getView returns the shared guide view for
 * the guide item and a recycled or newly inflated row for the others. Device rows are split into a
 * logged-in section and a not-logged-in section, and each row gets its label and background from
 * its place in its section. Selection lives in each item's flag, in selectedItems and in
 * SelectionState, and callers keep these in step.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hidisk.common.splitmode.interfaces.ItemOnHoverListener;
import com.huawei.hidisk.filemanager.R;
import com.huawei.hidisk.view.fragment.category.StorageFragment;

import java.util.ArrayList;

import unnamed.FileInfo3.ItemType;

public class SambaFileAdapter extends BaseAdapter implements SelectionAdapter {
    /**
     * Layout of every device or share row. It is also the tag key under which a row's ViewHolder
     * is stored.
     */
    public static final int BOOKMARK_ITEM_LAYOUT;

    public static final int GUIDE_ITEM_LAYOUT;

    public ArrayList<FileInfo3> items = new ArrayList<>();

    public LayoutInflater inflater = null;

    public Context context;

    public SelectionState selectionState;

    public int mode;

    public SelectionModel selectionModel;

    /**
     * Selected items in the order they were added by toggleSelected or toggleAllSelection.
     * getSelectedItem indexes into this list.
     */
    public final ArrayList<FileInfo3> selectedItems = new ArrayList<>(16);

    /**
     * Set once addGuideItem has appended a guide item, so further calls add nothing until setData
     * clears it.
     */
    public boolean guideAdded = false;

    public StorageFragment fragment;

    public ItemOnHoverListener hoverListener;

    public final Resources resources;

    /**
     * The one guide row, inflated in the constructor and returned for the guide item instead of a
     * recycled view.
     */
    public View guideView;

    public SambaFileAdapter(Context context, StorageFragment fragment) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        resources = this.context.getResources();
        this.fragment = fragment;
        guideView = inflater.inflate(GUIDE_ITEM_LAYOUT, null);
    }

    /**
     * A selected position gets the highlight drawable, except on low-end devices, which keep the
     * normal selector. Nothing changes while no selection model is set. Used for non-device rows.
     */
    public final void applyItemBackground(View paddingLayout, int position) {
        if (selectionModel != null && paddingLayout != null && resources != null) {
            if (selectionModel.selectedPositions.size() > 0 && selectionModel.selectedPositions.contains(position)
                    && !DeviceUtils.isLowEndDevice()) {
                paddingLayout.setBackground(resources.getDrawable(R.drawable.popupmenu_conor_full, null));
            } else {
                paddingLayout.setBackground(resources.getDrawable(R.drawable.pieview_selector, null));
            }
        }
    }

    /**
     * Copies the position of the first item with the same name and returns true. Otherwise it sets
     * the position to the current size, the index the item would take if appended, and returns
     * false. Example: with three items and no match, the position becomes 3.
     */
    public boolean assignPosition(FileInfo3 item) {
        boolean isExist = false;
        for (int i = 0; i < items.size(); i++) {
            FileInfo3 fileInfo3 = items.get(i);
            if (TextUtils.equals(fileInfo3.getName(), item.getName())) {
                item.setPosition(fileInfo3.getPosition());
                isExist = true;
                break;
            }
        }

        if (!isExist) {
            item.setPosition(items.size());
        }
        return isExist;
    }

    /**
     * toggle item selection status
     */
    public void toggleSelected(Object param) {
        // The caller must already have set the item's selected flag, because this method only
        // syncs selectedItems and the counter. A selected item not yet listed is added and the
        // count goes up by one. Every other case lowers the count by one, including a selected
        // item that is already listed.
        if (param instanceof FileInfo3) {
            FileInfo3 file = (FileInfo3) param;
            boolean isSelected = false;
            if (file.isSelected() && !selectedItems.contains(file)) {
                selectedItems.add(file);
                isSelected = true;
            } else if (!file.isSelected()) {
                selectedItems.remove(file);
            }
            // Created lazily, because clearSelection sets it to null.
            if (selectionState == null) {
                selectionState = new SelectionState();
            }
            if (isSelected) {
                selectionState.setSelectedCount(selectionState.getSelectedCount() + 1);
            } else {
                selectionState.setSelectedCount(selectionState.getSelectedCount() - 1);
            }
        }
    }

    /**
     * set share source to control its appearance
     */
    public void markShared(FileInfo3 source) {
        // Sets highlights and never clears them, so highlights from earlier calls stay.
        for (FileInfo3 fileInfo3 : items) {
            if (fileInfo3.getItemType() == ItemType.DEVICE && fileInfo3.getId() == source.getId()) {
                fileInfo3.setHighlighted(true);
            }
            if (fileInfo3.getItemType() == ItemType.SHARE_FOLDER && fileInfo3.getParent() != null && fileInfo3.getParent().getId() == source.getId()) {
                fileInfo3.getParent().setHighlighted(true);
            }
        }
    }

    /**
     * update list data
     */
    public void setData(ArrayList<FileInfo3> infos) {
        // Reset first so that addGuideItem below can append a guide item to the new list.
        guideAdded = false;
        if (items != null && items.size() > 0) {
            items.clear();
        }
        if (selectionState != null) {
            selectionState.reset();
        }

        if (items != null && infos != null) {
            FilesLogger.logInfo("SambaFileAdapter", "Samba file length is " + infos.size());
            items.addAll(infos);
        }

        // The fragment hears of loaded devices only when the first item is a device.
        if ((items != null) & !items.isEmpty() && items.get(0).getItemType() == ItemType.DEVICE
            && fragment != null) {
            fragment.onSambaDevicesLoaded();
        }
        addGuideItem();
    }

    public void addGuideItem() {
        // The guide is added once, only if the fragment asks for it and the list starts with a
        // device. It goes at the end, after every device row.
        if (!guideAdded && fragment != null && fragment.shouldShowSambaGuide() && items != null
            && items.size() > 0 && items.get(0).getItemType() == ItemType.DEVICE) {
            FileInfo3 guideItem = new FileInfo3(ItemType.GUIDE);
            items.add(guideItem);
            guideAdded = true;
        }
    }

    /**
     * Changes only each item's flag. selectedItems and the counters are updated separately by
     * toggleAllSelection.
     */
    @Override
    public void selectAll(boolean isSelectAll) {
        if (items != null) {
            for (FileInfo3 fileInfo3 : items) {
                fileInfo3.setSelected(isSelectAll);
            }
        }
    }

    @Override
    public void clearSelection() {
        // Drops the state object instead of resetting it, and later callers recreate it. Item
        // flags stay as they are.
        selectionState = null;
        selectedItems.clear();
    }

    @Override
    public int getSelectedCount() {
        // Counted from the item flags, not from selectedItems or the counter.
        int selectedCount = 0;
        if (items != null) {
            for (FileInfo3 fileInfo3 : items) {
                if (fileInfo3 != null && fileInfo3.isSelected()) {
                    selectedCount++;
                }
            }
        }
        return selectedCount;
    }

    @Override
    public Object getSelectedItem(int index) {
        // Indexes selectedItems, in its order, and returns null when the index is out of range.
        if ((index >= 0) && (index < selectedItems.size())) {
            return selectedItems.get(index);
        }
        return null;
    }

    @Override
    public long getHeaderId() {
        return 0;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null past the end of the list.
        if (position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever the list contents shift.
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        // Logs the request and returns null for positions outside the list.
        if ((position < 0) || position >= items.size()) {
            FilesLogger.logInfo("SambaFileAdapter", "getView" + "-position:" + position + "-size:" + items.size());
            return null;
        }
        View view = null;
        ViewHolder viewHolder = null;
        final FileInfo3 item = items.get(position);
        if (item.getItemType() == ItemType.GUIDE) {
            view = guideView;
        } else {
            // A convertView without a holder under the row-layout key is not reused; the guide
            // view is never tagged that way. A fresh row is inflated instead.
            if ((convertView == null) || (convertView.getTag(BOOKMARK_ITEM_LAYOUT) == null)) {
                view = inflater.inflate(BOOKMARK_ITEM_LAYOUT, null);
                viewHolder = new ViewHolder();
                initHolder(view, viewHolder);
                // The hover listener is attached only when a row is inflated, so recycled rows
                // keep the listener they were created with.
                view.setOnHoverListener(hoverListener);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) convertView.getTag(BOOKMARK_ITEM_LAYOUT);
            }
            bindView(viewHolder, item, position);
        }

        return view;
    }

    /**
     * Applies the section header and styling first, then the name, icon and background. Stores the
     * position on the item and on the icon's tag. A non-empty name from AssetModeUtil replaces the
     * raw name on screen and is saved as the item's display name.
     */
    public final void bindView(ViewHolder viewHolder, FileInfo3 item, int position) {
        ImageView deviceInfoIcon; // item icon
        RelativeLayout.LayoutParams params;// for dynamic set the size of icon

        bindDeviceHeader(viewHolder, item, position);
        item.setPosition(position);

        viewHolder.fileIcon.setTag(Integer.valueOf(position));
        String displayName = item.getName();
        String tempName = AssetModeUtil.getDisplayName(displayName);

        if (!TextUtils.isEmpty(tempName)) {
            item.setDisplayName(tempName);
            viewHolder.fileName.setText(tempName);
        } else {
            viewHolder.fileName.setText(displayName);
        }
        FilesLogger.logInfo("SambaFileAdapter", "fileName:" + item.getName() + "-fileType:" + item.getItemType()
            + "-pos:" + position);
        // size and set the icon by item type
        params = (RelativeLayout.LayoutParams) ViewUtils3.getLayoutParams(viewHolder.fileIcon);
        // Devices get a 24dp network-neighbour icon. All other items get a 40dp folder icon.
        if (item.getItemType() == ItemType.DEVICE) {
            params.height = HiDiskCommonUtil.dpToPx(24);
            params.width = HiDiskCommonUtil.dpToPx(24);
            deviceInfoIcon = (ImageView) viewHolder.fileIcon;
            deviceInfoIcon.setImageDrawable(resources.getDrawable(R.drawable.hidisk_net_neighbor, null));
        } else {
            params.height = HiDiskCommonUtil.dpToPx(40);
            params.width = HiDiskCommonUtil.dpToPx(40);
            deviceInfoIcon = (ImageView) viewHolder.fileIcon;
            deviceInfoIcon.setImageDrawable(resources.getDrawable(HiDiskCommonUtil.getFolderIconRes(true,
                false), null));
            // getCount includes any guide item, so the divider is hidden only on the last row of
            // the whole list.
            ViewUtils.setGone(position == getCount() - 1, viewHolder.dividerLine);
        }

        viewHolder.fileIcon.setLayoutParams(params);

        // Device rows and other rows use different background helpers, and the two apply the same
        // rule.
        if (item.getItemType() == ItemType.DEVICE) {
            applySelectedBackground(viewHolder.paddingLayout, position);
        } else {
            applyItemBackground(viewHolder.paddingLayout, position);
        }
    }

    @Override
    public SelectionState getSelectionState() {
        // Recounts the item flags on every call and stores that number as the total count,
        // replacing what toggleAllSelection stored.
        if (selectionState == null) {
            selectionState = new SelectionState();
        }
        int selectedCount = 0;
        if (items != null) {
            for (FileInfo3 fileInfo3 : items) {
                if (fileInfo3 != null && fileInfo3.isSelected()) {
                    selectedCount++;
                }
            }
        }
        selectionState.setTotalCount(selectedCount);
        return selectionState;
    }

    public void resetSelectionState(boolean isClearItems) {
        // Resets or creates the counters and clears every item's flag. selectedItems is left as it
        // is.
        if (selectionState == null) {
            selectionState = new SelectionState();
        } else {
            selectionState.reset();
        }
        selectAll(false);
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        // Also drops the selection state and the selected list, then asks the list to redraw.
        clearSelection();
        notifyDataSetChanged();
    }

    public ArrayList<FileInfo3> getSelectedItems() {
        // Built fresh from the item flags in list order, apart from selectedItems.
        ArrayList<FileInfo3> selected = new ArrayList<>();
        if (items != null) {
            for (FileInfo3 fileInfo3 : items) {
                if (fileInfo3 != null && fileInfo3.isSelected()) {
                    selected.add(fileInfo3);
                }
            }
        }
        return selected;
    }

    public FileInfo3 findSameKey(FileInfo3 reference) {
        if (reference == null) {
            return null;
        }
        // Returns the first item with an equal key, where TextUtils.equals treats two null keys as
        // equal. Returns the reference itself when nothing matches.
        for (FileInfo3 fileInfo3 : items) {
            if (fileInfo3 != null && TextUtils.equals(reference.getKey(), fileInfo3.getKey())) {
                return fileInfo3;
            }
        }
        return reference;
    }

    public int indexOfDevice(FileInfo3 device) {
        // Matches by id, not by object identity. Returns -1 for a null device or an empty list.
        if ((device != null) && (items != null) && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                FileInfo3 fileBean = items.get(i);
                if ((fileBean != null) && (device.getId() == fileBean.getId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public int countByLogin(boolean isLogin) {
        ArrayList<FileInfo3> listLogin = new ArrayList<FileInfo3>();
        ArrayList<FileInfo3> listNotLogin = new ArrayList<FileInfo3>();
        // Every item except the guide is counted, share folders as well as devices.
        for (FileInfo3 item : items) {
            if (item.getItemType() == ItemType.GUIDE) {
                continue;
            }
            if (item.isLogin()) {
                listLogin.add(item);
            } else {
                listNotLogin.add(item);
            }
        }

        if (isLogin) {
            return listLogin.size();
        } else {
            return listNotLogin.size();
        }
    }

    public int indexOf(FileInfo3 item) {
        // Uses the items' equals and returns -1 when the list is empty or has no match.
        if (items.size() > 0) {
            return items.indexOf(item);
        }
        return -1;
    }

    public FileInfo3 getItemAt(int index) {
        // Bounds-checked access that returns null instead of throwing.
        if (items == null || items.isEmpty() || index <= -1 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }

    public final void bindDeviceHeader(ViewHolder viewHolder, FileInfo3 item, int position) {

        // A device row shows its user name when it has one and takes the middle background as a
        // default. All non-guide items are then split by login flag so that updateSectionHeader
        // can refine the label, icon and background. Other rows lose the status icon, label, user
        // name and background.
        if (item.getItemType() == ItemType.DEVICE) {
            if (!TextUtils.isEmpty(item.getUserName())) {
                viewHolder.userName.setText(item.getUserName());
                viewHolder.userName.setVisibility(View.VISIBLE);
            } else {
                viewHolder.userName.setVisibility(View.GONE);
            }
            viewHolder.itemLayout.setBackgroundResource(R.drawable.category_item_middle_bg);
            viewHolder.mySambaLabel.setVisibility(View.GONE);

            // Rebuilt for each bound row, so binding work grows with the list size.
            ArrayList<FileInfo3> listLogin = new ArrayList<FileInfo3>();
            ArrayList<FileInfo3> listNotLogin = new ArrayList<FileInfo3>();
            for (FileInfo3 fileInfo3 : items) {
                if (fileInfo3.getItemType() == ItemType.GUIDE) {
                    continue;
                }
                if (fileInfo3.isLogin()) {
                    listLogin.add(fileInfo3);
                } else {
                    listNotLogin.add(fileInfo3);
                }
            }

            updateSectionHeader(listLogin, listNotLogin, position, item, viewHolder);
        } else {
            viewHolder.statusIcon.setVisibility(View.GONE);
            viewHolder.mySambaLabel.setVisibility(View.GONE);
            viewHolder.userName.setVisibility(View.GONE);
            viewHolder.itemLayout.setBackground(null);
        }
    }

    /**
     * Assumes logged-in devices fill the first sizeLogin positions: a row below that index is in
     * the logged-in section, and any other row is in the not-logged-in section. Example: with 2
     * logged-in devices and 3 others, positions 0 and 1 take the first branch and positions 2 to 4
     * take the second.
     */
    public final void updateSectionHeader(ArrayList<FileInfo3> listLogin, ArrayList<FileInfo3> listNotLogin, int position, FileInfo3 item, ViewHolder viewHolder) {
        int sizeLogin = listLogin.size();
        int sizeNotLogin = listNotLogin.size();
        viewHolder.statusIcon.setVisibility(View.GONE);
        boolean hasLoginedData = sizeLogin > 0 && position < sizeLogin;

        if (hasLoginedData) {
            // A logged-in row that is not connected shows the logged-on icon. The connected check
            // below replaces it for connected rows.
            if (item.isLogin() && !item.isConnected()) {
                viewHolder.statusIcon.setImageResource(R.drawable.samba_logoned);
                viewHolder.statusIcon.setVisibility(View.VISIBLE);
            }

            if (item.isConnected()) {
                viewHolder.statusIcon.setImageResource(R.drawable.samba_connected);
                viewHolder.statusIcon.setVisibility(View.VISIBLE);
            }

            // Position 0 opens the section with its label and top background. If it is the only
            // logged-in row, the next check replaces that background with the single one.
            if (position == 0) {
                viewHolder.mySambaLabel.setVisibility(View.VISIBLE);
                viewHolder.mySambaLabel.setText(resources.getString(R.string.my_samba));
                viewHolder.itemLayout.setBackgroundResource(R.drawable.category_item_up_bg);
            }

            if (sizeLogin == 1 && position == 0) {
                viewHolder.itemLayout.setBackgroundResource(R.drawable.category_item_single_bg);
            }

            if (sizeLogin > 1 && position == sizeLogin - 1) {
                viewHolder.itemLayout.setBackgroundResource(R.drawable.category_item_down_bg);
            }

            // Hides the divider under the last logged-in row.
            ViewUtils.setGone(position == sizeLogin - 1, viewHolder.dividerLine);

        } else if (sizeNotLogin > 0) {
            // The first and last rows of this section are found by identity in listNotLogin, not
            // by position.
            if (item == listNotLogin.get(0)) {
                viewHolder.mySambaLabel.setVisibility(View.VISIBLE);
                viewHolder.mySambaLabel.setText(resources.getString(R.string.other_samba));
                viewHolder.itemLayout.setBackgroundResource(R.drawable.category_item_up_bg);
            }

            if (sizeNotLogin == 1) {
                viewHolder.itemLayout.setBackgroundResource(R.drawable.category_item_single_bg);
            }

            if (sizeNotLogin > 1 && item == listNotLogin.get(sizeNotLogin - 1)) {
                viewHolder.itemLayout.setBackgroundResource(R.drawable.category_item_down_bg);
            }

            // Hidden only under the last non-guide row, which sits at position sizeLogin +
            // sizeNotLogin - 1.
            ViewUtils.setGone(position
                == sizeLogin + sizeNotLogin - 1, viewHolder.dividerLine);
        }
    }

    public final void initHolder(View view, ViewHolder viewHolder) {
        viewHolder.itemLayout = (LinearLayout) ViewUtils.findViewById(view, R.id.item_layout);
        viewHolder.mySambaLabel = (TextView) ViewUtils.findViewById(view, R.id.my_samba);
        viewHolder.fileIcon = (ImageView) ViewUtils.findViewById(view, R.id.file_icon);
        viewHolder.statusIcon = (ImageView) ViewUtils.findViewById(view, R.id.status_icon);
        viewHolder.fileName = (TextView) ViewUtils.findViewById(view, R.id.file_name);
        viewHolder.userName = (TextView) ViewUtils.findViewById(view, R.id.user_name);
        viewHolder.dividerLine = (LinearLayout) ViewUtils.findViewById(view, R.id.file_line);
        viewHolder.paddingLayout = ViewUtils.findViewById(view, R.id.item_padding_layout);
        // Stores the holder under the row-layout key, which getView checks before reusing a view.
        view.setTag(BOOKMARK_ITEM_LAYOUT, viewHolder);
    }

    /**
     * update selection state while selection changed
     */
    public void toggleAllSelection(boolean isSelectAll) {
        // For select-all, selectedItems is rebuilt from the item flags, so selectAll(true) must
        // run first. The select state is set to 0 and the total count to the number found.
        // Otherwise the list is cleared and the state is reset.
        if (selectionState == null) {
            selectionState = new SelectionState();
        }
        if (isSelectAll) {
            selectionState.setSelectState(0);
            selectedItems.clear();
            selectedItems.addAll(getSelectedItems());
            selectionState.setTotalCount(selectedItems.size());
        } else {
            selectedItems.clear();
            selectionState.reset();
        }
    }

    /**
     * Caches a row's child views so recycled rows skip the view lookups.
     */
    public static class ViewHolder {

        public LinearLayout itemLayout = null;

        public TextView mySambaLabel = null;

        public ImageView fileIcon = null;

        public ImageView statusIcon = null;

        public TextView fileName = null;

        public TextView userName = null;

        public LinearLayout dividerLine;

        public View paddingLayout;

    }

    /**
     * Same rule as applyItemBackground, used for device rows.
     */
    public final void applySelectedBackground(View paddingLayout, int position) {
        if (selectionModel != null && paddingLayout != null && resources != null) {
            if (selectionModel.selectedPositions.size() > 0 && selectionModel.selectedPositions.contains(position)
                    && !DeviceUtils.isLowEndDevice()) {
                paddingLayout.setBackground(resources.getDrawable(R.drawable.popupmenu_conor_full, null));
            } else {
                paddingLayout.setBackground(resources.getDrawable(R.drawable.pieview_selector, null));
            }
        }
    }

    public int getMode() {
        return mode;
    }

    public void setSelectionModel(SelectionModel selectionModel) {
        this.selectionModel = selectionModel;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setHoverListener(ItemOnHoverListener hoverListener) {
        this.hoverListener = hoverListener;
    }

    static {
        BOOKMARK_ITEM_LAYOUT = R.layout.bookmark_list_item;
        GUIDE_ITEM_LAYOUT = R.layout.samba_device_find_guide_item_layout;
    }
}
