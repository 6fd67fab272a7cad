/*
 * Backs a grid of file thumbnails on top of BaseGridAdapter. getView asks createItemView for a
 * view, which inflates or reuses one through a ViewHolder. It then calls updateItemView to bind
 * the thumbnail and its accessibility text, and in split mode it shows or hides a rounded
 * highlight for selected positions. getView then removes focus from the view and hands it to
 * selectionHelper. The grid size, mode byte and parent fragment are set from outside, and the
 * parent fragment must be set before a selected item is bound.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.hidisk.common.view.widget.RoundRectImageView;
import com.huawei.hidisk.filemanager.R;

public class FileGridAdapter extends BaseGridAdapter {

    /**
     * Last grid size passed to setGridSize; both start at 0.
     */
    public int columnCount = 0;
    public int rowCount = 0;
    public Fragment parentFragment;

    public FileGridAdapter(Bundle bundle) {
        super(bundle);
    }

    public void setParentFragment(Fragment caller) {
        this.parentFragment = caller;
    }

    /**
     * Stores the mode byte that updateItemView passes to manager.bindItemView for every item.
     */
    public void setMode(byte status) {
        this.status = status;
    }


    @Override
    public void onItemRemoved(FileItem item) {
        // Drops a removed item from the selection; an item that was never selected is ignored.
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        }
    }

    /**
     * Binds one position into a holder, and returns early on a missing list, an out-of-range
     * position or a holder without a thumbnail, so a recycled view then keeps what it showed
     * before.
     */
    public final void updateItemView(int position, ViewHolder viewHolder) {
        if (items == null || position < 0 || position >= items.size()
                || viewHolder.thumbnail == null) {
            return;
        }
        FileItem item = items.get(position);
        // The accessibility text uses the 1-based position, so position 0 is announced as item 1.
        String talkback = HiDiskCommonUtil.getTalkBackText(0, item.getSize(), position + 1,
                getContext().getResources());
        viewHolder.thumbnail.setContentDescription(talkback);
        // Both branches bind the same way and differ only in alpha: 0.5 dims the one selected
        // position when the parent fragment's activity is dimmable and net sync is enabled, and
        // every other item is drawn at full opacity.
        if (getSelectedPosition() != getInvalidPosition() && position == getSelectedPosition() &&
                CommonUtil.isActivityDimmable(getParentFragment().getActivity())
                && AppManager.getInstance().isNetSyncEnabled()) {
            manager.bindItemView(item, position, viewHolder.thumbnail, status);
            viewHolder.thumbnail.setAlpha(0.5f);
        } else {
            manager.bindItemView(item, position, viewHolder.thumbnail, status);
            viewHolder.thumbnail.setAlpha(1.0f);
        }
    }

    /**
     * Refreshes only on a real change; calling setGridSize(3, 4) twice triggers one
     * notifyDataSetChanged.
     */
    public void setGridSize(int row, int col) {
        if (col == columnCount && row == rowCount) {
            return;
        }
        columnCount = col;
        rowCount = row;
        notifyDataSetChanged();
    }

    /**
     * Only a recycled convertView gets the position tag; a freshly inflated view leaves this
     * method without it.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = createItemView(position, convertView, parent);
        disableFocus(view);
        if (convertView != null) {
            convertView.setTag(TagIds.convertViewPositionTag, position);
        }
        return selectionHelper.attachSelection(position, view);
    }

    /**
     * Inflates with attachToRoot false because the grid adds the view itself, and keeps the
     * ViewHolder in the view's tag so recycled views skip the findView lookups.
     */
    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder viewHolder = null;
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(
                R.layout.box_file_grid_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.thumbnail = (ImageView) ViewUtils3.findView(view, R.id.box_local_image);
            viewHolder.background = (ImageView) ViewUtils3.findView(view, R.id.box_image_background);
            view.setTag(viewHolder);
            view.setOnHoverListener(hoverListener);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Records on the thumbnail which position it is currently showing.
        viewHolder.thumbnail.setTag(position);
        updateItemView(position, viewHolder);

        // Split-mode highlight: the foreground is reset to transparent in both branches, while the
        // rounded background shows the focus colour only for selected positions off phone mode. A
        // null selection leaves a recycled view's background as it was.
        if (ActivityUtils.updateSplitFlag(getContext())) {
            SelectionState state = selection;
            if (state != null) {
                if (state.selectedPositions.size() > 0
                        && selection.selectedPositions.contains(position)
                        && !DeviceUtils.isPhoneMode()) {
                    view.setForeground(getContext().getResources().
                        getDrawable(R.drawable.transparent_bg, null));
                    viewHolder.background.setVisibility(View.VISIBLE);
                    RoundRectImageView.setRoundBackground(viewHolder.background,
                        getContext().getDrawable(R.color.hidisk_upsdk_focus_item_bg));
                } else {
                    view.setForeground(getContext().getResources().
                        getDrawable(R.drawable.transparent_bg, null));
                    viewHolder.background.setVisibility(View.GONE);
                    RoundRectImageView.setRoundBackground(viewHolder.background,
                        getContext().getDrawable(R.color.transparent));
                }
            }
        }
        return view;
    }

    public Fragment getParentFragment() {
        return this.parentFragment;
    }

    public static class ViewHolder {
        public ImageView thumbnail;
        public ImageView background;
    }
}
